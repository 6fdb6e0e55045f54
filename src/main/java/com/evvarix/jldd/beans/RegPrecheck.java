/*
 * Carries the inputs for a precheck request: a check type, a phone number, and a token code in
 * both plain and cipher form. All of them are set and read through plain accessors.
 */
package com.evvarix.jldd.beans;

public class RegPrecheck {
	/**
	 * An instance that never calls setCheckType keeps 0, which matches none of the listed types.
	 */
	private int checkType; // 类型 register：注册 1；更换手机号码：2 ;登录 3 ; 找回密码：4
	private String tokenCode;
	private String cipherTokenCode;
	private String phoneNum;

	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCipherTokenCode() {
		return cipherTokenCode;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}

}
