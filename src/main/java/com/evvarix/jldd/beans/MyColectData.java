/*
 * Holds three int ids (infoID, contentSchemeID, columnTypeId) plus a listItemTitle and an imgName,
 * with a getter and setter per field that store and return values unchanged.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MyColectData implements Parcelable {
	/**
	 * Int fields default to 0 when nothing is set, so an id of 0 cannot be told apart from an
	 * unset one.
	 */
	private int infoID;
	private int contentSchemeID;
	private String listItemTitle;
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

	/**
	 * Returns 0: no file descriptors among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
