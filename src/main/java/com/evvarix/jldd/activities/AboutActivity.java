/*
 * Shows the logo for the current day or night mode and a line made of the app name, " V" and the
 * installed package's versionName.
 */
package com.evvarix.jldd.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 关于我们: the app's logo and version, opened from the settings screen.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isNight is read in BaseActivity.onCreate, so the theme is chosen after super and before
		// the layout is inflated.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_about);
		setNeedBackGesture(true);
		setTranslucentStatus();

		((TextView) findViewById(R.id.title_name)).setText("关于我们");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((ImageView) findViewById(R.id.about_logo)).setImageResource(isNight ? R.drawable.logo_night : R.drawable.logo_day);
		TextView version = (TextView) findViewById(R.id.about_version);
		try {
			version.setText(getString(R.string.app_name) + " V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setText(R.string.app_name);
		}
	}
}
