/*
 * Ad response envelope: an int status and one NewNewADBeanData payload.
 */
package com.evvarix.jldd.beans;

public class NewNewADBean {
	private int status;
	private NewNewADBeanData data;

	public int getStatus() {
		return status;
	}

	public NewNewADBeanData getData() {
		return data;
	}
}
