/*
 * Describes one extension image entry of an ad: name, summary, link, format id, subtitle, and two
 * image sizes, one for the main picture and one for the cover picture with the 4 suffix. Fields
 * are set once through the full constructor or one by one through setters.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

/**
 * 广告扩展模型
 */
public class ADExpandBeans implements Serializable{
	/** 图标名称 */
	private String imgName;
	/** 简介 */
	private String summary;
	/** 链接地址 */
	private String linkUrl;
	/** 图标格式ID */
	private int formatID;

	/**广告副标题*/
	private String subTitle;
	/** 图片的高  如果为0显示时候  按宽比例 1：1*/
	private int height;
	/** 图片的宽  如果为0显示时候  按宽比例 1：1*/
	private int width;
	/**封面图*/
	private String imgName4;
	/** 封面图的宽  如果为0显示时候  按宽比例 1：1*/
	private int width4;
	/** 封面图的高  如果为0显示时候  按宽比例 1：1*/
	private int height4;
	/**
	 * Leaves every string null and every size and the format id 0.
	 */
	public ADExpandBeans() {
	}
	/**
	 * Takes width before height for both pictures, the reverse of the field declaration order; a
	 * call passing ..., 300, 200, ... stores width 300 and height 200, so swapped arguments
	 * silently swap the sizes.
	 */
	public ADExpandBeans(String imgName, String summary, String linkUrl,
						 int formatID, String subTitle, int width, int height, String imgName4, int width4, int height4) {
		this.imgName = imgName;
		this.summary = summary;
		this.linkUrl = linkUrl;
		this.formatID = formatID;
		this.subTitle = subTitle;
		this.width = width;
		this.height = height;
		this.imgName4 = imgName4;
		this.width4 = width4;
		this.height4 = height4;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getFormatID() {
		return formatID;
	}
	public void setFormatID(int formatID) {
		this.formatID = formatID;
	}

	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public String getImgName4() {
		return imgName4;
	}
	public void setImgName4(String imgName4) {
		this.imgName4 = imgName4;
	}
	public int getWidth4() {
		return width4;
	}
	public void setWidth4(int width4) {
		this.width4 = width4;
	}
	public int getHeight4() {
		return height4;
	}
	public void setHeight4(int height4) {
		this.height4 = height4;
	}
}
