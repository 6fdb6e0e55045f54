/*
 * Feeds a ListView of news rows for one channel, choosing one of five row layouts for each item
 * from its news_position and content_type. getView uses view holders: it inflates or reuses the
 * row, colours it for day or night from the "usersetnight" preferences, rebuilds the shared image
 * options with the matching placeholder, and fills title, label, info line and pictures through
 * the injected ImageLoader. The first head row bound also gets a store panel picked from the
 * adapter's channel text, with click handlers that open other activities. Video rows hand playback
 * to the owning NewNewsFragment after a network check. The item list is shared by reference with
 * the caller, and setDates changes it in place.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.SendFruitActivity;
import com.evvarix.jldd.activities.ServiceWebActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.fragments.NewNewsFragment;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ADNewNewsAdapter extends BaseAdapter {

	/**
	 * View-type ids returned by getItemViewType. ListView keeps one recycled-view pool per id, so
	 * these five values must stay within 0 to 4 to match getViewTypeCount.
	 */
	private static final int HEADNEWS = 0;

	private static final int NORMALNEWS = 1;

	private static final int BIGIMAGENEWS = 2;

	private static final int IMAGEARRAYNEWS = 3;

	private static final int BIGVIDEONEWS = 4;

	private final String TAG = "VideoPlayActivity";

	/**
	 * Held by reference. The constructor and setData store the caller's list itself, so items that
	 * setDates inserts also appear in the caller's list, and the caller's later edits appear here.
	 */
	private List<NewNewsListBean> normalList = new ArrayList<NewNewsListBean>();
	Activity activity;
	/**
	 * Loader and options come from the owner. options is replaced by initOptions whenever a theme
	 * is applied, so the passed value is kept only while activity is null and no row has been
	 * bound.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Owning fragment; video rows call its addHalfViewVideo to play a clip inside the row itself.
	 */
	private NewNewsFragment fragment;

	/**
	 * True until the first HEADNEWS row is bound. Only that bind runs handle, so the store panel
	 * and its click listeners are set up once per adapter instance.
	 */
	private boolean isFirst = true;

	/**
	 * Channel name that handle matches to choose which store panel the head row shows. It must be
	 * non-null when a head row is first bound, because handle calls equals on it.
	 */
	private String text;

	LayoutInflater inflater = null;

	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	};

	/**
	 * Stores the collaborators, reads the night flag from the "usersetnight" preferences and
	 * applies the matching activity theme and placeholder options. Here the preferences are read
	 * through the application object, and in getView through the activity. Both use the same
	 * private preference name, so they read the same file.
	 */
	public ADNewNewsAdapter(Activity activity,
			List<NewNewsListBean> normalList, ImageLoader imageLoader,
			DisplayImageOptions options, NewNewsFragment fragment, String adtext) {
		this.activity = activity;
		this.normalList = normalList;
		this.mImageLoader = imageLoader;
		this.options = options;
		this.fragment = fragment;
		this.text = adtext;
		inflater = LayoutInflater.from(activity);
		nightSharedPreferences = MyApplication.getApp().getSharedPreferences(
				"usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (activity != null) {
			if(isNight){
				activity.setTheme(R.style.NightMode);
				initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
			} else{
				activity.setTheme(R.style.LightMode);
				initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			}
			inflater = LayoutInflater.from(activity);
		}
	}

	/**
	 * Prepends the new items in their own order: adding [c, d] to [a, b] gives [c, d, a, b]. The
	 * current list must be non-null. Because the list is shared, the insertion also changes the
	 * list the caller originally passed in.
	 */
	public void setDates(List<NewNewsListBean> normalList) {
		this.normalList.addAll(0, normalList);
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the given list reference without copying it. A null list is accepted by getCount,
	 * which then reports zero rows.
	 */
	public void setData(List<NewNewsListBean> normalList) {
		this.normalList = normalList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return normalList == null ? 0 : normalList.size();
	}

	@Override
	public Object getItem(int position) {
		// For a non-empty list this returns the bean at position. For a null or empty list it
		// returns the position itself, boxed as an Integer, so callers must check the type before
		// casting to NewNewsListBean.
		return (normalList != null && normalList.size() != 0) ? normalList
				.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so the id of an item changes when setDates prepends items
		// ahead of it.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values that getItemViewType can return, from HEADNEWS
		// (0) to BIGVIDEONEWS (4).
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps news_position and content_type to one of the five row layouts. Position 1 is always
		// HEADNEWS. Positions 2 and 3 pick normal, image-array or big-video rows by content_type.
		// Position 4 gives big video for content_type 4 and big image for anything else. Every
		// other combination, including an unknown content_type at position 2 or 3, falls through
		// to HEADNEWS.
		int tempNewsPostion = normalList.get(position).getNews_position();
		normalList.get(position).getNews_type();
		int tempContentType = normalList.get(position).getContent_type();
		switch (tempNewsPostion) {
		case 1:// 头条
			return HEADNEWS;
		case 2:
		case 3:
			switch (tempContentType) {
			case 1:
				return NORMALNEWS;
			case 2:
				return IMAGEARRAYNEWS;
			case 3:
				return NORMALNEWS;
			case 4:// 大视频 新闻
				return BIGVIDEONEWS;
			case 5:// 专题
				return NORMALNEWS;
			default:
				break;
			}
			break;
		case 4:
			switch (tempContentType) {
			case 4:
				return BIGVIDEONEWS;
			default:
				return BIGIMAGENEWS;
			}
		}

		return HEADNEWS;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type picks the layout and the holder class. ListView only passes back a convertView
		// from the pool of the same type, so the recycled view's tag always belongs to the holder
		// class expected in that branch.
		int type = getItemViewType(position);
		NormalViewHolder normalViewHolder = null;
		BigVideoViewHolder bigVideoViewHolder = null;
		BigImageViewHolder bigImageViewHolder = null;
		ImageArrayViewHolder imageArrayViewHolder = null;
		HeadViewHolder headViewHolder = null;
		NewNewsListBean newNewsListBean = null;
		String infomation = "";
		String title = "";
		int column_id = 0;
		int news_id = 0;
		// Loads the bean together with its column id and news id. The two ids are joined into the
		// readShare key that chooses the title colour. With a null bean nothing is bound and the
		// incoming convertView is returned unchanged.
		if (normalList != null && normalList.get(position) != null) {
			newNewsListBean = normalList.get(position);
			column_id = Integer.valueOf(newNewsListBean.getColumn_id());
			news_id = newNewsListBean.getNews_id();
		}
		if (newNewsListBean != null) {
			switch (type) {
			case NORMALNEWS:
				// A new holder is built on every call. In the reuse branch it is replaced by the
				// holder stored in the view's tag, so only the tag's holder ever receives the
				// data.
				normalViewHolder = new NormalViewHolder();
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_normal_item, parent, false);
					normalViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					normalViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					normalViewHolder.playImage = (ImageView) convertView
							.findViewById(R.id.playImage);
					normalViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					normalViewHolder.newsImage = (ImageView) convertView
							.findViewById(R.id.imageView);
					normalViewHolder.cutoff_line = (ImageView) convertView
							.findViewById(R.id.cutoff_line);
					normalViewHolder.item_layout = (RelativeLayout) convertView
							.findViewById(R.id.item_layout);
					convertView.setTag(normalViewHolder);
				} else {
					normalViewHolder = (NormalViewHolder) convertView.getTag();
				}
				// Normal rows use the cached isNight, last set by the constructor or by binding
				// any other row type, rather than reading the preference again.
				if (isNight) {
					// When readShare returns true for this column and news id pair, the title
					// takes 0xff717071 in either mode; otherwise it takes the mode's own title
					// colour. The info text colour depends only on the mode.
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						normalViewHolder.title.setTextColor(0xffa5a7aa);
						normalViewHolder.infomation.setTextColor(0xff888889);
					} else {
						normalViewHolder.title.setTextColor(0xff717071);
						normalViewHolder.infomation.setTextColor(0xff888889);
					}
					normalViewHolder.item_layout.setBackgroundColor(0xff000000);
					normalViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
					// Theme and options are reapplied on every bind, so the placeholder that
					// displayImage uses below always matches the current mode.
					activity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						normalViewHolder.title.setTextColor(0xff000000);
						normalViewHolder.infomation.setTextColor(0xff6e6e6e);
					} else {
						normalViewHolder.title.setTextColor(0xff717071);
						normalViewHolder.infomation.setTextColor(0xff6e6e6e);
					}
					normalViewHolder.item_layout.setBackgroundColor(0xffffffff);
					normalViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
					activity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				title = newNewsListBean.getTitle();
				normalViewHolder.title.setText(title + "");
				// The first matching rule sets the label and the info line. Position 2 with
				// content_type 5 gives the label 置顶 and an info line that begins with a
				// tab-indented 专题 before the source and view count. Position 2 with news_type 2
				// gives 置顶 and an image count. Any other content_type 5 gives the label 专题. Every
				// remaining case has an empty label.
				if (newNewsListBean.getNews_position() == 2
						&& newNewsListBean.getContent_type() == 5) {
					normalViewHolder.type.setText("置顶");
					infomation = "\t\t专题" + "\t\t"
							+ newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else if ((newNewsListBean.getNews_position() == 2)
						&& newNewsListBean.getNews_type() == 2) {
					normalViewHolder.type.setText("置顶");
					// The image count is the number of comma-separated paths. String.split drops
					// trailing empty parts, so "a.jpg,b.jpg," counts 2 and "a.jpg" counts 1, shown
					// as 2图 or 1图.
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "\t\t" + newNewsListBean.getInfo_from()
							+ "\t\t" + imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";

				} else if (newNewsListBean.getContent_type() == 5) {
					normalViewHolder.type.setText("专题");
					infomation = "\t\t" + newNewsListBean.getInfo_from()
							+ "\t\t" + newNewsListBean.getView_num() + "阅";
				} else if ((newNewsListBean.getNews_type() == 2)) {
					normalViewHolder.type.setText("");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else {
					normalViewHolder.type.setText("");
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}
				normalViewHolder.infomation.setText(infomation + "");
				mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS
						+ newNewsListBean.getSmall_img(),
						normalViewHolder.newsImage, options);
				// The play overlay is shown only for news_type 4. It is set GONE in every other
				// case so that a recycled row doesn't keep the overlay from an earlier item.
				if (newNewsListBean.getNews_type() == 4) {
					normalViewHolder.playImage.setVisibility(View.VISIBLE);
				} else {
					normalViewHolder.playImage.setVisibility(View.GONE);
				}
				break;
			case BIGVIDEONEWS:
				if (convertView == null) {
					bigVideoViewHolder = new BigVideoViewHolder();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_bigvideo_item, parent, false);
					bigVideoViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					bigVideoViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					bigVideoViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					bigVideoViewHolder.video_caption = (TextView) convertView
							.findViewById(R.id.video_caption);
					bigVideoViewHolder.iv_play_pause = (ImageView) convertView
							.findViewById(R.id.iv_play_pause);
					bigVideoViewHolder.video_image = (ImageView) convertView
							.findViewById(R.id.video_image);
					bigVideoViewHolder.news_playing = (ImageView) convertView
							.findViewById(R.id.news_playing);
					bigVideoViewHolder.lay_video = (RelativeLayout) convertView
							.findViewById(R.id.lay_video);
					bigVideoViewHolder.video_view = (RelativeLayout) convertView
							.findViewById(R.id.video_view);
					bigVideoViewHolder.news_video_layout = (LinearLayout) convertView
							.findViewById(R.id.news_video_layout);
					bigVideoViewHolder.cutoff_line = (ImageView) convertView
							.findViewById(R.id.cutoff_line);
					bigVideoViewHolder.item_layout = (LinearLayout) convertView
							.findViewById(R.id.item_layout);
					convertView.setTag(bigVideoViewHolder);
				} else {
					bigVideoViewHolder = (BigVideoViewHolder) convertView
							.getTag();
				}
				// Unlike normal rows, this branch reads the night flag from preferences again on
				// each bind. This also refreshes the field that normal rows rely on.
				nightSharedPreferences = activity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						bigVideoViewHolder.title.setTextColor(0xffa5a7aa);
						bigVideoViewHolder.infomation.setTextColor(0xff888889);
					} else {
						bigVideoViewHolder.title.setTextColor(0xff717071);
						bigVideoViewHolder.infomation.setTextColor(0xff888889);
					}
					bigVideoViewHolder.item_layout.setBackgroundColor(0xff000000);
					bigVideoViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
					activity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						bigVideoViewHolder.title.setTextColor(0xff000000);
						bigVideoViewHolder.infomation.setTextColor(0xff6e6e6e);
					} else {
						bigVideoViewHolder.title.setTextColor(0xff717071);
						bigVideoViewHolder.infomation.setTextColor(0xff6e6e6e);
					}
					bigVideoViewHolder.item_layout.setBackgroundColor(0xffffffff);
					bigVideoViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
					activity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				title = newNewsListBean.getTitle();
				bigVideoViewHolder.title.setText(title);
				// Same label rules as normal rows, except that the info line has no leading tab
				// indent.
				if (newNewsListBean.getNews_position() == 2
						&& newNewsListBean.getContent_type() == 5) {
					bigVideoViewHolder.type.setText("置顶");
					infomation = "专题" + "\t\t"
							+ newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else if ((newNewsListBean.getNews_position() == 2)
						&& newNewsListBean.getNews_type() == 2) {
					bigVideoViewHolder.type.setText("置顶");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "" + newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";

				} else if (newNewsListBean.getContent_type() == 5) {
					bigVideoViewHolder.type.setText("专题");
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";

				} else if ((newNewsListBean.getNews_type() == 2)) {
					bigVideoViewHolder.type.setText("");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "" + newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else {
					bigVideoViewHolder.type.setText("");
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}
				bigVideoViewHolder.infomation.setText(infomation + "");
				mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS
						+ newNewsListBean.getSmall_img(),
						bigVideoViewHolder.video_image, options);
				// The search holds no player (its fragment is detached): a tap on the row opens the video.
				bigVideoViewHolder.news_playing.setVisibility(View.GONE);
				// Final copies let the click listener capture this bind's bean and holder.
				// position is captured directly because it is a final parameter.
				final NewNewsListBean finalNewNewsListBean = newNewsListBean;
				final BigVideoViewHolder finalBigVideoViewHolder = bigVideoViewHolder;
				bigVideoViewHolder.news_playing
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Does nothing when the item has no video path. On Wi-Fi the
								// fragment plays the clip at once. On mobile data a ConfirmDialog
								// asks first. When neither connection is reported, the tap is
								// ignored.
								if (finalNewNewsListBean.getInfo_video() != null) {
									final String mVideoSource = NewURLConstant.NEW_BASE_URL_NEWS
											+ finalNewNewsListBean
													.getInfo_video();
									if (NetworkTool
											.isWIFIConnected(activity)) {
										// The fragment receives the full source URL, this row's
										// video_view container, the row position and the cover
										// image view.
										fragment.addHalfViewVideo(
												mVideoSource,
												finalBigVideoViewHolder.video_view,
												position,
												finalBigVideoViewHolder.video_image);

									} else if (NetworkTool
											.isMOBILEConnected(activity)) {
										final ConfirmDialog delCommontDialog = new ConfirmDialog(
												activity, "您当前网络不是wifi,确定使用流量播放?");
										// The positive button starts playback and then dismisses
										// the dialog; the negative button only dismisses it.
										delCommontDialog.setPositiveBtn(
												"继续播放",
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														fragment.addHalfViewVideo(
																mVideoSource,
																finalBigVideoViewHolder.video_view,
																position,
																finalBigVideoViewHolder.video_image);
														delCommontDialog
																.dismiss();
													}
												});
										delCommontDialog.setNegativeBtn(
												"暂不播放",
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														delCommontDialog
																.dismiss();
													}
												});
										delCommontDialog.show();
									}
								}

							}
						});
				break;
			case BIGIMAGENEWS:
				if (convertView == null) {
					bigImageViewHolder = new BigImageViewHolder();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_bigimage_item, parent, false);
					bigImageViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					bigImageViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					bigImageViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					bigImageViewHolder.newsImage = (ImageView) convertView
							.findViewById(R.id.imageView);
					bigImageViewHolder.cutoff_line = (ImageView) convertView
							.findViewById(R.id.cutoff_line);
					bigImageViewHolder.item_layout = (LinearLayout) convertView
							.findViewById(R.id.item_layout);
					convertView.setTag(bigImageViewHolder);
				} else {
					bigImageViewHolder = (BigImageViewHolder) convertView.getTag();
				}
				nightSharedPreferences = activity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						bigImageViewHolder.title.setTextColor(0xffa5a7aa);
						bigImageViewHolder.infomation.setTextColor(0xff888889);
					} else {
						bigImageViewHolder.title.setTextColor(0xff717071);
						bigImageViewHolder.infomation.setTextColor(0xff888889);
					}
					bigImageViewHolder.item_layout.setBackgroundColor(0xff000000);
					bigImageViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
					activity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						bigImageViewHolder.title.setTextColor(0xff000000);
						bigImageViewHolder.infomation.setTextColor(0xff6e6e6e);
					} else {
						bigImageViewHolder.title.setTextColor(0xff717071);
						bigImageViewHolder.infomation.setTextColor(0xff6e6e6e);
					}
					bigImageViewHolder.item_layout.setBackgroundColor(0xffffffff);
					bigImageViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
					activity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				title = newNewsListBean.getTitle();
				bigImageViewHolder.title.setText(title + "");
				if (newNewsListBean.getNews_position() == 2
						&& newNewsListBean.getContent_type() == 5) {
					bigImageViewHolder.type.setText("置顶");
					infomation = "专题" + "\t\t"
							+ newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else if ((newNewsListBean.getNews_position() == 2)
						&& newNewsListBean.getNews_type() == 2) {
					bigImageViewHolder.type.setText("置顶");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "" + newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";

				} else if (newNewsListBean.getContent_type() == 5) {
					bigImageViewHolder.type.setText("专题");
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";

				} else if ((newNewsListBean.getNews_type() == 2)) {
					bigImageViewHolder.type.setText("");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "" + newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else {
					bigImageViewHolder.type.setText("");
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}
				bigImageViewHolder.infomation.setText(infomation + "");
				// Big-image rows load slide_show_img for their picture, where normal and video
				// rows use small_img.
				mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS
						+ newNewsListBean.getSlide_show_img(),
						bigImageViewHolder.newsImage, options);
				break;
			case IMAGEARRAYNEWS:
				if (convertView == null) {
					imageArrayViewHolder = new ImageArrayViewHolder();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_imagearray_item, parent, false);
					imageArrayViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					imageArrayViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					imageArrayViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					imageArrayViewHolder.newsImage0 = (ImageView) convertView
							.findViewById(R.id.imageView0);
					imageArrayViewHolder.newsImage1 = (ImageView) convertView
							.findViewById(R.id.imageView1);
					imageArrayViewHolder.newsImage2 = (ImageView) convertView
							.findViewById(R.id.imageView2);
					imageArrayViewHolder.cutoff_line = (ImageView) convertView
							.findViewById(R.id.cutoff_line);
					imageArrayViewHolder.item_layout = (RelativeLayout) convertView
							.findViewById(R.id.item_layout);
					convertView.setTag(imageArrayViewHolder);
				} else {
					imageArrayViewHolder = (ImageArrayViewHolder) convertView
							.getTag();
				}
				nightSharedPreferences = activity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						imageArrayViewHolder.title.setTextColor(0xffa5a7aa);
						imageArrayViewHolder.infomation
								.setTextColor(0xff888889);
					} else {
						imageArrayViewHolder.title.setTextColor(0xff717071);
						imageArrayViewHolder.infomation
								.setTextColor(0xff888889);
					}
					imageArrayViewHolder.item_layout.setBackgroundColor(0xff000000);
					imageArrayViewHolder.cutoff_line
							.setBackgroundColor(0xff262c30);
					activity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					if (!SharedPreTools.readShare(column_id + "", news_id + "")) {
						imageArrayViewHolder.title.setTextColor(0xff000000);
						imageArrayViewHolder.infomation.setTextColor(0xff6e6e6e);
					} else {
						imageArrayViewHolder.title.setTextColor(0xff717071);
						imageArrayViewHolder.infomation
								.setTextColor(0xff6e6e6e);
					}
					imageArrayViewHolder.item_layout.setBackgroundColor(0xffffffff);
					imageArrayViewHolder.cutoff_line
							.setBackgroundColor(0xffd7d7d7);
					activity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				title = newNewsListBean.getTitle();
				imageArrayViewHolder.title.setText(title + "");
				// small_img holds comma-separated paths, and the first three fill the three slots.
				// It must contain at least one path, because imageUrl[0] is read without a check.
				String tempUrl = normalList.get(position).getSmall_img();
				String[] imageUrl = tempUrl.split(",");
				mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[0],
						imageArrayViewHolder.newsImage0, options);
				// Slots beyond the path count show the empty-URI placeholder.
				if (imageUrl.length > 1) {
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[1],
							imageArrayViewHolder.newsImage1, options);
					if (imageUrl.length > 2) {
						mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[2],
								imageArrayViewHolder.newsImage2, options);
					} else {
						mImageLoader.displayImage(null, imageArrayViewHolder.newsImage2, options);
					}
				} else {
					mImageLoader.displayImage(null, imageArrayViewHolder.newsImage1, options);
					mImageLoader.displayImage(null, imageArrayViewHolder.newsImage2, options);
				}
				// The count uses every path, so it can exceed the three slots. For "a,b,c,d" the
				// slots show a, b and c, while the info line reads 4图.
				infomation = newNewsListBean.getInfo_from() + "\t\t"
						+ imageUrl.length + "图" + "\t\t"
						+ newNewsListBean.getView_num() + "阅";
				// Image-array rows always have an empty label.
				imageArrayViewHolder.type.setText("");
				imageArrayViewHolder.infomation.setText(infomation + "");
				break;
			case HEADNEWS:
				if (convertView == null) {
					headViewHolder = new HeadViewHolder();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_head_item, parent, false);
					headViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					headViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					headViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					headViewHolder.newsImage = (ImageView) convertView
							.findViewById(R.id.imageView);
					headViewHolder.playImage = (ImageView) convertView
							.findViewById(R.id.playImage);
					headViewHolder.cutoff_line = (ImageView) convertView
							.findViewById(R.id.cutoff_line);
					headViewHolder.cutoff_line1 = (ImageView) convertView
							.findViewById(R.id.cutoff_line1);
					headViewHolder.item_layout = (RelativeLayout) convertView
							.findViewById(R.id.item_layout);
					headViewHolder.healthView = (LinearLayout) convertView
							.findViewById(R.id.healthItemView);
					headViewHolder.carStore = (LinearLayout) convertView
							.findViewById(R.id.carItemView);
					headViewHolder.shishangStore = (LinearLayout) convertView
							.findViewById(R.id.shishangView);
					headViewHolder.shuiguoStore = (LinearLayout) convertView
							.findViewById(R.id.shuiguoView);
					headViewHolder.jiajuStore = (LinearLayout) convertView
							.findViewById(R.id.jiajuView);
					headViewHolder.piaowuStore = (LinearLayout) convertView
							.findViewById(R.id.piaowuView);
					headViewHolder.shengxianStore = (LinearLayout) convertView
							.findViewById(R.id.shengxianView);
					convertView.setTag(headViewHolder);
				} else {
					headViewHolder = (HeadViewHolder) convertView.getTag();
				}
				nightSharedPreferences = activity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				// Head rows also paint the seven store panels: black at night and 0xffeeeeee by
				// day, along with both dividers.
				if (isNight) {
					headViewHolder.item_layout.setBackgroundColor(0xff000000);
					headViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
					headViewHolder.cutoff_line1.setBackgroundColor(0xff262c30);
					headViewHolder.carStore.setBackgroundColor(0xff000000);
					headViewHolder.healthView.setBackgroundColor(0xff000000);
					headViewHolder.shuiguoStore.setBackgroundColor(0xff000000);
					headViewHolder.shishangStore.setBackgroundColor(0xff000000);
					headViewHolder.jiajuStore.setBackgroundColor(0xff000000);
					headViewHolder.piaowuStore.setBackgroundColor(0xff000000);
					headViewHolder.shengxianStore.setBackgroundColor(0xff000000);
					activity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					headViewHolder.item_layout.setBackgroundColor(0xffffffff);
					headViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
					headViewHolder.cutoff_line1.setBackgroundColor(0xffd7d7d7);
					headViewHolder.carStore.setBackgroundColor(0xffeeeeee);
					headViewHolder.healthView.setBackgroundColor(0xffeeeeee);
					headViewHolder.shuiguoStore.setBackgroundColor(0xffeeeeee);
					headViewHolder.shishangStore.setBackgroundColor(0xffeeeeee);
					headViewHolder.jiajuStore.setBackgroundColor(0xffeeeeee);
					headViewHolder.piaowuStore.setBackgroundColor(0xffeeeeee);
					headViewHolder.shengxianStore.setBackgroundColor(0xffeeeeee);
					activity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				title = newNewsListBean.getTitle();
				headViewHolder.title.setText(title + "");
				// With no slide-show image, newsImage shows the empty-URI placeholder.
				if (newNewsListBean.getSlide_show_img() != null) {
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS
							+ newNewsListBean.getSlide_show_img(),
							headViewHolder.newsImage, options);
				} else {
					mImageLoader.displayImage(null, headViewHolder.newsImage, options);
				}
				if (newNewsListBean.getNews_type() == 4) {
					headViewHolder.playImage.setVisibility(View.VISIBLE);
				} else {
					headViewHolder.playImage.setVisibility(View.GONE);
				}
				// Head rows test news_type 2 before content_type 5 and never set a label. In the
				// other row types the rule chain starts with the news_position 2 cases.
				if ((newNewsListBean.getNews_type() == 2)) {
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infomation = "" + newNewsListBean.getInfo_from() + "\t\t"
							+ imageCount + "图" + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else if (newNewsListBean.getContent_type() == 5) {
					infomation = "专题" + "\t\t"
							+ newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				} else {
					infomation = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}

				headViewHolder.type.setText("");
				headViewHolder.infomation.setText(infomation + "");
				// Only the first head bind calls handle, and always with isFirst true. Later binds
				// of a head row keep the panel visibility and listeners the view already has.
				if (isFirst) {
					handle(headViewHolder, text, isFirst);
					isFirst = false;
				}
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of list_normal_item so that a rebind skips findViewById; the holder
	 * is stored as the row's tag.
	 */
	class NormalViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView cutoff_line;
		RelativeLayout item_layout;
		ImageView playImage;
	}

	/**
	 * Child views of list_bigvideo_item. video_view is the container handed to the fragment for
	 * in-row playback, and video_image is the cover passed along with it.
	 */
	class BigVideoViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		TextView video_caption;
		RelativeLayout lay_video;
		ImageView iv_play_pause;
		ImageView video_image;
		ImageView news_playing;// 播放的大图标显示
		RelativeLayout video_view;
		LinearLayout news_video_layout;
		ImageView cutoff_line;
		LinearLayout item_layout;
	}

	/**
	 * Child views of list_bigimage_item; newsImage receives slide_show_img.
	 */
	class BigImageViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView cutoff_line;
		LinearLayout item_layout;
	}

	/**
	 * newsImage0 to newsImage2 are the three thumbnail slots filled in order from the
	 * comma-separated small_img.
	 */
	class ImageArrayViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage0;
		ImageView newsImage1;
		ImageView newsImage2;
		ImageView cutoff_line;
		RelativeLayout item_layout;
	}

	/**
	 * healthView and the six store layouts are the panels that handle chooses between;
	 * cutoff_line1 is shown together with the chosen panel.
	 */
	class HeadViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView playImage;
		ImageView cutoff_line;
		ImageView cutoff_line1;
		RelativeLayout item_layout;
		LinearLayout healthView;
		LinearLayout carStore;
		LinearLayout shishangStore;
		LinearLayout shuiguoStore;
		LinearLayout jiajuStore;
		LinearLayout piaowuStore;
		LinearLayout shengxianStore;
	}

	protected static final int PLAYING = 1;
	/**
	 * Night-mode flag shared by all binds. The constructor reads it, and each row type except
	 * normal rows reads it again.
	 */
	private boolean isNight;
	/**
	 * Handle on the "usersetnight" preferences, reassigned on every bind of a non-normal row.
	 */
	private SharedPreferences nightSharedPreferences;

	/** 视频播放完成 */
	private static final int VIDEO_PLAY_COMP = 4;

	/** 视频播放报错 */
	private static final int PLAYING_ERROR = 3;

	private static final int DISPLAY = 2;

	private boolean isDisplay = true;

	private final Object SYNC_Playing = new Object();

	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	/**
	 * Hides all seven store panels and the extra divider, leaving the head row with only its news
	 * content.
	 */
	private void headAdNotShow(HeadViewHolder headViewHolder) {
		headViewHolder.healthView.setVisibility(View.GONE);
		headViewHolder.carStore.setVisibility(View.GONE);
		headViewHolder.shishangStore.setVisibility(View.GONE);
		headViewHolder.shuiguoStore.setVisibility(View.GONE);
		headViewHolder.jiajuStore.setVisibility(View.GONE);
		headViewHolder.piaowuStore.setVisibility(View.GONE);
		headViewHolder.shengxianStore.setVisibility(View.GONE);
		headViewHolder.cutoff_line1.setVisibility(View.GONE);
	}

	/**
	 * When text matches one of the seven channel names, exactly one store panel is made visible
	 * and cutoff_line1 is shown with it. For any other text the divider is hidden and the panels
	 * keep their current visibility. With isFirst false, each matching branch hides everything
	 * through headAdNotShow instead. Click listeners go onto all seven panels whatever the text
	 * is, so hidden panels still carry them.
	 */
	private void handle(HeadViewHolder headViewHolder, String text,
			boolean isFirst) {
		// Hidden first, so it stays hidden when text matches none of the names below.
		headViewHolder.cutoff_line1.setVisibility(View.GONE);
		// Mapping from text to panel: 健康 to healthView, 汽车 to carStore, 关注 to shishangStore, 政务 to
		// shuiguoStore, 房产 to jiajuStore, 游玩 to piaowuStore, 美食 to shengxianStore. Matches are
		// exact, so any other spelling or added whitespace selects no panel.
		if (text.equals("健康")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.VISIBLE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("汽车")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.VISIBLE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("关注")) {
			if (isFirst) {
				LogUtil.e("kkk", "关注");
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.VISIBLE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("政务")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.VISIBLE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("房产")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.VISIBLE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("游玩")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.VISIBLE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("美食")) {
			if (isFirst) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.VISIBLE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			} else {
				headAdNotShow(headViewHolder);
			}
		}
		headViewHolder.healthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 未登录时先进入登录页，否则打开企业体检页面
				String userid = activity.getSharedPreferences("loginuserid",
						Context.MODE_PRIVATE).getString("userid", "");
				// A missing userid defaults to the empty string, so a missing value and an empty
				// value both lead to the login page.
				if (userid.equals("")) {
					JlddUtil.startActivity(activity, newLogin.class, false);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, ServiceWebActivity.class);
					// The web page's parameters travel in one Bundle under the "data" extra: the
					// title, the page address with the user id appended as the RegistUserId query
					// value, and closehua set to 1.
					Bundle data = new Bundle();
					data.putString("titleName", "企业体检");
					data.putString(
							"url",
							"http://www.portal.example/PhysicalExamination/Index?RegistUserId="
									+ userid);
					data.putInt("closehua", 1);
					intent.putExtra("data", data);
					activity.startActivity(intent);
				}
			}
		});
		headViewHolder.carStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, CarStoreMarketActivity.class);
				activity.startActivity(intent);
			}
		});
		// The car panel opens CarStoreMarketActivity with no extras. This panel and the four after
		// it all open SendFruitActivity and differ only in the title and traid extras they pass.
		headViewHolder.shishangStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SendFruitActivity.class);
				intent.putExtra("title", "时尚购物");
				intent.putExtra("traid", "5");
				activity.startActivity(intent);
			}
		});
		headViewHolder.shuiguoStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SendFruitActivity.class);
				intent.putExtra("title", "点点生鲜");
				intent.putExtra("traid", "8");
				activity.startActivity(intent);
			}
		});
		headViewHolder.jiajuStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SendFruitActivity.class);
				intent.putExtra("title", "家居建材");
				intent.putExtra("traid", "6");
				activity.startActivity(intent);
			}
		});
		headViewHolder.piaowuStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SendFruitActivity.class);
				intent.putExtra("title", "游玩票务");
				intent.putExtra("traid", "7");
				activity.startActivity(intent);
			}
		});
		headViewHolder.shengxianStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SendFruitActivity.class);
				intent.putExtra("title", "地方特产");
				intent.putExtra("traid", "10");
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds the shared options so that the given drawable is shown while loading, for a null or
	 * empty URI, and on failure. Images are cached in memory and on disk and rotated by their EXIF
	 * data, and they are decoded as RGB_565, which uses two bytes per pixel instead of the four of
	 * ARGB_8888 and has no alpha channel.
	 */
	private void initOptions(int image) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(image).showImageForEmptyUri(image)
				.showImageOnFail(image)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
