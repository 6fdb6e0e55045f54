package com.evvarix.jldd.view;

import android.app.Activity;
import android.view.View;

/**
 * 免打扰时段弹窗: a bottom popup with a TimePicker; the caller's listener reads the choice from
 * the picker.
 */
public class SelectTimePopupWindow extends PickerPopupWindow {

	public SelectTimePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, new TimePicker(context));
	}
}
