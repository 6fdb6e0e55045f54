/*
 * Wraps a parsed article in three nested layers: the outer object holds conclusion and remark
 * beside a Data, Data holds a Model and a list of related items, and Model holds the article's own
 * fields. All three implement Serializable and hold only plain getters and setters. Data and Model
 * are inner classes, not static nested ones, so each Data needs an enclosing NewsTextBean and each
 * Model an enclosing Data, created as bean.new Data() and data.new Model().
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 文章内容解析
 */
public class NewsTextBean implements Serializable {

    /**
     * Nothing here checks this value before data is used, so data can be null whatever conclusion
     * holds.
     */
    private int conclusion;

    /**
     * Returns null until setData runs, so callers should check both levels before chaining
     * getData().getModel().
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getConclusion() {
        return conclusion;
    }

    public void setConclusion(int conclusion) {
        this.conclusion = conclusion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared after the accessors, but still ordinary instance fields of the outer object.
     */
    private Data data;//解析内容
    private String remark;

    /**
     * Non-static, so an instance can exist only with an enclosing NewsTextBean, as in bean.new
     * Data().
     */
    public class Data implements Serializable{

        private List<NewsAboutDataBeans> aboutListItem;//相关链接

        public Model getModel() {
            return model;
        }

        public void setModel(Model model) {
            this.model = model;
        }

        public List<NewsAboutDataBeans> getAboutListItem() {
            return aboutListItem;
        }

        public void setAboutListItem(List<NewsAboutDataBeans> aboutListItem) {
            this.aboutListItem = aboutListItem;
        }

        private Model model;//解析内容

        /**
         * Also non-static, so it is created through a Data instance, as in data.new Model().
         */
        public class Model implements Serializable{
            private String listItemTitle;//文章标题
            private int infoID;//文章id
            private int contentSchemeID;//文章模式id
            private String publishOn;//文章列表发布时间
            private String shareLink;//分享链接
            private String summary;//文章摘要
            private int featureID;//专题id
            private String videoUri;//视频路径
            private String shareImg;//分享图标
            /**
             * Integer rather than int, unlike comments, so an absent value stays null; unboxing
             * it, as in int n = model.getClicks(), throws NullPointerException in that case.
             */
            private Integer clicks;//顶数
            private int comments;//评论数
            private String lastModified;//最后修改时间
            private List<NewsGetDataCollect> dataCollect;//文章数据集合
            /**
             * attitudeAllowed and adAllowed are primitive booleans, so a Model where they were
             * never set reads false for both.
             */
            private boolean attitudeAllowed;
            private boolean adAllowed;

            public boolean isAdAllowed() {
                return adAllowed;
            }

            public void setAdAllowed(boolean adAllowed) {
                this.adAllowed = adAllowed;
            }

            public String getShareImg() {
                return shareImg;
            }

            public String getListItemTitle() {
                return listItemTitle;
            }

            public void setListItemTitle(String listItemTitle) {
                this.listItemTitle = listItemTitle;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setShareImg(String shareImg) {
                this.shareImg = shareImg;
            }

            public int getInfoID() {
                return infoID;
            }

            public void setInfoID(int infoID) {
                this.infoID = infoID;
            }

            public int getContentSchemeID() {
                return contentSchemeID;
            }

            public void setContentSchemeID(int contentSchemeID) {
                this.contentSchemeID = contentSchemeID;
            }

            public boolean isAttitudeAllowed() {
                return attitudeAllowed;
            }

            public void setAttitudeAllowed(boolean attitudeAllowed) {
                this.attitudeAllowed = attitudeAllowed;
            }

            /**
             * Returns the stored list itself, so edits by the caller change this Model; null until
             * set.
             */
            public List<NewsGetDataCollect> getDataCollect() {
                return dataCollect;
            }

            public void setDataCollect(List<NewsGetDataCollect> dataCollect) {
                this.dataCollect = dataCollect;
            }

            public String getPublishOn() {
                return publishOn;
            }

            public void setPublishOn(String publishOn) {
                this.publishOn = publishOn;
            }

            public int getFeatureID() {
                return featureID;
            }

            public void setFeatureID(int featureID) {
                this.featureID = featureID;
            }

            public String getVideoUri() {
                return videoUri;
            }

            public void setVideoUri(String videoUri) {
                this.videoUri = videoUri;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            /**
             * Declared between methods but still a field of Model; null until setKeywords runs.
             */
            private String keywords;

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public String getLastModified() {
                return lastModified;
            }

            public void setLastModified(String lastModified) {
                this.lastModified = lastModified;
            }

            public String getShareLink() {
                return shareLink;
            }

            public void setShareLink(String shareLink) {
                this.shareLink = shareLink;
            }

            public Integer getClicks() {
                return clicks;
            }

            public void setClicks(Integer clicks) {
                this.clicks = clicks;
            }

        }
    }

}
