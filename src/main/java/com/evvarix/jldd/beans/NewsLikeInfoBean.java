/*
 * Carries three string ids (news, column and c_id) as plain fields with pass-through accessors.
 * Each starts as null, and nothing here validates them.
 */
package com.evvarix.jldd.beans;

public class NewsLikeInfoBean {

    private String news_id;
    private String column_id;
    private String c_id;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
