/*
 * Shows the quick-registration screen, where the user enters a phone number, may have to solve an
 * image captcha and must keep the agreement toggle on before a pre-check request is posted.
 * onCreate picks the day or night theme from stored preferences, builds the views in initView and
 * tints the status bar, and the submit listener checks the input and then calls Precheckreg.
 * Precheckreg posts a RegPrecheck built from a stored token and an encoded cipher token, then
 * parses the JSON reply. Depending on its conclusion code it either opens one of two follow-up
 * screens, passing the phone number and a derived key string, or shows a message. The agreement
 * flag isok is shared by the toggle handler in onClick and the submit listener.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evvarix.jldd.beans.PrecheckBean;
import com.evvarix.jldd.beans.PrecheckModel;
import com.evvarix.jldd.beans.RegPrecheck;
import com.evvarix.jldd.beans.SendPhoneSms;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 快速注册
 */
public class RegistActivity extends BaseActivity implements OnClickListener {

	private boolean isNight; // 日/夜间模式标识
	private SharedPreferences nightSharedPreferences;

	private Button reg_dianbut;
	private TextView reg_agreement, reg_customer;
	private Button reg_radiobut, reg_freevode;
	/**
	 * Agreement state, starting as accepted; onClick flips it and the submit listener refuses to
	 * proceed while it is false.
	 */
	private boolean isok = true;
	private EditText edti_phone, getregedit_vercode;// 编辑框 用户账号输入框
	private String userphone;
	private SharedPreferences sharedPreferences;
	private SharedPreferences regsharedPreferences;
	private RegistActivity activity = this;
	/**
	 * Reused across submits, so any field not set again keeps its value from an earlier request.
	 */
	SendPhoneSms sendphonecode = new SendPhoneSms();
	RegPrecheck regprecheck = new RegPrecheck();
	/**
	 * Public and static, so other classes can read the key string derived from the last successful
	 * pre-check reply after this screen has started the next one.
	 */
	public static String regCipherTokenCodestr;
	/**
	 * Loaded once in initView from the "registuserid" preferences, and sent both as the plain
	 * token and as the encoding key in Precheckreg.
	 */
	private String tokencodestr;
	/**
	 * Set just before Precheckreg runs, so it holds the number of the most recent submit that
	 * passed validation.
	 */
	public static String reguserphone;

	private String realCode;// 验证码
	private ImageView getreg_showCode;
	private RelativeLayout getreglayout_vercode;
	private TextView text_imgregcode ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		// The night flag is read and the theme applied before setContentView, because a theme set
		// after the layout is inflated does not restyle the views already created.
		nightSharedPreferences = this.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {// 夜间模式
			this.setTheme(R.style.NightMode);
		} else {// 日间模式
			this.setTheme(R.style.LightMode);
		}
		setNeedBackGesture(true);

		setContentView(R.layout.acti_regist);

		initView();

