/*
 * Moves the wrapped content, a header bar above it and a footer bar below it together by one
 * vertical offset, pullDownY plus pullUpY, which onLayout applies on each requestLayout.
 * dispatchTouchEvent turns finger moves at the content's top or end into that offset at half the
 * finger's speed, and steps the state from INIT through RELEASE_TO_REFRESH or RELEASE_TO_LOAD to
 * REFRESHING or LOADING. On release it calls the listener, and animateBack settles the offset at
 * the bar height or at 0. The caller must later call refreshFinish or loadmoreFinish, which waits
 * 800 ms, resets the state to INIT and animates the offset back to 0.
 */
package com.evvarix.jldd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layout that wraps scrolling content (its child in the layout) with a pull-to-refresh header
 * and a pull-up-to-load footer. Pulling the content down when it is at its top, far enough, and
 * releasing calls OnRefreshListener.onRefresh; pulling up at its end calls onLoadMore. The header
 * or footer stays open until refreshFinish or loadmoreFinish reports the result, which is shown
 * briefly before it closes.
 */
public class PullToRefreshLayout extends FrameLayout {

	/**
	 * Each callback runs inside ACTION_UP or ACTION_CANCEL dispatch, after the state has switched
	 * to REFRESHING or LOADING and before the bar animates to its open position.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public interface OnlyRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Gesture states; setState also writes the matching bar text, and the default branch resets
	 * both bars.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	/** Result code for refreshFinish / loadmoreFinish; any other value is a failure. */
	private static final int SUCCEED = 0;
	/** Finger travel per pixel of pull. */
	private static final float RADIO = 2f;

	private final TextView headView;
	private final TextView footView;
	/**
	 * Sixty dp in pixels. It is the height of both bars, the pull needed to arm a refresh or load,
	 * and the offset at which a working bar stays open; at density 2 it is 120 px, which takes 240
	 * px of finger travel.
	 */
	private final int triggerDist;
	private OnRefreshListener mListener;
	private int state = INIT;
	/**
	 * Downward offset in pixels, never below 0; pullUpY is the upward offset, never above 0.
	 */
	private float pullDownY;
	private float pullUpY;
	private float lastY;
	/**
	 * True once the current gesture has moved the layout and the children have been sent a cancel.
	 */
	private boolean pulling;
	private ValueAnimator animator;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header goes in at index 0, before any inflated child, so content() finds the wrapped
		// view after it.
		triggerDist = (int) (60 * context.getResources().getDisplayMetrics().density);
		headView = makeBar(context);
		footView = makeBar(context);
		addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDist));
		setState(INIT);
	}

	private TextView makeBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bar.setTextColor(0xFF999999);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is appended after the inflated content, so it is the last child.
		addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDist));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Ends a refresh; 0 shows success, anything else failure, then the header closes. */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		// The result text stays visible for the delay; the state is still REFRESHING or LOADING
		// until then, so the bar stays open.
		finishLater();
	}

	/** Ends a load; 0 shows success, anything else failure, then the footer closes. */
	public void loadmoreFinish(int loadResult) {
		footView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
		finishLater();
	}

	private void finishLater() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Going back to INIT first makes animateBack target 0 for both offsets, and it
				// restores both bar texts.
				setState(INIT);
				animateBack();
			}
		}, 800);
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		default:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		}
	}

	/**
	 * Returns the first child that is neither bar, or null when there is none; with no content,
	 * both canPullDown and canPullUp allow the pull.
	 */
	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != footView) {
				return child;
			}
		}
		return null;
	}

	private boolean canPullDown() {
		View content = content();
		// canScrollVertically(-1) is false when the content cannot scroll further up, that is,
		// when it is at its top.
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		View content = content();
		return content == null || !content.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with a fresh lastY and an unpulled state. Cancelling the
			// animator freezes a closing or opening bar where it is, so the finger picks it up
			// from there.
			lastY = ev.getY();
			pulling = false;
			if (animator != null) {
				animator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving the finger delta makes the bar follow at half speed; a 40 px move gives dy
			// 20.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			boolean moved = false;
			if (mListener == null) {
				break;
			}
			// A pull down continues while the header is out, or starts only when no footer is out,
			// the finger moves down, no load is running and the content is at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
				// Clamped at 0, so pulling back past the start stops the header at closed; a later
				// upward move can then start a pull up.
				pullDownY = Math.max(0, pullDownY + dy);
				if (state != REFRESHING) {
					// While a refresh runs, the state and text stay REFRESHING; otherwise the text
					// flips between the two prompts at triggerDist.
					setState(pullDownY >= triggerDist ? RELEASE_TO_REFRESH : INIT);
				}
				moved = true;
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state != LOADING) {
					setState(-pullUpY >= triggerDist ? RELEASE_TO_LOAD : INIT);
				}
				moved = true;
			}
			if (moved) {
				requestLayout();
				if (!pulling) {
					// the content lets go of the gesture while the layout is pulled
					pulling = true;
					// Sends the children a copy of this event as ACTION_CANCEL, so they drop their
					// own scroll or press. Later moves that pull return true without reaching
					// them.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing in an armed state starts the work; any other release just lets the bar
			// settle.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				setState(LOADING);
				mListener.onLoadMore(this);
			}
			animateBack();
			if (pulling) {
				pulling = false;
				// Swallows the release of a pull so the children, already cancelled, do not see it
				// as a tap.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Moves the header or footer to its resting place: open while working, closed otherwise. */
	private void animateBack() {
		// Example: releasing at pullDownY 150 while REFRESHING with triggerDist 120 animates from
		// 150 to 120; in INIT it animates to 0.
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		final float toDown = state == REFRESHING ? triggerDist : 0;
		final float toUp = state == LOADING ? -triggerDist : 0;
		if (animator != null) {
			animator.cancel();
		}
		// Both offsets run on one animator, from their starting values to their targets over 200
		// ms, and each frame calls requestLayout.
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				requestLayout();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the content alone; the header and footer sit outside it.
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the content sets the layout's size; the bars do not count.
			if (child != headView && child != footView && child.getVisibility() != GONE) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		int width = resolveSize(maxWidth, widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
		// Both bars are forced to the layout's width and to triggerDist in height.
		int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int barHeight = MeasureSpec.makeMeasureSpec(triggerDist, MeasureSpec.EXACTLY);
		headView.measure(barWidth, barHeight);
		footView.measure(barWidth, barHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Usually only one offset is nonzero, so this is the distance the content moves down
		// (positive) or up (negative).
		int offset = (int) (pullDownY + pullUpY);
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headView) {
				// The header's bottom edge sits on the content's top edge; at rest it lies above
				// the layout's bounds.
				child.layout(0, offset - child.getMeasuredHeight(), width, offset);
			} else if (child == footView) {
				// The footer's top edge sits at the layout's bottom plus the offset, so a pull up
				// of triggerDist brings it fully into view.
				child.layout(0, height + offset, width, height + offset + child.getMeasuredHeight());
			} else {
				// The content is placed at the left, shifted by the offset, at its measured size,
				// with no margins or gravity applied.
				child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
			}
		}
	}
}
