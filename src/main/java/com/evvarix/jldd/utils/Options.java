package com.evvarix.jldd.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置: the UIL display options used by the lists, one placeholder for every state.
 */
public class Options {

	/**
	 * The given drawable is shown while loading, for an empty url and on failure. Images are
	 * cached in memory and on disk and decoded as RGB_565.
	 */
	public static DisplayImageOptions initOptions(int imgId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgId) // 加载时的图片
				.showImageForEmptyUri(imgId) // url为空时的图片
				.showImageOnFail(imgId) // 失败时的图片
				.cacheInMemory(true) // 缓存在内存
				.cacheOnDisk(true) // 缓存在磁盘
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
}
