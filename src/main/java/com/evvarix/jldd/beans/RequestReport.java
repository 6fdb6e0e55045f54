/*
 * Carries the data for reporting a comment or reply: the comment's ID, the reported user's ID, the
 * news item's ID, a city ID, and free-text content and reason. All fields are plain values with
 * getters and setters and no checks.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class RequestReport implements Serializable {

	/**
	 * The four IDs are ints, so any ID left unset reads back as 0 rather than null.
	 */
	private int commentID; // 评论\回复ID
	private String reportContent; // 举报内容
	private int reportUserID; // 被举报人ID
	private int criticsID; // 新闻信息ID
	private int cityID; // 城市ID
	private String reportReason; // 举报原因

	public int getCommentID() {
		return commentID;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public int getReportUserID() {
		return reportUserID;
	}

	public void setReportUserID(int reportUserID) {
		this.reportUserID = reportUserID;
	}

	public int getCriticsID() {
		return criticsID;
	}

	public void setCriticsID(int criticsID) {
		this.criticsID = criticsID;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getReportReason() {
		return reportReason;
	}

	public void setReportReason(String reportReason) {
		this.reportReason = reportReason;
	}

}
