package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 悬停标题列表: a ListView that draws a section header over its top edge. The header view is given
 * by setPinnedHeaderView; an adapter implementing PinnedHeaderAdapter says for the first visible
 * row whether the header shows, and fills it. When the next section arrives, the header is pushed
 * up by the first row of that section.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * The adapter's side of the pinned header.
	 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @return one of the PINNED_HEADER_ states for the row at this position
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Fills the header with the section of the row at this position.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private View mHeaderView;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// The header is drawn over the list, so the list's own fading edge would show through it.
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// As tall as its content (or its fixed height), whatever the list's height is.
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
							lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}
	}

	/**
	 * Places and fills the header for the given first visible row. The list calls it before each
	 * draw, so it follows every scroll.
	 */
	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
			mHeaderViewVisible = false;
			return;
		}
		PinnedHeaderAdapter headerAdapter = (PinnedHeaderAdapter) adapter;
		switch (headerAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			headerAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				mHeaderViewVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			int y;
			int alpha;
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			headerAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null) {
			configureHeaderView(getFirstVisiblePosition());
			if (mHeaderViewVisible) {
				drawChild(canvas, mHeaderView, getDrawingTime());
			}
		}
	}
}
