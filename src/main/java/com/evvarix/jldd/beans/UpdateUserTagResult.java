/*
 * Answer holding only an int conclusion code, 0 until filled.
 */
package com.evvarix.jldd.beans;

public class UpdateUserTagResult {
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}
}
