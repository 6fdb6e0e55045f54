/*
 * Response envelope pairing an int conclusion code with a list of MyEstimateModel items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class MyEstimateListBean {
	private int conclusion;
	private List<MyEstimateModel> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<MyEstimateModel> getData() {
		return data;
	}
}
