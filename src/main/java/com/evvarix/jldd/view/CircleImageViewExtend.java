/*
 * Draws the ImageView's usual content clipped to the largest circle centred in the view, then
 * strokes a 2 dp ring over the circle's edge. setBorderColor changes the ring colour and redraws.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to a circle, with a thin ring in the border colour around
 * it.
 */
public class CircleImageViewExtend extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final float borderWidth;

	public CircleImageViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderWidth = 2 * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(0xFFC1C1C1);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Uses the shorter side, so a 100 by 60 view gets a radius of 30. A view not yet laid out
		// has a radius of 0 and draws nothing.
		float radius = Math.min(cx, cy);
		if (radius <= 0) {
			return;
		}
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		// A stroke is centred on its path, so pulling the radius in by half the width keeps the
		// whole ring inside the clipped circle.
		canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
	}
}
