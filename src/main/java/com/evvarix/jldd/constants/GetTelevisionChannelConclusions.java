package com.evvarix.jldd.constants;

/**
 * INVALIDINTERFACEARGEMENT is -7 here, so compare codes against this interface only.
 */
public interface GetTelevisionChannelConclusions {

	/**
	 * 完成
	 */
	int FINISH = 1;
	/**
	 * 未知
	 */
	int UNKNOW = 0;
	/**
	 * 失败数值
	 */
	int FAILURE = -1;
	/**
	 * 异常数值
	 */
	int EXCEPTION = -2;
	/**
	 * Session丢失
	 */
	int SESSIONLOSE = -30;
	/**
	 * Session未在缓存库找到（无效）
	 */
	int SESSIONSTATELOSE = -31;
	/**
	 * 未授权,需要登录认证
	 */
	int UNAUTHORIZED = -50;
	/**
	 * 被踢出账号
	 */
	int KICKED = -55;

	/**
	 * 无效接口参数
	 */
	int INVALIDINTERFACEARGEMENT = -7;

}
