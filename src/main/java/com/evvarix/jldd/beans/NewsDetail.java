/*
 * Pairs an int status with a NewsDetailData payload. toString nests the payload's own toString
 * output.
 */
package com.evvarix.jldd.beans;

public class NewsDetail {
	private int status;
	private NewsDetailData data;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public NewsDetailData getData() {
		return data;
	}
	public void setData(NewsDetailData data) {
		this.data = data;
	}
	/**
	 * status is an int but is printed inside quotes, for example status='0', while data is printed
	 * without quotes.
	 */
	@Override
	public String toString() {
		return "NewsDetail{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
