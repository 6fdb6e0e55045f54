/*
 * Wraps the platform NumberPicker so it shows a list of strings: the picker's value is an index
 * into data, and getSelectedText maps it back to its text. Each value change goes to the
 * OnSelectListener as selecting and then endSelect, both with the same index and text.
 */
package com.evvarix.jldd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 滚轮选择器: a wheel of texts that reports the item it stops on.
 */
public class ScrollerNumberPicker extends NumberPicker {
	private ArrayList<String> data = new ArrayList<String>();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stops the picker's inner text field from taking focus, so the wheel is not edited by
		// keyboard.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (onSelectListener != null) {
					onSelectListener.selecting(newVal, data.get(newVal));
					onSelectListener.endSelect(newVal, data.get(newVal));
				}
			}
		});
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		// The displayed values are cleared first so the old array never has to cover the new range
		// while min and max change.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty list still gets a range of 0 to 0 with no displayed values, and getSelectedText
		// then returns "".
		setMaxValue(Math.max(0, data.size() - 1));
		setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[data.size()]));
	}

	public void setDefault(int index) {
		setValue(index);
	}

	public int getListSize() {
		return data.size();
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(getValue());
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
