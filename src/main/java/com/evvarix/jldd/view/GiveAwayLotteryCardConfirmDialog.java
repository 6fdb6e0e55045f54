/*
 * Builds the confirmation step of giving a lottery card away in code: a rounded white panel
 * holding a fixed message, a thin divider and one text row that acts as the button. The button has
 * no label and no action until setPositiveBtn gives it both, so callers set it before showing the
 * dialog. Nothing here dismisses the dialog when the button is tapped, so the listener has to do
 * that.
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
 * 确认赠送: the second step of giving a lottery card away, a message with one button, which runs
 * the listener given to setPositiveBtn.
 */
public class GiveAwayLotteryCardConfirmDialog extends Dialog {

	/**
	 * Kept as a field so setPositiveBtn can fill in the label and click handler after the
	 * constructor has built the layout.
	 */
	private TextView positiveBtn;

	public GiveAwayLotteryCardConfirmDialog(Context context) {
		super(context, R.style.dialog);
		// Sizes in dp become pixels by multiplying by density; for example, 20 dp at density 2.0
		// gives pad = 40 px.
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);

		TextView message = new TextView(context);
		message.setText("确认赠送此彩票卡");
		message.setTextColor(0xFF333333);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		message.setGravity(Gravity.CENTER);
		message.setPadding(pad, (int) (28 * density), pad, (int) (28 * density));
		root.addView(message, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(0xFFDDDDDD);
		// The divider is one dp tall but never less than 1 px: at density 0.75, (int) density is
		// 0, and Math.max keeps the line visible.
		root.addView(line, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		positiveBtn = new TextView(context);
		positiveBtn.setTextColor(0xFFE53935);
		positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		positiveBtn.setGravity(Gravity.CENTER);
		root.addView(positiveBtn, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		setContentView(root);
		// The window takes 80% of the screen width, for example 864 px on a 1080 px screen, and
		// its height follows the content.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Each call replaces the label and the listener; with a null listener, tapping the row does
	 * nothing.
	 */
	public void setPositiveBtn(String text, View.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(listener);
	}
}
