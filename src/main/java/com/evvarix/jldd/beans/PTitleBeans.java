/*
 * Read-only holder of one pTitle text, null unless filled from outside.
 */
package com.evvarix.jldd.beans;

public class PTitleBeans {
	private String pTitle;

	public String getpTitle() {
		return pTitle;
	}
}
