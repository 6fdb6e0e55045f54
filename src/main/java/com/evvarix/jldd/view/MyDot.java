/*
 * Draws a row of page-indicator dots centred in the view: count grey circles, with a white circle
 * of the same size painted over the checked slot. setDotNumber sets how many dots are drawn, and
 * setCheckedDot moves the white dot and redraws. onMeasure fixes the drawing area that onDraw
 * centres on.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.evvarix.jldd.utils.DensityUtil;

public class MyDot extends View {

	private int canvaWidth;
	private int canvaHeight;
	private int dotbetween = DensityUtil.dip2px(10);
	private int count;
	private int dotRadius = DensityUtil.dip2px(4);
	private int checkindex = 0;
	private int dotRadius2 = DensityUtil.dip2px(4);
	private Paint paint = new Paint();

	public MyDot(Context context) {
		super(context);
	}

	public MyDot(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyDot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF999999);
		paint.setStrokeWidth(3);
		for (int i = 0; i < count; i++) {
			// Centres are spaced by dotRadius plus dotbetween and mirrored around the middle. With
			// count 3, the factor count/2f - i - 0.5 is 1, 0 and -1 for i = 0, 1 and 2. The dots
			// therefore sit one step left of canvaWidth / 2, on it, and one step right of it.
			canvas.drawCircle(
					canvaWidth
							/ 2
							- (int) ((count / 2f - i - 0.5) * (dotRadius + dotbetween)),
					canvaHeight / 2, dotRadius, paint);

		}
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(3);
		canvas.drawCircle(canvaWidth
				/ 2
				- (int) ((count / 2f - checkindex - 0.5) * (dotRadius2 + dotbetween)),
				canvaHeight / 2, dotRadius2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Before the first layout the width and height are still zero, so the full display width
		// and a 30 px height are used. This only steers drawing and leaves the measured size
		// alone.
		if (getWidth() == 0 || getHeight() == 0) {// wrap_content
			// dpi适配做法
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			canvaWidth = wm.getDefaultDisplay().getWidth();
			canvaHeight = 30;
		} else
		{
			canvaWidth = getWidth();
			canvaHeight = getHeight();
		}
	}

	/**
	 * Only stores the count and does not redraw, so the new count appears on the next draw, such
	 * as the one setCheckedDot triggers.
	 */
	public void setDotNumber(int _num) {
		count = _num;

	}

	public void setCheckedDot(int _index) {
		checkindex = _index;
		invalidate();
	}
}
