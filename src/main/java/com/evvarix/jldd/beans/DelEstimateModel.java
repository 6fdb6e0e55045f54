/*
 * Holds three int ids for one deletion entry, each 0 until set.
 */
package com.evvarix.jldd.beans;

public class DelEstimateModel {
	private int deleteCommentID;
	private int aboutOriginaltID;
	private int columnTypeId;

	public int getDeleteCommentID() {
		return deleteCommentID;
	}

	public void setDeleteCommentID(int deleteCommentID) {
		this.deleteCommentID = deleteCommentID;
	}

	public int getAboutOriginaltID() {
		return aboutOriginaltID;
	}

	public void setAboutOriginaltID(int aboutOriginaltID) {
		this.aboutOriginaltID = aboutOriginaltID;
	}

	public int getColumnTypeId() {
		return columnTypeId;
	}

	public void setColumnTypeId(int columnTypeId) {
		this.columnTypeId = columnTypeId;
	}

	/**
	 * Prints all three fields; for example, ids 5, 12 and 3 give "DelEstimateModel
	 * [deleteCommentID=5, aboutOriginaltID=12, columnTypeId=3]", and unset fields show as 0.
	 */
	@Override
	public String toString() {
		return "DelEstimateModel [deleteCommentID=" + deleteCommentID + ", aboutOriginaltID=" + aboutOriginaltID + ", columnTypeId=" + columnTypeId + "]";
	}
}
