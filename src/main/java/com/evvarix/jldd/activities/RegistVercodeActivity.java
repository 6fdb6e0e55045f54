/*
 * Runs the second step of registration: it shows the phone number passed in the launching intent,
 * runs a two-minute resend countdown, and submits the SMS code with a new password. On submit the
 * fields are checked locally, a cipher token is built from the intent's key and the token stored
 * in the "registuserid" preferences, and the filled bean is posted to the register URL while a
 * modal dialog is shown. The resend button posts a separate SMS request with the same cipher token
 * and restarts the shared countdown when the server accepts it. initView must run first, because
 * it reads the intent extras and the token that both requests depend on; onDestroy cancels the
 * countdown.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.RegisteredAccount;
import com.evvarix.jldd.beans.SendPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class RegistVercodeActivity extends BaseActivity{
	private Button button_countdown; //重新输入验证码
	private Button reg_imglogin;
	private Button reg_dianbut;
	/**
	 * One timer shared by initView, the resend callback and onDestroy; restarting it runs the full
	 * 120 seconds again.
	 */
	private TimeCount time;
	/**
	 * false means the password is masked; each tap on the eye button flips it and swaps the
	 * transformation method.
	 */
	private boolean mbDisplayFlg = false; 
	private Button regimg_eyebut;// 显示、隐藏密码
	private EditText regpsw_EtPassword; 
	private RegistVercodeActivity activity=this;
	private EditText edit_vercode;//输入验证码
	private AlertDialog favortedialog; //提交中
	/**
	 * Reused across submits; every setter is called again before each post, so values from an
	 * earlier attempt are overwritten.
	 */
	RegisteredAccount mRegsiterbean=new RegisteredAccount();
	private SharedPreferences sharedPreferences;
	private SharedPreferences regsharedPreferences;
	private String tokencodestr;
	private String regCipherTokenCodestr;  //注册初始化密钥
	SendPhoneSms sendphonecode=new SendPhoneSms(); //重新发送验证码
	private String regphono;
	Intent phonointent;
	Bundle phonobl;
	/**
	 * Starts from the intent extra; the resend callback sets it to true on conclusion 2 and to
	 * false on conclusion 1.
	 */
	private boolean Regphonobool; //短信是否重新发送
	private RelativeLayout regpswrelayout;//密码输入框整个背景
	private TextView regtext_char; //输入手机号验证码
	private TextView regcoder_customer;
	private Intent upintent;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is set before setContentView so that the inflated layout picks up night or
		// light styling.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_regvercode);
		setNeedBackGesture(true);//设置需要手势监听

		initView();
	
		// The translucent status flag only exists from KitKat on, so older devices skip it and get
		// only the tint.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
 			setTranslucentStatus(true);
 		}
 		SystemBarTintManager tintManager = new SystemBarTintManager(this);
 		tintManager.setStatusBarTintEnabled(true);
 		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT) private void setTranslucentStatus(boolean on) {
 		Window win = getWindow();
 		WindowManager.LayoutParams winParams = win.getAttributes();
 		// OR-ing sets the translucent status bit and AND-ing with its complement clears it; the
 		// other window flags are kept.
 		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
 		if (on) {
 			winParams.flags |= bits;
 		} else {
 			winParams.flags &= ~bits;
 		}
 		win.setAttributes(winParams);
 	}
	
	
	
	// 初始化视图
		private void initView() {
			TextView title = (TextView) findViewById(R.id.title_name);
			title.setText("快速注册");
			LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
			backBtn.setOnClickListener(getOnBackClickListener());
			
			/**
			 * 获取注册手机号码
			 */
		    phonointent=getIntent();
		    // The launching intent must carry extras, because the phone number, the cipher key and
		    // the resend flag are all read from them here.
		    phonobl=phonointent.getExtras();
		    regphono=phonobl.getString("Regphono");
		    regCipherTokenCodestr=phonobl.getString("RegCipherTokenCodestr");
		    Regphonobool=phonobl.getBoolean("Regphonobool");
		   
		    
			button_countdown = (Button)findViewById(R.id.button_countdown);
			// 120000 ms total with a 1000 ms tick, started on entry, so the resend button stays
			// disabled for the first two minutes.
			time = new TimeCount(120000, 1000);
			time.start();
			button_countdown.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					/**
					 * 是否需要发送短信
					 */
					isFinishAndNeedverificationImg();
				}
			});
			sharedPreferences=getSharedPreferences("loginuserid", MODE_PRIVATE);//登录基本信息
			regsharedPreferences=getSharedPreferences("registuserid", MODE_PRIVATE);//注册基本信息
			// Falls back to an empty string when no token was saved, and that value is still sent
			// and encoded.
			tokencodestr=regsharedPreferences.getString("loginolddeviceid", "");
			regpsw_EtPassword = (EditText)findViewById(R.id.regpswedit_password);
			edit_vercode = (EditText)findViewById(R.id.edit_vercode);
			reg_dianbut = (Button)findViewById(R.id.title_btn2);
			reg_dianbut.setVisibility(View.GONE);
			regtext_char = (TextView)findViewById(R.id.regtext_char);
			// For a phone "13800000000" the hint reads "请输入13800000000收到的短信验证码".
			regtext_char.setText("请输入"+regphono+"收到的短信验证码");
			regcoder_customer=(TextView)findViewById(R.id.regcoder_customer);
			regcoder_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			regcoder_customer.setOnClickListener(new OnClickListener() {
                 
				@Override
				public void onClick(View v) {
					JlddUtil.startActivity(activity, WebViewActivity.class, false);
					
				}
			});
			regpswrelayout=(RelativeLayout)findViewById(R.id.regpswrelayout);
			
			// The night and light branches set the same three views, so any new background must be
			// added to both.
			if (isNight) {
				edit_vercode.setBackgroundResource(R.drawable.reg_codenight);
				regpswrelayout.setBackgroundResource(R.drawable.reg_bgnight);
				button_countdown.setBackgroundResource(R.drawable.reg_timenight);
			} else {
				edit_vercode.setBackgroundResource(R.drawable.reg_codebg);
				regpswrelayout.setBackgroundResource(R.drawable.registered);
				button_countdown.setBackgroundResource(R.drawable.reg_time);
			}

			
			regimg_eyebut = (Button)findViewById(R.id.regimg_eye);
			//设置监听点击"显示密码还是隐藏密码"
			regimg_eyebut.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!mbDisplayFlg) {
						// Clearing the mask shows the plain text; the else branch masks it again.
						regpsw_EtPassword
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());// 显示密码
						regimg_eyebut.setBackgroundResource(R.drawable.login_open_eye);// 眼睛
																								// 打开
					} else {
						regpsw_EtPassword
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());// 隐藏密码
						regimg_eyebut.setBackgroundResource(R.drawable.login_close_eye);// 眼睛
																								// 闭合
					}
					mbDisplayFlg = !mbDisplayFlg;
					// Moves the cursor back to the end of the text after the transformation method
					// is swapped.
					regpsw_EtPassword.setSelection(regpsw_EtPassword
							.getText().toString().length());
					regpsw_EtPassword.postInvalidate();
				}
			});		
			
			reg_imglogin=(Button)findViewById(R.id.regimg_login);
			reg_imglogin.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Both fields are checked after trim; if either is blank the "null" message is
					// shown and nothing is sent.
					if (!TextUtils.isEmpty(edit_vercode.getText().toString()
							.trim())
							&& !TextUtils.isEmpty(regpsw_EtPassword.getText().toString().trim())) {
						// The code needs at least 6 characters and the password at least 4, e.g. a
						// code "12345" (length 5) gets the format toast.
						if ((edit_vercode.getText().toString().trim()).length() >= 6) {
							 if((regpsw_EtPassword.getText().toString().trim()).length() >=4){
								// The phone comes from the intent extra, not from the text field;
								// the stored token goes in alongside the encoded one.
								mRegsiterbean.setPhone(regphono);
								mRegsiterbean.setPhoneRegCode(edit_vercode.getText().toString().trim());
								mRegsiterbean.setPassword(regpsw_EtPassword.getText().toString().trim());
								mRegsiterbean.setTokenCode(tokencodestr);
								
								String cipherTokenCode;
								try {
									// The cipher token is encoded from the key passed in the
									// intent and the token read from "registuserid". If encoding
									// throws, the request is not sent and a failure toast is shown.
									cipherTokenCode = SimpleCrypto.encode(regCipherTokenCodestr, tokencodestr).trim();

									mRegsiterbean.setCipherTokenCode(cipherTokenCode);
								} catch (Exception e1) {
									e1.printStackTrace();
									JlddUtil.toast(activity, "注册失败,请稍后重试");
									return;
								}

								
								// The dialog is stored in favortedialog. Each server outcome
								// below must dismiss it, or it stays on screen.
								showDialogTools();
								String url=URLConstant.REGISTER_URL;
								// Runs asynchronously; the handlers below run later and use
								// favortedialog and the fields as they are then.
								MyHttpUtils.sendPost(url, mRegsiterbean,
										new RequestCallBack<String>() {
								
									@Override
									public void onFailure(
											HttpException error, String msg) {
										JlddUtil.toast(activity, "请求失败,请检查网络!");	
										favortedialog.dismiss();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										
										JSONObject obj;
										try {
											obj = new JSONObject(responseInfo.result);
											int con = obj.getInt("conclusion");
											// Every listed code and the default dismiss the
											// dialog; only 1 moves on to another screen.
											switch (con) {
											case 1:
												favortedialog.dismiss();
												// The phone number and trimmed password are handed
												// to UploadHeadActivity; this activity is not
												// finished.
												upintent=new Intent();
												upintent.putExtra("Regcodephono", regphono);
												upintent.putExtra("Regcodepasw", regpsw_EtPassword.getText().toString().trim());
												upintent.setClass(activity, UploadHeadActivity.class);
												startActivity(upintent);
												break;
											// -16 and -17 show the same message.
											case -16:
												JlddUtil.toast(activity,"验证码不正确，请重新输入");	
												favortedialog.dismiss();
												break;
											case -17:
												JlddUtil.toast(activity,"验证码不正确，请重新输入");	
												favortedialog.dismiss();
												break;
											case -21:
												favortedialog.dismiss();
												JlddUtil.toast(activity,"验证码错误,请重试");	
												break;
												
											case -20:
												favortedialog.dismiss();
												JlddUtil.toast(activity,"该手机号已被使用，请更换其它手机号");	
												break;
											case -55:
												JlddUtil.toast(activity,"该账户已经在其他地方登录");
												favortedialog.dismiss();
												break;
											// Unlisted codes close the dialog without any message.
											default:
												favortedialog.dismiss();
												break;
											}
										} catch (JSONException e) {
											// A body that isn't JSON or lacks "conclusion" lands
											// here and only closes the dialog.
											favortedialog.dismiss();
											
											e.printStackTrace();
										}	
									}		
										});
									} else {// 密码的
										// Reached when the code is long enough but the password is
										// shorter than 4 characters.
										JlddUtil.toast(activity,
												activity.getString(R.string.regist_activity_codepwd_nocorrectedformat));
									}
								
								
							} else {
								JlddUtil.toast(activity,
										activity.getString(R.string.regist_activity_codepwd_nocorrectedformat));
							}
						} else {
							JlddUtil
									.toast(activity,
											activity.getString(R.string.regist_activity_codepwd_null));
						}
						}			
			
				
				
			});
		}

		/**
		 * 是否需要重新发送短信
		 */
		public void isFinishAndNeedverificationImg() {

			
			// The phone number is read from a static field on RegistActivity, not from the
			// regphono extra.
			sendphonecode.setPhoneNum(RegistActivity.reguserphone);
			sendphonecode.setTokenCode(tokencodestr);
			String encryptingCode;
			try {
				// Same encoding as the submit path; if it throws, a toast is shown and no request
				// is made.
				encryptingCode = SimpleCrypto.encode(regCipherTokenCodestr, tokencodestr).trim();

				sendphonecode.setCipherTokenCode(encryptingCode);
			} catch (Exception e1) {
				e1.printStackTrace();
				JlddUtil.toast(activity, "获取验证码失败");
				return;
			}
			
			
			
			// No progress dialog is shown for a resend, so each failure path only shows a toast.
			MyHttpUtils.sendPost(URLConstant.REGISTERCODE_URL, sendphonecode,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							
							LogUtil.e("请求失败","获取验证码失败"+error.getExceptionCode()+error.getMessage()+msg);
							JlddUtil.toast(activity, "请求失败,请检查网络!");	
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject obj;
							try {
								obj = new JSONObject(responseInfo.result);
								int con = obj.getInt("conclusion");
								// Conclusions 1 and 2 restart the countdown, which disables the
								// button again on its first tick; any unlisted code does nothing
								// and the button stays clickable.
								switch (con) {
								case 2:
									time.start();
									Regphonobool=true;
									break;
								case 1:
									time.start();
									Regphonobool=false;
									break;
								case -1:
									// Code -1 shows the server's own "remark" text.
									JlddUtil.toast(activity, obj.getString("remark"));
									break;
								case -20:
									JlddUtil.toast(activity, "不安全调用");
									break;
								case -55:
									JlddUtil.toast(activity, "该账户已经在其他地方登录");
									break;
								case -11:
									JlddUtil.toast(activity, "手机号非法");
									break;
								case 19:
									JlddUtil.toast(activity, "该设备注册数量已达上限,请过段时间重试");
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								JlddUtil.toast(activity, "获取验证码失败");
							}
							
									
								
						}
					});
		}

		@Override
		protected void onDestroy() {
			// Stops ticks from touching the button after the activity is gone.
			time.cancel();
			super.onDestroy();
		}

		/*
		 * 定义一个倒计时的内部类
		 */
		class TimeCount extends CountDownTimer {
			/**
			 * The two arguments are the total duration and the tick interval, both in
			 * milliseconds.
			 */
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// The only place the button becomes clickable again, so a resend is possible only
				// after a full countdown.
				button_countdown.setBackgroundResource(R.drawable.reg_yestime);
				button_countdown.setText("重新发送");
				button_countdown.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Integer division gives whole seconds, e.g. 119500 ms left shows "重新发送（119）".
				button_countdown.setBackgroundResource(R.drawable.reg_time);
				button_countdown.setClickable(false);
				button_countdown.setText("重新发送（" + millisUntilFinished / 1000
						+ "）");
			}
		}

		protected OnClickListener getOnBackClickListener() {
			return new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back goes through the application's page-exit routine rather than just
					// finishing this activity.
					MyApplication.getInstance().mypageinfoexit();
				}
			};
		}
		

		/**
		 * 弹出框
		 */
		private void showDialogTools() {
			// Each call builds a new dialog and replaces the reference, so only the latest one can
			// be dismissed by the callbacks.
			favortedialog = new AlertDialog.Builder(this).create();
			favortedialog.show();
			// The window exists only after show(), so the flag change and content swap must follow
			// it.
			favortedialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			Window window = favortedialog.getWindow();
			// Replaces the default alert content with a custom layout, shown full width and
			// centred.
			window.setContentView(R.layout.item_newsinfobind);
			// 设置宽高
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

		}
		}
