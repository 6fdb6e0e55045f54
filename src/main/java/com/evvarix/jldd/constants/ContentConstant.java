package com.evvarix.jldd.constants;

/**
 * 常量类
 * 
 */
public interface ContentConstant
{
	/**
	 * 我的信息页完成
	 */
	public static final String FINISH_MYINFO = "myinfofinish";

	/**
	 * 将图片上传到服务器
	 */
	public static final String ACTION_NAME = "headurlimg";
	/**
	 * 一条消息携带的频道对象
	 */
	public static final String CHANNEL_PROGRAM = "channelProgram";

	/**
	 * 频道列表
	 */
	public static final int CHANNEL_LIST_FLAG = 1;

	/**
	 * 推送信息
	 */
	public static final int PUSH_VIDEO_FLAG = 2;

	/**
	 * 微信appid
	 */
	public static final String WX_APPID = "WX_APPID_PLACEHOLDER";

	/**
	 * 投票 SubmitApplyInfo 申请选手
	 */
	public static final String VOTE_SUBMITAPPLYINFO = "/Vote/SubmitApplyInfo";

	/**
	 * 投票GalleryVote 投票信息
	 */
	public static final String VOTE_GALLERYVOTE = "/Vote/GalleryVote";

}
