/*
 * A result holder with an int conclusion and an InitialiseSetPrivateResultModel as its data.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetPrivateResult {
	private int conclusion;
	private InitialiseSetPrivateResultModel data;

	public int getConclusion() {
		return conclusion;
	}

	public InitialiseSetPrivateResultModel getData() {
		return data;
	}
}
