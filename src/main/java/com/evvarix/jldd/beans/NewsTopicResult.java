/*
 * Wraps a topic together with conclusion and remark values, built either empty and filled through
 * setters or all at once through the three-argument constructor.
 */
package com.evvarix.jldd.beans;

public class NewsTopicResult {
	
	private int conclusion;
	
	private String remark;
	
	/**
	 * 专题
	 */
	private NewsTopic data;
	
	/**
	 * Leaves conclusion at 0, and remark and data at null.
	 */
	public NewsTopicResult() {
		
	}
	
	public NewsTopicResult(int conclusion, String remark, NewsTopic data) {
		this.conclusion = conclusion;
		this.remark = remark;
		this.data = data;
	}

	public NewsTopic getData() {
		return data;
	}

	public void setData(NewsTopic data) {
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
