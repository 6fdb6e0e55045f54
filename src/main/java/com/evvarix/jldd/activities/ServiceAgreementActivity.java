/*
 * Shows the service agreement page under a title bar whose back area calls mypageinfoexit on
 * MyApplication. onCreate adds this activity to the application, chooses the night or light theme
 * from the saved flag, inflates the layout, enables the back gesture from BaseActivity, and binds
 * the title views. It then turns on a translucent status bar with a tint.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.evvarix.jldd.view.SystemBarTintManager;

public class ServiceAgreementActivity extends BaseActivity
{
    private Button reg_dianbut = null;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The back listener calls mypageinfoexit on the same MyApplication instance that this
        // activity is added to here.
        MyApplication.getInstance().addpageinfoActivity(this);
        nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        // The theme must be set before setContentView; when no flag has been saved, the light
        // theme is used.
        if (isNight)
        {
            setTheme(R.style.NightMode);
        }
        else
        {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_serviceagreement);

        // 是否需要侧滑返回功能
        setNeedBackGesture(true);
        initView();

        // The translucent flag only exists from KitKat on; unlike ServiceActivity, this screen
        // does not pad its layout by the status bar inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg); // 设置上方状态栏的颜色

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView()
    {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("服务协议");

        reg_dianbut = (Button) findViewById(R.id.title_btn2);
        // Hides the title bar's second button, so the back area is the only active control.
        reg_dianbut.setVisibility(View.GONE);

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
    }

    /**
     * Protected so that a subclass can supply a different back action; each call returns a new
     * listener.
     */
    protected View.OnClickListener getOnBackClickListener()
    {
        return new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MyApplication.getInstance().mypageinfoexit();
            }
        };
    }
}
