/*
 * Binds special-report data into a two-level list: each group is one entry of the data's
 * news_list, shown as a header with its name, and its children are that entry's focus_news items.
 * For each child, getChildView asks getChildViewType for one of five layouts, reuses or inflates
 * the matching layout with a holder kept in the view's tag, and then fills the text and images
 * through the shared ImageLoader. Before filling each child it reads the night-mode flag from
 * preferences, sets the activity theme and rebuilds the shared options field, so image
 * placeholders follow the current mode. getChildTypeCount and getChildViewType must agree, so that
 * a recycled view of one type is never bound as another.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.beans.SpecialNewsData;
import com.evvarix.jldd.beans.SpecialNewsList;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialReportsAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "SpecialReportsAdapter";
	private Activity mActivity;
	private ImageLoader mImageLoader;
	/**
	 * Starts as the caller's options, but every child case calls initOptions before its first
	 * displayImage call, so image loads in this adapter always use the rebuilt options.
	 */
	private DisplayImageOptions options;
	/**
	 * Each type constant picks both the layout getChildView inflates and the holder class it casts
	 * the recycled view's tag to.
	 */
	private static final int HEADNEWS = 0;
	private static final int NORMALNEWS = 1;
	private static final int BIGIMAGENEWS = 2;
	private static final int IMAGEARRAYNEWS = 3;
	private static final int BIGVIDEONEWS = 4;
	private List<NewNewsListBean> childList;
	private List<SpecialNewsList> groupList;
	private SpecialNewsData data;
	/**
	 * Reassigned on every child bind, so these hold whatever the most recent getChildView read.
	 */
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;

	public SpecialReportsAdapter(Activity mActivity, SpecialNewsData data,
			ImageLoader mImageLoader, DisplayImageOptions options) {
		this.data = data;
		this.mActivity = mActivity;
		this.mImageLoader = mImageLoader;
		this.options = options;
		// The group list is read once here. A null news_list makes getGroupCount report zero
		// groups.
		groupList = data.getNews_list();
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups.
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry or a null focus_news list counts as zero children for that group.
		return groupList.get(groupPosition) == null?0:(groupList.get(groupPosition).getFocus_news()==null?0:groupList.get(groupPosition).getFocus_news().size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the NewNewsListBean that getChildView and getChildViewType read for the same
		// positions.
		return groupList.get(groupPosition).getFocus_news().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. Child ids repeat across groups, and hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildTypeCount() {
		// Must equal the number of distinct values getChildViewType can return, HEADNEWS through
		// BIGVIDEONEWS, which is five.
		return 5;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Delegates so that getChildView and the list's recycling pool use the same type for a
		// position.
		return getChildViewType(groupPosition, childPosition);
	}

	// Picks the item layout from the news position and content type
	public int getChildViewType(int groupPositon, int childPosition) {
		// Returns 0 to 4, which must stay below getChildTypeCount(). A position other than 1 to 4,
		// or a content type at positions 2 and 3 with no case, keeps the initial HEADNEWS. For example, position 3 with content type 6 gives HEADNEWS.
		int tempNewsPostion = groupList.get(groupPositon).getFocus_news().get(childPosition).getNews_position();
		int tempNewsType = groupList.get(groupPositon).getFocus_news().get(childPosition).getNews_type();
		int tempContentType = groupList.get(groupPositon).getFocus_news().get(childPosition).getContent_type();
		int tempType = HEADNEWS;
		// Position 1 is always the head layout. Positions 2 and 3 go by content type: for example,
		// content type 5 gives NORMALNEWS. Position 4 gives BIGVIDEONEWS only for content type 4
		// and BIGIMAGENEWS for anything else, so position 4 with content type 2 gives
		// BIGIMAGENEWS.
		switch (tempNewsPostion) {
		case 1:
			tempType = HEADNEWS;
			break;
		case 2:
		case 3:
			switch (tempContentType) {
			case 1:
				tempType = NORMALNEWS;
				break;
			case 2:
				tempType = IMAGEARRAYNEWS;
				break;
			case 3:
				tempType = NORMALNEWS;
				break;
			case 4:
				tempType = BIGVIDEONEWS;
				break;
			case 5:
				tempType = NORMALNEWS;
				break;
			}
			break;
		case 4:
			switch (tempContentType) {
			case 4:
				tempType = BIGVIDEONEWS;
				break;
			default:
				tempType = BIGIMAGENEWS;
				break;
			}
			break;
		default:
			break;
		}
		return tempType;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is not reused here, so each call inflates a fresh group header.
		convertView = LayoutInflater.from(mActivity).inflate(
				R.layout.specialnews_group, parent, false);
		TextView typeTextView = (TextView) convertView
				.findViewById(R.id.type_SpecialNewsHead);
		typeTextView.setText(groupList.get(groupPosition).getSpecial_name());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPositon,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The type is computed before the null checks below and selects both the layout and the
		// holder cast.
		int type = getChildViewType(groupPosition, childPositon);
		String infoString = null;
		NewNewsListBean newNewsListBean =null;
		// Each step of this chain guards the next. If the bean stays null, no case runs and
		// convertView is returned as it was passed in.
		if (groupList != null
				&&groupList.get(groupPosition) != null
				&&groupList.get(groupPosition).getFocus_news() != null
				&&groupList.get(groupPosition).getFocus_news().get(childPositon) !=null) {
			newNewsListBean = groupList.get(groupPosition).getFocus_news()
					.get(childPositon);
		}
		if(newNewsListBean != null){
			switch (type) {
			case HEADNEWS:
				// A fresh holder is built on every call and then replaced by the tagged one when a
				// view is recycled.
				HeadViewHolder headViewHolder = new HeadViewHolder();
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(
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
					convertView.setTag(headViewHolder);
				} else {
					headViewHolder = (HeadViewHolder) convertView.getTag();
				}
				// The flag is stored under "isNight" in the "usersetnight" preferences and
				// defaults to false, so a missing flag means day mode. The same block repeats in
				// every case, so the placeholder always follows the current setting.
				nightSharedPreferences = mActivity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					mActivity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					mActivity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				headViewHolder.title.setText(""
						+ newNewsListBean
								.getTitle());
				// The head layout loads slide_show_img rather than small_img.
				mImageLoader.displayImage(
						URLConstant.NEW_IMAGE_BASE_URL
								+ newNewsListBean.getSlide_show_img(),
						headViewHolder.newsImage, options);
				// Only news_type 4 shows the play overlay. Any other type hides it, which also
				// clears a visible overlay left on a recycled view.
				if(newNewsListBean.getNews_type() == 4){
					headViewHolder.playImage.setVisibility(View.VISIBLE);
				}else{
					headViewHolder.playImage.setVisibility(View.GONE);
				}
				// The image count is the number of comma-separated names in small_img. For
				// example, "a.jpg,b.jpg,c.jpg" with source "X" and 120 views gives
				// "X\t\t3图\t\t120阅". Other news types leave infoString null, and TextView shows
				// null as empty text.
				if (newNewsListBean.getNews_type() == 2) {
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infoString = newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图" + "\t\t" + newNewsListBean.getView_num() + "阅";
				} else if(newNewsListBean.getNews_type() == 3){
					infoString = "专题" + "\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
				}
				// The head layout's type label is always cleared.
				headViewHolder.type.setText("");
				headViewHolder.infomation.setText(infoString);
				
				break;
			case NORMALNEWS:
				NormalViewHolder normalViewHolder = new NormalViewHolder();
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(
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
					convertView.setTag(normalViewHolder);
				} else {
					normalViewHolder = (NormalViewHolder) convertView.getTag();
				}
				nightSharedPreferences = mActivity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					mActivity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					mActivity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				
				normalViewHolder.title.setText(""
						+ newNewsListBean
								.getTitle());
				
				// Order matters: the position-2 checks run before the type-only checks. A type-3
				// item at position 2 therefore gets the 置顶 label and moves 专题 into the info line,
				// while the same item at position 3 gets 专题 as its label instead.
				if (newNewsListBean.getNews_position() == 2 && newNewsListBean.getNews_type()==3) {
					normalViewHolder.type.setText("置顶");
					infoString = "专题" + "\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
				} else if(newNewsListBean.getNews_position() == 2 && newNewsListBean.getNews_type() == 2){
					normalViewHolder.type.setText("置顶");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infoString = newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图" + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else if(newNewsListBean.getNews_type() == 3){
					normalViewHolder.type.setText("专题");
					infoString = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else if (newNewsListBean.getNews_type() == 2) {
					normalViewHolder.type.setText("");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infoString = newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图" + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else{
					normalViewHolder.type.setText("");
					infoString = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}
				normalViewHolder.infomation.setText(infoString);
				// The whole small_img value is appended to the base URL here, unlike the
				// image-array layout, which splits it on commas.
				mImageLoader.displayImage(URLConstant.NEW_IMAGE_BASE_URL + newNewsListBean.getSmall_img(),
								normalViewHolder.newsImage, options);
				if(newNewsListBean.getNews_type() == 4){
					normalViewHolder.playImage.setVisibility(View.VISIBLE);
				}else{
					normalViewHolder.playImage.setVisibility(View.GONE);
				}
				break;
			case BIGIMAGENEWS:
				BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(
							R.layout.list_bigimage_item, parent, false);
					bigImageViewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					bigImageViewHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					bigImageViewHolder.infomation = (TextView) convertView
							.findViewById(R.id.infomation);
					bigImageViewHolder.newsImage = (ImageView) convertView
							.findViewById(R.id.imageView);
					bigImageViewHolder.playImage = (ImageView) convertView
							.findViewById(R.id.playImage);
					convertView.setTag(bigImageViewHolder);
				} else {
					bigImageViewHolder = (BigImageViewHolder) convertView
							.getTag();
				}
				nightSharedPreferences = mActivity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					mActivity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					mActivity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				bigImageViewHolder.title.setText(""
						+ newNewsListBean
								.getTitle());
				// Same label and info chain as in the normal layout, with the same order of
				// checks.
				if (newNewsListBean.getNews_position() == 2 && newNewsListBean.getNews_type()==3) {
					bigImageViewHolder.type.setText("置顶");
					infoString = "专题" + "\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
				} else if(newNewsListBean.getNews_position() == 2 && newNewsListBean.getNews_type() == 2){
					bigImageViewHolder.type.setText("置顶");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infoString = newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图" + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else if(newNewsListBean.getNews_type() == 3){
					bigImageViewHolder.type.setText("专题");
					infoString = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else if (newNewsListBean.getNews_type() == 2) {
					bigImageViewHolder.type.setText("");
					int imageCount = newNewsListBean.getSmall_img().split(",").length;
					infoString = newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图" + "\t\t" + newNewsListBean.getView_num() + "阅";
				}else{
					bigImageViewHolder.type.setText("");
					infoString = newNewsListBean.getInfo_from() + "\t\t"
							+ newNewsListBean.getView_num() + "阅";
				}
				bigImageViewHolder.infomation.setText(infoString);
				// The big-image layout loads slide_show_img, like the head layout.
				mImageLoader.displayImage(
						URLConstant.NEW_IMAGE_BASE_URL
								+ newNewsListBean
										.getSlide_show_img(),
						bigImageViewHolder.newsImage, options);
				if(newNewsListBean.getNews_type() == 4){
					bigImageViewHolder.playImage.setVisibility(View.VISIBLE);
				}else{
					bigImageViewHolder.playImage.setVisibility(View.GONE);
				}
				break;
			case IMAGEARRAYNEWS:
				ImageArrayViewHolder imageArrayViewHolder = new ImageArrayViewHolder();
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(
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
					convertView.setTag(imageArrayViewHolder);
				} else {
					imageArrayViewHolder = (ImageArrayViewHolder) convertView
							.getTag();
				}
				nightSharedPreferences = mActivity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					mActivity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					mActivity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				imageArrayViewHolder.title.setText(""
						+ newNewsListBean
								.getTitle());
				// This layout shows up to three comma-separated names in small_img. With fewer,
				// the missing slots show the empty-URI image.
				String[] imageUrl = newNewsListBean.getSmall_img()
						.split(",");
				// split always returns at least one element, so index 0 exists even when small_img
				// is empty.
				mImageLoader.displayImage(
						URLConstant.NEW_IMAGE_BASE_URL + imageUrl[0],
						imageArrayViewHolder.newsImage0, options);
				// A null URI makes the loader show the showImageForEmptyUri drawable. This also
				// replaces a picture left on a recycled view.
				mImageLoader.displayImage(
						imageUrl.length > 1 ? URLConstant.NEW_IMAGE_BASE_URL + imageUrl[1] : null,
						imageArrayViewHolder.newsImage1, options);
				mImageLoader.displayImage(
						imageUrl.length > 2 ? URLConstant.NEW_IMAGE_BASE_URL + imageUrl[2] : null,
						imageArrayViewHolder.newsImage2, options);
				// The count comes from the split itself. For example, "a,b" gives 2图, and the
				// third slot shows the placeholder.
				infoString = newNewsListBean.getInfo_from()
						+ "\t\t" + imageUrl.length + "图" + "\t\t"
						+ newNewsListBean.getView_num() + "阅";
				imageArrayViewHolder.type.setText("");
				imageArrayViewHolder.infomation.setText(infoString);
				break;
			case BIGVIDEONEWS:
				// Unlike the other cases, the holder is created only when a new view is inflated.
				BigVideoViewHolder bigVideoViewHolder = null;
				if (convertView == null) {
					bigVideoViewHolder = new BigVideoViewHolder();
					convertView = LayoutInflater.from(mActivity).inflate(
							R.layout.list_bigvideo_item, parent, false);
					bigVideoViewHolder.title = (TextView)convertView.findViewById(R.id.title);
					bigVideoViewHolder.type = (TextView)convertView.findViewById(R.id.type);
					bigVideoViewHolder.infomation = (TextView)convertView.findViewById(R.id.infomation);
					bigVideoViewHolder.video_caption = (TextView)convertView.findViewById(R.id.video_caption);
					bigVideoViewHolder.iv_play_pause = (ImageView)convertView.findViewById(R.id.iv_play_pause);
					bigVideoViewHolder.video_image = (ImageView)convertView.findViewById(R.id.video_image);
					bigVideoViewHolder.news_playing = (ImageView)convertView.findViewById(R.id.news_playing);
					bigVideoViewHolder.lay_video = (RelativeLayout)convertView.findViewById(R.id.lay_video);
					bigVideoViewHolder.video_view = (RelativeLayout)convertView.findViewById(R.id.video_view);
					bigVideoViewHolder.news_video_layout = (LinearLayout)convertView.findViewById(R.id.news_video_layout);
					convertView.setTag(bigVideoViewHolder);
				} else {
					bigVideoViewHolder = (BigVideoViewHolder) convertView.getTag();
				}
				nightSharedPreferences = mActivity.getSharedPreferences(
						"usersetnight", Context.MODE_PRIVATE);
				isNight = nightSharedPreferences.getBoolean("isNight", false);
				if (isNight) {
					mActivity.setTheme(R.style.NightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				} else {
					mActivity.setTheme(R.style.LightMode);
					initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				}
				// Only the title and the cover image are bound in this layout. The other holder
				// fields stay as inflated or as a recycled view left them.
				bigVideoViewHolder.title.setText(newNewsListBean.getTitle());
				// The cover image uses NewURLConstant.NEW_BASE_URL_NEWS as its base, not the
				// URLConstant base the other layouts use.
				mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + newNewsListBean.getSmall_img(),bigVideoViewHolder.video_image, options);
				break;
			}
		}
		
		return convertView;
	}

	/**
	 * Holders cache the findViewById results for a row. The framework passes back only recycled
	 * views of the same child type, so the cast in each case finds the holder class that case
	 * stored.
	 */
	class HeadViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView playImage;
	}

	class NormalViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView playImage;
	}

	class BigImageViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView playImage;
	}

	/**
	 * Three image slots, filled from the first three comma-separated names in small_img.
	 */
	class ImageArrayViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage0;
		ImageView newsImage1;
		ImageView newsImage2;
	}
	/**
	 * Built with every view of the video layout, though getChildView sets only title and
	 * video_image.
	 */
	class BigVideoViewHolder {
		TextView title;
		TextView type;
		TextView infomation;
		TextView video_caption;
		ImageView iv_play_pause;
		ImageView video_image;
		ImageView news_playing;
		RelativeLayout lay_video;
		RelativeLayout video_view;
		LinearLayout news_video_layout;
	}

	/**
	 * One drawable serves as the loading, empty-URI and failure image. Results are cached in
	 * memory and on disk, EXIF orientation is applied, and RGB_565 decodes each pixel in 2 bytes
	 * instead of ARGB_8888's 4.
	 */
	private void initOptions(int drawableId) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId).showImageOnFail(drawableId)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

}
