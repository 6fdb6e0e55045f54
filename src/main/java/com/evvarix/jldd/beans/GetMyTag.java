/*
 * A result holder with an int conclusion plus a list of GetMyTagModel entries as its data.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class GetMyTag {
	private int conclusion;
	private List<GetMyTagModel> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<GetMyTagModel> getData() {
		return data;
	}
}
