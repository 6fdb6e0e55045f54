/*
 * Binds a list of news beans to five row layouts for a ListView. getItemViewType picks each row's
 * layout from the bean's news_position and content_type, and getView fills it through a view
 * holder kept in the row view's tag. On each bind the night-mode flag is reread (except in the
 * normal-row branch, which uses the last value read), colours and the activity theme are set, and
 * the shared image options are rebuilt so thumbnails load with a placeholder matching the mode.
 * Head rows may show one store panel chosen by the constructor's text, with click handlers that
 * open other activities. Video rows hand playback to the owning fragment after a network check,
 * and setData replaces the list while setDates prepends to it.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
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

/**
 * The hosting ListView asks getCount, getItemViewType and getView for each visible row and hands
 * back recycled row views per view type, which is what the holder casts rely on.
 */
public class NewNewsAdapter extends BaseAdapter  {

	/**
	 * Backing list read by getCount, getItemViewType and getView. It is the caller's own list
	 * object, assigned directly by the constructor or setData, so changes the caller makes to it
	 * show up here after the next notifyDataSetChanged.
	 */
	private List<NewNewsListBean> normalList = new ArrayList<NewNewsListBean>();
	Activity activity;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options ;
	LayoutInflater inflater = null;
	private NewNewsFragment fragment;
	/**
	 * Position of the first head row ever bound, or -1 before any. Only getView sets it, once, and
	 * neither setData nor setDates resets it, so the store panel stays tied to that index for the
	 * adapter's lifetime.
	 */
	private int firstHead = -1;
	/**
	 * Column label from the caller; handle compares it with fixed strings to decide which store
	 * panel a head row may show.
	 */
	private String text;
	/**
	 * View-type codes returned by getItemViewType. They must stay within 0 to 4 because
	 * getViewTypeCount reports 5, and the ListView requires every type to be below that count.
	 */
	private static final int HEADNEWS= 0;
	private static final int NORMALNEWS= 1;
	private static final int BIGIMAGENEWS=2;
	private static final int IMAGEARRAYNEWS=3;
	private static final int BIGVIDEONEWS=4;
	/**
	 * Preferences file "usersetnight" holds the night flag under key "isNight", which defaults to
	 * false. Most getView branches reread it and store it in isNight, so a mode switch applies on
	 * the next bind.
	 */
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	/**
	 * 播放状态:未播放,播放中
	 */
	private enum PLAYER_STATUS {
		PLAYER_IDLE,
		PLAYER_PREPARING,
		PLAYER_PREPARED  // 已就绪
	}

	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;


	private final String TAG = "VideoPlayActivity";
	/** 结束播放 */
	private static final int VIDEO_PLAY_COMP = 4;
	/** 播放出错 */
	private static final int PLAYING_ERROR = 3;
	/** 显示播放器 */
	private static final int DISPLAY = 2;
	/** 播放中 */
	protected static final int PLAYING = 1;

	private boolean isDisplay = true;

