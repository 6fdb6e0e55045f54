/*
 * Shows an HTML snippet passed in the "adcontent" intent extra inside a WebView. The snippet is
 * wrapped in a viewport tag and a stylesheet whose day or night colours and one of three font
 * sizes come from stored preferences. onCreate sets the theme, rebuilds the shared list of full
 * image URLs and calls initView, which sets up the WebView and then loads the markup through
 * webviewShow. When the page finishes, a script makes each img tag call openImage through the
 * "imagelistner" bridge. openImage opens the image viewer at the index whose URL matches the
 * clicked src.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部链接界面
 */
public class KPNewsADActivity extends BaseActivity {
    private WebView mWebView;
    private KPNewsADActivity activity;

    private ImageView back, more;
    private RelativeLayout reload;
    private ProgressBar loading;
    private TextView diandianLoadTv;
    private ImageView diandian_image;
    private ImageView diandian_reload;
    /**
     * Static, so all instances share it. It is cleared and refilled only when newsinfo_img is
     * non-empty; otherwise the previous contents stay and openImage still matches against them.
     */
    public static List<String> imageUrlList = new ArrayList<String>();
    /**
     * Index of the image matched by the last openImage call, or -1 when nothing matched.
     */
    private int webimgnum = -1;
    private String mcontent;
    private int startId = 0;
    private SharedPreferences nightSharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView so the layout inflates with the night or
        // light style.
        isNightAndLightMode();

