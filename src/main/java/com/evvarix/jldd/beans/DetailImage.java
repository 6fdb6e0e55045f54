/*
 * An image part with an image name, a description and an int width and height, all read-only.
 */
package com.evvarix.jldd.beans;

public class DetailImage {
	private String imgName;
	private String imgDesc;
	private int width;
	private int height;

	public String getImgName() {
		return imgName;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
