/*
 * Response envelope pairing an int conclusion code with a list of TelevisionChannelModel items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ResultFromServer {
	private int conclusion;
	private List<TelevisionChannelModel> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<TelevisionChannelModel> getData() {
		return data;
	}
}
