/*
 * Groups a topic id, an array of group names, a list of extension data and a list of topic
 * articles into one serializable holder with plain getters and setters.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 专题
 */
public class NewsTopic implements Serializable {
	
	private int topicID;

	private String[] groupNames;
	
	/**
	 * 操作专题中的扩展属性数据
	 */
	private List<NewsTopicExpand> topicExpand;

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public List<NewsTopicExpand> getTopicExpand() {
		return topicExpand;
	}

	public void setTopicExpand(List<NewsTopicExpand> topicExpand) {
		this.topicExpand = topicExpand;
	}

	/**
	 * Returns the array itself, so writing into it changes this object's names; it is null until
	 * set.
	 */
	public String[] getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(String[] groupNames) {
		this.groupNames = groupNames;
	}

	public List<NewsTopicInfo> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<NewsTopicInfo> topicList) {
		this.topicList = topicList;
	}

	/**
	 * 专题文章
	 */
	private List<NewsTopicInfo> topicList;

}
