/*
 * Draws a thin horizontal progress bar as a custom view, holding progress as a whole number from 0
 * to 100. setProgress and incrementProgressBy change the value and request a redraw. onMeasure
 * makes the view as tall as the label text, and onDraw splits the padded width at the progress
 * point, places the "n%" label there and draws the reached and unreached segments on either side
 * of it.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar out of 100: the reached part in colour, the rest in grey, and the
 * percentage written at the boundary unless the text is made invisible.
 */
public class NumberProgressBar extends View {

	public enum ProgressTextVisibility {
		Visible, Invisible
	}

	/**
	 * Progress is a percentage; onDraw divides by this to turn it into a fraction of the width.
	 */
	private static final int MAX = 100;

	private int progress;
	private boolean textVisible = true;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		reachedPaint.setColor(0xFFFF3D00);
		unreachedPaint.setColor(0xFFCCCCCC);
		textPaint.setColor(0xFFFF3D00);
		textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		// Values outside 0–100 are ignored rather than clamped: setProgress(120) leaves the bar as
		// it was.
		if (progress >= 0 && progress <= MAX) {
			this.progress = progress;
			invalidate();
		}
	}

	public void incrementProgressBy(int by) {
		// Zero and negative steps are ignored. The sum is capped, so 95 plus 10 gives 100 instead
		// of being rejected by setProgress.
		if (by > 0) {
			setProgress(Math.min(MAX, progress + by));
		}
	}

	public void setProgressTextVisibility(ProgressTextVisibility visibility) {
		textVisible = visibility == ProgressTextVisibility.Visible;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content height is the text height, or 2 dp if that is larger, which is the thickness
		// of the reached bar. Vertical padding is added before resolving against the parent's
		// spec.
		int wanted = (int) Math.max(textPaint.descent() - textPaint.ascent(), 2 * density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float centerY = getHeight() / 2f;
		float barHalf = 1 * density;
		// The reached part ends at the progress fraction of the width; with left 0, width 300 and
		// progress 40, it ends at 120.
		float reachedEnd = left + width * progress / MAX;
		float unreachedStart = reachedEnd;
		if (textVisible) {
			String text = progress + "%";
			float textWidth = textPaint.measureText(text);
			float gap = 3 * density;
			// The label starts one gap after the reached end, but is pulled back so it never runs
			// past the right edge. At 100%, the label ends flush with the right edge.
			float textStart = Math.min(reachedEnd + gap, left + width - textWidth);
			// The reached bar stops one gap before the label, but never before left, so at 0% it
			// has no length.
			reachedEnd = Math.max(left, textStart - gap);
			canvas.drawText(text, textStart,
					centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
			// The grey part resumes one gap after the label; near 100% this can pass the right
			// edge, and the check below then skips it.
			unreachedStart = textStart + textWidth + gap;
		}
		// A segment is drawn only when it has positive length.
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, reachedPaint);
		}
		if (unreachedStart < left + width) {
			// The unreached bar is three quarters as thick as the reached one: 1.5 dp against 2 dp
			// in total.
			canvas.drawRect(unreachedStart, centerY - barHalf * 0.75f, left + width,
					centerY + barHalf * 0.75f, unreachedPaint);
		}
	}
}
