/*
 * Shows a bottom action popup with a red "删除" button and a "取消" button below it, separated by a
 * small gap. creatPopupWindow builds the popup and shows it at the bottom of the activity's
 * window. "删除" closes the popup and then calls the DeleteListener set through setDeletetListener,
 * and "取消" only closes it.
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
 * 删除弹窗: a bottom popup with "删除", which closes it and calls the DeleteListener, and "取消",
 * which only closes it.
 */
public class PopupWindowDelete {

	private Activity activity;
	private PopupWindow popupWindow;

	public PopupWindowDelete(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 回调接口
	 */
	public interface DeleteListener {
		public void delete();
	}

	/**
	 * May be null; a tap on "删除" then only closes the popup.
	 */
	DeleteListener listener;

	public void setDeletetListener(DeleteListener listener) {
		this.listener = listener;
	}

	public void creatPopupWindow() {
		// If the popup is still open, a second call does nothing, so taps cannot stack two popups.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		LinearLayout popupView = new LinearLayout(activity);
		popupView.setOrientation(LinearLayout.VERTICAL);
		popupView.setBackgroundColor(0xFFF2F2F2);
		int height = DensityUtil.dip2px(activity, 48);
		TextView delete = makeButton("删除", 0xFFE53935);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the callback runs, so it is already gone when
				// delete() acts.
				popupWindow.dismiss();
				if (listener != null) {
					listener.delete();
				}
			}
		});
		popupView.addView(delete, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		TextView cancel = makeButton("取消", 0xFF333333);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		// The 8 dp margin lets the grey panel background show as a strip between the two white
		// buttons.
		cancelParams.topMargin = DensityUtil.dip2px(activity, 8);
		popupView.addView(cancel, cancelParams);

		// The popup is focusable, which lets it take key events such as back.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The popup is anchored to the decor view, so it sits at the bottom of the whole window
		// whatever view triggered it.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Each button has an opaque white background, so the grey panel shows only in the gap between
	 * them.
	 */
	private TextView makeButton(String text, int color) {
		TextView button = new TextView(activity);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(0xFFFFFFFF);
		return button;
	}
}
