/*
 * Holds a special topic's summary headline, summary text, top image and column image, plus the
 * list of SpecialNewsList groups under it. toString prints all five.
 */
package com.evvarix.jldd.beans;

import java.util.List;

/**
 * 专题新闻data
 */

public class SpecialNewsData {
    private String abstract_top;
    private String abstract_content;
    private String top_img;
    private String column_img;

    public List<SpecialNewsList> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<SpecialNewsList> news_list) {
        this.news_list = news_list;
    }

    private List<SpecialNewsList> news_list;

    public String getAbstract_top() {
        return abstract_top;
    }

    public void setAbstract_top(String abstract_top) {
        this.abstract_top = abstract_top;
    }

    public String getAbstract_content() {
        return abstract_content;
    }

    public void setAbstract_content(String abstract_content) {
        this.abstract_content = abstract_content;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getColumn_img() {
        return column_img;
    }

    public void setColumn_img(String column_img) {
        this.column_img = column_img;
    }

    @Override
    public String toString() {
        // Labels news_list as specialNewsList in the output, so logs show that name rather than
        // the field's own. A null list prints as specialNewsList=null, and a non-null list prints
        // through its own toString.
        return "SpecialNewsData{" +
                "abstract_top='" + abstract_top + '\'' +
                ", abstract_content='" + abstract_content + '\'' +
                ", top_img='" + top_img + '\'' +
                ", column_img='" + column_img + '\'' +
                ", specialNewsList=" + news_list +
                '}';
    }
}
