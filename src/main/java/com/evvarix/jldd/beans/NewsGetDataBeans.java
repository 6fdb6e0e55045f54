/*
 * Holds one article's data: ids, attitude and ad flags, publish and modified times, a video
 * reference, keywords, a share link and image, a title, a summary, counts, and a list of
 * NewsGetDataCollect entries. Every accessor passes its value through unchanged, and the two
 * boolean fields use is-prefixed getters.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewsGetDataBeans {
	/**
	 * The int fields read 0 when unset, so an infoID of 0 cannot be told apart from a missing id.
	 */
	private int infoID;
	private int contentSchemeID;
	/**
	 * Primitive booleans default to false, so an unset flag reads the same as an explicit false.
	 */
	private boolean attitudeAllowed;
	/**
	 * Null until set, not an empty list.
	 */
	private List<NewsGetDataCollect> dataCollect;
	private String publishOn;
	private int featureID;
	private String videoUri;
	private String keywords;
	/**
	 * comments is a primitive int, while clicks below is a boxed Integer, so the two counts behave
	 * differently when they are unset.
	 */
	private int comments;
	private String lastModified;
	/**
	 * Can be null. Unboxing it, as in int n = getClicks(), throws NullPointerException when it was
	 * never set.
	 */
	private Integer clicks;
	private String shareLink;
	private String shareImg;
	private String listItemTitle;
	private String summary;
	private boolean adAllowed;
	
	public int getInfoID() {
		return infoID;
	}
	public void setInfoID(int infoID) {
		this.infoID = infoID;
	}
	public int getContentSchemeID() {
		return contentSchemeID;
	}
	public void setContentSchemeID(int contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}

	public boolean isAttitudeAllowed() {
		return attitudeAllowed;
	}
	public void setAttitudeAllowed(boolean attitudeAllowed) {
		this.attitudeAllowed = attitudeAllowed;
	}
	public List<NewsGetDataCollect> getDataCollect() {
		return dataCollect;
	}
	public void setDataCollect(List<NewsGetDataCollect> dataCollect) {
		this.dataCollect = dataCollect;
	}
	public String getPublishOn() {
		return publishOn;
	}
	public void setPublishOn(String publishOn) {
		this.publishOn = publishOn;
	}
	public int getFeatureID() {
		return featureID;
	}
	public void setFeatureID(int featureID) {
		this.featureID = featureID;
	}
	public String getVideoUri() {
		return videoUri;
	}
	public void setVideoUri(String videoUri) {
		this.videoUri = videoUri;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public int getComments() {
		return comments;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public String getShareImg() {
		return shareImg;
	}
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
	public String getListItemTitle() {
		return listItemTitle;
	}
	public void setListItemTitle(String listItemTitle) {
		this.listItemTitle = listItemTitle;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Integer getClicks() {
		return clicks;
	}
	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}
	public boolean isAdAllowed() {
		return adAllowed;
	}
	public void setAdAllowed(boolean adAllowed) {
		this.adAllowed = adAllowed;
	}
	
}
