/*
 * Response envelope pairing an int conclusion code with a list of TVProgramModelDay items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ProgramListResult {
	private int conclusion;
	private List<TVProgramModelDay> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<TVProgramModelDay> getData() {
		return data;
	}
}
