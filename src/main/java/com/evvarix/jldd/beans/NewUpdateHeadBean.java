/*
 * Holds two strings, c_id and usericon. Each accessor stores or returns its value unchanged, and
 * both fields start as null.
 */
package com.evvarix.jldd.beans;

public class NewUpdateHeadBean {
    private String c_id;
    private String usericon;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }
}
