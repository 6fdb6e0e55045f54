/*
 * Each row gets wrapped by MenuAdapter into a SwipeMenuLayout, the caller's row view with a strip
 * of buttons just past its right edge, and both touch methods sort every gesture into a swipe, a
 * vertical scroll or a tap that only closes a menu. They share the gesture state: mTouchState, the
 * down point, mTouchLayout for the row under the finger and mOpenLayout for the row left open. On
 * each down, handleDown must run before checkSwipeStart classifies the moves. A release settles
 * the row with smoothTo, and button taps go through onMenuItemClick.
 */
package com.sc.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left to reveal a menu of buttons built by the SwipeMenuCreator.
 * Releasing a row past half its menu width leaves the menu open, otherwise it slides back. A
 * touch anywhere else while a menu is open only closes it. Tapping a button calls the
 * OnMenuItemClickListener with the row's position in the adapter given to setAdapter (header
 * views do not count), the row's menu and the button's index.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Values of mTouchState: NONE until the gesture is classified, SWIPE while a row follows the
	 * finger, SCROLL once the move is mostly vertical, IGNORE when the down only closed an open
	 * menu. Up and cancel reset it to NONE.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;
	private static final int TOUCH_IGNORE = 3;
	private static final int ANIMATION_DURATION = 200;

	public interface OnMenuItemClickListener {
		/**
		 * @return false to close the menu, true to leave it open
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	/**
	 * Event time of the last down handled, so that handleDown can tell when the same down arrives
	 * through both touch methods.
	 */
	private long mDownTime = -1;
	private float mDownX, mDownY;
	/**
	 * The row's offset when the swipe began. Moves add the finger's travel to it, so a half-open
	 * row carries on from where it is.
	 */
	private int mStartOffset;
	/**
	 * Null when the down hits no SwipeMenuLayout, such as a header or empty space.
	 */
	private SwipeMenuLayout mTouchLayout;
	private SwipeMenuLayout mOpenLayout;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each row view comes back inside a SwipeMenuLayout, and null passes straight through.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting keeps children such as menu buttons from getting a down that only closes a
		// menu, or the moves of a swipe.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (handleDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_NONE && checkSwipeStart(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (handleDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The rest of an IGNORE gesture is consumed, so the list neither scrolls nor presses a
			// row.
			if (mTouchState == TOUCH_IGNORE) {
				return true;
			}
			if (mTouchState == TOUCH_NONE && checkSwipeStart(ev)) {
				// The list saw the down itself; cancel its press and long press.
				cancelListTouch(ev);
			}
			if (mTouchState == TOUCH_SWIPE) {
				// Example: start offset 0, down at x 300, finger now at 180 gives -120. The clamp
				// to [-menuWidth, 0] holds it at -200 for a 200-wide menu dragged further, and at
				// 0 for a drag to the right.
				int offset = mStartOffset + (int) (ev.getX() - mDownX);
				mTouchLayout.setOffset(Math.max(-mTouchLayout.getMenuWidth(), Math.min(0, offset)));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is read before the reset, so the next gesture always starts at NONE,
			// whichever way this one returns.
			int state = mTouchState;
			mTouchState = TOUCH_NONE;
			if (state == TOUCH_IGNORE) {
				return true;
			}
			if (state == TOUCH_SWIPE) {
				// Cancelling the list's own touch keeps the release of a swipe from also clicking
				// the row.
				cancelListTouch(ev);
				// Example with menu width 200: an offset of -120 is more than 100, so the row
				// opens to -200, while -90 slides back to 0.
				if (-mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
					mTouchLayout.smoothTo(-mTouchLayout.getMenuWidth());
					mOpenLayout = mTouchLayout;
				} else {
					mTouchLayout.smoothTo(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts a gesture; the same down event may come through both touch methods. Returns true
	 * when the gesture only closes an open menu.
	 */
	private boolean handleDown(MotionEvent ev) {
		// On the second delivery, the decision of the first is returned and the gesture state is
		// left as it is.
		if (ev.getEventTime() == mDownTime) {
			return mTouchState == TOUCH_IGNORE;
		}
		mDownTime = ev.getEventTime();
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_NONE;
		// When no row is under the point, mTouchLayout ends up null.
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(position - getFirstVisiblePosition());
		mTouchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		if (mOpenLayout != null && mOpenLayout.getOffset() != 0) {
			// The visible menu starts at the row's left edge plus its width plus the (negative)
			// offset. Example: left 0, width 480, offset -200 puts it from x 280. A down there
			// goes on normally, so the button gets its click.
			boolean onMenu = mOpenLayout == mTouchLayout
					&& mDownX - mOpenLayout.getLeft() >= mOpenLayout.getWidth() + mOpenLayout.getOffset();
			if (!onMenu) {
				mOpenLayout.smoothTo(0);
				mOpenLayout = null;
				mTouchState = TOUCH_IGNORE;
				return true;
			}
		}
		return false;
	}

	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private boolean checkSwipeStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// A mostly vertical move past the slop makes the whole gesture a scroll, and the list
		// scrolls it.
		if (dy > mTouchSlop && dy > dx) {
			mTouchState = TOUCH_SCROLL;
			return false;
		}
		// With no row, an empty menu or horizontal travel within the slop, the state stays NONE
		// and later moves check again.
		if (mTouchLayout == null || mTouchLayout.getMenuWidth() == 0 || dx <= mTouchSlop) {
			return false;
		}
		mTouchState = TOUCH_SWIPE;
		// Stopping a running settle keeps it from overwriting the offset the finger now drives,
		// and mStartOffset takes the point where it stopped.
		if (mTouchLayout.mAnimator != null) {
			mTouchLayout.mAnimator.cancel();
		}
		mStartOffset = mTouchLayout.getOffset();
		// Moving the down point here makes the row follow from this point, instead of jumping by
		// the slop distance.
		mDownX = ev.getX();
		ViewParent parent = getParent();
		if (parent != null) {
			// Parents, for example a pager, may not take the rest of this gesture.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void onMenuItemClick(SwipeMenuLayout layout, int index) {
		// With no listener, keepOpen is false, so the menu closes after any tap.
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(layout.mPosition, layout.mMenu, index);
		if (!keepOpen) {
			layout.smoothTo(0);
			if (mOpenLayout == layout) {
				mOpenLayout = null;
			}
		}
	}

	/**
	 * A row: the adapter's view with the menu laid out just beyond its right edge. Sliding moves
	 * both left together.
	 */
	private class SwipeMenuLayout extends ViewGroup {
		private final SwipeMenu mMenu;
		private final LinearLayout mMenuView;
		/**
		 * Kept at child index 0, in front of mMenuView.
		 */
		private View mContent;
		/**
		 * Adapter position this row was last bound to.
		 */
		private int mPosition;
		/**
		 * Horizontal translation of content and menu: 0 when closed, -menuWidth when fully open.
		 */
		private int mOffset;
		private ValueAnimator mAnimator;

		SwipeMenuLayout(SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			mMenu = menu;
			mMenuView = new LinearLayout(getContext());
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				LinearLayout itemView = new LinearLayout(getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				if (item.getIcon() != null) {
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(item.getIcon());
					itemView.addView(icon);
				}
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(SwipeMenuLayout.this, index);
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LayoutParams.MATCH_PARENT));
			}
			addView(mMenuView);
		}

		void setContent(View content) {
			if (mContent != content) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content, 0);
			}
		}

		/**
		 * Summed on each call. Example: items 180 and 120 wide give 300.
		 */
		int getMenuWidth() {
			int width = 0;
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			mOffset = offset;
			// Translation moves both children without a new layout pass. The menu, laid out at x =
			// row width, slides into view as the content slides off to the left.
			mContent.setTranslationX(offset);
			mMenuView.setTranslationX(offset);
		}

		void smoothTo(int offset) {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			// Starting from the current mOffset lets an interrupted settle continue smoothly.
			mAnimator = ValueAnimator.ofInt(mOffset, offset);
			mAnimator.setDuration(ANIMATION_DURATION);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Integer) animation.getAnimatedValue());
				}
			});
			mAnimator.start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content gets exactly the list's width and its own height parameter (WRAP_CONTENT
			// when it has none). The menu gets its summed width and the content's height, so the
			// row is as tall as its content.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = mContent.getLayoutParams();
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int height = mContent.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l, height = b - t;
			mContent.layout(0, 0, width, height);
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * Wraps the caller's adapter so that each row view sits in a SwipeMenuLayout.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// Content view from a recycled row, handed back to the caller's adapter for reuse.
			View contentConvert = null;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				contentConvert = layout.mContent;
			} else {
				// Only new row views call the creator, and a recycled row keeps its menu.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(menu);
			}
			layout.setContent(mAdapter.getView(position, contentConvert, parent));
			// When both the position and the content view are unchanged, as when the same row is
			// rebound, an open menu stays open.
			if (layout.mPosition != position || layout.mContent != contentConvert) {
				// A recycled row shows another item now, so its menu starts closed.
				if (layout.mAnimator != null) {
					layout.mAnimator.cancel();
				}
				layout.setOffset(0);
				if (mOpenLayout == layout) {
					mOpenLayout = null;
				}
			}
			layout.mPosition = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/**
		 * This and the methods below forward to the caller's adapter unchanged, so counts, ids and
		 * view types match it, and the list recycles rows by the caller's view types.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
