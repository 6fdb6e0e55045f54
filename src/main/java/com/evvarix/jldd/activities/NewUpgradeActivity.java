/*
 * Shows a fixed new-version information screen whose theme and picture follow the night-mode flag.
 * The title is blank, the second title button is hidden and the back area finishes the activity.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.view.SystemBarTintManager;

/**
 * 新版本信息更新
 *
 */
public class NewUpgradeActivity extends BaseActivity {
	
	private ImageView img_gra;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// mySharedPreferences and isNight are not declared here, so they are fields inherited from
	// BaseActivity.
	mySharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
    isNight = mySharedPreferences.getBoolean("isNight", false);
    // The theme must be set before setContentView so the inflated layout picks it up.
    if (isNight) {
        // 夜间模式
        setTheme(R.style.NightMode);
    } else {
        setTheme(R.style.LightMode);
    }
	setContentView(R.layout.newupgradelayout);
	initview();
	setNeedBackGesture(true);
	// The translucent status flag exists only from API 19.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		  setTranslucentStatus(true);
		 }
	SystemBarTintManager tintManager = new SystemBarTintManager(this);
	tintManager.setStatusBarTintEnabled(true);
	tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	 private void setTranslucentStatus(boolean on) {
	  Window win = getWindow();
	  WindowManager.LayoutParams winParams = win.getAttributes();
	  final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	  // Only the translucent bit is toggled; all other window flags are kept.
	  if (on) {
	   winParams.flags |= bits;
	  } else {
	   winParams.flags &= ~bits;
	  }
	  win.setAttributes(winParams);
	 }
	private void initview() {
		//设置标题
		TextView titleTxtv = (TextView) findViewById(R.id.title_name);
		titleTxtv.setText("");
		LinearLayout reg_dianbut = (LinearLayout) findViewById(R.id.title_btn1_lay);
		reg_dianbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() returns to whatever screen opened this one.
				finish();
			}
		});
		Button btn2 = (Button) findViewById(R.id.title_btn2);
		// GONE also removes the button's space from the title bar.
		btn2.setVisibility(View.GONE);
		img_gra = (ImageView) findViewById(R.id.img_gra);
		// Depends on isNight having been read in onCreate before initview runs, so the picture
		// matches the theme.
		if(isNight){
			img_gra.setBackgroundResource(R.drawable.img_upgrade_night);
		}else{
			img_gra.setBackgroundResource(R.drawable.img_upgrade);
		}
	}
}
