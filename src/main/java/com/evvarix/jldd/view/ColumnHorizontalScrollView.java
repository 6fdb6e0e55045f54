package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Scrolling row of channel tabs. The left shade shows while tabs are hidden to the left and the
 * right shade while tabs are hidden to the right; both hide when all tabs fit.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private int screenWidth;
	private LinearLayout content;
	private ImageView shadeLeft;
	private ImageView shadeRight;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param screenWidth used as the visible width until the view has been laid out
	 * @param content     the row of tab views
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content,
			ImageView shadeLeft, ImageView shadeRight, LinearLayout moreColumns,
			RelativeLayout rlColumn) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		if (content == null || shadeLeft == null || shadeRight == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
		int contentWidth = content.getWidth();
		int scrollX = getScrollX();
		shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		shadeRight.setVisibility(contentWidth > scrollX + visibleWidth ? View.VISIBLE
				: View.GONE);
	}
}
