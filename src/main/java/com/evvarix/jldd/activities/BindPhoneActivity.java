/*
 * Binds a new phone number to the signed-in account by posting a precheck request built from the
 * phone, password and device token. The launching intent decides, through its "phonebind" flag,
 * whether an image verification code is also required. Its "phonebindstr" extra is encoded with
 * the device token and sent as a cipher. A modal dialog is shown before the request is sent, and
 * every callback branch dismisses it. The server's conclusion code then shows a toast, opens a
 * re-login dialog, or opens BindPhoneCodeActivity or BindPhonePrecheckActivity with the password
 * and a derived key string.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 绑定手机号码界面
 */
public class BindPhoneActivity extends BaseActivity {
	private Context context;
	/**
	 * Same object as context; it is used as the Activity argument for toasts and for starting
	 * screens from inside anonymous listeners.
	 */
	private BindPhoneActivity activity = this;
	private Button reg_dianbut;
	private ImageView bindpone_showCode;
	// 验证码
	private String realCode;
	// 用户手机号码
	private String userPhone;
	// 用户密码
	private String password;
	private String userpwd;
	private EditText bindponeedit_vercode;
	private EditText bindedit_phone;
	private EditText bindpswedit_password;
	/**
	 * The dismiss calls in the callback close the dialog from this screen's most recent
	 * showDialogTools call.
	 */
	private AlertDialog favortedialog;
	/**
	 * Intent and extras are kept from initView, which requires the launching intent to carry an
	 * extras bundle.
	 */
	Intent bindphoneintent;
	Bundle bindphonebl;
	/**
	 * From the "phonebind" extra; when true, the image code row is shown and the typed code must
	 * match before the request is sent.
	 */
	private boolean bindphoneboolean;
	/**
	 * From the "phonebindstr" extra; it is the first argument to SimpleCrypto.encode, with the
	 * device token as the second.
	 */
	private String bindphonestr;
	private Button bindbtn_true;
	private TextView text_imgbindponecode;
	private RelativeLayout bindponelayout_vercode;
	private RelativeLayout bindpswlayout;
	private TextView bindphone_customer;
	private SharedPreferences bindsharedPreferences;
	/**
	 * Editor for the "loginuserid" preferences; the log-out button in the re-login dialog clears
	 * and commits it.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private int RESULT_BINDPHONE_OK = 1006;
	/**
	 * Public static copy of the trimmed password, overwritten on every confirm tap even if
	 * validation then fails.
	 */
	public static String userpsd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addinfoActivity(this);
		// The theme must be chosen before setContentView so the inflated layout picks up the night
		// or light styles.
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		context = this;
		setContentView(R.layout.acti_bindphone);
		initView();
		setNeedBackGesture(true);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, so setTranslucentStatus is called only
		// on those versions.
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
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		bindpswedit_password = (EditText) findViewById(R.id.bindpswedit_password);
		bindponeedit_vercode = (EditText) findViewById(R.id.bindponeedit_vercode);
		bindedit_phone = (EditText) findViewById(R.id.bindedit_phone);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		userpwd = sharedPreferences.getString("userpassword","");
		bindphoneintent=getIntent();
		// If the extras lack "phonebind", getBoolean returns false and the code row stays hidden.
		bindphonebl=bindphoneintent.getExtras();
		bindphoneboolean=bindphonebl.getBoolean("phonebind");
		bindphonestr=bindphonebl.getString("phonebindstr");
		bindpone_showCode = (ImageView) findViewById(R.id.bindpone_showCode);
		// The confirm handler reads Code.getInstance().getCode() at tap time, so the shown image
		// and the compared code come from the same singleton; tapping the image draws a fresh one.
		bindpone_showCode.setImageBitmap(Code.getInstance().createBitmap());
		bindpone_showCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bindpone_showCode.setImageBitmap(Code.getInstance()
						.createBitmap());
			}
		});
		
		
		bindponelayout_vercode = (RelativeLayout) findViewById(R.id.bindponelayout_vercode);
		bindpswlayout = (RelativeLayout) findViewById(R.id.bindpswlayout);
		
		if (isNight) {
			bindponelayout_vercode.setBackgroundResource(R.drawable.reg_bgnight);
			bindpswlayout.setBackgroundResource(R.drawable.reg_bgnight);
			bindedit_phone.setBackgroundResource(R.drawable.reg_bgnight);
		} else {
			bindponelayout_vercode.setBackgroundResource(R.drawable.reg_phone);
			bindpswlayout.setBackgroundResource(R.drawable.reg_phone);
			bindedit_phone.setBackgroundResource(R.drawable.reg_phone);
		}
		
		text_imgbindponecode = (TextView) findViewById(R.id.text_imgbindponecode);
		
		// When the row is hidden, the confirm handler also skips the code comparison.
		if (bindphoneboolean) {
			bindponelayout_vercode.setVisibility(View.VISIBLE);
			text_imgbindponecode.setVisibility(View.VISIBLE);
		} else {
			bindponelayout_vercode.setVisibility(View.GONE);
			text_imgbindponecode.setVisibility(View.GONE);
		}
		bindsharedPreferences=getSharedPreferences("registuserid", Context.MODE_PRIVATE);
		// Device token read with an empty-string default; it is sent as the token and used as the
		// encode key.
		tokencodestr=bindsharedPreferences.getString("loginolddeviceid", "");
		
		bindbtn_true=(Button)findViewById(R.id.bindbtn_true);
		bindbtn_true.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// userpsd and password both take the same trimmed text.
				userpsd = bindpswedit_password.getText().toString().trim();
				password = bindpswedit_password.getText().toString().trim();
				userPhone = bindedit_phone.getText().toString().trim();
				// The typed code is not trimmed, and the comparison ignores case only. For
				// example, "aB3d" matches "Ab3D", but " ab3d" with a leading space does not.
				String phoneCode = bindponeedit_vercode.getText().toString();
				realCode = Code.getInstance().getCode();
				// Checks run in this order: both fields non-empty, then phone format and length,
				// then the image code. Only the first failing check shows a toast.
				if (!TextUtils.isEmpty(userPhone)
					&& !TextUtils.isEmpty(password)) {
						// Emptiness and the four-character minimum are both checked on the
						// trimmed password.
						if (JlddUtil.isPhoneNumber(userPhone) && password.length()>=4) {
							if (bindphoneboolean) {
								if (phoneCode.toLowerCase().equals(
										realCode.toLowerCase())) {
									// The static phone number keeps the trimmed text, as the
									// request sends it.
									bindphoneuserphone=userPhone;
									Precheckbindphone();
								} else {
									JlddUtil.toast(activity,
											activity.getString(R.string.login_activity_novercode));
								}
							} else {
								bindphoneuserphone=userPhone;
									Precheckbindphone();
							}
						} else {
							JlddUtil.toast(activity, activity.getString(R.string.bindphone_activity_usernamepwd_nocorrectedformat));
						}
					} else {
					JlddUtil.toast(activity,
							activity.getString(R.string.bindphone_activity_usernamepwd_null));
				}
			}
		});
		
		bindphone_customer=(TextView)findViewById(R.id.bindphone_customer);
		// Adds the underline flag to the text paint so the customer link looks like a link.
		bindphone_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bindphone_customer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JlddUtil.startActivity(activity, WebViewActivity.class, false);			
			}
			
		});
	}
	
	/**
	 * One request object is reused across taps. Each call overwrites token, type, phone and
	 * password before sending, and the cipher is reset unless encoding throws, in which case
	 * nothing is sent.
	 */
	PhoneBindingPrecheck phonebindprecheck=new PhoneBindingPrecheck();
	private String tokencodestr;
	/**
	 * Set to the trimmed phone just before each precheck is sent.
	 */
	public static String bindphoneuserphone;
	/**
	 * Fixed prefix plus the key part returned by the server; set only on conclusion 1 or 22.
	 */
	public static String PhoneBindTokenCodestr;
	/**
	 * 检查手机号码绑定接口
	 */
	private void Precheckbindphone() {
		// Phone and password are read again from the fields here rather than from the values
		// validated in the click handler.
		String urlstr = URLConstant.PhoneBindingPrecheck_URL;
		phonebindprecheck.setTokenCode(tokencodestr);
		phonebindprecheck.setCheckType(6);
		phonebindprecheck.setPhoneNum(bindedit_phone.getText().toString().trim());
		phonebindprecheck.setPwd(bindpswedit_password.getText().toString().trim());
		try {
			// If encoding throws, the request is not sent.
			String bindcryptingCode = SimpleCrypto.encode(bindphonestr, tokencodestr).trim();
			phonebindprecheck.setCipherTokenCode(bindcryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		// The dialog is shown only after encoding succeeds, so the early return never leaves an
		// open, non-cancelable dialog.
		showDialogTools();

		// The cookie store is set up for this activity before the cookie-carrying post is sent.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(urlstr, phonebindprecheck,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A malformed body makes Gson throw, and an empty body yields null so
							// getConclusion throws. Both cases land in the catch, which dismisses
							// the dialog.
							PhoneBindingPrecheckBean mPhoneBindingPrecheckBean = new Gson().fromJson(
									responseInfo.result,
									PhoneBindingPrecheckBean.class);
							int con=mPhoneBindingPrecheckBean.getConclusion();
							switch (con) {
							// Conclusions -31 and -55 are handled identically: the user chooses
							// between logging in again and logging out.
							case -31:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog=new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										JlddUtil.oldlistLogin(context);
										oldloginDialog.dismiss();
									}
								});
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// commit writes the clearing of the "loginuserid"
										// preferences synchronously before the broadcast and the
										// exit call.
										editor.clear();
										editor.commit();
										oldloginDialog.dismiss();
										Intent mIntent = new Intent();
										// Broadcast with action "myinfofinish", sent before
										// MyApplication.myinfoexit runs.
										mIntent.setAction("myinfofinish");
										sendBroadcast(mIntent);
										MyApplication.getInstance().myinfoexit();
									}
								});
								oldloginDialog.show();
								break;
							case -55:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										JlddUtil.oldlistLogin(context);
										oldloginDialog1.dismiss();
									}
								});
								oldloginDialog1.setNegativeBtn("退出账号", new View.OnClickListener() {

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
							// Conclusions -25, -29 and 19 only show a message, and the user stays
							// on this screen to retry.
							case -25:
								favortedialog.dismiss();
								JlddUtil.toast(activity, "该手机号已被使用");
								break;

							case -29:
								JlddUtil.toast(activity, "密码错误");
								favortedialog.dismiss();
								break;

							case 19:
								JlddUtil.toast(activity, "该设备注册数量已达上限,请过段时间重试");
								favortedialog.dismiss();
								break;
							case 1:
								favortedialog.dismiss();
								PhoneBindingPrecheckModel mPhoneBindingPrecheckModel=mPhoneBindingPrecheckBean.getData();
								// The derived key is the fixed prefix followed by the server's key
								// part. For example, a part "abc" yields the prefix immediately
								// followed by "abc".
								PhoneBindTokenCodestr="AES_KEY_PREFIX_PLACEHOLDER"+mPhoneBindingPrecheckModel.getaESkey_Part();
								Intent intent=new Intent();
								intent.setClass(activity, BindPhoneCodeActivity.class);
								Bundle phonebindbl=new Bundle();
								// Passing phonebind=false means the next screen receives the flag
								// cleared.
								phonebindbl.putBoolean("phonebind", false);
								phonebindbl.putString("phonebindpass", bindpswedit_password.getText().toString().trim());
								phonebindbl.putString("phonebindstr", PhoneBindTokenCodestr);
								intent.putExtras(phonebindbl);
								startActivity(intent);
								break;
								
							// Same data as conclusion 1, but it opens BindPhonePrecheckActivity
							// with phonebind=true.
							case 22:
								favortedialog.dismiss();
								PhoneBindingPrecheckModel mPhoneBindingPrecheckModels=mPhoneBindingPrecheckBean.getData();
								PhoneBindTokenCodestr="AES_KEY_PREFIX_PLACEHOLDER"+mPhoneBindingPrecheckModels.getaESkey_Part();
								Intent intents=new Intent();
								intents.setClass(activity, BindPhonePrecheckActivity.class);
								Bundle phonebindbls=new Bundle();
								phonebindbls.putBoolean("phonebind", true);
								phonebindbls.putString("phonebindpass", bindpswedit_password.getText().toString().trim());
								phonebindbls.putString("phonebindstr", PhoneBindTokenCodestr);
								intents.putExtras(phonebindbls);
								startActivity(intents);
								// 需短信验证码验证旧手机;
								break;

							// Any other conclusion only closes the dialog, with no message to the
							// user.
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
	
	
	/**
	 * 展示dialog
	 */
	private void showDialogTools() {
		// A new dialog is created on each call and replaces the field, so the callbacks dismiss
		// the latest one. The window content is set after show(), because AlertDialog installs its
		// own layout when shown.
		favortedialog = new AlertDialog.Builder(this)
				.create();
		favortedialog.show();
		// Back presses cannot close it; only the request callbacks do.
		favortedialog.setCancelable(false);//不允许取消对话框
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve input views inside the
		// dialog layout.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		// Full width, content height, centered on screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}
	
	
	/**
	 * 返回按钮事件
	 * 
	 * @return
	 */
	protected OnClickListener getOnBackClickListener() {
		// The title bar back button only finishes this screen, with no result set.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
