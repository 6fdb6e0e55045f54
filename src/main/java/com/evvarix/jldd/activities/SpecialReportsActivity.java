/*
 * Shows a special-report topic as a grouped list of news items that stays expanded, and opens the
 * tapped item in a detail screen. onCreate reads the night-mode flag and the ids from the
 * launching bundle, then wires the views and the adapter. It fills the list from a cached JSON
 * file when one can be read, or else from a GET request whose successful body is saved to that
 * file. JsonParse turns the response into group names plus one item list per group, and the inner
 * adapter reads these straight from the activity's fields. Opened items are marked as read in
 * shared storage so their titles show dimmed, and a bottom dialog can post a favorite whose result
 * is toasted through a Handler.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteDelResult;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.ListItemExpand;
import com.evvarix.jldd.beans.NewsTopic;
import com.evvarix.jldd.beans.NewsTopicExpand;
import com.evvarix.jldd.beans.NewsTopicInfo;
import com.evvarix.jldd.beans.NewsTopicResult;
import com.evvarix.jldd.beans.ResponseFavorite;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialReportsActivity extends BaseActivity {
	/**
	 * Message code that favoriteRequest sets on the result it posts, and that mHandler checks
	 * before showing the toast.
	 */
	private static int FAVORITE = 18;
	private static int DATALOADFINISH = 23;
	private ExpandableListView news_sr_lists;
	private ProgressBar news_sr_loading;
	private AlertDialog favortedialog;
	private RelativeLayout add_enshrine;
	private TextView exit_enshrine;
	private String[] groupNames;
	/**
	 * Starts as an empty topic so initData can ask it for group names before any data exists;
	 * JsonParse replaces it with the parsed topic.
	 */
	private NewsTopic newsTopic = new NewsTopic();
	/**
	 * One inner list per group, indexed the same way as groupNames; JsonParse swaps in a new list,
	 * and the adapter sees it because it reads this field directly.
	 */
	private List<List<NewsTopicInfo>> newsTopiclists = new ArrayList<List<NewsTopicInfo>>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private SRAdapter srAdapter;
	private int screenWidth = 0;
	private float abstractWidth = 0f;
	private float textviewWidth = 0f;
	private int count = 0;
	/**
	 * Replaced in onCreate by the real display width; getChildView compares it with 720 to pick
	 * the smaller or larger text sizes.
	 */
	private int mScreenPixelsWidth = 480;
	public int info_id;
	public int column_id;
	public int columnType_id;
	private String title;
	private int clicks;
	private ImageView back;
	private ImageView more;
	/**
	 * Read once in onCreate; it selects the theme, the placeholder image and every text colour
	 * that getChildView sets.
	 */
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;
	Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				MODE_PRIVATE);
		// Reads key isNight from the private preferences file usersetnight and falls back to false
		// when the key is absent.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is set before setContentView so the inflated layout picks up the night or
		// light style.
		if (isNight) {
			setTheme(R.style.NightMode);
			initLoader(R.drawable.diandianxinwennight);
		} else {
			setTheme(R.style.LightMode);
			initLoader(R.drawable.diandianxinwenxiaotu);
		}
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.acti_special_report);
		setNeedBackGesture(true);
		Bundle data = getIntent().getBundleExtra("data");
		// Without a data bundle the ids and clicks fall back to 1; with a bundle, any missing key
		// falls back to 0 instead.
		info_id = data != null ? data.getInt("infoId", 0) : 1;
		column_id = data != null ? data.getInt("column_id", 0) : 1;
		columnType_id = data != null ? data.getInt("columnType_id", 0) : 1;
		title = data != null ? data.getString("title") : null;
		clicks = data != null ? data.getInt("clicks", 0) : 1;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenPixelsWidth = mDisplayMetrics.widthPixels;
		
		// Views and adapter must exist before initLoadData, because JsonParse notifies srAdapter
		// and expands groups on news_sr_lists as soon as cached data is read.
		initView();
		initData();
		initLoadData();
		// The translucent status flag is only applied on KitKat and later, which matches the
		// @TargetApi on setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit with OR and AND-NOT, leaving the window's
		// other flags as they were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initLoadData() {
		try {
			// The cache name comes from the two ids; column 5 and info 42 give special5_42.text,
			// the same name that loadData writes after a successful request.
			String specialNewsInfo = FileUtil.readFile(SpecialReportsActivity.this, "special" + column_id + "_" + info_id + ".text");
			if (specialNewsInfo != null) {
				JsonParse(specialNewsInfo);
			} else {
				loadData(column_id, columnType_id, info_id);
			}
		} catch (Exception e) {
			loadData(column_id, columnType_id, info_id);
		}
	}

	private void initView() {
		news_sr_lists = (ExpandableListView) findViewById(R.id.news_sr_lists);
		news_sr_loading = (ProgressBar) findViewById(R.id.news_sr_loading);
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
	}

	private void initData() {
		// newsTopic is still empty here; the adapter treats a null or empty name array as zero
		// groups until JsonParse fills in real data.
		groupNames = newsTopic.getGroupNames();
		srAdapter = new SRAdapter(this, groupNames, newsTopiclists, mImageLoader, options);
		news_sr_lists.setAdapter(srAdapter);
		news_sr_lists.setOnGroupClickListener(onBanClick);
		news_sr_lists.setOnChildClickListener(onChildClick);
		back.setOnClickListener(onBack);
		// The more button is hidden, so the favorite dialog it opens is only reachable if its
		// visibility is changed elsewhere.
		more.setVisibility(View.GONE);
		more.setOnClickListener(Bar_button);
	}
	
	/**
	 * The same drawable id serves as the loading, empty-URI and failure image; onCreate passes a
	 * different one for night and light themes.
	 */
	private void initLoader(int id) {
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(id) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(id)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(id) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.build();// 构建完成
	}

	/*
	 * 返回按钮
	 */
	private View.OnClickListener onBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyApplication.getInstance().mypageinfoexit();
		}
	};
	/*
	 * 更多按钮
	 */
	private View.OnClickListener Bar_button = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialogTools();
		}
	};

	/**
	 * Returning true consumes every group click, so the user cannot collapse the groups that
	 * JsonParse expands.
	 */
	private ExpandableListView.OnGroupClickListener onBanClick = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return true;
		}
	};

	private ExpandableListView.OnChildClickListener onChildClick = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Navigation happens only when isClickAllowed() returns true. The flag is set to true
			// afterwards whether or not it did.
			if (isClickAllowed()) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				// Records the item as read under preferences named after the column and key
				// zhuanti plus the info id, for example column 5 and info 42 give key zhuanti42 in
				// "5"; getChildView reads the same key to dim the title.
				SharedPreTools.writeShare(""+column_id, "zhuanti" + newsTopiclists.get(groupPosition).get(childPosition).getInfoID(), true);// 保存已读记录
				data.putInt("infoId", newsTopiclists.get(groupPosition).get(childPosition).getInfoID());
				data.putInt("column_id", column_id);		
				data.putInt("columnType_id", columnType_id);
				data.putInt("clicks", newsTopiclists.get(groupPosition).get(childPosition).getClicks());
				data.putString("title", newsTopiclists.get(groupPosition).get(childPosition).getListItemTitle());

				intent.putExtra("data", data);
				// ContentSchemeID 2 opens the photo-article screen; every other value, 1 included,
				// opens the detail screen, and both receive the same bundle.
				if (2 == newsTopiclists.get(groupPosition).get(childPosition).getContentSchemeID()) {
					intent.setClass(SpecialReportsActivity.this,NewsPhotoArticleActivity.class);
					startActivity(intent);

				} else if (1 == newsTopiclists.get(groupPosition).get(childPosition).getContentSchemeID()) {
					intent.setClass(SpecialReportsActivity.this, NewsDatailsActivity.class);
					startActivity(intent);

				} else {
					intent.setClass(SpecialReportsActivity.this,NewsDatailsActivity.class);
					startActivity(intent);
				}
				// The slide transition is applied straight after startActivity so it replaces the
				// default animation for this launch.
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			setClickAllowed(true);			
			return false;

		}
	};

	/**
	 * The constructor arguments are not stored, apart from the context; every method reads
	 * groupNames, newsTopiclists, mImageLoader and options from the enclosing activity, so
	 * reassigning those fields and calling notifyDataSetChanged is enough to show new data.
	 */
	public class SRAdapter extends BaseExpandableListAdapter {
		private Context context;
		private int lineCount;

		public SRAdapter(SpecialReportsActivity activitySp, String[] groupNames,
				List<List<NewsTopicInfo>> newsTopiclists, ImageLoader mImageLoader,
				DisplayImageOptions options) {
			this.context = activitySp;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Returns null for an empty group instead of indexing into it; a group index beyond
			// the list still throws.
			return (newsTopiclists != null
					&& newsTopiclists.get(groupPosition).size() != 0) ? newsTopiclists
					.get(groupPosition).get(childPosition) : null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return (newsTopiclists != null && newsTopiclists.get(groupPosition).size() != 0) ? childPosition : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// When there are no names the boxed position is returned in place of a name.
			return (groupNames != null && groupNames.length != 0) ? groupNames[groupPosition] : groupPosition;
		}

		@Override
		public int getGroupCount() {
			return (groupNames != null && groupNames.length != 0) ? groupNames.length : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, ignoring convertView, so the banner parts
			// shown only in group 0 never carry over to another group's view.
			View view = LayoutInflater.from(context).inflate(R.layout.item_sr_group, parent,false);
			TextView sr_typed = (TextView) view.findViewById(R.id.sr_typed);
			ImageView news_sr_image = (ImageView) view.findViewById(R.id.news_sr_image);
			TextView news_sr_typed_content_right = (TextView) view.findViewById(R.id.news_sr_typed_content_right);
			RelativeLayout abstract_layout = (RelativeLayout)view .findViewById(R.id.abstract_layout);
			TextView abstract_tv = (TextView) view.findViewById(R.id.abstract_tv);
			if (groupNames != null && groupNames.length != 0) {
				// Only the first group shows the banner image and summary, both taken from the
				// first entry of getTopicExpand, with the image name appended to IMAGE_BASE_URL.
				if (groupPosition == 0) {
					news_sr_image.setVisibility(View.VISIBLE);
					news_sr_typed_content_right.setVisibility(View.VISIBLE);
					abstract_layout.setVisibility(View.VISIBLE);
					String strTemp = newsTopic.getTopicExpand().get(0).getSummary();
					// The leading full-width spaces indent the summary text inside the banner.
					news_sr_typed_content_right.setText("　　 "+ strTemp);									
					abstract_tv.setVisibility(View.VISIBLE);
					
					StringBuilder imageUrl = new StringBuilder(URLConstant.IMAGE_BASE_URL);
					imageUrl.append(newsTopic.getTopicExpand().get(0).getBannerImage());
					mImageLoader.displayImage(imageUrl.toString(), news_sr_image, options);
				} else {
					news_sr_image.setVisibility(View.GONE);
					news_sr_typed_content_right.setVisibility(View.GONE);
					abstract_layout.setVisibility(View.GONE);
				}
				// The header text is set for every group, including group 0 with its banner.
				sr_typed.setText(groupNames[groupPosition]);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {			
			ViewHolder mHolder;
			// Standard holder reuse: views are looked up and text sizes chosen only when a row is
			// inflated, which works because the screen width does not change while the activity
			// exists.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_sr_child, parent, false);
				mHolder = new ViewHolder();				
				mHolder.news_sr_image = (ImageView) convertView.findViewById(R.id.news_sr_image);
				mHolder.sr_normal_title = (TextView) convertView.findViewById(R.id.sr_normal_title);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_normal_title.setTextSize(15);
				}else {
					mHolder.sr_normal_title.setTextSize(17);
				}
				mHolder.sr_abstract = (TextView) convertView.findViewById(R.id.sr_abstract);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_abstract.setTextSize(13);
				}else {
					mHolder.sr_abstract.setTextSize(14);
				}
				mHolder.sr_read_num = (TextView) convertView.findViewById(R.id.sr_read_num);
				mHolder.sr_read_num1 = (TextView) convertView.findViewById(R.id.sr_read_num1);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_read_num.setTextSize(13);
					mHolder.sr_read_num1.setTextSize(13);
				}else {
					mHolder.sr_read_num.setTextSize(14);
					mHolder.sr_read_num1.setTextSize(13);
				}
				mHolder.news_video_flag = (ImageView) convertView.findViewById(R.id.news_video_flag);
				mHolder.newsone = (RelativeLayout) convertView.findViewById(R.id.newsone);
				mHolder.article_top_layout = (RelativeLayout) convertView.findViewById(R.id.article_top_layout);
				mHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
				mHolder.alt_mark = (TextView) convertView.findViewById(R.id.alt_mark);
				mHolder.alt_mark1 = (TextView) convertView.findViewById(R.id.alt_mark1);
				mHolder.sr_item_source = (TextView) convertView.findViewById(R.id.sr_item_source);
				mHolder.sr_item_source1 = (TextView) convertView.findViewById(R.id.sr_item_source1);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_item_source.setTextSize(13);
					mHolder.sr_item_source1.setTextSize(13);
				}else {
					mHolder.sr_item_source.setTextSize(14);
					mHolder.sr_item_source1.setTextSize(14);
				}
				mHolder.sr_image1 = (ImageView) convertView.findViewById(R.id.sr_image1);
				mHolder.sr_image2 = (ImageView) convertView.findViewById(R.id.sr_image2);
				mHolder.sr_image3 = (ImageView) convertView.findViewById(R.id.sr_image3);
				mHolder.sr_image_title = (TextView) convertView.findViewById(R.id.sr_image_title);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_image_title.setTextSize(15);
				}else {
					mHolder.sr_image_title.setTextSize(17);
				}
				mHolder.sr_image_read_num = (TextView) convertView.findViewById(R.id.sr_image_read_num);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_image_read_num.setTextSize(13);
				}else {
					mHolder.sr_image_read_num.setTextSize(14);
				}
				mHolder.sr_image_num = (TextView) convertView.findViewById(R.id.sr_image_num);
				if (mScreenPixelsWidth < 720) {
					mHolder.sr_image_num.setTextSize(13);
				}else {
					mHolder.sr_image_num.setTextSize(14);
				}
				mHolder.image_child = (ImageView) convertView.findViewById(R.id.image_child);
				mHolder.alt_image_mark = (TextView) convertView.findViewById(R.id.alt_image_mark);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
				lineCount = mHolder.sr_normal_title.getLineCount();
			}
			//判断资讯内容类型 
			if (3 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()) {				
				mHolder.news_video_flag.setVisibility(View.VISIBLE);
			} else {
				mHolder.news_video_flag.setVisibility(View.GONE);
			}
			//设置文字颜色
			if (isNight) {
				// Items already opened get the dimmer title colour in both themes; in the light
				// theme the summary colour also depends on this read state.
				if (SharedPreTools.readShare(""+column_id, "zhuanti" + newsTopiclists.get(groupPosition).get(childPosition).getInfoID())) {
					mHolder.sr_normal_title.setTextColor(0xff717071);
					mHolder.sr_image_title.setTextColor(0xff717071);
				} else {
				mHolder.sr_normal_title.setTextColor(0xffa5a7aa);
				mHolder.sr_image_title.setTextColor(0xffa5a7aa);
				}
				mHolder.sr_abstract.setTextColor(0xff717071);
				mHolder.sr_item_source.setTextColor(0xff6e6e6e);
				mHolder.sr_item_source1.setTextColor(0xff6e6e6e);
				mHolder.sr_read_num.setTextColor(0xff6e6e6e);
				mHolder.sr_read_num1.setTextColor(0xff6e6e6e);
				mHolder.sr_image_read_num.setTextColor(0xff6e6e6e);
				mHolder.sr_image_num.setTextColor(0xff6e6e6e);
				} else {
				if (SharedPreTools.readShare(""+column_id, "zhuanti" + newsTopiclists.get(groupPosition).get(childPosition).getInfoID())) {
					mHolder.sr_normal_title.setTextColor(0xff717071);
					mHolder.sr_image_title.setTextColor(0xff717071);
					mHolder.sr_abstract.setTextColor(0xff888889);
				} else {
				mHolder.sr_normal_title.setTextColor(0xff000000);
				mHolder.sr_image_title.setTextColor(0xff000000);
				mHolder.sr_abstract.setTextColor(0xff3e3a39);
				}
				mHolder.sr_read_num.setTextColor(0xff898989);
				mHolder.sr_read_num1.setTextColor(0xff898989);
				mHolder.sr_item_source.setTextColor(0xff898989);
				mHolder.sr_item_source1.setTextColor(0xff898989);
				mHolder.sr_image_read_num.setTextColor(0xff898989);
				mHolder.sr_image_num.setTextColor(0xff898989);
				}
			//阅读数
			int readNUMS = newsTopiclists.get(groupPosition).get(childPosition).getClicks(); 
			String reads;
			// Counts of 100000 or more are shown in units of ten thousand with one truncated
			// decimal; 123456 gives 12 and 3456 / 1000 = 3, so 12.3万, while 99999 is shown as
			// 99999.
			if (readNUMS >= 100000) {			
				reads = (readNUMS / 10000) + "." + (readNUMS % 10000) / 1000 + "万";			
			} else {
				reads = readNUMS + "";
			}
			
				// Feature ids 8 or 12, 16 or 20, and 32 or 36 each pick a label text and border
				// colour; style-2 rows use alt_image_mark, other rows set both alt_mark and
				// alt_mark1, and the layout code below then hides one of the pair.
				if ((8 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID()) || (12 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID())) {
					if (2 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark.setBackgroundResource(R.drawable.special_border_green_bg);
					   	mHolder.alt_image_mark.setTextColor(getResources().getColorStateList(R.color.green_color));
						   mHolder.alt_image_mark.setText("独家");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark.setBackgroundResource(R.drawable.special_border_green_bg);
					   	mHolder.alt_mark.setTextColor(getResources().getColorStateList(R.color.green_color));
					   	mHolder.alt_mark.setText("独家");
					   	mHolder.alt_mark1.setVisibility(View.VISIBLE);
					   	mHolder.alt_mark1.setBackgroundResource(R.drawable.special_border_green_bg);
					   	mHolder.alt_mark1.setTextColor(getResources().getColorStateList(R.color.green_color));
					   	mHolder.alt_mark1.setText("独家");
					}
				} else if ((16 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID()) || (20 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID())) {
					if (2 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()){
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_image_mark.setTextColor(getResources().getColorStateList(R.color.red_color));
						   mHolder.alt_image_mark.setText("热点");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_mark.setTextColor(getResources().getColorStateList(R.color.red_color));
					   	mHolder.alt_mark.setText("热点");
					   	mHolder.alt_mark1.setVisibility(View.VISIBLE);
					   	mHolder.alt_mark1.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_mark1.setTextColor(getResources().getColorStateList(R.color.red_color));
					   	mHolder.alt_mark1.setText("热点");
					}
				} else if ((32 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID()) || (36 == newsTopiclists.get(groupPosition).get(childPosition).getFeatureID())) {
					if (2 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()) {
						mHolder.alt_image_mark.setVisibility(View.VISIBLE);
						mHolder.alt_image_mark.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_image_mark.setTextColor(getResources().getColorStateList(R.color.red_color));
						   mHolder.alt_image_mark.setText("推荐");
					} else {
						mHolder.alt_mark.setVisibility(View.VISIBLE);
						mHolder.alt_mark.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_mark.setTextColor(getResources().getColorStateList(R.color.red_color));
					   	mHolder.alt_mark.setText("推荐");
					   	mHolder.alt_mark1.setVisibility(View.VISIBLE);
					   	mHolder.alt_mark1.setBackgroundResource(R.drawable.special_border_red_bg);
					   	mHolder.alt_mark1.setTextColor(getResources().getColorStateList(R.color.red_color));
					   	mHolder.alt_mark1.setText("推荐");				
					}
				} else {
					// With no matching feature id, all three label views are hidden.
					mHolder.alt_image_mark.setVisibility(View.GONE);
					mHolder.alt_mark.setVisibility(View.GONE);
					mHolder.alt_mark1.setVisibility(View.GONE);
				}
				
			// Style 1 and style 3 rows use the single-image layout: the three-image views are
			// hidden and the title, summary, read count and image come from the first
			// ListItemExpand entry.
			if (1 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID() || 3 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()) {
				mHolder.sr_image1.setVisibility(View.GONE);
				mHolder.sr_image2.setVisibility(View.GONE);
				mHolder.sr_image3.setVisibility(View.GONE);
				mHolder.sr_image_read_num.setVisibility(View.GONE);
				mHolder.sr_image_num.setVisibility(View.GONE);
				mHolder.sr_image_title.setVisibility(View.GONE);
				mHolder.news_sr_image.setVisibility(View.VISIBLE);
				mHolder.sr_normal_title.setVisibility(View.VISIBLE);
				mHolder.sr_abstract.setVisibility(View.VISIBLE);
				mHolder.sr_read_num.setVisibility(View.VISIBLE);
				mHolder.sr_read_num1.setVisibility(View.VISIBLE);
				//设置标题
				mHolder.sr_normal_title.setText(StringUtil.ToDBC(newsTopiclists.get(groupPosition).get(childPosition).getListItemExpand().get(0).getSummary()));
				mHolder.sr_read_num.setText(reads + " 阅");	
				mHolder.sr_read_num1.setText(reads + " 阅");
				//设置来源
				mHolder.sr_item_source.setText(newsTopiclists.get(groupPosition).get(childPosition).getNewsource());
				mHolder.sr_item_source1.setText(newsTopiclists.get(groupPosition).get(childPosition).getNewsource());
				//设置图片
				StringBuilder imageUrl = new StringBuilder(URLConstant.IMAGE_BASE_URL);
				imageUrl.append(newsTopiclists.get(groupPosition).get(childPosition).getListItemExpand().get(0).getImgName());
				mImageLoader.displayImage(imageUrl.toString(),mHolder.news_sr_image, options);
				// Titles over 75 by getWordCount get the taller 110 dp row with an 84 dp top
				// block, and show read count, source and alt_mark1 on the extra line; shorter
				// titles get 85 dp and 70 dp, hide that line and keep the inline alt_mark.
				if (getWordCount(StringUtil.ToDBC(newsTopiclists.get(groupPosition).get(childPosition).getListItemExpand().get(0).getSummary()).trim()) > 75) {
					LayoutParams relativeParams1 = (LayoutParams) mHolder.newsone.getLayoutParams();
					relativeParams1.height = DensityUtil.dip2px(110);
					mHolder.newsone.setLayoutParams(relativeParams1);
					LayoutParams relativeParams = (LayoutParams) mHolder.article_top_layout.getLayoutParams();
					relativeParams.height = DensityUtil.dip2px(84);
					mHolder.article_top_layout.setLayoutParams(relativeParams);
					mHolder.relativeLayout.setVisibility(View.VISIBLE);
					mHolder.sr_read_num1.setVisibility(View.VISIBLE);
					mHolder.sr_read_num.setVisibility(View.GONE);
					mHolder.sr_item_source.setVisibility(View.GONE);
					mHolder.sr_item_source1.setVisibility(View.VISIBLE);
					if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
						mHolder.alt_mark.setVisibility(View.GONE);
					}
				} else {	
					LayoutParams relativeParams1 = (LayoutParams) mHolder.newsone.getLayoutParams();
					relativeParams1.height = DensityUtil.dip2px(85);
					mHolder.newsone.setLayoutParams(relativeParams1);
					LayoutParams relativeParams = (LayoutParams) mHolder.article_top_layout.getLayoutParams();
					relativeParams.height = DensityUtil.dip2px(70);
					mHolder.article_top_layout.setLayoutParams(relativeParams);
					mHolder.relativeLayout.setVisibility(View.GONE);
					mHolder.sr_read_num1.setVisibility(View.GONE);
					mHolder.sr_read_num.setVisibility(View.VISIBLE);
					mHolder.sr_item_source.setVisibility(View.VISIBLE);		
					mHolder.sr_item_source1.setVisibility(View.GONE);
					if (mHolder.alt_mark.getVisibility() == View.VISIBLE) {
						mHolder.alt_mark1.setVisibility(View.GONE);
					}
				}
			}

			// Style 2 rows switch to the three-image layout, hiding every single-image view and
			// both inline labels so nothing from a recycled row stays visible.
			if (2 == newsTopiclists.get(groupPosition).get(childPosition).getListItemStyleID()) {
				mHolder.news_sr_image.setVisibility(View.GONE);
				mHolder.sr_normal_title.setVisibility(View.GONE);
				mHolder.sr_abstract.setVisibility(View.GONE);
				mHolder.sr_read_num.setVisibility(View.GONE);
				mHolder.sr_read_num1.setVisibility(View.GONE);
				
				mHolder.alt_mark.setVisibility(View.GONE);
				mHolder.alt_mark1.setVisibility(View.GONE);
				mHolder.sr_item_source.setVisibility(View.GONE);
				mHolder.sr_item_source1.setVisibility(View.GONE);
				mHolder.relativeLayout.setVisibility(View.GONE);
				mHolder.sr_image_title.setVisibility(View.VISIBLE);
				mHolder.sr_image1.setVisibility(View.VISIBLE);
				mHolder.sr_image2.setVisibility(View.VISIBLE);
				mHolder.sr_image3.setVisibility(View.VISIBLE);
				mHolder.sr_image_read_num.setVisibility(View.VISIBLE);
				mHolder.sr_image_num.setVisibility(View.VISIBLE);
				
				String imageCount;
				// A null count shows 0; otherwise the string form is cut at its first dot, so a
				// count printed as 5.0 becomes 5.
				if (newsTopiclists.get(groupPosition).get(childPosition).getImageCount() == null) {
					imageCount = "0";
				} else {
					String temp = newsTopiclists.get(groupPosition).get(childPosition).getImageCount() + "";
					imageCount = temp.substring(0, temp.indexOf("."));
				}
				mHolder.sr_image_title.setText(newsTopiclists.get(groupPosition).get(childPosition).getListItemTitle());
				mHolder.sr_image_read_num.setText(reads + " 阅");
				mHolder.sr_image_num.setText(imageCount + " 图");

				List<ListItemExpand> listItemExpand = newsTopiclists.get(groupPosition).get(childPosition).getListItemExpand();
				// All three thumbnails come from the first ListItemExpand entry's three image
				// names, each prefixed with IMAGE_BASE_URL.
				mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + listItemExpand.get(0).getImgName1().toString(), mHolder.sr_image1, options);
				mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + listItemExpand.get(0).getImgName2().toString(), mHolder.sr_image2, options);
				mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + listItemExpand.get(0).getImgName3().toString(), mHolder.sr_image3, options);
			}			
			return convertView;
		}
		
		class ViewHolder {
			ImageView news_sr_image, sr_image1, sr_image2, sr_image3, news_video_flag,image_child;
			TextView sr_normal_title, sr_abstract, sr_read_num, sr_read_num1, sr_image_title, sr_image_read_num, sr_image_num,sr_item_source,sr_item_source1,alt_mark,alt_image_mark,alt_mark1;
			RelativeLayout newsone,article_top_layout,relativeLayout;	
		}

		
		/**
		 * Weights the text for the row-height decision: code points 0 to 255 count 1 and any
		 * others count 2, so ab中 gives 1 + 1 + 2 = 4.
		 */
		public int getWordCount(String s) {
			int length = 0;
			for (int i = 0; i < s.length(); i++) {
				int ascii = Character.codePointAt(s, i);
				if (ascii >= 0 && ascii <= 255)
					length++;
				else
					length += 2;
			}
			return length;

		}
		

		@Override
		public int getChildrenCount(int groupPosition) {
			// Without data this is 0; once loaded, it relies on classify having made one list per
			// group name.
			return newsTopiclists != null ? newsTopiclists.get(groupPosition).size() : 0;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * The dialog is shown before its window content is replaced, then stretched to full width and
	 * anchored to the bottom with the AnimBottom animation.
	 */
	private void showDialogTools() {
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_enshrine);
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		add_enshrine = (RelativeLayout) window.findViewById(R.id.add_enshrine_btn);
		exit_enshrine = (TextView) window.findViewById(R.id.exit_btn);
		exit_enshrine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favortedialog.dismiss();
			}
		});
		add_enshrine.setOnClickListener(enshrine);
	}

	/**
	 * Builds the favorite from the current column type and info id with FGId 1; only the add
	 * button posts it, and any other view id shows an error toast.
	 */
	View.OnClickListener enshrine = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Favorite favorite = new Favorite();
			favorite.setColumnTypeId(columnType_id);
			favorite.setInfoId(info_id);
			favorite.setFGId(1);

			switch (v.getId()) {
			case R.id.add_enshrine_btn:
				favortedialog.dismiss();
				favoriteRequest(URLConstant.FAVORITE_ADDFAVORITE, favorite, 1);
				break;

			default:
				Toast.makeText(SpecialReportsActivity.this, "错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 收藏
	 * 
	 * @param url
	 */
	public void favoriteRequest(String url, Favorite favorite,final int AddOrDel) {
		// AddOrDel 1 parses the reply as an add result and any other value as a delete result; a
		// transport failure is only logged and no toast is shown.
		MyHttpUtils.sendPost(url, favorite, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String mes = null;
				Gson gson = new Gson();
				if (AddOrDel == 1) {
					FavoriteResult mFavoriteResult = gson.fromJson(responseInfo.result, FavoriteResult.class);
					// On FINISH the data is converted back to JSON and parsed again as
					// ResponseFavorite, only to log it; otherwise the server's remark becomes the
					// toast text.
					if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
						ResponseFavorite responseFavorite = new ResponseFavorite();
						responseFavorite = gson.fromJson(gson.toJson(mFavoriteResult.getData()),ResponseFavorite.class);
						LogUtil.i("responseFavorite", responseFavorite.toString());
						mes = "收藏成功";
					} else {
						mes = mFavoriteResult.getRemark();
						LogUtil.e("数据解析失败", "返回数据有误");
					}
				} else {
					FavoriteDelResult mFavoriteDelResult = gson.fromJson(responseInfo.result, FavoriteDelResult.class);
					if (mFavoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
						mes = "已取消收藏";
					} else {
						mes = mFavoriteDelResult.getRemark();
						LogUtil.e("数据解析失败", "返回数据有误");
					}
				}
				// The result text goes through mHandler, which shows it as a toast.
				Message msg = new Message();
				msg.what = FAVORITE;
				msg.obj = mes;
				mHandler.sendMessage(msg);
			}
		});
	}

	private void loadData(final int column_id, int columnType_id, final int info_id) {
		// Query parameters are appended by string concatenation; column 5, type 2 and info 42 give
		// columnId=5&columnTypeId=2&infoID=42 after the base URL.
		String url = URLConstant.INFO_GETTOPICLIST + "columnId=" + column_id + "&columnTypeId=" + columnType_id + "&infoID=" + info_id;
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
				// On a failed request the spinner is hidden and a load-failed toast is shown;
				// nothing is cached.
				news_sr_loading.setVisibility(View.GONE);
				Toast.makeText(SpecialReportsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("result", responseInfo.result);
				Gson gson = new Gson();
				Gson mgson = new Gson();
				NewsTopicResult newsTopicResult = mgson.fromJson(responseInfo.result, NewsTopicResult.class);
				// The body is cached only when the conclusion is FINISH and data is present, so
				// later launches can read it through initLoadData.
				if (newsTopicResult != null && newsTopicResult.getConclusion() == ConstantResultState.FINISH) {
					if (newsTopicResult != null && newsTopicResult.getData() != null) {
						FileUtil.writeFile(SpecialReportsActivity.this, "special" + column_id + "_" + info_id + ".text", responseInfo.result);								
						// JsonParse parses the same string again to update the list.
						JsonParse(responseInfo.result);
					}
				} else {
					news_sr_loading.setVisibility(View.GONE);
					LogUtil.e("数据解析失败", "返回数据有误");
				}
			}
		});
	}

	/**
	 * Parses the response, and on FINISH with data replaces newsTopic, the grouped lists and the
	 * group names, refreshes the adapter and expands every group; with null data it returns before
	 * the spinner line.
	 */
	private void JsonParse(String result) {
		Gson gson = new Gson();
		Gson mgson = new Gson();
		NewsTopicResult newsTopicResult = mgson.fromJson(result, NewsTopicResult.class);
		if (newsTopicResult.getConclusion() == ConstantResultState.FINISH) {
			newsTopic = newsTopicResult.getData();
			if (newsTopic == null) {
				return;
			}
			// The grouped lists are built before notifyDataSetChanged so the adapter never counts
			// groups against stale item lists.
			newsTopiclists = classify(newsTopic.getTopicList(),newsTopic.getGroupNames());
			groupNames = newsTopic.getGroupNames();
			srAdapter.notifyDataSetChanged();
			int groupCount = newsTopic.getGroupNames().length;
			// Every group is expanded, and onBanClick keeps them that way by consuming group
			// clicks.
			for (int i = 0; i < groupCount; i++) {
				news_sr_lists.expandGroup(i);
			}
		} else {
			LogUtil.e("数据解析失败", "返回数据有误");
		}
		news_sr_loading.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	private List classify(List<NewsTopicInfo> list, String[] groupNames) {
		List<List<NewsTopicInfo>> groups = new ArrayList<List<NewsTopicInfo>>();
		for (int i = 0; i < groupNames.length; i++) {
			List<NewsTopicInfo> lists = new ArrayList<NewsTopicInfo>();
			for (int j = 0; j < list.size(); j++) {
				if (i == list.get(j).getGroupOrder()) {
					lists.add(list.get(j));
				}
			}
			groups.add(lists);
		}
		return groups;
	}

	/**
	 * Created on the main thread as a field of the activity, so handleMessage runs there and can
	 * show the toast.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FAVORITE) {
				toast.makeText(SpecialReportsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {		
		super.onResume();
		// Redraws the rows on return, so an item just opened from this list shows its dimmed read
		// colour.
		srAdapter.notifyDataSetChanged();
	}
}
