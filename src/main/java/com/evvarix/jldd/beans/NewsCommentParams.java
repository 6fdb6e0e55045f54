/*
 * Holds the inputs for one comment query: a column id, a news id, an ordering choice stored as
 * time_and_heat, and a page number. All four are strings with pass-through accessors.
 */
package com.evvarix.jldd.beans;

public class NewsCommentParams {
    private String column_id;
    private String news_id;
    private String time_and_heat;//时间和热度
    /**
     * Because the page number is a string, moving to the next page means parsing first: "2"
     * becomes 2, adding 1 gives 3, and that is stored back as "3".
     */
    private String pagenum;//页数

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

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getTime_and_heat() {
        return time_and_heat;
    }

    public void setTime_and_heat(String time_and_heat) {
        this.time_and_heat = time_and_heat;
    }
}
