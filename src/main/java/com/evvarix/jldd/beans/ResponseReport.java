/*
 * Report answer holding only an int conclusion code, 0 unless filled.
 */
package com.evvarix.jldd.beans;

public class ResponseReport {
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}
}
