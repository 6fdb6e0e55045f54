/*
 * Endpoint addresses for several backends, held as public static Strings that are not final, so
 * any code can reassign them at runtime. Host fields hold a scheme and host. Most other fields are
 * relative paths that begin with a slash and must be joined to one of those hosts. Fields ending
 * in "?" or "=" expect query parameters, or the value of the named parameter, to be appended; for
 * example, DEL_SUBSCRIBERECORD is followed by a subscribe ID. VIDEO_BASE_URL ends in a slash, and
 * the paths concatenated onto it omit their leading slash. SYSTEM_TIME_URL, PROGRAM_LIST_URL,
 * CHANNEL_PROGRAM_LIST and PUSH_CHANNEL_PROGRAM_LIST are built from VIDEO_BASE_URL at class
 * initialization, and VIDEO_HEAD_URL from NEWS_VIDEO_HEAD_URL. Reassigning a base afterwards
 * leaves those composed values unchanged.
 */
package com.evvarix.jldd.constants;

/**
 * 地址常量类
 * 
 * 
 */
public class URLConstant {
	/**
	 * Holds the same host string as BASE_URL_NEWS further down. The two are separate fields, so
	 * reassigning one leaves the other as it was. Static fields initialize in declaration order,
	 * which is why composed values such as SYSTEM_TIME_URL and VIDEO_HEAD_URL sit below the base
	 * fields they read.
	 */
	public static String NEW_NEWS_URL = "http://news.app.example";
	/**
	 * 获取分类列表（频道列表）接口
	 */
	public static String NEW_NEWS_COLUMN_LIST_URL = "/interface/news/column_list.php ";
	/**
	 * 摇一摇 正式地址
	 */
	public static String BASE_SHAKE_URL = "http://appserver.lottery.example/lottery/";
	/**
	 * 摇一摇摇奖机会接口
	 */
	public static String FIRST_SHAKE_URL = "http://app.shake.example/Api/Lottery/";

	/**
	 * 配送地址 接口
	 */
	public static String BASE_ADDR_URL = "http://addr.service.example/AddrService.ashx";

	/**
	 * 普通链接
	 */
	public static String BASE_URL = "http://phone.service.example/";

	/**
	 * 推送流媒体信息头
	 */
	public static String NEWS_VIDEO_HEAD_URL = "http://media.service.example:1935";

	/**
	 * 图片链接，正式链接
	 */
	public static String IMAGE_BASE_URL = "http://image.service.example";

	/**
	 * 图片链接，正式链接
	 */
	public static String HEADIMAGE_BASE_URL = "http://image.service.example/";

	/**
	 * 推送接口
	 */
	public static String BASE_COOKIE_URL = "phone.service.example";

	/******** 新闻接口 ********************************/
	/**
	 * 新闻网址
	 */
	public static String BASE_URL_NEWS = "http://news.app.example";

	/****************** 评论开始 ***********************/

	/**
	 * 评论列表
	 */
	public static String INTERFACE_NEWSCOMMENT_COMMENT_LIST = "/interface/NewsComment/comment_list_1.php";

	/**
	 * 新闻对应的所有广告接口
	 */
	public static String INTERFACE_NEWS_AD = "/interface/news/news_info_ad.php";

	/**
	 * 新闻点赞接口
	 */
	public static String INTERFACE_NEWSCOMMENT_LIKE = "/interface/NewsComment/like_2.php";

	/**
	 * 我的点赞
	 */
	public static String INTERFACE_NEWSCOMMENT_MYLIKE = "/interface/NewsComment/getCommentId.php";

	/**
	 * 获取新闻点赞人数和分享次数接口
	 */
	public static String INTERFACE_NEWS_USERLIKE = "/interface/NewsComment/get_news_like_info_2.php";

	/**
	 * 评论接口
	 */
	public static String INTERFACE_NEWSCOMMENT = "/interface/NewsComment/comment_1.php";

	/******************* 登录注册 **********************************/
	/**
	 * 获取是否需要验证码接口
	 */
	public static String INTERFACE_LCODEREQUIRE = "/interface/customer/CodeRequire.php";

