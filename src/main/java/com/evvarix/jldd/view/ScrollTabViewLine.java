package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline below a row of equal-width tabs. The view is split into tabNum slots and the line is
 * drawn under the current slot.
 */
public class ScrollTabViewLine extends View {

	private int tabNum = 1;
	private int currentNum;
	/** Share of the slot width left blank on each side of the line. */
	private float offset;
	private int startColor = 0xFFE53935;
	private int endColor = 0xFFE53935;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollTabViewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabNum(int tabNum) {
		this.tabNum = Math.max(1, tabNum);
		invalidate();
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
		invalidate();
	}

	/**
	 * Moves the line under the given tab.
	 *
	 * @param offset share of the tab width left blank on each side of the line, e.g. 0.2f draws
	 *               it under the middle 60 %
	 */
	public void setOffset(int position, float offset) {
		this.currentNum = position;
		this.offset = offset;
		invalidate();
	}

	/** Colours at the left and right end of the line. */
	public void setSelectedColor(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A line two dp high unless the layout fixes the height.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (2 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getWidth() / tabNum;
		float left = slot * (currentNum + offset);
		float right = slot * (currentNum + 1 - offset);
		if (right <= left) {
			return;
		}
		paint.setShader(new LinearGradient(left, 0, right, 0, startColor, endColor,
				Shader.TileMode.CLAMP));
		canvas.drawRect(left, 0, right, getHeight(), paint);
	}
}
