/*
 * Write-only parameters of a bind-phone SMS request: phone number, token code, pwd and cipher
 * token code, with no getters to read them back.
 */
package com.evvarix.jldd.beans;

public class SendBindPhoneSms {
	private String phoneNum;
	private String tokenCode;
	private String pwd;
	private String cipherTokenCode;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}
}
