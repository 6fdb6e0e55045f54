package com.evvarix.jldd.net;

/**
 * 接口公共返回值: the .NET replies carry an int conclusion, 1 for success (-31/-55 mean the session
 * was lost or replaced by a login elsewhere). Subclasses declare their own data, status, msg and
 * pagenum, so none of those is declared here.
 */
public class BaseResponse {
	/**
	 * 请求的处理结果
	 */
	private int conclusion;

	public int getConclusion() {
		return conclusion;
	}

	public boolean isSuccess() {
		return conclusion == 1;
	}
}
