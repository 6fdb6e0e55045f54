package com.evvarix.jldd.constants;

/**
 * 更换电话号码
 * 
 * 
 */
public interface GetMychannel
{
	/**
	 * 非法的手机号码
	 */
	int PHONENUMUNLAWFUL = -8;
	/**
	 * 验证码短信缺失或过期
	 */
	int PHONECODECOUNTERFOILMISSING = -8;
	/**
	 * 手机验证码缺失
	 */
	int PHONECODEMISSING = -9;
	/**
	 *变更手机号码 时，此号码已经存在
	 */
	int PHONEEXISTED = -9;
	/**
	 * 参数错误事件类型
	 */
	int PWDWRONG = -10;
	/**
	 * 已超过密码改变次数
	 */
	int PWDERROR = -12;
	/**
	 * 用户验证码错误为空
	 */
	int PHONECODETIMEOUT = -11;

}
