/*
 * One news article's details: an int id, view count and comment count, text title, source, time
 * and content, a share image and URL, a list of InfoImg images and a list of NewNewsListBean
 * items. The time stays as text and is not parsed here, and no method sets a field.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewsDetailInfo {
	private int news_id;
	private String title;
	private String info_from;
	private String time;
	private int view_num;
	private int comment_sum;
	private String content;
	private String share_img;
	private String share_url;
	private List<InfoImg> info_img;
	private List<NewNewsListBean> news_list;

	public int getNews_id() {
		return news_id;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo_from() {
		return info_from;
	}

	public String getTime() {
		return time;
	}

	public int getView_num() {
		return view_num;
	}

	public int getComment_sum() {
		return comment_sum;
	}

	public String getContent() {
		return content;
	}

	public String getShare_img() {
		return share_img;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<InfoImg> getInfo_img() {
		return info_img;
	}

	public List<NewNewsListBean> getNews_list() {
		return news_list;
	}
}
