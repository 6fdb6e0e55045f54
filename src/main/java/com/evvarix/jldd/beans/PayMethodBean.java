/*
 * A pay method name plus a selectd flag, both read-only here.
 */
package com.evvarix.jldd.beans;

public class PayMethodBean {
	private String payMethodName;
	private boolean selectd;

	public String getPayMethodName() {
		return payMethodName;
	}

	public boolean isSelectd() {
		return selectd;
	}
}
