/*
 * Response envelope: an int conclusion and one PushProgramList payload.
 */
package com.evvarix.jldd.beans;

public class PushProgramListResult {
	private int conclusion;
	private PushProgramList data;

	public int getConclusion() {
		return conclusion;
	}

	public PushProgramList getData() {
		return data;
	}
}
