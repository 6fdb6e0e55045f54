/*
 * Carries the values of a login that also needs a verification code: account name or phone number,
 * password, remember and isSecret flags, verificationCode, current and old login source codes,
 * machine type and token code. It is a plain holder: every setter stores its argument and every
 * getter returns it, with no checks on empty or null values.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginWithImgCodeBean implements Parcelable {
	private String virtualNameOrPhoneNum;
	private String passWord;
	private boolean remember;
	private boolean isSecret;
	private String verificationCode;
	private String loginSourceCode;
	private String loginOldSourceCode;
	private int machineType;
	private String tokenCode;

	/**
	 * machineType is an int, so an unset value reads as 0 rather than null.
	 */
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

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isSecret() {
		return isSecret;
	}

	public void setSecret(boolean isSecret) {
		// The parameter shares the field's name isSecret, so this. is needed for the assignment to
		// reach the field.
		this.isSecret = isSecret;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getLoginSourceCode() {
		return loginSourceCode;
	}

	public void setLoginSourceCode(String loginSourceCode) {
		this.loginSourceCode = loginSourceCode;
	}

	public String getLoginOldSourceCode() {
		return loginOldSourceCode;
	}

	public void setLoginOldSourceCode(String loginOldSourceCode) {
		this.loginOldSourceCode = loginOldSourceCode;
	}

	/**
	 * Returns 0, meaning no file descriptors are in the parcel contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