        setContentView(R.layout.activity_newsad);
        this.activity = this;
        // webviewShow calls contains on this value, so the extra is expected to be present.
        mcontent = getIntent().getStringExtra("adcontent");
        if(MyApplication.newsinfo_img != null && MyApplication.newsinfo_img.size() != 0) {
            imageUrlList.clear();
            for (int i = 0; i < MyApplication.newsinfo_img.size(); i++) {
                // Each entry is the base URL plus the relative path. A click only opens the viewer
                // if the page reports exactly this string as the img src.
                imageUrlList.add(URLConstant.NEW_IMAGE_BASE_URL+ MyApplication.newsinfo_img.get(i).getInfo_img_url());
            }
        }
        // 1 means back simply finishes; any other value, including the default 0, goes back to
        // MainActivity first.
        startId = getIntent().getIntExtra("startId", 0);
        setNeedBackGesture(true);
        setTranslucentStatus();
        initView();

    }

    /**
     * WebView calls the annotated methods from page script on a background thread, not the UI
     * thread.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Reset on every call. The loop does not break, so with duplicates the last match
            // wins; for example, list [a, b, a] and a click on a gives index 2.
            webimgnum = -1;
            for (int i = 0; i < imageUrlList.size(); i++) {
                if(img.equals(imageUrlList.get(i))){
                    webimgnum = i;
                }
            }
            // Clicks on images that are not in the list are ignored.
            if(webimgnum != -1){
                Intent intent = new Intent();
                intent.setClass(activity, KPImageADWebViewShowActivity.class);
                Bundle data = new Bundle();
                data.putString("ImageUrl", img);
                data.putInt("tag", webimgnum);
                intent.putExtra("data", data);
                activity.startActivity(intent);
            }
        }

        @android.webkit.JavascriptInterface
        public void getReachabilityState() {
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.web_back);
        more = (ImageView) findViewById(R.id.web_more);
        more.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reload = (RelativeLayout) findViewById(R.id.reload);
        // The loading overlay stays up until onPageFinished hides it.
        reload.setVisibility(View.VISIBLE);
        loading = (ProgressBar) findViewById(R.id.loading);
        diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        diandian_image = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);

        // 页面加载控件

        mWebView = (WebView) findViewById(R.id.mWebView);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);

        WebSettings ws = mWebView.getSettings();
        // 支持javascript，必须开启，否则后台读取的JS代码无效
        ws.setJavaScriptEnabled(true);
        // A transparent background lets the window or theme colour show behind the page.
        mWebView.setBackgroundColor(0);
        // The name must match window.imagelistner in the script injected after the page loads.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        mWebView.setWebViewClient(new MyWebViewClient());
        // Loading starts only after the client and bridge are attached, so onPageFinished fires
        // and the click script gets injected.
        webviewShow();
    }

    private void webviewShow(){
        // The video box is densityWidth minus 30 px wide and three quarters of that high; for
        // example, 360 gives 330px by 247.5px.
        String jsString = "<meta content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0,user-scalable=no\" name=\"viewport\" id=\"viewport\" />" +
                "<style type=\"text/css\">" +
                ".night{background: #181A1D;color:#878787;}" +
                ".day {background:#ffffff;color:#333333;}" +
                ".fontBig{font-size:22px;line-height:40px;text-align:justify;text-justify:inter-ideograph;margin-top:25px;}" +
                ".fontMiddle{font-size:18px;line-height:32px;text-align:justify;text-justify:inter-ideograph;margin-top:20px;}" +
                ".fontSmall{font-size:16px;line-height:26px;text-align:justify;text-justify:inter-ideograph;margin-top:15px;}"+
                ".bodynight{background: #181A1D;margin:15px;}" +
                ".bodyday {background:#ffffff;margin:15px;}" +
                ".font_999999 {color:#999999;}" +
                ".font_14{font-size:14px;}"+
                ".text_center{text-align:center;line-height:18px;}"+
                ".info_img_s{width:100%;clear: both; display: block;margin-top:30px;}"+
                ".img_exp{margin-top:5px}"+
                ".img{width:100%;}"+
                ".noword{display:none}"+
                ".info_video_s{align:center;width:"+
                (ConstantsSys.densityWidth - 30)+"px;height:"+(ConstantsSys.densityWidth - 30) * 0.75+"px;clear: both; display: block;margin-top:30px;}"+
                "</style>";
        String content = mcontent;
        String type;
        String bodytype;
        // Reads the same "usersetnight" flag that isNightAndLightMode uses for the theme, so page
        // colours follow the theme.
        boolean isNight = activity.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).getBoolean("isNight", false);
        if(isNight) {
            type = "night";
            bodytype = "bodynight";
        }else{
            type = "day";
            bodytype = "bodyday";
        }
        // "1" selects the small font, "2" the big one, and any other stored value the middle one.
        String textsizenum = SharedPreTools.readString("contenttextsize", "textsize");
        String font;
        if (textsizenum.equals("1")) {
            font = "fontSmall";
        } else if (textsizenum.equals("2")) {
            font = "fontBig";
        } else {
            font = "fontMiddle";
        }

        // Only content carrying the literal class text "day index" is restyled, and String.replace
        // changes every occurrence. For example, with night mode and size "2", "day index" becomes
        // "night fontBig index".
        if (content.contains("day index")) {
            content = content.replace("day index", type + " " + font + " index");
        }

        String webUrl = jsString+"<body class='"+bodytype+"'>" + content+"</body>";

        // With a null base URL the page loads as about:blank, so img tags need absolute URLs to
        // load.
        mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8",
                null);
    }

    // 注入js函数监听
    private void addImageClickListner() {
// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Deferring to super keeps link navigation inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
            // Hides the overlay once loading ends; onReceivedError only defers to super and leaves
            // the overlay alone.
            reload.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icons follow the "nightAndDay" preference, which is a different store from the
        // "usersetnight" flag used for the theme and CSS. They are re-applied on every resume.
        if(SharedPreTools.readIsBoolean("nightAndDay","nightDay")){
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        }else{
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
        }
    }

    /**
     * 设置状态栏--透明状态栏
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, but the tint manager is set up on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);//通知栏所需颜色
    }

    private void isNightAndLightMode(){
        nightSharedPreferences = getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
        // Stores the flag in the isNight field inherited from BaseActivity before choosing the
        // theme.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if(isNight){
            setTheme(R.style.NightMode);
        }else{
            setTheme(R.style.LightMode);
        }
    }

    @Override
    public void onBackPressed() {
        // With any startId other than 1, MainActivity is started before this screen closes.
        if (startId == 1) {
            finish();
        }else{
            Intent intent = new Intent(KPNewsADActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
