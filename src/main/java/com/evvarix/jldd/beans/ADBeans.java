/*
 * Holds one ad response as a list of ad records, an integer result code and a text remark; the
 * no-argument constructor leaves the list and remark null and the code 0.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 广告顶级实体模型
 */
public class ADBeans implements Serializable{

	/** 广告对象集合 */
	private List<ADDataBeans> data;
	/** 结果代码 */
	private int conclusion;
	/** 错误描述 */
	private String remark;
	public ADBeans() {
	}
	public ADBeans(List<ADDataBeans> data, int conclusion, String remark) {
		this.data = data;
		this.conclusion = conclusion;
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ADDataBeans> getData() {
		return data;
	}

	public void setData(List<ADDataBeans> data) {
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
