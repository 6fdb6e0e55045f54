/*
 * A result holder with an int conclusion and a GetTagTypeBean as its data.
 */
package com.evvarix.jldd.beans;

public class GetTagType {
	private int conclusion;
	private GetTagTypeBean data;

	public int getConclusion() {
		return conclusion;
	}

	public GetTagTypeBean getData() {
		return data;
	}
}
