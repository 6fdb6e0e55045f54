/*
 * One shop comment: nickname, rank and timestamp all kept as text, the comment content, and a list
 * of image addresses as strings; read-only here.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ShopCommentsBean {
	private String nickname;
	private String rank;
	private String content;
	private String timestamp;
	private List<String> img;

	public String getNickname() {
		return nickname;
	}

	public String getRank() {
		return rank;
	}

	public String getContent() {
		return content;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public List<String> getImg() {
		return img;
	}
}
