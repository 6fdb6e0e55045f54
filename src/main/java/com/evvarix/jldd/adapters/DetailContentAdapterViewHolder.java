/*
 * Binds one row of a news detail list, where the article's content blocks come first and its
 * related-news items follow. The constructor copies both lists out of the NewsTextBean, acquires a
 * screen wake lock tied to the hosting DetailActivity, and records the display width used to scale
 * images. loadBaseData looks up the row's views, and loadData then picks what the row shows from
 * its position. A content row shows only the section matching the block's tool number, and a
 * related row shows a related-news entry. The last content row may also carry an ad image. Click
 * handlers start video playback, retry or open images, open ad pages or open another article.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.DetailFragment;
import com.evvarix.jldd.utils.ActivityWakeLock;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailContentAdapterViewHolder extends AbstractViewHolder<Object> {
	public static final String TAG = "DetailContentAdapter";
	private Context context;
	private NewsTextBean mNewsTextBean;
	private ADDataBeans mADDataBeans;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Pixel width of the default display, read once in the constructor; inline and ad images are
	 * scaled so their width becomes screenWidth - 30.
	 */
	private int screenWidth = 0;
	/**
	 * Scale factor recomputed in loadData; the inline image and the ad each overwrite it before
	 * use, so it holds no meaning between calls.
	 */
	private float imageviewScale = 1;
	private int columnTypeID, columnID;
	private DetailFragment mDetailFragment = new DetailFragment();
	/**
	 * Full video address built when the play button is tapped; the mobile-data confirm dialog
	 * plays this same value.
	 */
	private String mVideoSource = "";
	private DetailActivity activity;
	protected static final int PLAYING = 0x01;
	protected boolean isDisplay = true;
	protected static final int DISPLAY = 0x02;
	/**
	 * Positions whose inline image failed to load. The image click handler checks this list and
	 * retries the load instead of opening the viewer. Every failure appends, so a position can
	 * appear more than once.
	 */
	private List<Integer> sp = new ArrayList<Integer>();
	private static final String POWER_LOCK = "VideoViewPlayFullScreenActivity";
	/**
	 * Acquired in the constructor and handed, together with the activity, to the ActivityWakeLock
	 * callbacks registered there.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	private TextView topEmptyTv;
	private ImageView topImage;
	private TextView detailTitle, newsProvenance, newsDate, caption,
			abstractIntroLabel, abstractIntroMainRight, videoCaption,
			detailPTitle, detailContent, aboutNewsTitle, aboutNewsTime;
	private ImageView detailImage, newsPlaying;
	private ImageView contentAD, videoImage;
	private RelativeLayout layAbstract, layVideo;
	private LinearLayout layImage, laySource, layAd;
	private LinearLayout news_video_layout;
	private LinearLayout layoutAboutNews, layAboutList;
	private TextView emptyBottomTv;// 封闭尾页
	private TextView newsTyped, newsComments;
	private ImageView videoFlag;
	/**
	 * Read count shown in the source row. Zero means none was passed in, in which case loadData
	 * takes the model's count and stores it here for later rows.
	 */
	private int clicks = 0;

	/**
	 * The context must be a DetailActivity: it is cast to one for video playback and transitions,
	 * and to Activity for the display width, so any other context throws ClassCastException.
	 */
	public DetailContentAdapterViewHolder(Context context,
			NewsTextBean mNewsTextBean, ADDataBeans mADDataBeans,
			ImageLoader mImageLoader, DisplayImageOptions options,
			boolean isPlayCompleted, int clicks, int columnID, int columnTypeID) {
		super(context);
		this.context = context;
		this.mNewsTextBean = mNewsTextBean;
		this.mADDataBeans = mADDataBeans;
		this.mImageLoader = mImageLoader;
		this.options = options;
		this.clicks = clicks;
		this.columnID = columnID;
		this.columnTypeID = columnTypeID;
		// The two lists are initialised at their declarations before this body runs; a missing
		// data, model or list leaves them empty, so loadData then sees zero rows of that kind.
		if (mNewsTextBean != null) {
			if (mNewsTextBean.getData() != null) {
				if (mNewsTextBean.getData().getModel() != null
						&& mNewsTextBean.getData().getModel().getDataCollect() != null) {
					dataCollect.addAll(mNewsTextBean.getData().getModel()
							.getDataCollect());
				}
				if (mNewsTextBean.getData().getAboutListItem() != null) {
					aboutListItem.addAll(mNewsTextBean.getData()
							.getAboutListItem());
				}
			}
		}
		activity = (DetailActivity) context;
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen at full brightness while held, and ON_AFTER_RELEASE
		// keeps it on briefly after release.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		if (mWakeLock != null) {
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		}
		// Registered on the Application, so the callback receives lifecycle events for every
		// activity of the app, not only this one.
		activity.getApplication().registerActivityLifecycleCallbacks(
				new ActivityWakeLock(activity, mWakeLock));
		screenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	/**
	 * The new ad is used on the next loadData call. Rows already bound are not redrawn.
	 */
	// The older detail gets its ad as ADDataBeans and shows no comments in its rows.
	@Override
	public void setADBase(com.evvarix.jldd.beans.NewsADInfo t) {
	}

	@Override
	public void setADBase1(com.evvarix.jldd.beans.NewNewADBeanData t) {
	}

	@Override
	public void setCommentsBean(List<com.evvarix.jldd.beans.CommentsBean> t) {
	}

	/**
	 * Only this overload keeps its argument. loadData reads the stored ad when binding the last
	 * content row, and the ad click handler reads it at click time.
	 */
	@Override
	public void setADBase(ADDataBeans mADDataBeans) {
		this.mADDataBeans = mADDataBeans;
	}

	@Override
	protected int getLayouId() {
		return R.layout.item_detail_content;
	}

	/**
	 * loadData dereferences every field set here without null checks, so these lookups must happen
	 * before any binding.
	 */
	@Override
	protected void loadBaseData(View v) {
		topEmptyTv = (TextView) v.findViewById(R.id.top_empty_tv);
		emptyBottomTv = (TextView) v.findViewById(R.id.empty_bottom_tv);
		detailTitle = (TextView) v.findViewById(R.id.detail_title);
		// 标题源-栏
		laySource = (LinearLayout) v.findViewById(R.id.lay_source);
		newsProvenance = (TextView) v.findViewById(R.id.news_provenance);
		newsDate = (TextView) v.findViewById(R.id.news_date);

		layImage = (LinearLayout) v.findViewById(R.id.layout_image);
		detailImage = (ImageView) v.findViewById(R.id.detail_image);
		caption = (TextView) v.findViewById(R.id.caption);
		// 摘要、导读
		layAbstract = (RelativeLayout) v.findViewById(R.id.abstract_layout);
		abstractIntroLabel = (TextView) v
				.findViewById(R.id.abstract_introLabel);
		abstractIntroMainRight = (TextView) v
				.findViewById(R.id.abstract_introMain_right);
		// 视频
		layVideo = (RelativeLayout) v.findViewById(R.id.lay_video);
		news_video_layout = (LinearLayout) v
				.findViewById(R.id.news_video_layout);
		videoImage = (ImageView) v.findViewById(R.id.video_image);
		newsPlaying = (ImageView) v.findViewById(R.id.news_playing);
		videoCaption = (TextView) v.findViewById(R.id.video_caption);
		// 正文
		detailPTitle = (TextView) v.findViewById(R.id.detail_pTitle);
		detailContent = (TextView) v.findViewById(R.id.detail_content);
		// 广告图
		layAd = (LinearLayout) findViewById(R.id.ad_layout);
		contentAD = (ImageView) v.findViewById(R.id.content_AD);
		// 相关信息栏
		layoutAboutNews = (LinearLayout) v
				.findViewById(R.id.layout_about_news);
		aboutNewsTitle = (TextView) v.findViewById(R.id.about_news_title);
		aboutNewsTime = (TextView) v.findViewById(R.id.about_news_time);
		layAboutList = (LinearLayout) v.findViewById(R.id.lay_about_list);

		topImage = (ImageView) v.findViewById(R.id.top_image);
		newsTyped = (TextView) v.findViewById(R.id.news_typed);
		videoFlag = (ImageView) v.findViewById(R.id.video_flag);
		newsComments = (TextView) v.findViewById(R.id.news_comments);
	}

	/**
	 * Rows 0 to dataCollect.size()-1 are content blocks; the next aboutListItem.size() rows are
	 * related news.
	 */
	private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
	private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();

	@Override
	public void loadData(Object data, final int position) {
		// Top spacer only above row 0; bottom spacer only on the very last row. Example: 5 blocks
		// and 3 related items give rows 0 to 7; row 7 shows the bottom spacer and row 5 the
		// related-news header.
		if (position == 0) {
			topEmptyTv.setVisibility(View.VISIBLE);
		} else {
			topEmptyTv.setVisibility(View.GONE);
		}
		// 封闭尾页
		if (position == (dataCollect.size() + aboutListItem.size() - 1)) {
			emptyBottomTv.setVisibility(View.VISIBLE);
		} else {
			emptyBottomTv.setVisibility(View.GONE);
		}
		// The badge comes from the article, not the row, so every row gets the same result: 8, 16
		// and 32 choose a coloured label, and any other value hides the label and shows the video
		// flag instead.
		int featureid = mNewsTextBean.getData().getModel().getFeatureID();
		if (8 == featureid) {
			// 独家
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_green_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.green_color));
			newsTyped.setText("独家");
			videoFlag.setVisibility(View.GONE);
		} else if (16 == featureid) {
			// 热点
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.red_color));
			newsTyped.setText("热点");
			videoFlag.setVisibility(View.GONE);
		} else if (32 == featureid) {
			// 推荐
			newsTyped.setVisibility(View.VISIBLE);
			newsTyped.setBackgroundResource(R.drawable.special_border_red_bg);
			newsTyped.setTextColor(context.getResources().getColorStateList(
					R.color.red_color));
			newsTyped.setText("推荐");
			videoFlag.setVisibility(View.GONE);
		} else {
			videoFlag.setVisibility(View.VISIBLE);
			newsTyped.setVisibility(View.GONE);
		}
		// 单Item数值
		if (position < dataCollect.size()) {
			if (1 == dataCollect.get(position).getToolNum()) {
				laySource.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailTitle.setVisibility(View.VISIBLE);
				detailTitle.setText(dataCollect.get(position).getContentTitle());
			}
			if (2 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				laySource.setVisibility(View.VISIBLE);
				newsProvenance.setText(dataCollect.get(position).getSource());
				newsDate.setText(dataCollect.get(position).getRelease());
				// Fallback to the model's count happens once; the stored value is reused for any
				// later source row.
				if (clicks == 0) {
					clicks = mNewsTextBean.getData().getModel().getClicks();
				}
				String showNum = "";
				// Counts from 10000 up are shown in units of 万 with one decimal, rounded up.
				// Example: 12345 gives tempA 1 and remainder 2345; the thousands digit 2 is not
				// above 4, so ceil(2345/1000.0) = 3 and the text is 1.3万.
				if (clicks >= 10000) {
					int tempA = clicks / 10000;
					String tempB = clicks % 10000 / 1000 + "";
					showNum = tempA + "." + tempB + "万";
					// A thousands digit above 4 rounds the whole figure up. Example: 15600 has
					// digit 5, so ceil(1.56) = 2 gives 2.0万; 19999 likewise gives 2.0万.
					if (clicks % 10000 / 1000 > 4) {
						showNum = (int) Math.ceil(clicks / 10000.0)
								+ ".0万";
					} else {
						showNum = tempA
								+ "."
								+ (int) Math.ceil((double) (clicks % 10000)
										/ (double) 1000) + "万";
					}
				} else {
					showNum = clicks + "";
				}
				newsComments.setText(showNum + " 阅");
			}
			if (6 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				laySource.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.VISIBLE);
				final String strTemp = dataCollect.get(position)
						.getIntroMain();
				abstractIntroLabel.setText(dataCollect.get(position)
						.getIntroLabel());
				// Pads the body with one full-width space per label character plus one normal
				// space after the last, so the padding width follows the label length. A
				// 2-character label gives three leading spaces; an empty label gives none.
				String tempEmpty = "";
				for (int i = 0; i < dataCollect.get(position).getIntroLabel()
						.length(); i++) {
					tempEmpty += "　";
					if (i == dataCollect.get(position).getIntroLabel().length() - 1) {
						tempEmpty += " ";
					}
				}
				abstractIntroMainRight.setText(tempEmpty + strTemp);
			}
			if (4 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				laySource.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				// On row 0 an image block is shown as the wide top image instead of the inline
				// image frame, and no size is computed for it.
				if (position == 0) {
					layImage.setVisibility(View.GONE);
					if (dataCollect.get(position).getImgName() != null) {
						topImage.setVisibility(View.VISIBLE);
						mImageLoader
								.displayImage(
										URLConstant.IMAGE_BASE_URL
												+ dataCollect.get(position)
														.getImgName(),
										topImage, options,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingFailed(
													String imageUri, View v,
													FailReason failReason) {
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View v,
													Bitmap bitmap) {
												((ImageView) v)
														.setScaleType(ImageView.ScaleType.CENTER_CROP);
											}
										});
					} else {
						topImage.setVisibility(View.GONE);
					}
				} else {
					topImage.setVisibility(View.GONE);
					layImage.setVisibility(View.VISIBLE);
					if (dataCollect.get(position).getImgDesc() == null
							|| dataCollect.get(position).getImgDesc().equals("")) {
						caption.setVisibility(View.GONE);
					} else {
						caption.setVisibility(View.VISIBLE);
						caption.setText(dataCollect.get(position).getImgDesc());
					}

					if (dataCollect.get(position).getImgName() != null) {
						// Missing size falls back to 660x450. The view is sized to keep the aspect
						// ratio at width screenWidth - 30. Example: screenWidth 690 and a 330x200
						// image give scale 2.0, so 660 wide and 400 high.
						int imageWidth = dataCollect.get(position).getWidth() == 0 ? 660
								: dataCollect.get(position).getWidth();
						if (imageWidth != 0) {
							imageviewScale = (float) (screenWidth - 30)
									/ imageWidth;
							ViewGroup.LayoutParams param = detailImage
									.getLayoutParams();
							param.height = (int) ((dataCollect.get(position)
									.getHeight() == 0 ? 450 : dataCollect.get(
									position).getHeight()) * imageviewScale);
							param.width = (int) ((dataCollect.get(position)
									.getWidth() == 0 ? 660 : dataCollect.get(
									position).getWidth()) * imageviewScale);
							detailImage.setScaleType(ImageView.ScaleType.FIT_XY);
							detailImage.setLayoutParams(param);
						}
						detailImage.setVisibility(View.VISIBLE);
						mImageLoader
								.displayImage(
										URLConstant.IMAGE_BASE_URL
												+ dataCollect.get(position)
														.getImgName(),
										detailImage, options,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingFailed(
													String imageUri, View v,
													FailReason failReason) {
												// 记录加载失败的位置，点击时重新加载
												sp.add(position);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View v,
													Bitmap bitmap) {
												((ImageView) v)
														.setScaleType(ImageView.ScaleType.CENTER_CROP);
											}
										});
					} else {
						detailImage.setVisibility(View.GONE);
					}
				}
			}
			if (3 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				laySource.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailContent.setVisibility(View.VISIBLE);
				// Doubling each line break puts a blank line between paragraphs.
				String content = dataCollect.get(position).getContentText()
						.replaceAll("\n", "\n\n");
				detailContent.setText(content);
				// Setting -1 and 1 both give 18sp, 0 gives 16sp and 2 gives 22sp; any other value
				// leaves the current text size unchanged.
				int textsizenum = DetailActivity.settingtextsize;
				if (textsizenum == -1) {
					detailContent.setTextSize(18);
				} else if (textsizenum == 0) {
					detailContent.setTextSize(16);
				} else if (textsizenum == 1) {
					detailContent.setTextSize(18);
				} else if (textsizenum == 2) {
					detailContent.setTextSize(22);
				}
			}
			if (7 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				laySource.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				layVideo.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.VISIBLE);
				// The subtitle is shown only when it is non-empty; an empty block hides the view
				// again.
				if (dataCollect.get(position) != null
						&& dataCollect.get(position).getpTitle() != null
						&& !dataCollect.get(position).getpTitle().equals("")) {
					detailPTitle.setVisibility(View.VISIBLE);
					detailPTitle.setText(dataCollect.get(position).getpTitle());
				} else {
					detailPTitle.setVisibility(View.GONE);
				}
			}
			if (5 == dataCollect.get(position).getToolNum()) {
				detailTitle.setVisibility(View.GONE);
				laySource.setVisibility(View.GONE);
				layImage.setVisibility(View.GONE);
				layAbstract.setVisibility(View.GONE);
				detailPTitle.setVisibility(View.GONE);
				detailContent.setVisibility(View.GONE);
				layoutAboutNews.setVisibility(View.GONE);
				layAboutList.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);
				layVideo.setVisibility(View.VISIBLE);
				if (dataCollect.get(position).getVideoDes() == null
						|| dataCollect.get(position).getVideoDes().equals("")) {
					videoCaption.setVisibility(View.GONE);
				} else {
					videoCaption.setVisibility(View.VISIBLE);
					videoCaption.setText(dataCollect.get(position)
							.getVideoDes());
				}
				// The poster is loaded without a listener, so a failure here is not recorded for
				// retry.
				mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
						+ dataCollect.get(position).getImgName(), videoImage,
						options);

				newsPlaying.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mVideoSource = URLConstant.NEWS_VIDEO_HEAD_URL
								+ dataCollect.get(position).getVideoSrc();
						LogUtil.i(TAG, dataCollect.get(position).getVideoSrc());
						// On Wi-Fi the video plays directly into news_video_layout. On mobile data
						// it plays only after the user confirms in the dialog. With neither
						// connection the tap does nothing.
						if (NetworkTool.isWIFIConnected(mContext)) {
							activity.addViewVideo(mVideoSource,
									news_video_layout, position);
						} else if (NetworkTool.isMOBILEConnected(mContext)) {
							final ConfirmDialog delCommontDialog = new ConfirmDialog(
									mContext, "您当前网络不是wifi,确定使用流量播放?");
							delCommontDialog.setPositiveBtn("继续播放",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											activity.addViewVideo(mVideoSource,
													news_video_layout, position);
											delCommontDialog.dismiss();
										}
									});
							delCommontDialog.setNegativeBtn("暂不播放",
									new View.OnClickListener() {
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
		} else if (position >= dataCollect.size() && aboutListItem.size() > 0) {
			// Reached only when related items exist. index maps the row into aboutListItem: with 5
			// blocks, row 6 is related item 1. Only the first related row shows the section
			// header.
			detailTitle.setVisibility(View.GONE);
			laySource.setVisibility(View.GONE);
			layImage.setVisibility(View.GONE);
			layAbstract.setVisibility(View.GONE);
			layVideo.setVisibility(View.GONE);
			detailPTitle.setVisibility(View.GONE);
			detailContent.setVisibility(View.GONE);
			topImage.setVisibility(View.GONE);
			layAboutList.setVisibility(View.VISIBLE);
			int index = position - dataCollect.size();
			if (position == dataCollect.size()) {
				layoutAboutNews.setVisibility(View.VISIBLE);
			} else {
				layoutAboutNews.setVisibility(View.GONE);
			}
			final NewsAboutDataBeans mNewsAboutData = aboutListItem.get(index);
			aboutNewsTitle.setText(mNewsAboutData.getListItemTitle());
			// Replaces each T in the timestamp with two spaces, separating the date and time
			// parts.
			aboutNewsTime.setText(mNewsAboutData.getLastModified().replace("T",
					"  "));
			layAboutList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every target receives the same bundle under "data", holding the item's id,
					// this article's column ids and the item's title.
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("infoId", mNewsAboutData.getInfoID());
					data.putInt("column_id", columnID);
					data.putInt("columnType_id", columnTypeID);
					data.putString("title", mNewsAboutData.getListItemTitle());
					intent.putExtra("data", data);
					// Scheme 2 opens the photo view and scheme 1 the common view; any other value
					// opens another DetailActivity.
					if (2 == mNewsAboutData.getContentSchemeID()) {
						intent.setClass(context, NewsPhotosActivity.class);
						context.startActivity(intent);
					} else if (1 == mNewsAboutData.getContentSchemeID()) {
						intent.setClass(context, CommonActivity.class);
						context.startActivity(intent);
					} else {
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);
					}
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		}
		/**
		 * 判断是否加载广告图
		 */
		if (mADDataBeans != null && position == dataCollect.size() - 1
				&& mNewsTextBean.getData().getModel().isAdAllowed()) {
			// The ad appears only on the last content row, and only when an ad is stored and the
			// article allows ads. With no content blocks that index is -1, so the ad never shows.
			layAd.setVisibility(View.VISIBLE);
			// Only the first adExpand entry is used; a missing size falls back to 260x140.
			// Example: screenWidth 550 gives scale 520/260 = 2.0, so the view is 520 wide and 280
			// high.
			int adImageWidth = mADDataBeans.getAdExpand()
					.get(0).getWidth() == 0 ? 260 : mADDataBeans
					.getAdExpand().get(0).getWidth();
			if (adImageWidth != 0) {
				imageviewScale = (float) (screenWidth - 30) / adImageWidth;
				ViewGroup.LayoutParams param = contentAD.getLayoutParams();
				param.height = (int) ((mADDataBeans
						.getAdExpand().get(0).getHeight() == 0 ? 140
						: mADDataBeans.getAdExpand().get(0)
								.getHeight()) * imageviewScale);
				param.width = (int) ((mADDataBeans
						.getAdExpand().get(0).getWidth() == 0 ? 260
						: mADDataBeans.getAdExpand().get(0)
								.getWidth()) * imageviewScale);
				contentAD.setLayoutParams(param);
			}
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
					+ mADDataBeans.getAdExpand().get(0)
							.getImgName(), contentAD, options);
		} else {
			layAd.setVisibility(View.GONE);
		}
		/**
		 * 广告点击事件
		 */
		contentAD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scheme 1 opens the ad's own content blocks, passed as a Serializable under
				// "collects", and scheme 2 opens the first entry's link in a web view. Any other
				// scheme returns before the slide transition, so nothing visible happens.
				if (1 == mADDataBeans.getContentSchemeID()) {
					Intent intent = new Intent(); // 跳转到普通正文信息页
					Bundle data = new Bundle();
					data.putSerializable("collects",
							(Serializable) mADDataBeans.getDataCollect());
					intent.putExtra("data", data);
					intent.setClass(mContext, ADContentActivity.class);
					mContext.startActivity(intent);
				} else if (2 == mADDataBeans.getContentSchemeID()) {
					Intent intent = new Intent(); // 跳转到广告网页
					intent.setClass(mContext, ADWebActivity.class);
					intent.putExtra(
							"adurl",
							mADDataBeans.getAdExpand().get(0)
									.getLinkUrl());
					mContext.startActivity(intent);
				} else {
					return;
				}
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		/*
		 * 内容中图片点击事件
		 */
		detailImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses this row's block, so a tap is meaningful only on an image row.
				String ImageUrl = dataCollect.get(position).getImgName();

				// If this position's load failed earlier, the first matching entry is removed and
				// the load is retried in place. A new failure records the position again, and the
				// method returns without opening the viewer.
				for (int i = 0; i < sp.size(); i++) {
					int temp = sp.get(i);
					if (position == temp) {
						sp.remove(i);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ ImageUrl, (ImageView) v, options,
								new SimpleImageLoadingListener() {

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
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

				// Otherwise every image block of the article is collected in order and sent to the
				// viewer, together with the tapped image's name so the viewer can locate it.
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
						(ArrayList<NewsGetDataCollect>) detailImages);
				data.putString("ImageUrl", ImageUrl);
				intent.putExtra("data", data);
				context.startActivity(intent);
			}
		});
	}
}
