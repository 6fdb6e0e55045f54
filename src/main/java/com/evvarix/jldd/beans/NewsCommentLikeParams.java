/*
 * Bundles four string ids into one parameter object: column, news, c_id and comment. Accessors
 * store and return them unchanged.
 */
package com.evvarix.jldd.beans;

public class NewsCommentLikeParams {
    private String column_id;
    private String news_id;//帖子ID
    private String c_id;
    /**
     * Null until set. Nothing in this class checks that any of the four ids is present.
     */
    private String comment_id;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
