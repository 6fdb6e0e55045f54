package com.evvarix.jldd.utils;

import android.widget.SectionIndexer;

/**
 * Letter index of a sorted list: section i covers counts[i] rows, and the sections follow each
 * other in the order of sections. E.g. counts {2, 0, 3} puts section 0 on rows 0-1 and section 2
 * on rows 2-4.
 */
public class MySectionIndexer implements SectionIndexer {

	private final String[] sections;
	/** positions[i] is the first row of section i. */
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		this.positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		this.count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * First row of section; -1 for a section outside the index.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.length) {
			return -1;
		}
		return positions[section];
	}

	/**
	 * Section that holds row position; -1 for a row outside the list. An empty section shares
	 * its first row with the next one, and the later section wins.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		for (int i = positions.length - 1; i >= 0; i--) {
			if (positions[i] <= position) {
				return i;
			}
		}
		return -1;
	}
}
