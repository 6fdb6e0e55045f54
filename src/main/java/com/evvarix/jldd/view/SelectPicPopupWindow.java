/*
 * Builds a bottom menu in code with three full-width 48 dp text buttons on a grey background, so
 * the margins between them show as grey gaps. The two photo buttons carry the ids the caller's
 * listener checks, while cancel has its own listener that only dismisses.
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
 * 更换头像弹窗: a bottom popup with "拍照" (btn_take_photo) and "从相册选择" (btn_pick_photo), which
 * go to the caller's listener, and "取消", which only closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LinearLayout menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.VERTICAL);
		menuView.setBackgroundColor(0xFFF2F2F2);
		// All three buttons share this height, converted from dp to pixels.
		int height = DensityUtil.dip2px(context, 48);
		TextView takePhoto = makeButton(context, "拍照", R.id.btn_take_photo, itemsOnClick);
		menuView.addView(takePhoto, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		TextView pickPhoto = makeButton(context, "从相册选择", R.id.btn_pick_photo, itemsOnClick);
		LinearLayout.LayoutParams pickParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		// A 1 px gap lets the grey menu background show as a divider between the two photo
		// buttons.
		pickParams.topMargin = 1;
		menuView.addView(pickPhoto, pickParams);
		// Cancel gets its own listener, so the caller's listener never receives btn_cancel.
		TextView cancel = makeButton(context, "取消", R.id.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		// An 8 dp gap sets cancel apart from the two photo buttons.
		cancelParams.topMargin = DensityUtil.dip2px(context, 8);
		menuView.addView(cancel, cancelParams);

		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, so the back key closes it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private TextView makeButton(Activity context, String text, int id, View.OnClickListener listener) {
		TextView button = new TextView(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(0xFF333333);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		// The white button background over the grey menu is what turns the margins into visible
		// lines.
		button.setBackgroundColor(0xFFFFFFFF);
		button.setOnClickListener(listener);
		return button;
	}
}
