/*
 * Describes one news list entry: ids, a title, order and group numbers, a list of ListItemExpand
 * items, times, a video reference, counts, a column id, an image count and a cover image. It
 * implements Serializable. It has an empty constructor and a full one that takes every field,
 * boxing its int arguments into the Integer fields. The accessors pass values through unchanged.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Description:新闻详情信息
 */

public class NewsInfo implements Serializable {

    /**
     * After the no-arg constructor every Integer field is null, so assigning a getter's result to
     * an int can throw NullPointerException.
     */
    private Integer infoID;
    private Integer contentSchemeID;
    private Integer listItemSchemeID;
    private String listItemTitle;
    private Integer orderNum;
    /**
     * Held by reference in both the constructor and the setter, so later changes the caller makes
     * to the list show here.
     */
    private List<ListItemExpand> listItemExpand;
    private String lastModified;
    private String videoUri;
    private Integer featureID;
    private Integer groupNum;
    private Integer comments;
    private Integer columnId;
    private String publishOn;
    /**
     * Typed as Object, so it keeps whatever runtime type was assigned. Callers must check it with
     * instanceof before casting.
     */
    private Object imageCount;
    private Integer clicks;
    private Integer listItemStyleID;
    private String coverImg;//封面图

	/**
	 * Leaves every field null or unset, for filling in through the setters.
	 */
	public NewsInfo() {

	}
	/**
	 * Every numeric parameter is an int, so passing a null Integer here throws
	 * NullPointerException during unboxing. Each int is boxed on assignment: new NewsInfo(5, ...)
	 * stores Integer 5 in infoID.
	 */
	public NewsInfo(int infoID, int contentSchemeID, int listItemSchemeID, String listItemTitle, int orderNum, List<ListItemExpand> listItemExpand, String lastModified, String videoUri, int featureID, int groupNum, int comments, int columnId, String publishOn, Object imageCount, int clicks, int listItemStyleID, String coverImg) {
		this.infoID = infoID;
		this.contentSchemeID = contentSchemeID;
		this.listItemSchemeID = listItemSchemeID;
		this.listItemTitle = listItemTitle;
		this.orderNum = orderNum;
		this.listItemExpand = listItemExpand;
		this.lastModified = lastModified;
		this.videoUri = videoUri;
		this.featureID = featureID;
		this.groupNum = groupNum;
		this.comments = comments;
		this.columnId = columnId;
		this.publishOn = publishOn;
		this.imageCount = imageCount;
		this.clicks = clicks;
		this.listItemStyleID = listItemStyleID;
		this.coverImg = coverImg;
	}

	public Integer getInfoID() {
		return infoID;
	}

	public void setInfoID(Integer infoID) {
		this.infoID = infoID;
	}

	public Integer getContentSchemeID() {
		return contentSchemeID;
	}

	public void setContentSchemeID(Integer contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}

	public Integer getListItemSchemeID() {
		return listItemSchemeID;
	}

	public void setListItemSchemeID(Integer listItemSchemeID) {
		this.listItemSchemeID = listItemSchemeID;
	}

	public String getListItemTitle() {
		return listItemTitle;
	}

	public void setListItemTitle(String listItemTitle) {
		this.listItemTitle = listItemTitle;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public List<ListItemExpand> getListItemExpand() {
		return listItemExpand;
	}

	public void setListItemExpand(List<ListItemExpand> listItemExpand) {
		this.listItemExpand = listItemExpand;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getVideoUri() {
		return videoUri;
	}

	public void setVideoUri(String videoUri) {
		this.videoUri = videoUri;
	}

	public Integer getFeatureID() {
		return featureID;
	}

	public void setFeatureID(Integer featureID) {
		this.featureID = featureID;
	}

	public Integer getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(Integer groupNum) {
		this.groupNum = groupNum;
	}

	public Integer getComments() {
		return comments;
	}

	public void setComments(Integer comments) {
		this.comments = comments;
	}

	public Integer getColumnId() {
		return columnId;
	}

	public void setColumnId(Integer columnId) {
		this.columnId = columnId;
	}

	public String getPublishOn() {
		return publishOn;
	}

	public void setPublishOn(String publishOn) {
		this.publishOn = publishOn;
	}

	public Object getImageCount() {
		return imageCount;
	}

	public void setImageCount(Object imageCount) {
		this.imageCount = imageCount;
	}

	public Integer getClicks() {
		return clicks;
	}

	public Integer getListItemStyleID() {
		return listItemStyleID;
	}

	public void setListItemStyleID(Integer listItemStyleID) {
		this.listItemStyleID = listItemStyleID;
	}

	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}


}
