/*
 * Contract for touch gesture detection that reports drags, flings and scaling to one
 * OnGestureListener.
 */
package com.evvarix.jldd.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);
}
