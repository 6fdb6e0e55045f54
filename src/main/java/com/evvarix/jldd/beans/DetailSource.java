/*
 * A read-only pair of strings: source and release.
 */
package com.evvarix.jldd.beans;

public class DetailSource {
	private String source;
	private String release;

	public String getSource() {
		return source;
	}

	public String getRelease() {
		return release;
	}
}
