package com.evvarix.jldd.activities;

/**
 * 推送广告网页: a pushed web ad, Bundle "data" {adID, adSchemeID, linkUrl}; opens linkUrl.
 */
public class ADWebSActivity extends ADWebActivity {

	@Override
	protected String getPageUrl() {
		return getData().getString("linkUrl");
	}
}
