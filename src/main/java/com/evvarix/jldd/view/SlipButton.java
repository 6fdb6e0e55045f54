package com.evvarix.jldd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off slide switch of the shopping settings (sale reminder). It looks and behaves like
 * {@link UISwitchButton}: setChecked sets the state and a tap toggles it, reporting to the
 * OnCheckedChangeListener.
 */
public class SlipButton extends UISwitchButton {

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
