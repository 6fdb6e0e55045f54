package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round knob: green with the knob on the right
 * when checked, grey with the knob on the left when not. A tap toggles it and reports the new
 * state to the OnCheckedChangeListener.
 */
public class UISwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final float density;

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = Math.min(getHeight(), getWidth() / 1.6f);
		float width = height * 1.6f;
		float left = (getWidth() - width) / 2;
		float top = (getHeight() - height) / 2;
		float radius = height / 2;
		track.set(left, top, left + width, top + height);
		paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFD5D5D5);
		canvas.drawRoundRect(track, radius, radius, paint);
		float inset = 2 * density;
		float knobX = isChecked() ? left + width - radius : left + radius;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(knobX, top + radius, radius - inset, paint);
	}
}
