/*
 * A ViewPager whose touch handling catches IllegalArgumentException thrown by the base class and
 * prints the stack trace instead of letting it escape.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸异常的ViewPager
 */
public class MyShakeViewPager extends ViewPager {

	/**
	 * Construct an instance
	 * 
	 * @param context
	 */
	public MyShakeViewPager(Context context) {
		super(context);
	}

	/**
	 * Construct an instance
	 * 
	 * @param context
	 * @param attributeSet
	 */
	public MyShakeViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			// Returning false reports the event as not consumed.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			// False here means the pager does not take the gesture away from its children.
			return false;
		}
	}

}
