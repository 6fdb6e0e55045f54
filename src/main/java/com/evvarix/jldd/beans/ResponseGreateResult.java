/*
 * Answer holding only an int conclusion code, 0 unless filled from outside.
 */
package com.evvarix.jldd.beans;

public class ResponseGreateResult {
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}
}
