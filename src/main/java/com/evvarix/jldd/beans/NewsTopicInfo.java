/*
 * Holds one article inside a topic as serializable fields with matching getters and setters that
 * store and return values unchanged. Most numbers are Integer wrappers, so an unset field is null
 * rather than 0, while listItemStyleID alone is a primitive int that defaults to 0.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class NewsTopicInfo implements Serializable {

	/**
	 * Because infoID is an Integer, code such as int id = info.getInfoID() throws
	 * NullPointerException when no id was set, so check for null first.
	 */
	private Integer infoID;// 文章id
	private Integer contentSchemeID;// 文章模式id
	private Integer listItemSchemeID;
	private String listItemTitle;// 文章标题
	private String newsource;// 文章来源
	private String videoUri;// 视频路径
	private String publishOn;// 文章列表发布时间
	/**
	 * Paired with groupOrder; nothing here checks that groupName matches an entry in the topic's
	 * groupNames array.
	 */
	private String groupName;
	private String lastModified;// 最后修改时间
	private List<ListItemExpand> listItemExpand;// 文章数据集合
	private int listItemStyleID;//新闻列表显示类型
	/**
	 * An Integer, so sorting entries by it needs a rule for null values; unboxing a null during
	 * comparison throws NullPointerException.
	 */
	private Integer groupOrder;//排序值
	/**
	 * 列表显示类型, 值：图组 ,多图 ,单图,视频
	 */
	private Object imageCount;
	/**
	 * 顶数
	 */
	private Integer clicks;

	/**
	 * 评论数
	 */
	private Integer comments;
	private Integer featureID;//专题id

	public String getNewsource() {
		return newsource;
	}

	public void setNewsource(String newsource) {
		this.newsource = newsource;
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

	/**
	 * Returns the list reference as stored, or null when unset.
	 */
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

	public Integer getComments() {
		return comments;
	}

	public void setComments(Integer comments) {
		this.comments = comments;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(Integer groupOrder) {
		this.groupOrder = groupOrder;
	}

	public String getPublishOn() {
		return publishOn;
	}

	public void setPublishOn(String publishOn) {
		this.publishOn = publishOn;
	}

	/**
	 * Object-typed, so callers check the runtime type before casting.
	 */
	public Object getImageCount() {
		return imageCount;
	}

	public void setImageCount(Object imageCount) {
		this.imageCount = imageCount;
	}

	public Integer getClicks() {
		return clicks;
	}

	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}

	public int getListItemStyleID() {
		return listItemStyleID;
	}

	public void setListItemStyleID(int listItemStyleID) {
		this.listItemStyleID = listItemStyleID;
	}

}