	/**
	 * 登录接口
	 */
	public static String INTERFACE_LOGIN = "/interface/customer/login.php";

	/********************** 汽车商城接口 *****************************/

	/**
	 * 热门汽车
	 */
	public static String INTERFACE_AUTOMALL_HOTCAR = "/interface/automall/hotcar.php";

	/**
	 * 品牌热卖
	 */
	public static String INTERFACE_AUTOMALL_TRADER_HOTCAR = "/interface/automall/trader_hotcar.php";

	/**
	 * 汽车详情
	 */
	public static String INTERFACE_AUTOMALL_CAR_DETAILS = "/interface/automall/car_details_1.php";
	/**
	 * 支付
	 */
	public static String INTERFACE_AUTOMALL_APPPAY = "/interface/automall/apppay.php";

	/**
	 * 支付信息
	 */
	public static String INTERFACE_AUTOMALL_APPPAYINFO = "/interface/automall/apppayinfo.php";

	/*******************************************************************/

	/**
	 * 点赞品牌接口
	 */
	public static String INTERFACE_AUTOMALL_TRADERLIKE = "/interface/automall/trader_like.php";

	/**
	 * 点赞汽车
	 */
	public static String INTERFACE_AUTOMALL_CARLIKE = "/interface/automall/car_like.php";

	/********************** 吃货接口 ******************/
	/**
	 * 待付款
	 */
	public static String INTERFACE_CHEAP_WAITPAY = "/interface/cheap/wait_pay.php";
	/**
	 * 待收货
	 */
	public static String INTERFACE_CHEAP_WAITTAKE = "/interface/cheap/wait_take.php";
	/**
	 * 待评论
	 */
	public static String INTERFACE_CHEAP_WAITCOMMENT = "/interface/cheap/wait_comment.php";
	/**
	 * 确认收货接口
	 */
	public static String INTERFACE_CHEAP_CON_RECEIPT = "/interface/cheap/con_receipt.php";
	/**
	 * 订单取消接口
	 */
	public static String INTERFACE_CHEAP_WAITDELORDER = "/interface/cheap/un_order.php";
	/******************************************************************/

	/**
	 * 果实的商品积分接口
	 */
	public static String INTERFACE_CHEAP_PRODUCT = "/interface/cheap/product.php";

	/**
	 * 果实的商品详情
	 */
	public static String INTERFACE_CHEAP_FRUITDET = "/interface/cheap/fruit_details_1.php";

	/**
	 * 果实的商品点赞
	 */
	public static String INTERFACE_CHEAP_FRUITLIKE = "/interface/cheap/fruit_like.php";

	/**
	 * 果实的商品评论列表
	 */
	public static String INTERFACE_CHEAP_COMMENTLIST = "/interface/cheap/comment_list.php";

	/**************** 果实的商城首页 **********************************/
	/**
	 * 热卖商品
	 */
	public static String INTERFACE_CHEAP_HOTFRUIT = "/interface/cheap/hotfruit.php";
	/**
	 * 果实搜索接口
	 */
	public static String INTERFACE_CHEAP_SEARCH = "/interface/cheap/search.php";
	/**
	 * 品牌热卖
	 */
	public static String INTERFACE_CHEAP_TRADER_HOTFRUIT = "/interface/cheap/trader_hotfruit.php";

	/*****************************************************/

	/**
	 * 评论接口
	 */
	public static String INTERFACE_CHEAP_COMMENT = "/interface/cheap/comment.php";
	/**
	 * 评论图片接口
	 */
	public static String INTERFACE_CHEAP_COMMENTTEST = "/interface/cheap/comment_test.php";
	/**
	 * 果实的购物车接口
	 */
	public static String INTERFACE_CHEAP_BUYCARLIST = "/interface/cheap/cart_list.php";

	/**
	 * 果实购物车中编辑接口
	 */
	public static String INTERFACE_CHEAP_CARTUPD = "/interface/cheap/cart_upd_an.php";
	/**
	 * 果实购物车中删除接口
	 */
	public static String INTERFACE_CHEAP_DEL = "/interface/cheap/cart_del_an.php";

