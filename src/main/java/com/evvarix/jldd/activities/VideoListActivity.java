package com.evvarix.jldd.activities;

/**
 *@描述 视频列表界面
 */
public class VideoListActivity extends BaseActivity {
}
