/*
 * Lets the user arrange news channels in two grids: the selected channels in a DragGrid and the
 * remaining ones in an OtherGridView. Both lists come from the ChannelManage store through the
 * application's SQL helper and sit in static fields shared with the adapters built on them.
 * Tapping a selected channel moves it to the other list, moreNotifyDataChanged moves one back, and
 * the three type buttons reload the selected list by a flag string. Each change raises
 * isListChanged. On back, a change rewrites the store and returns NewsActivity.CHANNELRESULT to
 * the caller.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ColumnAdapter;
import com.evvarix.jldd.adapters.DragAdapter;
import com.evvarix.jldd.beans.ChannelManage;
import com.evvarix.jldd.beans.CityColumnItem;
import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.view.DragGrid;
import com.evvarix.jldd.view.OtherGridView;
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ChanelActivity extends BaseActivity {

	public static String TAG = "ChannelActivity";

	static ArrayList<CityColumnItem> userChannelList;

	static ArrayList<CityColumnItem> otherChannelList;

	/**
	 * These are static, so every instance of this activity shares them; initData reassigns both on
	 * each onCreate.
	 */
	static List<NewNewsListBeans> userNewsList;

	static List<NewNewsListBeans> otherNewsList;

	boolean isMove = false;
	private TextView channel_default;
	private TextView channel_man;
	private TextView channel_madam;
	private ColumnAdapter moreColumnAdapter;


	private DragGrid userGridView;
	private OtherGridView otherGridview;

	DragAdapter userAdapter;

	/**
	 * Raised by every move or type switch in this activity; onBackPressed ORs it with the drag
	 * adapter's own flag to decide whether to save.
	 */
	private boolean isListChanged = false;

	private SharedPreferences nightSharedPreferences;
	private boolean isNight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is chosen before setContentView so that the inflated layout picks up the night
		// or light style.
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_channel);
		setNeedBackGesture(true);

		// Must run before initData, which sets adapters on the grids and marks one of the type
		// buttons found here.
		initView();
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it and get only
		// the tint manager below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		
		initData();
	}
	/**
	 * Sets or clears the translucent-status bit in a copy of the window attributes, then writes
	 * them back with setAttributes so the change takes effect.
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
	/**
	 * Loads both lists, builds an adapter for each grid, and marks the type button matching the
	 * first selected channel.
	 */
	private void initData() {
		userNewsList = (ArrayList) ChannelManage.getManage(
				MyApplication.getApp().getSQLHelper()).getUserList();
		otherNewsList = (ArrayList<NewNewsListBeans>) ChannelManage.getManage(
				MyApplication.getApp().getSQLHelper()).getOtherList();
		userAdapter = new DragAdapter(this, userNewsList);
		userGridView.setAdapter(userAdapter);
		moreColumnAdapter = new ColumnAdapter(this, otherNewsList);
		otherGridview.setAdapter(moreColumnAdapter);
		// With a null or empty list no button is marked. Example: if the first item's type is "男",
		// channel_man is selected and made unclickable, so tapping the active choice again does
		// nothing.
		if (userNewsList != null && userNewsList.size() != 0) {
			if (userNewsList.get(0).getType().equals("男")) {
				channel_man.setSelected(true);
				channel_man.setClickable(false);
			} else if (userNewsList.get(0).getType().equals("女")) {
				channel_madam.setSelected(true);
				channel_madam.setClickable(false);
			} else {
				channel_default.setSelected(true);
				channel_default.setClickable(false);
			}
		}

	}

	private void initView() {
		channel_default = (TextView) findViewById(R.id.channel_default);
		channel_man = (TextView) findViewById(R.id.channel_man);
		channel_madam = (TextView) findViewById(R.id.channel_madam);

		userGridView = (DragGrid) findViewById(R.id.draggridview);
		otherGridview = (OtherGridView) findViewById(R.id.draggridview_bottom);
		userGridView.setOnItemClickListener(gridChanged);
		channel_default.setOnClickListener(typedOnClick);
		channel_man.setOnClickListener(typedOnClick);
		channel_madam.setOnClickListener(typedOnClick);

	}

	/**
	 * Switches the channel type. Exactly the tapped button ends selected and unclickable, and the
	 * selected list is replaced by getUserFlagList for that button's flag. The other list stays
	 * empty after the switch.
	 */
	private android.view.View.OnClickListener typedOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clears act on the list objects the current adapters were built with, before
			// userNewsList is pointed at a new list below.
			userNewsList.clear();
			otherNewsList.clear();
			isListChanged = true;
			switch (v.getId()) {
			case R.id.channel_default:
				channel_default.setSelected(true);
				channel_man.setSelected(false);
				channel_madam.setSelected(false);
				channel_default.setClickable(false);
				channel_man.setClickable(true);
				channel_madam.setClickable(true);

				userNewsList = (ArrayList) ChannelManage.getManage(
						MyApplication.getApp().getSQLHelper()).getUserFlagList(
						"无");
				break;
			case R.id.channel_man:
				channel_default.setSelected(false);
				channel_man.setSelected(true);
				channel_madam.setSelected(false);
				channel_default.setClickable(true);
				channel_man.setClickable(false);
				channel_madam.setClickable(true);

				userNewsList = (ArrayList) ChannelManage.getManage(
						MyApplication.getApp().getSQLHelper()).getUserFlagList(
						"男");
				break;
			case R.id.channel_madam:
				channel_default.setSelected(false);
				channel_man.setSelected(false);
				channel_madam.setSelected(true);
				channel_default.setClickable(true);
				channel_man.setClickable(true);
				channel_madam.setClickable(false);

				userNewsList = (ArrayList) ChannelManage.getManage(
						MyApplication.getApp().getSQLHelper()).getUserFlagList(
						"女");

				break;
			}

			// Adapters are rebuilt around the newly assigned list reference and set on both grids
			// again.
			userAdapter = new DragAdapter(ChanelActivity.this, userNewsList);
			userGridView.setAdapter(userAdapter);
			moreColumnAdapter = new ColumnAdapter(ChanelActivity.this,
					otherNewsList);
			otherGridview.setAdapter(moreColumnAdapter);
			userAdapter.notifyDataSetChanged();
			moreColumnAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * Position 0 stays fixed. Any other tap appends that item to the other list and removes it
	 * from the selected list. Example: tapping index 2 of [A,B,C,D] leaves [A,B,D] and adds C at
	 * the end of the other list.
	 */
	private AdapterView.OnItemClickListener gridChanged = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			if (position != 0) {
				isListChanged = true;
				otherNewsList.add(userNewsList.get(position));
				if (userNewsList != null && userNewsList.size() != 0) {
					userNewsList.remove(position);
				}

				userAdapter.notifyDataSetChanged();
				moreColumnAdapter.notifyDataSetChanged();

			}
		}
	};

	/**
	 * Moves the item at position from the other list to the end of the selected list. An empty
	 * list or an out-of-range position moves nothing but still raises isListChanged: with 3 other
	 * items, position 3 is ignored.
	 */
	public void moreNotifyDataChanged(int position) {
		isListChanged = true;
		if (position < otherNewsList.size() && otherNewsList.size() != 0) {
			userNewsList.add(otherNewsList.get(position));
			if (otherNewsList != null && otherNewsList.size() != 0) {
				otherNewsList.remove(position);
			}

			userAdapter.notifyDataSetChanged();
			moreColumnAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The delete runs first, so the two saves write onto an emptied store. The selected list is
	 * saved before the other list.
	 */
	private void saveChannel() {
		ChannelManage.getManage(MyApplication.getApp().getSQLHelper())
				.deleteAllChannel();
		ChannelManage.getManage(MyApplication.getApp().getSQLHelper())
				.saveUserList(userNewsList);
		ChannelManage.getManage(MyApplication.getApp().getSQLHelper())
				.saveOtherList(otherNewsList);
	}

	public void onBackPressed() {

		// With no change, the default back behaviour runs and no result is set here. The slide
		// transition is applied on both paths.
		if (userAdapter.isListChanged() || isListChanged) {
			saveChannel();
			Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
			// The intent carries no extras; only the result code tells the caller the channels
			// were saved.
			this.setResult(NewsActivity.CHANNELRESULT, intent);
			this.finish();
		} else {
			super.onBackPressed();
		}
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
