/*
 * A result holder with an int conclusion and a FindPwdPrecheckModel as its data.
 */
package com.evvarix.jldd.beans;

public class FindPwdPrecheckBean {
	private int conclusion;
	private FindPwdPrecheckModel data;

	public int getConclusion() {
		return conclusion;
	}

	public FindPwdPrecheckModel getData() {
		return data;
	}
}
