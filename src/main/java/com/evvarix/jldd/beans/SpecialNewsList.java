/*
 * Names one special-topic group and holds its focus news items as NewNewsListBean entries.
 */
package com.evvarix.jldd.beans;

import java.util.List;

/**
 * 专题新闻列表
 */

public class SpecialNewsList {


    private String special_name;
    private List<NewNewsListBean> focus_news;

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public List<NewNewsListBean> getFocus_news() {
        return focus_news;
    }

    public void setFocus_news(List<NewNewsListBean> focus_news) {
        this.focus_news = focus_news;
    }

    @Override
    public String toString() {
        // For a group named A with no list, this prints SpecialNewsList{special_name='A',
        // focus_news=null}.
        return "SpecialNewsList{" +
                "special_name='" + special_name + '\'' +
                ", focus_news=" + focus_news +
                '}';
    }
}
