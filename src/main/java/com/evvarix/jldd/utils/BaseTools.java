/*
 * Reads the activity's default display metrics into a fresh DisplayMetrics and returns the width
 * in pixels.
 */
package com.evvarix.jldd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class BaseTools {

	/**
	 * 屏幕宽度(像素) of the activity's display.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
