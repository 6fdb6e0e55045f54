/*
 * Describes one related-news item: an id, a title, last-modified text, two scheme ids and a click
 * count. It implements Serializable and declares no serialVersionUID, so the runtime derives one
 * from the class structure.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class NewsAboutDataBeans implements Serializable {
	/**
	 * These fields are boxed Integers that stay null when unset. Assigning one of them to an int,
	 * for example int id = getInfoID(), then throws NullPointerException.
	 */
	private Integer infoID;
	private String listItemTitle;
	private String lastModified;
	private Integer listItemSchemeID;
	private Integer contentSchemeID;
	private Integer clicks;
	public Integer getInfoID() {
		return infoID;
	}
	public void setInfoID(Integer infoID) {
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
	public Integer getListItemSchemeID() {
		return listItemSchemeID;
	}
	public void setListItemSchemeID(Integer listItemSchemeID) {
		this.listItemSchemeID = listItemSchemeID;
	}
	public Integer getContentSchemeID() {
		return contentSchemeID;
	}
	public void setContentSchemeID(Integer contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}
	public Integer getClicks() {
		return clicks;
	}
	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}
	
}
