/*
 * News list envelope: an int status and one NewNewsListDataBean payload.
 */
package com.evvarix.jldd.beans;

public class NewNewsListRootBean {
	private int status;
	private NewNewsListDataBean data;

	public int getStatus() {
		return status;
	}

	public NewNewsListDataBean getData() {
		return data;
	}
}
