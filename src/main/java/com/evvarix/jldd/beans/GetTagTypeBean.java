/*
 * A tag type with its id, name and createDateTime, plus a nested list of GetTagTypeModel entries,
 * so one instance carries a type together with its tags.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class GetTagTypeBean {
	private int userTagTypeID;
	private String userTagTypeName;
	private String createDateTime;
	/**
	 * Null until setUserTaglist is called, so callers that iterate it must check for null first.
	 * The list is stored and returned as is, so changes show through in both directions.
	 */
	private List<GetTagTypeModel> userTaglist;
	
	
	public int getUserTagTypeID() {
		return userTagTypeID;
	}
	public void setUserTagTypeID(int userTagTypeID) {
		this.userTagTypeID = userTagTypeID;
	}
	public String getUserTagTypeName() {
		return userTagTypeName;
	}
	public void setUserTagTypeName(String userTagTypeName) {
		this.userTagTypeName = userTagTypeName;
	}
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public List<GetTagTypeModel> getUserTaglist() {
		return userTaglist;
	}
	public void setUserTaglist(List<GetTagTypeModel> userTaglist) {
		this.userTaglist = userTaglist;
	}
	
	
}
