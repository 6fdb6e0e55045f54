/*
 * First step of password recovery: it checks the typed phone number and, when
 * LoginActivity.FindPwdRegistusercode is set, an image captcha, and then posts a precheck request
 * (check type 4). The request carries the device id and that id encoded with
 * LoginActivity.FindPwdCipherTokenCodestr. On conclusion 1 or 22 it stores a key made from a fixed
 * prefix plus the server's key part in the static findCipherTokenCodestr, then opens
 * ForgetPasswordCodeActivity or ForgetPassPrecheck with the phone number. The static
 * forgetuserphone and findCipherTokenCodestr are how ForgetPassPrecheck receives the number and
 * key. The theme comes from "usersetnight".
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.evvarix.jldd.beans.FindPwdPrecheck;
import com.evvarix.jldd.beans.FindPwdPrecheckBean;
import com.evvarix.jldd.beans.FindPwdPrecheckModel;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 忘记密码
 *
 */

public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Alias to the outer activity so the anonymous listeners and HTTP callbacks can pass it as a
	 * Context.
	 */
	private ForgetPassWordActivity activity = this;
	private String realCode;
	private ImageView getpsw_showCode; // 验证码：图形显示
	private EditText getpswedit_vercode; //验证码
	private RelativeLayout getpswRlayoutvercode; //验证码
	private TextView text_imggetpswcode; //看不清，换一张
	private SharedPreferences sharedPreferences;
	private String tokencodestr;
    /**
     * Static so that ForgetPassPrecheck can read it; assigned only after validation passes, just
     * before the precheck is sent.
     */
    public static String forgetuserphone;  //找回密码的手机号
    private String usergetphono;
    private Button forgetbut;  //获取验证码
    private Button reg_dianbut; //更改标题样式
    private EditText edti_forgetphone;  //手机号码：用户输入
    /**
     * Single request body reused across clicks; Precheckforgetpwd overwrites its fields before
     * each post.
     */
    FindPwdPrecheck findprecheck=new FindPwdPrecheck();
    private SharedPreferences nightSharedPreferences;
  	private boolean isNight; 
  	/**
  	 * Static key read by ForgetPassPrecheck.regsendcode; it stays null until a precheck returns
  	 * conclusion 1 or 22.
  	 */
  	public static String findCipherTokenCodestr;
  	private TextView getpsw_customer;  //联系客服

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    //添加页面到管理
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		//设置夜间模式开关
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is set before setContentView so that the inflated layout picks up the chosen
		// theme's attributes.
		if (isNight) {
			setTheme(R.style.NightMode); //夜间模式
		}else {
			setTheme(R.style.LightMode);
		}
		
		setContentView(R.layout.acti_forgetpsw);
		initView(); //初始化控件
		
		setNeedBackGesture(true); //手势关闭activity
		
		//创建状态栏的管理实例  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 激活状态栏 
			setTranslucentStatus(true);
		}
		// Tinting is applied on every version, while translucency is only requested on KitKat and
		// above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏着色   
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏   
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	//实现状态栏透明
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit and keeps the other window flags;
		// setAttributes is needed for the modified copy to take effect.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	//初始化控件
	private void initView() {
		
		((TextView) findViewById(R.id.title_name)).setText("忘记密码");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		reg_dianbut=(Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		
		getpsw_customer=(TextView) findViewById(R.id.getpsw_customer);
		// Underlines the customer-service link; its clicks are handled by this class's onClick.
		getpsw_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		getpsw_customer.setOnClickListener(this);
		
		edti_forgetphone=(EditText) findViewById(R.id.edti_forgetphone);
		
		getpswedit_vercode=(EditText) findViewById(R.id.getpswedit_vercode);
		getpsw_showCode=(ImageView) findViewById(R.id.getpsw_showCode);
		
		// A captcha is drawn even when its row is hidden below, and tapping the image regenerates
		// it.
		getpsw_showCode.setImageBitmap(Code.getInstance().createBitmap());
		getpsw_showCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getpsw_showCode.setImageBitmap(Code.getInstance().createBitmap());
			}
		});
		
		getpswRlayoutvercode=(RelativeLayout) findViewById(R.id.getpswlayout_vercode);
		text_imggetpswcode=(TextView) findViewById(R.id.text_imggetpswcode);
		// 是否需要图形验证码
		if(LoginActivity.FindPwdRegistusercode) {
			getpswRlayoutvercode.setVisibility(View.VISIBLE);
			text_imggetpswcode.setVisibility(View.VISIBLE);
		}else {
			getpswRlayoutvercode.setVisibility(View.GONE);
			text_imggetpswcode.setVisibility(View.GONE);
		}
		
		sharedPreferences = getSharedPreferences("registuserid", MODE_PRIVATE); //调用数据
		// An empty string is used when no device id was saved, and that value is then sent and
		// encoded unchanged.
		tokencodestr=sharedPreferences.getString("loginolddeviceid",""); //获取本地保存的设备id
		
		if (isNight) {
			edti_forgetphone.setBackgroundResource(R.drawable.reg_bgnight);
			getpswedit_vercode.setBackgroundResource(R.drawable.reg_bgnight);
		}else {
			edti_forgetphone.setBackgroundResource(R.drawable.reg_phone);
			getpswedit_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
		
		forgetbut=(Button) findViewById(R.id.forgetbut);
		forgetbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Validation, the request body, forgetuserphone and the intent extras all use the
				// trimmed number.
				usergetphono=edti_forgetphone.getText().toString().trim();//手机号
				String phoneCode = getpswedit_vercode.getText().toString(); //输入的验证码
				realCode = Code.getInstance().getCode();  //验证码 
				
				// The checks run in order: empty number, then format via JlddUtil.isPhoneNumber,
				// then the captcha only when required, and the first failure shows its toast and
				// stops.
				if (TextUtils.isEmpty(usergetphono)) {
					JlddUtil.toast(activity, activity.getString(R.string.regist_activity_usernamepwd_null));
				}
				// 判断输入的真实手机号格式是否正确 
				else if(!JlddUtil.isPhoneNumber(usergetphono)){
					JlddUtil.toast(activity, activity.getString(R.string.regist_activity_usernamepwd_nocorrectedformat));
				}
				else if (LoginActivity.FindPwdRegistusercode) {
					// Both sides are lowercased, so "ab3X" matches a captcha shown as "Ab3x".
					if (phoneCode.toLowerCase().equals(realCode.toLowerCase())) { //输入的验证号码=生成的一样
						//判断该手机是否没注册，无法找回
						forgetuserphone=usergetphono;
						Precheckforgetpwd();
					} else {
						JlddUtil.toast(activity, activity.getString(R.string.login_activity_novercode));
					}
				}else {
					// Without the captcha requirement, a number that passes the format check goes
					// straight to the precheck.
					forgetuserphone=usergetphono;
					Precheckforgetpwd();
				}
			}
		});
		
	}
	
	public void Precheckforgetpwd() { //找回密码预检查
		String urlstr=URLConstant.FINDPWDPRECHECK_URL;
		findprecheck.setTokenCode(tokencodestr);
		// Check type 4 is always sent from this screen.
		findprecheck.setCheckType(4);
		// The phone is re-read from the field and trimmed, giving the same value as usergetphono
		// at click time.
		findprecheck.setPhoneNum(edti_forgetphone.getText().toString().trim()); //恢复手机号码

		//发送验证码与cipherTokenCode
		try {
			// The encryption key here comes from LoginActivity, not from findCipherTokenCodestr.
			// If encoding throws, the request is not sent and a failure toast is shown.
			String findcryptingCode=SimpleCrypto.encode(LoginActivity.FindPwdCipherTokenCodestr, tokencodestr).trim();
			findprecheck.setCipherTokenCode(findcryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastView.makeImgAndTextToast(ForgetPassWordActivity.this, ForgetPassWordActivity.this.getResources().getDrawable(R.drawable.image_error),"失败", 1000).show();
			return;
		}
		
		MyHttpUtils.sendPost(urlstr, findprecheck,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastView.makeImgAndTextToast(ForgetPassWordActivity.this, ForgetPassWordActivity.this.getResources().getDrawable(R.drawable.image_error),"失败", 1000).show();				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					
					// Gson parsing errors, and a missing data object in cases 1 and 22, throw
					// exceptions that the catch below only logs.
					FindPwdPrecheckBean mFindPwdPrecheckBean = new Gson().fromJson(responseInfo.result, FindPwdPrecheckBean.class);
					int con = mFindPwdPrecheckBean.getConclusion();//获取返回结论
					switch (con) {
					// -27 means the number is unknown to the server, and 19 is a per-device limit;
					// both only toast.
					case -27:
						JlddUtil.toast(activity,"该手机号不存在，无法找回");
						break;  
					case 19:
						JlddUtil.toast(activity,"该设备注册数量已达上限,请过段时间重试");
						break;  
					case 1: //保存cipherTokenCode参数
						FindPwdPrecheckModel mFindPwdPrecheckModel = mFindPwdPrecheckBean.getData();
						// The key is the fixed prefix followed by the server's part, for example a
						// part "ab12" appended unchanged; it is stored before the next screen
						// starts so that screen can read it.
						findCipherTokenCodestr = "YOUR_KEY_PREFIX" + mFindPwdPrecheckModel.getaESkey_Part();
						//跳转至输入验证码页面 
						Intent intent=new Intent();
						// The code-entry page receives the phone under the extra "forgetphono".
						intent.setClass(activity, ForgetPasswordCodeActivity.class);
						Bundle forgetbl=new Bundle();
						forgetbl.putString("forgetphono", forgetuserphone);
						intent.putExtras(forgetbl);
						startActivity(intent);
						break;  
					// Conclusion 22 stores the key the same way but opens ForgetPassPrecheck,
					// which asks for an image captcha and then requests the SMS code itself with
					// that key.
					case 22:
						//保存cipherTokenCode参数
						FindPwdPrecheckModel mFindPwdPrecheckModels = mFindPwdPrecheckBean.getData();
						findCipherTokenCodestr = "YOUR_KEY_PREFIX" + mFindPwdPrecheckModels.getaESkey_Part();
						Intent intents=new Intent();
						intents.setClass(activity, ForgetPassPrecheck.class);
						Bundle forgetbls=new Bundle();
						forgetbls.putString("forgetphono", forgetuserphone);
						intents.putExtras(forgetbls);
						startActivity(intents);
						
						break;  
					// Unlisted conclusions produce no visible feedback.
					default:
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		// Only the customer-service link is routed here; other views use their own listeners.
		switch (v.getId()) {
		case R.id.getpsw_customer: //联系客服
			JlddUtil.startActivity(activity, WebViewActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回/关闭
	 */
	protected View.OnClickListener getOnBackClickListener() {
		// A back tap delegates to MyApplication.mypageinfoexit; this screen was registered through
		// addpageinfoActivity in onCreate.
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};

	}

	

}
