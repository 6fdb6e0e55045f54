/*
 * Write-only parameters of a phone SMS request: phone number, token code and cipher token code;
 * unlike SendBindPhoneSms it has no pwd.
 */
package com.evvarix.jldd.beans;

public class SendPhoneSms {
	private String phoneNum;
	private String tokenCode;
	private String cipherTokenCode;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}
}
