/*
 * A result holder with an int conclusion plus an int data value.
 */
package com.evvarix.jldd.beans;

public class AddUserTagResult {
	private int conclusion;
	private int data;

	public int getConclusion() {
		return conclusion;
	}

	public int getData() {
		return data;
	}
}
