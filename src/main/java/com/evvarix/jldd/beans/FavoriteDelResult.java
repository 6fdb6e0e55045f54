/*
 * A result holder with an int conclusion and a remark string.
 */
package com.evvarix.jldd.beans;

public class FavoriteDelResult {
	private int conclusion;
	private String remark;

	public int getConclusion() {
		return conclusion;
	}

	public String getRemark() {
		return remark;
	}
}
