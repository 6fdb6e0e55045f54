/*
 * Holds the fields of a comment to publish. These cover what the comment targets (content, content
 * scheme and column type IDs), whether it replies to another comment, the quoted name and text, an
 * alias name, the comment text itself, and where it was sent from. Values are stored as given,
 * with no checks between them.
 */
package com.evvarix.jldd.beans;

public class RequestPublishComment {

	/**
	 * 样例 { "ContentID":内容ID, "ContentSchemeID":14141, "ColumnTypeID":1,
	 * "ForCommentID":0, "Context":"评论内容",
	 * "RefUsername":"引用昵称",对应实体中的RefUserName "RefContext":"引用内容",
	 * "VirtualName":"NIKE GroUp", "SendPoint":"发送坐标",
	 * "SendPlace":"当前地址" }
	 */
	private int contentID; // 内容ID
	/**
	 * The sample above uses capitalized keys such as ContentSchemeID, while the fields here are
	 * lower camel case, so the names differ in case from the sample keys.
	 */
	private int contentSchemeID; // 内容类别ID
	private int columnTypeId; // 栏目类别Id
	/**
	 * If left unset, this int stays 0, so a request built without calling setForCommentID counts
	 * as a direct comment rather than a reply.
	 */
	private int forCommentID; // 代表回复,0为直接评论
	private String refUserName; // 引用昵称
	private String refContext; // 引用内容
	private String virtualName; // 马甲名称
	private String context; // 评论内容
	private String sendPoint; // 发送坐标
	private String sendPlace; // 发送地址
	/**
	 * Defaults to false, so the send place is marked hidden unless setSendPlaceVisble(true) is
	 * called. The sendPlace text is still kept when it is marked hidden.
	 */
	private boolean sendPlaceVisble; // 是否显示地址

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

	public int getColumnTypeId() {
		return columnTypeId;
	}

	public void setColumnTypeId(int columnTypeId) {
		this.columnTypeId = columnTypeId;
	}

	public int getForCommentID() {
		return forCommentID;
	}

	public void setForCommentID(int forCommentID) {
		this.forCommentID = forCommentID;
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

	public String getVirtualName() {
		return virtualName;
	}

	public void setVirtualName(String virtualName) {
		this.virtualName = virtualName;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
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

	public boolean isSendPlaceVisble() {
		return sendPlaceVisble;
	}

	public void setSendPlaceVisble(boolean sendPlaceVisble) {
		this.sendPlaceVisble = sendPlaceVisble;
	}

}
