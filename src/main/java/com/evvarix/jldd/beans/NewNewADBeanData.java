/*
 * One ad as returned data: an image address, that image's width and height kept as text, a show
 * style, title, content, target URL and a list of InfoImg. Callers that need numeric sizes have to
 * parse the width and height strings.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewNewADBeanData {
	private String ad_img;
	private String ad_img_width;
	private String ad_img_height;
	private String show_style;
	private String title;
	private String content;
	private String ad_url;
	private List<InfoImg> info_img;

	public String getAd_img() {
		return ad_img;
	}

	public String getAd_img_width() {
		return ad_img_width;
	}

	public String getAd_img_height() {
		return ad_img_height;
	}

	public String getShow_style() {
		return show_style;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAd_url() {
		return ad_url;
	}

	public List<InfoImg> getInfo_img() {
		return info_img;
	}
}
