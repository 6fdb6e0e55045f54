/*
 * A single shared captcha generator. createBitmap picks four random characters, stores them as the
 * current code, and draws them with random colour, offset and tilt on a grey 90 by 36 dp bitmap,
 * then adds four random lines. Each call replaces the stored code, so input must be checked
 * against getCode before a new bitmap is drawn.
 */
package com.evvarix.jldd.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha. createBitmap draws a new random four-character code with noise lines; getCode
 * returns the code of the latest bitmap (empty before the first one).
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 4;

	private static Code instance;

	private final Random random = new Random();
	private String code = "";

	private Code() {
	}

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		// Uses the system density, so no Context is needed. At density 2 the bitmap is 180 by 72
		// px.
		float density = Resources.getSystem().getDisplayMetrics().density;
		int width = (int) (90 * density);
		int height = (int) (36 * density);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFFEEEEEE);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.7f);
		paint.setFakeBoldText(true);
		// Splits the width into five slots for four characters. At 180 px the step is 36, and
		// character i sits at 36i + 18 plus up to 18 px of jitter.
		int step = width / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			float x = step * i + step / 2f + random.nextInt(step / 2 + 1);
			// The baseline falls between 70% and about 90% of the height.
			float y = height * 0.7f + random.nextInt((int) (height * 0.2f) + 1);
			canvas.save();
			// Tilts each character by -15 to +15 degrees around its own anchor point.
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(density);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, so text and lines are darker than the 0xEE background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
