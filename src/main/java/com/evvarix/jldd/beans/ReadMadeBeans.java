/*
 * Records whether one item has been read, where the item is identified by column, column type,
 * info and feature IDs. The IDs are boxed Integers that start as null, and the read flag starts as
 * false.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ReadMadeBeans implements Serializable {

	/**
	 * Because the IDs are Integer rather than int, an unset ID is null, and unboxing getColumnID()
	 * into an int throws NullPointerException. The other three IDs behave the same way.
	 */
	private Integer columnID;
	private Integer columnTypedID;
	private Integer infoID;
	private Integer featureID;
	private boolean isRead;
	
	
	
	
	
	public Integer getColumnID() {
		return columnID;
	}
	public void setColumnID(Integer columnID) {
		this.columnID = columnID;
	}
	public Integer getColumnTypedID() {
		return columnTypedID;
	}
	public void setColumnTypedID(Integer columnTypedID) {
		this.columnTypedID = columnTypedID;
	}
	public Integer getInfoID() {
		return infoID;
	}
	public void setInfoID(Integer infoID) {
		this.infoID = infoID;
	}
	public Integer getFeatureID() {
		return featureID;
	}
	public void setFeatureID(Integer featureID) {
		this.featureID = featureID;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	
}
