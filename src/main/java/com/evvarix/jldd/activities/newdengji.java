/*
 * Fills two rows at startup with ten generated labels each: levels LV 1 to LV 10 in one row and
 * day counts 1天 to 10天 in the other. Each row is cleared and refilled with new TextViews that
 * reuse the layout params of a template view from the layout.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.view.SystemBarTintManager;

public class newdengji extends BaseActivity {

	private LinearLayout dengji_lin,dengji_lin1;
	private TextView dengji_num,dengji_num1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdengji);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);//通知栏所需颜色
		
		dengjiinit();
		
		dengjiinit1();
		
	}
	
	private void dengjiinit(){
		dengji_lin=(LinearLayout) findViewById(R.id.dengji_lin);
		dengji_num=(TextView) findViewById(R.id.dengji_num);
		// The params are read from the template before the row is cleared. Every generated label
		// shares this one params object.
		LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) dengji_num.getLayoutParams();
		dengji_lin.removeAllViews();
		// i runs from 1 to 10 inclusive, producing ten labels.
		for (int i = 1; i < 11; i++) {
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(tvParams);
			mTextView.setText("LV "+i);
			mTextView.setTextColor(getResources().getColor(R.color.white));
			// A plain setTextSize value is in sp, so the labels scale with the user's font
			// setting.
			mTextView.setTextSize(14);
			mTextView.setGravity(Gravity.CENTER);
			dengji_lin.addView(mTextView);
		}
	}
	
	private void dengjiinit1(){
		dengji_lin1=(LinearLayout) findViewById(R.id.dengji_lin1);
		dengji_num1=(TextView) findViewById(R.id.dengji_num1);
		// Same steps as dengjiinit, using the second row and its own template.
		LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) dengji_num1.getLayoutParams();
		dengji_lin1.removeAllViews();
		for (int i = 1; i < 11; i++) {
			TextView mTextView = new TextView(this);
			mTextView.setLayoutParams(tvParams);
			// The day labels use the same 1 to 10 range, so both rows hold ten entries.
			mTextView.setText(i+"天");
			mTextView.setTextColor(getResources().getColor(R.color.white));
			mTextView.setTextSize(14);
			mTextView.setGravity(Gravity.CENTER);
			dengji_lin1.addView(mTextView);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// As in the login screen, the flag is ORed in when on is true and cleared otherwise; this
		// is only called after the KitKat check.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
