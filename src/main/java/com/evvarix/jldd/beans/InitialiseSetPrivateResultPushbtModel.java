/*
 * Holds a quiet period as begin and end Strings, a quietState flag and a long turnState. No
 * parsing or range check is done on any of them.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetPrivateResultPushbtModel {
	private String quietBegin;
	private String quietEnd;
	private boolean quietState;
	/**
	 * A long rather than a boolean, so it can hold any 64-bit value; it defaults to 0.
	 */
	private long turnState;
	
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
	public boolean isQuietState() {
		return quietState;
	}
	public void setQuietState(boolean quietState) {
		this.quietState = quietState;
	}
	public long getTurnState() {
		return turnState;
	}
	public void setTurnState(long turnState) {
		this.turnState = turnState;
	}
	
	
}
