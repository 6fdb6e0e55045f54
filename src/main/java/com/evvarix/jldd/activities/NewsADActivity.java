/*
 * Shows an advertisement's HTML body, taken from the "adcontent" intent extra, in a WebView styled
 * with inline CSS for day or night mode and a stored text size. onCreate sets the theme, rebuilds
 * the static imageUrlList from MyApplication.newsinfo_img, and then calls initView, which
 * configures the WebView and has webviewShow load the assembled page. When a page finishes
 * loading, MyWebViewClient injects a script that sends every image tap to
 * JavascriptInterface.openImage. openImage finds the tapped src in imageUrlList and opens
 * ImageADWebViewShowActivity at that index. The reload overlay is shown at start and hidden on the
 * first page finish.
 */
package com.evvarix.jldd.activities;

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

public class NewsADActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this activity and outlives it. It is rebuilt
	 * only when newsinfo_img has entries; otherwise the previous contents stay and openImage
	 * matches against them.
	 */
	public static List<String> imageUrlList = new ArrayList<String>();
	/**
	 * Position of the tapped image in imageUrlList, with -1 meaning the src matched no entry.
	 */
	private int webimgnum = -1;
	private ImageView back;
	private WebView mWebView;
	private ImageView more;
	private RelativeLayout reload;
	private NewsADActivity activity;
    private ProgressBar loading;
    private TextView diandianLoadTv;// 图片下载提示
    private ImageView diandian_image;// 通用图片显示
    private ImageView diandian_reload;// 图片下载的刷新
    private SharedPreferences nightSharedPreferences; // 切换夜间模式所用
    private String mcontent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView so that the inflated layout picks up
		// its styles.
		isNightAndLightMode();
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.activity_newsad);
		activity = this;
		mcontent = this.getIntent().getStringExtra("adcontent");
		// 轮播图片装载
		if (MyApplication.newsinfo_img != null
				&& MyApplication.newsinfo_img.size() != 0) {
			// Clearing first keeps entries from piling up across repeated creations. For example,
			// entries "a.jpg" and "b.jpg" become NEW_IMAGE_BASE_URL+"a.jpg" and
			// NEW_IMAGE_BASE_URL+"b.jpg", in that order.
			imageUrlList.clear();
			for (int i = 0; i < MyApplication.newsinfo_img.size(); i++) {
				imageUrlList
						.add(URLConstant.NEW_IMAGE_BASE_URL
								+ MyApplication.newsinfo_img.get(i)
										.getInfo_img_url());
			}
		}
		setNeedBackGesture(true);

		// 顶部状态栏颜色变换 回调
		setTranslucentStatus();
		initView();
	}

	/**
	 *
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
		more.setVisibility(View.GONE);
		// 返回点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	    reload = (RelativeLayout) findViewById(R.id.reload);
	    // The overlay covers the page until onPageFinished hides it.
	    reload.setVisibility(View.VISIBLE);
        loading = (ProgressBar) findViewById(R.id.loading);
        diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        diandian_image = (ImageView) findViewById(R.id.diandian_image);
         diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
		mWebView = (WebView) findViewById(R.id.mWebView);
		// 默认缓存模式
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // Web页面JavaScript支持
        // Colour 0 is fully transparent, so the body class background from the CSS shows through.
        mWebView.setBackgroundColor(0); // 设置背景色
	    // The name "imagelistner" must match window.imagelistner in the script injected by
	    // addImageClickListner; renaming only one side silently stops image taps from working.
	    mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		mWebView.setWebViewClient(new MyWebViewClient());
		webviewShow();
	}

	private void webviewShow() {
		// The viewport tag locks zoom. Video boxes are densityWidth minus 30 wide, with 0.75 of
		// that as height. For example, densityWidth 390 gives width:360px and height:270.0px,
		// because multiplying by 0.75 yields a double.
		String htmlHead = "<meta content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0,user-scalable=no\" name=\"viewport\" id=\"viewport\" />"
				+ "<style type=\"text/css\">"
				+ ".night{background: #181A1D;color:#878787;}.day {background:#ffffff;color:#333333;}.fontBig{font-size:22px;line-height:40px;text-align:justify;text-justify:inter-ideograph;margin-top:25px;}.fontMiddle{font-size:18px;line-height:32px;text-align:justify;text-justify:inter-ideograph;margin-top:20px;}.fontSmall{font-size:16px;line-height:26px;text-align:justify;text-justify:inter-ideograph;margin-top:15px;}.bodynight{background: #181A1D;margin:15px;}.bodyday {background:#ffffff;margin:15px;}.font_999999 {color:#999999;}.font_14{font-size:14px;}.text_center{text-align:center;line-height:18px;}.info_img_s{width:100%;clear: both; display: block;margin-top:30px;}.img_exp{margin-top:5px}.img{width:100%;}.noword{display:none}.info_video_s{align:center;width:"+(ConstantsSys.densityWidth - 30)+"px;height:"+(ConstantsSys.densityWidth - 30)*0.75+"px;clear: both; display: block;margin-top:30px;}"
				+ "</style>";
		String content = mcontent;
		// 设置日夜间模式
		SharedPreferences night = activity.getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
		// Reads the same "usersetnight" preference that isNightAndLightMode uses for the activity
		// theme, so the page colours follow the window theme.
		boolean isNight = night.getBoolean("isNight", false);
		String type = "";
		String bodytype = "";
		if (isNight) {
			type = "night";
			bodytype = "bodynight";
		} else {
			type = "day";
			bodytype = "bodyday";
		}
		String textsizenum = "";
		String font = "fontMiddle";
		textsizenum = SharedPreTools
				.readString("contenttextsize", "textsize");
		// A stored "1" selects small text and "2" selects big text; any other value falls back to
		// middle.
		if (textsizenum.equals("1")) {
			font = "fontSmall";
		} else if (textsizenum.equals("2")) {
			font = "fontBig";
		} else {
			font = "fontMiddle";
		}
		// 加载主题
		if (content.contains("day index")) {
				content = content.replace("day index", type +" "+ font
						+ " index");
		}

		String webUrl = htmlHead + "<body class='"+ bodytype +"'>"+ content +"</body>";
		// The page is loaded as inline data rather than fetched, so the WebViewClient callbacks
		// still fire and drive the reload overlay and script injection.
		mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);
	}

    // 注入js函数监听
    private void addImageClickListner() {
        // The handlers are attached only to img elements present when this runs. Images added to
        // the document later get no click handler.
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
            // The injection waits for the finished page so that the img elements exist; each later
            // page finish injects the handlers again.
            addImageClickListner();
            reload.setVisibility(View.GONE);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

    // js通信接口
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void getReachabilityState() {

        }

        /**
         * WebView calls this from JavaScript on a background thread rather than the UI thread, and
         * it starts the activity from there.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            webimgnum = -1;
            // The loop does not break, so if the same URL appears twice the last index wins. The
            // src must equal the full base-prefixed URL exactly to match.
            for (int i=0;i<imageUrlList.size();i++){
                if (img.equals(imageUrlList.get(i))) {
                    webimgnum = i;
                }
            }
            // A tap on an image not in the list, such as one inside the ad HTML from another host,
            // does nothing.
            if (webimgnum != -1) {
                Intent intent = new Intent();
                intent.setClass(activity, ImageADWebViewShowActivity.class);
                Bundle data = new Bundle();
                data.putString("ImageUrl", img);
                data.putInt("tag", webimgnum);
                intent.putExtra("data", data);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check reads the "nightAndDay" preference through SharedPreTools, which is a
        // different store from the "usersetnight" one that picks the theme.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        } else {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
        }
    }
    @Override
    public void setTranslucentStatus() {
		// The translucent status flag is set only on KitKat and later, while the tint manager is
		// configured on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = this.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// set a custom tint color for all system bars
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
	}

    /**
     * Sets the isNight field as well as the theme, and must run before setContentView in onCreate.
     */
    private void isNightAndLightMode() {
        nightSharedPreferences = getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
    }
}
