package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: the letters A to Z from top to bottom. Touching or sliding over a letter reports it
 * once through the OnItemClickListener; the bar is shaded while it is touched. Subclasses report
 * the letters their own way through onPress, onLetter and onRelease.
 */
public class BladeView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mOnItemClickListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
			float y = cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onPress();
			// fall through: the letter under the finger is reported at once
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose) {
				mChoose = index;
				onLetter(LETTERS[index]);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			onRelease();
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/** The finger touches the bar: it is shaded. */
	protected void onPress() {
		setBackgroundColor(0x22000000);
	}

	/** The finger reached another letter. */
	protected void onLetter(String letter) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(letter);
		}
	}

	/** The finger left the bar. */
	protected void onRelease() {
		setBackgroundColor(0x00000000);
	}
}
