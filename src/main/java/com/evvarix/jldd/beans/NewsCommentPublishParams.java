/*
 * Write-only parameters for posting a comment on a news item: column, news, comment and c_id ids
 * plus the text and an addr. There are no getters, so nothing in this class reads the values back.
 */
package com.evvarix.jldd.beans;

public class NewsCommentPublishParams {
	private String column_id;
	private String news_id;
	private String comment_id;
	private String c_id;
	private String content;
	private String addr;

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
