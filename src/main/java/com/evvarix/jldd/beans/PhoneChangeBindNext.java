/*
 * Carries four strings for a phone rebinding step, with plain accessors and a toString that prints
 * all of them.
 */
package com.evvarix.jldd.beans;

/**
 * 换绑返回结果实体对象
 *
 */
public class PhoneChangeBindNext {
	
	//手机号
	private String phoneNum;
	
	//验证码
	private String phoneChangeBindCode;
	
	//tokenCode
	private String tokenCode;

	//更改手机号加密tokenCode
	private String cipherTokenCode;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneChangeBindCode() {
		return phoneChangeBindCode;
	}

	public void setPhoneChangeBindCode(String phoneChangeBindCode) {
		this.phoneChangeBindCode = phoneChangeBindCode;
	}

	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public String getCipherTokenCode() {
		return cipherTokenCode;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}

	/**
	 * Concatenates the four fields in declaration order and prints null for unset ones: with only
	 * phoneNum set to x, the result is PhoneChangeBindNext [phoneNum=x, phoneChangeBindCode=null,
	 * tokenCode=null, cipherTokenCode=null].
	 */
	@Override
	public String toString() {
		return "PhoneChangeBindNext [phoneNum=" + phoneNum
				+ ", phoneChangeBindCode=" + phoneChangeBindCode
				+ ", tokenCode=" + tokenCode + ", cipherTokenCode="
				+ cipherTokenCode + "]";
	}

	
	
}
