package com.evvarix.jldd.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市选择器: a wheel of the cities of Jilin province.
 */
public class CityPicker extends LinearLayout {

	/**
	 * The city the wheel shows. Static, so it stays readable after the popup closes; it is set
	 * when a picker is built and after each finished selection.
	 */
	public static String cityitem;

	private static final String[] CITIES = { "长春市", "吉林市", "四平市", "辽源市", "通化市", "白山市",
			"松原市", "白城市", "延边朝鲜族自治州" };

	public CityPicker(Context context) {
		super(context);
		final ScrollerNumberPicker cityPicker = new ScrollerNumberPicker(context, null);
		cityPicker.setData(new ArrayList<String>(Arrays.asList(CITIES)));
		cityPicker.setDefault(0);
		addView(cityPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		cityitem = cityPicker.getSelectedText();
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				cityitem = text;
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
}
