/*
 * Holds one video news entry as fifteen String fields (ids, type codes, title, source, image
 * addresses, time, tag, position, counts and a video reference) and renders them all in toString.
 * Every value is a String, counts included, so any arithmetic or sorting needs the caller to parse
 * first. A field that is never set stays null.
 */
package com.evvarix.jldd.beans;

public class VideoNewsListBean {
    /**
     * Counts are kept as text, so compare them only after parsing: lexically "12" sorts before
     * "9".
     */
    private String comment_sum;
    private String news_id;
    private String news_type;
    private String column_id;
    private String title;
    private String info_from;
    private String content_type;
    /**
     * slide_show_img and small_img are independent; setting one does not fill the other.
     */
    private String slide_show_img;
    private String small_img;
    /**
     * Kept as given, with no date format assumed or checked.
     */
    private String time;
    private String news_tag;
    private String news_position;
    /**
     * view_num and info_img_sum are also counts held as text and need parsing in the same way.
     */
    private String view_num;
    private String info_img_sum;
    /**
     * A plain string; nothing here checks that it is a usable address.
     */
    private String info_video;

    public String getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo_from() {
        return info_from;
    }

    public void setInfo_from(String info_from) {
        this.info_from = info_from;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSlide_show_img() {
        return slide_show_img;
    }

    public void setSlide_show_img(String slide_show_img) {
        this.slide_show_img = slide_show_img;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNews_tag() {
        return news_tag;
    }

    public void setNews_tag(String news_tag) {
        this.news_tag = news_tag;
    }

    public String getNews_position() {
        return news_position;
    }

    public void setNews_position(String news_position) {
        this.news_position = news_position;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getInfo_img_sum() {
        return info_img_sum;
    }

    public void setInfo_img_sum(String info_img_sum) {
        this.info_img_sum = info_img_sum;
    }

    public String getInfo_video() {
        return info_video;
    }

    public void setInfo_video(String info_video) {
        this.info_video = info_video;
    }

    @Override
    public String toString() {
        // Output begins with the label VideoNewsBean, the same prefix that VideoNewsBean.toString
        // uses, so the label alone does not tell the two apart in logs. Each value sits in single
        // quotes, and a null field prints as 'null'.
        return "VideoNewsBean{" +
                "comment_sum='" + comment_sum + '\'' +
                ", news_id='" + news_id + '\'' +
                ", news_type='" + news_type + '\'' +
                ", column_id='" + column_id + '\'' +
                ", title='" + title + '\'' +
                ", info_from='" + info_from + '\'' +
                ", content_type='" + content_type + '\'' +
                ", slide_show_img='" + slide_show_img + '\'' +
                ", small_img='" + small_img + '\'' +
                ", time='" + time + '\'' +
                ", news_tag='" + news_tag + '\'' +
                ", news_position='" + news_position + '\'' +
                ", view_num='" + view_num + '\'' +
                ", info_img_sum='" + info_img_sum + '\'' +
                ", info_video='" + info_video + '\'' +
                '}';
    }
}
