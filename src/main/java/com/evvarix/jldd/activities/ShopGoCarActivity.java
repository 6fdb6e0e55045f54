/*
 * Shows the goshopalert_dialog layout and finishes on any touch event the activity receives,
 * consuming that event.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.MotionEvent;

import com.evvarix.jldd.R;

public class ShopGoCarActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goshopalert_dialog);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
