/*
 * Runs the screen that finishes binding a new phone number by sending an SMS code back to the
 * server. On open it reads the password and bind flag from the launching intent and starts a
 * 120-second countdown that locks the resend button. The resend button posts an SMS request, and
 * the confirm button posts the typed code. Both requests carry a token code from the
 * "registuserid" preferences and an encoded form of it. Both also take the phone number and
 * encoding key from static fields of BindPhoneActivity, so that screen must have set them first.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PhoneChangeBindNext;
import com.evvarix.jldd.beans.SendBindPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class BindPhoneCodeActivity extends BaseActivity {
	
	/**
	 * Kept so anonymous listeners can pass the activity itself to helpers such as JlddUtil.toast
	 * and MyHttpUtils.
	 */
	private BindPhoneCodeActivity activity = this;
	
	private TextView bindphonecode_customer;
	
	private Button bindphoneimg_psw;
	
	SendBindPhoneSms sendphonecode = new
	SendBindPhoneSms();//发送手机验证码
	
	PhoneChangeBindNext mPhoneChangebean = new PhoneChangeBindNext();//绑定新手机
	
	/**
	 * Read once in initView from the "registuserid" preferences under "loginolddeviceid". It
	 * defaults to an empty string when that key is absent, and both requests send it.
	 */
	private String tokencodestr; 
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private SharedPreferences myheadSharedPreferences;
	private SharedPreferences.Editor myheadeditor;
	
	
	/**
	 * Started in initView and restarted after each accepted resend. It is cancelled in onDestroy.
	 */
	private TimeCount time;
	
	private EditText bindedit_vercode;//手机验证码
	
	private Button button_bindcountdown;//重新发送
	
	
	/**
	 * This field is replaced on every showDialogTools call. Each response callback
	 * dismisses whichever dialog the field points to when the callback runs.
	 */
	private AlertDialog favortedialog;//加载提示框
	
	private boolean bindphonebool;//是否显示绑定手机号
	
	private Context context;
	
	private Button reg_dianbut;//跳过按钮
	
	private SharedPreferences regsharedPreferences;
	
	Intent bindphoneintent;//页面
	
	Bundle bindphonebl;//传值
	
	/**
	 * Static, so the value read from the intent in initView outlives this instance.
	 * isBindPhoneverificationImg later sends it as the password.
	 */
	public static String userpwd;
	
	private SharedPreferences nightSharedPreferences;//夜间模式的存储
	
	private boolean isNight;//是否为夜间模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addinfoActivity(this);
		// The theme must be chosen before setContentView, because views inflated afterwards take
		// their styles from it.
		nightSharedPreferences = this.getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
		isNight=nightSharedPreferences.getBoolean("isNight", false);
		if(isNight){
			 this.setTheme( R.style.NightMode);
       }else{
       	this.setTheme( R.style.LightMode);
       }
		setContentView(R.layout.acti_bindphonecode);
		context=this;
		setNeedBackGesture(true);
		initView();
		// The translucent status flag exists only from KitKat on, so older devices skip it. The
		// tint manager still runs on every version.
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
        // When on is true the flag bit is OR-ed in; otherwise it is masked out, and no other
        // window flag changes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
    } 

	
	
	private void initView() {
		
		//返回
		TextView titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("绑定新手机");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		myheadSharedPreferences = getSharedPreferences("loginmyuserphoto", Context.MODE_PRIVATE);
		myheadeditor = myheadSharedPreferences.edit();
		
		//页面跳转
		bindphoneintent=getIntent();
		
		// The launching intent must carry extras. getExtras returns null without them, and the
		// getBoolean call on the next line would then throw.
		bindphonebl=bindphoneintent.getExtras();
		
		bindphonebool=bindphonebl.getBoolean("phonebind");//页面是否绑定手机号
		
		userpwd= bindphonebl.getString("phonebindpass");//密码
		
		//倒计时按钮
		button_bindcountdown=(Button) findViewById(R.id.button_bindcountdown);
		// 120000 ms total with a 1000 ms tick gives about 120 ticks. Starting it here locks the
		// resend button as soon as the screen opens.
		time = new TimeCount(120000, 1000);
		time.start();
		
		button_bindcountdown.setOnClickListener(new OnClickListener() {
			//发送手机验证码
			@Override
			public void onClick(View v) {
				isBindPhoneverificationImg();
			}
		});
		
		sharedPreferences=getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		regsharedPreferences=getSharedPreferences("registuserid", Context.MODE_PRIVATE);
		// Both requests below read this value, so it is loaded before either button can be
		// pressed.
		tokencodestr=regsharedPreferences.getString("loginolddeviceid", "");
		
		// 点击跳过
		reg_dianbut=(Button) findViewById(R.id.title_btn2);
		// The skip button in the shared title bar is not offered on this screen.
		reg_dianbut.setVisibility(View.GONE);
		
		//手机验证码
		bindedit_vercode=(EditText) findViewById(R.id.bindedit_vercode);
		
		//联系客服
		bindphonecode_customer=(TextView) findViewById(R.id.bindphonecode_customer);
		// Adds underlining to the existing paint flags so the text looks like a link.
		bindphonecode_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		bindphonecode_customer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JlddUtil.startActivity(activity,WebViewActivity.class,false);
			}
		});
		
		if(isNight){
			bindedit_vercode.setBackgroundResource(R.drawable.reg_bgnight);
		}else{
			bindedit_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
		
		//确认按钮
		bindphoneimg_psw=(Button) findViewById(R.id.bindphoneimg_psw);
		bindphoneimg_psw.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {//确认绑定新手机
				
				//密码为空
				if (TextUtils.isEmpty(bindedit_vercode.getText().toString().trim())) {
					JlddUtil.toast(activity, activity.getString(R.string.regist_activity_codepwd_null));
					return;
				}
				//密码格式不正确
				if(bindedit_vercode.getText().toString().trim().length()<6){
					JlddUtil.toast(activity, activity.getString(R.string.regist_activity_codepwd_nocorrectedformat));
					return;
				}
				
				// The phone number comes from BindPhoneActivity's static field, not from this
				// screen's input.
				mPhoneChangebean.setPhoneNum(BindPhoneActivity.bindphoneuserphone);
				mPhoneChangebean.setPhoneChangeBindCode(bindedit_vercode.getText().toString().trim());
				mPhoneChangebean.setTokenCode(tokencodestr);

				// 加密令牌
				try {
					// The token is encoded with BindPhoneActivity.PhoneBindTokenCodestr. If
					// encoding throws, the request is not sent.
					String cipherTokenCode = SimpleCrypto.encode(
							BindPhoneActivity.PhoneBindTokenCodestr,
							tokencodestr).trim();
					mPhoneChangebean.setCipherTokenCode(cipherTokenCode);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				String url = URLConstant.PHONECHANGEBIND_URL;
				// The loading dialog is shown only after every input check and the token encoding
				// have passed. As a result, each early return leaves no dialog open.
				showDialogTools();
				MyHttpUtils.setCookieStore(activity);
				MyHttpUtils.sendPostCookie(url,
						mPhoneChangebean, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								ToastView.makeImgAndTextToast(BindPhoneCodeActivity.this,
										getResources().getDrawable(R.drawable.image_error),"失败", 1000).show();
								favortedialog.dismiss();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								try {
									JSONObject obj = new JSONObject(
											responseInfo.result);
									// getInt throws when "conclusion" is missing or not numeric.
									// The catch below then dismisses the loading dialog without
									// any toast.
									int con = obj.getInt("conclusion");
									
									switch (con) {
									case  1:
										// On success the new number is written both as the phone
										// number and as the user name. It goes into "loginuserid"
										// and "loginmyuserphoto", and both are committed before
										// the app-wide exit call.
										favortedialog.dismiss();
										// 手机号
										editor.putString("myinfouserphone",
												BindPhoneActivity.bindphoneuserphone);
										// 昵称
										editor.putString("username",
												BindPhoneActivity.bindphoneuserphone);
										// 昵称
										myheadeditor.putString("username",
												BindPhoneActivity.bindphoneuserphone);
										// 手机号
										myheadeditor.putString("myinfouserphone",
												BindPhoneActivity.bindphoneuserphone);
										myheadeditor.commit();
										editor.commit();
										ToastView.makeImgAndTextToast(BindPhoneCodeActivity.this,
												getResources().getDrawable(R.drawable.image_ok),"成功", 1000).show();
										MyApplication.getInstance().exit();
										break;
									case -8:
										JlddUtil.toast(activity, "非法用户");
										favortedialog.dismiss();
										break;
									case -9:// 校验控验证码丢失
										JlddUtil.toast(activity, "验证码丢失");
										favortedialog.dismiss();
										break;
									case -10:// 验证码不匹配
										JlddUtil.toast(activity, "验证码不匹配");
										favortedialog.dismiss();
										break;
									// Codes -55 and -31 run identical branches. The positive
									// button hands off to JlddUtil.oldlistLogin. The negative
									// button clears the "loginuserid" preferences, broadcasts
									// "myinfofinish" and calls myinfoexit.
									case -55:
										favortedialog.dismiss();
										final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
												context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
										oldloginDialog1.setPositiveBtn("立即登录",
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														JlddUtil.oldlistLogin(context);
														oldloginDialog1.dismiss();
													}
												});
										oldloginDialog1.setNegativeBtn("退出账号",
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														// Clearing and committing removes every value stored
														// under "loginuserid", not only the phone and user
														// name.
														editor.clear();
														editor.commit();
														oldloginDialog1.dismiss();

														// 通知finish掉其他页面
														Intent mIntent = new Intent();
														mIntent.setAction("myinfofinish");
														sendBroadcast(mIntent);
														MyApplication.getInstance().myinfoexit();
													}
												});
										oldloginDialog1.show();
										break;
									case -31:
										favortedialog.dismiss();
										final ConfirmDialog oldloginDialog = new ConfirmDialog(
												context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
										oldloginDialog.setPositiveBtn("立即登录",
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														JlddUtil.oldlistLogin(context);
														oldloginDialog.dismiss();
													}
												});
										oldloginDialog.setNegativeBtn("退出账号",
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														editor.clear();
														editor.commit();
														oldloginDialog.dismiss();

														// 通知finish掉其他页面
														Intent mIntent = new Intent();
														mIntent.setAction("myinfofinish");
														sendBroadcast(mIntent);
														MyApplication.getInstance().myinfoexit();
													}
												});
										oldloginDialog.show();
										break;
									// Unlisted codes close the loading dialog silently, with no
									// message shown.
									default:
										favortedialog.dismiss();
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									favortedialog.dismiss();
								}
							}
						});
			}
		});
	
	}
	
	// 加载提示
		private void showDialogTools() {
			// A fresh dialog is built on every call, so the field always points to the newest one.
			favortedialog = new AlertDialog.Builder(this).create();
			// show() comes before the window is customised, so the custom layout set below
			// replaces the dialog's default content.
			favortedialog.show();
			// 点屏幕是否自动消失
			favortedialog.setCancelable(false);
			// Clearing this flag lets the dialog's window take soft-keyboard focus.
			favortedialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			Window window = favortedialog.getWindow();
			window.setContentView(R.layout.item_newsinfobind);
			// 设置窗口的大小
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		}
	
	/**
	 * Requests a new SMS code for the stored phone number. It sends the token, its encoded form
	 * and the password kept in userpwd. If encoding throws, nothing is sent and no dialog is
	 * shown.
	 */
	public void isBindPhoneverificationImg() {
		sendphonecode.setPhoneNum(BindPhoneActivity.bindphoneuserphone);
		sendphonecode.setTokenCode(tokencodestr);
		sendphonecode.setPwd(userpwd);
		String encryptingCode="";
		try {
			encryptingCode = SimpleCrypto.encode(BindPhoneActivity.PhoneBindTokenCodestr, tokencodestr).trim();
			
			sendphonecode.setCipherTokenCode(encryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		

		showDialogTools();
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.SMSPHONECHANGEBIND_URL,
				sendphonecode, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							int con = obj.getInt("conclusion");
							switch (con) {
							case 1:
								// CountDownTimer.start restarts from the full 120 seconds, so an
								// accepted resend locks the button again. Codes 1 and 2 behave the
								// same.
								time.start();
								favortedialog.dismiss();
								break;

							case 2:
								time.start();
								favortedialog.dismiss();
								break;
							case -1:
								// For -1 the toast shows the server's own "remark" text. If that
								// key is absent, getString throws and the catch closes the dialog.
								JlddUtil.toast(activity, obj.getString("remark"));
								favortedialog.dismiss();
								break;
							// Codes -9, -10 and -11 all show the same mismatch message.
							case -9:
								JlddUtil.toast(activity, "手机验证码匹配失败");
								favortedialog.dismiss();
								break;
							case -10:
								JlddUtil.toast(activity, "手机验证码匹配失败");
								favortedialog.dismiss();
								break;
							case -11:
								JlddUtil.toast(activity, "手机验证码匹配失败");
								favortedialog.dismiss();
								break;
							case -12:// 密码错误
								JlddUtil.toast(activity, "密码错误");
								favortedialog.dismiss();
								break;
							case -13:// 手机号非法
								JlddUtil.toast(activity, "手机号非法");
								favortedialog.dismiss();
								break;
							case -20:// 不安全调用
								JlddUtil.toast(activity, "不安全调用");
								favortedialog.dismiss();
								break;
							case -21:// 防止频繁调用
								JlddUtil.toast(activity, "接口调用太频繁,请等待");
								favortedialog.dismiss();
								break;
							// 19 is a positive code but is handled as a refusal with a
							// device-limit message. The timer is not restarted.
							case 19:
								JlddUtil.toast(activity, "该设备注册数量已达上限,请过段时间重试");
								favortedialog.dismiss();
								break;
							// Same handling as the -55 and -31 branches of the confirm request.
							case -55:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
										context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldlistLogin(context);
												oldloginDialog1.dismiss();
											}
										});
								oldloginDialog1.setNegativeBtn("退出账号",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog1.dismiss();

												// 通知finish掉其他页面
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});
								oldloginDialog1.show();
								break;
							case -31:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();

												// 通知finish掉其他页面
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});
								oldloginDialog.show();
								break;
							default:
								favortedialog.dismiss();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
						}
					}
				});
	}
	
	// 返回监听
		protected OnClickListener getOnBackClickListener() {
			return new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			};
		}
	
	@Override
	protected void onDestroy() {
		// Cancelling before the activity is torn down stops onTick and onFinish from touching the
		// button after destroy.
		time.cancel();
		super.onDestroy();
	}

	// 倒计时
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// On finish the button is made clickable again and shows its plain resend label.
				button_bindcountdown.setBackgroundResource(R.drawable.reg_yestime);
				button_bindcountdown.setText("重新发送");
				button_bindcountdown.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				button_bindcountdown.setBackgroundResource(R.drawable.reg_time);
				// Clickability is reset on every tick, so the button stays locked for the whole
				// countdown, even after a restart.
				button_bindcountdown.setClickable(false);
				button_bindcountdown.setText("重新发送（" + millisUntilFinished / 1000 + "）");
			}
		}

}
