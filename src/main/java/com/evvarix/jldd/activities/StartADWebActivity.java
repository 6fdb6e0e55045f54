package com.evvarix.jldd.activities;

/**
 * 开屏广告网页 of the older splash ad (extra "adurl"): the same page as KPADWebActivity.
 */
public class StartADWebActivity extends KPADWebActivity {
}
