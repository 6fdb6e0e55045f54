/*
 * Holds a status code and message and tests the code for success.
 */
package com.evvarix.jldd.beans;

/**
 *  公共数据的返回值
 */
public class BaseResponse {
	// 正常返回，接口结果正常 
	public static final int FLAG_SUCCESS=10000;
	// 异常返回，API未知原因出错
	public static final  int FLAG_FAILURE=0x00000000;
	
	/**
	 * 表示请求的处理结果，正常的情况为10000
	 */
	private int state;
	/**
	 * 提示语，是错误描述
	 */
	private String errmsg;
	
	/**
	 * A fresh instance has state 0, equal to FLAG_FAILURE, so it reads as failed until 10000 is
	 * set.
	 */
	public boolean isSuccess() {
		return  FLAG_SUCCESS==state;
	}
	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
