/*
 * One comment whose fields are all strings: ids, nickname, usericon, favorate, addr, time,
 * replyflag and content, plus c_tel1, nickname1 and content1. Only c_id and favorate have setters,
 * so those are the two fields a caller can change once the bean is filled.
 */
package com.evvarix.jldd.beans;

public class CommentsBean {
	private String comment_id;
	private String c_id;
	private String nickname;
	private String usericon;
	private String favorate;
	private String addr;
	private String time;
	private String replyflag;
	private String content;
	private String c_tel1;
	private String nickname1;
	private String content1;

	public String getComment_id() {
		return comment_id;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getFavorate() {
		return favorate;
	}

	public void setFavorate(String favorate) {
		this.favorate = favorate;
	}

	public String getAddr() {
		return addr;
	}

	public String getTime() {
		return time;
	}

	public String getReplyflag() {
		return replyflag;
	}

	public String getContent() {
		return content;
	}

	public String getC_tel1() {
		return c_tel1;
	}

	public String getNickname1() {
		return nickname1;
	}

	public String getContent1() {
		return content1;
	}
}
