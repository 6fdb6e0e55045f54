/*
 * Precheck answer envelope: an int conclusion and a PrecheckModel payload.
 */
package com.evvarix.jldd.beans;

public class PrecheckBean {
	private int conclusion;
	private PrecheckModel data;

	public int getConclusion() {
		return conclusion;
	}

	public PrecheckModel getData() {
		return data;
	}
}
