/*
 * Describes one channel: ids, name, order number, boolean flags, type and change strings. Several
 * fields are public and also have accessors, so both paths read the same storage.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

/**
 * 频道
 */
public class CityColumnItem implements Serializable{

    private Integer columnID;// 频道id
    private Integer stationID;// 分站id
    public String columnName;// 频道名称
    public double orderNum;// 频道序号
    public boolean fixedOrder;// 是否可移动顺序
    private Integer  variableStatus;   //  列表用于区分我的频道和所有频道
    public boolean isDefault;// 是否需要默认显示
    public boolean commend;// 是否推荐

    public Integer columnTypeID;// 频道类别
    public Integer getVariableStatus() {
        return variableStatus;
    }

    public void setVariableStatus(Integer variableStatus) {
        this.variableStatus = variableStatus;
    }

    public String lastModified;// 频道信息最后修改时间

    public String Typed;// 频道属性
    public String change;// 是否改变

    /**
     * Leaves every field at its default: null for the Integer and String fields, false for the
     * booleans and 0.0 for orderNum.
     */
    public CityColumnItem() {
    }

    /**
     * Fills only id, name, status and Typed. Station id, order, flags, type id, lastModified and
     * change keep their defaults.
     */
    public CityColumnItem(Integer columnID,  String columnName, Integer variableStatus ,String Typed) {
        this.columnID = columnID;
        this.columnName = columnName;
        this.variableStatus = variableStatus;
        this.Typed = Typed;
    }

    /**
     * Returns Integer, so unboxing it into an int throws NullPointerException when the id was
     * never set; the same holds for the other Integer getters.
     */
    public Integer getColumnID() {
        return columnID;
    }

    public void setColumnID(Integer columnID) {
        this.columnID = columnID;
    }

    public Integer getStationID() {
        return stationID;
    }

    public void setStationID(Integer stationID) {
        this.stationID = stationID;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public double getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(double orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isFixedOrder() {
        return fixedOrder;
    }

    public void setFixedOrder(boolean fixedOrder) {
        this.fixedOrder = fixedOrder;
    }

    /**
     * Follows the boolean accessor pattern, so the matching setter is setDefault and the getter
     * shares its name with the isDefault field.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isCommend() {
        return commend;
    }

    public void setCommend(boolean commend) {
        this.commend = commend;
    }

    public Integer getColumnTypeID() {
        return columnTypeID;
    }

    public void setColumnTypeID(Integer columnTypeID) {
        this.columnTypeID = columnTypeID;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getTyped() {
        return Typed;
    }

    public void setTyped(String typed) {
        Typed = typed;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }
}
