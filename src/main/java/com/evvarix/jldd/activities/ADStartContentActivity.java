package com.evvarix.jldd.activities;

import android.content.Intent;

/**
 * 开屏广告详情 (原生广告) of the older splash ad: the same page as ADContentActivity (Bundle "data"
 * with "collects"). The splash has finished, so back goes on to the main screen.
 */
public class ADStartContentActivity extends ADContentActivity {

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
