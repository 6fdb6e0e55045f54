package com.evvarix.jldd.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Helpers for the image grids: dp to px, and the Uris that the drawee views load.
 */
public class Methods {

	/**
	 * dp to px with the context's display density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uri of a drawable resource in the form "res:///<id>".
	 */
	public static Uri getDrawableResourceUri(int resId) {
		return Uri.parse("res:///" + resId);
	}

	/**
	 * "file://" Uri of a local path.
	 */
	public static Uri getLocalFileUri(String path) {
		return Uri.fromFile(new File(path));
	}
}
