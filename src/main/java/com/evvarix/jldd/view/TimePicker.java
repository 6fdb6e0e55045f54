package com.evvarix.jldd.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 时间段选择器: four wheels, begin hour and minute, end hour and minute.
 */
public class TimePicker extends LinearLayout {

	/**
	 * The range the wheels show, as "[HH:MM-HH:MM]". Static, so it stays readable after the popup
	 * closes; it is set when a picker is built and after each finished selection.
	 */
	public static String timeitem;

	private ScrollerNumberPicker beginHour, beginMinute, endHour, endMinute;

	public TimePicker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		ArrayList<String> hours = numbers(24);
		ArrayList<String> minutes = numbers(60);
		beginHour = addWheel(context, hours, null);
		beginMinute = addWheel(context, minutes, ":");
		endHour = addWheel(context, hours, "-");
		endMinute = addWheel(context, minutes, ":");
		timeitem = getTimeItem();
	}

	private ArrayList<String> numbers(int count) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		return list;
	}

	private ScrollerNumberPicker addWheel(Context context, ArrayList<String> data, String separator) {
		if (separator != null) {
			TextView sep = new TextView(context);
			sep.setText(separator);
			addView(sep);
		}
		ScrollerNumberPicker wheel = new ScrollerNumberPicker(context, null);
		wheel.setData(data);
		wheel.setDefault(0);
		wheel.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				timeitem = getTimeItem();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private String getTimeItem() {
		return "[" + beginHour.getSelectedText() + ":" + beginMinute.getSelectedText() + "-"
				+ endHour.getSelectedText() + ":" + endMinute.getSelectedText() + "]";
	}
}
