/*
 * Lays out the city rows from mList, with MySectionIndexer mapping row positions to letter
 * sections and back. getView shows the letter heading on each section's first row.
 * getPinnedHeaderState and configurePinnedHeader tell PinnedHeaderListView what to draw at the
 * top, and onScroll passes it the first visible row. Night colours come from the usersetnight
 * preference, read once in the constructor.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.CityBeans;
import com.evvarix.jldd.utils.MySectionIndexer;
import com.evvarix.jldd.view.PinnedHeaderListView;

import java.util.List;

/**
 * 违章查询选择城市: the provinces sorted by letter, the first row of each letter with its letter
 * above it (list_group_item). On scroll it has the PinnedHeaderListView pin the letter of the
 * top row, pushed up by the next letter's row.
 */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private List<CityBeans> mList;
	private MySectionIndexer mIndexer;
	private LayoutInflater mInflater;
	private boolean isNight;

	public CityListAdapter(List<CityBeans> mList, MySectionIndexer mIndexer, Context mContext) {
		this.mList = mList;
		this.mIndexer = mIndexer;
		this.mInflater = LayoutInflater.from(mContext);
		// Read once, so a later mode change does not reach this adapter.
		isNight = mContext.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).getBoolean(
				"isNight", false);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_list, parent, false);
			TextView name = (TextView) convertView.findViewById(R.id.city_name);
			// Night colours are applied only when a row is inflated; recycled rows keep them
			// because isNight never changes.
			if (isNight) {
				name.setTextColor(0xffb4b8be);
				setNight(convertView);
			}
		}
		TextView groupTitle = (TextView) convertView.findViewById(R.id.group_title);
		// 每个字母的第一行显示字母
		int section = mIndexer.getSectionForPosition(position);
		// Example: if section "B" starts at row 5, row 5 shows "B" and rows 6 onwards hide the
		// heading.
		if (mIndexer.getPositionForSection(section) == position) {
			groupTitle.setText((String) mIndexer.getSections()[section]);
			groupTitle.setVisibility(View.VISIBLE);
		} else {
			groupTitle.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(mList.get(position)
				.getName());
		return convertView;
	}

	private void setNight(View view) {
		TextView groupTitle = (TextView) view.findViewById(R.id.group_title);
		groupTitle.setBackgroundColor(0xff444444);
		groupTitle.setTextColor(0xffb4b8be);
	}

	/** 顶部固定字母: 下一个字母的第一行到顶时被推上去 */
	@Override
	public int getPinnedHeaderState(int position) {
		// Positions outside the list hide the pinned header.
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		int section = mIndexer.getSectionForPosition(position);
		int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
		// Example: if the next section starts at row 8, row 7 at the top returns PUSHED_UP so the
		// next heading pushes the pinned one out. Rows of the last section, where the lookup gives
		// -1, stay VISIBLE.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header text follows the section of the top row, and night colours are applied again
		// on each call.
		int section = mIndexer.getSectionForPosition(position);
		TextView groupTitle = (TextView) header.findViewById(R.id.group_title);
		groupTitle.setText((String) mIndexer.getSections()[section]);
		if (isNight) {
			setNight(header);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a PinnedHeaderListView is told to update its header.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
