/*
 * Comment list envelope: an int status, a message, an int comment_sum and the comments as a list
 * of CommentsBean; comment_sum is its own field, not derived from the list size.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewsCommentBean {
	private int status;
	private String msg;
	private int comment_sum;
	private List<CommentsBean> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public int getComment_sum() {
		return comment_sum;
	}

	public List<CommentsBean> getData() {
		return data;
	}
}
