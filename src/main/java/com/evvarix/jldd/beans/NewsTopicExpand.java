/*
 * Serializable pair of a topic summary text and a bannerImage address, both read-only here.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class NewsTopicExpand implements Serializable {
	private String summary;
	private String bannerImage;

	public String getSummary() {
		return summary;
	}

	public String getBannerImage() {
		return bannerImage;
	}
}
