/*
 * Groups the values of a login attempt as a Parcelable holder: the account name or phone number,
 * password, the remember and isSecret flags, current and old login source codes, an int machine
 * type and a token code. Each value is stored and returned by a plain accessor pair; nothing is
 * checked, trimmed or derived, so empty or null strings pass through as given.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginAccount implements Parcelable {
	private String virtualNameOrPhoneNum;
	private String passWord;
	private boolean remember;
	private boolean isSecret;
	private String loginSourceCode;

	public int getMachineType() {
		return machineType;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}

	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public String getLoginOldSourceCode() {
		return loginOldSourceCode;
	}

	public void setLoginOldSourceCode(String loginOldSourceCode) {
		this.loginOldSourceCode = loginOldSourceCode;
	}

	/**
	 * These three fields sit after the accessors that use them; Java resolves fields regardless of
	 * where they are declared, so they behave like the ones above.
	 */
	private String loginOldSourceCode;
	private int machineType;
	private String tokenCode;

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isSecret() {
		return isSecret;
	}

	/**
	 * The parameter has the same name as the field isSecret, so this. is required; without it the
	 * assignment would only overwrite the parameter.
	 */
	public void setSecret(boolean isSecret) {
		this.isSecret = isSecret;
	}

	public String getLoginSourceCode() {
		return loginSourceCode;
	}

	public void setLoginSourceCode(String loginSourceCode) {
		this.loginSourceCode = loginSourceCode;
	}

	public String getVirtualNameOrPhoneNum() {
		return virtualNameOrPhoneNum;
	}

	public void setVirtualNameOrPhoneNum(String virtualNameOrPhoneNum) {
		this.virtualNameOrPhoneNum = virtualNameOrPhoneNum;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Returns 0, meaning no file descriptors are among the parcel contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Builds one line listing all seven fields; a null String shows as the text null, for example
	 * tokenCode=null.
	 */
	@Override
	public String toString() {
		return "LoginAccount [virtualNameOrPhoneNum=" + virtualNameOrPhoneNum
				+ ", passWord=" + passWord + ", remember=" + remember
				+ ", isSecret=" + isSecret + ", loginSourceCode="
				+ loginSourceCode + ", loginOldSourceCode="
				+ loginOldSourceCode + ", machineType=" + machineType
				+ ", tokenCode=" + tokenCode + "]";
	}

}