	/*******************购物生成订单*******************/
	/**
	 * 创建订单
	 */
	public static String INTERFACE_CHEAP_CREATEORDER = "/interface/cheap/create_order.php";
	/**
	 * 支付完成点击，然后创建购物-生成订单（正式接口）
	 */
	public static String INTERFACE_CHEAP_CARTADD = "/interface/cheap/cart_add.php";
	/**
	 * 微信支付信息（正式接口）
	 */
	public static String INTERFACE_CHEAP_PAYINFO = "/interface/cheap/payinfo.php";
	/**
	 * 支付完成接口（正式接口）
	 */
	public static String INTERFACE_AUTOMALL_PAY = "/interface/cheap/pay.php";

	/*****************************************************************/

	/**
	 * 频道信息头
	 */
	public static String VIDEO_BASE_URL = "http://phone.service.example/";

	/**
	 * 系统时间
	 */
	public static String SYSTEM_TIME_URL = VIDEO_BASE_URL + "api/v1/Television/GetSystemDateTime";
	/**
	 * 频道列表
	 */
	public static String PROGRAM_LIST_URL = VIDEO_BASE_URL + "api/v1_1/Television/GetTelevisionChannel?columnID=";
	/**
	 * 一个频道当天节目
	 */
	public static String CHANNEL_PROGRAM_LIST = VIDEO_BASE_URL + "api/v1/Television/GetSchedules?channelID=";
	/**
	 * 主流播放链接
	 */
	public static String VIDEO_HEAD_URL = NEWS_VIDEO_HEAD_URL + "/vod/_definst_/mp4:mylive/";

	/**
	 * 推送频道列表，当天节目
	 */
	public static String PUSH_CHANNEL_PROGRAM_LIST = VIDEO_BASE_URL + "api/v1/Television/GetChannelPlays?channelID=";

	/**
	 * 资讯分页
	 */
	public static String INFO_GETINFOPAGE_URL = "/api/v1_1/Info/GetInfoPageV1_1?";

	/**
	 * 详情
	 */
	public static String INFO_GETINFOTEXT_URL = "/api/v1_1/Info/GetInfoTextV1_1?";

	/**
	 * 详情（新）
	 */
	public static String INFO_GETINFOTEXT_URL2 = "/api/v1_2/Info/GetInfoTextV1_2?";

	/**
	 * 关于我们
	 */
	public static String INFO_GETABOUTINFO_URL = "/api/v1/Info/GetAboutInfo?";

	/**
	 * 辅助分页获取
	 */
	public static String INFO_GETINFOPAGEBEFORE = "/api/v1_1/Info/GetInfoPageBeforeV1_1?";

	/**
	 * 获取话题列表
	 */
	public static String INFO_GETTOPICLIST = "/api/v1/Info/GetTopicList?";

	/**
	 * 获取话题列表(新)
	 */
	public static String INFO_GETTOPICLIST2 = "/api/V1_2/Info/GetInfoPageV1_2?";

	/**
	 * 获取话题列表(新接口)
	 */
	public static String INFO_GETTOPICLIST3 = "/interface/news/column_list.php";

