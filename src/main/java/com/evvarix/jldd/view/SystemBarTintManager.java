/*
 * Adds a plain view at the top of the window's decor view, sized from the platform status-bar
 * height read once in SystemBarConfig. It starts hidden; setStatusBarTintEnabled shows it and
 * setStatusBarTintResource sets its background.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色: a coloured view behind the translucent status bar, the height of the bar.
 */
public class SystemBarTintManager {
	private final SystemBarConfig config;
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		config = new SystemBarConfig(activity.getResources());
		// The decor view is a FrameLayout, so FrameLayout params with top gravity pin the tint
		// view to the top edge.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		// Hidden until setStatusBarTintEnabled(true), and still added so a later call only toggles
		// visibility.
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	/** 状态栏尺寸 */
	public static class SystemBarConfig {
		private final int statusBarHeight;

		SystemBarConfig(Resources res) {
			// Looks up the platform's own status-bar dimension by name; when it is not found, the
			// id is 0 and the height falls back to 0.
			int id = res.getIdentifier("status_bar_height", "dimen", "android");
			statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
		}

		public int getStatusBarHeight() {
			return statusBarHeight;
		}

		/** the space the content leaves under the status bar (these screens have no action bar) */
		public int getPixelInsetTop(boolean withActionBar) {
			return statusBarHeight;
		}
	}
}
