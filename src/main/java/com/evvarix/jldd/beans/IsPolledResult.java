/*
 * Holds a result made of an int conclusion, a remark string and an IsPolled payload, filled either
 * through the three-argument constructor or field by field through the setters.
 */
package com.evvarix.jldd.beans;

public class IsPolledResult {
	private int conclusion;
	private String remark;
	private IsPolled data;

	/**
	 * Leaves conclusion at 0 and remark and data at null until the setters run.
	 */
	public IsPolledResult() {
		super();
	}

	public IsPolledResult(int conclusion, String remark, IsPolled data) {
		super();
		this.conclusion = conclusion;
		this.remark = remark;
		this.data = data;
	}

	public IsPolled getData() {
		return data;
	}

	public void setData(IsPolled data) {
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
