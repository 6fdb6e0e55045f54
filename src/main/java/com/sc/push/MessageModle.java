/*
 * Holds one push message as Gson maps it from the JSON replies that SocketService reads over UDP.
 * Each annotated field takes the JSON key named in its annotation. SocketService reads the getters
 * to choose between storing and deleting, and to fill a row of the messages table. isReaded has no
 * annotation, so Gson maps it by its field name, and it stays 0 when that key is absent.
 */
package com.sc.push;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息实体类
 */
public class MessageModle {
	/**
	 * SocketService stores a message of type 1 as a new row, and for type 2 deletes every stored
	 * row with the same SignalID.
	 */
	@SerializedName("SignalType")
	private int signalType;
	/**
	 * For type 3, SocketService keeps the message only when the MiniData JSON has contentSchemeID
	 * 1 or 2.
	 */
	@SerializedName("CircleMsgType")
	private int msgType;
	@SerializedName("Priority")
	private int msgPriority;
	@SerializedName("CircleEffect")
	private int circleEffect;
	@SerializedName("SignalID")
	private String signalId; // 消息ID
	/**
	 * This and SendDateTime are strings that DateTools.getmillon_from_time converts before they
	 * are stored.
	 */
	@SerializedName("CreateDateTime")
	private String createTime;// 消息创建时间
	@SerializedName("SendDateTime")
	private String sendTime;// 消息发送时间
	@SerializedName("CircleThumbImg")
	private String circleImgUrl;// 圈子图片url
	/**
	 * Added to the converted send time to get the stored outdate_time.
	 */
	@SerializedName("KeepLive")
	private long aliveTime;
	/**
	 * Expected to be a JSON object string, because SocketService parses it with JSONObject before
	 * storing.
	 */
	@SerializedName("MiniData")
	private String msgModle;
	private int isReaded;

	public int getSignalType() {
		return signalType;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgPriority() {
		return msgPriority;
	}

	public void setMsgPriority(int msgPriority) {
		this.msgPriority = msgPriority;
	}

	public int getCircleEffect() {
		return circleEffect;
	}

	public void setCircleEffect(int circleEffect) {
		this.circleEffect = circleEffect;
	}

	public String getSignalId() {
		return signalId;
	}

	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getCircleImgUrl() {
		return circleImgUrl;
	}

	public void setCircleImgUrl(String circleImgUrl) {
		this.circleImgUrl = circleImgUrl;
	}

	public long getAliveTime() {
		return aliveTime;
	}

	public void setAliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}

	public String getMsgModle() {
		return msgModle;
	}

	public void setMsgModle(String msgModle) {
		this.msgModle = msgModle;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	@Override
	public String toString() {
		return "MessageModle [signalId=" + signalId + ", signalType="
				+ signalType + ", createTime=" + createTime + ", sendTime="
				+ sendTime + ", msgType=" + msgType + ", msgPriority="
				+ msgPriority + ", circleEffect=" + circleEffect
				+ ", circleImgUrl=" + circleImgUrl + ", aliveTime=" + aliveTime
				+ ", msgModle=" + msgModle + ", isReaded=" + isReaded + "]";
	}

}