	/**
	 * 添加喜好，为空时，删除喜好
	 */
	public static String FAVORITE_ADDFAVORITE = "/api/v1/Favorite/AddFavorite";
	/**
	 * 删除喜好
	 */
	public static String FAVORITE_DELFAVORITE = "/api/v1/Favorite/DelFavorite";
	/**
	 * 发布评论
	 */
	public static String COMMENT_PUBLISHCOMMENT = "/api/v1/Comment/PublishComment";
	/**
	 * 获取资讯态度(赞1，踩0)
	 */
	public static String COMMENT_GETATTITUDE = "/api/v1/Comment/GetAttitude?";
	/**
	 * 判断是否投票
	 */
	public static String COMMENT_GETISPOLLED = "/api/v1/Comment/GetIsPolled?";
	/**
	 * 获取资讯态度接口
	 */
	public static String COMMENT_GETATTITUDEPOLL = "/api/v1/Comment/AttitudePoll?";
	/**
	 * 获取评论总页数
	 */
	public static String COMMENT_GETCOMMENT = "/api/v1/Comment/GetComment?";
	/**
	 * 获取自己的评论
	 */
	public static String COMMENT_GETCOMMENTBYACCOUNTID = "/api/v1/Comment/GetCommentByAccountID?";
	/**
	 * 获取最热评论（前5条）
	 */
	public static String COMMENT_GETHOTCOMMENT = "/api/v1/Comment/GetHotComment?";
	/**
	 * 举报评论
	 */
	public static String COMMENT_REPORTCOMMENT = "/api/v1/Comment/ReportComment";
	/**
	 * 点赞评论
	 */
	public static String GREATE_GREATEUP = "/api/v1/Greate/GreateUp";
	/**
	 * 删除我的评论
	 */
	public static String SETTINGSPANEL_DELETEMYCOMMENTS = "/api/v1/SettingsPanel/TempDeleteMyComments";
	/**
	 * 根据任务ID获取对应的资讯评论信息集合
	 */
	public static String COMMENT_GET_AGGREGATE_COMMENT = "/api/v1/Comment/GetAggregateComment?";
	/**
	 * 获取阅读资讯内容后，给其增加阅读量
	 */
	public static String INFO_UPDATE_INFOCLICKS = "/api/v1/Info/UpdateInfoClicks?";
	/**
	 * 获取资讯和评论（后期优化接口）返回资资讯评论总数
	 */
	public static String COMMENT_COUNT_BY_INFO = "/api/v1/Info/GetCommentCountByInfo?";
	/**
	 * 获取广告接口
	 */
	public static String AD_GETNEWSCONTENTAD = "/api/v1/AD/GetNewsContentAD?";
	/**
	 * 获取图片广告接口
	 */
	public static String AD_GETIMAGESAD = "/api/v1/AD/GetImagesAD?";
	
	/**
	 * 获取开屏广告接口
	 */
	public static String STARTAD_GETSTARTAD = "/api/v1/StartAD/GetStartAD?";

	/**
	 * 获取任意一种广告接口
	 */
	public static String AD_GETONEAD = "/api/V1/AD/GetOneAD?";

	/**
	 * 获取新闻内容广告（新接口）
	 */
	public static String AD_GETNEWSCONTENTADV2 = "/api/v1_2/AD/GetNewsContentADV1_2?";

	/**
	 * 获取当前栏目信息
	 */
	public static String V1COLUMN_GETCOLUMNS_URL = "/api/v1_1/Info/GetcolumnOrderExtorderNum?";

	/**************** 观察抽奖 *******************************/
	public static String LOTTERY_DRAW_SUCCESS_URL = "/api/v1/ObserveActivity/ObserveMore?observeActivityID=";

	/**************** 登录注册 *******************************/
	/**
	 * 注册前校验
	 */
	public static String REGISTERPRECHECK_URL = "/api/v1/AccountRef/RegPrecheck";

	/**
	 * 注册
	 */
	public static String REGISTER_URL = "/api/v1/AccountRef/CustommerReg";

	/**
	 * 获取验证码
	 */
	public static String REGISTERCODE_URL = "/api/v1/AccountRef/SendPhoneSmsForReg";

	/**
	 * Relative login path whose endpoint name marks it as taking no image code. Its neighbours are
	 * LOGINIMG_URL, which fetches the image code, and LOGINWITHIMG_URL, the login path that
	 * includes one. Like them, it must be joined to a base host before use.
	 */
	public static String LOGIN_URL = "/api/v1/AccountRef/LoginWithoutImgCode";

	/**
	 * 获取图片验证码
	 */
	public static String LOGINIMG_URL = "/api/v1/AccountRef/LoginImgCode";

	/**
	 * 1登录验证码 大，带图片验证码
	 */
	public static String LOGINWITHIMG_URL = "/api/v1/AccountRef/LoginWithImgCode";

