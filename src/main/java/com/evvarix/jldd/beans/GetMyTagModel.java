/*
 * Plain tag record: userTagID, userTagName and createDateTime, the last kept as an unparsed
 * String. It has the same fields as GetTagTypeModel but is a separate type.
 */
package com.evvarix.jldd.beans;

public class GetMyTagModel {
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
