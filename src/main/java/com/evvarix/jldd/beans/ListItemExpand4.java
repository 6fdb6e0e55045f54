/*
 * Carries a summary text and three image names for one list item as a Serializable object; the
 * constructor or the setters store each value, and the getters return it unchanged.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from this class's structure, and adding,
 * removing or renaming fields changes that derived id.
 */
public class ListItemExpand4 implements Serializable {

	private String imgName1; // 绝对地址

	private String summary;
	private String imgName2; // 绝对地址

	private String imgName3; // 绝对地址

	public ListItemExpand4() {
		super();
	}

	public ListItemExpand4(String imgName1, String summary, String imgName2, String imgName3) {
		super();
		this.imgName1 = imgName1;
		this.summary = summary;
		this.imgName2 = imgName2;
		this.imgName3 = imgName3;
	}

	public String getImgName1() {
		return imgName1;
	}

	public void setImgName1(String imgName1) {
		this.imgName1 = imgName1;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgName2() {
		return imgName2;
	}

	public void setImgName2(String imgName2) {
		this.imgName2 = imgName2;
	}

	public String getImgName3() {
		return imgName3;
	}

	public void setImgName3(String imgName3) {
		this.imgName3 = imgName3;
	}
}
