/*
 * Holds one comment: its own id, the id, user name and text it refers to, its text and time, the
 * author's id and name, a greats count, two place fields and a head image URL. A group number and
 * root flag place it in a thread. Every int starts at 0 and every String at null.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class Comment implements Serializable {


    /**
     * 组ID序号
     */
    private int commentGroupNum;
    /**
     * 是否是根评论
     */
    private boolean isRootRating;

    public int getCommentGroupNum() {
        return commentGroupNum;
    }

    public void setCommentGroupNum(int commentGroupNum) {
        this.commentGroupNum = commentGroupNum;
    }

    public boolean isRootRating() {
        return isRootRating;
    }

    /**
     * The setter drops the "is" prefix, so setRootRating writes isRootRating.
     */
    public void setRootRating(boolean rootRating) {
        isRootRating = rootRating;
    }

    /**
     * 被评论id
     */
    private int forCommentID;

    /**
     * 评论id
     */
    private int commentID;


    public int getForCommentID() {
        return forCommentID;
    }

    public void setForCommentID(int forCommentID) {
        this.forCommentID = forCommentID;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    /**
     * 被评论者 用户名
     */
    private String refUserName;
    /**
     * No field comment here; this is the text stored alongside refUserName, null until set.
     */
    private String refContext;

    public String getRefUserName() {
        return refUserName;
    }

    public void setRefUserName(String refUserName) {
        this.refUserName = refUserName;
    }

    public String getRefContext() {
        return refContext;
    }

    public void setRefContext(String refContext) {
        this.refContext = refContext;
    }

    /**
     * 评论内容
     */
    private String context;

    /**
     * 评论时间
     */
    private String publishDateTime;

    /**
     * 评论者
     */
    private int criticsID;
    /**
     * The author's name is kept apart from criticsID, so setting one never updates the other.
     */
    private String criticsName;
    /**
     * An int left at 0 until set; nothing in this class changes it apart from the setter.
     */
    private int greats;

    /**
     * sendPoint and sendPlace are separate String fields, each null until set.
     */
    private String sendPoint;
    private String  sendPlace;

    /**
     * Stored as a plain string; the class neither checks nor builds it.
     */
    private String headImageUrl;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPublishDateTime() {
        return publishDateTime;
    }

    public void setPublishDateTime(String publishDateTime) {
        this.publishDateTime = publishDateTime;
    }

    public int getCriticsID() {
        return criticsID;
    }

    public void setCriticsID(int criticsID) {
        this.criticsID = criticsID;
    }

    public String getCriticsName() {
        return criticsName;
    }

    public void setCriticsName(String criticsName) {
        this.criticsName = criticsName;
    }

    public int getGreats() {
        return greats;
    }

    public void setGreats(int greats) {
        this.greats = greats;
    }

    public String getSendPoint() {
        return sendPoint;
    }

    public void setSendPoint(String sendPoint) {
        this.sendPoint = sendPoint;
    }

    public String getSendPlace() {
        return sendPlace;
    }

    public void setSendPlace(String sendPlace) {
        this.sendPlace = sendPlace;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }
}
