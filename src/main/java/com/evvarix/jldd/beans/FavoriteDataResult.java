/*
 * Serializable row describing one favorited item: infoID, contentSchemeID, title, imgName and
 * columnTypeId, set and read through plain accessors.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class FavoriteDataResult implements Serializable {
	private int infoID;
	private int contentSchemeID;
	private String listItemTitle;
	/**
	 * Holds only the String it is given; nothing in this class builds a path or URL from it, and
	 * it stays null until set.
	 */
	private String imgName;
	private int columnTypeId;
	public int getInfoID() {
		return infoID;
	}
	public void setInfoID(int infoID) {
		this.infoID = infoID;
	}
	public int getContentSchemeID() {
		return contentSchemeID;
	}
	public void setContentSchemeID(int contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}
	public String getListItemTitle() {
		return listItemTitle;
	}
	public void setListItemTitle(String listItemTitle) {
		this.listItemTitle = listItemTitle;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public int getColumnTypeId() {
		return columnTypeId;
	}
	public void setColumnTypeId(int columnTypeId) {
		this.columnTypeId = columnTypeId;
	}
}
