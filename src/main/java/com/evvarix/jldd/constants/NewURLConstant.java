/*
 * Endpoint addresses for the news backend, held as public static Strings that are not final, so
 * any code can reassign them. Most fields are relative paths that begin with a slash and must be
 * joined to a base host. NEWCARDBAG_LIST_URL and GET_NEWS_AD are full URLs, concatenated from
 * BASE_URL_NEWS once when the class initializes. Reassigning BASE_URL_NEWS later therefore leaves
 * those two unchanged.
 */
package com.evvarix.jldd.constants;

public class NewURLConstant {
	/**
	 * Base host for the relative paths below. Static fields initialize in declaration order, so it
	 * must stay above the fields that concatenate it.
	 */
	public static String BASE_URL_NEWS = "http://news.app.example";
	public static String NEW_BASE_URL_NEWS = "http://images.storage.example";

	public static String NEWCARDBAG_LIST_URL = BASE_URL_NEWS + "/interface/CardBag/coupon_list.php";// 获取粉丝卡卡券

	/**
	 * Written out in full rather than built from BASE_URL_NEWS, so it ignores any runtime change
	 * to that base.
	 */
	public static String NEWDEL_CARDBAG__URL = "http://news.app.example/interface/CardBag/del_coupon.php";// 删除卡券

	public static String NEWINTERFACE_LCODEREQUIRE__URL = "http://news.app.example/interface/customer/CodeRequire.php";// 是否获取二维码

	public static String INTERFACE_LOGIN = "/interface/customer/login.php";// 登录
	/**
	 * 获取会员信息接口
	 */
	public static String INFORMATION_URL = "/interface/customer/information.php";
	/**
	 * 退出登陆接口
	 */
	public static String INTERFACE_LOGOUT = "/interface/customer/logout.php";

	/**
	 * 上传头像接口
	 */
	public static String USERICON_URL = "/interface/customer/usericon.php";

	/**
	 * 修改会员信息接口
	 */
	public static String EDITUSER_URL = "/interface/customer/edit_customer.php";

	/**
	 * 设置默认地址
	 */
	public static String ADDRESS_URL = "/interface/customer/set_default_address.php";

	/**
	 * 编辑地址
	 */
	public static String EDITADDRESS_URL = "/interface/customer/edit_address.php";

	/**
	 * 删除地址
	 */
	public static String DELADDRESS_URL = "/interface/customer/del_address.php";

	/**
	 * 添加地址
	 */
	public static String ADDADDRESS_URL = "/interface/customer/add_address.php";

	/**
	 * 获取新闻列表
	 */
	public static String NEWS_LIST = "/interface/news/news_list.php";

	/**
	 * 获取新闻列表(包含广告信息)
	 */
	public static String NEWS_LIST1 = "/interface/news/news_list_1.php";

	/**
	 * 获取开屏广告接口
	 */
	public static String NEWSTARTAD_GETSTARTAD = "/interface/news/kp.php";

	/**
	 * 获取视频列表
	 */
	public static String VIDEO_LIST = "/interface/news/video_list.php";

	/**
	 * 获取新闻详情（包括评论列表）
	 */
	public static String NEWS_INFO = "/interface/news/news_info_1.php";
	
	
	/**
	 * 获取专题列表
	 */
	public static String SPECIAL_NEWS = "/interface/news/special_news.php";
	/**
	 * 获取新闻广告
	 */
	public static String GET_NEWS_AD = BASE_URL_NEWS + "/interface/advertisement/adver_cheap.php";
}
