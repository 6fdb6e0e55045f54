/*
 * Response envelope in three parts: an int conclusion, a text remark and a DetailText payload.
 * They are set all at once by the three-argument constructor or one by one through setters.
 */
package com.evvarix.jldd.beans;

public class DetailResult{
	private int conclusion;
	private String remark;
	/**
	 * DetailText is generic but is used raw here, so this class does not fix the element type of
	 * its dataCollect list.
	 */
	private DetailText data;
	public DetailResult() {
		super();
	}
	public DetailResult(int conclusion, String remark, DetailText data) {
		super();
		this.conclusion = conclusion;
		this.remark = remark;
		this.data = data;
	}
	public DetailText getData() {
		return data;
	}
	public void setData(DetailText data) {
		this.data = data;
	}
	public int getConclusion() {
		return conclusion;
	}
	public void setConclusion(int conclusion) {
		this.conclusion = conclusion;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
