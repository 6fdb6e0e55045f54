/*
 * Write-only request for the phone-binding precheck: a token code, an int check type, a phone
 * number, a pwd and a cipher token code. No getters exist, so nothing here reads them back.
 */
package com.evvarix.jldd.beans;

public class PhoneBindingPrecheck {
	private String tokenCode;
	private int checkType;
	private String phoneNum;
	private String pwd;
	private String cipherTokenCode;

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}
}
