/*
 * Envelope with an int status, a message text and one WaitPayBeanss payload.
 */
package com.evvarix.jldd.beans;

public class WaitPayBean {
	private int status;
	private String msg;
	private WaitPayBeanss data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public WaitPayBeanss getData() {
		return data;
	}
}
