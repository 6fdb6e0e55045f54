/*
 * Bundles two status strings, a list of NewNewsListBean entries and a list of NewNewADBeanData
 * ads. Each field is passed through its accessors unchanged, and both lists stay null until set.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewNewsListDataBean {
    /**
     * status_refresh : 1：刷光最新信息，0：还有
     * time_status : 1：直接刷新，0：刷过按钮
     */

    private String status_refresh;
    /**
     * time_status and status_refresh are Strings, so a check for 1 must compare text, as in
     * "1".equals(getTime_status()), not an int.
     */
    private String time_status;
    private List<NewNewsListBean> news_list;
    private List<NewNewADBeanData> ad_list;

    public List<NewNewADBeanData> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<NewNewADBeanData> ad_list) {
        this.ad_list = ad_list;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getStatus_refresh() {
        return status_refresh;
    }

    public void setStatus_refresh(String status_refresh) {
        this.status_refresh = status_refresh;
    }

    public List<NewNewsListBean> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewNewsListBean> news_list) {
        this.news_list = news_list;
    }

    @Override
    public String toString() {
        // Prints only news_list, each element through NewNewsListBean.toString; status_refresh,
        // time_status and ad_list are left out.
        return "NewNewsListDataBean{" +
                "news_list=" + news_list +
                '}';
    }
}
