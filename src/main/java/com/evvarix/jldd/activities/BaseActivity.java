/*
 * Base for the app's screens. onCreate reads the night-mode flag from the usersetnight
 * preferences, and onDestroy sets isDestroyed so that network callbacks in subclasses can drop
 * late replies. dispatchTouchEvent routes touches through an optional swipe-back detector before
 * normal dispatch. It also gives subclasses shared helpers: status bar tinting, image display
 * options, a login check, keyboard hiding, a message dialog and a click-allowed flag.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evvarix.jldd.R;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的基类: night flag, image loader, swipe-back gesture, status bar tint, login check and
 * a guard against repeated taps.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Valid only after this class's onCreate has run; subclasses read it after super.onCreate to
	 * pick a theme.
	 */
	protected boolean isNight;
	/**
	 * One ImageLoader instance is shared by every screen through this static field.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/** set by a screen that plays its own closing animation */
	protected boolean isNeedNotselfAnim;
	public boolean isDestroyed;
	protected SharedPreferences mySharedPreferences;
	private boolean clickAllowed = true;
	private GestureDetector backGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before using isNight or mySharedPreferences, which
		// stay false and null until then.
		mySharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = mySharedPreferences.getBoolean("isNight", false);
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}

	/** 右滑返回: a fling to the right goes back as the back key does. */
	public void setNeedBackGesture(boolean need) {
		if (!need) {
			backGesture = null;
			return;
		}
		backGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A right swipe counts when it travels more than a quarter of the screen width and
				// its vertical drift is under half the horizontal distance. On a screen 1080
				// pixels wide, 300 px right with 100 px down goes back, while 200 px right does
				// not. Flings with a null e1 are ignored.
				if (e1 != null && e2.getX() - e1.getX() > getResources().getDisplayMetrics().widthPixels / 4
						&& Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
					onBackPressed();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector handles a fling, the event is consumed and never reaches the views.
		if (backGesture != null && backGesture.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish plays the slide-right exit unless a screen set isNeedNotselfAnim to use its
		// own.
		if (!isNeedNotselfAnim) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/** 设置状态栏--透明状态栏 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus() {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Makes the status bar translucent, then SystemBarTintManager paints a colored view behind
		// it, dark in night mode.
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(winParams);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(isNight ? R.color.mainblack : R.color.statusbar_bg);
	}

	public DisplayImageOptions initOptions(int imageRes) {
		// The same image is used while loading, for an empty URI and on failure; RGB_565 uses two
		// bytes per pixel, half of ARGB_8888.
		return new DisplayImageOptions.Builder().showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes).showImageOnFail(imageRes).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 是否登录: the current login keeps the user id as a String. */
	public boolean isLogin() {
		// Logged in means a non-empty userid string in the loginuserid preferences; a missing key
		// reads as empty.
		return !getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("userid", "").equals("");
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showDialog(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * The flag is only stored here; callers decide when to read and reset it.
	 */
	public boolean isClickAllowed() {
		return clickAllowed;
	}

	public void setClickAllowed(boolean clickAllowed) {
		this.clickAllowed = clickAllowed;
	}
}
