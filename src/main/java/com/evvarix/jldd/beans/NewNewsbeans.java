/*
 * Wraps a single NewNewsListBeans1 value in the data field, with plain accessors.
 */
package com.evvarix.jldd.beans;

public class NewNewsbeans {
	private NewNewsListBeans1 data;
	public NewNewsListBeans1 getData() {
		return data;
	}
	public void setData(NewNewsListBeans1 data) {
		this.data = data;
	}
}
