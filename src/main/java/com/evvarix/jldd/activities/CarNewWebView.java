/*
 * Renders an HTML string passed in the "url" extra inside a WebView with JavaScript and DOM
 * storage enabled and a transparent background, under a "参数配置" title. The night or light theme is
 * read through SharedPreTools before the layout is set. Tapping the title's right control reloads
 * the same HTML.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;

public class CarNewWebView extends BaseActivity {
    private String url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            this.setTheme(R.style.NightMode);
        } else {
            this.setTheme(R.style.LightMode);
        }
        setContentView(R.layout.item_car_discount_msg_newwebview);
        // The extra is read before initView because initView loads it immediately, and its reload
        // listener reads the same field.
        url = getIntent().getStringExtra("url");
        initView();

        setNeedBackGesture(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag is only requested on KitKat or later, where it exists.
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);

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

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("参数配置");

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        // Declared final so the reload listener can capture it.
        final WebView myWebView = (WebView) findViewById(R.id.webview);
        ImageView title_btn2 = (ImageView)findViewById(R.id.title_btn2);
        title_btn2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reloading redraws the stored string rather than refreshing a network page, since
                // the content was loaded as data with no base URL.
                myWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }});
        myWebView.requestFocus();
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存
        myWebView.getSettings().setDomStorageEnabled(true); // 设置适应Html5的一些方法
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A transparent background lets the themed window show through behind the page.
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        // url 中携带的是 HTML 内容，而不是地址
        myWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    protected View.OnClickListener getOnBackClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

}
