/*
 * Holds only the int conclusion of a poll request.
 */
package com.evvarix.jldd.beans;

public class AttitudePollResult {
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}
}
