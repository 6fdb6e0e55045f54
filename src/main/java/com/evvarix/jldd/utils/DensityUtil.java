/*
 * Converts between dp, sp and px using scale factors read from ConstantsSys. The Context overloads
 * ignore their Context argument. Each result rounds to the nearest integer by adding 0.5 before
 * the int cast truncates.
 */
package com.evvarix.jldd.utils;

import android.content.Context;

import com.evvarix.jldd.constants.ConstantsSys;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = ConstantsSys.density;
		try {
			// For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) dpValue;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = ConstantsSys.density;
		try {
			// A zero density makes this float division give Infinity, which the cast turns into
			// Integer.MAX_VALUE rather than an exception.
			return (int) (pxValue / scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) pxValue;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		final float scale = ConstantsSys.density;
		try {
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) dpValue;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = ConstantsSys.density;
		try {
			return (int) (pxValue / scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) pxValue;
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 */
	public static int px2sp(float pxValue) {
		// For example, 42 px at fontScale 1.3 gives about 32.3 + 0.5 = 32.8, which truncates to 32
		// sp.
		return (int) (pxValue / ConstantsSys.fontScale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int sp2px(float spValue) {
		// For example, 14 sp at fontScale 1.15 gives 16.1 + 0.5 = 16.6, which truncates to 16 px.
		return (int) (spValue * ConstantsSys.fontScale + 0.5f);
	}
}
