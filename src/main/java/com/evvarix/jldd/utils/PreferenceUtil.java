package com.evvarix.jldd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named private SharedPreferences file.
 */
public class PreferenceUtil {

	/**
	 * Returns "" when the key was never written.
	 */
	public static String readString(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void write(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
