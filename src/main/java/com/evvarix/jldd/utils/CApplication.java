/*
 * Stores the running Application in a static field set in onCreate, so getInstance returns null
 * until onCreate has run. It also checks whether external storage is mounted and computes the
 * total size of the data partition.
 */
package com.evvarix.jldd.utils;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class CApplication extends Application {
	public static CApplication instance;
	// 图片剪切路径
	public static String sheariamgepath = "";
	public static String photographpath = "";

	public static CApplication getInstance() {

		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 检查是否存在SDCard
	 */
	public boolean existSDcard() {
		// A read-only mount reports a different state from MEDIA_MOUNTED, so it counts as absent
		// here.
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	private long getDataDirectorySize() {
		File tmpFile = Environment.getDataDirectory();
		if (tmpFile == null) {
			return 0;
		}
		String strDataDirectoryPath = tmpFile.getPath();
		StatFs localStatFs = new StatFs(strDataDirectoryPath);
		long blockSize = localStatFs.getBlockSize();
		long totalBlockCount = localStatFs.getBlockCount();
		// This gives total bytes, not free bytes. For example, 4096 × 1,000,000 blocks gives
		// 4,096,000,000. Both factors are long, so the product does not overflow int.
		return blockSize * totalBlockCount;
	}

}
