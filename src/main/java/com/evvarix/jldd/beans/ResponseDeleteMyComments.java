/*
 * Answer to deleting one's comments, holding only an int conclusion code.
 */
package com.evvarix.jldd.beans;

public class ResponseDeleteMyComments {
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}
}
