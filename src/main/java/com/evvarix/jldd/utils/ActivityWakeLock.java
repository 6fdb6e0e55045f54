package com.evvarix.jldd.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.PowerManager;

/**
 * Keeps a wake lock to the time its screen is in front: released when the screen pauses, taken
 * again when it resumes, and released for good when the screen is destroyed.
 */
public class ActivityWakeLock implements Application.ActivityLifecycleCallbacks {
	private final Activity activity;
	private final PowerManager.WakeLock wakeLock;

	public ActivityWakeLock(Activity activity, PowerManager.WakeLock wakeLock) {
		this.activity = activity;
		this.wakeLock = wakeLock;
	}

	@Override
	public void onActivityCreated(Activity a, Bundle b) {
	}

	@Override
	public void onActivityStarted(Activity a) {
	}

	@Override
	public void onActivityResumed(Activity a) {
		if (a == activity && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onActivityPaused(Activity a) {
		if (a == activity && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	public void onActivityStopped(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle b) {
	}

	@Override
	public void onActivityDestroyed(Activity a) {
		if (a == activity) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
