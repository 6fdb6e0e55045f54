/*
 * Holds a single contentTitle string, read-only.
 */
package com.evvarix.jldd.beans;

public class DetailContentTitle {
	private String contentTitle;

	public String getContentTitle() {
		return contentTitle;
	}
}
