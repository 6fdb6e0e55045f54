/*
 * Binds a list of news and advertisement beans to recycled list rows, and turns a tap on a row
 * into the matching detail, photo, special-report, web, ad-content or login screen. The
 * constructor and every getView call read the night-mode flag from the "usersetnight" preferences,
 * set the activity theme and rebuild the image options, so the placeholders match the mode.
 * getView first decides between an ad row (AdID > 0) and a news row (InfoID > 0). It then picks
 * tag labels, text, image URLs and one of two row heights from the bean's feature, scheme and
 * style IDs. Read state is shared between binding and clicking through SharedPreTools entries
 * keyed by the column id and the item id.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.SpecialReportsActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.ListItemExpand;
import com.evvarix.jldd.beans.NewsListBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.NewsFragment;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	/**
	 * This is the caller's own list, not a copy: the constructor stores the reference it is given
	 * and setDates appends to it, so the caller and the adapter always see the same items.
	 * getCount and getItem treat a null list as empty.
	 */
	private List<NewsListBean> normalList = new ArrayList<NewsListBean>();
	LayoutInflater inflater = null;
	/**
	 * Screen width in pixels. It is only compared against 720 to choose text sizes. For example,
	 * 480 gives a 15 title and 13 secondary text, while 1080 gives 17 and 14. The constructor
	 * always overwrites the 480 default.
	 */
	private int mScreenPixelsWidth = 480;

	Activity activity;

	/**
	 * Passed to every displayImage call. initOptions replaces this object each time the night flag
	 * is read, so the options argument to the constructor is kept only when the activity is null.
	 */
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	/**
	 * column_id keys both the read-state entries and the lottery entries, and it is forwarded to
	 * detail screens. columnType_id is only forwarded, in intent extras and to the click-count
	 * update.
	 */
	private int column_id, columnType_id;
	private SharedPreferences nightSharedPreferences;
	/**
	 * Reread in the constructor and again at the top of every getView, so a change to the stored
	 * flag shows up on the next bind without recreating the adapter.
	 */
	private boolean isNight;

	/**
	 * getView needs a non-null activity, because inflater is only created inside the activity
	 * check and getView uses both inflater and activity unchecked. The night flag chooses both the
	 * theme and the placeholder drawable handed to initOptions.
	 */
	public NewsAdapter(Activity activity, List<NewsListBean> list,
			ImageLoader imageLoader, DisplayImageOptions options,
			int columnId, int screenPixelsWidth,
			int columnTypeId) {
		this.activity = activity;
		normalList = list;
		mImageLoader = imageLoader;
		this.options = options;
		this.column_id = columnId;
		this.columnType_id = columnTypeId;
		this.mScreenPixelsWidth = screenPixelsWidth;
		// Read here through the application object, but through the activity in getView; both open
		// the same private preferences file by name.
		nightSharedPreferences = MyApplication.getApp().getSharedPreferences(
				"usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (activity != null) {
			// 获取夜间白天模式
			if (isNight) {
				activity.setTheme(R.style.NightMode);
				initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
			} else {
				activity.setTheme(R.style.LightMode);
				initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			}
			inflater = LayoutInflater.from(activity);
		}

	}


	/**
	 * Appends to the shared list instead of replacing it, and does not notify observers, so
	 * callers must call notifyDataSetChanged afterwards for the new rows to appear. addAll throws
	 * on a null argument.
	 */
	public void setDates(List<NewsListBean> datas) {
		this.normalList.addAll(datas);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps getView from ever being asked for a
		// position.
		return normalList == null ? 0 : normalList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns the boxed position instead of a bean, so a caller
		// casting the result to NewsListBean must check getCount first.
		if (normalList == null || normalList.size() == 0) {
			return position;
		}
		return normalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the slot index, so an id follows the position, not the bean, when items
		// are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (view == null) {
			// Inflating against the parent with attachToRoot false gives the row the parent's
			// layout params without adding it, since the list adds the row itself.
			view = inflater.inflate(R.layout.list_item1, parent, false);
			mHolder = new ViewHolder();
			// 得到各个控件的对象
			mHolder.item_layout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
			// The left thumbnail is forced to an 80 by 60 dp box through DensityUtil.dip2px and
			// stretched with FIT_XY, so images of any aspect ratio fill the same area.
			LayoutParams param = mHolder.left_image.getLayoutParams();
			param.height = DensityUtil.dip2px(60);
			param.width = DensityUtil.dip2px(80);
			mHolder.article_top_layout = (RelativeLayout) view
					.findViewById(R.id.article_top_layout);
			mHolder.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.relativeLayout);
			mHolder.left_image.setScaleType(ScaleType.FIT_XY);
			mHolder.left_image.setLayoutParams(param);
			mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
			// Sizes split at 720 pixels. Below it, titles use 15 and the source, abstract, count
			// and image-line texts use 13 or 14. At or above it they rise to 17 and 14.
			// item_abstractImage follows the title sizes.
			mHolder.item_title.setTextSize(mScreenPixelsWidth < 720 ? 15 : 17);
			mHolder.item_abstract = (TextView) view
					.findViewById(R.id.item_abstract);
			if (mScreenPixelsWidth < 720) {
				mHolder.item_abstract.setTextSize(13);
			} else {
				mHolder.item_abstract.setTextSize(14);
			}
			mHolder.newsone = (RelativeLayout) view.findViewById(R.id.newsone);
			mHolder.comment_count = (TextView) view
					.findViewById(R.id.comment_count);
			mHolder.comment_count1 = (TextView) view
					.findViewById(R.id.comment_count1);
			mHolder.item_source = (TextView) view
					.findViewById(R.id.item_source);
			mHolder.item_source1 = (TextView) view
					.findViewById(R.id.item_source1);
			if (mScreenPixelsWidth < 720) {
				mHolder.item_source.setTextSize(13);
				mHolder.item_source1.setTextSize(13);
			} else {
				mHolder.item_source.setTextSize(14);
				mHolder.item_source1.setTextSize(14);
			}
			if (mScreenPixelsWidth < 720) {
				mHolder.comment_count.setTextSize(13);
				mHolder.comment_count1.setTextSize(13);
			} else {
				mHolder.comment_count.setTextSize(14);
				mHolder.comment_count1.setTextSize(14);
			}
			mHolder.alt_mark = (TextView) view.findViewById(R.id.alt_mark);
			mHolder.alt_mark1 = (TextView) view.findViewById(R.id.alt_mark1);
			mHolder.item_image_layout = (LinearLayout) view
					.findViewById(R.id.item_image_layout);
			mHolder.item_image_0 = (ImageView) view
					.findViewById(R.id.item_image_0);
			mHolder.item_image_1 = (ImageView) view
					.findViewById(R.id.item_image_1);
			mHolder.item_image_2 = (ImageView) view
					.findViewById(R.id.item_image_2);
			mHolder.item_abstractImage = (TextView) view
					.findViewById(R.id.item_abstractImage);
			if (mScreenPixelsWidth < 720) {
				mHolder.item_abstractImage.setTextSize(15);
			} else {
				mHolder.item_abstractImage.setTextSize(17);
			}
			mHolder.image_content = (LinearLayout) view
					.findViewById(R.id.image_content);
			mHolder.imageNum = (TextView) view.findViewById(R.id.imageNum);
			if (mScreenPixelsWidth < 720) {
				mHolder.imageNum.setTextSize(13);
			} else {
				mHolder.imageNum.setTextSize(14);
			}
			mHolder.imageComment = (TextView) view
					.findViewById(R.id.imageComment);
			mHolder.imageSource = (TextView) view
					.findViewById(R.id.imageSource);
			if (mScreenPixelsWidth < 720) {
				mHolder.imageSource.setTextSize(13);
			} else {
				mHolder.imageSource.setTextSize(14);
			}
			if (mScreenPixelsWidth < 720) {
				mHolder.imageComment.setTextSize(13);
			} else {
				mHolder.imageComment.setTextSize(14);
			}
			mHolder.news_video_flag = (ImageView) view
					.findViewById(R.id.news_video_flag);
			mHolder.alt_image_mark = (TextView) view
					.findViewById(R.id.alt_image_mark);
			mHolder.cutoff_line = (ImageView) view
					.findViewById(R.id.cutoff_line);

			// The holder travels with the row as its tag. The else branch relies on every
			// convertView coming from this inflate; a view from another adapter would fail the
			// cast.
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// The night flag is read before any color is chosen, because the ad and news branches
		// below test isNight again to pick their text colors.
		nightSharedPreferences = activity.getSharedPreferences(
				"usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// 获取夜间白天模式
		if (isNight) {
			mHolder.item_layout.setBackgroundColor(0xff000000);
			mHolder.cutoff_line.setBackgroundColor(0xff262c30);
			activity.setTheme(R.style.NightMode);
			// Rebuilding options here means the images bound later in this call use the night
			// placeholder drawable.
			initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
		} else {
			mHolder.item_layout.setBackgroundColor(Color.WHITE);
			mHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
			activity.setTheme(R.style.LightMode);
			initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
		}
		// 判断list是否为空
		if (!(normalList == null) && !(normalList.size() == 0)) {
			// 判断是否为广告
			if (normalList.get(position).getAdID() > 0) {
				// Ad rows are tested before news rows, so a bean with a positive AdID is drawn as
				// an ad even if its InfoID is also positive.
				NewsListBean mNewsListBean = normalList.get(position);
				if (!isNight) {
					// The click handler writes true under this same pair of column id and ad id.
					// Once an item has been opened it is therefore drawn with the greyer
					// 0xff717071 title and 0xff888889 secondary text, instead of a black title.
					if (SharedPreTools.readShare("" + column_id,
							"" + mNewsListBean.getAdID())) {
						mHolder.item_title.setTextColor(0xff717071);
						mHolder.item_abstract.setTextColor(0xff888889);
						mHolder.item_source.setTextColor(0xff888889);
						mHolder.item_source1.setTextColor(0xff888889);
					} else {
						mHolder.item_title.setTextColor(0xff000000);
						mHolder.item_abstract.setTextColor(0xff717071);
						mHolder.item_source.setTextColor(0xff717071);
						mHolder.item_source1.setTextColor(0xff717071);
					}
					mHolder.comment_count.setTextColor(0xff898989);
					mHolder.comment_count1.setTextColor(0xff898989);
				} else {
					// In night mode only the title depends on read state; the abstract, sources
					// and counts keep fixed colors.
					if (SharedPreTools.readShare("" + column_id,
							"" + mNewsListBean.getAdID())) {
						mHolder.item_title.setTextColor(0xff717071);
					} else {
						mHolder.item_title.setTextColor(0xffa5a7aa);
					}
					mHolder.item_abstract.setTextColor(0xff717071);
					mHolder.item_source.setTextColor(0xff717071);
					mHolder.item_source1.setTextColor(0xff717071);
					mHolder.comment_count.setTextColor(0xff777777);
					mHolder.comment_count1.setTextColor(0xff777777);
				}
				// Ads use only the text-and-thumbnail block, newsone. The image-set views, video
				// flag, image tag and both count views are hidden, and both alt_mark views are
				// shown before the code below decides their text and style.
				mHolder.item_abstractImage.setVisibility(View.GONE);
				mHolder.item_image_layout.setVisibility(View.GONE);
				mHolder.news_video_flag.setVisibility(View.GONE);
				mHolder.image_content.setVisibility(View.GONE);
				mHolder.alt_image_mark.setVisibility(View.GONE);
				mHolder.newsone.setVisibility(View.VISIBLE);
				mHolder.comment_count.setVisibility(View.GONE);
				mHolder.comment_count1.setVisibility(View.GONE);
				mHolder.alt_mark.setVisibility(View.VISIBLE);
				mHolder.alt_mark1.setVisibility(View.VISIBLE);
				// 判断广告类型
				if (mNewsListBean == null
						|| mNewsListBean.getAdExpand() == null
						|| mNewsListBean.getAdExpand().get(0) == null
						|| mNewsListBean.getAdExpand().get(0).getLinkUrl() == null) {
					// Without an expand entry or a link URL, the tag falls back to the blue "推广"
					// style, the same style used for links that match neither vote path.
					mHolder.alt_mark.setVisibility(View.VISIBLE);
					mHolder.alt_mark.setText("推广");
					mHolder.alt_mark
							.setBackgroundResource(R.drawable.special_border_bg);
					mHolder.alt_mark.setTextColor(activity.getResources()
							.getColorStateList(R.color.blue_color));
					mHolder.alt_mark1.setVisibility(View.VISIBLE);
					mHolder.alt_mark1.setText("推广");
					mHolder.alt_mark1
							.setBackgroundResource(R.drawable.special_border_bg);
					mHolder.alt_mark1.setTextColor(activity.getResources()
							.getColorStateList(R.color.blue_color));
				} else {
					// The link URL chooses the tag. A URL containing /Vote/SubmitApplyInfo gets
					// the orange "报名" tag, one containing /Vote/GalleryVote gets the green "投票"
					// tag, and anything else gets blue "推广". The click handler tests the same two
					// substrings to decide whether a login is needed.
					String url = mNewsListBean.getAdExpand().get(0).getLinkUrl();
					if (url.indexOf("/Vote/SubmitApplyInfo") != -1) {// 报名
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_bg_ff6600);
						mHolder.alt_mark.setText("报名");
						mHolder.alt_mark
								.setTextColor(activity.getResources()
										.getColorStateList(R.color.color_ff6600));
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_bg_ff6600);
						mHolder.alt_mark1.setText("报名");
						mHolder.alt_mark1
								.setTextColor(activity.getResources()
										.getColorStateList(R.color.color_ff6600));
					} else if (url.indexOf("/Vote/GalleryVote") != -1) {// 投票
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_bg_00cc99);
						mHolder.alt_mark.setText("投票");
						mHolder.alt_mark
								.setTextColor(activity.getResources()
										.getColorStateList(R.color.color_00cc99));
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_bg_00cc99);
						mHolder.alt_mark1.setText("投票");
						mHolder.alt_mark1
								.setTextColor(activity.getResources()
										.getColorStateList(R.color.color_00cc99));
					} else {// 其他广告
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark.setText("推广");
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_bg);
						mHolder.alt_mark.setTextColor(activity.getResources()
								.getColorStateList(R.color.blue_color));
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1.setText("推广");
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_bg);
						mHolder.alt_mark1.setTextColor(activity.getResources()
								.getColorStateList(R.color.blue_color));
					}
				}

				// hasExpand guards the first expand entry. Without it, the title and abstract
				// become empty and displayImage receives a null URI, so the image loader shows the
				// empty-URI placeholder set in initOptions.
				boolean hasExpand = mNewsListBean.getAdExpand() != null
						&& mNewsListBean.getAdExpand().get(0) != null;
				// For ads, the title and the abstract both show the first expand entry's summary.
				mHolder.item_title.setText(hasExpand ? mNewsListBean.getAdExpand().get(0)
						.getSummary() : "");
				// Both source copies get the same text, because which copy is visible depends on
				// the title's line count below. The text is only set when it is non-null and
				// non-empty.
				if (mNewsListBean.getNewsource() != null
						&& !mNewsListBean.getNewsource().equals("")) {
					mHolder.item_source.setText(mNewsListBean.getNewsource());
					mHolder.item_source1.setText(mNewsListBean.getNewsource());
				}
				// A title of three or more lines switches the row to the tall layout: newsone
				// becomes 110 dp, the title block 84 dp, and relativeLayout is shown with
				// comment_count1 and item_source1 in place of comment_count and item_source.
				// Shorter titles use 85 and 70 dp. When alt_mark was visible, it is hidden in the
				// tall case and alt_mark1 is hidden in the short case, so only one of the pair
				// remains.
				if (mHolder.item_title.getLineCount() >= 3) {
					RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
							.getLayoutParams();
					relativeParams1.height = DensityUtil.dip2px(110);
					mHolder.newsone.setLayoutParams(relativeParams1);
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
							.getLayoutParams();
					relativeParams.height = DensityUtil.dip2px(84);
					mHolder.article_top_layout.setLayoutParams(relativeParams);
					mHolder.relativeLayout.setVisibility(View.VISIBLE);
					mHolder.comment_count1.setVisibility(View.VISIBLE);
					mHolder.comment_count.setVisibility(View.GONE);
					mHolder.item_source.setVisibility(View.GONE);
					mHolder.item_source1.setVisibility(View.VISIBLE);
					if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
						mHolder.alt_mark.setVisibility(View.GONE);
					}
				} else {// 不够三行时候样式
					RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
							.getLayoutParams();
					relativeParams1.height = DensityUtil.dip2px(85);
					mHolder.newsone.setLayoutParams(relativeParams1);
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
							.getLayoutParams();
					relativeParams.height = DensityUtil.dip2px(70);
					mHolder.article_top_layout.setLayoutParams(relativeParams);

					mHolder.relativeLayout.setVisibility(View.GONE);
					mHolder.comment_count1.setVisibility(View.GONE);
					mHolder.comment_count.setVisibility(View.VISIBLE);
					mHolder.item_source.setVisibility(View.VISIBLE);
					mHolder.item_source1.setVisibility(View.GONE);
					if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
						mHolder.alt_mark1.setVisibility(View.GONE);
					}
				}
				mHolder.item_abstract.setText(hasExpand ? mNewsListBean.getAdExpand()
						.get(0).getSummary() : "");
				// The thumbnail URL is IMAGE_BASE_URL with the expand entry's image name appended.
				// The name is only appended when hasExpand holds.
				StringBuilder imageUrl = new StringBuilder(
						URLConstant.IMAGE_BASE_URL);
				if (hasExpand) {
					imageUrl.append(mNewsListBean.getAdExpand().get(0).getImgName());
				}
				mImageLoader.displayImage(hasExpand ? imageUrl.toString() : null,
						mHolder.left_image, options);
			} else if (normalList.get(position).getInfoID() > 0) {
				// News rows use the same read-state lookup, keyed by InfoID. They also color
				// item_abstractImage, the title view used by the three-image style.
				NewsListBean mNewsListBean = normalList.get(position);
				if (!isNight) {
					if (SharedPreTools.readShare("" + column_id,
							"" + mNewsListBean.getInfoID())) {
						mHolder.item_title.setTextColor(0xff717071);
						mHolder.item_abstractImage.setTextColor(0xff717071);
						mHolder.item_abstract.setTextColor(0xff888889);
						mHolder.item_source.setTextColor(0xff888889);
						mHolder.item_source1.setTextColor(0xff888889);
					} else {
						mHolder.item_abstractImage.setTextColor(0xff000000);
						mHolder.item_title.setTextColor(0xff000000);
						mHolder.item_abstract.setTextColor(0xff717071);
						mHolder.item_source.setTextColor(0xff717071);
						mHolder.item_source1.setTextColor(0xff717071);
					}
					// In day mode the count and image-line colors stay at 0xff898989 whatever the
					// read state; night mode uses 0xff6e6e6e for the same five views.
					mHolder.comment_count.setTextColor(0xff898989);
					mHolder.comment_count1.setTextColor(0xff898989);
					mHolder.imageNum.setTextColor(0xff898989);
					mHolder.imageComment.setTextColor(0xff898989);
					mHolder.imageSource.setTextColor(0xff898989);
				} else {
					if (SharedPreTools.readShare("" + column_id,
							"" + mNewsListBean.getInfoID())) {
						mHolder.item_title.setTextColor(0xff717071);
						mHolder.item_abstractImage.setTextColor(0xff717071);
					} else {
						mHolder.item_abstractImage.setTextColor(0xffa5a7aa);
						mHolder.item_title.setTextColor(0xffa5a7aa);
					}
					mHolder.item_abstract.setTextColor(0xff717071);
					mHolder.item_source.setTextColor(0xff717071);
					mHolder.item_source1.setTextColor(0xff717071);
					mHolder.comment_count.setTextColor(0xff6e6e6e);
					mHolder.comment_count1.setTextColor(0xff6e6e6e);
					mHolder.imageNum.setTextColor(0xff6e6e6e);
					mHolder.imageComment.setTextColor(0xff6e6e6e);
					mHolder.imageSource.setTextColor(0xff6e6e6e);
				}
				// 判断新闻类型
				if (4 == mNewsListBean.getFeatureID()
						|| 12 == mNewsListBean.getFeatureID()
						|| 20 == mNewsListBean.getFeatureID()
						|| 36 == mNewsListBean.getFeatureID()) {
					// Feature IDs 4, 12, 20 and 36 share the red "专题" tag. Feature 8 gives a green
					// "独家" tag, 16 a red "热点" tag and 32 a red "推荐" tag. Style 2 rows put the tag
					// on alt_image_mark over the image set; other styles put it on the alt_mark
					// pair.
					if (2 == mNewsListBean.getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_image_mark.setTextColor(activity
								.getResources().getColorStateList(
										R.color.red_color));
						mHolder.alt_image_mark.setText("专题");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark.setText("专题");
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark1.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark1.setText("专题");
					}
				} else if (8 == mNewsListBean.getFeatureID()) {
					if (2 == mNewsListBean.getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark
								.setBackgroundResource(R.drawable.special_border_green_bg);
						mHolder.alt_image_mark.setTextColor(activity
								.getResources().getColorStateList(
										R.color.green_color));
						mHolder.alt_image_mark.setText("独家");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_green_bg);
						mHolder.alt_mark.setTextColor(activity.getResources()
								.getColorStateList(R.color.green_color));
						mHolder.alt_mark.setText("独家");
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_green_bg);
						mHolder.alt_mark1.setTextColor(activity.getResources()
								.getColorStateList(R.color.green_color));
						mHolder.alt_mark1.setText("独家");
					}
				} else if (16 == mNewsListBean.getFeatureID()) {
					if (2 == mNewsListBean.getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_image_mark.setTextColor(activity
								.getResources().getColorStateList(
										R.color.red_color));
						mHolder.alt_image_mark.setText("热点");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark.setText("热点");
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark1.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark1.setText("热点");
					}
				} else if (32 == mNewsListBean.getFeatureID()) {
					if (2 == mNewsListBean.getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_image_mark.setTextColor(activity
								.getResources().getColorStateList(
										R.color.red_color));
						mHolder.alt_image_mark.setText("推荐");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark.setText("推荐");
						mHolder.alt_mark1.setVisibility(View.VISIBLE);
						mHolder.alt_mark1
								.setBackgroundResource(R.drawable.special_border_red_bg);
						mHolder.alt_mark1.setTextColor(activity.getResources()
								.getColorStateList(R.color.red_color));
						mHolder.alt_mark1.setText("推荐");
					}
				} else {
					// Features without a label hide all three tag views.
					mHolder.alt_mark.setVisibility(View.GONE);
					mHolder.alt_mark1.setVisibility(View.GONE);
					mHolder.alt_image_mark.setVisibility(View.GONE);
				}
				int readNUMS = mNewsListBean.getClicks();
				String reads = "";
				if (readNUMS >= 100000) {// 如果阅读量大于等于100000显示10.1万
					// Counts from 100000 up are shown in units of 10000 with one truncated
					// decimal. For example, 123456 gives 123456 / 10000 = 12 and 123456 % 10000 /
					// 1000 = 3456 / 1000 = 3, which makes "12.3万". Exactly 100000 gives "10.0万",
					// and 99999 stays "99999".
					int myriad = readNUMS / 10000;
					reads = myriad + "." + readNUMS % 10000 / 1000 + "万";
				} else {
					reads = readNUMS + "";
				}
				// 判断新闻展示方案
				if (1 == mNewsListBean.getListItemSchemeID()) {
					// Schemes 1 and 2 lay out the same three styles. Style 1 is a title, abstract
					// and left thumbnail. Style 2 is a title over three images with its own count
					// line. Style 3 repeats style 1 with news_video_flag shown. The schemes differ
					// in small details, such as the space before "阅" in the style 2 count.
					if (1 == mNewsListBean.getListItemStyleID()) {
						mHolder.item_abstractImage.setVisibility(View.GONE);
						mHolder.item_image_layout.setVisibility(View.GONE);
						mHolder.news_video_flag.setVisibility(View.GONE);
						mHolder.image_content.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.VISIBLE);
						mHolder.comment_count.setText(reads + "阅");
						mHolder.comment_count1.setText(reads + "阅");
						// Styles 1 and 3 take the title from the first expand entry's summary, so
						// getListItemExpand must hold at least one entry; style 2 uses
						// getListItemTitle instead.
						mHolder.item_title
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.item_source.setText(mNewsListBean
									.getNewsource());
							mHolder.item_source1.setText(mNewsListBean
									.getNewsource());
						}
						// This repeats the ad rule: three or more lines give the 110/84 dp layout
						// with the copies ending in 1, while fewer lines give 85/70 dp with the
						// plain count and source views.
						if (mHolder.item_title.getLineCount() >= 3) {
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(110);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(84);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.VISIBLE);
							mHolder.comment_count1
									.setVisibility(View.VISIBLE);
							mHolder.comment_count.setVisibility(View.GONE);
							mHolder.item_source.setVisibility(View.GONE);
							mHolder.item_source1.setVisibility(View.VISIBLE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark.setVisibility(View.GONE);
							}
						} else {// 不够三行时候样式
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(85);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(70);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.GONE);
							mHolder.comment_count1.setVisibility(View.GONE);
							mHolder.comment_count.setVisibility(View.VISIBLE);
							mHolder.item_source.setVisibility(View.VISIBLE);
							mHolder.item_source1.setVisibility(View.GONE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark1.setVisibility(View.GONE);
							}
						}
						mHolder.item_abstract
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						// A feature 4 row with a non-empty cover image uses that cover as its
						// thumbnail. Every other row uses the expand entry's image name.
						if ((4 == mNewsListBean.getFeatureID())
								&& mNewsListBean.getCoverImg() != null
								&& !mNewsListBean.getCoverImg().equals("")) {
							imageUrl.append(mNewsListBean.getCoverImg());
						} else {
							imageUrl.append(mNewsListBean.getListItemExpand()
									.get(0).getImgName());
						}
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.left_image, options);
					} else if (2 == mNewsListBean.getListItemStyleID()) {
						// Style 2 replaces the newsone block with the image set, so the count and
						// source move to imageComment and imageSource, and every view of the tall
						// layout is hidden.
						mHolder.item_abstractImage.setVisibility(View.VISIBLE);
						mHolder.item_image_layout.setVisibility(View.VISIBLE);
						mHolder.image_content.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.GONE);
						mHolder.news_video_flag.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.GONE);
						mHolder.comment_count1.setVisibility(View.GONE);
						mHolder.alt_mark1.setVisibility(View.GONE);
						mHolder.item_source1.setVisibility(View.GONE);
						mHolder.relativeLayout.setVisibility(View.GONE);
						mHolder.item_abstractImage.setText(mNewsListBean
								.getListItemTitle());
						mHolder.imageComment.setText(reads + "阅");
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.imageSource.setText(mNewsListBean
									.getNewsource());
						}
						String imageCount;
						// A null count shows "0". Otherwise the count's text is cut at its first
						// dot, so a value whose text is 12.0 becomes "12".
						if (mNewsListBean.getImageCount() == null) {
							imageCount = "0";
						} else {
							imageCount = String.valueOf(mNewsListBean
									.getImageCount());
							imageCount = imageCount.substring(0,
									imageCount.indexOf("."));
						}
						mHolder.imageNum.setText(imageCount + "图");
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						// Each of the three image slots gets IMAGE_BASE_URL followed by
						// getImgName1, getImgName2 or getImgName3 of the first expand entry.
						imageUrl.append(mNewsListBean.getListItemExpand()
								.get(0).getImgName1());
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.item_image_0, options);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ mNewsListBean.getListItemExpand().get(0)
										.getImgName2(), mHolder.item_image_1, options);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ mNewsListBean.getListItemExpand().get(0)
										.getImgName3(), mHolder.item_image_2, options);
					} else if (3 == mNewsListBean.getListItemStyleID()) {
						mHolder.item_abstractImage.setVisibility(View.GONE);
						mHolder.item_image_layout.setVisibility(View.GONE);
						mHolder.image_content.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.VISIBLE);
						// Style 3 differs from style 1 only in showing news_video_flag over the
						// thumbnail area.
						mHolder.news_video_flag.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.VISIBLE);
						mHolder.comment_count.setText(reads + "阅");
						mHolder.comment_count1.setText(reads + "阅");
						mHolder.item_title
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.item_source.setText(mNewsListBean
									.getNewsource());
							mHolder.item_source1.setText(mNewsListBean
									.getNewsource());
						}
						if (mHolder.item_title.getLineCount() >= 3) {
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(110);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(84);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.VISIBLE);
							mHolder.comment_count1
									.setVisibility(View.VISIBLE);
							mHolder.comment_count.setVisibility(View.GONE);
							mHolder.item_source.setVisibility(View.GONE);
							mHolder.item_source1.setVisibility(View.VISIBLE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark.setVisibility(View.GONE);
							}
						} else {// 不够三行时候样式
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(85);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(70);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.GONE);
							mHolder.comment_count1.setVisibility(View.GONE);
							mHolder.comment_count.setVisibility(View.VISIBLE);
							mHolder.item_source.setVisibility(View.VISIBLE);
							mHolder.item_source1.setVisibility(View.GONE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark1.setVisibility(View.GONE);
							}
						}
						mHolder.item_abstract
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						// The same cover-image rule as style 1 applies: a non-empty cover wins
						// only for feature 4.
						if ((4 == mNewsListBean.getFeatureID())
								&& mNewsListBean.getCoverImg() != null
								&& !mNewsListBean.getCoverImg().equals("")) {// 判断是否是专题
							imageUrl.append(mNewsListBean.getCoverImg());
						} else {
							imageUrl.append(mNewsListBean.getListItemExpand()
									.get(0).getImgName());
						}
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.left_image, options);
					}
				}

				// This is a separate if rather than an else-if of scheme 1. The two scheme values
				// exclude each other, so at most one of the two blocks runs for a bean.
				if (2 == mNewsListBean.getListItemSchemeID()) {
					if (1 == mNewsListBean.getListItemStyleID()) {
						mHolder.item_abstractImage.setVisibility(View.GONE);
						mHolder.item_image_layout.setVisibility(View.GONE);
						mHolder.news_video_flag.setVisibility(View.GONE);
						mHolder.image_content.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.VISIBLE);
						mHolder.comment_count.setText(reads + "阅");
						mHolder.comment_count1.setText(reads + "阅");
						mHolder.item_title
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.item_source.setText(mNewsListBean
									.getNewsource());
							mHolder.item_source1.setText(mNewsListBean
									.getNewsource());
						}
						if (mHolder.item_title.getLineCount() >= 3) {
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(110);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(84);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.VISIBLE);
							mHolder.comment_count1
									.setVisibility(View.VISIBLE);
							mHolder.comment_count.setVisibility(View.GONE);
							mHolder.item_source.setVisibility(View.GONE);
							mHolder.item_source1.setVisibility(View.VISIBLE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark.setVisibility(View.GONE);
							}
						} else {// 不够三行时候样式
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(85);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(70);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.GONE);
							mHolder.comment_count1.setVisibility(View.GONE);
							mHolder.comment_count.setVisibility(View.VISIBLE);
							mHolder.item_source.setVisibility(View.VISIBLE);
							mHolder.item_source1.setVisibility(View.GONE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark1.setVisibility(View.GONE);
							}
						}
						mHolder.item_abstract
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						if ((4 == mNewsListBean.getFeatureID())
								&& mNewsListBean.getCoverImg() != null
								&& !mNewsListBean.getCoverImg().equals("")) {// 判断是否是专题
							imageUrl.append(mNewsListBean.getCoverImg());
						} else {
							imageUrl.append(mNewsListBean.getListItemExpand()
									.get(0).getImgName());
						}
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.left_image, options);
					} else if (2 == mNewsListBean.getListItemStyleID()) {
						mHolder.item_abstractImage.setVisibility(View.VISIBLE);
						mHolder.item_image_layout.setVisibility(View.VISIBLE);
						mHolder.image_content.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.GONE);
						mHolder.news_video_flag.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.GONE);
						mHolder.comment_count1.setVisibility(View.GONE);
						mHolder.alt_mark1.setVisibility(View.GONE);
						mHolder.item_source1.setVisibility(View.GONE);
						mHolder.relativeLayout.setVisibility(View.GONE);
						mHolder.item_abstractImage.setText(mNewsListBean
								.getListItemTitle());
						// Unlike the scheme 1 text, this count text has a space before "阅".
						mHolder.imageComment.setText(reads + " 阅");
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.imageSource.setText(mNewsListBean
									.getNewsource());
						}
						String imageCount;
						if (mNewsListBean.getImageCount() == null) {
							imageCount = "0";
						} else {
							imageCount = String.valueOf(mNewsListBean
									.getImageCount());
							imageCount = imageCount.substring(0,
									imageCount.indexOf("."));
						}
						mHolder.imageNum.setText(imageCount + "图");
						// The first expand entry is fetched once and reused for all three image
						// URLs.
						ListItemExpand listExpands = mNewsListBean
								.getListItemExpand().get(0);
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						imageUrl.append(listExpands.getImgName1());
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.item_image_0, options);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ listExpands.getImgName2(),
								mHolder.item_image_1, options);
						mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
								+ listExpands.getImgName3(),
								mHolder.item_image_2, options);
					} else if (3 == mNewsListBean.getListItemStyleID()) {
						mHolder.item_abstractImage.setVisibility(View.GONE);
						mHolder.item_image_layout.setVisibility(View.GONE);
						mHolder.image_content.setVisibility(View.GONE);
						mHolder.comment_count.setVisibility(View.VISIBLE);
						mHolder.news_video_flag.setVisibility(View.VISIBLE);
						mHolder.newsone.setVisibility(View.VISIBLE);
						mHolder.comment_count.setText(reads + "阅");
						mHolder.comment_count1.setText(reads + "阅");
						mHolder.item_title
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						if (mNewsListBean.getNewsource() != null
								&& !mNewsListBean.getNewsource().equals("")) {
							mHolder.item_source.setText(mNewsListBean
									.getNewsource());
							mHolder.item_source1.setText(mNewsListBean
									.getNewsource());
						}
						if (mHolder.item_title.getLineCount() >= 3) {
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(110);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(84);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.VISIBLE);
							mHolder.comment_count1
									.setVisibility(View.VISIBLE);
							mHolder.comment_count.setVisibility(View.GONE);
							mHolder.item_source.setVisibility(View.GONE);
							mHolder.item_source1.setVisibility(View.VISIBLE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark.setVisibility(View.GONE);
							}
						} else {// 不够三行时候样式
							RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) mHolder.newsone
									.getLayoutParams();
							relativeParams1.height = DensityUtil.dip2px(85);
							mHolder.newsone.setLayoutParams(relativeParams1);
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mHolder.article_top_layout
									.getLayoutParams();
							relativeParams.height = DensityUtil.dip2px(70);
							mHolder.article_top_layout
									.setLayoutParams(relativeParams);

							mHolder.relativeLayout.setVisibility(View.GONE);
							mHolder.comment_count1.setVisibility(View.GONE);
							mHolder.comment_count.setVisibility(View.VISIBLE);
							mHolder.item_source.setVisibility(View.VISIBLE);
							mHolder.item_source1.setVisibility(View.GONE);
							if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
								mHolder.alt_mark1.setVisibility(View.GONE);
							}
						}
						mHolder.item_abstract
								.setText(mNewsListBean.getListItemExpand()
										.get(0).getSummary());
						StringBuilder imageUrl = new StringBuilder(
								URLConstant.IMAGE_BASE_URL);
						if ((4 == mNewsListBean.getFeatureID())
								&& mNewsListBean.getCoverImg() != null
								&& !mNewsListBean.getCoverImg().equals("")) {// 判断是否是专题
							imageUrl.append(mNewsListBean.getCoverImg());
						} else {
							imageUrl.append(mNewsListBean.getListItemExpand()
									.get(0).getImgName());
						}
						mImageLoader.displayImage(imageUrl.toString(),
								mHolder.left_image, options);
					}
				}

			}
		}
		// A new listener is attached on every bind, so it captures this bind's position rather
		// than the position the recycled row held before.
		mHolder.item_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The list may have changed since the bind, so the captured position is checked
				// against the current size before any get.
				if (normalList == null || normalList.size() == 0) {
					return;
				}
				if (position >= normalList.size()) {
					return;
				}
				// Lottery data is stored per column under "lottery" plus column_id. The key equal
				// to the position holds a bind key, and "ADID" plus the position holds an ad id. A
				// bind key of zero means no lottery extras are sent.
				int bindKey = SharedPreTools.readLottery(
						"lottery" + column_id, "" + position);
				int adID = SharedPreTools.readLottery("lottery" + column_id,
						"ADID" + position);
				NewsListBean mNewsListBean;
				if (normalList.get(position).getInfoID() > 0) {
					mNewsListBean = normalList.get(position);
					int infoId = mNewsListBean.getInfoID();
					// Writes the read mark that getView checks, so this title is drawn in the read
					// color the next time the row is bound.
					SharedPreTools.writeShare("" + column_id, ""
							+ mNewsListBean.getInfoID(), true);
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("infoId", infoId);
					data.putInt("column_id", column_id);
					data.putInt("columnType_id", columnType_id);
					data.putInt("index", position);
					// With a non-zero bind key, three extras are added: lotteryPosition, read
					// under "position" plus the bind key, together with the bind key itself and
					// the ad id.
					if (bindKey != 0) {
						data.putInt(
								"lotteryPosition",
								SharedPreTools.readLottery("lottery" + column_id,
										"position" + bindKey));
						data.putInt("lotteryBindKey", bindKey);
						data.putInt("lotteryadID", adID);
					}
					data.putInt("clicks", mNewsListBean.getClicks());
					// All values travel in one Bundle under the "data" extra, rather than as
					// separate intent extras.
					intent.putExtra("data", data);
					// Routing follows the label priority. Feature IDs 4, 12, 20 and 36 open
					// SpecialReportsActivity whatever the style. Otherwise style 2 opens
					// NewsPhotoArticleActivity, and styles 1 and 3 open NewsDatailsActivity. Any
					// other style starts nothing, but the transition and click update below still
					// run.
					if (4 == mNewsListBean.getFeatureID()
							|| 12 == mNewsListBean.getFeatureID()
							|| 20 == mNewsListBean.getFeatureID()
							|| 36 == mNewsListBean.getFeatureID()) {
						intent.setClass(activity,SpecialReportsActivity.class);
						activity.startActivity(intent);
					} else if (2 == mNewsListBean.getListItemStyleID()) {
						intent.setClass(activity,NewsPhotoArticleActivity.class);
						activity.startActivity(intent);
					} else if (1 == mNewsListBean.getListItemStyleID()) {
						intent.setClass(activity, NewsDatailsActivity.class);
						activity.startActivity(intent);
					} else if (3 == mNewsListBean.getListItemStyleID()) {
						intent.setClass(activity, NewsDatailsActivity.class);
						activity.startActivity(intent);
					}
					// The transition is set on the parent activity, so this adapter expects its
					// activity to be hosted inside another activity; a null getParent would throw
					// here.
					activity.getParent().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					// 如果网络是可以用的则更新阅读量
					if (NetworkTool.checkNetState(activity)) {
						// The click count is only sent when NetworkTool reports a usable network,
						// so taps made offline are not counted.
						NewsFragment.updateNewsInfoClicks(infoId,
								column_id, columnType_id);
					}

				}
				// This is checked with a separate if, so a bean with both a positive InfoID and a
				// positive AdID runs the news branch and then this ad branch on the same tap.
				if (normalList.get(position).getAdID() > 0) {
					mNewsListBean = normalList.get(position);
					SharedPreTools.writeShare("" + column_id, ""
							+ mNewsListBean.getAdID(), true);
					Intent intent = new Intent();
					SharedPreferences userInfo = activity
							.getSharedPreferences("loginuserid",
									Context.MODE_PRIVATE);

					// The login state is the "userid" string in the "loginuserid" preferences; an
					// empty string means no user is logged in.
					String accountid = userInfo.getString("userid", "");
					// 判断广告类型
					if (!(mNewsListBean == null
							|| mNewsListBean.getAdExpand() == null
							|| mNewsListBean.getAdExpand().get(0) == null || mNewsListBean
							.getAdExpand().get(0).getLinkUrl() == null)) {// 判断各种参数不为空
						String url = mNewsListBean.getAdExpand().get(0)
								.getLinkUrl();
						// 如果是报名
						if (url.indexOf("/Vote/SubmitApplyInfo") != -1) {
							// Sign-up links need a logged-in user. Without one, a dialog offers to
							// log in. With one, the link opens in ADWebActivity with
							// "&RegistUserId=" and the user id appended as a further query
							// parameter.
							if (accountid.equals("")) {
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										activity,"您还没登录，请先去登录！");
								oldloginDialog.setPositiveBtn("去登录",new OnClickListener() {
											@Override
											public void onClick(View arg0) {
											// The three writes under "AdTologin" happen before
											// newLogin is started, so they are in place by the
											// time that screen runs. The stored URL is the link
											// read when the tap was handled.
											SharedPreTools.writeShareAdToLogin("AdTologin", "login",false);
											SharedPreTools.writeShareAdToLogin("AdTologin", "ad",true);
											SharedPreTools.writeShareAdToLoginURL("AdTologin","adURL", url);
											Intent intent = new Intent();
											intent.setClass(activity,newLogin.class);
											activity.startActivity(intent);
											oldloginDialog.dismiss();
										}
								});
								oldloginDialog.setNegativeBtn("取消",new OnClickListener() {
											@Override
												public void onClick(View arg0) {
												oldloginDialog.dismiss();
											}
								});
								oldloginDialog.show();
							} else {
								intent.setClass(activity,ADWebActivity.class);
								intent.putExtra("adurl",mNewsListBean.getAdExpand().get(0).getLinkUrl() + "&RegistUserId=" + accountid);
								activity.getParent().overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
								activity.startActivity(intent);
							}
						} else
							// 如果是投票
							if (url.indexOf("/Vote/GalleryVote") != -1) {
								// Vote links follow the same login rule as sign-up links, with the
								// same stored flags and the same user id appended.
								if (accountid.equals("")) {
									final ConfirmDialog oldloginDialog = new ConfirmDialog(
											activity,"您还没登录，请先去登录！");
									oldloginDialog.setPositiveBtn(
											"去登录",new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													SharedPreTools.writeShareAdToLogin("AdTologin", "login",false);
													SharedPreTools.writeShareAdToLogin("AdTologin", "ad",true);
													SharedPreTools.writeShareAdToLoginURL("AdTologin","adURL",url);
													Intent intent = new Intent();
													intent.setClass(activity,newLogin.class);
													activity.startActivity(intent);
													oldloginDialog.dismiss();
												}
											});
									oldloginDialog.setNegativeBtn(
											"取消",new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													oldloginDialog.dismiss();
												}
											});
									oldloginDialog.show();
								} else {
									intent.setClass(activity,ADWebActivity.class);
									intent.putExtra("adurl",mNewsListBean.getAdExpand().get(0).getLinkUrl() + "&RegistUserId=" + accountid);
									activity.getParent().overridePendingTransition(
											R.anim.slide_in_right,R.anim.slide_out_left);
									activity.startActivity(intent);
								}
							} else {
								// Links that match neither vote path are routed by content scheme.
								// Scheme 1 sends the bean's data collection to ADContentActivity,
								// and that value must be Serializable for the cast to succeed.
								// Scheme 2 opens the link in ADWebActivity. Any other scheme does
								// nothing.
								if (1 == mNewsListBean.getContentSchemeID()) {
									Bundle data = new Bundle();
									data.putSerializable("collects",(Serializable) mNewsListBean.getDataCollect());
									intent.putExtra("data", data);
									intent.setClass(activity,ADContentActivity.class);
									activity.startActivity(intent);
									activity.getParent()
											.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								} else if (2 == mNewsListBean.getContentSchemeID()) {
									intent.setClass(activity,ADWebActivity.class);
									intent.putExtra("adurl",mNewsListBean.getAdExpand().get(0).getLinkUrl());
									activity.getParent().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									activity.startActivity(intent);
								}
							}
					} else {
						// Ads without a usable link use the same content-scheme routing, without
						// the login check.
						if (1 == mNewsListBean.getContentSchemeID()) {
							Bundle data = new Bundle();
							data.putSerializable("collects",(Serializable) mNewsListBean.getDataCollect());
							intent.putExtra("data", data);
							intent.setClass(activity,ADContentActivity.class);
							activity.startActivity(intent);
							activity.getParent().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						} else if (2 == mNewsListBean.getContentSchemeID()) {
							intent.setClass(activity,ADWebActivity.class);
							// When the bean has no expand entry, a null adurl is sent.
							intent.putExtra("adurl", (mNewsListBean.getAdExpand() == null
									|| mNewsListBean.getAdExpand().get(0) == null) ? null
									: mNewsListBean.getAdExpand().get(0).getLinkUrl());
							activity.getParent().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							activity.startActivity(intent);
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * Builds a fresh options object that uses one drawable for loading, empty URI and failure. It
	 * is called from the constructor and from every getView, and displayImage calls made after
	 * each call use the new object.
	 */
	private void initOptions(int locoid) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(locoid)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(locoid)
				// 设置图片Uri為空或是错误的时候显示的图片
				.showImageOnFail(locoid)
				// 设置图片加载/解码过程中錯誤時候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.build();
	}

	/**
	 * Caches each row's child views in the view tag, so findViewById runs only when a row is
	 * inflated. The fields ending in 1 are the copies used in the tall layout chosen for titles of
	 * three or more lines.
	 */
	static class ViewHolder {
		RelativeLayout item_layout, article_top_layout, newsone,
				relativeLayout;// item的根布局
		ImageView left_image;// 左侧图片
		ImageView large_image;// 大图
		TextView item_source, comment_content, item_source1;// 来源
		TextView item_title;// 标题
		TextView item_abstract;// 摘要
		TextView comment_count, comment_count1;// 已读人数
		TextView alt_mark, alt_mark1, alt_image_mark;// 专题标注
		LinearLayout item_image_layout;
		ImageView item_image_0, item_image_1, item_image_2, news_video_flag;
		ImageView cutoff_line;
		TextView item_abstractImage;
		LinearLayout image_content;
		TextView imageNum;
		TextView imageComment;
		TextView imageSource;
	}
}
