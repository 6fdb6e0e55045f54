/*
 * Holds a single contentText string, read-only.
 */
package com.evvarix.jldd.beans;

public class DetailContentText {
	private String contentText;

	public String getContentText() {
		return contentText;
	}
}
