package com.evvarix.jldd.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 生活服务网页: opens the Bundle "data" {titleName, url} in a WebView under a title bar.
 * closehua = 1 turns the swipe-back gesture off (the page scrolls sideways itself). Back steps
 * through the page history first. The other web pages of the app (ads, sponsors, customer service)
 * extend this one and only say where their title and address come from.
 */
public class ServiceWebActivity extends BaseActivity {
	protected WebView webView;
	private TextView titleName;
	private ProgressBar loading;
	private Bundle data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 夜间模式: the theme must be set before setContentView
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_web_page);
		data = getIntent().getBundleExtra("data");
		if (data == null) {
			data = new Bundle();
		}
		setNeedBackGesture(data.getInt("closehua", 0) != 1);
		setTranslucentStatus();
		initView();
	}

	private void initView() {
		titleName = (TextView) findViewById(R.id.title_name);
		String title = getPageTitle();
		if (title != null) {
			titleName.setText(title);
		}
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loading = (ProgressBar) findViewById(R.id.loading);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				// tel:, sms: and app links go to the system
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// a page without a given title shows its own
				if (getPageTitle() == null && title != null) {
					titleName.setText(title);
				}
			}
		});
		String url = getPageUrl();
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 页面标题, or null to show the page's own title */
	protected String getPageTitle() {
		return data.getString("titleName");
	}

	/** 页面地址 */
	protected String getPageUrl() {
		return data.getString("url");
	}

	/** Bundle "data" of the intent (empty when there is none) */
	protected Bundle getData() {
		return data;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			leave();
		}
	}

	/** 离开页面 */
	protected void leave() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
