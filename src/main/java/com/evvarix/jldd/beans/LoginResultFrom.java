/*
 * Login response envelope: an int conclusion code, a remark text, and the LoginResult payload in
 * data.
 */
package com.evvarix.jldd.beans;

public class LoginResultFrom {
	private int conclusion;
	private String remark;
	private LoginResult data;

	public int getConclusion() {
		return conclusion;
	}

	public String getRemark() {
		return remark;
	}

	public LoginResult getData() {
		return data;
	}
}
