/*
 * Resets an account password with an SMS code: the screen shows the phone number passed in by the
 * previous screen, starts a 120-second resend countdown at once, and posts the code plus the new
 * password to a recovery endpoint. A resend request posts the stored device token and its encoded
 * form, and on success the same TimeCount restarts, keeping the resend button disabled until its
 * onFinish enables it again. Both requests read the token that initView loads from the
 * "registuserid" preferences and an encoding key held in a static field of ForgetPassWordActivity,
 * so initView must run before either click handler. Server replies are JSON whose integer
 * "conclusion" picks a toast or, on 1, the move to the login screen.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ForgetPasswordAccount;
import com.evvarix.jldd.beans.SendPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

//忘记密码验证码界面
public class ForgetPasswordCodeActivity extends BaseActivity {

	private TextView forgetpswtext_char;// 开头字符串
	private String regphono;// 手机号
	private EditText forgetedit_psw;// 重置密码输入框
	private EditText edit_forgetpswcode;// 验证码输入框
	private TextView forgetpswcoder_customer;// 验证码获取不到联系客户人员
	private Button forgetimg_eyebut;// 显示密码按钮
	private RelativeLayout forgetlayout_psw;
	private Button forgetimg_psw;// 重置密码确定按钮
	Intent forgetintent;
	Bundle forgetbl;

	private Button button_forgettime;// 倒计时

	private Button reg_dianbut;// 点拨按钮

	private SharedPreferences regsharedPreferences;
	/**
	 * Device token read once in initView from the "loginolddeviceid" key; it is an empty string
	 * when absent and is sent, plain and encoded, in both the reset and the resend requests.
	 */
	private String tokencodestr;

	/**
	 * Alias of this activity, used as the context inside anonymous listeners and HTTP callbacks.
	 */
	private ForgetPasswordCodeActivity activity = ForgetPasswordCodeActivity.this;

	/**
	 * false means the password field is masked; the eye button flips it after each switch.
	 */
	private boolean fgpswDisplayFlg = false;// 显示密码按钮是否按下
	private SharedPreferences sharedPreferences;
	/**
	 * One countdown shared by the initial wait and every successful resend; cancelled in
	 * onDestroy.
	 */
	private TimeCount time;

	/**
	 * Request body reused across submit taps; each field is set again before every post, so stale
	 * values do not carry over.
	 */
	ForgetPasswordAccount mForgetpwdbean = new ForgetPasswordAccount();
	SendPhoneSms sendphonecode = new SendPhoneSms();// 重新获取验证码

	private boolean isNight = false;

	private SharedPreferences nightSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Activity.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		// The theme is applied before setContentView so the layout is inflated with night or light
		// attributes.
		if (isNight) {
			setTheme(R.style.NightMode);

		} else {
			setTheme(R.style.LightMode);

		}
		setContentView(R.layout.acti_forgetpswcode);

		initView();
		setNeedBackGesture(true);

		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices skip the translucent
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		/** 通过系统管理状态栏 */

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 通知栏所需颜色

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving every other window flag
		// unchanged; setAttributes then applies the edited copy.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("忘记密码");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);

		backBtn.setOnClickListener(getOnBackClickListener());

		forgetintent = getIntent();
		// The launching intent must carry extras; the phone number is read from the "forgetphono"
		// key and shown in the prompt text.
		forgetbl = forgetintent.getExtras();
		// retrive the data using keyName
		regphono = forgetbl.getString("forgetphono");
		// 倒计时
		button_forgettime = (Button) findViewById(R.id.button_forgettime);

		// 120000 ms total with 1000 ms steps gives about 120 ticks; with 119500 ms left the button
		// reads 119 seconds.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		time.start();// 开始计时，必须调用

		// Taps only reach this handler while the button is clickable, which TimeCount turns off on
		// every tick and back on at finish.
		button_forgettime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isFinishAndNeedverificationImg();
			}
		});

		regsharedPreferences = getSharedPreferences("registuserid",
				Activity.MODE_PRIVATE);
		tokencodestr = regsharedPreferences.getString("loginolddeviceid", "");

		// 点拨按钮
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		// The title bar's second button is not used on this screen.
		reg_dianbut.setVisibility(View.GONE);

		forgetpswtext_char = (TextView) findViewById(R.id.forgetpswtext_char);
		forgetpswtext_char.setText("请输入" + regphono + "收到的短信验证码");

		forgetedit_psw = (EditText) findViewById(R.id.forgetedit_psw);
		edit_forgetpswcode = (EditText) findViewById(R.id.edit_forgetpswcode);

		forgetpswcoder_customer = (TextView) findViewById(R.id.forgetpswcoder_customer);
		forgetpswcoder_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetpswcoder_customer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				JlddUtil.startActivity(activity, WebViewActivity.class, false);
			}
		});

		forgetimg_eyebut = (Button) findViewById(R.id.forgetpswimg_eye);
		forgetimg_eyebut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starting from false, the first tap shows the password as plain text with the
				// open-eye icon and sets the flag to true; the next tap masks it again.
				if (fgpswDisplayFlg == false) {
					// 显示密码
					forgetedit_psw
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					forgetimg_eyebut
							.setBackgroundResource(R.drawable.login_open_eye);
				} else {
					// 隐藏密码
					forgetedit_psw
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					forgetimg_eyebut
							.setBackgroundResource(R.drawable.login_close_eye);
				}
				fgpswDisplayFlg = !fgpswDisplayFlg;

				// 光标永远在最后面
				forgetedit_psw.setSelection(forgetedit_psw.getText().toString()
						.length());
				forgetedit_psw.postInvalidate();
			}

		});

		forgetlayout_psw = (RelativeLayout) findViewById(R.id.forgetlayout_psw);

		// Night mode swaps the backgrounds of the code field, password row and countdown button
		// for their night drawables.
		if (isNight) {
			edit_forgetpswcode.setBackgroundResource(R.drawable.reg_codenight);
			forgetlayout_psw.setBackgroundResource(R.drawable.reg_bgnight);
			button_forgettime.setBackgroundResource(R.drawable.reg_timenight);

		} else {
			edit_forgetpswcode.setBackgroundResource(R.drawable.reg_codebg);
			forgetlayout_psw.setBackgroundResource(R.drawable.registered);
			button_forgettime.setBackgroundResource(R.drawable.reg_time);

		}
		// 确定按钮
		forgetimg_psw = (Button) findViewById(R.id.forgetimg_psw);
		forgetimg_psw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 输入框限制 * 验证码至少6位，密码至少4位
				 */
				if ((!TextUtils.isEmpty(edit_forgetpswcode.getText().toString()
						.trim()))
						&& (!TextUtils.isEmpty(forgetedit_psw.getText()
								.toString().trim()))) {
					if (edit_forgetpswcode.getText().toString().trim().length() < 6
							|| forgetedit_psw.getText().toString().trim()
									.length() < 4) {
						JlddUtil
								.toast(
										activity,
										activity.getString(R.string.regist_activity_codepwd_nocorrectedformat));
					} else {
						mForgetpwdbean.setPhoneNum(regphono);
						mForgetpwdbean.setSmsCode(edit_forgetpswcode.getText()
								.toString().trim());
						mForgetpwdbean.setNewPwd(forgetedit_psw.getText()
								.toString().trim());
						mForgetpwdbean.setTokenCode(tokencodestr);
						// The token is encoded with the key held by ForgetPassWordActivity; the
						// server receives both the plain and the encoded token.
						String cipherTokenCode = SimpleCrypto.encode(
								ForgetPassWordActivity.findCipherTokenCodestr,
								tokencodestr).trim();
						mForgetpwdbean.setCipherTokenCode(cipherTokenCode);

						String url = URLConstant.RECOVERCUSTOMERPWD_URL;
						// The post is asynchronous; the result arrives in one of the callbacks
						// below.
						MyHttpUtils.sendPost(url, mForgetpwdbean,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										ToastView
												.makeImgAndTextToast(
														ForgetPasswordCodeActivity.this,
														getResources()
																.getDrawable(
																		R.drawable.image_error),
														"失败", 1000).show();

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										try {
											String res = responseInfo.result;
											JSONObject rst = new JSONObject(
													res);
											// getInt throws if "conclusion" is missing or not a
											// number; the catch below only prints the trace, so
											// the user sees no message.
											int con = rst.getInt("conclusion");
											switch (con) {
											// Conclusion 1 opens the login screen, shows the
											// success toast, then calls MyApplication's exit.
											case 1:

												JlddUtil
														.startActivity(
																activity,
																LoginActivity.class,
																true);
												ToastView.makeImgAndTextToast(
														ForgetPasswordCodeActivity.this,
														getResources()
																.getDrawable(
																		R.drawable.image_ok),
														"成功", 1000).show();
												MyApplication.getInstance()
														.exit();

												break;
											case -8:

												JlddUtil.toast(activity, "非法用户");
												break;

											case -9:

												JlddUtil.toast(activity, "验证码丢失");
												break;
											case -10:

												JlddUtil.toast(activity,
														"验证码不匹配");
												break;
											case -21:

												JlddUtil.toast(activity,
														"验证码错误,请重试");
												break;

											// Any other conclusion value is ignored without a
											// message.
											default:
												break;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

					}
				} else {

					JlddUtil.toast(activity,
							activity.getString(R.string.regist_activity_codepwd_null));
				}

			}
		});

	}

	public void isFinishAndNeedverificationImg() {
		// The resend uses the phone number from ForgetPassWordActivity's static field, not the
		// intent extra read in initView.
		sendphonecode.setPhoneNum(ForgetPassWordActivity.forgetuserphone);

		sendphonecode.setTokenCode(tokencodestr);
		// If encoding throws, an error toast is shown and the method returns before any request is
		// sent.
		try {
			String encryptingCode = SimpleCrypto.encode(
					ForgetPassWordActivity.findCipherTokenCodestr, tokencodestr)
					.trim();
			sendphonecode.setCipherTokenCode(encryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastView.makeImgAndTextToast(ForgetPasswordCodeActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
			return;
		}

		// A network failure only shows the error toast; the button stays clickable because the
		// timer is not restarted.
		MyHttpUtils.sendPost(URLConstant.RECOVERPWD_URL, sendphonecode,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						ToastView.makeImgAndTextToast(
								ForgetPasswordCodeActivity.this,
								getResources().getDrawable(
										R.drawable.image_error), "失败", 1000)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							String res = responseInfo.result;
							JSONObject rst = new JSONObject(res);
							int con = rst.getInt("conclusion");
							switch (con) {
							// Conclusions 1 and 2 both restart the countdown, which disables the
							// resend button again for 120 seconds.
							case 1:// 成功
								time.start();

								break;

							case 2:// 成功

								time.start();
								break;

							// For -1 the toast text comes from the server's "remark" field.
							case -1:
								JlddUtil.toast(activity,
										rst.getString("remark"));

								break;
							case -11:

								JlddUtil.toast(activity, "手机号非法");
								break;
							case -20:

								JlddUtil.toast(activity, "不安全调用");
								break;
							case -21:

								JlddUtil.toast(activity, "接口调用太频繁,等待120秒");
								break;

							case 19:// 本设备的注册的数量已经达到上限，请过段时间再试

								JlddUtil.toast(activity,
										"该设备注册数量已达上限,请过段时间重试");
								break;

							case -55:// 该用户已经在其他地方登录
								JlddUtil.toast(activity, "该账户已经在其他地方登录");
								break;

							// Unlisted conclusion values leave the screen and the button
							// unchanged.
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The title-bar back button calls MyApplication's mypageinfoexit instead of finish.
	 */
	protected OnClickListener getOnBackClickListener() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is destroyed;
		// time can only be null if initView never ran.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Switches to the enabled-state drawable and makes the button clickable again so a
			// resend can be requested.
			button_forgettime.setBackgroundResource(R.drawable.reg_yestime);
			button_forgettime.setText("重新发送");
			button_forgettime.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick sets the countdown drawable and disables the button, so a restart from the
			// resend path disables it again on its first tick; the label shows whole seconds left
			// by integer division.
			button_forgettime.setBackgroundResource(R.drawable.reg_time);
			button_forgettime.setClickable(false);
			button_forgettime.setText("重新发送（" + millisUntilFinished / 1000 + "）");
		}
	}
}
