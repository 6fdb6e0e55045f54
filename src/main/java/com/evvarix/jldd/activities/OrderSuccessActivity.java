/*
 * Shows the payment-success screen: it sets the layout, passes itself to MyApplication's
 * addpageinfoActivity, sets the title, hides the right title button and wires the clickable "check
 * orders" text to open CardBagActivity. Both back paths, the title back area and the system back
 * key, call mypageinfoexit on the same application instance. On API 19 and later the status bar is
 * made translucent, and on every level it is then tinted with statusbar_bg through
 * SystemBarTintManager.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.SystemBarTintManager;

/**
 * 订单支付成功界面
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener{
	
	//查看订单
	private TextView checkMyorders;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_success);
		MyApplication.getInstance().addpageinfoActivity(this);
		// initview must run before initListener, because initListener reads checkMyorders, which
		// is only assigned in initview; the other order throws NullPointerException.
		initview();
		initListener();
		initData();
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, matching @TargetApi(Build.VERSION_CODES.KITKAT) on
		// setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			setTranslucentStatus(true);
		
		// The tint manager is created and enabled on every API level; only the translucent flag is
		// gated on KitKat.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 自定义颜色
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing sets only the translucent-status bit and keeps every other window flag as it
			// was.
			winParams.flags |= bits;
		} else {
			// AND with the complement clears just that one bit.
			winParams.flags &= ~bits;
		}
		// Changes to the params take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}
	
	private void initview() {
		// 设置标题
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("支付成功");

		// 返回键
		LinearLayout clickButton = (LinearLayout) findViewById(R.id.title_btn1_lay);
		// Unlike the system back key, this listener does not call super.onBackPressed first; it
		// only calls mypageinfoexit.
		clickButton.setOnClickListener(getOnBackClickListener());
		// 隐藏右侧
		Button backButton = (Button) findViewById(R.id.title_btn2);
		backButton.setVisibility(View.GONE);
		
		checkMyorders = (TextView) findViewById(R.id.tt_check_orders);
	}

	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}

	private void initListener() {
		checkMyorders.setOnClickListener(this);
	}

	private void initData() {

	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the application instance's mypageinfoexit.
		super.onBackPressed();
		MyApplication.getInstance().mypageinfoexit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tt_check_orders:
				// Passes true as JlddUtil.startActivity's third argument.
				JlddUtil.startActivity(this, CardBagActivity.class, true);
				break;

			default:
				break;
		}
	}

	
}
