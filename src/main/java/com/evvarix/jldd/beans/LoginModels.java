/*
 * A read-only login result with an int status, a message string and a LoginModelsData as its data.
 */
package com.evvarix.jldd.beans;

public class LoginModels {
	private int status;
	private String msg;
	private LoginModelsData data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public LoginModelsData getData() {
		return data;
	}
}
