package com.evvarix.jldd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvarix.jldd.activities.SecondHandCarActivity;

/**
 * 悬停列表: a ListView whose first row is a placeholder under a floating bar. As the list scrolls
 * it reports how far the bar must move: along with the placeholder until the bar's first part
 * (SecondHandCarActivity.STICKY_HEIGHT1) is out of sight, then no further, so the rest of the bar
 * stays at the top. Integer.MIN_VALUE means the list has no rows to measure yet.
 */
public class StickyListView extends ListView {

	private SecondHandCarActivity.StickyScrollCallBack mScrollCallBack;

	public StickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollCallBack != null) {
					mScrollCallBack.onScrollChanged(getStickyTranslateY());
				}
			}
		});
	}

	public void setScrollCallBack(SecondHandCarActivity.StickyScrollCallBack scrollCallBack) {
		mScrollCallBack = scrollCallBack;
	}

	private int getStickyTranslateY() {
		View first = getChildAt(0);
		if (first == null) {
			return Integer.MIN_VALUE;
		}
		if (getFirstVisiblePosition() > 0) {
			return -SecondHandCarActivity.STICKY_HEIGHT1;
		}
		return Math.max(first.getTop(), -SecondHandCarActivity.STICKY_HEIGHT1);
	}
}
