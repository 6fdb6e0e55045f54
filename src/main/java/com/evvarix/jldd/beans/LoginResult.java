/*
 * Read-only result of a login: an int accountID and userLevel, a passwordSecret text, profile
 * texts such as virtualName, phone, sex, signature, unit, cityArea, village, hobby and
 * headImageUrl, and a PrivateModel. No method sets a field, so the ints read 0 and the references
 * null unless filled from outside. It is the data part of LoginResultFrom.
 */
package com.evvarix.jldd.beans;

public class LoginResult {
	private int accountID;
	private String passwordSecret;
	private String virtualName;
	private String phone;
	private String sex;
	private String signature;
	private String unit;
	private String cityArea;
	private String village;
	private String hobby;
	private String headImageUrl;
	private int userLevel;
	private PrivateModel privateModel;

	public int getAccountID() {
		return accountID;
	}

	public String getPasswordSecret() {
		return passwordSecret;
	}

	public String getVirtualName() {
		return virtualName;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getUnit() {
		return unit;
	}

	public String getCityArea() {
		return cityArea;
	}

	public String getVillage() {
		return village;
	}

	public String getHobby() {
		return hobby;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public PrivateModel getPrivateModel() {
		return privateModel;
	}
}
