/*
 * Wraps one up/down vote response: a CommentAttitude payload, an integer result code and a remark.
 */
package com.evvarix.jldd.beans;

/**顶或踩响应的顶踩数据总实体结果模型**/
public class AttitudeResult {
	private CommentAttitude data;
	private int conclusion;
	private String remark;
	public AttitudeResult() {
	}
	/**
	 * Arguments come as code, remark, data; all three types differ, so a misordered call does not
	 * compile.
	 */
	public AttitudeResult(int conclusion,String remark,CommentAttitude data) {
		this.conclusion = conclusion;
		this.remark = remark;
		this.data = data;
	}
	public CommentAttitude getData() {
		return data;
	}
	public void setData(CommentAttitude data) {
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
