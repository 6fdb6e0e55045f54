package com.evvarix.jldd.constants;

/**
 * Codes are not unique here. -9, -10, -15, -16, -17, -18 and -20 each belong to two names, so read
 * a returned code against the request that produced it. A switch statement cannot list both names
 * of a shared value. INVALIDINTERFACEARGEMENT is -10 here but -800 in ConstantResultState.
 */
public interface GetMyChannelConclusions {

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
	 * 被踢出账号
	 */
	int KICKED = -55;

	/**
	 * 无效的接口参数
	 */
	int INVALIDINTERFACEARGEMENT = -10;
	
	/**
	 * 非法的手机号码
	 */
	int PHONENUMUNLAWFUL = -11;
	
	/**
	 * 手机验证码短信缺失或失效
	 */
	int PHONECODECOUNTERFOILMISSING = -15;
	
	/**
	 * 手机验证码短信无效
	 */
	int PHONECODECOUNTERFOILINVALID = -16;
	
	/**
	 * 手机验证码错误
	 */
	int PHONECODEDIFF = -17;
	
	/**
	 * 该手机号码没有绑定帐户，无法登陆
	 */
	int USERNAMENONE = -15;
	
	/**
	 * 该手机已经存在
	 */
	int PHONEEXISTED = -20;
	
	/**
	 * 手机验证码已失效，请重新发送
	 */
	int PHONECODEEXPIRE =-21;
	
	/**
	 * 对应的登录帐号已经存在，不需要重复登录
	 */
	int ALREADYLOGON = -18;
	
	/**
	 * 用户名称或者密码错误
	 */
	int USERNAMEORPASSWORDFAILURE = -20;
	
	/**
	 * 冻结
	 */
	int FROZEN = -17;
	
	/**
	 * 禁止
	 */
	int FORBIDDEN = -16;
	
	/**
	 * 需要图形验证码 
	 */
	int IMGCODENEEDS = -13;
	
	/**
	 * 手机验证码无效
	 */
	int PHONECODEINVALID = -18;
	
	/**
	 * 验证码无效
	 */
	int IDENTIFYINGCODEDIFF =-10;
	
	/**
	 * 验证码缺失或过期
	 */
	int IDENTIFYINGCODECOUNTERFOILMISSING = -9;
	
	/**
	 * 非法用户名称
	 */
	int ILLEGALUSER = -8;
	
	/**
	 * 参数为空
	 */
	int ARGEMENTNULLEXCEPTION = -7;
	
	/**
	 *用户名已经存在 
	 */
	int EXISTVIRTUALNAME = -9;
}
