/*
 * Holds one entry of Strings: an image address, ids t_id, com_id and news_id, a content type,
 * t_name, a timestamp, a car name, two prices, a thumbnail image and trader_type. Every accessor
 * stores or returns its field unchanged; no value is parsed or validated.
 */
package com.evvarix.jldd.beans;

public class NewADBeanData {

    /**
     * All fields are Strings, so numeric values such as dd_price and original_price must be parsed
     * before comparing; compared as text, "100" sorts before "99" because '1' is lower than '9'.
     */
    private String ad_img;
    private String t_id;
    private String com_id;
    private String news_id;
    private String content_type;
    private String t_name;
    private String timestamp;
    private String car_name;
    private String dd_price;
    private String original_price;
    private String thumbnail_img;

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDd_price() {
        return dd_price;
    }

    public void setDd_price(String dd_price) {
        this.dd_price = dd_price;
    }

    /**
     * trader_type is declared between accessors; its position has no effect on behaviour.
     */
    private String trader_type;

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getTrader_type() {
        return trader_type;
    }

    public void setTrader_type(String trader_type) {
        this.trader_type = trader_type;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }


    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    @Override
    public String toString() {
        // Prints only ad_img, trader_type, t_id, com_id, news_id and content_type, leaving out
        // t_name, timestamp, car_name, dd_price, original_price and thumbnail_img. Only ad_img is
        // quoted, so output looks like ad_img='x', trader_type=null.
        return "NewADBeanData{" +
                "ad_img='" + ad_img + '\'' +
                ", trader_type=" + trader_type +
                ", t_id=" + t_id +
                ", com_id=" + com_id +
                ", news_id=" + news_id +
                ", content_type=" + content_type +
                '}';
    }
}
