/*
 * Carries one user's push settings: a long turn state, a quiet-mode flag and quiet begin and end
 * strings, with no checks on any value.
 */
package com.evvarix.jldd.beans;

public class ChangePrivatePush {
	private int userID;//用户ID
	private long turnState;
	private boolean quietState;
	private String quietBegin;
	private String quietEnd;
	
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getQuietBegin() {
		return quietBegin;
	}
	public void setQuietBegin(String quietBegin) {
		this.quietBegin = quietBegin;
	}
	public String getQuietEnd() {
		return quietEnd;
	}
	public void setQuietEnd(String quietEnd) {
		this.quietEnd = quietEnd;
	}
	public long getTurnState() {
		return turnState;
	}
	public void setTurnState(long turnState) {
		this.turnState = turnState;
	}
	/**
	 * The boolean accessor uses the is form, so the bean property name is quietState.
	 */
	public boolean isQuietState() {
		return quietState;
	}
	public void setQuietState(boolean quietState) {
		this.quietState = quietState;
	}

}
