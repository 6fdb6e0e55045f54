/*
 * Describes one recommendation slot inside a content module: ad, module and scheme ids, an order
 * number, a mode, a title, a list of ADExpandBeans extensions and an untyped data list.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class ContentSchemeBean implements Serializable{

    private Integer adID;   // 广告ID
    private Integer contentSchemeID; // 内容模块ID
    private Integer adSchemeID;   // 推荐ID
    private float orderNum;  // 序号
    private List<ADExpandBeans> adExpand;   // 扩展
    /**
     * Elements are plain Object, so readers must check and cast each one themselves.
     */
    private List<Object> dataCollect;// 数据扩展
    private Integer adMode; // 推荐模式
    private String adTitle;   // 推荐标题

    /**
     * Leaves every Integer field and both lists null, and orderNum at 0.0f.
     */
    public ContentSchemeBean() {
    }

    /**
     * Takes primitive ints that are boxed into the Integer fields, so ids set here are never null.
     * Both lists are stored as passed, not copied.
     */
    public ContentSchemeBean(int adID, int contentSchemeID, int adSchemeID, float orderNum, List<ADExpandBeans> adExpand, List<Object> dataCollect, int adMode, String adTitle) {
        this.adID = adID;
        this.contentSchemeID = contentSchemeID;
        this.adSchemeID = adSchemeID;
        this.orderNum = orderNum;
        this.adExpand = adExpand;
        this.adMode = adMode;
        this.adTitle = adTitle;
        this.dataCollect = dataCollect;
    }

    /**
     * Returns Integer, so unboxing it after the no-argument constructor throws
     * NullPointerException; adSchemeID, contentSchemeID and adMode behave the same.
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

    public float getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(float orderNum) {
        this.orderNum = orderNum;
    }

    public List<ADExpandBeans> getAdExpand() {
        return adExpand;
    }

    public void setAdExpand(List<ADExpandBeans> adExpand) {
        this.adExpand = adExpand;
    }

    public Integer getAdMode() {
        return adMode;
    }

    public void setAdMode(Integer adMode) {
        this.adMode = adMode;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public List<Object> getDataCollect() {
        return dataCollect;
    }

    public void setDataCollect(List<Object> dataCollect) {
        this.dataCollect = dataCollect;
    }
}
