/*
 * Checks a typed image captcha, then posts a request for an SMS code to bind a new phone, and on
 * success opens BindPhoneCodeActivity. The phone number comes from a static field of
 * BindPhoneActivity and the password from this screen's launching extras. The device token comes
 * from the "registuserid" preferences and is also sent after passing through SimpleCrypto.encode
 * together with BindPhoneActivity.PhoneBindTokenCodestr. A non-cancelable wait dialog is shown
 * just before the post; each response branch, the JSON error path and the failure callback dismiss
 * it. Session-conflict replies offer to log in again or to clear the "loginuserid" preferences and
 * exit.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import com.evvarix.jldd.beans.SendBindPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机绑定登录预登陆页面
 */
public class BindPhonePrecheckActivity extends BaseActivity {
	private BindPhonePrecheckActivity activity = this;
	private Button reg_dianbut;
	/**
	 * Reused request body; regsendcode overwrites its phone, token, password and cipher fields on
	 * each send.
	 */
	SendBindPhoneSms sendphonecode = new SendBindPhoneSms();
	private ImageView phonebind_showCode;
	/**
	 * Captcha text is captured when the send button is clicked, then compared case-insensitively
	 * with the input.
	 */
	private String realCode;
	private RelativeLayout phonebindlayout_vercodeimg;
	private EditText phonebindedit_vercode;
	Intent bindphoneintent;
	Bundle bindphonebl;
	private String userpwd;
	/**
	 * Device token read in initView from "registuserid" under "loginolddeviceid"; it is an empty
	 * string when that key is absent.
	 */
	private String tokencodestr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); // 添加该Activity到所有Activity的list中
		MyApplication.getInstance().addinfoActivity(this);
		// The theme is picked from the "usersetnight" flag before setContentView, so the inflated
		// layout uses night or light attributes. isNight also picks the input backgrounds in
		// initView, so it must be read before initView runs.
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			this.setTheme(R.style.NightMode);  
		}else {
			this.setTheme(R.style.LightMode);  
		}
		setContentView(R.layout.acti_phonebindingprecheck);
		initView();
		setNeedBackGesture(true);
		
		// context is only read inside the response dialogs, which are reached by a button click
		// after onCreate returns, so assigning it after initView is enough.
		context = this;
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
		((TextView) findViewById(R.id.title_name)).setText("绑定新手机");
		
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		// The launching intent must carry extras holding "phonebindpass"; getExtras returns null
		// when there are none, and the next getString would then throw.
		bindphoneintent = getIntent();
		bindphonebl = bindphoneintent.getExtras();
		userpwd = bindphonebl.getString("phonebindpass");
		phonebindedit_vercode = (EditText) findViewById(R.id.phonebindedit_vercode);
		phonebind_showCode = (ImageView) findViewById(R.id.phonebind_showCode);
		// Draws an initial captcha; tapping the surrounding layout redraws it, and the send
		// handler reads the expected text from the same singleton at click time.
		phonebind_showCode.setImageBitmap(Code.getInstance().createBitmap());
		phonebindlayout_vercodeimg = (RelativeLayout) findViewById(R.id.phonebindlayout_vercodeimg);
		phonebindlayout_vercodeimg
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phonebind_showCode.setImageBitmap(Code.getInstance()
								.createBitmap());
					}
				});
		// editor is kept for the sign-out button in the conflict dialogs, where it clears every
		// key in "loginuserid".
		bindsharedPreferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		editor = bindsharedPreferences.edit();
		userpwd1 = bindsharedPreferences.getString("userpassword", "");
		sharedPreferences = getSharedPreferences("registuserid",
				Context.MODE_PRIVATE);
		tokencodestr = sharedPreferences.getString("loginolddeviceid", "");
		
		phonebindbut_sendphone = (Button) findViewById(R.id.phonebindbut_sendphone);
		phonebindbut_sendphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realCode = Code.getInstance().getCode();
				String phoneCode = phonebindedit_vercode.getText().toString();
				// Both sides are lowercased, so typing "ab3x" passes when the captcha reads
				// "AB3X"; on a mismatch a toast is shown and no request is made.
				if (phoneCode.toLowerCase().equals(realCode.toLowerCase())) {
					regsendcode();
				} else {
					JlddUtil.toast(activity,
							activity.getString(R.string.login_activity_novercode));
				}
			};
		});
		if (isNight) {
			phonebindlayout_vercodeimg.setBackgroundResource(R.drawable.reg_bgnight);
			phonebindedit_vercode.setBackgroundResource(R.drawable.reg_bgnight);
		}else {
			phonebindlayout_vercodeimg.setBackgroundResource(R.drawable.reg_phone);
			phonebindedit_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
	}
	public void regsendcode() {
		// The phone number is read from a static field of BindPhoneActivity, so that screen must
		// have set it before this one sends.
		sendphonecode.setPhoneNum(BindPhoneActivity.bindphoneuserphone);
		sendphonecode.setTokenCode(tokencodestr);
		sendphonecode.setPwd(userpwd);
		// If encoding throws, the request is not sent.
		try {
			String encryptingCode = SimpleCrypto.encode(BindPhoneActivity.PhoneBindTokenCodestr,
					tokencodestr).trim();
			sendphonecode.setCipherTokenCode(encryptingCode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The dialog is shown only after encryption has succeeded, so the early return above never
		// leaves it open.
		showDialogTools();
		// The cookie store is set up with this activity before the post is issued.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.SMSPHONECHANGEBIND_URL,
				sendphonecode, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							final JSONObject obj = new JSONObject(responseInfo.result);
							// getInt throws JSONException when "conclusion" is missing or not
							// numeric; control then lands in the catch below, which only dismisses
							// the dialog.
							int con = obj.getInt("conclusion");
							switch (con) {
							// Conclusions 1 and 2 are handled alike: they open the code entry
							// screen with the password and phonebind=false. This activity stays on
							// the stack, so back returns here.
							case 1:
								favortedialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(activity,
										BindPhoneCodeActivity.class);
								Bundle bl = new Bundle();
								bl.putString("phonebindpass", userpwd);
								bl.putBoolean("phonebind", false);
								intent.putExtras(bl);
								startActivity(intent);
								break;
							case -11:
								favortedialog.dismiss();
								// 手机格式错误
								JlddUtil.toast(activity, "手机号非法");
								break;
							case -21:
								favortedialog.dismiss();
								// 接口调用频繁
								JlddUtil.toast(activity, "接口调用太频繁,等待120秒");
								break;
							case -1:
								favortedialog.dismiss();
								// 失败
								JlddUtil.toast(activity, obj.getString("remark"));
								break;
							case 2:
								favortedialog.dismiss();
								Intent intents = new Intent();
								intents.setClass(activity,
										BindPhoneCodeActivity.class);
								Bundle bls = new Bundle();
								bls.putString("phonebindpass", userpwd);
								bls.putBoolean("phonebind", false);
								intents.putExtras(bls);
								startActivity(intents);
								break;
							// Conclusions -31 and -55 show the same two-button dialog. One button
							// logs in again via JlddUtil.oldlistLogin; the other signs out by
							// clearing the saved login data, broadcasting "myinfofinish" and
							// calling myinfoexit.
							case -31:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldlistLogin(context);
												oldloginDialog1.dismiss();
											}
										});
								oldloginDialog1.setNegativeBtn("退出账号",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog1.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});
								oldloginDialog1.show();
								break;
							case -55:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});
								oldloginDialog.show();
								break;
							// Any other conclusion closes the wait dialog without a message.
							default:
								favortedialog.dismiss();
								// 失败
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							favortedialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Logs the exception code, its message and msg, then shows a one-second
						// error toast.
						LogUtil.e("请求失败", "获取验证码失败" + error.getExceptionCode()
								+ error.getMessage() + msg);
						ToastView.makeImgAndTextToast(
								BindPhonePrecheckActivity.this,
								getResources().getDrawable(
										R.drawable.image_error), "失败", 1000).show();
						favortedialog.dismiss();
					}
				});
	}

	private void showDialogTools() {
		// 自定义Dialog
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		// The dialog is not cancelable, so the back key cannot close it; only the response
		// handlers dismiss it.
		favortedialog.setCancelable(false);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content takes no text input;
		// clearing it lets the soft keyboard work with the custom layout.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Each showDialogTools call replaces the reference that the callbacks dismiss.
	 */
	private AlertDialog favortedialog;
	private SharedPreferences bindsharedPreferences, sharedPreferences,
			nightSharedPreferences;
	private Button phonebindbut_sendphone;
	private Context context;
	private String userpwd1;
	// 清空info登录保存密码的editor
	private SharedPreferences.Editor editor;
	
	private boolean isNight;

	/**
	 * The back control in the title bar closes this screen without sending anything.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
