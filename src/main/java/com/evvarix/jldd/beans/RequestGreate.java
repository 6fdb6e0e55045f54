/*
 * Write-only request naming a target by targetUserID, targetType and targetID, together with the
 * acting userID; all four are ints that stay 0 when left unset.
 */
package com.evvarix.jldd.beans;

public class RequestGreate {
	private int targetUserID;
	private int targetType;
	private int targetID;
	private int userID;

	public void setTargetUserID(int targetUserID) {
		this.targetUserID = targetUserID;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setTargetID(int targetID) {
		this.targetID = targetID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
