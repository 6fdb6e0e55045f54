/*
 * A write-only request made of a token code string and an int machine type, both set through
 * setters.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetPrivate {
	private String tokenCode;
	private int machineType;

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}
}
