/*
 * A result holder with an int conclusion and an InitialiseSetResultModel as its data.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetResult {
	private int conclusion;
	private InitialiseSetResultModel data;

	public int getConclusion() {
		return conclusion;
	}

	public InitialiseSetResultModel getData() {
		return data;
	}
}
