package com.evvarix.jldd.activities;

/**
 * 广告网页: opens the String extra "adurl" in a WebView; the title bar shows the page's title.
 */
public class ADWebActivity extends ServiceWebActivity {

	@Override
	protected String getPageTitle() {
		return null;
	}

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("adurl");
	}
}
