/*
 * Holds a single int status field, read-only.
 */
package com.evvarix.jldd.beans;

public class DelCardBeans {
	private int status;

	public int getStatus() {
		return status;
	}
}
