/*
 * Shows the limited-time purchase screen. onCreate picks the theme from the "usersetnight"
 * preference, inflates the layout and tints the status bar on KitKat and later. It then attaches a
 * ShopBuyLimitAdapter to the XListView and registers this activity as both its pull-to-refresh and
 * its load-more listener. onResume re-colours the background and the reload image from a separate
 * "nightAndDay" flag. Paging lives only in pageNum, which refresh resets and load-more advances.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopBuyLimitAdapter;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 抢购页面
 */

public class ShopBuyLimitActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	private ShopBuyLimitAdapter mAdapter;
	private ShopBuyLimitActivity activity = this;
	private TextView title;
	private Button rightBtn;
	private LinearLayout back;
	/**
	 * Zero-based page index: onRefresh sets it to 0 and each onLoadMore adds one, so a refresh
	 * followed by two load-mores leaves it at 2.
	 */
	private int pageNum = 0;
	private XListView shopbuylimit_listview;
	private RelativeLayout shopbuy_view;
	private RelativeLayout bgView;

	private TextView dianDianLoad;
	private ImageView diandianImage;
	private ProgressBar loading;
	private RelativeLayout reload;
	private ImageView diandian_reload;
	private SharedPreferences nightSharedPreferences;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();// 设置透明状态栏
		// 初始化加载夜间模式属性值
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		// The theme is chosen before setContentView because setTheme only affects views inflated
		// after it is called.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			activity.setTheme(R.style.NightMode);
		} else {
			activity.setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_shop_buylimit);
		// initView must run before setAdapterData, which uses shopbuylimit_listview as found
		// there.
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
			tintManager.getConfig();

		}
		setAdapterData();
		initData();
	}

	private void setAdapterData() {
		// The adapter is created in onCreate so that onResume, which runs afterwards, always has a
		// non-null adapter to notify.
		mAdapter = new ShopBuyLimitAdapter(this);
		shopbuylimit_listview.setAdapter(mAdapter);
		shopbuylimit_listview.setPullRefreshEnable(this);
		shopbuylimit_listview.setPullLoadEnable(this);

	}

	private void initView() {
		shopbuy_view = (RelativeLayout) findViewById(R.id.shopbuy_view);
		bgView = (RelativeLayout) findViewById(R.id.bg_view);
		title = (TextView) findViewById(R.id.title_name);
		rightBtn = (Button) findViewById(R.id.title_btn2);
		rightBtn.setVisibility(View.GONE);
		back = (LinearLayout) findViewById(R.id.title_btn1_lay);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopBuyLimitActivity.this.finish();
			}
		});
		title.setText(R.string.shop_time_title);

		diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
		shopbuylimit_listview = (XListView) findViewById(R.id.shopbuylimit_listview);
		shopbuylimit_listview.NotRefreshAtBegin();
	}

	private void initData() {

	}

	/**
	 * Sets or clears only FLAG_TRANSLUCENT_STATUS, using OR or AND-NOT on the window's current
	 * flags so all other flags keep their values, then writes the params back so the change
	 * applies.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notifies the adapter on every resume so visible rows are redrawn.
		mAdapter.notifyDataSetChanged();
		// This reads a different preference store from the one onCreate used for the theme. The
		// background, image options and reload icon follow "nightAndDay", while the theme follows
		// "usersetnight".
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay") == true) {
			options = Options.initOptions(R.drawable.wenzhang_night);
			shopbuy_view.setBackgroundColor(0xff000000);
			diandian_reload.setImageResource(R.drawable.img_reload_night);
		} else {
			shopbuy_view.setBackgroundColor(0xffeeeeee);
			options = Options.initOptions(R.drawable.wenzhang_day);
			diandian_reload.setImageResource(R.drawable.img_reload_day);
		}
	}

	@Override
	public void onLoadMore() {
		// The footer's loading state is stopped at once, since no request is made here, and then
		// the page index is advanced.
		shopbuylimit_listview.stopLoadMore();
		pageNum++;
	}

	@Override
	public void onRefresh() {
		// Ends the header refresh animation straight away, then resets paging to the first page.
		shopbuylimit_listview.stopRefresh();
		pageNum = 0;
	}
}
