/*
 * Searches news by title against a remote endpoint and shows the paged results in a pull-to-load
 * list, opening a detail screen when a row is tapped. A search started from the Enter key or the
 * search layout resets the page counter and asks for page 0. Each load-more pull raises the
 * counter and asks for the next page, and a failed request undoes the raise. Replies arrive in an
 * asynchronous callback that switches between the list and a no-data view and keeps tempList in
 * step with the adapter, so a tap can be mapped back to its bean. Each onResume reads a night-mode
 * flag from shared preferences and recolours the views.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ADNewNewsAdapter;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.beans.NewNewsListRootBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.fragments.NewNewsFragment;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsSearchActivity extends BaseActivity implements IXListViewLoadMore {

	private static final String TAG = "NewsSearchActivity";

	private ImageView searchCleanInput;
	private EditText searchBox;
	private ImageView content_img;
	private RelativeLayout searchNoDataView;// 搜索无数据提示view
	private XListView listView;

	private Button title_btn2;
	private LinearLayout back;// 返回键
	private TextView titleName;

	private ADNewNewsAdapter mAdapter;
	private ImageLoader mImageLoader; // 图片加载
	private DisplayImageOptions options; // 图片配置
	/**
	 * Zero-based page index sent as the pagenum parameter; searchNews resets it to 0 and
	 * onLoadMore raises it before each request.
	 */
	private int pagenum = 0;

	/**
	 * Handed to the adapter when it is built; searchNews clears it before sending a new query.
	 */
	private List<NewNewsListBean> list; // 列表存储数据的集合对象
	/**
	 * Read only by the row click handler to find the bean behind a tapped row; each new search
	 * replaces it and each load-more reply grows it.
	 */
	private List<NewNewsListBean> tempList; // 临时列表

	private boolean isNight;
	private SharedPreferences pushSharedPreferences;
	private SharedPreferences nightSharedPreferences;
	private RelativeLayout layout;

	/**
	 * Request kinds passed to initData; the kind decides whether a failure rolls pagenum back and
	 * whether a reply replaces or extends the results.
	 */
	private final int ON_LOADMORE = 0; // 上拉加载更多
	private final int SEARCH_BUTTON = 1; // 点击搜索按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_news_search);

		// 兼容4.4以上版本透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS only exists from KitKat onward, hence the version guard.
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);

		tempList = new ArrayList<NewNewsListBean>();
		list = new ArrayList<NewNewsListBean>();
		// Must run before the adapter is built, because the adapter receives mImageLoader and
		// options, which are still null until this call.
		initLoader();

		// 创建ListView的适配器
		mAdapter = new ADNewNewsAdapter(this, list, mImageLoader, options,
				new NewNewsFragment(),"");

		// 初始化View
		initView();
		
		// initView assigns listView, so setAdapter and the click listener can only be attached
		// after it.
		listView.setAdapter(mAdapter);
		onItemClick();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume, so a change made on another screen takes effect when this one
		// returns; when the key is unset the flag is false and the day colours apply.
		nightSharedPreferences = getSharedPreferences("usersetnight",
				MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {
			// Colours are ARGB: 0xff000000 is opaque black and 0xffffffff is opaque white.
			listView.setHeaderBackground(0xff000000);
			layout.setBackgroundColor(0xff000000);
			searchBox.setTextColor(0xffffffff);
			listView.setBackgroundColor(0xff000000);
			searchNoDataView.setBackgroundColor(0xff000000);
			content_img
					.setBackgroundResource(R.drawable.news_search_fail_imagenight);
		} else {
			searchBox.setTextColor(0xff000000);
			listView.setHeaderBackground(0xffffffff);
			listView.setBackgroundColor(0xffffffff);
			layout.setBackgroundColor(0xffffffff);
			searchNoDataView.setBackgroundColor(0xffffffff);
			content_img
					.setBackgroundResource(R.drawable.news_search_fail_imageday);
		}
	}

	// 透明状态栏
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit and AND with its complement clears only that
			// bit, so the other window flags keep their values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void onItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("kkk", "listview--position=" + position);

				Intent intent = null;
				// Positions count the list header row, so item position 3 maps to tempList index
				// 2. tempList holds every page received for the current search, in the adapter's
				// order (a load-more page goes on top).
				int contentType = tempList.get(position - 1).getContent_type();
				int news_id = tempList.get(position - 1).getNews_id();
				int column_id = Integer.parseInt(tempList.get(position - 1).getColumn_id());
				String column_name = tempList.get(position - 1).getColumn_name();

				// Types 1 and 3 both open NewsDetailActivity; the raw type is also passed along as
				// an extra, so the detail screen can still tell them apart.
				switch (contentType) {
				case 1:// 文本新闻
					intent = new Intent(NewsSearchActivity.this,
							NewsDetailActivity.class);
					break;
				case 2:// 图集
					intent = new Intent(NewsSearchActivity.this,
							NewsPhotoArticleActivity.class);
					break;
				case 3:
					intent = new Intent(NewsSearchActivity.this,
							NewsDetailActivity.class);
					break;
				case 4:// 视频
					intent = new Intent(NewsSearchActivity.this,
							NewsDetailVideoListActivity.class);
					break;
				case 5:// 专题
					intent = new Intent(NewsSearchActivity.this,
							NewSpecialReportsActivity.class);
					break;

				}

				intent.putExtra("column_name", column_name);
				intent.putExtra("content_type", contentType);
				intent.putExtra("column_id", column_id);
				intent.putExtra("news_id", news_id);
				// Passes the zero-based index into tempList, the same index used for the lookups
				// above.
				intent.putExtra("ad_position", position - 1);

				startActivity(intent);
			}
		});
	}

	/**
	 * Posts the title and the page number; the callback runs later on reply, and type decides how
	 * that reply is applied to the views and lists.
	 */
	private void initData(String title, int pagenum, int type) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		// Both values are sent as strings; pagenum 2 becomes "2".
		map.put("pagenum", pagenum + "");

		MyHttpUtils.sendPostPHPJson("http://news-search.example/interface/news/search_news.php", map,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						
						LogUtil.e(TAG, "onFailure--" + msg.toString());
						// Undoes the raise made in onLoadMore. For example, a pull takes pagenum
						// from 2 to 3; if that request fails, pagenum goes back to 2 and the next
						// pull asks for page 3 again.
						if (type == ON_LOADMORE) {
							NewsSearchActivity.this.pagenum--;
						}
						listView.stopLoadMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
					
						// Gson maps the JSON body onto the root bean; an empty body gives null,
						// which the check below treats like a reply that is not FINISH.
						NewNewsListRootBean mNewNewsListRootBean = new Gson()
								.fromJson(arg0.result, NewNewsListRootBean.class);

						// Only a FINISH status counts as a result. A FINISH response with an empty
						// news list shows the no-data view for a new search and otherwise leaves
						// both views as they were.
						if (mNewNewsListRootBean != null
								&& mNewNewsListRootBean.getStatus() == ConstantResultState.FINISH) {
							if (mNewNewsListRootBean == null
									|| mNewNewsListRootBean.getData() == null
									|| mNewNewsListRootBean.getData()
											.getNews_list().size() == 0) {
								if (type == SEARCH_BUTTON) {
									searchNoDataView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							} else {
								searchNoDataView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Each page received is accumulated as the adapter shows it; a new
								// search starts afresh.
								List<NewNewsListBean> page = mNewNewsListRootBean.getData()
										.getNews_list();
								
								if (type == ON_LOADMORE) {
									tempList.addAll(0, page);
									mAdapter.setDates(page);
								} else if (type == SEARCH_BUTTON) {
									tempList = new ArrayList<NewNewsListBean>(page);
									mAdapter.setData(page);
								} 
									// Runs for both request kinds, so the list redraws after the
									// adapter has been fed.
									mAdapter.notifyDataSetChanged();
								
							}
						}else{
							// On a reply that is not FINISH, a load-more keeps the list visible so
							// earlier pages stay on screen, while a new search shows the no-data
							// view.
							if(type == ON_LOADMORE){
								searchNoDataView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}else{
								searchNoDataView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						// Ends the list's loading state after every branch, whether or not data
						// arrived.
						listView.stopLoadMore();
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The counter is raised before the request so the request asks for the next page;
		// onFailure rolls it back.
		pagenum++;
		initData(searchBox.getText().toString(), pagenum, ON_LOADMORE);
	}

	/**
	 * 初始化缩略图加载工具
	 */
	private void initLoader() {
		mImageLoader = MyApplication.mImageLoader;
		// The same placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 that
		// ARGB_8888 needs.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.wenzhangxiaosuoluetu_day150x120) // resource
																	// or
																	// drawable
				.showImageForEmptyUri(
						R.drawable.wenzhangxiaosuoluetu_day150x120) // resource
																	// or
																	// drawable
				.showImageOnFail(R.drawable.wenzhangxiaosuoluetu_day150x120) // resource
																				// or
																				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.newssearch_activity);
		title_btn2 = (Button) findViewById(R.id.title_btn2);
		titleName = (TextView) findViewById(R.id.title_name);
		back = (LinearLayout) findViewById(R.id.title_btn1_lay);

		title_btn2.setVisibility(View.GONE);
		titleName.setText(R.string.news_search);

		searchCleanInput = (ImageView) findViewById(R.id.iv_search_clean_input);
		searchBox = (EditText) findViewById(R.id.et_search_box);
		content_img = (ImageView) findViewById(R.id.content_img);
		searchNoDataView = (RelativeLayout) findViewById(R.id.news_search_view);
		// Stays hidden until a search or a reply shows it.
		searchNoDataView.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.search_news_list);
		// Registers this activity as the IXListViewLoadMore listener, so a pull at the bottom
		// calls onLoadMore.
		listView.setPullLoadEnable(this);

		// 返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 清空
		searchCleanInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBox.setText("");
			}
		});

		// 搜索
		searchBox.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes Enter so the field does not handle it as well; other
				// keys return false and reach the EditText as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) NewsSearchActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
					}

					searchNews();

					return true;
				}
				return false;
			}
		});

		findViewById(R.id.search_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						searchNews();
					}
				});
	}

	private void searchNews() {
		// Input made only of spaces, such as "   ", trims to empty and shows the toast; any other
		// input is sent untrimmed.
		if (searchBox.getText().toString().trim().equals("")) {
			JlddUtil.toast(NewsSearchActivity.this, "请输入搜索内容");
		} else {
			// Resets the page, empties the list and redraws before sending the request, so old
			// results disappear while the new query is in flight.
			pagenum = 0;
			list.clear();
			mAdapter.notifyDataSetChanged();
			initData(searchBox.getText().toString(), pagenum, SEARCH_BUTTON);
		}
	}

}
