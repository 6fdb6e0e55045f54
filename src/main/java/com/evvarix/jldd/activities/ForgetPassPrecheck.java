/*
 * Second step of password recovery: it shows a locally drawn image captcha and, once the typed
 * text matches it, posts an SMS-code request for the phone number held in
 * ForgetPassWordActivity.forgetuserphone. The request carries the device id from the
 * "registuserid" preferences plus that id encoded with
 * ForgetPassWordActivity.findCipherTokenCodestr, so both statics must be set before this screen
 * opens, which ForgetPassWordActivity does on conclusion 22. Server conclusions 1 and 2 open
 * ForgetPasswordCodeActivity with the phone number, and a few known error codes show a toast. The
 * day or night theme is read from "usersetnight" before the layout is inflated.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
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
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.evvarix.jldd.view.Code;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 *
 */

public class ForgetPassPrecheck extends BaseActivity{

	/**
	 * Alias to the outer activity so the anonymous listeners and HTTP callbacks can pass it as a
	 * Context.
	 */
	private ForgetPassPrecheck activity = this;
	/**
	 * Read from the Code singleton on each click of the send button and used only for that
	 * comparison.
	 */
	private String realCode;
	private Button regbut_sendphone; //获取验证码
	private ImageView findpwd_showCode; // 验证码：图形显示
	private EditText findpwdedit_vercode; //验证码
	private RelativeLayout findpwdlayout_vercodeimg; //验证码
	private Button reg_dianbut; //更改标题样式
	private SharedPreferences sharedPreferences;
	private String tokencodestr;
	/**
	 * Single request body reused across sends; each regsendcode call overwrites its phone, token
	 * and cipher fields before posting.
	 */
	SendPhoneSms sendphonecode=new SendPhoneSms(); //发送验证码
	private SharedPreferences nightSharedPreferences;
	private boolean isNight; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    //添加页面到管理
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addpageinfoActivity(this);
		//设置夜间模式开关
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		// Defaults to false, so the light theme is used when the preference was never saved.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme is set before setContentView so that the inflated layout picks up the chosen
		// theme's attributes.
		if (isNight) {
			setTheme(R.style.NightMode); //夜间模式
		}else {
			setTheme(R.style.LightMode);
		}
		
		setContentView(R.layout.acti_findpwdprecheck);
		setNeedBackGesture(true); //手势关闭activity
		
		initView(); //初始化控件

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
		
		reg_dianbut=(Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		findpwdedit_vercode=(EditText) findViewById(R.id.findpwdedit_vercode);
		findpwd_showCode=(ImageView) findViewById(R.id.findpwd_showCode);
		// Draws an initial captcha, and tapping the surrounding layout replaces it with a freshly
		// generated bitmap.
		findpwd_showCode.setImageBitmap(Code.getInstance().createBitmap());
		findpwdlayout_vercodeimg=(RelativeLayout) findViewById(R.id.findpwdlayout_vercodeimg);
		findpwdlayout_vercodeimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findpwd_showCode.setImageBitmap(Code.getInstance().createBitmap());
			}
		});
		
		sharedPreferences = getSharedPreferences("registuserid", MODE_PRIVATE); //调用数据
		// An empty string is used when no device id was saved, and that value is then sent and
		// encoded unchanged.
		tokencodestr=sharedPreferences.getString("loginolddeviceid",""); //获取本地保存的设备id
		
		regbut_sendphone=(Button) findViewById(R.id.findpwdbut_sendphone);
		regbut_sendphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				realCode = Code.getInstance().getCode();  //验证码 
				String phoneCode = findpwdedit_vercode.getText().toString(); //输入的验证码
				// Both sides are lowercased, so typing "ab3X" matches a captcha shown as "Ab3x";
				// on a mismatch no request is sent.
				if (phoneCode.toLowerCase().equals(realCode.toLowerCase())) { //输入的验证号码=生成的一样
					regsendcode();
				} else {
					JlddUtil.toast(activity, activity.getString(R.string.login_activity_novercode));
				}
			}
		});
		
		if (isNight) {
			findpwdlayout_vercodeimg.setBackgroundResource(R.drawable.reg_bgnight);
			findpwdedit_vercode.setBackgroundResource(R.drawable.reg_bgnight);
		}else {
			findpwdlayout_vercodeimg.setBackgroundResource(R.drawable.reg_phone);
			findpwdedit_vercode.setBackgroundResource(R.drawable.reg_phone);
		}
		
	}
	

	//发送验证码
	public void regsendcode(){ //发送验证码
		// The number comes from the static field set by the previous screen, not from an input on
		// this screen.
		sendphonecode.setPhoneNum(ForgetPassWordActivity.forgetuserphone);
		sendphonecode.setTokenCode(tokencodestr); //token码
		//发送验证码与cipherTokenCode
		try {
			// If encoding throws, the request is not sent and a failure toast is shown.
			String encryptingCode=SimpleCrypto.encode(ForgetPassWordActivity.findCipherTokenCodestr, tokencodestr).trim();
			sendphonecode.setCipherTokenCode(encryptingCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastView.makeImgAndTextToast(ForgetPassPrecheck.this, ForgetPassPrecheck.this.getResources().getDrawable(R.drawable.image_error),"失败", 1000).show();
			return;
		}
		
		// The callback runs after the post completes; the body is parsed as JSON with an integer
		// "conclusion".
		MyHttpUtils.sendPost(URLConstant.RECOVERPWD_URL, sendphonecode,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastView.makeImgAndTextToast(ForgetPassPrecheck.this, ForgetPassPrecheck.this.getResources().getDrawable(R.drawable.image_error),"失败", 1000).show();				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// A missing or non-integer "conclusion" throws JSONException, which the catch
					// below only logs, so the user sees nothing.
					int con=obj.getInt("conclusion");//获取返回结论
					switch (con) {
					case -55: //该账户已经在其他地方登录
						JlddUtil.toast(activity,"该账户已经在其他地方登录");
						break;  
					case -21:
						JlddUtil.toast(activity,"接口调用太频繁,等待120秒");
						break;  
					case -11:
						 JlddUtil.toast(activity,"手机号非法");
						break;  
					case -1: //信息提示
						// For -1 the message text comes from the server's "remark" field.
						JlddUtil.toast(activity,obj.getString("remark")); //页面底部提示
						break;  
					// Conclusion 1 opens the code-entry page with the phone under "forgetphono"
					// and shows a success toast; conclusion 2 opens the same page without the
					// toast.
					case 1:  //代表验证码发送成功
						Intent intent=new Intent();
						intent.setClass(activity, ForgetPasswordCodeActivity.class);
						Bundle bl=new Bundle();
						bl.putString("forgetphono", ForgetPassWordActivity.forgetuserphone); //寄存手机号码
						intent.putExtras(bl);
						startActivity(intent);
						ToastView.makeImgAndTextToast(ForgetPassPrecheck.this, ForgetPassPrecheck.this.getResources().getDrawable(R.drawable.image_ok),"成功", 1000).show();	
						break;  
					case 2:
						Intent intents=new Intent();
						intents.setClass(activity, ForgetPasswordCodeActivity.class);
						Bundle bls=new Bundle();
						bls.putString("forgetphono", ForgetPassWordActivity.forgetuserphone); //寄存手机号码
						intents.putExtras(bls);
						startActivity(intents);
						break;  
					// Unlisted conclusions produce no visible feedback.
					default:
						break;
					}	
				} catch (JSONException e) {
					e.printStackTrace(); 
				}
			}
		});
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
