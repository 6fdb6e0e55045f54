/*
 * Same three-part envelope as DetailResult, an int conclusion, a remark and a payload, but here
 * the payload is a MyCollectPageModel.
 */
package com.evvarix.jldd.beans;

public class FavoriteResult{
	private int conclusion;
	private String remark;
	private MyCollectPageModel data;
	public FavoriteResult() {
		super();
	}
	/**
	 * Sets all three parts at once. The no-argument constructor instead leaves conclusion at 0 and
	 * both remark and data null.
	 */
	public FavoriteResult(int conclusion, String remark, MyCollectPageModel data) {
		super();
		this.conclusion = conclusion;
		this.remark = remark;
		this.data = data;
	}
	public MyCollectPageModel getData() {
		return data;
	}
	public void setData(MyCollectPageModel data) {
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
