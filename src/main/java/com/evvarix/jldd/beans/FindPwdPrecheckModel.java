/*
 * Holds a single string field, aESkey_Part, read-only.
 */
package com.evvarix.jldd.beans;

public class FindPwdPrecheckModel {
	private String aESkey_Part;

	public String getaESkey_Part() {
		return aESkey_Part;
	}
}
