/*
 * Shows a paged list of hot cars in a pull-to-refresh list and builds the data for a brand picker
 * popup. onCreate lays out the views, sets up the adapter and requests page 0. Each server
 * response fills the adapter and rebuilds the brand list and letter index read by the title-bar
 * button. Pull-to-refresh, load-more and the reload panel all go through initGetCarData, with
 * pageNum as the shared page counter. onResume switches between night and day colours from a
 * stored flag.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.StoreMarketAdapter;
import com.evvarix.jldd.beans.HotCarBrandListBeans;
import com.evvarix.jldd.beans.HotCarDataBeans;
import com.evvarix.jldd.beans.HotCarDataListBeans;
import com.evvarix.jldd.beans.HotCarECListBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.PopupWindowCarBrand;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarStoreMarketActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	private RelativeLayout rootView, bgView;
	private LinearLayout back;
	private Button rightBtn;
	private TextView title;
	private EditText searchBox;
	private View searchView;
	private RelativeLayout reload;
	private ImageView searchClean, diandianImage, diandian_reload;
	private ProgressBar loading;
	private XListView storeListview;
	private StoreMarketAdapter mAdapter;
	/*
	 * 图片加载缓存配置
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView dianDianLoad;

	/**
	 * Index of the page last requested. It is reset to 0 on refresh or reload, incremented by
	 * load-more, and stepped back by a failed request for that same page.
	 */
	private int pageNum = 0;
	/**
	 * Flat list for the brand popup: a header bean of type "1" for each letter, followed by that
	 * letter's brands of type "2". It is rebuilt on each successful response.
	 */
	private List<HotCarBrandListBeans> brands=new ArrayList<HotCarBrandListBeans>();
	/**
	 * Letter keys in the same order as their header rows in brands.
	 */
	private String[] letters;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 4.4及以上版本开启沉浸式状态栏
		setTranslucentStatus();
		setContentView(R.layout.acti_car_store);
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
			// 根布局顶部留出状态栏高度
			SystemBarTintManager.SystemBarConfig config = tintManager
					.getConfig();

			// Pads the root layout by the status bar height so content under the translucent bar
			// is not hidden.
			rootView.setPadding(0, config.getPixelInsetTop(false), 0, 0);
		}
		// 从服务器获取数据
		setAdapterData();
		initGetCarData(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mAdapter already exists here because onCreate built it before the first onResume.
		mAdapter.notifyDataSetChanged();
		// A true stored flag selects night mode: black background and night placeholder images.
		// Otherwise the light grey 0xffeeeeee background and day images are used.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			options = Options.initOptions(R.drawable.wenzhang_night);
			rootView.setBackgroundColor(Color.BLACK);
			diandian_reload.setImageResource(R.drawable.img_reload_night);
		} else {
			rootView.setBackgroundColor(0xffeeeeee);
			options = Options.initOptions(R.drawable.wenzhang_day);
			diandian_reload.setImageResource(R.drawable.img_reload_day);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared; the other window flags are left as
		// they are.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		bgView = (RelativeLayout) findViewById(R.id.bg_view);
		title = (TextView) findViewById(R.id.title_name);
		rightBtn = (Button) findViewById(R.id.title_btn2);
		back = (LinearLayout) findViewById(R.id.title_btn1_lay);
		title.setText(R.string.car_store);
		rightBtn.setText("品牌");
		// When the "startitem" extra is true, the back button is hidden and the back gesture is
		// turned off.
		boolean isFinish = getIntent().getBooleanExtra("startitem", false);
		if (isFinish) {
			back.setVisibility(View.GONE);
			setNeedBackGesture(false);
		} else {
			setNeedBackGesture(true);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 无数据显示和无网络显示
		loading = (ProgressBar) findViewById(R.id.loading);
		reload = (RelativeLayout) findViewById(R.id.reload);
		diandianImage = (ImageView) findViewById(R.id.diandian_image);
		diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
		dianDianLoad = (TextView) findViewById(R.id.diandian_load);
		// The reload panel starts visible and is hidden only after a successful FINISH response.
		reload.setVisibility(View.VISIBLE);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new adapter is set, which drops the rows shown so far before page 0 is fetched
				// again.
				setAdapterData();
				pageNum = 0;
				initGetCarData(0);
			}
		});
		storeListview = (XListView) findViewById(R.id.store_listview);
		storeListview.NotRefreshAtBegin();
		// 显示品牌选择弹窗
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (brands!=null) {
				// Passes the brands and letters built by the most recent successful response.
				PopupWindowCarBrand popMenuWindow = new PopupWindowCarBrand(CarStoreMarketActivity.this,bgView,brands,letters);
				popMenuWindow.creatPopupWindow();
				}
			}
		});
	}
	private void setAdapterData() {
		// Replacing the adapter empties the list, and the list's refresh and load-more callbacks
		// are re-bound to this activity.
		mAdapter = new StoreMarketAdapter(this);
		 storeListview.setAdapter(mAdapter);
		 storeListview.setPullRefreshEnable(this);
		 storeListview.setPullLoadEnable(this);
	}
	/**
	 * 联网获取数据
	 */
	private void initGetCarData(final int num) {
		// Shows the loading state and hides the reload text and icon until the request finishes.
		loading.setVisibility(View.VISIBLE);
		diandianImage.setVisibility(View.VISIBLE);
		dianDianLoad.setVisibility(View.GONE);
		diandian_reload.setVisibility(View.GONE);
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_AUTOMALL_HOTCAR;
		Map<String, String> map=new HashMap<String, String>();
		map.put("pagenum",""+num);
		MyHttpUtils.sendPostPHPJson(url,map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						HotCarDataBeans mHotCarDataBeans;
						Log.i("aoutomall_hotcar:",responseInfo.result);
						try {
							mHotCarDataBeans = new Gson().fromJson(
									responseInfo.result, HotCarDataBeans.class);
							int status = mHotCarDataBeans.getStatus();
							if (status == ConstantResultState.FINISH) {
								brands=new ArrayList<HotCarBrandListBeans>();
								// 获取hotcar
								List<HotCarDataListBeans> hotCarDatas = mHotCarDataBeans
										.getData();
								// Page 0 also passes the EC list with the hot-car data. Later
								// pages pass only the hot-car data.
								if (num == 0) {
									List<HotCarECListBeans> hotCarEC = mHotCarDataBeans
											.getEC();
									mAdapter.setHotCarData(
											hotCarDatas, hotCarEC);
								}else {
									
									mAdapter.setHotCarData(hotCarDatas);
								}
								// 品牌
								Map<String, List<HotCarBrandListBeans>> bran = mHotCarDataBeans
										.getBrand();
								// Each map entry is flattened into brands. For example,
								// {"A":[a1,a2],"B":[b1]} gives brands [A(type 1), a1, a2, B(type
								// 1), b1(type 2 each)] and letters ["A","B"], following the map's
								// iteration order.
								Set<Map.Entry<String, List<HotCarBrandListBeans>>> entries = bran
										.entrySet();
								Iterator<Map.Entry<String, List<HotCarBrandListBeans>>> iterator = entries
										.iterator();
								// The array is sized to the number of keys, so index ends exactly
								// at letters.length.
								letters=new String[bran.size()];
								int index=0;
								while (iterator.hasNext()) {
									HotCarBrandListBeans lotter = new HotCarBrandListBeans();
									Map.Entry<String, List<HotCarBrandListBeans>> entry = iterator
											.next();
									String key = entry.getKey();
									lotter.setType("1");
									lotter.setLotter(key);
									brands.add(lotter);
									letters[index]=key;
									index++;
									List<HotCarBrandListBeans> value = entry
											.getValue();
									for (HotCarBrandListBeans temp : value) {
										temp.setType("2");
										brands.add(temp);
									}
								}
								reload.setVisibility(View.GONE);
							} else if (status == 3) {
								// Status 3 marks the list as fully loaded. No data or brands are
								// changed in this case.
								storeListview.allLoadMore();
							}
						} catch (Exception e) {
							// Any parsing failure, or a missing field that throws, shows the
							// reload panel instead of the list.
							Log.i("解析异常", e.toString());
							reload.setVisibility(View.VISIBLE);
							loading.setVisibility(View.INVISIBLE);
							diandianImage.setVisibility(View.GONE);
							dianDianLoad.setVisibility(View.VISIBLE);
							diandian_reload.setVisibility(View.VISIBLE);
						}
						// Both list animations are stopped after every success-path response,
						// whatever its status.
						storeListview.stopRefresh();
						storeListview.stopLoadMore();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.e("aoutomall_hotcarEx:",error.toString());
						// The counter is rolled back only when this failure is for the page
						// currently counted. For example, pageNum 2 failing becomes 1, so the next
						// load-more asks for 2 again. A failure for page 0 or an older page leaves
						// pageNum unchanged.
						if (num > 0 && num == pageNum) {
							pageNum--;
						}
						reload.setVisibility(View.VISIBLE);
						loading.setVisibility(View.INVISIBLE);
						diandianImage.setVisibility(View.GONE);
						dianDianLoad.setVisibility(View.VISIBLE);
						diandian_reload.setVisibility(View.VISIBLE);
						storeListview.stopRefresh();
						storeListview.stopLoadMore();
					}
				});
	}

	@Override
	public void onLoadMore() {
		// Ends any refresh animation so a refresh and a load-more are not shown at the same time.
		storeListview.stopRefresh();
		// The counter advances before the request is sent. onFailure steps it back so the page is requested again.
		pageNum++;
		initGetCarData(pageNum);
	}

	@Override
	public void onRefresh() {
		// Stops load-more, restarts paging from page 0 and refetches the first page, which also
		// carries the EC list.
		storeListview.stopLoadMore();
		pageNum=0;
		initGetCarData(0);
	}

}
