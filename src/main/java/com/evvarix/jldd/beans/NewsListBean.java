/*
 * Carries one list entry as mutable fields, each with a getter that returns the stored value and a
 * setter that overwrites it with no check or conversion. Article fields and ad fields sit side by
 * side in one object, so a single list can hold both kinds and callers read whichever fields
 * apply. No constructor is declared, so a new instance starts with every int at 0, fixedOrder at
 * 0.0, orderNum at 0.0f, and every string, list and imageCount at null.
 */
package com.evvarix.jldd.beans;

import java.util.List;

/**
 * 新闻bean
 */
public class NewsListBean {

    /**
     * 新闻id
     */
    private int infoID;

    /**
     * Stored as a double, unlike groupNum (an int) and orderNum (a float), so it keeps fractional
     * values at double precision; an instance where it was never set reads 0.0.
     */
    private double fixedOrder;

    /**
     * 父类列表内容的模式表格标识
     */
    private int listItemSchemeID;

    /**
     * 父类类型展示模式
     */
    private int listItemStyleID;

    /**
     * 新闻标题
     */
    private String listItemTitle;

    /**
     * 新闻摘要
     */
    private String adDes;

    /**
     * 新闻列表发布时间
     */
    private String createDateTime;

    /**
     * 列表页图片，存储时为相对路径，客户端使用时要拼接全路径
     */
    private String listImgPath;

    /**
     * 内容正文图片
     */
    private String contentImgPaht;

    /**
     * 列表显示类型, 值：图组 ,多图 ,单图,视频
     */
    private Object imageCount;

    /**
     * 设置图片属性，默认按3:2的比例，显示图片
     */
    private int isSetup;

    /**
     * 浏览量
     */
    private int counter;

    /**
     * 展示模式PositionIndex
     */
    private String positionIndex;

    /**
     * Kept as an int rather than a boolean, so any value a caller sets is stored as given, and an
     * unset instance reads 0.
     */
    private int auditPlease;

    /**
     * 顶数
     */
    private int clicks;

    /**
     * 转赞阈值
     */
    private int threshold;

    /**
     * 排序值
     */
    private int groupNum;

    /**
     * 评论数
     */
    private int comments;

    /**
     * 栏目id
     */
    private int columnId;

    /**
     * 专题id
     */
    private int featureID;

    /**
     * 发布时间
     */
    private String publishOn;

    /**
     * 上次修改时间
     */
    private String lastModified;

    /**
     * 操作列表项中的扩展属性数据
     */
    private List<ListItemExpand> listItemExpand;

    /**
     * 来源类型
     */
    private String newsource;

    /**
     * 页面站位属性
     */
    private int position;

    /**
     * 广告id
     */
    private int adID;

    /**
     * 广告排序id
     */
    private int adSchemeID;

    /**
     * 广告内容类型
     */
    private int contentSchemeID;

    /**
     * 到期时间
     */
    private String expiredTime;

    /**
     * 可用时间
     */
    private int available;

    /**
     * 操作广告中的扩展属性数据
     */
    private List<ADExpandBeans> adExpand;

    /**
     * 广告数据
     */
    private List<ADContentBeans> dataCollect;

    /**
     * 广告显示类型
     */
    private int adMode;

    /**
     * 广告Title
     */
    private String adTitle;

    /**
     * 是否来自审核未通过
     */
    private int isReject;

    /**
     * 审核未通过原因
     */
    private String rejectDes;

    /**
     * Separate from expiredTime, which is a string; nothing here derives one from the other, so a
     * caller that changes the expiry must set both itself.
     */
    private int expired;

    /**
     * 是否绑定键值
     */
    private int bindKey;

    /**
     * 视频图标位置属性
     */
    private String videoUri;

    /**
     * A float holds only about seven significant digits: 16777217 cannot be represented and is
     * stored as 16777216, so large order values lose their last digits.
     */
    private float orderNum;

    /**
     * Independent of listImgPath and contentImgPaht; no getter falls back from one image field to
     * another, so an unset cover reads null even when the other paths are filled.
     */
    private String coverImg;

    public int getBindKey() {
        return bindKey;
    }

    public void setBindKey(int bindKey) {
        this.bindKey = bindKey;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getNewsource() {
        return newsource;
    }

    public void setNewsource(String newsource) {
        this.newsource = newsource;
    }

    /**
     * Ad ids and infoID all default to 0, so a 0 read here cannot tell an unset id from one that
     * was set to 0.
     */
    public int getAdID() {
        return adID;
    }

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public int getContentSchemeID() {
        return contentSchemeID;
    }

    public void setContentSchemeID(int contentSchemeID) {
        this.contentSchemeID = contentSchemeID;
    }

    public int getAdSchemeID() {
        return adSchemeID;
    }

    public void setAdSchemeID(int adSchemeID) {
        this.adSchemeID = adSchemeID;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * Like createDateTime, lastModified and expiredTime, this time is kept as text and never
     * parsed here; comparing two values as strings is lexical, which matches time order only when
     * both use the same fixed-width format.
     */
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

    /**
     * Returns the path exactly as set; no base address is prepended here, so the joining described
     * on the field must happen where the value is used.
     */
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

    /**
     * No link between isReject and rejectDes is enforced: either can be set without the other, and
     * rejectDes stays null until set.
     */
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

    /**
     * threshold, clicks and counter are stored independently, and nothing in this class compares
     * one against another.
     */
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


    public float getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(float orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; it is null until setAdExpand is called.
     */
    public List<ADExpandBeans> getAdExpand() {
        return adExpand;
    }

    public void setAdExpand(List<ADExpandBeans> adExpand) {
        this.adExpand = adExpand;
    }

    /**
     * Also null until set, so loop over it only after a null check.
     */
    public List<ADContentBeans> getDataCollect() {
        return dataCollect;
    }

    public void setDataCollect(List<ADContentBeans> dataCollect) {
        this.dataCollect = dataCollect;
    }

    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public int getInfoID() {
        return infoID;
    }

    public void setInfoID(int infoID) {
        this.infoID = infoID;
    }

    public int getListItemSchemeID() {
        return listItemSchemeID;
    }

    public void setListItemSchemeID(int listItemSchemeID) {
        this.listItemSchemeID = listItemSchemeID;
    }

    public String getListItemTitle() {
        return listItemTitle;
    }

    public void setListItemTitle(String listItemTitle) {
        this.listItemTitle = listItemTitle;
    }

    /**
     * Same sharing rule as getAdExpand: the live list, or null when unset.
     */
    public List<ListItemExpand> getListItemExpand() {
        return listItemExpand;
    }

    public void setListItemExpand(List<ListItemExpand> listItemExpand) {
        this.listItemExpand = listItemExpand;
    }

    public int getFeatureID() {
        return featureID;
    }

    public void setFeatureID(int featureID) {
        this.featureID = featureID;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * Typed as Object, so the setter accepts any value and callers must check the runtime type
     * before casting; a wrong cast fails with ClassCastException.
     */
    public Object getImageCount() {
        return imageCount;
    }

    public void setImageCount(Object imageCount) {
        this.imageCount = imageCount;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getListItemStyleID() {
        return listItemStyleID;
    }

    public void setListItemStyleID(int listItemStyleID) {
        this.listItemStyleID = listItemStyleID;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * position is an int while positionIndex is a string; the two are set separately and never
     * derived from one another.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getFixedOrder() {
        return fixedOrder;
    }

    public void setFixedOrder(double fixedOrder) {
        this.fixedOrder = fixedOrder;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(String positionIndex) {
        this.positionIndex = positionIndex;
    }


}
