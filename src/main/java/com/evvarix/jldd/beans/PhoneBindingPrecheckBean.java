/*
 * Envelope of the phone-binding precheck answer: an int conclusion and a PhoneBindingPrecheckModel
 * payload.
 */
package com.evvarix.jldd.beans;

public class PhoneBindingPrecheckBean {
	private int conclusion;
	private PhoneBindingPrecheckModel data;

	public int getConclusion() {
		return conclusion;
	}

	public PhoneBindingPrecheckModel getData() {
		return data;
	}
}
