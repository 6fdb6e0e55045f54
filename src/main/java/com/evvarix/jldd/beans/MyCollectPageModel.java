/*
 * Wraps one MyColectData instance with two int ids, a creation date-time kept as text and a data
 * type name; both the outer fields and the nested Data object are reached through plain accessors.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCollectPageModel implements Parcelable {
	private int FId;
	private int FgId;
	private String CreateDateTime;
	private String dataTypeName;
	/**
	 * Data stays null until setData runs, so callers of getData must handle null.
	 */
	private MyColectData Data;

	public MyColectData getData() {
		return Data;
	}

	/**
	 * The parameter data differs from the field Data only in case, so the bare assignment reaches
	 * the field without this.
	 */
	public void setData(MyColectData data) {
		Data = data;
	}

	public int getFgId() {
		return FgId;
	}

	public void setFgId(int fgId) {
		FgId = fgId;
	}

	public int getFId() {
		return FId;
	}

	public void setFId(int fId) {
		FId = fId;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	/**
	 * Returns 0, meaning no file descriptors among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
