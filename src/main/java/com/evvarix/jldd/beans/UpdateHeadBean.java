/*
 * Pairs an account id with a headData string and only stores both values, without checking or
 * converting them.
 */
package com.evvarix.jldd.beans;

public class UpdateHeadBean {
    private int accountID;
    private String headData;

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public String getHeadData() {
        return headData;
    }

    public void setHeadData(String headData) {
        this.headData = headData;
    }
}
