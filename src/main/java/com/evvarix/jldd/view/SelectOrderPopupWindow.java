package com.evvarix.jldd.view;

import android.app.Activity;
import android.view.View;

/**
 * 取消订单原因弹窗: a bottom popup with an OrderPicker; the caller's listener reads the choice
 * from the picker.
 */
public class SelectOrderPopupWindow extends PickerPopupWindow {

	public SelectOrderPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, orderPicker(context));
	}

	/** Built in code, not inflated, so the picker's inflate-finish step that adds its wheel runs here. */
	private static OrderPicker orderPicker(Activity context) {
		OrderPicker orderPicker = new OrderPicker(context);
		orderPicker.onFinishInflate();
		return orderPicker;
	}
}
