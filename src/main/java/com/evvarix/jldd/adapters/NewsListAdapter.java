/*
 * Binds a list of NewsListBean rows to a ListView and picks one of several row layouts for each
 * item. getItemViewType turns each bean's ad ID, info ID, scheme, feature and style IDs into a
 * type code. getView then inflates or reuses the matching layout, using a holder stored in the
 * view's tag, and fills in titles, summaries, read counts and images. Images load through the
 * shared ImageLoader. The constructor rebuilds the display options from the night-mode preference,
 * which also sets the activity theme. The backing list is the caller's own list object, and
 * setDates appends to it.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.beans.NewsListBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity上ListView的适配器
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * After the constructor runs, this holds the caller's list itself, so setDates appends are
	 * visible to whoever passed it in; the initial empty list is discarded.
	 */
	private List<NewsListBean> normalList = new ArrayList<NewsListBean>();
	LayoutInflater inflater = null;
	/**
	 * Screen width in pixels. Below 720 the title text size is 15, otherwise it is 17.
	 */
	private int mScreenPixelsWidth = 480;
	private int column_id;
	private ImageLoader mImageLoader;
	/**
	 * Display options for every image load. The constructor replaces them through initOptions
	 * whenever an activity is given.
	 */
	private DisplayImageOptions options;
	Activity activity;
	/**
	 * Read once from preferences in the constructor, so a later change to the setting does not
	 * reach an adapter that already exists.
	 */
	private boolean isNight;

	public NewsListAdapter(NewsActivity activity,
			List<NewsListBean> list,
			ImageLoader mImageLoader, DisplayImageOptions options,
			int column_id, int mScreenPixelsWidth) {
		this.activity = activity;
		normalList = list;
		this.mImageLoader = mImageLoader;
		this.options = options;
		this.column_id = column_id;
		this.mScreenPixelsWidth = mScreenPixelsWidth;

		// Opens the preferences file usersetnight in mode 0 (private). A missing isNight key
		// counts as day mode.
		nightSharedPreferences = MyApplication.getApp().getSharedPreferences(
				"usersetnight", 0);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
	   
		// Theme, options and inflater are set only when the activity is non-null. With null, the
		// options stay as passed and inflater stays null, while getView inflates from activity
		// directly.
		if (activity != null) {
			if(isNight){
				activity.setTheme(R.style.NightMode);
				// The drawable passed here is shown while an image loads, for an empty URL and
				// when loading fails.
				initOptions(R.drawable.diandianxinwennight);	
			} else {
				activity.setTheme(R.style.LightMode);
				initOptions(R.drawable.diandianxinwenxiaotu);	
			}
			inflater = LayoutInflater.from(activity);
		}
	}

	/**
	 * Appends rather than replaces, and does not notify the list view. Callers need
	 * notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void setDates(List<NewsListBean> datas) {
		normalList.addAll(datas);
	}

	@Override
	public int getCount() {
		return null != normalList ? normalList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns the position itself, boxed as an Integer, instead
		// of a bean.
		return null != normalList && normalList.size() != 0 ? normalList
				.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Six slots cover type codes 0 to 5, which the ListView's recycler uses as indexes; no
		// branch below produces 4.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the bean has neither a positive ad ID nor a positive info ID, and getView
		// then renders a blank View.
		int viewType = -1;
		int adID = normalList.get(position).getAdID();
		// The ad ID is checked first, so a bean with both IDs set is shown as an ad.
		if (adID > 0) {
			// 广告展示
			viewType = 0;
		} else if (normalList.get(position).getInfoID() > 0) {
			// 文章信息展示
			NewsListBean mNewsListBean = normalList.get(position);
			// Scheme 1 with feature 4, 12, 20 or 36 gives type 5. Any other feature goes by style:
			// style 1 gives 1, 2 gives 2, 3 gives 3, and any other style leaves -1. Scheme 2 and
			// every other scheme give type 1.
			if (1 == mNewsListBean.getListItemSchemeID()) {// 普通文章，有头条，也有专题
				if ( 4 == mNewsListBean.getFeatureID() || 12 == mNewsListBean.getFeatureID() 
						|| 20 == mNewsListBean.getFeatureID() || 36 == mNewsListBean.getFeatureID()) {// 只限于专题的展示，统一采用小图显示形式
					viewType = 5;
				}else {
					if (1 == mNewsListBean.getListItemStyleID()) {// 资讯
						viewType = 1;
					} else if (2 == mNewsListBean.getListItemStyleID()) {// 图集
						viewType = 2;
					} else if (3 == mNewsListBean.getListItemStyleID()) {// 视频
						viewType = 3;
					}
				}
			} else if(2 == mNewsListBean.getListItemSchemeID()){// 头条方案
				viewType = 1;
			} else {
				viewType = 1;
			}
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This type decides both which layout is inflated and which holder class the recycled
		// view's tag is cast to. The ListView only hands back a convertView of the same type.
		int type = getItemViewType(position);
		View view = convertView;
		ViewHolder0 holder0 = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder5 holder5 = null;
		
		switch (type) {
		// 顶部广告
		case 0:
			// A fresh holder is built on every call but is replaced by the tagged one when the
			// view is reused.
			holder0 = new ViewHolder0();
			if (view == null) {
				// The ad row's child views are looked up, but the binding switch below sets
				// nothing on them.
				view = LayoutInflater.from(activity).inflate(R.layout.item_news_top_promotion, parent, false);
				holder0.newsImage = (ImageView) view.findViewById(R.id.news_top_promotion_img);
				holder0.newsType = (TextView) view.findViewById(R.id.news_promotion_stype);
				view.setTag(holder0);
			} else {
				holder0 = (ViewHolder0) view.getTag();
			}
			break;
		case 1:// normal news 普通文章
			holder1 = new ViewHolder1();
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_news_normal, parent, false);
				holder1.newsTitle = (TextView) view.findViewById(R.id.news_normal_title);
				holder1.newsTitle.setTextSize(mScreenPixelsWidth < 720 ? 15 : 17);
				holder1.newsAbstract = (TextView) view.findViewById(R.id.news_normal_abstract);
				holder1.newsReadNum = (TextView) view.findViewById(R.id.news_normal_comment_count);
				holder1.newsType = (TextView) view.findViewById(R.id.news_special_mark);
				holder1.leftImage = (ImageView) view.findViewById(R.id.left_image);
				// The thumbnail is forced to 80 by 60 dp through DensityUtil.dip2px and stretched
				// with FIT_XY, so images of another aspect ratio are distorted.
				ViewGroup.LayoutParams param = holder1.leftImage.getLayoutParams();
				param.height = DensityUtil.dip2px(60);
				param.width = DensityUtil.dip2px(80);
				holder1.leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
				holder1.leftImage.setLayoutParams(param);
				view.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) view.getTag();
			}
			break;
		case 2:// image news 图集
			holder2 = new ViewHolder2();
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_news_image, parent, false);
				holder2.newsTitle = (TextView) view.findViewById(R.id.news_image_title);
				holder2.newsTitle.setTextSize(mScreenPixelsWidth < 720 ? 15 : 17);
				holder2.newsImageNum = (TextView) view.findViewById(R.id.imageNum);
				holder2.newsReadNum = (TextView) view.findViewById(R.id.imageComment);
				holder2.image1 = (ImageView) view.findViewById(R.id.image_0);
				holder2.image2 = (ImageView) view.findViewById(R.id.image_1);
				holder2.image3 = (ImageView) view.findViewById(R.id.image_2);
				view.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) view.getTag();
			}
			break;
		case 3: // video news 左文字右视频图片的样式
			holder3 = new ViewHolder3();
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_news_normal_video, parent, false);
				holder3.newsTitle = (TextView) view.findViewById(R.id.news_normal_title);
				holder3.newsAbstract = (TextView) view.findViewById(R.id.news_normal_abstract);
				holder3.newsReadNum = (TextView) view.findViewById(R.id.news_normal_comment_count);
				holder3.leftImage = (ImageView) view.findViewById(R.id.left_image);
				ViewGroup.LayoutParams param = holder3.leftImage.getLayoutParams();
				param.height = DensityUtil.dip2px(60);
				param.width = DensityUtil.dip2px(80);
				holder3.leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
				holder3.leftImage.setLayoutParams(param);
				view.setTag(holder3);
			} else {
				holder3 = (ViewHolder3) view.getTag();
			}
			break;
		case 5:// 专题小图样式
			holder5 = new ViewHolder5();
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_news_special_small_img, parent, false);
				holder5.leftImage = (ImageView) view.findViewById(R.id.left_image);
				ViewGroup.LayoutParams param = holder5.leftImage.getLayoutParams();
				param.height = DensityUtil.dip2px(60);
				param.width = DensityUtil.dip2px(80);
				holder5.leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
				holder5.leftImage.setLayoutParams(param);
				holder5.newsTitle = (TextView) view.findViewById(R.id.news_special_title);
				holder5.newsTitle.setTextSize(mScreenPixelsWidth < 720 ? 15 : 17);
				holder5.newsAbstract = (TextView) view.findViewById(R.id.news_special_abstract);
				holder5.newsReadNum = (TextView) view.findViewById(R.id.news_normal_comment_count);
				holder5.newsType = (TextView) view.findViewById(R.id.news_special_mark);
				
				view.setTag(holder5);
			} else {
				holder5 = (ViewHolder5) view.getTag();
			}
			break;
		default:
			if (view == null) {
				// Empty placeholder view for type -1 or any other unmapped code; nothing is bound
				// to it.
				view = new View(parent.getContext());
			}
			break;
		}

		NewsListBean mNewsListBean = normalList.get(position);

		int readNUMS = mNewsListBean.getClicks();// 阅读数
		String reads = "";
		// Counts of 100000 and up are shown in units of ten thousand with one truncated decimal.
		// For example, 123456 gives 12, then 3456/1000 = 3, so the text is 12.3万. Smaller counts
		// print as they are.
		if ( readNUMS >= 100000 ) {
			reads = readNUMS / 10000 + "." + (readNUMS % 10000) / 1000 + "万";
		}else{
			reads = readNUMS + "";
		}
		// Starts with the image base URL. Each case appends at most one file name, so the builder
		// is used once per call.
		StringBuilder imageUrl = new StringBuilder(URLConstant.IMAGE_BASE_URL);
		
		switch (type) {
		case 0:
			break;
		case 1:
			// Normal rows never show the special-mark label.
			holder1.newsType.setVisibility(View.GONE);
			holder1.newsTitle.setText(mNewsListBean.getListItemTitle());
			// The summary and image come from the first element of getListItemExpand, which these
			// row types index without a size check.
			holder1.newsAbstract.setText(mNewsListBean.getListItemExpand().get(0).getSummary());
			holder1.newsReadNum.setText(reads + "阅");

			imageUrl.append(mNewsListBean.getListItemExpand().get(0).getImgName());
			mImageLoader.displayImage(imageUrl.toString(), holder1.leftImage, options);
			
			break;

		case 2:
			holder2.newsTitle.setText(mNewsListBean.getListItemTitle());
			holder2.newsReadNum.setText(reads + "阅");

			String count;
			if (mNewsListBean.getImageCount() == null) {
				count = "0";
			} else {
				String temp = String.valueOf(mNewsListBean.getImageCount());

				// Keeps the text before the first '.', so a value that prints as 12.0 is shown as
				// 12.
				count = temp.substring(0, temp.indexOf("."));

			}
			holder2.newsImageNum.setText(count + "图");

			// Gallery rows take three separate image names from the first expand entry and load
			// each one into its own slot.
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + mNewsListBean.getListItemExpand().get(0).getImgName1(), holder2.image1, options);
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + mNewsListBean.getListItemExpand().get(0).getImgName2(), holder2.image2, options);
			mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + mNewsListBean.getListItemExpand().get(0).getImgName3(), holder2.image3, options);

			break;

		case 3:
			holder3.newsTitle.setText(mNewsListBean.getListItemTitle());
			holder3.newsAbstract.setText(mNewsListBean.getListItemExpand().get(0).getSummary());

			holder3.newsReadNum.setText(reads + "阅");

			imageUrl.append(mNewsListBean.getListItemExpand().get(0).getImgName());
			mImageLoader.displayImage(imageUrl.toString(), holder3.leftImage, options);

			break;
		case 5:
			holder5.newsTitle.setText(mNewsListBean.getListItemTitle());
			holder5.newsAbstract.setText(mNewsListBean.getListItemExpand().get(0).getSummary());
			holder5.newsReadNum.setText(reads + "阅");
			holder5.newsType.setText("专题");
			
			// 没有封面图时使用列表图
			if (mNewsListBean.getCoverImg() == null || mNewsListBean.getCoverImg().equals("")) {
				imageUrl.append(mNewsListBean.getListItemExpand().get(0).getImgName());
			} else {
				imageUrl.append(mNewsListBean.getCoverImg());
			}
			mImageLoader.displayImage(imageUrl.toString(), holder5.leftImage, options);
			
			break;
		}
		return view;
	}

	
	/** Holders **/
	class ViewHolder0 {
		ImageView newsImage;
		TextView newsType;
	}

	/**
	 * Each holder caches the child views of one row layout so recycled rows skip findViewById.
	 * This one serves type 1.
	 */
	class ViewHolder1 {
		ImageView leftImage;
		TextView newsTitle;
		TextView newsAbstract;
		TextView newsReadNum;
		TextView newsType;
	}

	class ViewHolder2 {
		TextView newsTitle;
		TextView newsImageNum;
		TextView newsReadNum;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}

	class ViewHolder3 {
		ImageView leftImage;
		TextView newsTitle;
		TextView newsAbstract;
		TextView newsReadNum;
	}

	static class ViewHolder {
		ImageView newsImage;
		TextView newsLeftText;
		ImageView leftImage;
		TextView newsTitle;
		TextView newsAbstract;
		TextView newsReadNum;

		TextView newsImageNum;
		TextView palyTime;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView videoPlay;
		TextView newsType;
	}
	
	class ViewHolder5 {
		ImageView leftImage;
		TextView newsTitle;
		TextView newsAbstract;
		TextView newsReadNum;
		TextView newsType;
	}
	
	class ViewHolder6 {
		ImageView newsImage;
		TextView newsType;
	}
	
	private void initOptions(int imageid) {
		// Uses one drawable for loading, empty URI and failure, and caches images in memory and on
		// disk. It follows EXIF orientation and decodes as RGB_565, which uses 2 bytes per pixel
		// instead of 4 and drops alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(imageid) // resource or drawable
				.showImageForEmptyUri(imageid) // resource or drawable
				.showImageOnFail(imageid) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Used only for the constructor's read of the night setting.
	 */
	private SharedPreferences nightSharedPreferences;

}
