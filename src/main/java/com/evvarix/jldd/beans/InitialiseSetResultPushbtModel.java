/*
 * Same four fields as InitialiseSetPrivateResultPushbtModel (quietBegin, quietEnd, quietState and
 * turnState), but a separate type, so the two are not interchangeable.
 */
package com.evvarix.jldd.beans;

public class InitialiseSetResultPushbtModel {
	private String quietBegin;
	private String quietEnd;
	private boolean quietState;
	/**
	 * A long that stays 0 when never set.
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
