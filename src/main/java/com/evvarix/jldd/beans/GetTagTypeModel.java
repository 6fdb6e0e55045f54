/*
 * One tag inside a GetTagTypeBean's userTaglist: userTagID, userTagName and createDateTime as a
 * String, with the same shape as GetMyTagModel.
 */
package com.evvarix.jldd.beans;

public class GetTagTypeModel {
	private int userTagID;
	private String userTagName;
	private String createDateTime;
	
	
	public int getUserTagID() {
		return userTagID;
	}
	public void setUserTagID(int userTagID) {
		this.userTagID = userTagID;
	}
	public String getUserTagName() {
		return userTagName;
	}
	public void setUserTagName(String userTagName) {
		this.userTagName = userTagName;
	}
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	
}
