/*
 * Holds three setup values, tokenCode, cityID and machineType. The two int fields read 0 until
 * set.
 */
package com.evvarix.jldd.beans;

public class InitialiseSet {

	private String tokenCode;
	
	private int cityID;
	
	private int machineType;
	
	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public int getMachineType() {
		return machineType;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}

	@Override
	public String toString() {
		// Prints the token in full. A fresh instance gives InitialiseSet [tokenCode=null,
		// cityID=0, machineType=0].
		return "InitialiseSet [tokenCode=" + tokenCode + ", cityID=" + cityID
				+ ", machineType=" + machineType + "]";
	}
	
	
}
