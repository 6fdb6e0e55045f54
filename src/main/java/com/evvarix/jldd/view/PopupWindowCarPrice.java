/*
 * Builds and shows a right-side popup listing fixed price ranges, 200 dp wide and as tall as the
 * screen. creatPopupWindow makes a new PopupWindow on every call and stores it in popupWindow,
 * which the row listeners read when tapped. While the popup is open, bgView is shown behind it,
 * and the dismiss listener hides it again however the popup is closed. A tap on any row only
 * dismisses the popup.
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DensityUtil;

/**
 * 价格: a right-side popup listing the price ranges. bgView is shown behind it while it is open.
 * Tapping a range closes it.
 */
public class PopupWindowCarPrice {

	/**
	 * The rows appear in this order from top to bottom.
	 */
	private static final String[] PRICES = { "不限", "3万以下", "3-5万", "5-8万", "8-10万", "10-15万",
			"15-20万", "20-30万", "30万以上" };

	private Activity activity;
	private View bgView;
	private View rootView;
	/**
	 * Replaced on each creatPopupWindow call; the row listeners read it at tap time, so they close
	 * the most recent popup.
	 */
	private PopupWindow popupWindow;

	/**
	 * bgView may be null; rootView is then used as the anchor.
	 */
	public PopupWindowCarPrice(Activity activity, View bgView, View rootView) {
		this.activity = activity;
		this.bgView = bgView;
		this.rootView = rootView;
	}

	public void creatPopupWindow() {
		LinearLayout popupView = new LinearLayout(activity);
		popupView.setOrientation(LinearLayout.VERTICAL);
		popupView.setBackgroundColor(0xFFFFFFFF);
		int pad = DensityUtil.dip2px(activity, 16);
		int height = DensityUtil.dip2px(activity, 48);
		for (String price : PRICES) {
			TextView row = new TextView(activity);
			row.setText(price);
			row.setTextColor(0xFF333333);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, 0, pad, 0);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing fires the dismiss listener below, which hides bgView.
					popupWindow.dismiss();
				}
			});
			popupView.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
		// 200 dp wide and full height, like the brand popup.
		popupWindow = new PopupWindow(popupView, DensityUtil.dip2px(activity, 200),
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindowright);
		// Outside touches close the popup only because a background drawable is also set.
		popupWindow.setOutsideTouchable(true);
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Runs on every kind of close, whether by a row, an outside touch or the back key, so
		// bgView is always hidden when the popup goes away.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (bgView != null) {
					bgView.setVisibility(View.GONE);
				}
			}
		});
		// bgView is shown before the popup and also serves as its anchor; without it, rootView
		// only anchors the popup.
		if (bgView != null) {
			bgView.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(bgView, Gravity.RIGHT, 0, 0);
		} else {
			popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
		}
	}
}
