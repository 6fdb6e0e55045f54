/*
 * Sets each ViewPager page's pivot at mid-height on its edge nearer the centre, so any rotation or
 * scaling turns the page about that edge.
 */
package com.evvarix.jldd.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 根据页面位置设置旋转/缩放的中心点：左侧页面以右边缘为中心，右侧页面以左边缘为中心
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position <= 0f) {
			view.setPivotX(view.getMeasuredWidth());
			view.setPivotY(view.getMeasuredHeight() * 0.5f);
		} else if (position <= 1f) {
			view.setPivotX(0f);
			view.setPivotY(view.getMeasuredHeight() * 0.5f);
		}
	}
}
