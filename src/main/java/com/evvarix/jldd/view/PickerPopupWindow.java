/*
 * Shows a bottom popup that stacks a two-button bar over a picker view supplied by the caller.
 * "取消" dismisses the popup. "确定" runs the caller's itemsOnClick, which reads the choice from the
 * picker; nothing here dismisses the popup after confirming, so that listener does it.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DensityUtil;

/**
 * 底部选择弹窗: a picker under a bar of "取消" (closes) and "确定" (btn_determine, goes to the
 * caller's listener, which reads the choice from the picker).
 */
public class PickerPopupWindow extends PopupWindow {

	/**
	 * picker becomes a child of the popup's layout, and Android refuses to add a view that already
	 * has a parent, so it must be free when passed in.
	 */
	public PickerPopupWindow(Activity context, View.OnClickListener itemsOnClick, View picker) {
		super(context);
		LinearLayout menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.VERTICAL);
		menuView.setBackgroundColor(0xFFFFFFFF);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xFFF2F2F2);
		// Both the bar and its buttons are 44 dp tall, converted to pixels through DensityUtil.
		int height = DensityUtil.dip2px(context, 44);
		// With zero width and weight 1, the two buttons split the bar in equal halves.
		bar.addView(makeButton(context, "取消", R.id.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}), new LinearLayout.LayoutParams(0, height, 1));
		// The ids let a listener shared by several views tell the confirm button apart through
		// v.getId().
		bar.addView(makeButton(context, "确定", R.id.btn_determine, itemsOnClick),
				new LinearLayout.LayoutParams(0, height, 1));
		menuView.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		menuView.addView(picker, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A focusable popup takes focus from the activity, so the picker can get input and the
		// back key reaches the popup.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Builds one bar button with its id, label and listener; the two calls differ only in those
	 * three values.
	 */
	private TextView makeButton(Activity context, String text, int id, View.OnClickListener listener) {
		TextView button = new TextView(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(0xFF333333);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		return button;
	}
}
