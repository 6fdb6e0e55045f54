package com.evvarix.jldd.constants;

/**
 * 结果返回状态
 * 
 */
public class ConstantResultState {
	/**
	 * 成功数值
	 */
	public static int FINISH = 1;
	/**
	 * 未知
	 */
	public static int UNKNOW = 0;
	/**
	 * 失败数值
	 */
	public static int FAILURE = -1;
	/**
	 * 异常数值
	 */
	public static int EXCEPTION = -2;

	// *******************全局返回状态码*******************/
	/**
	 * Session丢失
	 */
	public static int SESSIONLOSE = -30;
	/**
	 * Session未在缓存库找到（无效）
	 */
	public static int SESSIONSTATELOSE = -31;
	/**
	 * 未授权,需要登录认证
	 */
	public static int UNAUTHORIZED = -50;
	/**
	 * 被踢出账号
	 */
	public static int KICKED = -55;
	/**
	 * 无效接口参数
	 */
	public static int INVALIDINTERFACEARGEMENT = -800;
	/**
	 * 未发布 目前用于发布评论使用
	 */
	public static int NOPUBLISHED = -3;

}
