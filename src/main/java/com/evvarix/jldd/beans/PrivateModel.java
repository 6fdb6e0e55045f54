/*
 * Holds device and user binding settings as plain fields with getters and setters. The
 * quiet-period bounds are strings here, while PushInitialiseSetMode keeps quietBegin and turnState
 * as ints, so copying between the two needs conversion. turnState narrows from long to int by a
 * cast that drops the high bits: (int) 4294967297L gives 1.
 */
package com.evvarix.jldd.beans;

/**
 * 设备信息与用户绑定
 *
 */
public class PrivateModel {

	private String tokenCode;//consum码
    private int userID;// 用户ID
    private int machineType;//设备类型
    private String quietBegin;//免打扰开始时间
    /**
     * A primitive boolean, so an unset instance reads false.
     */
    private boolean  quietState;//  Boolean为true为开,false为将
    private String quietEnd;//免打扰结束时间
    private long turnState;

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }


    public String getQuietBegin() {
        return quietBegin;
    }

    public void setQuietBegin(String quietBegin) {
        this.quietBegin = quietBegin;
    }

    public boolean isQuietState() {
        return quietState;
    }

    public void setQuietState(boolean quietState) {
        this.quietState = quietState;
    }

    public String getQuietEnd() {
        return quietEnd;
    }

    public void setQuietEnd(String quietEnd) {
        this.quietEnd = quietEnd;
    }

    public long getTurnState() {
        return turnState;
    }

    public void setTurnState(long turnState) {
        this.turnState = turnState;
    }
}
