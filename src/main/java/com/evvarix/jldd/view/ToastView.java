package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts shown in the middle of the screen: an icon above a line of text on a dark rounded
 * panel, or plain text.
 */
public class ToastView extends Toast {

	private ToastView(Context context) {
		super(context);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG or a time in ms; more than two
	 *                 seconds shows it long, anything else short.
	 */
	public static ToastView makeImgAndTextToast(Context context, Drawable img, String text,
			int duration) {
		ToastView toast = new ToastView(context);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		panel.setBackgroundDrawable(bg);

		ImageView icon = new ImageView(context);
		icon.setImageDrawable(img);
		panel.addView(icon);

		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(0xFFFFFFFF);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setPadding(0, (int) (8 * density), 0, 0);
		panel.addView(tv);

		toast.setView(panel);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(toLength(duration));
		return toast;
	}

	public static Toast makeTextToast(Context context, String text, int duration) {
		return Toast.makeText(context, text, toLength(duration));
	}

	private static int toLength(int duration) {
		return duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
	}
}
