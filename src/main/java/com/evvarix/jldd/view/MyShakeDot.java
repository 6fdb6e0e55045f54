/*
 * Draws a row of indicator dots centred in the view in a translucent grey, with an equal-size
 * white dot over the checked index. setCheckedDot moves the white dot and redraws, while
 * setDotNumber only stores the count. Sizes come from the layout, or from the display before the
 * first layout.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.evvarix.jldd.utils.DensityUtil;

public class MyShakeDot extends View {

	private int canvaWidth;
	private int canvaHeight;
	private int dotbetween = DensityUtil.dip2px(10);
	private int count;
	private int dotRadius = DensityUtil.dip2px(4);
	private int checkindex = 0;
	private int dotRadius2 = DensityUtil.dip2px(4);
	private Paint paint = new Paint();

	public MyShakeDot(Context context) {
		super(context);
	}

	public MyShakeDot(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyShakeDot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x95555555);
		paint.setStrokeWidth(3);
		for (int i = 0; i < count; i++) {
			// With count 2, the factors are 0.5 and -0.5, so the two centres sit half a step each
			// side of the middle. A step is dotRadius plus dotbetween. The (int) cast truncates
			// toward zero, which keeps odd offsets symmetric.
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

		// A zero size means layout has not happened yet, so the display width and a fixed 30 px
		// height stand in for drawing only.
		if (getWidth() == 0 || getHeight() == 0) {// wrap_content
			// dpi适配做法
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			canvaWidth = wm.getDefaultDisplay().getWidth();
			canvaHeight = 30;
		} else {
			canvaWidth = getWidth();
			canvaHeight = getHeight();
		}
	}

	/**
	 * Nothing is invalidated here, so callers see the new count only after some later redraw.
	 */
	public void setDotNumber(int _num) {
		count = _num;

	}

	public void setCheckedDot(int _index) {
		checkindex = _index;
		invalidate();
	}
}
