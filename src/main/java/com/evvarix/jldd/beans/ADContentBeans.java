/*
 * A Serializable holder for one content item: its title, source, release, image name and
 * description, pixel size and body text. It has getters only, so none of its own methods change
 * the fields.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ADContentBeans implements Serializable {
	private int toolNum;
	private String contentTitle;
	private String source;
	private String release;
	private String imgDesc;
	private String imgName;
	/**
	 * Width and height are ints here, unlike the string sizes in CarImgStyleShowBeans.
	 */
	private int width;
	private int height;
	private String contentText;

	public int getToolNum() {
		return toolNum;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getSource() {
		return source;
	}

	public String getRelease() {
		return release;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public String getImgName() {
		return imgName;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getContentText() {
		return contentText;
	}
}
