/*
 * Holds four values as private fields with plain getters and setters: tokenCode, checkType,
 * phoneNum and cipherTokenCode.
 */
package com.evvarix.jldd.beans;

public class FindPwdPrecheck {

	private String tokenCode;
	
	private int checkType;
	
	private String phoneNum;
	
	/**
	 * Kept beside tokenCode as a separate String. This class does not derive either one from the
	 * other, so callers must set both.
	 */
	private String cipherTokenCode;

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
