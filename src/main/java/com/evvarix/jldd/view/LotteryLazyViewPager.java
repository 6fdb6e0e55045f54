package com.evvarix.jldd.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager whose adapter is held back until its tab strip is bound: storeAdapter keeps the adapter,
 * setIndicater puts it in, binds the tab strip and opens the given page.
 */
public class LotteryLazyViewPager extends ViewPager {

	private PagerAdapter storedAdapter;

	public LotteryLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void storeAdapter(PagerAdapter adapter) {
		storedAdapter = adapter;
	}

	public void setIndicater(PagerSlidingTabStrip indicator, int currentItem) {
		if (storedAdapter != null && getAdapter() != storedAdapter) {
			setAdapter(storedAdapter);
		}
		indicator.setViewPager(this);
		setCurrentItem(currentItem);
	}
}
