package com.evvarix.jldd.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at the end.
 * <p>
 * It adds one header of its own (the pull-down panel), so row positions given to item listeners
 * count it. Pulling the list down at its top past the panel height and releasing calls
 * IXListViewRefreshListener.onRefresh; the panel stays open until stopRefresh. When the user
 * scrolls or pulls up to the end, or taps the footer, IXListViewLoadMore.onLoadMore is called
 * and the footer shows loading until stopLoadMore.
 * <p>
 * Footer states: stopLoadMores() shows "no more new items" (a later pull may try again),
 * failLoadMore() shows a failure that can be retried, allLoadMore() shows "all loaded" and stops
 * loading more until setPullLoadEnable is called again or a refresh starts, disablePullLoad()
 * hides the footer. Unless NotRefreshAtBegin() is called first, the list starts a refresh as soon
 * as its refresh listener is set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_NO_MORE = 2;
	private static final int FOOTER_FAIL = 3;
	private static final int FOOTER_ALL_LOADED = 4;

	private final Scroller mScroller;
	private OnScrollListener mScrollListener;
	private int mScrollState = SCROLL_STATE_IDLE;
	private float mLastY = -1;

	private final LinearLayout mHeaderView;
	private final LinearLayout mHeaderContainer;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final int mHeaderViewHeight;
	private IXListViewRefreshListener mRefreshListener;
	private boolean mEnablePullRefresh;
	private boolean mPullRefreshing;
	private boolean mRefreshAtBegin = true;

	private final LinearLayout mFooterView;
	private final LinearLayout mFooterContent;
	private final ProgressBar mFooterProgress;
	private final TextView mFooterHint;
	private boolean mIsFooterAdded;
	private IXListViewLoadMore mLoadMoreListener;
	private boolean mEnablePullLoad;
	private int mFooterState = FOOTER_NORMAL;

	private IXlistViewShowListener mShowListener;
	private boolean mViewShowIndex;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;

		// header: a container whose height is the pulled distance, with the panel at its bottom;
		// the outer view wraps it so the list measures the header at that height
		mHeaderViewHeight = (int) (60 * density);
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		headerContent.addView(mHeaderProgress);
		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		int pad = (int) (10 * density);
		headerTexts.setPadding(pad, 0, pad, 0);
		mHeaderHint = makeText(context, 14);
		mHeaderTime = makeText(context, 12);
		headerTexts.addView(mHeaderHint);
		headerTexts.addView(mHeaderTime);
		headerContent.addView(headerTexts);
		mHeaderContainer.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);
		setHeaderHint(false);

		// footer: the panel stays hidden (the wrapper then takes no room) until load-more is
		// enabled
		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setMinimumHeight((int) (48 * density));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress);
		mFooterHint = makeText(context, 14);
		mFooterHint.setPadding(pad, 0, pad, 0);
		mFooterContent.addView(mFooterHint);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setFooterState(FOOTER_NORMAL);
	}

	private TextView makeText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(0xFF999999);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, after any header the caller added
		if (!mIsFooterAdded) {
			mIsFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/** Keeps the list from refreshing by itself when the refresh listener is set. */
	public void NotRefreshAtBegin() {
		mRefreshAtBegin = false;
	}

	public void setPullRefreshEnable(IXListViewRefreshListener listener) {
		mEnablePullRefresh = true;
		mRefreshListener = listener;
		if (mRefreshAtBegin) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mRefreshAtBegin) {
						mRefreshAtBegin = false;
						onUpdateHeaderHeight(mHeaderViewHeight);
						startRefresh();
					}
				}
			});
		}
	}

	public void setPullLoadEnable(IXListViewLoadMore listener) {
		mEnablePullLoad = true;
		mLoadMoreListener = listener;
		mFooterContent.setVisibility(View.VISIBLE);
		setFooterState(FOOTER_NORMAL);
	}

	/** Hides the footer and loads no more. */
	public void disablePullLoad() {
		mEnablePullLoad = false;
		mFooterContent.setVisibility(View.GONE);
		setFooterState(FOOTER_NORMAL);
	}

	public void setPullViewShowEnable(IXlistViewShowListener listener) {
		mShowListener = listener;
	}

	/** Arms (true) or disarms (false) the onViewShow reports sent while the list scrolls. */
	public void setViewShowIndex(boolean show) {
		mViewShowIndex = show;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setHeaderBackground(int color) {
		mHeaderView.setBackgroundColor(color);
	}

	public void setFooterBackground(int color) {
		mFooterView.setBackgroundColor(color);
	}

	/** Starts a refresh as if the list had been pulled, with the header at its current opening. */
	public void startRefresh() {
		if (mEnablePullRefresh && !mPullRefreshing) {
			mPullRefreshing = true;
			setHeaderHint(false);
			if (mFooterState == FOOTER_ALL_LOADED) {
				setFooterState(FOOTER_NORMAL);
			}
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh();
			}
		}
		resetHeaderHeight();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHint(false);
			resetHeaderHeight();
		}
	}

	/** Ends loading; the footer goes back to "more" unless all is loaded (allLoadMore holds until setPullLoadEnable or a refresh). */
	public void stopLoadMore() {
		if (mFooterState != FOOTER_ALL_LOADED) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** Ends loading with "no more new items"; a later pull may still try again. */
	public void stopLoadMores() {
		setFooterState(FOOTER_NO_MORE);
	}

	/** Ends loading with a failure; pulling up or tapping the footer tries again. */
	public void failLoadMore() {
		setFooterState(FOOTER_FAIL);
	}

	/** Everything is loaded: the footer says so and no more loads start. */
	public void allLoadMore() {
		setFooterState(FOOTER_ALL_LOADED);
	}

	/** Opens (or with a negative delta closes) the header by delta pixels. */
	public void onUpdateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderHint(getHeaderVisibleHeight() > mHeaderViewHeight);
		}
		setSelection(0);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderHint(boolean ready) {
		if (mPullRefreshing) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	/** Animates the header to its resting height: open while refreshing, closed otherwise. */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setHeaderVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case FOOTER_LOADING:
			mFooterHint.setText("正在加载...");
			break;
		case FOOTER_NO_MORE:
			mFooterHint.setText("暂无更多新内容");
			break;
		case FOOTER_FAIL:
			mFooterHint.setText("加载失败，点击重试");
			break;
		case FOOTER_ALL_LOADED:
			mFooterHint.setText("已全部加载");
			break;
		default:
			mFooterHint.setText("查看更多");
			break;
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && mLoadMoreListener != null && !mPullRefreshing
				&& mFooterState != FOOTER_LOADING && mFooterState != FOOTER_ALL_LOADED) {
			setFooterState(FOOTER_LOADING);
			mLoadMoreListener.onLoadMore();
		}
	}

	private boolean isAtEnd() {
		return getAdapter() != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				onUpdateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (deltaY < 0 && isAtEnd()) {
				startLoadMore();
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// only a scroll by the user reaching the end loads more, not a layout pass
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (mShowListener != null && mViewShowIndex) {
			mShowListener.onViewShow(firstVisibleItem, visibleItemCount);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
