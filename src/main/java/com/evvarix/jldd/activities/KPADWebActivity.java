package com.evvarix.jldd.activities;

import android.content.Intent;

/**
 * 开屏广告网页: the splash ad's link (extra "adurl"). The splash has finished, so leaving goes on to
 * the main screen, as the other KP screens do.
 */
public class KPADWebActivity extends ADWebActivity {

	@Override
	protected void leave() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
