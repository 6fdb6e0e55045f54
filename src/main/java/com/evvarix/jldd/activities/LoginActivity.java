/*
 * Drives the login screen, with password and image-code login, plus entry to registration and
 * password recovery. Both login paths post a bean via MyHttpUtils and branch on the integer
 * conclusion in the JSON reply. On success they write the account, device codes and push
 * quiet-time settings into several SharedPreferences files, then post a task that calls
 * mypageinfoexit. A -13 reply sets Loginrestricted and shows the image-code row, so later taps go
 * to the image-code login. Every network call first opens favortedialog through showDialogTools,
 * and each callback branch dismisses it.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.FindPwdPrecheckBean;
import com.evvarix.jldd.beans.FindPwdPrecheckModel;
import com.evvarix.jldd.beans.InitialiseSetPrivate;
import com.evvarix.jldd.beans.InitialiseSetPrivateResult;
import com.evvarix.jldd.beans.InitialiseSetPrivateResultModel;
import com.evvarix.jldd.beans.InitialiseSetPrivateResultPushbtModel;
import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.beans.LoginResult;
import com.evvarix.jldd.beans.LoginResultFrom;
import com.evvarix.jldd.beans.LoginWithImgCodeBean;
import com.evvarix.jldd.beans.PrecheckBean;
import com.evvarix.jldd.beans.PrecheckModel;
import com.evvarix.jldd.beans.PrivateModel;
import com.evvarix.jldd.beans.RegPrecheck;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/**
	 * Holds this activity so anonymous listeners and callbacks can pass it as a Context without
	 * qualifying LoginActivity.this.
	 */
	private LoginActivity activity = LoginActivity.this;
	private EditText mEtusername;
	private EditText mEtPassword;
	private EditText mEtvercode;
	private Button mBtnLogin;
	private Button mBtnPassword;
	private Button mBtnReplace;
	private TextView RegistText;
	private TextView Forgetpswbtn;
	/**
	 * False while the password field is masked, and flipped on each tap of the eye button.
	 */
	private boolean mbDisplayFlg = false;
	private int app_version;
	private SharedPreferences mySharedPreferences;
	private Editor editor;
	private String password;
	private String username;
	private String clientid;
	/**
	 * Both login beans are reused across attempts, and each attempt overwrites every field it
	 * sends.
	 */
	LoginAccount mLoginbean = new LoginAccount();
	LoginWithImgCodeBean mLoginImgbean = new LoginWithImgCodeBean();
	/**
	 * Set true by a -13 reply. Nothing in this class sets it back to false, so once set, every
	 * later valid login tap takes the image-code path for the life of this activity.
	 */
	private boolean Loginrestricted = false;
	private String realCode;
	private LinearLayout mRlayoutvercode;
	/**
	 * Read from the registuserid preferences under loginolddeviceid, and sent as the tokenCode of
	 * the register and find-password prechecks.
	 */
	private String tokencodestr;
	private SharedPreferences regSharedPreferences;
	private SharedPreferences pushSharedPreferences;
	/**
	 * One precheck bean is shared by the register and find-password buttons. Each click resets all
	 * four of its fields before posting.
	 */
	RegPrecheck regprecheck = new RegPrecheck();
	InitialiseSetPrivate initialisesetprivate = new InitialiseSetPrivate();
	private SharedPreferences myoldSharedPreferences;
	private Editor myoldeditor;
	private Button reg_dianbut;
	private SharedPreferences pushtimeSharedPreferences;
	private String quietBeginstr;
	private String quietEndstr;
	private String time_string;
	private Editor pushtimeeditor;
	// 是否要设置消息接受
	private long turnState;
	// 设置哪几天
	private boolean quietState;
	private SharedPreferences nightSharedPreferences;
	/**
	 * Replaced by each showDialogTools call, so callbacks dismiss whichever dialog was opened
	 * last.
	 */
	private AlertDialog favortedialog;
	private String setcookie;

	private ImageView login_myuserhead;
	private Editor myheadeditor;
	private SharedPreferences myheadSharedPreferences;
	private String myloginuserheadimg;
	private String myloginuserphonostr;
	private String headUrl;

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	/**
	 * Milliseconds that must pass between two accepted taps of the login, register or
	 * forget-password buttons.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 2000;
	private long loginClickTime = 0;
	private long regClickTime = 0;
	private long forgetClickTime = 0;

	/**
	 * These four are public static so other screens can read the precheck results without intent
	 * extras. They are overwritten on each successful precheck.
	 */
	public static String loginCipherTokenCodestr;
	public static boolean Registusercode;
	public static String FindPwdCipherTokenCodestr;
	public static boolean FindPwdRegistusercode;
	private ImageView iv_showCode; // 验证码图片

	/**
	 * Static, so it keeps the last value read in onCreate for any code that reads
	 * LoginActivity.isNight.
	 */
	public static boolean isNight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addpageinfoActivity(this);
		MyApplication.getInstance().addActivity(this);
		// 设置昼夜皮肤样式
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		// The theme has to be applied before setContentView inflates the layout, or the views will
		// not pick up the night or light styles.
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}

		setContentView(R.layout.acti_login);
		// initView must run after setContentView, because every findViewById in it depends on the
		// inflated layout.
		initView();
		setNeedBackGesture(true);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip it and just
		// get the tint manager below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)// 4.4以上才能使用
		{
			this.setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the oldloginuserid preferences on each resume, so the next login sends the
		// loginoldsourcecode value as it is now stored.
		myoldSharedPreferences = getSharedPreferences("oldloginuserid", Context.MODE_PRIVATE);
		myoldeditor = myoldSharedPreferences.edit();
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
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("登录");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());


		mBtnPassword = (Button) findViewById(R.id.img_eye);
		mEtusername = (EditText) findViewById(R.id.customer_accont_edit);
		// The watcher field is assigned during construction, so it already exists here. It reads
		// mImageLoader and options, which are only assigned further down, so the field must not
		// change text before those lines run.
		mEtusername.addTextChangedListener(textWatcher);
		mEtPassword = (EditText) findViewById(R.id.customer_password_edit);
		mRlayoutvercode = (LinearLayout) findViewById(R.id.loginlayout_vercode);
		mEtvercode = (EditText) findViewById(R.id.loginedit_vercode);
		if (isNight) {
			mEtvercode.setBackgroundResource(R.drawable.reg_codenight);
		} else {
			mEtvercode.setBackgroundResource(R.drawable.reg_codebg);
		}
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		login_myuserhead = (ImageView) findViewById(R.id.login_myuserhead);
		mBtnReplace = (Button) findViewById(R.id.button_replace);
		// The image-code row starts hidden and is shown only after a -13 reply from the plain
		// login.
		mRlayoutvercode.setVisibility(View.GONE);
		mySharedPreferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		myoldSharedPreferences = getSharedPreferences("oldloginuserid", Context.MODE_PRIVATE);
		myoldeditor = myoldSharedPreferences.edit();

		myheadSharedPreferences = getSharedPreferences("loginmyuserphoto", Context.MODE_PRIVATE);
		myheadeditor = myheadSharedPreferences.edit();
		// Last login's phone and head image name come from loginmyuserphoto, which both login
		// success paths write through myheadeditor.
		myloginuserheadimg = myheadSharedPreferences.getString(
				"myloginuserheadimg", "");
		myloginuserphonostr = myheadSharedPreferences.getString(
				"myinfouserphone", "");
		setcookie = myheadSharedPreferences.getString("setCookie", "");
		headUrl = URLConstant.HEADIMAGE_BASE_URL + myloginuserheadimg;
		mImageLoader = ImageLoader.getInstance();
		// Every state (loading, empty URI, failure) shows the same default head, and images are
		// cached in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grsz_tx)
				.showImageForEmptyUri(R.drawable.grsz_tx)
				.showImageOnFail(R.drawable.grsz_tx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// With no saved head image name, headUrl is just the base URL, so the default head from
		// the layout stays in place.
		if (!myloginuserheadimg.equals("")) {
			mImageLoader.displayImage(headUrl, login_myuserhead, options);
		}
		if (!myloginuserphonostr.equals("")) {
			// setText fires the watcher, which finds the text equal to myloginuserphonostr and
			// shows the saved head again. The cursor is then moved to the end of the prefilled
			// phone.
			mEtusername.setText(myloginuserphonostr);
			mEtusername.setSelection(mEtusername.getText().length());
		}
		regSharedPreferences = getSharedPreferences("registuserid", Context.MODE_PRIVATE);
		tokencodestr = regSharedPreferences.getString("loginolddeviceid", "");
		pushSharedPreferences = getSharedPreferences("pushreceiver", Context.MODE_PRIVATE);
		// The push client id saved under loginpushreceiver, sent as tokenCode by both logins and
		// by Initializationfailed.
		clientid = pushSharedPreferences.getString("loginpushreceiver", "");


		mBtnReplace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginimg();
			}
		});

		mBtnLogin = (Button) findViewById(R.id.login_btn);
		mBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				username = mEtusername.getText().toString().trim();
				password = mEtPassword.getText().toString().trim();
				String phoneCode = mEtvercode.getText().toString().trim();
				realCode = Code.getInstance().getCode();
				// Validation runs before the debounce check, so a rejected tap does not update
				// loginClickTime and does not start the two-second wait.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					JlddUtil.toast(activity,
							activity.getString(R.string.login_activity_usernamepwd_null));

					return;
				}

				if (!JlddUtil.isPhoneNumber(username)) {
					JlddUtil.toast(activity,
							activity.getString(R.string.login_activity_usernamepwd_nocorrectedformat));

					return;
				}
				// A tap counts only if more than 2000 ms passed since the last accepted tap. With
				// loginClickTime 10000, a tap at 11500 (1500 ms) is ignored, while a tap at 12001
				// (2001 ms) is accepted and becomes the new reference.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
					loginClickTime = currentTime;
					// Once a -13 reply has set the flag, the typed image code goes with the
					// credentials to the image-code login URL.
					if (Loginrestricted) {

						userloginrestricted(phoneCode);

					} else {

						userlogin();
					}
				}
			}
		});

		RegistText = (TextView) findViewById(R.id.a_login_rec);
		RegistText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlstr = URLConstant.REGISTERPRECHECK_URL;
				long regcurrentTime = Calendar.getInstance().getTimeInMillis();
				if (regcurrentTime - regClickTime > MIN_CLICK_DELAY_TIME) {
					regClickTime = regcurrentTime;
					showDialogTools();
					regprecheck.setTokenCode(tokencodestr);
					// checkType 1 marks a registration precheck, while the forget-password button
					// sends 3 on the same bean.
					regprecheck.setCheckType(1);
					regprecheck.setPhoneNum("");
					regprecheck.setCipherTokenCode("");
					MyHttpUtils.sendPost(urlstr, regprecheck,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
									JlddUtil.toast(activity,"请求失败,请检查网络!");
									favortedialog.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										PrecheckBean mPrecheckBean = new Gson()
												.fromJson(responseInfo.result,
														PrecheckBean.class);

										int con = mPrecheckBean.getConclusion();
										// Conclusions 1 and 22 both open the register screen and
										// differ only in the Registusercode flag (false for 1,
										// true for 22). 19 shows a too-frequent toast, and any
										// other value just closes the dialog.
										switch (con) {

											case 1:
												PrecheckModel mPrecheckModel = mPrecheckBean
														.getData();
												// The static token is a fixed prefix followed by the
												// key part from the reply. It is stored before the
												// next screen starts, so that screen can read it at
												// once.
												loginCipherTokenCodestr = "DwocesjoDlQ"
														+ mPrecheckModel
														.getaESkey_Part();
												Registusercode = false;
												JlddUtil.startActivity(activity,
														RegistActivity.class, false);
												favortedialog.dismiss();
												break;
											case 22:
												PrecheckModel mPrecheckModels = mPrecheckBean
														.getData();
												loginCipherTokenCodestr = "DwocesjoDlQ"
														+ mPrecheckModels
														.getaESkey_Part();
												Registusercode = true;
												JlddUtil.startActivity(activity,
														RegistActivity.class, false);
												favortedialog.dismiss();
												break;
											case 19:
												JlddUtil.toast(activity, "注册过于频繁,请稍后再试!");
												favortedialog.dismiss();
												break;

											default:
												favortedialog.dismiss();
												break;
										}
									} catch (Exception e) {
										e.printStackTrace();
										favortedialog.dismiss();
										JlddUtil.toast(activity, "数据解析失败");
									}
								}
							});
				}
			}
		});

		Forgetpswbtn = (TextView) findViewById(R.id.a_login_forgetpsw);
		Forgetpswbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlstr = URLConstant.FINDPWDPRECHECK_URL;
				long forgetcurrentTime = Calendar.getInstance()
						.getTimeInMillis();
				if (forgetcurrentTime - forgetClickTime > MIN_CLICK_DELAY_TIME) {
					forgetClickTime = forgetcurrentTime;
					showDialogTools();
					regprecheck.setTokenCode(tokencodestr);
					regprecheck.setCheckType(3);
					regprecheck.setPhoneNum("");
					regprecheck.setCipherTokenCode("");
					MyHttpUtils.sendPost(urlstr, regprecheck,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
									JlddUtil.toast(activity,"请求失败,请检查网络!");
									favortedialog.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										FindPwdPrecheckBean mFindPwdPrecheckBean = new Gson()
												.fromJson(responseInfo.result,
														FindPwdPrecheckBean.class);
										int con = mFindPwdPrecheckBean
												.getConclusion();
										// Same branching as the register precheck, but it opens
										// ForgetPassWordActivity and fills the FindPwd static
										// fields instead.
										switch (con) {
											case 1:
												FindPwdPrecheckModel mFindPwdPrecheckModel = mFindPwdPrecheckBean
														.getData();
												FindPwdCipherTokenCodestr = "DwocesjoDlQ"
														+ mFindPwdPrecheckModel
														.getaESkey_Part();
												FindPwdRegistusercode = false;
												JlddUtil.startActivity(activity,
														ForgetPassWordActivity.class, false);
												favortedialog.dismiss();
												break;
											case 22:
												FindPwdPrecheckModel mFindPwdPrecheckModels = mFindPwdPrecheckBean
														.getData();
												FindPwdCipherTokenCodestr = "DwocesjoDlQ"
														+ mFindPwdPrecheckModels
														.getaESkey_Part();
												FindPwdRegistusercode = true;
												JlddUtil.startActivity(activity,
														ForgetPassWordActivity.class, false);
												favortedialog.dismiss();
												break;
											case 19:
												JlddUtil.toast(activity, "找回密码过于频繁,请稍后再试!");
												favortedialog.dismiss();
												break;

											default:
												favortedialog.dismiss();
												break;
										}
									} catch (Exception e) {
										e.printStackTrace();
										favortedialog.dismiss();
										JlddUtil.toast(activity, "数据解析失败");
									}
								}
							});
				}
			}
		});


		mBtnPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the flag is false the text is shown in plain form and the open-eye icon is
				// used. When it is true the mask comes back with the closed-eye icon.
				if (!mbDisplayFlg) {
					mEtPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					mBtnPassword.setBackgroundResource(R.drawable.login_open_eye);

				} else {
					mEtPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					mBtnPassword.setBackgroundResource(R.drawable.login_close_eye);
				}
				mbDisplayFlg = !mbDisplayFlg;
				// Switching the transformation method can move the cursor, so it is put back at
				// the end of the text.
				mEtPassword.setSelection(mEtPassword.getText().toString()
						.length());
				mEtPassword.postInvalidate();

			}
		});
	}


	// 获取验证码
	private void loginimg() {
		{

			// Fetches a new image code, shown for the replace button, for the -13 case and after a
			// wrong code. The cookie store is set on MyHttpUtils before the cookie-aware GET.
			showDialogTools();
			MyHttpUtils.setCookieStore(activity);
			MyHttpUtils.sendGetCookie(
					URLConstant.LOGINIMG_URL,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
											  String message) {
							JlddUtil.toast(activity,"请求失败,请检查网络!");
							favortedialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// The reply is read with org.json rather than Gson. conclusion 1
								// means the data field holds the image as a string, which
								// JlddUtil.convertStringToIcon turns into a Bitmap.
								JSONObject obj = new JSONObject(responseInfo.result);
								int con = obj.getInt("conclusion");
								switch (con) {
									case 1:
										String imgcode = obj.getString("data");
										Bitmap photo = JlddUtil.convertStringToIcon(imgcode);
										Drawable drawable = new BitmapDrawable(photo);
										iv_showCode.setImageDrawable(drawable);
										favortedialog.dismiss();
										break;
									// Any other conclusion leaves the previous image code on
									// screen and only closes the dialog.
									default:
										favortedialog.dismiss();
										break;
								}
							} catch (Exception e) {
								// Parse errors are only logged, so the user sees no toast and the
								// old image stays.
								LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
								favortedialog.dismiss();
							}
						}
					});
		}
	}


	/**
	 * Plain login using the username and password fields set by the login click handler. Machine
	 * type 2 and the push client id go with every request.
	 */
	private void userlogin() {
		showDialogTools();
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(false);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		// The old source code is the device id stored after the previous successful login, or
		// empty if none was stored.
		mLoginbean.setLoginOldSourceCode(myoldSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);
		mLoginbean.setTokenCode(clientid);
		MyHttpUtils.sendPost(
				URLConstant.LOGIN_URL,
				mLoginbean,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
										  String message) {
						LogUtil.i("arg1", message);
						ToastView.makeImgAndTextToast(LoginActivity.this,
								getResources().getDrawable(R.drawable.image_error),
								"请求登录失败", 1000).show();

						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LoginResultFrom mLoginResultFrom = new Gson()
									.fromJson(responseInfo.result,
											LoginResultFrom.class);
							int con = mLoginResultFrom.getConclusion();
							// Only conclusion 1 saves anything. -13 switches the screen to
							// image-code login, -21 starts push setting initialisation, -1 shows
							// the server remark, and the other listed codes show fixed messages.
							switch (con) {
								case 1:
									// This block is not wrapped in its own try, so a failure here
									// (for example a client that is not a DefaultHttpClient) jumps
									// to the outer catch. Nothing else is then saved and the user
									// sees the login-failed toast.
									if (MyHttpUtils.utils.getHttpClient() != null
											|| !MyHttpUtils.utils.getHttpClient()
											.toString().equals("")) {
										DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
												.getHttpClient();
										NetworkTool.cookieStore = httpClient
												.getCookieStore();
										if (NetworkTool.cookieStore != null
												&& !NetworkTool.cookieStore
												.toString().equals("")) {
											if (NetworkTool.cookieStore.getCookies()
													.size() != 0) {
												// Only the value of the first stored cookie is kept,
												// under setCookie. It is written by the
												// editor.commit further down, not here.
												editor.putString(
														"setCookie",
														NetworkTool.cookieStore
																.getCookies()
																.get(0)
																.getValue());
											}
										}
									}

									// getVersion only queues oldvercode on editor, and the commit
									// after the account fields persists it together with them.
									getVersion();
									// The shared image loader caches are wiped before the new
									// account's head image URL is stored.
									BaseActivity.imageLoader.clearMemoryCache();
									BaseActivity.imageLoader.clearDiskCache();

									LoginResult loginResult = mLoginResultFrom.getData();
									int accountid = loginResult.getAccountID();
									JlddUtil.loginlayout = true;

									// The loginuserid preferences get the account id, the typed
									// credentials, the server's password secret, the device id and
									// the profile fields from the reply, all in one commit.
									editor.putString("userid", String.valueOf(accountid));
									editor.putString("username", username);
									editor.putString("userpassword", password);
									editor.putString("userpwd",loginResult.getPasswordSecret());
									editor.putString("loginsourcecode",SplashAvtivity.deviceId);
									editor.putString("loginvirtualname", loginResult.getVirtualName());
									editor.putString("loginoldsourcecode",SplashAvtivity.deviceId);

									editor.putString("myinfousername",loginResult.getVirtualName());
									editor.putString("myinfouserphone",loginResult.getPhone());
									editor.putString("myinfousersex",loginResult.getSex());
									editor.putString("myinfouserpsn",loginResult.getSignature());
									editor.putString("myinfouserunit",loginResult.getUnit());
									editor.putString("myinfousercityarea",loginResult.getCityArea());
									editor.putString("myinfousercityvillage",loginResult.getVillage());
									editor.putString("myinfousercityhobby",loginResult.getHobby());
									editor.putString("myinfouserheadimg",loginResult.getHeadImageUrl());
									editor.putString("myinfouserlevel", loginResult.getUserLevel()+"");
									editor.commit();
									// Storing the current device id here makes it the
									// loginOldSourceCode of the next login request.
									myoldeditor.putString("loginoldsourcecode",SplashAvtivity.deviceId);
									myoldeditor.commit();
									// These loginmyuserphoto values are what initView reads next
									// time to prefill the phone field and show the head image.
									myheadeditor.putString("username", username);
									myheadeditor.putString("myinfouserphone",loginResult.getPhone());
									myheadeditor.putString("myloginuserheadimg", loginResult.getHeadImageUrl());
									myheadeditor.commit();

									// Quiet time is saved to pushtime as a "[begin-end]" string,
									// quietState as mpushsettime and turnState as mpushset.
									// Initializationfailed stores the same keys the same way.
									PrivateModel loginPrivateModel = loginResult.getPrivateModel();
									pushtimeSharedPreferences = getSharedPreferences(
											"pushtime", Context.MODE_PRIVATE);
									pushtimeeditor = pushtimeSharedPreferences.edit();
									quietBeginstr = loginPrivateModel.getQuietBegin();
									quietEndstr = loginPrivateModel.getQuietEnd();
									String pushstartime = getTime_string();
									pushtimeeditor.putString("timeitemstr", pushstartime);
									pushtimeeditor.commit();
									// 设置哪几天
									quietState = loginPrivateModel.isQuietState();
									pushtimeeditor.putBoolean("mpushsettime",
											quietState);
									pushtimeeditor.commit();
									// 是否要设置消息接受
									turnState = loginPrivateModel.getTurnState();
									// Only a turnState of exactly 0 turns mpushset off. Any other
									// value, negative ones included, stores true.
									if (turnState == 0) {
										pushtimeeditor.putBoolean("mpushset", false);
										pushtimeeditor.commit();
									} else {
										pushtimeeditor.putBoolean("mpushset", true);
										pushtimeeditor.commit();
									}

									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_ok), "登录成功",
											1000).show();

									SharedPreTools.writeShareAdToLogin("AdTologin","login",true);

									// The 1 ms delay lets the success toast be posted before the
									// dialog is dismissed and mypageinfoexit runs.
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											favortedialog.dismiss();
											MyApplication.getInstance().mypageinfoexit();
										}
									}, 1);
									break;
								case -1:
									favortedialog.dismiss();
									JlddUtil.toast(activity, mLoginResultFrom.getRemark());
									break;
								case -15:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户名不存在");
									break;
								case -16:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户名无效");

									break;
								// Closes this dialog before loginimg opens its own. From now on
								// the login button sends the image code through
								// userloginrestricted.
								case -13:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "由于安全因素，本次登录需要图形验证码");
									Loginrestricted = true;
									loginimg();
									mRlayoutvercode.setVisibility(View.VISIBLE);
									break;
								// Initializationfailed opens no dialog, so this one is dismissed
								// first.
								case -21:
									favortedialog.dismiss();
									Initializationfailed();
									break;
								case -20:
									favortedialog.dismiss();
									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_error),
											"登录失败,用户名或密码错误", 1000).show();

									break;
								case -17:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户已冻结");
									break;
								case -18:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户已登录，禁止重复登录");
									break;
								case -55:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "该账户已经在其他地方登录");
									break;
								default:
									favortedialog.dismiss();
									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_error),
											"登录失败", 1000).show();

									break;
							}

						} catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
							JlddUtil.toast(activity, "登录失败");
						}
					}
				});
	}

	/**
	 * Reads this package's versionCode into app_version and queues it as oldvercode without
	 * committing. If the package lookup fails, app_version becomes 1 and nothing is queued.
	 */
	private void getVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo(getPackageName(), 0);
			app_version = info.versionCode;
			editor.putInt("oldvercode", app_version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			app_version = 1;
		}
	}

	/**
	 * Builds the stored quiet-time label from quietBeginstr and quietEndstr. For example, begin
	 * "22:00" and end "07:00" give "[22:00-07:00]", and null values appear as "null" through
	 * string concatenation.
	 */
	public String getTime_string() {

		time_string = "[" + quietBeginstr + "-" + quietEndstr + "]";

		return time_string;
	}

	/**
	 * Image-code login: the same fields as userlogin plus the typed code, posted to the image-code
	 * URL. Its case 1 saves the same data, except that it does not write the AdTologin flag.
	 */
	private void userloginrestricted(String loginphoneCode) {
		showDialogTools();
		mLoginImgbean.setVirtualNameOrPhoneNum(username);
		mLoginImgbean.setPassWord(password);
		mLoginImgbean.setRemember(true);
		mLoginImgbean.setSecret(false);
		mLoginImgbean.setVerificationCode(loginphoneCode);
		mLoginImgbean.setLoginSourceCode(SplashAvtivity.deviceId);
		mLoginImgbean.setLoginOldSourceCode(myoldSharedPreferences.getString(
				"loginoldsourcecode", ""));
		mLoginImgbean.setMachineType(2);
		mLoginImgbean.setTokenCode(clientid);
		MyHttpUtils.sendPost(
				URLConstant.LOGINWITHIMG_URL,
				mLoginImgbean,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
										  String message) {
						ToastView.makeImgAndTextToast(
								LoginActivity.this,
								getResources().getDrawable(R.drawable.image_error),
								"登录失败", 1000).show();
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LoginResultFrom mLoginResultFrom = new Gson()
									.fromJson(responseInfo.result,
											LoginResultFrom.class);
							int con = mLoginResultFrom.getConclusion();
							switch (con) {
								case 1:
									// Unlike userlogin, cookie capture has its own try here, so a
									// failure is only printed and the rest of the success path
									// still runs.
									try {

										if (MyHttpUtils.utils.getHttpClient() != null
												|| !MyHttpUtils.utils.getHttpClient()
												.toString().equals("")) {

											DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
													.getHttpClient();
											NetworkTool.cookieStore = httpClient
													.getCookieStore();
											if (NetworkTool.cookieStore != null
													&& !NetworkTool.cookieStore
													.toString().equals("")) {
												if (NetworkTool.cookieStore.getCookies()
														.size() != 0) {
													editor.putString(
															"setCookie",
															NetworkTool.cookieStore
																	.getCookies()
																	.get(0)
																	.getValue());
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									BaseActivity.imageLoader.clearMemoryCache();
									BaseActivity.imageLoader.clearDiskCache();
									getVersion();


									LoginResult loginResult = mLoginResultFrom.getData();
									int accountid = loginResult.getAccountID();
									JlddUtil.loginlayout = true;

									editor.putString("userid", String.valueOf(accountid));
									editor.putString("username", username);
									editor.putString("userpassword", password);
									editor.putString("userpwd",loginResult.getPasswordSecret());

									editor.putString("loginsourcecode",SplashAvtivity.deviceId);
									editor.putString("loginvirtualname", loginResult.getVirtualName());
									editor.putString("loginoldsourcecode",SplashAvtivity.deviceId);

									editor.putString("myinfousername",loginResult.getVirtualName());
									editor.putString("myinfouserphone",loginResult.getPhone());
									editor.putString("myinfousersex",loginResult.getSex());
									editor.putString("myinfouserpsn",loginResult.getSignature());
									editor.putString("myinfouserunit",loginResult.getUnit());
									editor.putString("myinfousercityarea",loginResult.getCityArea());
									editor.putString("myinfousercityvillage",loginResult.getVillage());
									editor.putString("myinfousercityhobby",loginResult.getHobby());
									editor.putString("myinfouserheadimg",loginResult.getHeadImageUrl());
									editor.putString("myinfouserlevel", loginResult.getUserLevel()+"");
									editor.commit();
									myoldeditor.putString("loginoldsourcecode",SplashAvtivity.deviceId);
									myoldeditor.commit();
									myheadeditor.putString("username", username);
									myheadeditor.putString("myinfouserphone",loginResult.getPhone());
									myheadeditor.putString("myloginuserheadimg", loginResult.getHeadImageUrl());
									myheadeditor.commit();


									PrivateModel loginPrivateModel = loginResult.getPrivateModel();
									pushtimeSharedPreferences = getSharedPreferences(
											"pushtime", Context.MODE_PRIVATE);
									pushtimeeditor = pushtimeSharedPreferences.edit();
									quietBeginstr = loginPrivateModel.getQuietBegin();
									quietEndstr = loginPrivateModel.getQuietEnd();
									String pushstartime = getTime_string();
									pushtimeeditor.putString("timeitemstr", pushstartime);
									pushtimeeditor.commit();
									// 设置哪几天
									quietState = loginPrivateModel.isQuietState();
									pushtimeeditor.putBoolean("mpushsettime",
											quietState);
									pushtimeeditor.commit();
									// 是否要设置消息接受
									turnState = loginPrivateModel.getTurnState();
									if (turnState == 0) {
										pushtimeeditor
												.putBoolean("mpushset", false);
										pushtimeeditor.commit();
									} else {
										pushtimeeditor.putBoolean("mpushset",
												true);
										pushtimeeditor.commit();
									}

									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_ok),
											"登录成功", 1000).show();
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											favortedialog.dismiss();
											MyApplication.getInstance().mypageinfoexit();
										}
									}, 1);
									break;
								case -1:
									favortedialog.dismiss();
									JlddUtil.toast(activity, mLoginResultFrom
											.getRemark());
									break;
								// A wrong code (-12) or wrong credentials (-13, -20) fetch a new
								// image code, so the next attempt uses a fresh image.
								case -12:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "验证码错误");
									loginimg();

									break;
								// Loginrestricted is already true on this path, so setting it
								// again keeps image-code mode on.
								case -13:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "账号或者密码错误");
									Loginrestricted = true;
									loginimg();

									break;

								case -15:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户名不存在");
									break;
								case -16:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户名无效");

									break;
								case -20:
									favortedialog.dismiss();
									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_error),
											"登录失败,用户名或密码错误", 1000).show();
									loginimg();
									break;
								case -21:
									favortedialog.dismiss();
									Initializationfailed();
									break;

								case -17:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户已冻结");
									break;
								case -18:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "用户已登录，禁止重复登录");
									break;
								case -55:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "该账户已经在其他地方登录");
									break;
								default:
									favortedialog.dismiss();
									ToastView.makeImgAndTextToast(
											LoginActivity.this,
											getResources().getDrawable(
													R.drawable.image_error),
											"登录失败", 1000).show();
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
							JlddUtil.toast(activity, "登录失败");
						}

					}

				});
	}

	// 输入的账号与上次登录的一致时显示其头像，否则显示默认头像
	private TextWatcher textWatcher = new TextWatcher() {
		// Compares the full, untrimmed text with the saved phone on every change. An exact match
		// shows the saved head from headUrl, and anything else resets to the default head.
		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			String edituser = mEtusername.getText().toString();

			if (edituser.equals(myloginuserphonostr)) {
				mImageLoader.displayImage(headUrl, login_myuserhead,
						options);

			} else {
				login_myuserhead.setImageResource(R.drawable.grsz_tx);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 初始化推送设置
	 */
	public void Initializationfailed() {

		// Called on a -21 login reply. It posts the push client id and machine type 2, and on
		// conclusion 1 writes the returned push buttons into the pushtime preferences in the same
		// way as a successful login.
		initialisesetprivate.setTokenCode(clientid);
		initialisesetprivate.setMachineType(2);
		MyHttpUtils.sendPost(URLConstant.INITIALISESETPRIVATE_URL,
				initialisesetprivate,
				new RequestCallBack<String>() {
					// Network failure is ignored without a message. No dialog is open for this
					// request.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							InitialiseSetPrivateResult initialisesetprivateresult = new Gson()
									.fromJson(
											responseInfo.result,
											InitialiseSetPrivateResult.class);
							int con = initialisesetprivateresult
									.getConclusion();
							switch (con) {
								case 1:
									InitialiseSetPrivateResultModel mypushsetResult = initialisesetprivateresult
											.getData();
									InitialiseSetPrivateResultPushbtModel resultpushbtModel = mypushsetResult
											.getPushButtons();
									pushtimeSharedPreferences = getSharedPreferences(
											"pushtime", Context.MODE_PRIVATE);
									pushtimeeditor = pushtimeSharedPreferences.edit();
									quietBeginstr = resultpushbtModel.getQuietBegin();
									quietEndstr = resultpushbtModel.getQuietEnd();
									String pushstartime = getTime_string();
									pushtimeeditor.putString("timeitemstr", pushstartime);
									pushtimeeditor.commit();
									// 设置哪几天
									quietState = resultpushbtModel.isQuietState();
									pushtimeeditor.putBoolean( "mpushsettime", quietState);
									pushtimeeditor.commit();
									// 是否要设置消息接受
									turnState = resultpushbtModel.getTurnState();
									if (turnState == 0) {
										pushtimeeditor
												.putBoolean("mpushset", false);
										pushtimeeditor.commit();
									} else {
										pushtimeeditor.putBoolean("mpushset",
												true);
										pushtimeeditor.commit();
									}
									break;
								// Any conclusion other than 1 only shows a session-state toast and
								// leaves pushtime unchanged.
								default:
									JlddUtil.toast(activity,"请求失败,会话状态缺失");
									break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 加载等待的窗体
	private void showDialogTools() {
		// Creates and shows a new waiting dialog each time and stores it in favortedialog,
		// replacing the reference to any earlier one.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		// The layout is set on the window after show(), so it replaces the content the AlertDialog
		// installs when first shown.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		// 设置等待框内容
		window.setContentView(R.layout.item_newsinfobind);
		// 设置窗口的宽高
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置窗口居中
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * The title bar back button ends the screen through mypageinfoexit, the same call used after a
	 * successful login.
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
