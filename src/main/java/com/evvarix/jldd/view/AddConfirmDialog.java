/*
 * Builds a bottom dialog in code. It has a rounded white panel with a grey title and three choice
 * rows, each row preceded by a separator line. A second rounded panel below it holds the cancel
 * row. Every row and separator starts GONE. Each setter fills a row's text and click listener and
 * makes it visible, along with the separator above it when the row sits in the main panel. The
 * dialog therefore shows only the choices the caller has set.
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
 * Bottom dialog with a title and four stacked choices: positive, negative, the third ("Tenxun")
 * and cancel. Each choice stays hidden until its text and listener are set.
 */
public class AddConfirmDialog extends Dialog {

	private LinearLayout panel;
	private TextView positiveBtn;
	private TextView negativeBtn;
	private TextView tenxunBtn;
	private TextView cancelBtn;
	/**
	 * Display density, used to turn dp sizes into pixels. roundBg reads it, so it must be set
	 * before the first roundBg call in the constructor.
	 */
	private float density;

	public AddConfirmDialog(Context context, String title) {
		super(context, R.style.dialog);
		density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// At density 2.0 this is 20 px. It is used for the outer padding and for the gap above the
		// cancel panel.
		int pad = (int) (10 * density);
		root.setPadding(pad, pad, pad, pad);

		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(roundBg());
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF999999);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setGravity(Gravity.CENTER);
		panel.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		// Each main-panel call adds a separator and then a button. The panel's children are
		// therefore title, line, positive, line, negative, line, tenxun, and each button's index
		// minus one is its own separator.
		positiveBtn = addChoice(panel, context, true);
		negativeBtn = addChoice(panel, context, true);
		tenxunBtn = addChoice(panel, context, true);
		root.addView(panel, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout cancelPanel = new LinearLayout(context);
		cancelPanel.setBackgroundDrawable(roundBg());
		// No separator here, because cancelBtn is the only child of cancelPanel and setChoice does
		// not look for a line before it.
		cancelBtn = addChoice(cancelPanel, context, false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(cancelPanel, lp);

		setContentView(root);
		// Bottom gravity together with MATCH_PARENT width makes the dialog run across the full
		// screen width at the bottom.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private GradientDrawable roundBg() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * density);
		return bg;
	}

	private TextView addChoice(LinearLayout parent, Context context, boolean withLine) {
		if (withLine) {
			View line = new View(context);
			line.setBackgroundColor(0xFFDDDDDD);
			line.setVisibility(View.GONE);
			parent.addView(line, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
		}
		TextView btn = new TextView(context);
		btn.setTextColor(0xFF1E88E5);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btn.setGravity(Gravity.CENTER);
		btn.setVisibility(View.GONE);
		parent.addView(btn, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		return btn;
	}

	/**
	 * Relies on the child order built in the constructor. For positiveBtn at index 2, the line at
	 * index 1 is shown. Calling it again replaces the text and listener of a row that is already
	 * visible.
	 */
	private void setChoice(TextView btn, String text, View.OnClickListener listener) {
		btn.setText(text);
		btn.setOnClickListener(listener);
		btn.setVisibility(View.VISIBLE);
		int index = ((ViewGroup) btn.getParent()).indexOfChild(btn);
		if (btn != cancelBtn) {
			// the separator line above the choice
			panel.getChildAt(index - 1).setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveBtn(String text, View.OnClickListener listener) {
		setChoice(positiveBtn, text, listener);
	}

	public void setNegativeBtn(String text, View.OnClickListener listener) {
		setChoice(negativeBtn, text, listener);
	}

	public void setTenxunBtn(String text, View.OnClickListener listener) {
		setChoice(tenxunBtn, text, listener);
	}

	public void setCancelBtn(String text, View.OnClickListener listener) {
		setChoice(cancelBtn, text, listener);
	}
}
