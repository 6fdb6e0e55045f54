/*
 * Shows the signed-in user's phone number and two entries, one to change the phone binding and one
 * to change the password, with the theme chosen from a stored night-mode flag. The phone entry
 * posts a precheck to the server. That precheck carries the device token from the "registuserid"
 * preferences and the saved password from the "loginuserid" preferences. The server's integer
 * conclusion then decides the next step: open BindPhoneActivity with a cipher string, show a
 * toast, or show a dialog offering to log in again or sign out. A blocking loading dialog is shown
 * before the request, and every callback path, including failure and parse errors, dismisses it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PhoneBindingPrecheck;
import com.evvarix.jldd.beans.PhoneBindingPrecheckBean;
import com.evvarix.jldd.beans.PhoneBindingPrecheckModel;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Description: 账号与安全的Activity
 * 
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Alias for this activity, so the anonymous listeners and HTTP callbacks below can pass the
	 * activity as a context where a bare this would mean the callback object.
	 */
	private AccountSafeActivity Accountactivity = this;
	private TextView safe_textphone;
	private RelativeLayout safephonebtn;
	private RelativeLayout safeuserpwd;
	/**
	 * Device token read once in initView and sent as the precheck's token code; it is empty when
	 * the preference is absent.
	 */
	private String tokencodestr;
	private String myinfouserphone;
	private String userpwd;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences regSharedPreferences;
	private Button reg_dianbut;
	private Context context;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	/**
	 * Loading dialog recreated on each showDialogTools call; the precheck callbacks dismiss
	 * whichever instance was created last, so it must be shown before the request is sent.
	 */
	private AlertDialog favortedialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addinfoActivity(this);
		// The theme has to be applied before setContentView, because the layout is inflated with
		// the theme active at that moment.
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_accountsafe);
		setNeedBackGesture(true);
		
		initView();
		// FLAG_TRANSLUCENT_STATUS only exists from KITKAT on, matching the method's TargetApi.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		context = this;

		// Paints a colored view behind the now translucent status bar so it takes the app's status
		// bar color.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		
	}
	/**
	 * Sets or clears only the translucent-status bit: OR adds it, AND with its complement removes
	 * it, and every other window flag keeps its value.
	 */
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
		TextView title_name = (TextView) findViewById(R.id.title_name);// 标题头
		title_name.setText("账号与安全");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());

		safe_textphone = (TextView) findViewById(R.id.safe_textphone);// 用户的手机号

		// Preferences are read here, after setContentView, and the editor kept in a field is later
		// cleared by the sign-out button.
		regSharedPreferences = getSharedPreferences("registuserid", MODE_PRIVATE);
		tokencodestr = regSharedPreferences.getString("loginolddeviceid", "");
		sharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		myinfouserphone = sharedPreferences.getString("myinfouserphone", "");
		userpwd =sharedPreferences.getString("userpassword", "");
		safe_textphone.setText(myinfouserphone);
		safephonebtn = (RelativeLayout) findViewById(R.id.safephonebtn);// 手机号
		safephonebtn.setOnClickListener(this);// 跳入一个Activity方法
		safeuserpwd = (RelativeLayout) findViewById(R.id.safeuserpwd);// 密码
		safeuserpwd.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the phone on every resume, so a number saved by another screen while this one
		// was hidden shows up on return.
		myinfouserphone = sharedPreferences.getString("myinfouserphone", "");
		safe_textphone.setText(myinfouserphone);
	}

	/**
	 * 返回
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safephonebtn:// 手机号
			// The navigation runs only when isClickAllowed() is true, and setClickAllowed(true) is
			// called afterwards whether or not the click went through.
			if(isClickAllowed()){
				SafeBindPrecheck();
			}
			setClickAllowed(true);

			break;
		case R.id.safeuserpwd:// 密码
			if (isClickAllowed()) {
				JlddUtil.startActivity(Accountactivity,
						ChangePasswordActivity.class, false);
			}
			setClickAllowed(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Static, so the last cipher string built from a precheck stays reachable from other classes;
	 * the same value is also passed to BindPhoneActivity in the intent extras.
	 */
	public static String PhoneBindCipherTokenCodestr;
	/**
	 * One request object reused for every precheck; each call overwrites all five fields before
	 * sending.
	 */
	PhoneBindingPrecheck phonebindprecheck = new PhoneBindingPrecheck();

	/**
	 * Shows the loading dialog and then posts the precheck with cookies attached; the response is
	 * handled on the callback.
	 */
	private void SafeBindPrecheck() {
		showDialogTools();
		String urlstr = URLConstant.PhoneBindingPrecheck_URL;

		phonebindprecheck.setTokenCode(tokencodestr);
		// Check type 5 is sent with an empty phone number and an empty cipher token, so only the
		// token and the stored password identify the user.
		phonebindprecheck.setCheckType(5);
		phonebindprecheck.setPhoneNum("");
		phonebindprecheck.setPwd(userpwd);
		phonebindprecheck.setCipherTokenCode("");
		// The cookie store is attached before the POST so the session cookies go with the request.
		MyHttpUtils.setCookieStore(Accountactivity);
		MyHttpUtils.sendPostCookie(urlstr, phonebindprecheck,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						JlddUtil.toast(Accountactivity, "请求失败,请检查网络!");
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Any exception in parsing or handling falls to the catch below. An
						// example is a null bean from an empty body, or a null data model under
						// conclusion 1 or 22.
						try {
							// 返回的结果---> PhoneBindingPrecheckBean格式
							PhoneBindingPrecheckBean mPhoneBindingPrecheckBean = new Gson()
									.fromJson(responseInfo.result,
											PhoneBindingPrecheckBean.class);
							int con = mPhoneBindingPrecheckBean.getConclusion();
							final ConfirmDialog oldloginDialog;
							// Conclusions 1 and 22 both open BindPhoneActivity with the fixed
							// prefix joined to the server's key part; they differ only in the
							// "phonebind" flag, false for 1 and true for 22.
							switch (con) {
							case 1:
								PhoneBindingPrecheckModel mPhoneBindingPrecheckModel = mPhoneBindingPrecheckBean
										.getData();
								PhoneBindCipherTokenCodestr = "DwocesjoDlQ"
										+ mPhoneBindingPrecheckModel
												.getaESkey_Part();
								favortedialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(Accountactivity,
										BindPhoneActivity.class);
								// 向下一个界面传递参数
								Bundle phonebindbl = new Bundle();
								phonebindbl.putBoolean("phonebind", false);
								phonebindbl.putString("phonebindstr",PhoneBindCipherTokenCodestr);
								intent.putExtras(phonebindbl);
								startActivity(intent);

								break;

							case 19:// 该设备注册数量已达上限
								favortedialog.dismiss();
								JlddUtil.toast(Accountactivity,
										"该设备注册数量已达上限,请过段时间重试");
								break;
							case 22:
								PhoneBindingPrecheckModel mPhoneBindingPrecheckModels = mPhoneBindingPrecheckBean
										.getData();
								PhoneBindCipherTokenCodestr = "DwocesjoDlQ"
										+ mPhoneBindingPrecheckModels
												.getaESkey_Part();
								favortedialog.dismiss();
								Intent intents = new Intent();
								intents.setClass(Accountactivity,
										BindPhoneActivity.class);
								// 向下一个界面传递参数
								Bundle phonebindbls = new Bundle();
								phonebindbls.putBoolean("phonebind", true);
								phonebindbls.putString("phonebindstr",PhoneBindCipherTokenCodestr);
								intents.putExtras(phonebindbls);
								startActivity(intents);

								break;
							// 帐号已经在另一台设备上登陆
							case -31:
								favortedialog.dismiss();
								// The dialog is built here, after the loading dialog is dismissed;
								// its positive button hands off to JlddUtil.oldlistLogin, and its
								// negative button signs the user out.
								oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",new View.OnClickListener() {
	                                    public void onClick(View v) {
	                                    	JlddUtil.oldlistLogin(context);
	                                    	oldloginDialog.dismiss();
	                                    }
	                            });
								oldloginDialog.setNegativeBtn("退出账号",new View.OnClickListener() {
	                                    public void onClick(View v) {
	                                    	// Signing out erases every entry in "loginuserid",
	                                    	// including the phone and password read by this
	                                    	// screen, before telling the info screen to close.
	                                    	editor.clear();
	                                    	editor.commit();
	                                    	oldloginDialog.dismiss();

	            							// 发送广播到我的信息的activity里,关闭当前页面
	            							Intent mIntent = new Intent();
	            							mIntent.setAction("myinfofinish");
	            							sendBroadcast(mIntent);
	            							MyApplication.getInstance().myinfoexit();
	                                    }
	                            });
								oldloginDialog.show();
								break;
							// Handled exactly like -31, with the same dialog text and buttons.
							case -55:
								favortedialog.dismiss();
								oldloginDialog= new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",new View.OnClickListener() {
	                                    public void onClick(View v) {
	                                    	JlddUtil.oldlistLogin(context);
	                                    	oldloginDialog.dismiss();
	                                    }
	                            });
								oldloginDialog.setNegativeBtn("退出账号",new View.OnClickListener() {
	                                    public void onClick(View v) {
	                                    	editor.clear();
	                                    	editor.commit();
	                                    	oldloginDialog.dismiss();

	            							// 发送广播到我的信息的activity里,关闭当前页面
	            							Intent mIntent = new Intent();
	            							mIntent.setAction("myinfofinish");
	            							sendBroadcast(mIntent);
	            							MyApplication.getInstance().myinfoexit();
	                                    }
	                            });
								oldloginDialog.show();
								break;
							// Any other conclusion value only dismisses the loader and shows a
							// generic retry toast.
							default:
								favortedialog.dismiss();
								JlddUtil.toast(Accountactivity, "请求失败,请稍后重试");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
							JlddUtil.toast(Accountactivity, "请求失败,请稍后重试");
						}
					}
				});
	}
	// 正在加载
	private void showDialogTools() {
		// The dialog can't be cancelled, so it stays until a precheck callback dismisses it; the
		// custom layout is set on the window after show().
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		// 窗口不可取消
		favortedialog.setCancelable(false);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window interact with the soft keyboard.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		// 设置window窗体的大小
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 居中
		window.setGravity(Gravity.CENTER);
	}
}
