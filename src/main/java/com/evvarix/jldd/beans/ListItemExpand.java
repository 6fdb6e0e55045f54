/*
 * Serializable extra detail for a list item: a summary plus five image-name strings (imgName,
 * imgName1 to imgName3 and topImage). Any field that is never filled stays null.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ListItemExpand implements Serializable {
	private String summary;
	private String imgName;
	private String imgName1;
	private String imgName2;
	private String imgName3;
	private String topImage;

	public String getSummary() {
		return summary;
	}

	public String getImgName() {
		return imgName;
	}

	public String getImgName1() {
		return imgName1;
	}

	public String getImgName2() {
		return imgName2;
	}

	public String getImgName3() {
		return imgName3;
	}

	public String getTopImage() {
		return topImage;
	}
}
