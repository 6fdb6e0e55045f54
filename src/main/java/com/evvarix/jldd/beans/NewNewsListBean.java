/*
 * Describes one list entry with counts, ids, type codes, a title, a source, image addresses, time,
 * a tag, an ad position and column data. Fields mix ints (news_id, news_type, content_type,
 * news_position, view_num) with Strings, including numeric-looking ones such as comment_sum and
 * info_img_sum. Each field has a getter and setter that pass the value through unchanged. toString
 * prints all seventeen fields.
 */
package com.evvarix.jldd.beans;

public class NewNewsListBean {
    /**
     * comment_sum : 评论总数
     * news_type : 1非在售，2已结束，3在售
     * column_id : 栏目id
     * title : 标题
     * info_from : 发布来源
     * info_video : 是否有视频
     * content_type : 资讯类型
     * slide_show_img : 大图
     * small_img : 小图
     * time : 发布时间
     * news_position : 是否有广告情况
     * view_num : 观看次数
     * info_img_sum : 图片总数
     * column_name : 栏目名称
     * ranking : 车价排行
     */

    private String comment_sum;
    /**
     * news_id is an int, so a missing id reads as 0; it has no entry in the field notes above.
     */
    private int news_id;
    /**
     * Values other than the three listed codes are stored without any check.
     */
    private int news_type;
    private String column_id;
    private String title;
    private String info_from;
    /**
     * info_video is a String rather than a boolean, so callers have to compare it as text.
     */
    private String info_video;
    /**
     * content_type is an int here, unlike the String content_type in NewADBeanData.
     */
    private int content_type;
    private String slide_show_img;
    private String small_img;
    private String time;
    /**
     * news_tag also has no entry in the field notes; it is stored and printed like the other
     * Strings.
     */
    private String news_tag;
    /**
     * news_position is an int whose unset value is 0, so 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int news_position;
    /**
     * view_num is an int while comment_sum is a String, so the two counts need different handling
     * when summed or compared.
     */
    private int view_num;
    private String info_img_sum;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    /**
     * column_name and ranking are declared after their accessors; Java resolves fields regardless
     * of position.
     */
    private String column_name;
    private String ranking;

    public String getInfo_video() {
        return info_video;
    }

    public void setInfo_video(String info_video) {
        this.info_video = info_video;
    }

    public String getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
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

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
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

    public int getNews_position() {
        return news_position;
    }

    public void setNews_position(int news_position) {
        this.news_position = news_position;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getInfo_img_sum() {
        return info_img_sum;
    }

    public void setInfo_img_sum(String info_img_sum) {
        this.info_img_sum = info_img_sum;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not; a null String prints inside
        // the quotes, for example title='null'.
        return "NewNewsListBean{" +
                "comment_sum='" + comment_sum + '\'' +
                ", news_id=" + news_id +
                ", news_type=" + news_type +
                ", column_id='" + column_id + '\'' +
                ", title='" + title + '\'' +
                ", info_from='" + info_from + '\'' +
                ", info_video='" + info_video + '\'' +
                ", content_type=" + content_type +
                ", slide_show_img='" + slide_show_img + '\'' +
                ", small_img='" + small_img + '\'' +
                ", time='" + time + '\'' +
                ", news_tag='" + news_tag + '\'' +
                ", news_position=" + news_position +
                ", view_num=" + view_num +
                ", info_img_sum='" + info_img_sum + '\'' +
                ", column_name='" + column_name + '\'' +
                ", ranking='" + ranking + '\'' +
                '}';
    }
}
