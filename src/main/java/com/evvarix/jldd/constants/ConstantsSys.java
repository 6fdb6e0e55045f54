package com.evvarix.jldd.constants;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数: filled once at start from the display metrics.
 */
public class ConstantsSys {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static float fontScale;
	/** screen width in dp */
	public static int densityWidth;

	public static void InitValue(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		fontScale = dm.scaledDensity;
		densityWidth = (int) (screenWidth / density);
	}
}
