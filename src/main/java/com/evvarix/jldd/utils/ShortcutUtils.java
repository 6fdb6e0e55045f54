package com.evvarix.jldd.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * 桌面快捷方式
 */
public class ShortcutUtils {

	/**
	 * The launcher broadcast that puts a shortcut to the app's launch activity on the desktop,
	 * named and drawn like the app, and not added twice.
	 */
	public static Intent getShortcutToDesktopIntent(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				info.loadLabel(context.getPackageManager()).toString());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		// Without an icon in the manifest the launcher draws its default one.
		if (info.icon != 0) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, info.icon));
		}
		return shortcut;
	}
}
