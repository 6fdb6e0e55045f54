/*
 * Image-captcha gate before the server sends a registration SMS code. The Code singleton draws the
 * captcha, and tapping its layout redraws it. On the send tap, the typed text is compared with
 * Code's current code, ignoring case. On a match, regsendcode fills a SendPhoneSms with the phone
 * number and cipher key held in RegistActivity's static fields and the token saved in
 * "registuserid". It encodes the cipher token and posts it. Conclusion 1 or 2 opens
 * RegistVercodeActivity, while other codes show a toast. The activity registers itself with
 * MyApplication, and back goes through MyApplication.mypageinfoexit.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.SendPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入预注册验证码
 * 
 * 
 */
public class RegPrecheckCodeActivity extends BaseActivity {
	private Button regbut_sendphone;
	private RegPrecheckCodeActivity activity = this;
	/**
	 * Read once in initView from "registuserid" under "loginolddeviceid", "" if absent; used both
	 * as the token and as input to the encoding.
	 */
	private String tokencodestr;
	private SharedPreferences sharedPreferences;
	/**
	 * One request bean is reused across taps; each send overwrites its phone, token and cipher
	 * fields.
	 */
	SendPhoneSms sendphonecode = new SendPhoneSms();
	private boolean isNight;
	private EditText getregpedit_vercode;
	private String realCode;
	private ImageView getregp_showCode;
	private SharedPreferences nightSharedPreferences;
	private RelativeLayout getreglayout_vercodeimg;
	private Button reg_dianbut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in both MyApplication lists so mypageinfoexit, called from back, can act on
		// this screen.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {// 夜间模式主题
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_regprecheckcode);
		setNeedBackGesture(true);
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
		((TextView) findViewById(R.id.title_name)).setText("快速注册");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);

		getregpedit_vercode = (EditText) findViewById(R.id.getregpedit_vercode);
		getregp_showCode = (ImageView) findViewById(R.id.getregp_showCode);
		// The image shows Code's current code. The tap check reads getCode at tap time, so it
		// always matches the latest drawn bitmap.
		getregp_showCode.setImageBitmap(Code.getInstance().createBitmap());
		getreglayout_vercodeimg = (RelativeLayout) findViewById(R.id.getreglayout_vercodeimg);

		getreglayout_vercodeimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getregp_showCode.setImageBitmap(Code.getInstance()
						.createBitmap());
			}
		});

		sharedPreferences = getSharedPreferences("registuserid",
				Context.MODE_PRIVATE);
		tokencodestr = sharedPreferences.getString("loginolddeviceid", "");
		regbut_sendphone = (Button) findViewById(R.id.regbut_sendphone);
		regbut_sendphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both sides are lowercased before comparing, so a drawn "aB3d" and a typed "AB3D"
				// match. Only a match sends the request; a mismatch only toasts.
				realCode = Code.getInstance().getCode();
				String phoneCode = getregpedit_vercode.getText().toString();

				if (phoneCode.toLowerCase().equals(realCode.toLowerCase())) {
					regsendcode();
				} else {
					JlddUtil.toast(RegPrecheckCodeActivity.this.activity, activity.getString(R.string.login_activity_novercode));
				}
			}
		});
		// Night mode swaps the backgrounds of the captcha box and the input field only.
		if(isNight){
			getreglayout_vercodeimg.setBackgroundResource(R.drawable.reg_bgnight);
			getregpedit_vercode.setBackgroundResource(R.drawable.reg_bgnight);
		} else {
			getreglayout_vercodeimg.setBackgroundResource(R.drawable.reg_phone);
			getregpedit_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
	}

	/**
	 * Reads RegistActivity.reguserphone and regCipherTokenCodestr at call time, so they must be
	 * set before this runs. Each call posts a new request; nothing blocks repeated taps.
	 */
	public void regsendcode() {
		sendphonecode.setPhoneNum(RegistActivity.reguserphone);
		sendphonecode.setTokenCode(tokencodestr);
		// If encoding throws, the request is not sent and a failure toast is shown.
		try {
			// SimpleCrypto.encode takes regCipherTokenCodestr and the saved token; its output is
			// trimmed of surrounding whitespace before it goes into the bean.
			String encryptingCode = SimpleCrypto.encode(
					RegistActivity.regCipherTokenCodestr, tokencodestr).trim();
			sendphonecode.setCipherTokenCode(encryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			JlddUtil.toast(RegPrecheckCodeActivity.this.activity, "获取验证码失败");
			return;
		}
		MyHttpUtils.sendPost(URLConstant.REGISTERCODE_URL, sendphonecode,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The failure is logged with the exception code and message, and the user
						// gets a network toast.
						LogUtil.e(
								"请求失败",
								"获取验证码失败" + arg0.getExceptionCode()
										+ arg0.getMessage() + arg1);
						JlddUtil.toast(RegPrecheckCodeActivity.this.activity,
								"请求失败,请检查网络!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							int con = obj.getInt("conclusion");
							// Codes 1 and 2 both open RegistVercodeActivity with the phone number and the key.
							// The only difference is "Regphonobool": false for 1, true for 2. -1
							// shows the server's "remark". Unlisted codes do nothing.
							switch (con) {
							case 1:
								Intent intent = new Intent();
								intent.setClass(activity,
										RegistVercodeActivity.class);
								Bundle bl = new Bundle();
								bl.putString("Regphono",
										RegistActivity.reguserphone);
								bl.putBoolean("Regphonobool", false);
								bl.putString("RegCipherTokenCodestr", RegistActivity.regCipherTokenCodestr);
								intent.putExtras(bl);
								startActivity(intent);
								break;
							case 2:
								Intent intents = new Intent();
								intents.setClass(activity,
										RegistVercodeActivity.class);
								Bundle bls = new Bundle();
								bls.putString("Regphono",
										RegistActivity.reguserphone);
								bls.putBoolean("Regphonobool", true);
								bls.putString("RegCipherTokenCodestr", RegistActivity.regCipherTokenCodestr);
								intents.putExtras(bls);
								startActivity(intents);
								break;
							// Each of -11, -55 and -20 shows its own fixed toast and leaves the
							// user on this screen.
							case -11:
								JlddUtil.toast(
										RegPrecheckCodeActivity.this.activity,
										"手机号非法");
								break;
							case -55:
								JlddUtil.toast(
										RegPrecheckCodeActivity.this.activity,
										"该账户已经在其他地方登录");
								break;
							case -20:
								JlddUtil.toast(
										RegPrecheckCodeActivity.this.activity,
										"不安全调用");
								break;
							// getString throws if "remark" is missing; the catch below then shows
							// the generic failure toast.
							case -1:
								JlddUtil.toast(
										RegPrecheckCodeActivity.this.activity,
										obj.getString("remark"));
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing "conclusion" ends here, with the same
							// toast as a transport failure.
							e.printStackTrace();
							JlddUtil.toast(RegPrecheckCodeActivity.this.activity,
									"请求失败,请检查网络!");
						}
					}
				});
	}

	/**
	 * Back does not call finish here; it asks MyApplication to run mypageinfoexit.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}

}
