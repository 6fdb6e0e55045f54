/*
 * Like InitialiseSetResultModel, but with userID in place of cityID and with a pushButtons part of
 * type InitialiseSetPrivateResultPushbtModel.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetPrivateResultModel {
	private String tokenCode;
	private int userID;
	private int machineType;
	/**
	 * A nested settings object that stays null until setPushButtons is called, so callers must
	 * check for null before reading its fields.
	 */
	private InitialiseSetPrivateResultPushbtModel pushButtons;
	
	public String getTokenCode() {
		return tokenCode;
	}
	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getMachineType() {
		return machineType;
	}
	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}
	public InitialiseSetPrivateResultPushbtModel getPushButtons() {
		return pushButtons;
	}
	public void setPushButtons(
			InitialiseSetPrivateResultPushbtModel pushButtons) {
		this.pushButtons = pushButtons;
	}
	
	
}
