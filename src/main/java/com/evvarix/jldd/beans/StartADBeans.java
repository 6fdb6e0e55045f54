/*
 * Start ad envelope: an int conclusion and one ADDataBeans payload.
 */
package com.evvarix.jldd.beans;

public class StartADBeans {
	private int conclusion;
	private ADDataBeans data;

	public int getConclusion() {
		return conclusion;
	}

	public ADDataBeans getData() {
		return data;
	}
}
