/*
 * Shows up to 20 pushed messages read from the local message database, styled for night or day
 * from a saved preference. onCreate picks the theme before inflating the layout, then opens the
 * database, finds the views, wires the center button and loads the data. Only after that does it
 * style the status bar and views, because those steps use the views initView sets up. The database
 * is closed inside initData, so it is used once per launch.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.SocketMsgViewAdapter;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.view.CircleImageViewExtend;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.nineoldandroids.view.ViewHelper;
import com.sc.push.MessageModle;
import com.sc.push.UdpMessageDbHelper;

import java.util.ArrayList;
import java.util.List;

public class SocketMsgActivity extends BaseActivity {

	ListView mListView;
	SocketMsgViewAdapter madapter;
	List<MessageModle> socketMsgs = new ArrayList<MessageModle>();
	private SharedPreferences mySharedPreferences;
	private boolean isNight;
	/**
	 * From the launching intent; it only picks the center image, while initData decides on its own
	 * whether the list or the empty view is shown.
	 */
	private boolean isEmpty;
	private View bottomButtons;
	private ImageView diandianLogo;
	private ImageView diandianLogoSmall;
	SQLiteDatabase db;

	private View bottomDivideLine;
	CircleImageViewExtend centerView;
	UdpMessageDbHelper msgHelper;
	View msgTitle;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = mySharedPreferences.getBoolean("isNight", false);
		isEmpty = getIntent().getBooleanExtra("isEmpty", false);
		// setTheme has to come before setContentView so the inflated layout resolves its
		// attributes from the chosen theme.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_socket_msg_chat);
		msgHelper = new UdpMessageDbHelper(this);
		db = msgHelper.getWritableDatabase();
		initView();
		initListeners();
		initData();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// The tint set here is replaced in both branches below.
		tintManager.setStatusBarTintResource(R.color.dark_bright);
		if (isNight) {
			tintManager.setStatusBarTintResource(R.color.dark_bright);
			bottomButtons.setBackgroundColor(getResources().getColor(R.color.mainblack));
			diandianLogo.setImageResource(R.drawable.logo_night);
			diandianLogoSmall.setImageResource(R.drawable.logo_night_small);
			if (isEmpty) {
				centerView.setImageResource(R.drawable.msg_empty_opend_night);
			} else {
				centerView.setImageResource(R.drawable.icon_msg_night);
			}
			centerView.setBorderColor(Color.BLACK);
			bottomDivideLine.setBackgroundColor(0xff121212);
		} else {
			tintManager.setStatusBarTintResource(R.color.white);
			bottomButtons.setBackgroundColor(getResources().getColor(R.color.white));
			diandianLogo.setImageResource(R.drawable.logo_day);
			diandianLogoSmall.setImageResource(R.drawable.logo_day_small);
			if (isEmpty) {
				centerView.setImageResource(R.drawable.msg_empty_opend);
			} else {
				centerView.setImageResource(R.drawable.icon_msg);
			}
			centerView.setBorderColor(0xffc1c1c1);
			bottomDivideLine.setBackgroundColor(0xffc8c8c8);
		}
		// Shifts the center view down by DensityUtil.dip2px(10) after it is styled.
		ViewHelper.setTranslationY(centerView, DensityUtil.dip2px(10));
	}

	private void initData() {
		// Selects messages already sent and not yet expired, with the current time as both bounds.
		// Rows are ordered by highest priority first and newest first within a priority, limited
		// to 20. The signal-type filter runs after the limit, so fewer than 20 may show even when
		// more matching rows exist.
		Cursor cursor = db.query("messages", null, "send_time < ?  and outdate_time > ?",
				new String[] { "" + (System.currentTimeMillis()), "" + (System.currentTimeMillis()) }, null, null,
				"msg_priority desc , send_time desc", Integer.toString(20));
		while (cursor.moveToNext()) {
			MessageModle msg = new MessageModle();
			// Columns are read by index 1 to 10 of the full table row, so they depend on the
			// table's column order; index 0 is not read.
			msg.setSignalType(cursor.getInt(1));
			msg.setMsgType(cursor.getInt(2));
			msg.setMsgPriority(cursor.getInt(3));
			msg.setCircleEffect(cursor.getInt(4));
			msg.setSignalId(cursor.getString(5));
			msg.setCircleImgUrl(cursor.getString(6));
			msg.setCreateTime(cursor.getString(7));
			msg.setSendTime(cursor.getString(8));
			msg.setAliveTime(cursor.getLong(9));
			msg.setMsgModle(cursor.getString(10));
			// Only signal types 1, 2, 3 and 10 are kept.
			if (msg.getSignalType() == 1 || msg.getSignalType() == 2 || msg.getSignalType() == 3 || msg.getSignalType() == 10)
				socketMsgs.add(msg);
		}
		cursor.close();
		// The database is closed here, so nothing after initData may use db.
		db.close();
		if (socketMsgs.size() > 0) {
			msgTitle.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			madapter = new SocketMsgViewAdapter(this, socketMsgs, imageLoader);
			mListView.setAdapter(madapter);
			madapter.notifyDataSetChanged();
		} else {
			// With no kept messages, the list and title hide and the empty view shows; INVISIBLE
			// keeps their space in the layout.
			msgTitle.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_socket_message);
		msgTitle = findViewById(R.id.ll_msg_title);
		emptyView = findViewById(R.id.rl_msg_empty);
		centerView = (CircleImageViewExtend) findViewById(R.id.center_view);
		bottomButtons = findViewById(R.id.bottom_buttons);
		diandianLogo = (ImageView) findViewById(R.id.iv_diandian_logo);
		diandianLogoSmall = (ImageView) findViewById(R.id.iv_diandian_logo_small);
		bottomDivideLine = findViewById(R.id.bottom_divide_line);
	}

	private void initListeners() {
		centerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The center view works as a back button.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Sets the inherited isNeedNotselfAnim flag before the default back handling, then applies
		// the slide_stick and fade_out transition.
		isNeedNotselfAnim = true;
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_stick, R.anim.fade_out);
	}

	/**
	 * Adds or clears FLAG_TRANSLUCENT_STATUS and writes the attributes back, leaving other window
	 * flags as they were. The flag exists from KitKat on, which is why the only call is behind a
	 * KITKAT check.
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

}
