/*
 * Holds one advertisement record entirely as strings: an image reference with its width and
 * height, trader and shop details, linked ids, a car name, two prices and a timestamp. Accessors
 * pass values through unchanged. toString lists twelve of the fields and leaves out trader_name,
 * ad_img_width and ad_img_height, so those three never appear in its output.
 */
package com.evvarix.jldd.beans;

public class NewsADInfo {
	
	private String ad_img;//图片地址
	private String trader_type;//商家类型
	private String t_id;
	private String com_id;
	private String news_id;
	private String ad_type;
	private String t_name;//店铺名称
	private String thumbnail_img;//车身图
	private String timestamp;//时间戳
	/**
	 * The prices and the timestamp are strings, so the caller must parse them before doing any
	 * arithmetic or numeric comparison.
	 */
	private String original_price;//指导价
	private String dd_price;//滴滴价
	private String car_name;//车型
	private String trader_name;// 品牌名称
	/**
	 * Width and height are strings as well and must be parsed before use as numbers. For example,
	 * parsing 750 and 300 gives an aspect ratio of 750/300 = 2.5.
	 */
	private String ad_img_width,ad_img_height;
	
	public String getAd_img_height() {
		return ad_img_height;
	}
	public void setAd_img_height(String ad_img_height) {
		this.ad_img_height = ad_img_height;
	}
	public String getAd_img_width() {
		return ad_img_width;
	}
	public void setAd_img_width(String ad_img_width) {
		this.ad_img_width = ad_img_width;
	}
	public String getTrader_name() {
		return trader_name;
	}
	public void setTrader_name(String trader_name) {
		this.trader_name = trader_name;
	}
	public String getAd_img() {
		return ad_img;
	}
	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}
	public String getTrader_type() {
		return trader_type;
	}
	public void setTrader_type(String trader_type) {
		this.trader_type = trader_type;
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
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getT_name() {
		return t_name;
	}
	public void setT_name(String t_name) {
		this.t_name = t_name;
	}
	public String getThumbnail_img() {
		return thumbnail_img;
	}
	public void setThumbnail_img(String thumbnail_img) {
		this.thumbnail_img = thumbnail_img;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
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
	public String getCar_name() {
		return car_name;
	}
	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}
	/**
	 * Builds a one-line form with each value wrapped in single quotes. A null field prints as the
	 * text null inside the quotes, for example ad_img='null', so an empty string and an unset
	 * field look different.
	 */
	@Override
	public String toString() {
		return "NewsADInfo{" +
				"ad_img='" + ad_img + '\'' +
				", trader_type='" + trader_type + '\'' +
				", t_id='" + t_id + '\'' +
				", com_id='" + com_id + '\'' +
				", news_id='" + news_id + '\'' +
				", ad_type='" + ad_type + '\'' +
				", t_name='" + t_name + '\'' +
				", thumbnail_img='" + thumbnail_img + '\'' +
				", timestamp='" + timestamp + '\'' +
				", original_price='" + original_price + '\'' +
				", dd_price='" + dd_price + '\'' +
				", car_name='" + car_name + '\'' +
				'}';
	}
}