	/**
	 * 上传头像
	 */
	public static String UPDATEHEAD_URL = "/api/v1/AccountRef/ChangeUserHead";
	/**
	 * 获取个人信息
	 */
	public static String MYINFO_URL = "/api/v1/AccountRef/CustomerBaseInfo";
	/**
	 * 退出
	 */
	public static String MYEXIT_URL = "/api/v1/AccountRef/Logout";
	/**
	 * 找回密码验证手机号码
	 */
	public static String FINDPWDPRECHECK_URL = "/api/v1/AccountRef/FindPwdPrecheck";

	/**
	 * Relative path of the endpoint that sends the password-recovery SMS. It is declared between
	 * FINDPWDPRECHECK_URL and RECOVERCUSTOMERPWD_URL, the other two password-recovery paths.
	 * Unlike SMSPHONECHANGEBIND_URL, it carries no query string, so any phone number has to be
	 * supplied some other way than by appending it here.
	 */
	public static String RECOVERPWD_URL = "/api/v1/AccountRef/SendPhoneSmsForRecoverPwd";
	/**
	 * 恢复密码
	 */
	public static String RECOVERCUSTOMERPWD_URL = "/api/v1/AccountRef/PhoneRecoverCustomerPwd";
	/**
	 * 更换昵称
	 */
	public static String CHANGEVIRTUALNAME_URL = "/api/v1/AccountRef/CustomerChangeVirtualName";
	/**
	 * 修改个人信息完整
	 */
	public static String CUSTOMERBASEINFO_URL = "/api/v1/AccountRef/CustomerBaseInfoModify";
	/**
	 * 更换绑定手机号预校验
	 */
	public static String PhoneBindingPrecheck_URL = "/api/v1/AccountRef/PhoneBindingPrecheck";
	/**
	 * 发送短信验证码——换绑手机号码
	 */
	public static String SMSPHONECHANGEBIND_URL = "/api/v1/AccountRef/SendPhoneSmsForPhoneChangeBind?phoneNum=";
	/**
	 * 更换绑定手机号
	 */
	public static String PHONECHANGEBIND_URL = "/api/v1/AccountRef/PhoneChangeBind";
	/**
	 * 获取二维码
	 */
	public static String GETQRCODE_URL = "/api/v1/AccountRef/GetQRCode";
	/**
	 * 退出（多终端）
	 */
	public static String LOGOUT_URL = "/api/v1/AccountRef/Logout";
	/************************************************* 更多 ***************************/
	/**
	 * 分类标签
	 */
	public static String GETTAGTYPE_URL = "/api/v1/SettingsPanel/GetTagType?listStr=";
	/**
	 * 获取已选分类标签
	 */
	public static String GETUSERTAG_URL = "/api/v1/SettingsPanel/GetUserTag";
	/**
	 * 添加分类标签
	 */
	public static String ADD_USER_TAG_URL = "/api/v1/SettingsPanel/AddUserTag?";
	/**
	 * 更新已选分类标签
	 */
	public static String UPDATE_USER_TAG_URL = "/api/v1/SettingsPanel/UpdateUserTag?";
	/**
	 * 喜好编辑
	 */
	public static String INTERPOLATION_URL = "/api/v1/SettingsPanel/FavoriteInterpolation";
	/**
	 * 删除喜好列表
	 */
	public static String DELINTERPOLATION_URL = "/api/v1/SettingsPanel/DelFavorites?fidList=";
	/**
	 * 我的评论列表
	 */
	public static String MYALLCOMMENTS_URL = "/api/v1/SettingsPanel/MyAllComments";
	/**
	 * 删除我的评论（非临时删除）
	 */
	public static String DELETEMYCOMMENTS_URL = "/api/v1/SettingsPanel/DeleteMyComments";
	/**
	 * 意见反馈
	 */
	public static String FEEDBACK_URL = "/api/v1/SettingsPanel/CreateFeedback?allowContact=";
	/**
	 * 修改密码接口
	 */
	public static String CHANGEPASSWORD_URL = "/api/v1/AccountRef/CustomerChangePwd";
	/**
	 * 获取图片验证码
	 */
	public static String CHANGEIMGCODE_URL = "/api/v1/AccountRef/ChangeImgCode";
	/**
	 * 获取验证码接口
	 */
	public static String CHANGEPASSWORDCODE_URL = "/api/v1/AccountRef/ChangeImgCode";
	/**
	 * 拉取推送接口
	 */
	public static String INITIALISESET_URL = "/api/v1/SettingsPanel/InitialiseSet";
	/**
	 * 收到推送后但看未看
	 */
	public static String CHANGEPUSH_URL = "/api/v1/SettingsPanel/ChangePush";
	/**
	 * 私信拉取
	 */
	public static String INITIALISESETPRIVATE_URL = "/api/v1/SettingsPanel/InitialiseSetPrivate";
	/**
	 * 收到私信（还未看）
	 */
	public static String CHANGEPRIVATEPUSH_URL = "/api/v1/SettingsPanel/ChangePrivatePush";
	/**
	 * 重置角标
	 */
	public static String RESETBADGEPUSH_URL = "/api/v1/SettingsPanel/ResetBadge?token=";
	/**
	 * 获取新版信息
	 */
	public static String GETNEWVERSION_URL = "/api/v1/SettingsPanel/GetAndroidNewVersion?versionCode=";

