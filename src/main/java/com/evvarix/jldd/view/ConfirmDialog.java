/*
 * Builds a rounded white card in code, sized to 80% of the screen width. It holds a message, a
 * one-pixel rule, and a row with the negative button, a vertical divider and the positive button.
 * Both buttons start with resource-string labels and a listener that only dismisses. The setters
 * replace the label, and replace the listener only when one is given. A replacement listener does
 * not dismiss the dialog unless it calls dismiss itself. hideCanclBtn hides the negative button
 * and the divider so the positive button fills the row.
 */
package com.evvarix.jldd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * Centred message dialog with a negative (left) and a positive (right) button. Each button runs
 * the listener given for it; a button without a listener only dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

	private TextView negativeBtn;
	private TextView positiveBtn;
	private View btnDivider;

	public ConfirmDialog(Context context, String msg) {
		super(context, R.style.dialog);
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);

		TextView message = new TextView(context);
		message.setText(msg);
		message.setTextColor(0xFF333333);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		message.setGravity(Gravity.CENTER);
		int pad = (int) (20 * density);
		// 20 dp of padding at the sides and 28 dp above and below the message.
		message.setPadding(pad, (int) (28 * density), pad, (int) (28 * density));
		root.addView(message, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(0xFFDDDDDD);
		root.addView(line, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		negativeBtn = makeButton(context, context.getString(R.string.dialog_back), 0xFF666666);
		positiveBtn = makeButton(context, context.getString(R.string.dialog_sure), 0xFFE53935);
		btnDivider = new View(context);
		btnDivider.setBackgroundColor(0xFFDDDDDD);
		int btnHeight = (int) (48 * density);
		// Width 0 with weight 1 on both buttons splits whatever the divider leaves equally. If the
		// negative button is GONE, its share goes to the positive button.
		buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		buttons.addView(btnDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density),
				ViewGroup.LayoutParams.MATCH_PARENT));
		buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		// For example, a 1080 px wide screen gives an 864 px dialog.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView makeButton(Context context, String text, int color) {
		TextView btn = new TextView(context);
		btn.setText(text);
		btn.setTextColor(color);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return btn;
	}

	public void setPositiveBtn(String text, View.OnClickListener listener) {
		positiveBtn.setText(text);
		// A null listener keeps the default dismiss-only listener, so setPositiveBtn(text, null)
		// only relabels the button.
		if (listener != null)
			positiveBtn.setOnClickListener(listener);
	}

	public void setNegativeBtn(String text, View.OnClickListener listener) {
		negativeBtn.setText(text);
		if (listener != null)
			negativeBtn.setOnClickListener(listener);
	}

	/**
	 * Hides the negative button, so only the positive one is left (a forced update).
	 */
	public void hideCanclBtn() {
		// The divider is hidden too; otherwise a lone line would remain at the left edge of the
		// positive button.
		negativeBtn.setVisibility(View.GONE);
		btnDivider.setVisibility(View.GONE);
	}
}
