/*
 * Shows the payment-success screen with a title bar, a back button and a link to the user's
 * orders, then tints the status bar. The public static flags mEva and isSuccess outlive this
 * screen: onCreate sets mEva, and the orders link sets isSuccess only on one checkout path.
 * onResume recolors the root layout from the stored night-mode setting each time the screen comes
 * back.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;

/**
 * 订单购买成功
 *
 */
public class ShopOrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView checkMyorders;
    private RelativeLayout fuyout;

    /**
     * Set to true in onCreate, and nothing in this class clears it.
     */
    public static boolean mEva = false;
    /**
     * Starts false and is set true only by the orders link, when the pay-screen flag is set and
     * ShopConfirmpayActivity.gotypes equals "22".
     */
    public static boolean isSuccess=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        mEva = true;
        // initview must run before initListener, because initListener attaches a listener to
        // checkMyorders, which initview looks up.
        initview();
        initListener();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Unlike the translucent flag above, the tint manager is set up on every API level.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a night-mode change made on another screen
        // shows when the user returns.
        boolean isNight = SharedPreTools.readIsBoolean("nightAndDay", "nightDay");
        if (isNight) {
            fuyout.setBackgroundColor(0xff181a1d);
        } else {
            fuyout.setBackgroundColor(0xffeeeeee);
        }
    }

    private void initview() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("支付成功");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        Button fbBtn = (Button) findViewById(R.id.title_btn2);
        fbBtn.setVisibility(View.GONE);
        checkMyorders = (TextView) findViewById(R.id.tt_check_orders);
        fuyout = (RelativeLayout) findViewById(R.id.fuyout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tt_check_orders:
                // When the pay-screen flag is set, this screen only closes and reveals the screen
                // below it; otherwise the order list (ShoppingActivity) is opened.
                if(ShopOrderPayActivity.shoppaylayout){
                    finish();
                    // finish() only schedules the close, so this check still runs on the same
                    // click.
                    if(ShopConfirmpayActivity.gotypes.equals("22")){
                        isSuccess=true;
                    }
                }else {
                    JlddUtil.startActivity(this, ShoppingActivity.class,true);
                }
                break;
        }
    }

    // 返回键监听
    protected View.OnClickListener getOnBackClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
    }

    private void initListener() {
        checkMyorders.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
