/*
 * Holds every field of one ad record as a plain serializable bean: ids, title, time strings,
 * status flags kept as 0/1 ints, image paths, ordering values, placement fields and two nested
 * lists of extension items and content items. Nothing is computed; each getter returns the stored
 * field and each setter replaces it. Times are kept as strings and no format is checked here. Java
 * serialization of an instance succeeds only if both lists and their elements are serializable as
 * well.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 广告数据实体类
 */
public class ADDataBeans implements Serializable{
	/** 广告ID */
	private Integer adID;
	/** 广告内容方案ID */
	private Integer contentSchemeID;
	/** 广告方案ID */
	private Integer adSchemeID;
	/** 广告标题 */
	private String adTitle;
	/**广告发布时间*/
	private String publishOn;
	/** 创建时间 */
	private String createDateTime;
	/** 过期时间 */
	private String expiredTime;
	/** 可用标识，0，禁止，1，可用 */
	private int available;
	/** 广告描述 */
	private String adDes;
	/** 列表图地址 */
	private String listImgPath;
	/** 审核请求标识，0，不是，1，是 */
	private int auditPlease;
	/** 审核拒绝标识，0，无拒绝，1，本人拒绝 */
	private int isReject;
	/** 拒绝理由描述 */
	private String rejectDes;
	/** 是否过期，0，正常，1，过期 */
	private int expired;
	/** 广告使用标识，0，未使用，1，已使用 */
	private int counter;
	/** 使用阈值 */
	private int threshold;
	/** 是否关注，0，正常过滤，1，种子用户 */
	private int isSetup;
	/** 广告主图 */
	private String contentImgPaht;
	/** 广告次序号 */
	private float orderNum;
	/** 扩展图标集合 */
	private List<ADExpandBeans> adExpand;

	/** 数据列表 */
	private List<ADContentBeans> dataCollect;
	/**广告模式：0是对话框模式  1是搜索窗模式*/
	private Integer adMode;
	/**
	 * Kept as a string, not a number; the class neither compares nor parses it.
	 */
	private String lastModified;//标示广告内容方案ID是否发生改变
	/**
	 * Primitive int, so an unset value reads as 0 rather than null.
	 */
	private int bindKey;//标识该广告位关联业务
	
	/**标识广告位叫什么来，枚举型字符串*/
	private String positionIndex;
	/**广告位上广告展示顺序*/
	private float fixedOrder;
	/**标识是搜索窗还是特殊对话框，0，搜索窗，1，不规则图，2，中间图，3，底部图*/
	private int position;
	/**
	 * The three ids are Integer, so an unset id returns null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	public Integer getAdID() {
		return adID;
	}
	public void setAdID(Integer adID) {
		this.adID = adID;
	}
	public Integer getContentSchemeID() {
		return contentSchemeID;
	}
	public void setContentSchemeID(Integer contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}
	public Integer getAdSchemeID() {
		return adSchemeID;
	}
	public void setAdSchemeID(Integer adSchemeID) {
		this.adSchemeID = adSchemeID;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public String getPublishOn() {
		return publishOn;
	}
	public void setPublishOn(String publishOn) {
		this.publishOn = publishOn;
	}
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getExpiredTime() {
		return expiredTime;
	}
	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}
	/**
	 * Like the other int flags, this is not range-checked; any int can be stored, and an unset
	 * flag reads as 0.
	 */
	public int getAvailable() {
		return available;
	}
	public void setAvailable(int available) {
		this.available = available;
	}
	public String getAdDes() {
		return adDes;
	}
	public void setAdDes(String adDes) {
		this.adDes = adDes;
	}
	public String getListImgPath() {
		return listImgPath;
	}
	public void setListImgPath(String listImgPath) {
		this.listImgPath = listImgPath;
	}
	public int getAuditPlease() {
		return auditPlease;
	}
	public void setAuditPlease(int auditPlease) {
		this.auditPlease = auditPlease;
	}
	public int getIsReject() {
		return isReject;
	}
	public void setIsReject(int isReject) {
		this.isReject = isReject;
	}
	public String getRejectDes() {
		return rejectDes;
	}
	public void setRejectDes(String rejectDes) {
		this.rejectDes = rejectDes;
	}
	public int getExpired() {
		return expired;
	}
	public void setExpired(int expired) {
		this.expired = expired;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public int getThreshold() {
		return threshold;
	}
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	public int getIsSetup() {
		return isSetup;
	}
	public void setIsSetup(int isSetup) {
		this.isSetup = isSetup;
	}
	public String getContentImgPaht() {
		return contentImgPaht;
	}
	public void setContentImgPaht(String contentImgPaht) {
		this.contentImgPaht = contentImgPaht;
	}
	/**
	 * A float, so an order value such as 1.5 can sit between whole numbers; nothing in this class
	 * compares it.
	 */
	public float getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(float orderNum) {
		this.orderNum = orderNum;
	}
	/**
	 * Returns the list reference itself, not a copy; edits through it change this bean, and it is
	 * null until set.
	 */
	public List<ADExpandBeans> getAdExpand() {
		return adExpand;
	}
	public void setAdExpand(List<ADExpandBeans> adExpand) {
		this.adExpand = adExpand;
	}

	public List<ADContentBeans> getDataCollect() {
		return dataCollect;
	}
	public void setDataCollect(List<ADContentBeans> dataCollect) {
		this.dataCollect = dataCollect;
	}

	/**
	 * Integer, not int, so callers must handle null before treating it as 0 or 1.
	 */
	public Integer getAdMode() {
		return adMode;
	}
	public void setAdMode(Integer adMode) {
		this.adMode = adMode;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public int getBindKey() {
		return bindKey;
	}
	public void setBindKey(int bindKey) {
		this.bindKey = bindKey;
	}
	/**
	 * Stored as given; values outside the codes listed on the field are not rejected.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * Float like orderNum; the two order values are separate fields and neither is derived from
	 * the other.
	 */
	public float getFixedOrder() {
		return fixedOrder;
	}
	public void setFixedOrder(float fixedOrder) {
		this.fixedOrder = fixedOrder;
	}
	public String getPositionIndex() {
		return positionIndex;
	}
	public void setPositionIndex(String positionIndex) {
		this.positionIndex = positionIndex;
	}
}