	/**
	 * 获取粉丝卡卡券
	 */
	public static String CARDBAG_LIST_URL = "/api/v1/SettingsPanel/GetMyCardBag?lastCreateDateTime=";

	/**
	 * 获取粉丝卡卡券详情
	 */
	public static String CARDBAG_DETAIL_URL = "/api/v1/SettingsPanel/GetOneMyCardBag?cardBagID=";

	/**
	 * @Description : 删除卡券接口
	 */
	public static String DEL_CARDBAG__URL = "/api/v1/SettingsPanel/DeleteCardBag?cardBagID=";

	/************* 
	 * 搜索我的卡券
	 */
	public static String SEARCH_MY_CARDBAG = "/api/v1/SettingsPanel/SearchMyCardBag?keyword=";
	
	/**
	 * 获取观察抽奖可用活动列表
	 */
	public static String GET_ACTIVITY_INFO_URL = "/api/v1/ObserveActivity/GetObserveActivity?cityId=52";

	/**
	 * 获取观察抽奖可用活动列表通过Id
	 */
	public static String GET_ACTIVITY_INFO_BY_ID_URL = "/api/v1/ObserveActivity/GetObserveActivityById?observeActivityId=";

	/**
	 * 获取观察抽奖活动规则
	 */
	public static String GET_ACTIVITY_RULES_URL = "/api/v1/ObserveActivity/GetPrizeRuler?observeActivityID=";

	/**
	 * 获取观察抽奖结果
	 */
	public static String GET_LOTTERYDRAW_RESULT_URL = "/api/v1/ObserveActivity/Roulette?observeActivityID=";

	/**
	 * 观察抽奖广告接口
	 */
	public static String LOTTERY_DRAW_AD = "/api/v1/AD/GetLuckyAD?";

	/**
	 * 观察抽奖背景以及按钮接口
	 */
	public static String LOTTERY_DRAW_PRE_CHECK = "/api/v1/ObserveActivity/GetBigImageById?observeActivityId=";

	/*******************************************************************/

	/**
	 * 查询预约
	 */
	public static String GET_SUBSCRIBERECORD = "/api/v1/Srdz/GetSubscribeRecord";

	/**
	 * 增加预约
	 */
	public static String ADD_SUBSCRIBERECORD = "/api/v1/Srdz/AddSubscribeRecord";

	/**
	 * 删除预约
	 */
	public static String DEL_SUBSCRIBERECORD = "/api/v1/Srdz/DeleteSubscribeRecord?subscribeID=";

	/**
	 * 修改预约状态
	 */
	public static String UPDATE_SUBSCRIBERECORD = "/api/v1/Srdz/UpdateSubscribeRecord";

	/**
	 * 新BOS图片主接口地址
	 */
	public static String NEW_IMAGE_BASE_URL = "http://images.storage.example";

}
