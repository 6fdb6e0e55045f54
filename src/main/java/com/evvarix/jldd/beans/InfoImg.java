/*
 * Serializable description of one image: width and height as Strings, an image URL and a caption
 * text, all set through setters.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class InfoImg implements Serializable {
	/**
	 * width : 1080
	 * height : 1920
	 * info_img_exp : 图片解说
	 */

	private String width;
	/**
	 * Width and height are Strings, so callers must parse them. For example,
	 * Integer.parseInt("1920") gives 1920, while a null or non-numeric value throws
	 * NumberFormatException.
	 */
	private String height;
	private String info_img_url;
	private String info_img_exp;

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getInfo_img_url() {
		return info_img_url;
	}

	public void setInfo_img_url(String info_img_url) {
		this.info_img_url = info_img_url;
	}

	public String getInfo_img_exp() {
		return info_img_exp;
	}

	public void setInfo_img_exp(String info_img_exp) {
		this.info_img_exp = info_img_exp;
	}

	@Override
	public String toString() {
		// Wraps each value in single quotes, so a null field shows as 'null'.
		return "InfoImg{" +
				"width='" + width + '\'' +
				", height='" + height + '\'' +
				", info_img_url='" + info_img_url + '\'' +
				", info_img_exp='" + info_img_exp + '\'' +
				'}';
	}
}
