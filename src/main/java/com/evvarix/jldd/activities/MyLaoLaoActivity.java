/*
 * Shows a titled page whose theme comes from a night-mode flag stored in the "usersetnight" shared
 * preferences. The second title button is hidden, and the back button closes the activity.
 */
package com.evvarix.jldd.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 我的唠唠
 * 
 */
public class MyLaoLaoActivity extends BaseActivity {

	private Button reg_dianbut;
	private MyLaoLaoActivity activity = this;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是晚上模式
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// setTheme runs before setContentView so that the inflated layout takes its attributes
		// from the chosen theme; if no flag was saved, the default false selects the light theme.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_mylao);
		initView();

	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("我的唠唠");

		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
	}
	
	protected OnClickListener getOnBackClickListener() {
		
		return new OnClickListener() {
			public void onClick(View v) {
				// Calls finish directly rather than onBackPressed, so no custom exit transition is
				// applied.
				finish();
			}
		};
	}

}
