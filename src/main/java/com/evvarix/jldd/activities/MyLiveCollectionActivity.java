/*
 * Shows a titled collection page whose theme comes from the same night-mode preference flag. The
 * second title button is kept and labelled for editing, a delete button is looked up from the
 * layout, and the back button closes the activity.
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
 * 我的收藏
 * 
 */
public class MyLiveCollectionActivity extends BaseActivity {

	private LinearLayout backBtn;
	private Button reg_dianbut;
	private Button mylivecollectdel_btn;
	private boolean display;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是晚上模式
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is set before setContentView so that the layout inflates with it; a missing
		// flag defaults to false and selects the light theme.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_mylivecollection);
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("我的收藏");

		// Unlike the other pages, this one reuses the second title button as a visible edit label
		// instead of hiding it.
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setText("编辑");
		
		backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());

		mylivecollectdel_btn = (Button) findViewById(R.id.mylivecollectdel_btn);
		
	}

	private void initData() {
		

	}

	protected OnClickListener getOnBackClickListener() {
		
		return new OnClickListener() {
			public void onClick(View v) {
				// Closes through finish rather than onBackPressed, so the default exit transition
				// is used.
				finish();
			}
		};
	}
}
