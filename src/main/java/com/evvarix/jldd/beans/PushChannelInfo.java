/*
 * Serializable pair of liveUrl and liveStreamCode texts, both read-only here.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class PushChannelInfo implements Serializable {
	private String liveUrl;
	private String liveStreamCode;

	public String getLiveUrl() {
		return liveUrl;
	}

	public String getLiveStreamCode() {
		return liveStreamCode;
	}
}
