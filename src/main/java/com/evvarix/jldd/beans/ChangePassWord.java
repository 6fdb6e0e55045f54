/*
 * Carries a password change request: account id, old and new password, verification code and a
 * boolean flag.
 */
package com.evvarix.jldd.beans;

public class ChangePassWord {
	private int accountID;//用户ID
	private String oldPwd;//旧密码
	private String newPwd;//新密码
	private String verificationCode;//验证码
	private boolean  isSecret;
	
	public int getAccountID() {
		return accountID;
	}
	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}
	public String getNewPwd() {
		return newPwd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public String getOldPwd() {
		return oldPwd;
	}
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
	public String getVerificationCode() {
		return verificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
	/**
	 * The accessors follow the boolean bean form, so tools reading bean accessors see this
	 * property as secret, not isSecret.
	 */
	public boolean isSecret() {
		return isSecret;
	}
	public void setSecret(boolean isSecret) {
		this.isSecret = isSecret;
	}
	/**
	 * Lists fields in the order accountID, newPwd, oldPwd, verificationCode, isSecret, which is
	 * not the declaration order.
	 */
	@Override
	public String toString() {
		return "ChangePassWord [accountID=" + accountID + ", newPwd=" + newPwd
				+ ", oldPwd=" + oldPwd + ", verificationCode="
				+ verificationCode + ", isSecret=" + isSecret + "]";
	}

}
