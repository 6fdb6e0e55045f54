/*
 * Has the same shape as ResponseAD but with a GetADStart payload: data, an int conclusion and a
 * remark string, each with plain accessors.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ResponseADStart implements Serializable {
	private GetADStart data;
    private int conclusion; 
    private String remark;
	public GetADStart getData() {
		return data;
	}
	public void setData(GetADStart data) {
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
