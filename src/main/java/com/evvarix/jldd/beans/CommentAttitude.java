/*
 * Groups seven int fields for one attitude record: its id, Support, Normal and Against values, and
 * column, info and user ids. Each is 0 until set, and the accessors only read and write them.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class CommentAttitude implements Serializable {

    /**
     * Fields start with capitals while the accessors use camel case, so getSupport returns
     * Support.
     */
    private int AttitudeID;
    private int Support;
    private int Normal;
    private int Against;
    private int ColumnID;
    private int InfoID;
    private int UserID;

    public int getAttitudeID() {
        return AttitudeID;
    }

    public void setAttitudeID(int attitudeID) {
        AttitudeID = attitudeID;
    }

    public int getSupport() {
        return Support;
    }

    public void setSupport(int support) {
        Support = support;
    }

    public int getNormal() {
        return Normal;
    }

    public void setNormal(int normal) {
        Normal = normal;
    }

    public int getAgainst() {
        return Against;
    }

    public void setAgainst(int against) {
        Against = against;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    public int getInfoID() {
        return InfoID;
    }

    public void setInfoID(int infoID) {
        InfoID = infoID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
