/*
 * Holds a page of CardBagModel items with status, page number and message, and extends the
 * BaseResponse in com.evvarix.jldd.net, not the one in this package.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class CardBagBeans extends com.evvarix.jldd.net.BaseResponse {

	/**
	 * 数据列表
	 */
	private List<CardBagModel> data;
	/**
	 * 状态
	 */
	private int status;

	private String pagenum;

	private String msg;

	public List<CardBagModel> getData() {
		return data;
	}

	public void setData(List<CardBagModel> data) {
		this.data = data;
	}

	/**
	 * status is declared here, apart from any state the parent class holds.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}


	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
