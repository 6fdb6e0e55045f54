package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Celebration layer: coloured flakes fall from the top, swaying a little, and start again at the
 * top when they leave the bottom. It redraws itself for as long as it is on screen.
 */
public class FlakeView extends View {

	private static final int[] COLORS = { 0xFFFFC107, 0xFFFF9800, 0xFFF44336, 0xFFFFEB3B };

	private final List<Flake> flakes = new ArrayList<Flake>();
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private long lastTime;

	private static class Flake {
		float x, y, radius, speed, sway, phase;
		int color;
	}

	public FlakeView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	/** Adds count flakes above the top edge at random places across the width. */
	public void addFlakes(int count) {
		for (int i = 0; i < count; i++) {
			Flake flake = new Flake();
			flake.radius = (4 + random.nextInt(8)) * density;
			flake.speed = (60 + random.nextInt(120)) * density; // px per second
			flake.sway = (10 + random.nextInt(20)) * density;
			flake.phase = random.nextFloat() * 6.28f;
			flake.color = COLORS[random.nextInt(COLORS.length)];
			flake.x = -1; // placed once the width is known
			flake.y = -flake.radius - random.nextInt(200) * density;
			flakes.add(flake);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (flakes.isEmpty() || width == 0 || height == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float seconds = lastTime == 0 ? 0 : Math.min(now - lastTime, 100) / 1000f;
		lastTime = now;
		for (Flake flake : flakes) {
			if (flake.x < 0) {
				flake.x = random.nextFloat() * width;
			}
			flake.y += flake.speed * seconds;
			flake.phase += seconds * 2;
			if (flake.y - flake.radius > height) {
				flake.y = -flake.radius;
				flake.x = random.nextFloat() * width;
			}
			paint.setColor(flake.color);
			canvas.drawCircle(flake.x + (float) Math.sin(flake.phase) * flake.sway, flake.y,
					flake.radius, paint);
		}
		postInvalidateOnAnimation();
	}
}
