/*
 * Carries a card-bag query as three strings: page number, filter text and user id; the page number
 * is a string, so no numeric check happens here.
 */
package com.evvarix.jldd.beans;

public class CarBagInfo {

	/**
	 * 页数
	 */
	private String pagenum;
	/**
	 * 筛选的内容
	 */
	private String findstr;

	/**
	 * 保存的用户id
	 */
	private String c_id;

	public String getFindstr() {
		return findstr;
	}

	public void setFindstr(String findstr) {
		this.findstr = findstr;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
}
