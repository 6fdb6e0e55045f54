/*
 * Result form of InitialiseSet: the same tokenCode, cityID and machineType, plus a nested
 * pushButtons object of type InitialiseSetResultPushbtModel.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetResultModel {
	private String tokenCode;
	private int cityID;
	private int machineType;
	/**
	 * Null until set. The setter stores the object it is given, so the caller and this model share
	 * it.
	 */
	private InitialiseSetResultPushbtModel pushButtons;
	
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
	public InitialiseSetResultPushbtModel getPushButtons() {
		return pushButtons;
	}
	public void setPushButtons(InitialiseSetResultPushbtModel pushButtons) {
		this.pushButtons = pushButtons;
	}
	
	
}
