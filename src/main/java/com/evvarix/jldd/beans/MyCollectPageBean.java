/*
 * Response envelope pairing an int conclusion code with a list of MyCollectPageModel items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class MyCollectPageBean {
	private int conclusion;
	private List<MyCollectPageModel> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<MyCollectPageModel> getData() {
		return data;
	}
}
