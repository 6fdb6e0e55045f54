/*
 * A write-only request object with five string fields: phone number, SMS code, new password, token
 * code and cipher token code. Each is set through its own setter and never read back inside the
 * class.
 */
package com.evvarix.jldd.beans;

public class ForgetPasswordAccount {
	private String phoneNum;
	private String smsCode;
	private String newPwd;
	private String tokenCode;
	private String cipherTokenCode;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}
}
