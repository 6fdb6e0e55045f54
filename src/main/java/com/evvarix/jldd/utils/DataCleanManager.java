package com.evvarix.jldd.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理. Only caches are removed: the cache directories, the cached server replies that
 * FileUtil keeps in the files directory, and the image loader's caches. SharedPreferences and
 * databases live outside these directories and are kept.
 */
public class DataCleanManager {

	/**
	 * 清除缓存 (settings): cache directories, cached replies and the image caches.
	 */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		deleteContents(context.getFilesDir());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/**
	 * At the start after a version change: everything the old version cached, as
	 * cleanApplicationData, so no reply cached in an old format is read again.
	 */
	public static void cleanApplicationDataMain(Context context) {
		cleanApplicationData(context);
	}

	/**
	 * 每周清理: the cache directories and the image disk cache. The cached replies stay, so the
	 * lists can still be shown offline.
	 */
	public static void timerCleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/**
	 * Total size of the files under file, e.g. "0.00KB", "512.50KB", "3.20MB", "1.05GB".
	 */
	public static String getCacheSize(File file) {
		double kb = getFolderSize(file) / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything inside directory and keeps the directory itself.
	 */
	private static void deleteContents(File directory) {
		if (directory == null) {
			return;
		}
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
