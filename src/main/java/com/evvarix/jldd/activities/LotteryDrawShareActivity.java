/*
 * Lets the user edit a prefilled text and share it to one of three targets chosen by the
 * "shareType" extra: 0 goes through OnekeyShare to SinaWeibo, 1 to Wechat and 2 to WechatMoments
 * through ShareSDK platforms. onCreate reads the extras, prefills the EditText and wires the
 * navigation buttons; the right button starts the share. Every SDK callback, whether on this
 * activity or on the anonymous SinaWeibo listener, becomes a Message on shareHandler. Its arg1 is
 * 0 for failure, 1 for success and 2 for cancel, and handleMessage turns it into a toast and
 * finishes on success or cancel. On success with isNeedAddChance set, shareSuccess reports the
 * activity id to the server.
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
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class LotteryDrawShareActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback, TextWatcher {
	private Button navLeftButton, navrightButton;
	private EditText shareText;
	private TextView navTextView;
	private ImageView shareImg;
	private final int MAXLENGTH = 120;

	/**
	 * Defaults to 100, which matches no case, so the title stays unset and the share button does
	 * nothing.
	 */
	private int shareType;

	/**
	 * These values match the 0, 1 and 2 cases of the title switch in initView.
	 */
	private final int TO_SINA = 0;
	private final int TO_WEIXIN = 1;
	private final int TO_WEIXIN_CHAT = 2;

	/** 标记是否安装微信客户端 **/
	private boolean weixinInstalled;

	/**
	 * Used as the title URL for SinaWeibo and as the link for both Wechat targets; shareUrl is
	 * only appended to the SinaWeibo text.
	 */
	private String programDetailUrl = "https://www.baidu.com/";
	private String picUrl;

	/**
	 * Built with this activity as its Callback, so every posted result is handled by handleMessage
	 * on the thread that ran onCreate.
	 */
	private Handler shareHandler;
	/**
	 * Absolute path of picUrl in the disk cache, or null; used as the SinaWeibo image path.
	 */
	private String programPath;

	/** 即将发出微博的文字内容 **/
	private String tempToShare;

	private String shareContent;
	private String shareUrl;
	private String shareTitle;
	private long activityId;//活动id
	private boolean isNeedAddChance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsprogram);
		Intent it = getIntent();
		shareTitle = it.getStringExtra("title");
		// A missing "content" extra becomes the text "null" through string concatenation.
		shareContent =shareTitle+" "+ it.getStringExtra("content");
		shareUrl = it.getStringExtra("linkUrl");
		picUrl = it.getStringExtra("picUrl");
		shareType = it.getIntExtra("shareType", 100);
		activityId=it.getLongExtra("activityId", 0);
		isNeedAddChance=getIntent().getBooleanExtra("isNeedAddChance", false);
		
		shareHandler = new Handler(this);

		initView();
		initListener();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		navLeftButton = (Button) findViewById(R.id.navigation_left_button);
		navrightButton = (Button) findViewById(R.id.navigation_right_button);
		shareText = (EditText) findViewById(R.id.sharetext_edittext);
		shareImg = (ImageView) findViewById(R.id.shareimg_toshare);
		navTextView = (TextView) findViewById(R.id.navigation_title_textView);

		try {
			// Throws NameNotFoundException when the package is absent; the result gates both
			// Wechat branches in onClick.
			getPackageManager().getApplicationInfo("com.tencent.mm",
					PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			weixinInstalled = false;
			e.printStackTrace();
		}

		shareText.setText(shareContent);
		// Puts the cursor at the end of the prefilled text.
		shareText.setSelection(shareContent.length());
		imageLoader.displayImage(picUrl, shareImg);
		// The cache is checked right after displayImage starts, so programPath is set only if
		// picUrl is already in the disk cache at this point.
		if (picUrl != null) {
			if (imageLoader.getDiscCache().get(picUrl) != null)
				programPath = imageLoader.getDiscCache().get(picUrl)
						.getAbsolutePath();
		}
		switch (shareType) {
		case 0:
			navTextView.setText("分享到新浪微博");
			break;
		case 1:
			navTextView.setText("分享到微信好友");
			break;
		case 2:
			navTextView.setText("分享到微信朋友圈");
			break;
		}
	}

	/**
	 * 设置监听事件
	 */
	private void initListener() {
		navLeftButton.setOnClickListener(this);
		navrightButton.setOnClickListener(this);
		shareText.addTextChangedListener(this);

	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_left_button:
			hideKeyboard();
			finish();
			break;
		case R.id.navigation_right_button:
			// The edited text is captured here and kept in tempToShare, which onComplete reuses
			// for SinaWeibo.
			tempToShare = shareText.getText().toString();
			switch (shareType) {
			case TO_SINA:
				shareOnSina(tempToShare);
				break;
			case TO_WEIXIN:// 分享到微信好友
				// Without the package, the click does nothing and posts no message.
				if (weixinInstalled) {
					try {
						// initSDK runs before getPlatform; this activity is the listener, so
						// results arrive in onComplete, onError and onCancel below with what set
						// to 2.
						ShareSDK.initSDK(this);
						Platform.ShareParams sp = getWechatShareParams(tempToShare);
						Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
						// 设置分享事件回调
						plat.setPlatformActionListener(this);
						hideKeyboard();
						// 执行图文分享
						plat.share(sp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				break;
			case TO_WEIXIN_CHAT:// 分享到微信朋友圈
				if (weixinInstalled) {
					try {
						ShareSDK.initSDK(this);
						Platform.ShareParams sp = getWechatMomentsShareParams(tempToShare);
						Platform plat = ShareSDK.getPlatform(this,
								WechatMoments.NAME);
						// 设置分享事件回调
						plat.setPlatformActionListener(this);
						hideKeyboard();
						// 执行图文分享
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


	/**
	 * 分享到新浪微博
	 */
	private void shareOnSina(String shareText) {
		try {
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("点点吉林分享");
			oks.setTitleUrl(programDetailUrl);
			// The posted text is the edited text, then shareUrl, then a fixed suffix.
			oks.setText(shareText+shareUrl+" (分享来自@点点吉林客户端)");
			oks.setImagePath(programPath);
			oks.setSilent(true);
			oks.setPlatform(SinaWeibo.NAME);
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action,
						Throwable throwable) {
					try {
						plat.removeAccount();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = shareHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = 0;
					msg.arg1 = 0;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);
					throwable.printStackTrace();
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> data) {
					try {
						plat.removeAccount();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareSDK.removeCookieOnAuthorize(true);
					Message msg = shareHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = 1;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);

				}

				@Override
				public void onCancel(Platform plat, int action) {
					Message msg = shareHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = 2;
					msg.arg2 = action;
					msg.obj = plat;
					shareHandler.sendMessage(msg);
				}
			});
			oks.show(this);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置分享参数到微信朋友圈
	 */
	private Platform.ShareParams getWechatMomentsShareParams(String shareText) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// WechatMoments carries the edited text as the title, while the Wechat friends variant
		// carries it as text.
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = shareText;
		sp.url = programDetailUrl;
		sp.imageUrl = picUrl;
        return sp;
	}

	/**
	 * 设置分享参数到微信好友
	 */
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
			HashMap<String, Object> data) {
		ShareSDK.initSDK(this);

		// A SinaWeibo callback starts shareOnSina again with tempToShare and removes the account;
		// any other platform posts a success message.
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
	public void onError(Platform plat, int action, Throwable throwable) {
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
		// Only arg1 is read; the what field set by the senders is not used. Returning false
		// reports the message as unhandled.
		switch (msg.arg1) {
		case 0:
			ToastView.makeTextToast(LotteryDrawShareActivity.this, "分享失败",
					0).show();
			break;
		case 1:
			finish();
			ToastView.makeTextToast(LotteryDrawShareActivity.this, "分享成功",
					0).show();
				// The server is notified only after a success, and only when the launching intent
				// asked for it.
				if (isNeedAddChance) {
			         shareSuccess(activityId);
				   }
			break;
		case 2:
			finish();
			ToastView.makeTextToast(LotteryDrawShareActivity.this, "分享取消",
					0).show();
			break;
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
    
	/**
	 * 通知服务器分享成功
	 * @param activityId 活动id
	 */
	public void shareSuccess(long activityId){
		// Sends a GET to the success URL with the id appended; a failure is only logged and the
		// success body is ignored.
		String url = URLConstant.LOTTERY_DRAW_SUCCESS_URL+activityId;
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			}

		});
	}
}
