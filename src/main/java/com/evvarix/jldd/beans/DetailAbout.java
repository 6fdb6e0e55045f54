/*
 * Serializable holder of one item's details: infoID, listItemSchemeID, contentSchemeID, a title
 * and lastModified. lastModified is kept as a raw String and never parsed into a date. Every field
 * has a plain getter and setter with no checks, so any validation or conversion is up to the
 * caller.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class DetailAbout implements Serializable{
	private int infoID;
	private String listItemTitle;
	private String lastModified;
	private int listItemSchemeID;
	private int contentSchemeID;
	public int getInfoID() {
		return infoID;
	}
	public void setInfoID(int infoID) {
		this.infoID = infoID;
	}
	public String getListItemTitle() {
		return listItemTitle;
	}
	public void setListItemTitle(String listItemTitle) {
		this.listItemTitle = listItemTitle;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public int getListItemSchemeID() {
		return listItemSchemeID;
	}
	public void setListItemSchemeID(int listItemSchemeID) {
		this.listItemSchemeID = listItemSchemeID;
	}
	public int getContentSchemeID() {
		return contentSchemeID;
	}
	public void setContentSchemeID(int contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}
}
