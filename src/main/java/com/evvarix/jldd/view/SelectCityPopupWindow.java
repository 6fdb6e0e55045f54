package com.evvarix.jldd.view;

import android.app.Activity;
import android.view.View;

/**
 * 选择城市弹窗: a bottom popup with a CityPicker; the caller's listener reads the choice.
 */
public class SelectCityPopupWindow extends PickerPopupWindow {

	/**
	 * The popup's choice. "使用当前位置" means the city at the wheel's current position, which is
	 * CityPicker.cityitem.
	 */
	public static String citypopstr;

	public SelectCityPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, new CityPicker(context));
		citypopstr = "使用当前位置";
	}
}
