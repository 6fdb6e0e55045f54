/*
 * Answer holding only an int status, 0 until filled.
 */
package com.evvarix.jldd.beans;

public class newInfoModel {
	private int status;

	public int getStatus() {
		return status;
	}
}
