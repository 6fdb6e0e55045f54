/*
 * Models a comment record with twenty plain fields: its own id, the content and scheme it belongs
 * to, the comment it answers, a group number, a root flag, referenced user name and text, the
 * body, publish time, author id, name and head image URL, the greats and comments counts,
 * sendPoint and sendPlace, the original item's id and summary, and a column type id. Every field
 * has a matching getter and setter that pass values through with no derived state or validation.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论model
 */
public class MyEstimateModel implements Parcelable {

	/**
	 * Ids are ints, so an absent value reads as 0 rather than null.
	 */
	private int commentID;
	private int contentID;
	private int contentSchemeID;
	/**
	 * forCommentID refers to another comment only by its number; no link to that comment object is
	 * held here.
	 */
	private int forCommentID;
	private int commentGroupNum;
	/**
	 * The field is isRootRating; its accessors are isRootRating() and setRootRating(), following
	 * the usual boolean bean naming where the setter drops the is prefix.
	 */
	private boolean isRootRating;
	private String refUserName;
	private String refContext;
	/**
	 * context is a String field, unrelated to android.content.Context.
	 */
	private String context;
	/**
	 * publishDateTime is stored as raw text and is not parsed in this class.
	 */
	private String publishDateTime;
	private int criticsID;
	private String headImageUrl;
	private String criticsName;
	/**
	 * greats and comments are ints with no bounds checks; a negative value is stored as given.
	 */
	private int greats;
	private int comments;
	private String sendPoint;
	private String sendPlace;
	/**
	 * originaltID and originaltsummary keep this spelling; renaming them changes the bean property
	 * names derived from the getters.
	 */
	private int originaltID;
	private String originaltsummary;
	private int columnTypeId;

	public int getContentID() {
		return contentID;
	}

	public void setContentID(int contentID) {
		this.contentID = contentID;
	}

	public int getContentSchemeID() {
		return contentSchemeID;
	}

	public void setContentSchemeID(int contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}

	public int getCommentGroupNum() {
		return commentGroupNum;
	}

	public void setCommentGroupNum(int commentGroupNum) {
		this.commentGroupNum = commentGroupNum;
	}

	public boolean isRootRating() {
		return isRootRating;
	}

	public void setRootRating(boolean isRootRating) {
		// The parameter shadows the field, so this. is what makes the assignment reach the field.
		this.isRootRating = isRootRating;
	}

	public int getForCommentID() {
		return forCommentID;
	}

	public void setForCommentID(int forCommentID) {
		this.forCommentID = forCommentID;
	}

	public int getCommentID() {
		return commentID;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getRefUserName() {
		return refUserName;
	}

	public void setRefUserName(String refUserName) {
		this.refUserName = refUserName;
	}

	public String getRefContext() {
		return refContext;
	}

	public void setRefContext(String refContext) {
		this.refContext = refContext;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPublishDateTime() {
		return publishDateTime;
	}

	public void setPublishDateTime(String publishDateTime) {
		this.publishDateTime = publishDateTime;
	}

	public int getCriticsID() {
		return criticsID;
	}

	public void setCriticsID(int criticsID) {
		this.criticsID = criticsID;
	}

	public String getCriticsName() {
		return criticsName;
	}

	public void setCriticsName(String criticsName) {
		this.criticsName = criticsName;
	}

	public int getGreats() {
		return greats;
	}

	public void setGreats(int greats) {
		this.greats = greats;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public String getSendPoint() {
		return sendPoint;
	}

	public void setSendPoint(String sendPoint) {
		this.sendPoint = sendPoint;
	}

	public String getSendPlace() {
		return sendPlace;
	}

	public void setSendPlace(String sendPlace) {
		this.sendPlace = sendPlace;
	}

	public int getOriginaltID() {
		return originaltID;
	}

	public void setOriginaltID(int originaltID) {
		this.originaltID = originaltID;
	}

	public String getOriginaltsummary() {
		return originaltsummary;
	}

	public void setOriginaltsummary(String originaltsummary) {
		this.originaltsummary = originaltsummary;
	}

	public int getColumnTypeId() {
		return columnTypeId;
	}

	public void setColumnTypeId(int columnTypeId) {
		this.columnTypeId = columnTypeId;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	/**
	 * Returns 0: no file descriptors are among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
