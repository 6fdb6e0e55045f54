/*
 * Carries the same push settings as ChangePrivatePush, but keyed by a city id and a token string
 * instead of a user id.
 */
package com.evvarix.jldd.beans;

public class ChangePush {
	private int cityID;//城市ID
	private String tokenCode;//token
	/**
	 * A long, so it holds 64 bits; the class does not read or mask it.
	 */
	private long turnState;
	private boolean quietState;
	/**
	 * Begin and end are plain strings; their format is not parsed or checked here.
	 */
	private String quietBegin;
	private String quietEnd;
	
	public int getCityID() {
		return cityID;
	}
	public void setCityID(int cityID) {
		this.cityID = cityID;
	}
	public String getTokenCode() {
		return tokenCode;
	}
	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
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
	public boolean isQuietState() {
		return quietState;
	}
	public void setQuietState(boolean quietState) {
		this.quietState = quietState;
	}

}
