/*
 * Wraps a list of NewsAboutDataBeans with an int conclusion and a remark string. It implements
 * Serializable and uses plain pass-through accessors.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class NewsAboutInfoBeans implements Serializable {
	private List<NewsAboutDataBeans> data;
	/**
	 * A primitive int, so it reads 0 when never set and cannot show that the value is absent.
	 */
	private int conclusion;
	private String remark;
	
	public List<NewsAboutDataBeans> getData() {
		return data;
	}
	public void setData(List<NewsAboutDataBeans> data) {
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