		// status bar tint 改变状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent-status flag exists only from KitKat on, so older devices skip it and
			// get only the tint.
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
			// With flags at 0, turning the mode on gives exactly FLAG_TRANSLUCENT_STATUS, and
			// turning it off clears only that bit while leaving any other window flags as they
			// were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changes to the copied attributes take effect only once they are written back to the
		// window.
		win.setAttributes(winParams);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView title = (TextView) this.findViewById(R.id.title_name);
		title.setText("快速注册");
		//左边返回按钮
		LinearLayout backBtn = (LinearLayout) this.findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		//右边帮助按钮
		reg_dianbut = (Button) this.findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		//注册电话号码
		edti_phone = (EditText) findViewById(R.id.edti_phone);
		//用户协议
		reg_agreement = (TextView) findViewById(R.id.agreement);
		reg_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置文本带下划线
		reg_agreement.setOnClickListener(this);
		//联系客服
		reg_customer = (TextView) findViewById(R.id.reg_customer);
		reg_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置文本带下划线
		reg_customer.setOnClickListener(this);
		//用户同意协议单选框
		reg_radiobut = (Button) findViewById(R.id.reg_radiobut);
		reg_radiobut.setOnClickListener(this);
		//免费注册按钮
		reg_freevode = (Button) findViewById(R.id.regbut_freever);
		reg_freevode.setOnClickListener(getOnNextClickListener());
		//输入验证码
		getregedit_vercode = (EditText) findViewById(R.id.getregedit_vercode);
		getreg_showCode = (ImageView) findViewById(R.id.getreg_showCode);
		// Tapping the image draws a new captcha, and the submit listener reads the expected code
		// from the same Code instance at the moment of submit, so it always matches the image
		// shown last.
		getreg_showCode.setImageBitmap(Code.getInstance().createBitmap());
		getreg_showCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getreg_showCode.setImageBitmap(Code.getInstance().createBitmap());
			}
		});
		getreglayout_vercode = (RelativeLayout) findViewById(R.id.getreglayout_vercode);
		text_imgregcode = (TextView) findViewById(R.id.text_imgregcode);

		// The same static flag is checked again on submit, so a hidden captcha is never checked.
		if (LoginActivity.Registusercode) {
			getreglayout_vercode.setVisibility(View.VISIBLE);
			text_imgregcode.setVisibility(View.VISIBLE);
		} else {
			getreglayout_vercode.setVisibility(View.GONE);
			text_imgregcode.setVisibility(View.GONE);
		}

		sharedPreferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		regsharedPreferences = getSharedPreferences("registuserid",
				Context.MODE_PRIVATE);
		// If nothing is stored under this key, an empty token is used.
		tokencodestr = regsharedPreferences.getString("loginolddeviceid", "");

		if (isNight) {// 夜间模式
			edti_phone.setBackgroundResource(R.drawable.reg_bgnight);
			getreglayout_vercode.setBackgroundResource(R.drawable.reg_bgnight);

		} else {// 日间模式
			edti_phone.setBackgroundResource(R.drawable.reg_phone);
			getreglayout_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
	}

	/**
	 * 创建点击左边返回按键监听器。
	 */
	protected OnClickListener getOnBackClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}


	/**
	 * 创建点击事件监听器
	 */
	protected OnClickListener getOnNextClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in order: agreement, empty number, phone format, then captcha
				// when shown, and the first failure shows a message and stops the submit.
				if (isok) {
					userphone = edti_phone.getText().toString().trim();
					String phoneCode = getregedit_vercode.getText().toString();// 获得验证码
					realCode = Code.getInstance().getCode();// 获得真正的验证码
					if (TextUtils.isEmpty(userphone)) {
						JlddUtil.toast(activity, activity.getString(R.string.regist_activity_usernamepwd_null));
					} else if (!JlddUtil.isPhoneNumber(userphone)) {
							JlddUtil.toast(activity, activity.getString(R.string.regist_activity_usernamepwd_nocorrectedformat));
					} else {
						// The captcha check ignores case, so an input of "ab3D" is accepted when
						// the image shows "aB3d".
						if (LoginActivity.Registusercode) {
							// 验证用户输入的验证码是否正确
							if (phoneCode.toLowerCase().equals(realCode.toLowerCase())) {
								// This keeps the trimmed number, as the request sends it.
								reguserphone = userphone;
								Precheckreg();// 预注册
							} else {
								JlddUtil.toast(activity, activity.getString(R.string.login_activity_novercode));
							}
						} else {
							reguserphone = userphone;
							Precheckreg();// 预注册
						}
					}

				} else {
					JlddUtil.toast(RegistActivity.this, "未同意注册协议");
				}
			}
		};
	}

	/*
	 * 预注册
	 */
	public void Precheckreg() {
		String urlstr = URLConstant.REGISTERPRECHECK_URL;// 注册预检
		// The check type is fixed at 2 for this screen, and the number is read from the field
		// again and trimmed rather than taken from userphone.
		regprecheck.setTokenCode(tokencodestr);
		regprecheck.setCheckType(2);
		regprecheck.setPhoneNum(edti_phone.getText().toString().trim());
		String logencryptingCode;
		try {

			// The cipher token is encoded with the login key and the device token; if encoding
			// throws, the error is logged and the request is still sent.
			logencryptingCode = SimpleCrypto.encode(
					LoginActivity.loginCipherTokenCodestr, tokencodestr)
					.trim();
			regprecheck.setCipherTokenCode(logencryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The callbacks run after the response arrives, so the phone number used below is read
		// from the field again at that time and may differ if the user has edited it.
		MyHttpUtils.sendPost(urlstr, regprecheck,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A parse error, a null data object or a null key part is caught here,
						// logged and reported to the user with a message.
						try {
							PrecheckBean mPrecheckBean = new Gson().fromJson(
									responseInfo.result, PrecheckBean.class);
							// Only conclusion codes 1, 22, -25 and 19 cause any action; any other
							// code leaves the screen unchanged and shows no message.
							int con = mPrecheckBean.getConclusion();
							switch (con) {
							case 1:
								PrecheckModel mPrecheckModel = mPrecheckBean
										.getData();
								// A fixed prefix is joined to the trimmed key part from the reply,
								// and the result is both stored in the static field and passed as
								// an extra.
								regCipherTokenCodestr = "DwocesjoDlQ"
										+ mPrecheckModel.getaESkey_Part()
												.trim();
								Intent intent1 = new Intent();
								intent1.setClass(activity,
										RegistVercodeActivity.class);
								Bundle bl1 = new Bundle();
								bl1.putString("RegCipherTokenCodestr",
										regCipherTokenCodestr);
								bl1.putString("Regphono", edti_phone.getText()
										.toString().trim());
								// Code 1 opens RegistVercodeActivity with this flag set to false,
								// while code 22 below opens RegPrecheckCodeActivity with it set to
								// true.
								bl1.putBoolean("Regphonobool", false);
								intent1.putExtras(bl1);
								startActivity(intent1);
								break;
							// This branch builds the same key and phone extras as case 1, so a
							// change to their format must be made in both places.
							case 22:
								PrecheckModel mPrecheckModels = mPrecheckBean
										.getData();
								regCipherTokenCodestr = "DwocesjoDlQ"
										+ mPrecheckModels.getaESkey_Part()
												.trim();
								Intent intent = new Intent();
								intent.setClass(activity,
										RegPrecheckCodeActivity.class);
								Bundle bl = new Bundle();
								bl.putString("RegCipherTokenCodestr",
										regCipherTokenCodestr);
								bl.putString("Regphono", edti_phone.getText()
										.toString().trim());
								bl.putBoolean("Regphonobool", true);
								intent.putExtras(bl);
								startActivity(intent);
								break;
							case -25:
								JlddUtil.toast(activity, "手机号已被使用");
								break;
							case 19:
								JlddUtil.toast(activity, "该设备注册数量已达上限,请过段时间重试");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							JlddUtil.toast(activity, "注册失败,请稍后重试");
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_radiobut:
			// The toggle shows the "nou" image when it is switched off and the "oku" image when it
			// is switched back on, so what the user sees always matches isok.
			if (isok) {
				reg_radiobut.setBackgroundResource(R.drawable.nou);
				isok = false;
			} else {
				reg_radiobut.setBackgroundResource(R.drawable.oku);
				isok = true;
			}
			break;
		case R.id.agreement:
			JlddUtil.startActivity(activity, ServiceAgreementActivity.class,
					false);
			break;
		// Opens the web view screen without passing any extras.
		case R.id.reg_customer://联系客服
			JlddUtil.startActivity(activity, WebViewActivity.class,
					false);
			break;
		}
	}

}
