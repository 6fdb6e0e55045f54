/*
 * Serializable carrier for one content item's detail: ids, flags, counts, text fields, share links
 * and a generic list dataCollect whose element type T is chosen by whoever creates it. It is
 * filled either by the sixteen-argument constructor, which copies each argument into the matching
 * field, or field by field through setters. The no-argument constructor leaves ints at 0, booleans
 * false and every reference, including clicks, null. toString renders fields as name=value pairs
 * on one bracketed line.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class DetailText<T>  implements Serializable{
	private int infoID;
	private int contentSchemeID;
	private boolean attitudeAllowed;
	/**
	 * T is open, so serializing this object also needs the list and each of its elements to be
	 * Serializable.
	 */
	private List<T> dataCollect;
	private int comments;
	private String publishOn;
	private int featureID;
	private String videoUri;
	private String keywords;
	private String lastModified;
	private String shareLink;
	private String shareImg;
	private String listItemTitle;
	private String summary;
	/**
	 * clicks is a boxed Integer, unlike the int comments count, so it can be null; unboxing it
	 * into an int would then throw NullPointerException.
	 */
	private Integer clicks;
	private boolean adAllowed;

	public DetailText() {
		super();
	}
	/**
	 * Argument order differs from field order: comments comes after keywords, and clicks and
	 * adAllowed come last. Swapping two int or two String arguments still compiles, so check the
	 * positions carefully.
	 */
	public DetailText(int infoID, int contentSchemeID,
			boolean attitudeAllowed, List<T> dataCollect,
			String publishOn, int featureID,
			String videoUri, String keywords, int comments,
			String lastModified, String shareLink, String shareImg,
			String listItemTitle, String summary, Integer clicks,boolean adAllowed) {
		super();
		this.infoID = infoID;
		this.contentSchemeID = contentSchemeID;
		this.attitudeAllowed = attitudeAllowed;
		// The list is stored as passed, not copied, so later changes the caller makes to it show
		// through getDataCollect.
		this.dataCollect = dataCollect;
		this.publishOn = publishOn;
		this.featureID = featureID;
		this.videoUri = videoUri;
		this.keywords = keywords;
		this.comments = comments;
		this.lastModified = lastModified;
		this.shareLink = shareLink;
		this.shareImg = shareImg;
		this.listItemTitle = listItemTitle;
		this.summary = summary;
		this.clicks = clicks;
		this.adAllowed = adAllowed;
	}


	public boolean isAdAllowed() {
		return adAllowed;
	}
	public void setAdAllowed(boolean adAllowed) {
		this.adAllowed = adAllowed;
	}
	public String getShareImg() {
		return shareImg;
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
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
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

	public List<T> getDataCollect() {
		return dataCollect;
	}
	public void setDataCollect(List<T> dataCollect) {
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
	/**
	 * Returns the boxed value, which is null when no click count was ever set.
	 */
	public Integer getClicks() {
		return clicks;
	}
	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}

	@Override
	public String toString() {
		// dataCollect is rendered through the list's own toString, so a long list produces a long
		// line.
		return "DetailText [infoID=" + infoID + ", contentSchemeID="
				+ contentSchemeID + ", attitudeAllowed=" + attitudeAllowed
				+ ", dataCollect=" + dataCollect + ", publishOn=" + publishOn
				+ ", featureID=" + featureID + ", videoUri=" + videoUri
				+ ", keywords=" + keywords + ", comments=" + comments
				+ ", lastModified=" + lastModified + ", shareLink=" + shareLink
				+ ", shareImg=" + shareImg + ", listItemTitle=" + listItemTitle
				+ ", summary=" + summary + ", clicks=" + clicks +  "]";
	}
}
