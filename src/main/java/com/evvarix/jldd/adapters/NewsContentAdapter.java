/*
 * Binds every row of a news article screen into one shared item layout, and the row's position
 * decides its kind. Positions below dataCollect.size() are article components, the next
 * aboutListItem.size() positions are related-news links, and later positions are user comments
 * from mCommentsBean. loadBaseData looks up all section views of the layout, and loadData hides
 * every section except the one its row needs, so each branch has to set visibility for reused
 * views. Clicks go to the hosting NewsDatailsActivity (video, comment sorting, reply dialog, login
 * state), start other screens through intents, or send POST requests that record news and comment
 * likes. The constructor also takes a screen wake lock tied to the activity lifecycle and picks
 * night or day image placeholders.
 */
package com.evvarix.jldd.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.ADExpandBeans;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewsADInfo;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsCommentLikeParams;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.ActivityWakeLock;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class NewsContentAdapter extends AbstractViewHolder<Object> {
	public static final String TAG = "DetailContentAdapter";
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Shared by body-image and ad sizing: each sets it just before using it, so no value carries
	 * over between rows.
	 */
	private float imageviewScale = 1.0f;

	private String userid = "";

	private TextView detailTitle, newsProvenance, newsDate, caption,
			detailPTitle, detailContent, newsTyped, commentTime,
			commentContent, commentAccountName,
			commentWriteBack, commentAddr, videoCaption, abstractIntroLabel,
			abstractIntroMainRight, aboutNewsTitle, newsComments, ad_flag,
			praiseNumber,emptyBottomTv,topEmptyTv, timeBtn, heatBtn;
	private ImageView detailImage, contentAD, userHead, videoImage, topImage,
			videoFlag, praiseImage, newsPlaying;
	private RelativeLayout layAbstract, layVideo, videoView, loveBtn,
			dianDianBiBtn, dianDianBiAndAiXin,commentLayoutContent;
	private LinearLayout layAboutList, laySource, layImage, layAd, layAd2,
			news_video_layout,commentLayout,layoutAboutNews;
	private ImageView dianDianBiImg,loveImg;
	private TextView aixin_num;
	private String mVideoSource = "";
	protected boolean isDisplay = true;
	protected static final int PLAYING = 1;
	protected static final int DISPLAY = 2;
	/**
	 * Positions of body images whose load failed; a tap on such an image retries the load instead
	 * of opening the viewer.
	 */
	private List<Integer> sp = new ArrayList<Integer>();
	private static final String POWER_LOCK = "VideoViewPlayFullScreenActivity";
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Read count passed in; 0 means unknown, and the first source/time row then replaces it with
	 * the model's count.
	 */
	private int clicks = 0;
	/**
	 * The sizes of these two lists split the positions into article, related and comment rows, so
	 * they must not change after construction.
	 */
	private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
	private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();
	/**
	 * Replaced as a whole by setCommentsBean; comment rows index into it with position minus the
	 * article and related counts.
	 */
	private List<CommentsBean> mCommentsBean = new ArrayList<CommentsBean>();
	private Context context;
	private NewsDatailsActivity activity;
	private NewsTextBean mNewsTextBean;
	private ADDataBeans mADDataBeans;
	private Animation animationImage;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private SharedPreferences sharedPreferences;
	private int columnID;
	private int columnTypeID;
	/**
	 * Like count as text; an empty string means no count is known, and the like button then shows
	 * 1 after a like.
	 */
	private String likeNum = "";
	/**
	 * "1" marks the news as already liked, which shows the heart as selected.
	 */
	private String likeFlag = "";
	/**
	 * Id of the comment liked most recently; getCommentPraiseList sends it as the comment id.
	 */
	private String mCommentId="";

	@Override
	public void setCommentsBean(List<CommentsBean> mCommentsBean) {
		this.mCommentsBean = mCommentsBean;
	}

	@SuppressWarnings("deprecation")
	public NewsContentAdapter(Context context, Activity activity,
			NewsTextBean mNewsTextBean, ADDataBeans mADDataBeans,
			ImageLoader mImageLoader, int clicks, int columnID,
			int columnTypeID, String likeNum, String likeFlag) {
		super(context);
		this.context = context;
		this.activity = (NewsDatailsActivity) activity;
		this.mNewsTextBean = mNewsTextBean;
		this.mADDataBeans = mADDataBeans;
		this.mImageLoader = mImageLoader;
		this.clicks = clicks;
		this.columnID = columnID;
		this.columnTypeID = columnTypeID;
		this.likeNum = likeNum;
		this.likeFlag = likeFlag;
		if (mNewsTextBean != null && mNewsTextBean.getData() != null) {
			if (mNewsTextBean.getData().getModel() != null) {
				if (mNewsTextBean.getData().getModel().getDataCollect() != null) {
					dataCollect.addAll(mNewsTextBean.getData().getModel()
							.getDataCollect());
				}
			}
			if (mNewsTextBean.getData().getAboutListItem() != null)
				aboutListItem.addAll(mNewsTextBean.getData().getAboutListItem());
		}
		this.activity = (NewsDatailsActivity) context;

		animationImage = AnimationUtils
				.loadAnimation(activity, R.anim.attitude_cartoon);
		// The wake lock is acquired once per adapter. The isHeld check stops a second acquire on
		// the same lock. It is held only while the article screen is in front.
		PowerManager pMgr = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		int flags = PowerManager.ON_AFTER_RELEASE
				| PowerManager.FULL_WAKE_LOCK;
		mWakeLock = pMgr.newWakeLock(flags, POWER_LOCK);
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		activity.getApplication().registerActivityLifecycleCallbacks(
				new ActivityWakeLock(activity, mWakeLock));

		// 获取屏幕的宽度
		screenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
//************************************主要内容用日夜切换的标记*******************************************************//
		boolean isDelete = SharedPreTools.readIsBoolean("nightAndDay","nightDay");
		if (isDelete) {
			options = Options.initOptions(R.drawable.wenzhang_night);
		} else {
			options = Options.initOptions(R.drawable.wenzhang_day);
		}
//********************************************************************************************************//
	}
	
	
	/**
	 * Shared by the time, heat, like and second reaction buttons, which loadData wires on every
	 * row.
	 */
	private OnClickListener onClickBtn = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Only animates and marks the image as selected; no request is sent.
			case R.id.diandianbi_layout:
				dianDianBiImg.setSelected(true);
				dianDianBiImg.startAnimation(animationImage);
				break;
			case R.id.aixin_layout:
				// A like counts only when the user is logged in and has not liked yet. The count
				// shown goes up locally, for example likeNum "7" shows "喜欢 8", and likeNum is not
				// updated.
				if (activity.isLogin()) {
					if (!loveImg.isSelected()) {
						loveImg.setSelected(true);
						loveImg.startAnimation(animationImage);
						getNewsLikeList();
						if(likeNum.equals("")){
							aixin_num.setText("喜欢 1");
						}else{
							int ss = Integer.parseInt(likeNum) + 1;
							aixin_num.setText("喜欢 " + ss);
						}
					}
				}
				break;
			case R.id.time_tv:
				// The selected check stops a repeat request when the user taps the sort that is
				// already active; time sends "1" and heat sends "0" to the activity, each with 0.
				if(!timeBtn.isSelected()){
					timeBtn.setSelected(true);
					heatBtn.setSelected(false);
					activity.getCommentContentList("1",0);
				}
				break;
			case R.id.heat_tv:
				if(!heatBtn.isSelected()){
					timeBtn.setSelected(false);
					heatBtn.setSelected(true);
					activity.getCommentContentList("0",0);
				}
				break;
			}
		}
	};

	/**
	 * 添加新闻喜欢
	 */

	private void getNewsLikeList() {
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"loginuserid",
				Context.MODE_PRIVATE);
		NewsCommentLikeParams commentLikeParams = new NewsCommentLikeParams();
		commentLikeParams.setColumn_id(columnID + "");
		commentLikeParams.setC_id(sharedPreferences.getString(
				"userid", ""));
		commentLikeParams.setNews_id(mNewsTextBean.getData().getModel()
				.getInfoID() + "");
		MyHttpUtils.sendPostPHP(url, commentLikeParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("getCommentContentList:result",
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("getCommentContentList:Exception", arg1);
					}

				});
	}

	@Override
	protected int getLayouId() {
		// One layout holds every section; loadData shows only the ones the row needs.
		return R.layout.item_detail_content;
	}

	@SuppressLint({ "CutPasteId", "NewApi" })
	@Override
	protected void loadBaseData(View view) {
		topEmptyTv=(TextView) view.findViewById(R.id.top_empty_tv);
		emptyBottomTv=(TextView) view.findViewById(R.id.empty_bottom_tv);
		detailTitle = (TextView) view.findViewById(R.id.detail_title);
		laySource = (LinearLayout) view.findViewById(R.id.lay_source);
		newsProvenance = (TextView) view.findViewById(R.id.news_provenance);
		newsDate = (TextView) view.findViewById(R.id.news_date);
		layImage = (LinearLayout) view.findViewById(R.id.layout_image);
		detailImage = (ImageView) view.findViewById(R.id.detail_image);
		caption = (TextView) view.findViewById(R.id.caption);
		layAbstract = (RelativeLayout) view.findViewById(R.id.abstract_layout);
		abstractIntroLabel = (TextView) view
				.findViewById(R.id.abstract_introLabel);
		abstractIntroMainRight = (TextView) view
				.findViewById(R.id.abstract_introMain_right);
		layVideo = (RelativeLayout) view.findViewById(R.id.lay_video);
		videoView = (RelativeLayout) view.findViewById(R.id.video_view);
		news_video_layout = (LinearLayout) view
				.findViewById(R.id.news_video_layout);
		videoImage = (ImageView) view.findViewById(R.id.video_image);
		newsPlaying = (ImageView) view.findViewById(R.id.news_playing);
		videoCaption = (TextView) view.findViewById(R.id.video_caption);
		detailPTitle = (TextView) view.findViewById(R.id.detail_pTitle);
		detailContent = (TextView) view.findViewById(R.id.detail_content);
		layAd = (LinearLayout) findViewById(R.id.ad_layout);
		layAd2 = (LinearLayout) findViewById(R.id.ad_layout2);
		contentAD = (ImageView) view.findViewById(R.id.content_AD);
		ad_flag = (TextView) view.findViewById(R.id.tuiguang);
		layoutAboutNews = (LinearLayout) view
				.findViewById(R.id.layout_about_news);
		aboutNewsTitle = (TextView) view.findViewById(R.id.about_news_title);
		layAboutList = (LinearLayout) view.findViewById(R.id.lay_about_list);
		topImage = (ImageView) view.findViewById(R.id.top_image);
		newsTyped = (TextView) view.findViewById(R.id.news_typed);
		videoFlag = (ImageView) view.findViewById(R.id.video_flag);
		newsComments = (TextView) view.findViewById(R.id.news_comments);
		loveBtn = (RelativeLayout) view.findViewById(R.id.aixin_layout);
		dianDianBiBtn = (RelativeLayout) view
				.findViewById(R.id.diandianbi_layout);
		dianDianBiAndAiXin = (RelativeLayout) view
				.findViewById(R.id.diandianbi_and_aixin);
		dianDianBiImg = (ImageView) view.findViewById(R.id.diandianbi_img);
		loveImg=(ImageView) view.findViewById(R.id.img_love);
		aixin_num = (TextView) view.findViewById(R.id.aixin_num);
		commentLayout=(LinearLayout) view.findViewById(R.id.comment_layout);
		timeBtn=(TextView) view.findViewById(R.id.time_tv);
		heatBtn=(TextView) view.findViewById(R.id.heat_tv);
		
		// Time sort starts selected, which matches the heat/time toggle logic in onClickBtn.
		timeBtn.setSelected(true);
		heatBtn.setSelected(false);
		
		commentLayoutContent=(RelativeLayout) view.findViewById(R.id.comment_layout_content);
		userHead = (ImageView) view.findViewById(R.id.user_head);
		praiseImage=(ImageView) view.findViewById(R.id.praise_image);
		commentAccountName=(TextView) view.findViewById(R.id.comment_account_name);
		praiseNumber=(TextView) view.findViewById(R.id.praise_number);
		commentWriteBack=(TextView) view.findViewById(R.id.comment_write_back);
		commentAddr=(TextView) view.findViewById(R.id.comment_addr);
		commentTime=(TextView) view.findViewById(R.id.comment_time);
		commentContent=(TextView) view.findViewById(R.id.comment_content);		
	}

	@Override
	public void loadData(Object object, final int position) {
//************************************主要内容用日夜切换的标记*******************************************************//
		boolean isDelete = SharedPreTools.readIsBoolean("nightAndDay","nightDay");
		if (isDelete) {
			options = Options.initOptions(R.drawable.wenzhang_night);
		} else {
			options = Options.initOptions(R.drawable.wenzhang_day);
		}
//********************************************************************************************************//
		if(position==0){
			topEmptyTv.setVisibility(View.VISIBLE);
		}else{
			topEmptyTv.setVisibility(View.GONE);
		}
		timeBtn.setOnClickListener(onClickBtn);
		heatBtn.setOnClickListener(onClickBtn);
		dianDianBiBtn.setOnClickListener(onClickBtn);
		loveBtn.setOnClickListener(onClickBtn);
		// The like state and count come from constructor values, so every row shows them the same
		// way; the button itself is visible only on the last article row.
		if(likeFlag.equals("1")){
			loveImg.setSelected(true);
		}else{
			loveImg.setSelected(false);
		}
		if(!likeNum.equals("")){
			aixin_num.setText("喜欢 " + likeNum);
		}
		// With no comments, the last non-comment row shows the comment header and the empty-bottom
		// text. When comments exist, the first comment row shows the header through the block
		// further below.
		if (position == dataCollect.size()+aboutListItem.size()-1&&mCommentsBean.size()==0) {
			commentLayout.setVisibility(View.VISIBLE);
			emptyBottomTv.setVisibility(View.VISIBLE);
		}else{
			emptyBottomTv.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}

		// The badge depends only on the article model, so it is the same on every row. Features 8,
		// 16 and 32 show a text badge; any other value shows the video flag only when the content
		// scheme is 3.
		int featureID = mNewsTextBean.getData().getModel().getFeatureID();
		if (8 == featureID) {// 独家
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_green_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.green_color));
			newsTyped.setText("独家");
			videoFlag.setVisibility(View.GONE);
		} else if (16 == featureID) {// 热点
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.red_color));
			newsTyped.setText("热点");
			videoFlag.setVisibility(View.GONE);
		} else if (32 == featureID) {// 推荐
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.red_color));
			newsTyped.setText("推荐");
			videoFlag.setVisibility(View.GONE);
		} else {
			if (3 == mNewsTextBean.getData().getModel().getContentSchemeID()) {
				videoFlag.setVisibility(View.VISIBLE);
				newsTyped.setVisibility(View.GONE);
			} else {
				videoFlag.setVisibility(View.GONE);
				newsTyped.setVisibility(View.VISIBLE);
			}
		}
		// Each tool number shows exactly one section: 1 title, 2 source/date/reads, 6 abstract, 4
		// image, 3 body text, 7 subtitle, 5 video. All other sections are hidden in each case.
		if (position < dataCollect.size()) {
			if (1 == dataCollect.get(position).getToolNum()) { // 判断是否为标题
				laySource.setVisibility(View.GONE); // 隐藏来源、时间内容
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailTitle.setVisibility(View.VISIBLE); // 显视标题内容
				// A static flag on NewsViewPager decides whether the component title or the model
				// summary is shown as the title.
				if (NewsViewPager.NewsJiaoDian) {
					detailTitle.setText(dataCollect.get(position)
							.getContentTitle());
				} else {
					detailTitle
							.setText(mNewsTextBean.getData().getModel().getSummary());
				}
			}

			if (2 == dataCollect.get(position).getToolNum()) { // 判断是否为来源、时间
				detailTitle.setVisibility(View.GONE); // 隐藏标题内容
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				laySource.setVisibility(View.VISIBLE);// 显视来源、时间
				newsProvenance.setText(dataCollect.get(position).getSource());
				newsDate.setText(dataCollect.get(position).getRelease());
				if (clicks == 0) {
					clicks = mNewsTextBean.getData().getModel().getClicks();
				}
				String reads = "";
				// From 100000 up, the count is shown in units of ten thousand with one truncated
				// decimal. For example 123456 gives 123456/10000 = 12 and 3456/1000 = 3, so "12.3万
				// 阅"; 99999 stays "99999 阅".
				if (clicks >= 100000) {
					int myriad = clicks / 10000;
					reads = myriad + "." + clicks % 10000 / 1000 + "万";
				} else {
					reads = clicks + "";
				}
				newsComments.setText(reads + " 阅");
			}

			if (6 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE); // 隐藏标题内容
				laySource.setVisibility(View.GONE);// 隐藏来源、时间 
				layImage.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.VISIBLE);
				String strTemp = dataCollect.get(position).getIntroMain();// 内容
				abstractIntroLabel.setText(dataCollect.get(position)
						.getIntroLabel());
				// Adds one full-width space per label character, plus one normal space after the
				// last, in front of the main text. A 2-character label gives two full-width spaces
				// and one space; an empty label adds nothing.
				String spaceTemp = "";
				for (int i = 0; i < dataCollect.get(position).getIntroLabel()
						.length(); i++) {
					spaceTemp = spaceTemp + "　";
					if (i == dataCollect.get(position).getIntroLabel().length() - 1) {
						spaceTemp = spaceTemp + " ";
					}
				}
				abstractIntroMainRight.setText(spaceTemp + strTemp);
			}
			// 《内容组件》
			if (4 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE); // 隐藏标题内容
				laySource.setVisibility(View.GONE);// 隐藏来源、时间
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				// An image in the first row becomes the full-width top image with no caption;
				// images elsewhere go through the scaled body image block.
				if (position == 0) {
					layImage.setVisibility(View.GONE);
					if (dataCollect.get(position).getImgName() != null) {
						topImage.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ dataCollect.get(position).getImgName(),
								topImage, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										((ImageView) view)
												.setScaleType(ImageView.ScaleType.CENTER_CROP);
									}
								});
					} else {
						topImage.setVisibility(View.GONE);
					}
				} else {
					topImage.setVisibility(View.GONE);
					layImage.setVisibility(View.VISIBLE);
					if (dataCollect.get(position).getImgDesc() != null
							&& !dataCollect.get(position).getImgDesc().equals("")) { // 显视图片描述
						caption.setVisibility(View.VISIBLE);
						caption.setText(dataCollect.get(position).getImgDesc());
					} else {
						caption.setVisibility(View.GONE);
					}
					if (dataCollect.get(position).getImgName() != null) {
						// 设置正文的图片大小
						int imageWidth = 660;
						if (dataCollect.get(position).getWidth() == 0) {
							imageWidth = 660;
						} else {
							imageWidth = dataCollect.get(position).getWidth();
						}

						// 按屏幕宽度计算缩放比例imageviewScale
						if (imageWidth != 0) {
							// Scales the image so its width fills the screen minus the margin, and
							// the height keeps the ratio. For example, with a 1080-pixel screen
							// and dip2px(30) returning 90, a 660x450 image gets scale 1.5 and is
							// drawn 990x675.
							imageviewScale = (float) (screenWidth - DensityUtil
									.dip2px(30)) / imageWidth;
							ViewGroup.LayoutParams param = detailImage
									.getLayoutParams();
							param.height = (int) (imageviewScale
									* (dataCollect.get(position).getHeight() == 0 ? 450
											: dataCollect.get(position)
													.getHeight()));
							param.width = (int) (imageviewScale
									* (dataCollect.get(position).getWidth() == 0 ? 660
											: dataCollect.get(position)
													.getWidth()));
							detailImage
									.setScaleType(ImageView.ScaleType.FIT_XY);
							detailImage.setLayoutParams(param);
						}
						detailImage.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(
								URLConstant.IMAGE_BASE_URL
										+ dataCollect.get(position)
												.getImgName(), detailImage,
								options, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										// Records the failure so that the next tap on this image
										// reloads it instead of opening the gallery.
										sp.add(position);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										((ImageView) view)
												.setScaleType(ImageView.ScaleType.CENTER_CROP);
									}
								});
					} else {
						detailImage.setVisibility(View.GONE);
					}
				}
			}

			if (3 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE); // 隐藏标题内容
				laySource.setVisibility(View.GONE);// 隐藏来源、时间
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailContent.setVisibility(View.VISIBLE); // 显视组件内容

				String strTemp = dataCollect.get(position).getContentText();
				// Doubles each line break, so paragraphs are separated by a blank line.
				String textTemp = strTemp.replaceAll("\n", "\n\n");

				detailContent.setText(textTemp + "");
				String textsizenum = SharedPreTools.readString(
						"contenttextsize", "textsize");
				// The saved text size setting maps "1" to 16, "2" to 22 and anything else,
				// including unset, to 18. The values are in sp, as setTextSize(float) uses.
				if (textsizenum.equals("1")) {
					detailContent.setTextSize(16);
				} else if (textsizenum.equals("2")) {
					detailContent.setTextSize(22);
				} else {
					detailContent.setTextSize(18);
				}
			}
			// 《副标题组件》
			if (7 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE); // 隐标题内容
				laySource.setVisibility(View.GONE);// 隐藏来源、时间
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.VISIBLE); // 显视组件内容
				// An empty or missing subtitle hides the subtitle view that was just made visible.
				if (dataCollect.get(position) != null
						&& dataCollect.get(position).getpTitle() != null
						&& !dataCollect.get(position).getpTitle().equals("")) {
					detailPTitle.setVisibility(View.VISIBLE);
					detailPTitle.setText(dataCollect.get(position).getpTitle());
				} else {
					detailPTitle.setVisibility(View.GONE);
				}
			}
			// 《视频组件》
			if (5 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE); // 隐藏标题内容
				laySource.setVisibility(View.GONE);// 隐藏来源、时间
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				layVideo.setVisibility(View.VISIBLE);// 显视组件内容
				if (dataCollect.get(position).getVideoDes() != null
						&& !dataCollect.get(position).getVideoDes().equals("")) { // 显视视频描述
					videoCaption.setVisibility(View.VISIBLE);
					videoCaption
							.setText(dataCollect.get(position).getVideoDes());
				} else {
					videoCaption.setVisibility(View.GONE);
				}
				mImageLoader.displayImage(
						URLConstant.IMAGE_BASE_URL
								+ dataCollect.get(position).getImgName(),
						videoImage, options);
				// Plays at once on Wi-Fi and asks for confirmation on mobile data. With neither
				// connection the tap does nothing.
				newsPlaying.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mVideoSource = URLConstant.NEWS_VIDEO_HEAD_URL
								+ dataCollect.get(position).getVideoSrc();
						LogUtil.i(TAG, dataCollect.get(position).getVideoSrc());
						if (NetworkTool.isWIFIConnected(mContext)) {
							activity.addHalfViewVideo(mVideoSource, videoView,
									position);
						} else if (NetworkTool.isMOBILEConnected(mContext)) {
							final ConfirmDialog delCommontDialog = new ConfirmDialog(
									mContext, "您当前网络不是wifi,确定使用流量播放?");
							delCommontDialog.setPositiveBtn("继续播放",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											activity.addHalfViewVideo(
													mVideoSource, videoView,
													position);
											delCommontDialog.dismiss();
										}
									});
							delCommontDialog.setNegativeBtn("暂不播放",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											delCommontDialog.dismiss();
										}
									});
							delCommontDialog.show();
						}
					}
				});
			}
		} else if (position >= dataCollect.size() && aboutListItem.size() > 0
				&& position < dataCollect.size() + aboutListItem.size()) {
			detailTitle.setVisibility(View.GONE); // 隐藏标题内容
			laySource.setVisibility(View.GONE);// 隐藏来源、时间
			layImage.setVisibility(View.GONE);
			layAbstract.setVisibility(View.GONE);
			layVideo.setVisibility(View.GONE);
			detailPTitle.setVisibility(View.GONE);
			detailContent.setVisibility(View.GONE);
			topImage.setVisibility(View.GONE);
			layAboutList.setVisibility(View.VISIBLE);// 显示相关内容
			final int index = position - dataCollect.size();
			
			// Only the first related row shows the related-news heading.
			if(position==dataCollect.size()){
				layoutAboutNews.setVisibility(View.VISIBLE);
			}else{
				layoutAboutNews.setVisibility(View.GONE);
			}
			
			final NewsAboutDataBeans mNewsAboutData = aboutListItem.get(index);
			aboutNewsTitle.setText(mNewsAboutData.getListItemTitle()); // 显视相关内容
			layAboutList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("infoId", mNewsAboutData.getInfoID());
					data.putInt("column_id", columnID);
					data.putInt("columnType_id", columnTypeID);
					data.putString("title", mNewsAboutData.getListItemTitle());
					intent.putExtra("data", data);
					// Scheme 2 opens the photo article screen; every other scheme opens another
					// article detail screen. Each one gets the same bundle and the same slide
					// transition.
					if (2 == mNewsAboutData.getContentSchemeID()) {
						intent.setClass(context, NewsPhotoArticleActivity.class);
						context.startActivity(intent);
					} else if (1 == mNewsAboutData.getContentSchemeID()) {
						intent.setClass(context, NewsDatailsActivity.class);
						context.startActivity(intent);
					} else {
						intent.setClass(context, NewsDatailsActivity.class);
						context.startActivity(intent);
					}
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		}
		// Comment rows come after the article and related rows. With 5 components and 2 related
		// items, position 7 is comment 0 and also shows the comment header.
		if (position >= dataCollect.size()+aboutListItem.size()) {// 评论列表
			detailTitle.setVisibility(View.GONE); // 隐藏标题内容 
			laySource.setVisibility(View.GONE);// 隐藏来源、时间
			layImage.setVisibility(View.GONE);
			layAbstract.setVisibility(View.GONE);
			detailPTitle.setVisibility(View.GONE);
			detailContent.setVisibility(View.GONE);
			layoutAboutNews.setVisibility(View.GONE);
			layAboutList.setVisibility(View.GONE);
			topImage.setVisibility(View.GONE);
			layVideo.setVisibility(View.GONE);
			if (position == dataCollect.size()+aboutListItem.size()) {
				commentLayout.setVisibility(View.VISIBLE);
			}else{
				commentLayout.setVisibility(View.GONE);
			}
			commentLayoutContent.setVisibility(View.VISIBLE);
			final int index=position-(dataCollect.size()+aboutListItem.size());
			
			String comment_id=mCommentsBean.get(index).getComment_id();//评论ID
			//判断是否已点赞
			if(MainActivity.getIsZanListId().equals("")){
				praiseImage.setSelected(false);
			}else{
				if(containsString("," + MainActivity.getIsZanListId() + ",", "," + comment_id + ",")){
					praiseImage.setSelected(true);
				}else{
					praiseImage.setSelected(false);
				}
			}
			
			
			// An empty nickname falls back to a default user name.
			if (mCommentsBean.get(index).getNickname().equals("")) {
				commentAccountName.setText("点点用户");
			} else {
				commentAccountName.setText(mCommentsBean.get(index).getNickname());
			}
			
			praiseNumber.setText(mCommentsBean.get(index).getFavorate());//点赞数
			if(mCommentsBean.get(index).getAddr().equals("")){
				commentAddr.setVisibility(View.GONE);
			}else{
				commentAddr.setVisibility(View.VISIBLE);
			}
			commentAddr.setText(mCommentsBean.get(index).getAddr());
			// Switches the shared options to the avatar placeholder, and the next loadData resets
			// them. Both the start and the failure of the load show the default avatar.
			options=Options.initOptions(R.drawable.user_head);
			mImageLoader.displayImage(mCommentsBean.get(index).getUsericon(), userHead,options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					((ImageView) view).setImageResource(R.drawable.user_head);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((ImageView) view).setImageResource(R.drawable.user_head);
				}
			});
			commentTime.setText(mCommentsBean.get(index).getTime());
			// A reply with quoted text is shown as "content//name:quoted" in three colours. For
			// example, content "Nice", name "abc" and quoted "reply" give "Nice//abc:reply" with
			// fstart=4, fmiddle=4+6=10 and fend=15. Grey covers 0-4, blue covers 4-10 (the name
			// part) and grey covers 10-15.
			if (mCommentsBean.get(index).getReplyflag().equals("1")) {
				StringBuilder tempStr = new StringBuilder(mCommentsBean
						.get(index).getContent());
				tempStr.append("//");
				// If the quoted author's c_tel1 is empty, only the reply's own content is shown,
				// even though the reply flag is set.
				if (mCommentsBean.get(index).getC_tel1() == null
						|| mCommentsBean.get(index).getC_tel1().equals("")) {
					commentContent.setText(mCommentsBean.get(index).getContent());
				} else {
					String tel1="";
					if(mCommentsBean.get(index).getNickname1()==null||mCommentsBean.get(index).getNickname1().equals("")){
						tel1="点点用户";
					}else{
						tel1=mCommentsBean.get(index).getNickname1();
					}
					tempStr.append(tel1);
					tempStr.append(":");
					tempStr.append(mCommentsBean.get(index).getContent1());
					int fstart=0;
					int fmiddle=0;
					int fend=0;
					fstart=mCommentsBean.get(index).getContent().length();
					StringBuilder builder=new StringBuilder("//");
					builder.append(tel1);
					builder.append(":");
					fmiddle=fstart + builder.toString().length();
					fend=tempStr.toString().length();
					SpannableStringBuilder builder4 = new SpannableStringBuilder(tempStr.toString());
				    builder4.setSpan(new ForegroundColorSpan(0xFF595757), 0, fstart,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				    builder4.setSpan(new ForegroundColorSpan(0xFF036EB8), fstart, fmiddle,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				    builder4.setSpan(new ForegroundColorSpan(0xFF595757),fmiddle, fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				    commentContent.setText(builder4);
				}
			}else{
				commentContent.setText(mCommentsBean.get(index).getContent());
			}
			
			//点赞
			praiseImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {					
					// Liking needs login and only works on an unliked comment. The comment id is
					// added once to the comma-joined tempCommentID; for example "5,12" plus "2"
					// becomes "5,12,2". The request is sent only when the id is new.
					if (activity.isLogin()) {
						if (!praiseImage.isSelected()) {
							int index = position - (dataCollect.size()+aboutListItem.size());
							String comment_id = mCommentsBean.get(index).getComment_id();							
							mCommentId=comment_id;
							SharedPreTools.writeIsBoolean("CommentLike",""+comment_id, true);
							praiseImage.setSelected(true);
							praiseImage.startAnimation(animationImage);
							if (("," + SharedPreferencesConstant.tempCommentID + ",").indexOf("," + comment_id + ",") == -1) {
								if(SharedPreferencesConstant.tempCommentID.equals("")){
									SharedPreferencesConstant.tempCommentID += (comment_id);
								}else{
									SharedPreferencesConstant.tempCommentID += ("," + comment_id);
								}
								// The count goes up on screen only: an empty, missing or "0" count
								// shows 1, and "4" shows 5.
								if (mCommentsBean.get(index).getFavorate() != null&& !mCommentsBean.get(index).getFavorate().equals("")&& !mCommentsBean.get(index).getFavorate().equals("0")) {
									int ss = Integer.parseInt(mCommentsBean.get(index).getFavorate()) + 1;
									praiseNumber.setText(ss + "");
								} else {
									praiseNumber.setText("1");
								}
								getCommentPraiseList(SharedPreferencesConstant.tempCommentID);
							}
						}
					}
				}
			});
			
			//回复
			commentWriteBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int index=position-(dataCollect.size()+aboutListItem.size());
					SharedPreferences sharedPreferences=activity.getSharedPreferences("loginuserid",Context.MODE_PRIVATE);
					String userid = sharedPreferences.getString("userid", "");
					// The reply dialog opens only for a logged-in user, and only for a comment
					// whose author id differs from the saved user id.
					if ((userid.equals("")||!mCommentsBean.get(index).getC_id().equals(userid))&&activity.isLogin()) {
						String comment_id=mCommentsBean.get(index).getComment_id();
						activity.showDialogView(comment_id);
					}
				}
			});
		}else{
			commentLayoutContent.setVisibility(View.GONE);
		}
		// The like and reaction area belongs only to the last article row, and inside it the
		// second reaction button stays hidden.
		if (position == dataCollect.size()-1) {		
			loveBtn.setVisibility(View.VISIBLE);
			dianDianBiBtn.setVisibility(View.GONE);
			dianDianBiAndAiXin.setVisibility(View.VISIBLE);
		} else {
			loveBtn.setVisibility(View.GONE);
			dianDianBiBtn.setVisibility(View.GONE);
			dianDianBiAndAiXin.setVisibility(View.GONE);
		}
		// The ad appears only on the last article row, only when an ad bean exists and the article
		// allows ads. It always uses the first ad expansion entry.
		if (mADDataBeans != null	&& position == dataCollect.size()-1 && mNewsTextBean.getData().getModel().isAdAllowed()) { 
			layAd.setVisibility(View.VISIBLE);
			ADExpandBeans adExpandBeans = mADDataBeans.getAdExpand().get(0);
			if(adExpandBeans!=null&&adExpandBeans.getLinkUrl()!=null){
				String url=adExpandBeans.getLinkUrl();
				// The label depends on the link path: the apply path shows "报名", the gallery vote
				// path shows "投票", and anything else, or no link at all, shows "推广".
				if(url.indexOf("/Vote/SubmitApplyInfo")!=-1){						
					ad_flag.setText("报名");						
				}else if(url.indexOf("/Vote/GalleryVote")!=-1){
					ad_flag.setText("投票");
				}else{
					ad_flag.setText("推广");
				}
			}else{
				ad_flag.setText("推广");
			}
			// The ad uses the same width-fitting scale as body images, with a default size of
			// 260x140. With the 990-pixel example width, that gives scale about 3.81 and a size of
			// about 990x533.
			int adImageWidth = 260;
			if (adExpandBeans.getWidth() == 0) {
				adImageWidth = 260;
			} else {
				adImageWidth = adExpandBeans.getWidth();
			}

			if (adImageWidth != 0) {
				imageviewScale = (float) (screenWidth - DensityUtil.dip2px(30))
						/ adImageWidth;
				ViewGroup.LayoutParams param = contentAD.getLayoutParams();
				param.height = (int) (imageviewScale
						* (adExpandBeans.getHeight() == 0 ? 140 : adExpandBeans
								.getHeight()));
				param.width = (int) (imageviewScale
						* (adExpandBeans.getWidth() == 0 ? 260 : adExpandBeans
								.getWidth()));
				contentAD.setLayoutParams(param);
			}
//************************************主要内容用日夜切换的标记*******************************************************//
			isDelete = SharedPreTools.readIsBoolean("nightAndDay","nightDay");
			if (isDelete) {
				options = Options.initOptions(R.drawable.guanggao_night);
			} else {
				options = Options.initOptions(R.drawable.guanggao_day);
			}
//********************************************************************************************************//
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
					+ mADDataBeans.getAdExpand().get(0).getImgName(),
					contentAD, options);
		} else {
			layAd.setVisibility(View.GONE);
			layAd2.setVisibility(View.GONE);
		}
		// Set on every row, but it can only be tapped where the ad layout is visible.
		contentAD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ADExpandBeans adExpandBeans = mADDataBeans.getAdExpand().get(0);
				if(adExpandBeans!=null&&adExpandBeans.getLinkUrl()!=null){
					String url=adExpandBeans.getLinkUrl();
					// Vote and apply links need a logged-in account. Prefixing "0" makes an empty
					// user id parse as 0, which opens the login dialog; a user id of "123" becomes
					// 123 and is appended as RegistUserId.
					if(url.indexOf("/Vote/SubmitApplyInfo")!=-1||url.indexOf("/Vote/GalleryVote")!=-1){
						SharedPreferences loginspf = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
			    		int accountid =Integer.parseInt("0" + loginspf.getString("userid", ""));
			    		if (accountid == 0) {
			    			loginDialog(url);
			    		}else{
				    		Intent intent=new Intent();
				    		intent.setClass(context, ADWebActivity.class);
				    		intent.putExtra("adurl",mADDataBeans.getAdExpand().get(0).getLinkUrl()+"&RegistUserId="+accountid);
							context.startActivity(intent);
			    		}
			    		return;
					}
				}
				// Scheme 1 opens the ad's own components in ADContentActivity, and scheme 2 opens
				// the link in ADWebActivity. Any other scheme returns before the slide transition.
				if (1 == mADDataBeans.getContentSchemeID()) { // 判断广告组件的内容情况（有组件内容说明这是图文广告组件）
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putSerializable("collects",(Serializable) mADDataBeans.getDataCollect());
					intent.putExtra("data", data);
					intent.setClass(mContext, ADContentActivity.class);
					mContext.startActivity(intent);
				} else if (2 == mADDataBeans.getContentSchemeID()) { // 判断是否是广告组件的连接地址，跳转到自带浏览器
					Intent intent = new Intent();
					intent.setClass(mContext, ADWebActivity.class);
					intent.putExtra("adurl", mADDataBeans.getAdExpand().get(0).getLinkUrl());
					mContext.startActivity(intent);
				} else {
					return;
				}
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		/**
		 * 点击图片浏览大图
		 */
		detailImage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// A tap first checks whether this position's image failed to load. If so, the tap
				// removes that mark and retries the load, and a new failure marks it again; it
				// then returns without opening the viewer.
				String ImageUrl = dataCollect.get(position).getImgName();
				for (int i = 0; i < sp.size(); i++) {
					if (position == sp.get(i)) {
						sp.remove(i);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ ImageUrl, (ImageView) view, options,
								new SimpleImageLoadingListener() {

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										sp.add(position);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
									}
								});
						return;
					}
				}
				// Otherwise, all image components (tool number 4) are collected in order, and the
				// viewer opens with the tapped image's name.
				List<NewsGetDataCollect> detailImages = new ArrayList<NewsGetDataCollect>();
				for (int i = 0; i < dataCollect.size(); i++) {
					if (4 == dataCollect.get(i).getToolNum()) {
						detailImages.add(dataCollect.get(i));
					}
				}
				Intent intent = new Intent();
				intent.setClass(context, DetailImageShow.class);
				Bundle data = new Bundle();
				data.putParcelableArrayList("detailImages",
						(ArrayList<? extends Parcelable>) detailImages);
				data.putString("ImageUrl", ImageUrl);
				intent.putExtra("data", data);
				context.startActivity(intent);
			}
		});
	}
	
	@Override
	public void setADBase(NewsADInfo newsADInfo) {
		
	}
	@Override
	public void setADBase1(NewNewADBeanData newNewNewADBeanData) {
		
	}
	/**
	 * 根據commentid去新聞评论点赞接口
	 */ 
	private void getCommentPraiseList(String tempCommentID){
		String url=URLConstant.BASE_URL_NEWS+URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
    	SharedPreferences sharedPreferences=activity.getSharedPreferences("loginuserid",Context.MODE_PRIVATE);
    	NewsCommentLikeParams commentLikeParams=new NewsCommentLikeParams();
    	commentLikeParams.setComment_id(mCommentId);
    	commentLikeParams.setColumn_id(columnID+"");
    	commentLikeParams.setC_id(sharedPreferences.getString("userid",""));
    	commentLikeParams.setNews_id(mNewsTextBean.getData().getModel().getInfoID()+"");
    	MyHttpUtils.sendPostPHP(url, commentLikeParams, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result", responseInfo.result);
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					int responseStatus=json.getInt("status");
					// Status 1 appends the whole accumulated tempCommentID, after a comma, to the
					// global liked-comment list. Any other status, and a failure, write the list
					// back unchanged.
					if(responseStatus==1){
						MainActivity.setIsZanListId(MainActivity.getIsZanListId()+","+SharedPreferencesConstant.tempCommentID);
					}else{
						MainActivity.setIsZanListId(MainActivity.getIsZanListId());
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("getCommentContentList:Exception", arg1);
				MainActivity.setIsZanListId(MainActivity.getIsZanListId());
			}
		});
	}
	/**
	 * Plain substring test; callers wrap both strings in commas to get whole-id matching.
	 */
	public boolean containsString(String src, String dest){
        boolean flag = false;
        if(src.contains(dest)){
            flag = true;
        }
        return flag;
    }
	/**
	 * Before opening LoginActivity, saves flags and the ad URL under "AdTologin", with "ad" set to
	 * true and "login" set to false.
	 */
	private void loginDialog(final String url) {
		final ConfirmDialog oldloginDialog = new ConfirmDialog(context,"您还没登录，请先去登录！");
		oldloginDialog.setPositiveBtn("去登录", new OnClickListener() {
			@Override
			public void onClick(View v) {
				//APP广告登录标记
				SharedPreTools.writeShareAdToLogin("AdTologin","login", false);
				SharedPreTools.writeShareAdToLogin("AdTologin","ad", true);
				SharedPreTools.writeShareAdToLoginURL("AdTologin","adURL", url);
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
				oldloginDialog.dismiss();
			}
		});
		oldloginDialog.setNegativeBtn("取消", new OnClickListener() {
			public void onClick(View v) {
				oldloginDialog.dismiss();
			}
		});
		oldloginDialog.show();
	}


}
