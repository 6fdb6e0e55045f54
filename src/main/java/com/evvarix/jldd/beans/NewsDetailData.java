/*
 * Joins a news body (NewsDetailInfo) with an advertisement (NewsADInfo), each reached through its
 * own accessor pair.
 */
package com.evvarix.jldd.beans;

public class NewsDetailData {
	
	private NewsDetailInfo news_info;
	
	private NewsADInfo ad_info;

	public NewsDetailInfo getNews_info() {
		return news_info;
	}
	public void setNews_info(NewsDetailInfo news_info) {
		this.news_info = news_info;
	}
	public NewsADInfo getAd_info() {
		return ad_info;
	}
	public void setAd_info(NewsADInfo ad_info) {
		this.ad_info = ad_info;
	}
	
	/**
	 * String concatenation calls each part's toString, or prints null when that part was never
	 * set.
	 */
	@Override
	public String toString() {
		return "NewsDetailData{" +
				"news_info=" + news_info +
				", ad_info=" + ad_info +
				'}';
	}
}
