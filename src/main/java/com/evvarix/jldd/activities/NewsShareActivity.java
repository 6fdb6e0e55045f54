/*
 * Lets the user edit a prefilled message about a news item and share it to Sina Weibo, WeChat
 * friends or WeChat Moments through ShareSDK; the target comes from the shareType extra. onCreate
 * reads the title, description, image and share URLs from the intent and fills the text box with
 * the title in brackets followed by the description. It also looks up the disk-cached copy of the
 * image for Weibo. The right nav button shares the current text, and share callbacks report back
 * by posting a Message to shareHandler whose arg1 holds the outcome (0 failure, 1 success, 2
 * cancel). handleMessage shows a toast for each outcome and closes the screen on success or
 * cancel.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvarix.jldd.R;
import com.evvarix.jldd.view.ToastView;

import java.util.HashMap;

/**
 * 快讯分享界面
 */

public class NewsShareActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback,
		TextWatcher {
	private Button navLeftButton, navrightButton;
	private TextView navTextView;

	private ImageView shareImg;
	private EditText shareText;

	private String newsName;
	private String newsDescribe;

	private String picUrl;

	private String shareUrl;

	private String shareContent;

	private final int MAXLENGTH = 120;
	private String programDetailUrl = "https://www.baidu.com/";
	/**
	 * Defaults to 100 when the extra is missing; that value matches none of the three targets, so
	 * the title stays unset and the share button does nothing.
	 */
	private int shareType;

	private final int TO_SINA = 0;
	private final int TO_WEIXIN = 1;
	private final int TO_WEIXIN_CHAT = 2;

	/** 图片缓存路径 **/
	private String programPath;

	/** 分享的文本内容 **/
	private String tempToShare;

	/** 是否安装微信 **/
	private boolean weixinInstalled;

	/** 主线程handler **/
	private Handler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsprogram);
		Intent intent = getIntent();
		newsName = intent.getStringExtra("newsName");
		newsDescribe = intent.getStringExtra("newsDescribe");
		picUrl = intent.getStringExtra("picUrl");
		shareUrl = intent.getStringExtra("shareUrl");
		shareType = intent.getIntExtra("shareType", 100);
		// The handler is built on the main thread with this activity as its callback, so
		// handleMessage runs on the main thread whatever thread the share callbacks use.
		shareHandler = new Handler(this);
		initView();
		initListener();
	}

	private void initView() {
		navLeftButton = (Button) findViewById(R.id.navigation_left_button);
		navrightButton = (Button) findViewById(R.id.navigation_right_button);
		shareText = (EditText) findViewById(R.id.sharetext_edittext);
		shareImg = (ImageView) findViewById(R.id.shareimg_toshare);

		navTextView = (TextView) findViewById(R.id.navigation_title_textView);

		// 检测是否安装微信客户端
		PackageManager pm = getPackageManager();
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// exception is what sets the flag to false.
			pm.getApplicationInfo("com.tencent.mm", PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			weixinInstalled = false;
			e.printStackTrace();
		}

		// For example, newsName "A" and newsDescribe "B" give "【A】 B"; an extra that is missing
		// becomes the text "null" through string concatenation. The selection then puts the cursor
		// at the end.
		shareContent = "【" + newsName + "】 " + newsDescribe;
		shareText.setText(shareContent);
		shareText.setSelection(shareContent.length());
		imageLoader.displayImage(picUrl, shareImg);

		//加载缓存中的分享图片
		if (picUrl != null && imageLoader.getDiscCache().get(picUrl) != null) {
			programPath = imageLoader.getDiscCache().get(picUrl)
					.getAbsolutePath();
		}

		switch (shareType) {

		case TO_SINA:
			navTextView.setText("分享到新浪微博");
			break;
		case TO_WEIXIN:
			navTextView.setText("分享到微信好友");
			break;
		case TO_WEIXIN_CHAT:
			navTextView.setText("分享到微信朋友圈");
			break;
		}
	}

	private void initListener() {
		navLeftButton.setOnClickListener(this);
		navrightButton.setOnClickListener(this);
		shareText.addTextChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Platform plat;
		switch (v.getId()) {
		case R.id.navigation_left_button:
			hideKeyboard();
			finish();
			break;
		case R.id.navigation_right_button:
			// The text is read at click time, so any edits the user made are what gets shared.
			tempToShare = shareText.getText().toString();
			switch (shareType) {
			case TO_SINA:
				shareOnSina(tempToShare);
				break;
			case TO_WEIXIN:
				if (weixinInstalled == true) {
					try {
						// The SDK is initialised before getPlatform on every share attempt.
						ShareSDK.initSDK(this);
						Platform.ShareParams sp = getWechatShareParams(tempToShare);
						plat = ShareSDK.getPlatform(this, Wechat.NAME);
						plat.setPlatformActionListener(this);
						hideKeyboard();
						plat.share(sp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
			case TO_WEIXIN_CHAT:
				if (weixinInstalled == true) {
					try {
						ShareSDK.initSDK(this);
						Platform.ShareParams sp = getWechatMomentsShareParams(tempToShare);
						plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
						plat.setPlatformActionListener(this);
						hideKeyboard();
						plat.share(sp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
			}
			break;
		}
	}

	/** 分享新浪微博 **/
	private void shareOnSina(String shareText) {
		try {

			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("点点吉林分享");
			oks.setTitleUrl("https://www.baidu.com/");
			// The text and the URL are joined with no space between them, for example "【A】 B"
			// followed directly by shareUrl, then a space and the attribution suffix.
			oks.setText(shareText + shareUrl + " "
					+ "(分享来自@点点吉林客户端)");
			oks.setImagePath(programPath);
			oks.setSilent(true);
			oks.setPlatform(SinaWeibo.NAME);

			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action, Throwable t) {

					try {
						// Drops the platform's stored account after each error or completion.
						plat.removeAccount();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Message msg = shareHandler.obtainMessage();
					// handleMessage switches only on arg1, so the value of what does not change
					// the outcome shown.
					msg.what = TO_SINA;
					msg.arg1 = 0;
					msg.arg1 = 0;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);
					t.printStackTrace();
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {

					try {
						plat.removeAccount();
					} catch (Exception e) {
						e.printStackTrace();
					}

					ShareSDK.removeCookieOnAuthorize(true);
					Message msg = shareHandler.obtainMessage();
					msg.what = TO_SINA;
					msg.arg1 = 1;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform plat, int action) {
					Message msg = shareHandler.obtainMessage();
					msg.what = TO_SINA;
					msg.arg1 = 2;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);
				}
			});

			// 启动分享GUI
			oks.show(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 微信分享--朋友圈
	private Platform.ShareParams getWechatMomentsShareParams(String shareText) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Both WeChat targets send a webpage card that links to programDetailUrl with picUrl as
		// its image; Moments puts the user text in title, while friends puts it in text.
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = shareText;
		sp.url = programDetailUrl;
		sp.imageUrl = picUrl;
		return sp;
	}

	// 微信分享--消息
	private Platform.ShareParams getWechatShareParams(String shareText) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.text = shareText;
		sp.url = programDetailUrl;
		sp.imageUrl = picUrl;
		return sp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = shareHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		shareHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> arg2) {
		ShareSDK.initSDK(this);
		// A completed Weibo action starts shareOnSina with the last shared text instead of
		// reporting success; other platforms post a success message.
		if (SinaWeibo.NAME.equals(plat.getName())) {
			shareOnSina(tempToShare);
			try {
				plat.removeAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Message msg = shareHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			shareHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable arg2) {
		try {
			ShareSDK.initSDK(this);
			plat.removeAccount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = shareHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = 0;
		msg.arg2 = action;
		msg.obj = plat;
		shareHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on arg1 alone. Returning false also lets the Handler run its own
		// handleMessage after this one.
		switch (msg.arg1) {
		case 0: {
			// 失败

			ToastView.makeTextToast(NewsShareActivity.this, "分享失败", 0).show();

			break;
		}

		case 1: {
			// 成功

			finish();

			ToastView.makeTextToast(NewsShareActivity.this, "分享成功", 0).show();
			break;
		}
		case 2: {
			// 取消

			finish();

			ToastView.makeTextToast(NewsShareActivity.this, "分享取消", 0).show();
			break;
		}
		}

		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit re-enables the share button.
		navrightButton.setEnabled(true);
	}
}
