/*
 * A result holder with an int conclusion plus a nested aggregate carrying three comment lists:
 * myComment, hotComment and comment.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class CommentGetAggregateResult {
	private int conclusion;
	private CommentAggregate data;

	public int getConclusion() {
		return conclusion;
	}

	public CommentAggregate getData() {
		return data;
	}

	/**
	 * As a static nested class it has no link to an enclosing result instance and can be created
	 * on its own.
	 */
	public static class CommentAggregate {
		private List<Comment> myComment;
		private List<Comment> hotComment;
		private List<Comment> comment;

		public List<Comment> getMyComment() {
			return myComment;
		}

		public List<Comment> getHotComment() {
			return hotComment;
		}

		public List<Comment> getComment() {
			return comment;
		}
	}
}
