/*
 * Shows a horizontally scrolling row of tabs, one per page title of a ViewPager. setViewPager
 * builds the tabs once from the pager's adapter and subscribes pageListener. That listener updates
 * currentPosition and currentPositionOffset, which onDraw reads to slide the indicator, and it
 * forwards every event to the listener given to setOnPageChangeListener. Because the tabs are
 * built only inside setViewPager, the adapter must be in place before that call, and changes to it
 * afterwards do not show until setViewPager is called again.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page title. Tapping a tab opens its page; an indicator
 * under the tabs follows the pager as it scrolls and the row scrolls to keep the current tab in
 * view. Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = 0xFFE53935;
	private static final int NORMAL_COLOR = 0xFF333333;

	/**
	 * Holds only TextViews, one per page, so a child's index is its page index; updateTabColors,
	 * scrollToChild and onDraw all rely on this.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final float density;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Page index and scroll fraction (0 to 1 toward the next page) shared by pageListener and
	 * onDraw.
	 */
	private int currentPosition;
	private float currentPositionOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// Fill viewport stretches the container to the strip's width when the tabs would not fill
		// it.
		setFillViewport(true);
		// A scroll view is a ViewGroup, which skips onDraw by default; the indicator is drawn in
		// onDraw, so drawing must be turned back on.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/** Builds the tabs from the pager's adapter and follows the pager from now on. */
	public void setViewPager(ViewPager viewPager) {
		// The strip stops following any previous pager, so two pagers cannot both move the
		// indicator.
		if (pager != null) {
			pager.removeOnPageChangeListener(pageListener);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// With no adapter, the loop runs zero times and the strip is empty.
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) (12 * density);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting the page makes the pager fire the events below, so colours and the
					// indicator update through pageListener, not here.
					pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 makes every tab the same width, sharing the container
			// equally.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// The strip starts from whatever page the pager already shows.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabColors(currentPosition);
		invalidate();
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR
					: NORMAL_COLOR);
		}
	}

	private void scrollToChild(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// The target point moves from the tab's left edge toward the next tab as the offset
			// grows.
			int x = tab.getLeft() + (int) (offset * tab.getWidth());
			// The scroll centres that point's tab: with tab left 400, width 200, offset 0.5 and a
			// 600 px strip, x = 500 and the scroll goes to 500 − 200 = 300.
			scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Between pages, each edge moves part of the way to the next tab's edge; at offset 0.25
		// from a tab at 0–200 to one at 200–400, the indicator spans 50–250.
		if (next != null && currentPositionOffset > 0f) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		int height = getHeight();
		paint.setColor(0x1A000000);
		// A faint 1 dp baseline runs under all the tabs, then the 3 dp indicator is drawn over it.
		canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, paint);
		paint.setColor(SELECTED_COLOR);
		canvas.drawRect(left, height - 3 * density, right, height, paint);
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// During a drag, position is the page on the left and the offset is how far the next
			// page has come in.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, positionOffset);
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Tab colours change only when a page is selected, not continuously while dragging.
			updateTabColors(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the state is reset from the pager so that no leftover offset
			// is left in the indicator.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	};
}