	/** 播放相关同步锁 */
	private final Object SYNC_Playing = new Object();
	/**
	 * Stores the collaborators and reads the night flag once through MyApplication's context. When
	 * an activity is given, it also sets the matching theme and calls initOptions, which replaces
	 * the options argument with options built for the current mode.
	 */
	public NewNewsAdapter(Activity activity,List<NewNewsListBean> normalList , ImageLoader mImageLoader, DisplayImageOptions options, NewNewsFragment fragment,String text) {
		this.activity = activity;
		this.normalList = normalList;
		this.mImageLoader = mImageLoader;
		this.options = options;
		this.fragment = fragment;
		this.text = text;
		inflater = LayoutInflater.from(activity);
		nightSharedPreferences = MyApplication.getApp().getSharedPreferences("usersetnight",
				Activity.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (activity!=null){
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
	 * Inserts datas ahead of the current items in their own order: current [c, d] plus [a, b]
	 * gives [a, b, c, d]; then it redraws. The held list must be mutable, since addAll on a
	 * fixed-size or unmodifiable list throws UnsupportedOperationException.
	 */
	public void setDates(List<NewNewsListBean> datas) {
		this.normalList.addAll(0,datas);
		notifyDataSetChanged();
	}
	/**
	 * Swaps in the caller's list by reference, so later setDates calls insert into that same
	 * object. A null list makes getCount report 0.
	 */
	public void setData(List<NewNewsListBean> datas) {
		this.normalList = datas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list yields an empty ListView instead of failing here.
		return normalList == null ? 0 : normalList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns the boxed position rather than a bean, so callers
		// that cast the result to NewNewsListBean need a non-empty list.
		return (normalList == null || normalList.size() == 0)?position:normalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every id shifts when setDates prepends items.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the five type constants 0 to 4. The ListView keeps a separate recycle pool per
		// type, so a view passed to getView always came from the same layout and its tag holds the
		// matching holder class.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The bean is read without a null check, so every index below getCount must hold a bean.
		int tempNewsPostion = normalList.get(position).getNews_position();
		int tempNewsType = normalList.get(position).getNews_type();
		int tempContentType = normalList.get(position).getContent_type();
		// HEADNEWS is the fallback. Any news_position other than 2, 3 or 4 yields a head row, and
		// so does any content_type outside 1 to 5 under positions 2 or 3.
		int tempType = HEADNEWS;
		// news_position 3 with content_type 2 gives IMAGEARRAYNEWS (3). Position 2 with
		// content_type 4 gives BIGVIDEONEWS (4). Position 4 with content_type 1 gives BIGIMAGENEWS
		// (2), and position 2 with content_type 7 stays HEADNEWS (0).
		switch (tempNewsPostion){
			case 1:
				tempType = HEADNEWS;
				break;
			case 2:
			case 3:
				switch (tempContentType){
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
				if (tempContentType ==4)
				tempType = BIGVIDEONEWS;
				else tempType = BIGIMAGENEWS;
				break;

		}
		return tempType;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The type is computed first so the recycled view and the holder cast below belong to the
		// same layout.
		final int type = getItemViewType(position);
		NewNewsListBean newNewsListBean = null;
		final int column_id;
		int news_id = 0;
		// column_id and news_id are the keys for the SharedPreTools.readShare lookup that chooses
		// a title colour. With no bean at this position both stay 0, no branch runs, and the view
		// passed in is returned unchanged.
		if(normalList!=null&&normalList.get(position)!=null) {
			newNewsListBean = normalList.get(position);
			column_id  = Integer.valueOf( newNewsListBean.getColumn_id());
			news_id = newNewsListBean.getNews_id();
		}else column_id=0;
		if (newNewsListBean != null) {
			switch (type) {
				case HEADNEWS:
					final HeadViewHolder headViewHolder;
					// Children are inflated and looked up only when no view is recycled. The
					// holder is stored as the view's tag so later binds of this type skip
					// findViewById.
					if (view == null) {
						headViewHolder = new HeadViewHolder();
						view = LayoutInflater.from(activity).inflate(R.layout.list_head_item, parent, false);
						headViewHolder.title = (TextView) view.findViewById(R.id.title);

						headViewHolder.type = (TextView) view.findViewById(R.id.type);
						headViewHolder.infomation = (TextView) view.findViewById(R.id.infomation);
						headViewHolder.newsImage = (ImageView) view.findViewById(R.id.imageView);
						headViewHolder.playImage = (ImageView) view.findViewById(R.id.playImage);
						headViewHolder.cutoff_line = (ImageView) view.findViewById(R.id.cutoff_line);
						headViewHolder.cutoff_line1 = (ImageView) view.findViewById(R.id.cutoff_line1);
						headViewHolder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
						headViewHolder.healthView = (LinearLayout) view.findViewById(R.id.healthItemView);
						headViewHolder.carStore = (LinearLayout) view.findViewById(R.id.carItemView);
						headViewHolder.shishangStore = (LinearLayout) view.findViewById(R.id.shishangView);
						headViewHolder.shuiguoStore = (LinearLayout) view.findViewById(R.id.shuiguoView);
						headViewHolder.jiajuStore = (LinearLayout) view.findViewById(R.id.jiajuView);
						headViewHolder.piaowuStore = (LinearLayout) view.findViewById(R.id.piaowuView);
						headViewHolder.shengxianStore = (LinearLayout) view.findViewById(R.id.shengxianView);
						view.setTag(headViewHolder);
					} else {
						headViewHolder = (HeadViewHolder) view.getTag();
					}
					// Rereads the flag on each head bind and writes it into the field, which the
					// NORMALNEWS branch later uses without reading preferences itself.
					nightSharedPreferences = activity.getSharedPreferences("usersetnight",
							Activity.MODE_PRIVATE);
					isNight = nightSharedPreferences.getBoolean("isNight", false);
					// Night mode gives a black background, 0xff262c30 dividers and black store
					// panels; day mode uses white, 0xffd7d7d7 and 0xffeeeeee. Theme and options
					// are reset before the image load below so the placeholder drawable matches
					// the mode.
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
						headViewHolder.carStore.setBackgroundColor(0xffeeeeee);// 汽车
						headViewHolder.healthView.setBackgroundColor(0xffeeeeee);  //企业体检
						headViewHolder.shuiguoStore.setBackgroundColor(0xffeeeeee);   //水果
						headViewHolder.shishangStore.setBackgroundColor(0xffeeeeee);   //时尚购物
						headViewHolder.jiajuStore.setBackgroundColor(0xffeeeeee);   //家具
						headViewHolder.piaowuStore.setBackgroundColor(0xffeeeeee);  //游玩
						headViewHolder.shengxianStore.setBackgroundColor(0xffeeeeee);  //地方特产

						activity.setTheme(R.style.LightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
					}
					// Appending an empty string turns a null title into the text "null" instead of
					// passing null to setText.
					headViewHolder.title.setText(newNewsListBean.getTitle() + "");
					// With no slide-show image, newsImage shows the empty-URI placeholder.
					if (newNewsListBean.getSlide_show_img()!=null)
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + newNewsListBean.getSlide_show_img(), headViewHolder.newsImage, options);
					else
					mImageLoader.displayImage(null, headViewHolder.newsImage, options);
					String infomation;
					// Only news_type 4 shows the playImage overlay. The overlay is set back to
					// GONE otherwise so a recycled row does not keep it.
					if (newNewsListBean.getNews_type() == 4) 
						headViewHolder.playImage.setVisibility(View.VISIBLE);
					else
						headViewHolder.playImage.setVisibility(View.GONE);
					// For news_type 2 the image count is the number of comma-separated names in
					// small_img. "a.jpg,b.jpg,c.jpg" gives 3, so the line reads source, 3图, then
					// the view count with 阅, separated by double tabs. content_type 5 instead puts
					// 专题 in front of the source.
					if (newNewsListBean.getNews_type()==2) {
						int imageCount = newNewsListBean.getSmall_img().split(",").length;
						infomation = "" + newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图\t\t" + newNewsListBean.getView_num() + "阅";
					} else if(newNewsListBean.getContent_type()==5){
						infomation = "专题" +"\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else {
						infomation = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}
					// The type label is cleared on every head bind so a recycled row never shows a
					// label left from another item.
					headViewHolder.type.setText("");
					headViewHolder.infomation.setText(infomation);

					// The store panel shows on the first head row this adapter binds, on every bind
					// of that row; other head rows hide it.
					if (firstHead < 0) {
						firstHead = position;
					}
					// text picks the panel, and the flag is true only when this row's position
					// equals the recorded first head position.
					handle(headViewHolder,text,position == firstHead);
					break;
				case NORMALNEWS:
					final NormalViewHolder normalViewHolder;
					if (view == null) {
						normalViewHolder = new NormalViewHolder();
						view = LayoutInflater.from(activity).inflate(R.layout.list_normal_item, parent, false);
						normalViewHolder.title = (TextView) view.findViewById(R.id.title);

						normalViewHolder.type = (TextView) view.findViewById(R.id.type);
						normalViewHolder.playImage = (ImageView) view.findViewById(R.id.playImage);
						normalViewHolder.infomation = (TextView) view.findViewById(R.id.infomation);
						normalViewHolder.newsImage = (ImageView) view.findViewById(R.id.imageView);
						normalViewHolder.cutoff_line = (ImageView) view.findViewById(R.id.cutoff_line);
						normalViewHolder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
						view.setTag(normalViewHolder);
					} else {
						normalViewHolder = (NormalViewHolder) view.getTag();

					}
					// Uses isNight as last stored by the constructor or an earlier bind. readShare
					// picks the title colour per item: false keeps the normal title colour for the
					// mode, and true gives 0xff717071 in both modes. The info line colour does not
					// depend on it.
					if (isNight) {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							normalViewHolder.title.setTextColor(0xffa5a7aa);
							normalViewHolder.infomation.setTextColor(0xff888889);
						} else{ normalViewHolder.title.setTextColor(0xff717071);
							normalViewHolder.infomation.setTextColor(0xff888889);
						}
						normalViewHolder.item_layout.setBackgroundColor(0xff000000);
						normalViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
						activity.setTheme(R.style.NightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
					} else {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							normalViewHolder.title.setTextColor(0xff000000);
							normalViewHolder.infomation.setTextColor(0xff6e6e6e);
						} else{ normalViewHolder.title.setTextColor(0xff717071);
							normalViewHolder.infomation.setTextColor(0xff6e6e6e);
						}
						normalViewHolder.item_layout.setBackgroundColor(0xffffffff);
						normalViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
						activity.setTheme(R.style.LightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
					}
					normalViewHolder.title.setText(newNewsListBean.getTitle() + "");

					// Label and info line are chosen in priority order: position 2 with
					// content_type 5, position 2 with news_type 2, any content_type 5, any
					// news_type 2, then the plain form. For example, position 2, content_type 1
					// and news_type 2 hit the second branch: the label is 置顶 and no image count is
					// shown. The first three forms start with a tab pair.
					String information = "";
					if (newNewsListBean.getNews_position()==2&&newNewsListBean.getContent_type()==5) {
						normalViewHolder.type.setText("置顶");
						information = "\t\t" + "专题" +"\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					} else if(newNewsListBean.getNews_position()==2&&newNewsListBean.getNews_type()==2){
						normalViewHolder.type.setText("置顶");
						// Only this branch trims the source text before building the line.
						information  = "\t\t" + newNewsListBean.getInfo_from().trim() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getContent_type()==5){
						normalViewHolder.type.setText("专题");
						information = "\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getNews_type()==2){
						normalViewHolder.type.setText("");
						int imageCount = newNewsListBean.getSmall_img().split(",").length;
						information = "" + newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图\t\t"  + newNewsListBean.getView_num() + "阅";
					} else {
						normalViewHolder.type.setText("");
						information = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}
					normalViewHolder.infomation.setText(information);
					// small_img is appended whole to NEW_BASE_URL_NEWS and loaded with the options
					// just rebuilt for the current mode.
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + newNewsListBean.getSmall_img(), normalViewHolder.newsImage, options);

					// The play overlay is set in both directions for the same reason as in head
					// rows: recycled views carry the last item's visibility.
					if (newNewsListBean.getNews_type() == 4) {
						normalViewHolder.playImage.setVisibility(View.VISIBLE);
					} else
						normalViewHolder.playImage.setVisibility(View.GONE);
					break;
				case BIGIMAGENEWS:
					final BigImageViewHolder bigImageViewHolder;
					if (view == null) {
						bigImageViewHolder = new BigImageViewHolder();
						view = LayoutInflater.from(activity).inflate(R.layout.list_bigimage_item, parent, false);
						bigImageViewHolder.title = (TextView) view.findViewById(R.id.title);
						bigImageViewHolder.type = (TextView) view.findViewById(R.id.type);
						bigImageViewHolder.infomation = (TextView) view.findViewById(R.id.infomation);
						bigImageViewHolder.newsImage = (ImageView) view.findViewById(R.id.imageView);
						bigImageViewHolder.cutoff_line = (ImageView) view.findViewById(R.id.cutoff_line);
						bigImageViewHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
						view.setTag(bigImageViewHolder);
					} else {
						bigImageViewHolder = (BigImageViewHolder) view.getTag();

					}
					// Rereads the flag and stores it, as the head branch does.
					nightSharedPreferences = activity.getSharedPreferences("usersetnight",
							Activity.MODE_PRIVATE);
					isNight = nightSharedPreferences.getBoolean("isNight", false);
					if (isNight) {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							bigImageViewHolder.title.setTextColor(0xffa5a7aa);
							bigImageViewHolder.infomation.setTextColor(0xff888889);
						} else{ bigImageViewHolder.title.setTextColor(0xff717071);
							bigImageViewHolder.infomation.setTextColor(0xff888889);
						}
						bigImageViewHolder.item_layout.setBackgroundColor(0xff000000);
						bigImageViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
						activity.setTheme(R.style.NightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
					} else {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							bigImageViewHolder.title.setTextColor(0xff000000);
							bigImageViewHolder.infomation.setTextColor(0xff6e6e6e);
						} else{ bigImageViewHolder.title.setTextColor(0xff717071);
							bigImageViewHolder.infomation.setTextColor(0xff6e6e6e);
						}
						bigImageViewHolder.item_layout.setBackgroundColor(0xffffffff);
						bigImageViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
						activity.setTheme(R.style.LightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
					}
					bigImageViewHolder.title.setText(newNewsListBean.getTitle() + "");

					String informationb ="";
					// Same branch order as the normal layout, but no info line here starts with a
					// tab pair.
					if (newNewsListBean.getNews_position()==2&&newNewsListBean.getContent_type()==5) {
						bigImageViewHolder.type.setText("置顶");
						informationb = "专题" +"\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					} else if(newNewsListBean.getNews_position()==2&&newNewsListBean.getNews_type()==2){
						bigImageViewHolder.type.setText("置顶");
						informationb  = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getContent_type()==5){
						bigImageViewHolder.type.setText("专题");
						informationb = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getNews_type()==2){
						bigImageViewHolder.type.setText("");
						int imageCount = newNewsListBean.getSmall_img().split(",").length;
						informationb = "" + newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图\t\t" + newNewsListBean.getView_num() + "阅";
					} else  {
						bigImageViewHolder.type.setText("");
						informationb = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}

					bigImageViewHolder.infomation.setText(informationb);
					// Big-image rows take their picture from slide_show_img, not small_img.
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + newNewsListBean.getSlide_show_img(), bigImageViewHolder.newsImage, options);
					break;
				case IMAGEARRAYNEWS:
					final ImageArrayViewHolder imageArrayViewHolder;
					if (view == null) {
						imageArrayViewHolder = new ImageArrayViewHolder();
						view = LayoutInflater.from(activity).inflate(R.layout.list_imagearray_item, parent, false);
						imageArrayViewHolder.title = (TextView) view.findViewById(R.id.title);

						imageArrayViewHolder.type = (TextView) view.findViewById(R.id.type);
						imageArrayViewHolder.infomation = (TextView) view.findViewById(R.id.infomation);
						imageArrayViewHolder.newsImage0 = (ImageView) view.findViewById(R.id.imageView0);
						imageArrayViewHolder.newsImage1 = (ImageView) view.findViewById(R.id.imageView1);
						imageArrayViewHolder.newsImage2 = (ImageView) view.findViewById(R.id.imageView2);
						imageArrayViewHolder.cutoff_line = (ImageView) view.findViewById(R.id.cutoff_line);
						imageArrayViewHolder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
						view.setTag(imageArrayViewHolder);
					} else {
						imageArrayViewHolder = (ImageArrayViewHolder) view.getTag();

					}
					nightSharedPreferences = activity.getSharedPreferences("usersetnight",
							Activity.MODE_PRIVATE);
					isNight = nightSharedPreferences.getBoolean("isNight", false);
					if (isNight) {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							imageArrayViewHolder.title.setTextColor(0xffa5a7aa);
							imageArrayViewHolder.infomation.setTextColor(0xff888889);
						} else{ imageArrayViewHolder.title.setTextColor(0xff717071);
							imageArrayViewHolder.infomation.setTextColor(0xff888889);
						}
						imageArrayViewHolder.item_layout.setBackgroundColor(0xff000000);
						imageArrayViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
						activity.setTheme(R.style.NightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
					} else {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							imageArrayViewHolder.title.setTextColor(0xff000000);
							imageArrayViewHolder.infomation.setTextColor(0xff6e6e6e);
						} else{ imageArrayViewHolder.title.setTextColor(0xff717071);
							imageArrayViewHolder.infomation.setTextColor(0xff6e6e6e);
						}
						imageArrayViewHolder.item_layout.setBackgroundColor(0xffffffff);
						imageArrayViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
						activity.setTheme(R.style.LightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
					}
					String infomationc;
					imageArrayViewHolder.title.setText(newNewsListBean.getTitle() + "");
					// Up to three thumbnails are loaded from the comma-separated small_img. Image
					// slots beyond the number of URLs show the empty-URI placeholder.
					String tempUrl = normalList.get(position).getSmall_img();
					String[] imageUrl = tempUrl.split(",");
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[0], imageArrayViewHolder.newsImage0, options);
					// For example, "a.jpg,b.jpg" splits into 2 names. imageView0 and imageView1
					// load those, and imageView2 gets null, which the options map to the
					// placeholder drawable.
					if(imageUrl.length>1) {
						mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[1], imageArrayViewHolder.newsImage1, options);
						if (imageUrl.length > 2)
						mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + imageUrl[2], imageArrayViewHolder.newsImage2, options);
						else
						mImageLoader.displayImage(null, imageArrayViewHolder.newsImage2, options);
					} else {
						mImageLoader.displayImage(null, imageArrayViewHolder.newsImage1, options);
						mImageLoader.displayImage(null, imageArrayViewHolder.newsImage2, options);
					}
					// The count shown here comes from info_img_sum, not from counting the names in
					// small_img as the news_type 2 lines of the other layouts do.
					infomationc = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getInfo_img_sum() + "图\t\t" + newNewsListBean.getView_num() + "阅";
					// The label is always empty for image-array rows.
					imageArrayViewHolder.type.setText("");
					imageArrayViewHolder.infomation.setText(infomationc);
					break;
				case BIGVIDEONEWS:
					final BigVideoViewHolder bigVideoViewHolder;
					if (view == null) {
						bigVideoViewHolder = new BigVideoViewHolder();
						view = LayoutInflater.from(activity).inflate(R.layout.list_bigvideo_item, parent, false);
						bigVideoViewHolder.title = (TextView) view.findViewById(R.id.title);

						bigVideoViewHolder.type = (TextView) view.findViewById(R.id.type);
						bigVideoViewHolder.infomation = (TextView) view.findViewById(R.id.infomation);
						bigVideoViewHolder.video_caption = (TextView) view.findViewById(R.id.video_caption);
						bigVideoViewHolder.iv_play_pause = (ImageView) view.findViewById(R.id.iv_play_pause);
						bigVideoViewHolder.video_image = (ImageView) view.findViewById(R.id.video_image);
						bigVideoViewHolder.news_playing = (ImageView) view.findViewById(R.id.news_playing);
						bigVideoViewHolder.lay_video = (RelativeLayout) view.findViewById(R.id.lay_video);
						bigVideoViewHolder.video_view = (RelativeLayout) view.findViewById(R.id.video_view);
						bigVideoViewHolder.news_video_layout = (LinearLayout) view.findViewById(R.id.news_video_layout);
						bigVideoViewHolder.cutoff_line = (ImageView) view.findViewById(R.id.cutoff_line);
						bigVideoViewHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
						view.setTag(bigVideoViewHolder);
					} else {
						bigVideoViewHolder = (BigVideoViewHolder) view.getTag();

					}
					// Rereads the flag and stores it before colouring, as the other branches do.
					nightSharedPreferences = activity.getSharedPreferences("usersetnight",
							Activity.MODE_PRIVATE);
					isNight = nightSharedPreferences.getBoolean("isNight", false);
					if (isNight) {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							bigVideoViewHolder.title.setTextColor(0xffa5a7aa);
							bigVideoViewHolder.infomation.setTextColor(0xff888889);
						} else{ bigVideoViewHolder.title.setTextColor(0xff717071);
							bigVideoViewHolder.infomation.setTextColor(0xff888889);
						}
						bigVideoViewHolder.item_layout.setBackgroundColor(0xff000000);
						bigVideoViewHolder.cutoff_line.setBackgroundColor(0xff262c30);
						activity.setTheme(R.style.NightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
					} else {
						if (!SharedPreTools.readShare(column_id+"", news_id+"")) {
							bigVideoViewHolder.title.setTextColor(0xff000000);
							bigVideoViewHolder.infomation.setTextColor(0xff6e6e6e);
						} else{ bigVideoViewHolder.title.setTextColor(0xff717071);
							bigVideoViewHolder.infomation.setTextColor(0xff6e6e6e);
						}
						bigVideoViewHolder.item_layout.setBackgroundColor(0xffffffff);
						bigVideoViewHolder.cutoff_line.setBackgroundColor(0xffd7d7d7);
						activity.setTheme(R.style.LightMode);
						initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
					}
					String infomationd;
					// Unlike the other layouts, the title is passed to setText directly, without
					// appending an empty string.
					bigVideoViewHolder.title.setText(newNewsListBean.getTitle());
					if (newNewsListBean.getNews_position()==2&&newNewsListBean.getContent_type()==5) {
						bigVideoViewHolder.type.setText("置顶");
						infomationd = "专题" +"\t\t" + newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					} else if(newNewsListBean.getNews_position()==2&&newNewsListBean.getNews_type()==2){
						bigVideoViewHolder.type.setText("置顶");
						infomationd  = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getContent_type()==5){
						bigVideoViewHolder.type.setText("专题");
						infomationd = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}else if (newNewsListBean.getNews_type()==2){
						bigVideoViewHolder.type.setText("");
						int imageCount = newNewsListBean.getSmall_img().split(",").length;
						infomationd = "" + newNewsListBean.getInfo_from() + "\t\t" + imageCount + "图\t\t"  + newNewsListBean.getView_num() + "阅";
					} else {
						bigVideoViewHolder.type.setText("");
						infomationd = newNewsListBean.getInfo_from() + "\t\t" + newNewsListBean.getView_num() + "阅";
					}
					bigVideoViewHolder.infomation.setText(infomationd);
					// The video thumbnail loads from small_img into video_image. That view also
					// goes to the fragment when playback starts.
					mImageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + newNewsListBean.getSmall_img(), bigVideoViewHolder.video_image, options);

