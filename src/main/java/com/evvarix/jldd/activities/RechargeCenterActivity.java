/*
 * Recharge center screen. It picks the night or light theme from the "usersetnight" preference
 * before inflating its layout, sets the title text, hides the right title button and makes the
 * back area finish the activity.
 */
package com.evvarix.jldd.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 充值中心
 * 
 */
public class RechargeCenterActivity extends BaseActivity {
	/**
	 * Holds the right title button only so initView can hide it.
	 */
	private Button reg_dianbut;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;
	private RechargeCenterActivity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {// 夜间模式主题
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_rechargecenter);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("充值中心");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
	}

	/**
	 * A new listener is created on each call; it only finishes this activity.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

}
