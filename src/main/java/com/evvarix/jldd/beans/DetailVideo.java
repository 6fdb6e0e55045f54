/*
 * A read-only pair made of an image name and a video source string.
 */
package com.evvarix.jldd.beans;

public class DetailVideo {
	private String imgName;
	private String videoSrc;

	public String getImgName() {
		return imgName;
	}

	public String getVideoSrc() {
		return videoSrc;
	}
}