					// These final copies let the click listener reach the bean and holder from
					// this bind. Each bind replaces the listener, because setOnClickListener keeps
					// only the latest one, so a recycled row plays its current item.
					final NewNewsListBean finalNewNewsListBean = newNewsListBean;
					final BigVideoViewHolder finalBigVideoViewHolder = bigVideoViewHolder;
					bigVideoViewHolder.news_playing.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Nothing happens when the bean has no info_video path. On Wi-Fi the
							// fragment starts playback at once in video_view, with the row
							// position and thumbnail. On mobile data a ConfirmDialog asks first,
							// and with neither connection the tap is ignored.
							if(finalNewNewsListBean.getInfo_video()!=null) {
								final String mVideoSource = NewURLConstant.NEW_BASE_URL_NEWS +finalNewNewsListBean.getInfo_video();
								if (NetworkTool.isWIFIConnected(activity)) {
									fragment.addHalfViewVideo(mVideoSource, finalBigVideoViewHolder.video_view,
											position, finalBigVideoViewHolder.video_image);
								}else if (NetworkTool.isMOBILEConnected(activity)){
									final ConfirmDialog delCommontDialog = new ConfirmDialog(activity,"您当前网络不是wifi,确定使用流量播放?");
									delCommontDialog.setPositiveBtn("继续播放", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Makes the same call as the Wi-Fi path, then closes
											// the dialog. The negative button only closes it.
											fragment.addHalfViewVideo(mVideoSource, finalBigVideoViewHolder.video_view,
													position, finalBigVideoViewHolder.video_image);
											delCommontDialog.dismiss();
										}
									});
									delCommontDialog.setNegativeBtn("暂不播放", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											delCommontDialog.dismiss();
										}
									});
									delCommontDialog.show();
								}
							}
						}
					});
					break;
			}
		}
		return view;
	}
	/**
	 * Hides all seven store panels and the second divider. handle calls it for head rows other
	 * than the recorded first one.
	 */
	private void headAdNotShow(HeadViewHolder headViewHolder){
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
	 * First hides the second divider. For each recognised text, it then either shows exactly one
	 * panel plus that divider (flag true) or hides every panel through headAdNotShow. For any
	 * other text the panels keep the visibility the inflated or recycled layout already had. All
	 * seven click handlers are reattached on every call, whatever the text.
	 */
	private void handle(HeadViewHolder headViewHolder,String text,boolean flag){
		headViewHolder.cutoff_line1.setVisibility(View.GONE);
		if(text.equals("健康")) {
			if (flag) {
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
			if(flag) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.VISIBLE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
		   headAdNotShow(headViewHolder);
			}
		}
		// The text-to-panel pairing is fixed only by these checks: "关注" shows shishangStore, "政务"
		// shows shuiguoStore, "房产" shows jiajuStore, "游玩" shows piaowuStore and "美食" shows
		// shengxianStore.
		if(text.equals("关注")) {
			if(flag) {
				LogUtil.e("kkk","关注");
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.VISIBLE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("政务")) {
			if(flag) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.VISIBLE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("房产")) {
			if(flag) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.VISIBLE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("游玩")) {
			if(flag) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.VISIBLE);
				headViewHolder.shengxianStore.setVisibility(View.GONE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
				headAdNotShow(headViewHolder);
			}
		}
		if (text.equals("美食")) {
			if(flag) {
				headViewHolder.healthView.setVisibility(View.GONE);
				headViewHolder.carStore.setVisibility(View.GONE);
				headViewHolder.shishangStore.setVisibility(View.GONE);
				headViewHolder.shuiguoStore.setVisibility(View.GONE);
				headViewHolder.jiajuStore.setVisibility(View.GONE);
				headViewHolder.piaowuStore.setVisibility(View.GONE);
				headViewHolder.shengxianStore.setVisibility(View.VISIBLE);
				headViewHolder.cutoff_line1.setVisibility(View.VISIBLE);
			}else {
				headAdNotShow(headViewHolder);
			}
		}
		headViewHolder.healthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the stored user id from the "loginuserid" preferences. An empty or missing
				// id opens newLogin instead of the web page.
				SharedPreferences settings = activity.getSharedPreferences("loginuserid",
						Activity.MODE_PRIVATE);
				String userid = settings.getString("userid", "");
				if (userid.equals("")) {
					JlddUtil.startActivity(activity, newLogin.class, false);
				}else {
					Intent intent = new Intent();
					intent.setClass(activity, ServiceWebActivity.class);
					// ServiceWebActivity receives a Bundle under the extra "data" holding the page
					// title, a URL ending with the user id, and closehua set to 1.
					Bundle data = new Bundle();
					data.putString("titleName", "企业体检");
					data.putString("url", "http://www.portal.example/PhysicalExamination/Index?RegistUserId=" + userid);
					data.putInt("closehua", 1);
					intent.putExtra("data", data);
					activity.startActivity(intent);
				}
			}
		});
		// Opens CarStoreMarketActivity with no extras and no login check.
		headViewHolder.carStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity,CarStoreMarketActivity.class);
				activity. startActivity(intent);
			}
		});


		// Each remaining panel opens SendFruitActivity and differs only in its "title" and "traid"
		// string extras: "5" here, "8" for shuiguoStore, "6" for jiajuStore, "7" for piaowuStore
		// and "10" for shengxianStore.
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
	 * Child views of the head layout. The seven LinearLayouts are the store panels that handle and
	 * headAdNotShow toggle, and cutoff_line1 is the divider shown only with a visible panel.
	 */
	class HeadViewHolder{
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView playImage;
		ImageView  cutoff_line;
		ImageView  cutoff_line1;
		RelativeLayout item_layout;
		LinearLayout healthView;  //企业体检
		LinearLayout carStore;   //汽车
		LinearLayout shishangStore;   //时尚购物
		LinearLayout shuiguoStore;   //水果
		LinearLayout jiajuStore;   //家具
		LinearLayout piaowuStore;  //游玩
		LinearLayout shengxianStore;  //地方特产
	}
	/**
	 * Child views of the three-thumbnail layout; newsImage0 to newsImage2 take the first three
	 * names from small_img.
	 */
	class ImageArrayViewHolder{
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage0;
		ImageView newsImage1;
		ImageView newsImage2;
		ImageView  cutoff_line;
		RelativeLayout item_layout;
	}
	/**
	 * Child views of the big-image layout, whose picture comes from slide_show_img.
	 */
	class BigImageViewHolder{
		TextView title;
		TextView type;
		TextView infomation;
		ImageView newsImage;
		ImageView  cutoff_line;
		LinearLayout item_layout;
	}
	/**
	 * Child views of the normal-row layout, shared by content types 1, 3 and 5 at positions 2 and
	 * 3.
	 */
	class NormalViewHolder{
		TextView title;
		TextView type;
		ImageView playImage;
		TextView infomation;
		ImageView newsImage;
		ImageView  cutoff_line;
		RelativeLayout item_layout;
	}
	/**
	 * Child views of the video layout. video_view is the container handed to the fragment for
	 * playback, and news_playing is the view that receives the play tap.
	 */
	class BigVideoViewHolder{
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
		ImageView  cutoff_line;
		LinearLayout item_layout;
	}


	/**
	 * Builds new options with one drawable for loading, an empty URI and a failure, so a null URL
	 * passed to displayImage shows that drawable. Images are cached in memory and on disk, EXIF
	 * orientation is honoured, and RGB_565 decodes at 2 bytes per pixel instead of ARGB_8888's 4,
	 * with no alpha channel.
	 */
	private void initOptions(int id){
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(id) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(id) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(id) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

	}
}
