/*
 * A read-only audio entry with a title, display-time text and an int click count.
 */
package com.evvarix.jldd.beans;

public class AudioInfo {
	private String title;
	private String displayTime;
	private int clicks;

	public String getTitle() {
		return title;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public int getClicks() {
		return clicks;
	}
}
