/*
 * Runs a phone-number login screen that uses a one-time code. Tapping the usercode label posts the
 * number to the code endpoint; a status of 1 starts a 60-second TimeCount, which keeps that label
 * unclickable until it finishes. Tapping the login button posts the number, the code and the
 * device id. On status 1, the user fields from the response are written to the "loginuserid"
 * preferences in one commit and the screen leaves. Every exit path, including back, sets result
 * code 10033 with a "result" extra before finishing.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.LoginBeanParams;
import com.evvarix.jldd.beans.LoginModels;
import com.evvarix.jldd.beans.LoginModelsData;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class newLogin extends BaseActivity implements View.OnClickListener {

	/**
	 * Alias for the activity, used inside the anonymous callbacks where this would refer to the
	 * callback object.
	 */
	private newLogin activity = this;
	private TextView usercode;
	private Button login_btn;
	/**
	 * Set in getLogin before the request is sent, so the success callback can store the number
	 * that was actually submitted.
	 */
	private String userPhone;
	private EditText customer_accont_edit,customer_code_edit;
	private SharedPreferences loginSharedPreferences;
	/**
	 * One editor receives every login field; nothing is persisted until commit is called.
	 */
	private SharedPreferences.Editor logineditor;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the inflated layout picks it up.
		setTheme(R.style.LightMode);
		setContentView(R.layout.loginnew_layout);
		setNeedBackGesture(true);

		// The translucent status flag only exists from KitKat on; the tint manager below then
		// colours the status bar area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.daybackground);// 通知栏所需颜色

		initView();
	}

	private void initView() {
		loginSharedPreferences = getSharedPreferences("loginuserid",MODE_PRIVATE);
		logineditor = loginSharedPreferences.edit();
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_login_title);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		Button back1 = (Button) findViewById(R.id.title_btn2);
		back1.setOnClickListener(getOnBackClickListener());
		
		usercode = (TextView) findViewById(R.id.usercode);
		usercode.setOnClickListener(this);
		
		login_btn= (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		
		customer_accont_edit= (EditText) findViewById(R.id.customer_accont_edit);
		customer_code_edit= (EditText) findViewById(R.id.customer_code_edit);
		
		// 60000 ms in total, ticking every 1000 ms. It is only created here and starts only after
		// the server accepts a code request.
		time = new TimeCount(60000, 1000);
		
	}

	/** 用户登录获取验证码的网络请求 */
	private void getLoginCode(String number) {
		String url = NewURLConstant.NEWINTERFACE_LCODEREQUIRE__URL;
		LoginBeanParams LoginParams = new LoginBeanParams();
		LoginParams.setTel(number);
		MyHttpUtils.sendPostPHP(url, LoginParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result", responseInfo.result);
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// Status is read as an int and then compared as text. A missing or non-numeric
					// status throws JSONException, which shows a failure toast.
					String code= obj.getInt("status")+"";
					if(code.equals("1")){
						// The first tick disables the label, so a second code cannot be requested
						// until onFinish re-enables it.
						time.start();
					}else{
						JlddUtil.toast(activity, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JlddUtil.toast(activity, "获取验证码失败");
				}

			}
			@Override
			public void onFailure(HttpException exception, String message) {
				// A transport failure is only logged: there is no toast and the timer does not
				// start, so the label stays clickable.
				LogUtil.i("getCommentContentList:Exception", message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Both fields only need to be non-empty; no format check is done here.
			if(!TextUtils.isEmpty(customer_accont_edit.getText().toString())&&(!TextUtils.isEmpty(customer_code_edit.getText().toString()))){
				// The device id is read from a static field on SplashAvtivity when the button is
				// tapped.
				getLogin(customer_accont_edit.getText().toString(),customer_code_edit.getText().toString(),SplashAvtivity.deviceId);
			}else{
				JlddUtil.toast(activity, "手机号和验证码不能为空");
			}
			break;
		case R.id.usercode:
			if(!TextUtils.isEmpty(customer_accont_edit.getText().toString())){
				getLoginCode(customer_accont_edit.getText().toString());
			}else{
				JlddUtil.toast(activity, "手机号不能为空");
			}
			
			break;
		}
	}
	
	/** 用户登录的网络请求 */
	private void getLogin(String number,String code,String uuId) {
		String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.INTERFACE_LOGIN;
		LoginBeanParams LoginParams = new LoginBeanParams();
		LoginParams.setTel(number);
		LoginParams.setCode(code);
		LoginParams.setUuid(uuId);
		userPhone=number;
		MyHttpUtils.sendPostPHP(url, LoginParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result", responseInfo.result);
				try {
					// A malformed body, or status 1 with no data object, throws here or below and
					// ends in the catch that shows a login-failed toast.
					LoginModels mLoginResultFrom = new Gson().fromJson(responseInfo.result,LoginModels.class);
					int con = mLoginResultFrom.getStatus();
					switch (con) {
					case 1:
						// 获取登录信息
						LoginModelsData loginResult = mLoginResultFrom.getData();
						logineditor.putString("userphone",userPhone);
						logineditor.putString("newuser", loginResult.getNewuser());
						logineditor.putString("userid", loginResult.getC_id());
						
						// A null or empty nickname is stored as the default display name.
						if(loginResult.getNickname() == null || loginResult.getNickname().equals("")){
							logineditor.putString("nickname", "点点用户");
						}else{
							logineditor.putString("nickname", loginResult.getNickname());
						}
						logineditor.putString("usericon", loginResult.getUsericon());
						// Only the string "0" maps to the first value; any other value, including
						// null, maps to the second.
						if("0".equals(loginResult.getSex())){
							logineditor.putString("sex", "女");
						}else{
							logineditor.putString("sex", "男");
						}
						
						logineditor.putString("birthday", loginResult.getBirthday());
						logineditor.putString("userstatus", loginResult.getC_status());
						// A null address list becomes an empty list, so toGson always gets a list
						// and then stores "[]".
						logineditor.putString("addr_list", toGson(loginResult.getAddr_list() == null ? new ArrayList<LoginModelsList>() : loginResult.getAddr_list()));
						// The whole raw response body is kept as well, next to the individual
						// fields.
						logineditor.putString("userjson", responseInfo.result);
						WeekTheMainActivity.requeryOnResume = true;
						
						// commit writes synchronously, so the preferences are saved before the
						// result is set and this screen closes.
						logineditor.commit();
						// An empty usericon gives result 11 and opens NewUpdateHeadActivity;
						// otherwise the result is 12 and the screen simply finishes. The caller
						// tells the two apart by the extra.
						if(TextUtils.isEmpty(loginResult.getUsericon())){
							Intent intent = new Intent();
							intent.putExtra("result", 11);
							activity.setResult(10033, intent);
							JlddUtil.startActivity(activity, NewUpdateHeadActivity.class, true);
						}else{
							Intent intent = new Intent();
							intent.putExtra("result", 12);
							activity.setResult(10033, intent);
							finish();
						}
						
						break;
					// Any status other than 1 shows the server's msg text and leaves the stored
					// login untouched.
					default:
						JlddUtil.toast(activity, mLoginResultFrom.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					JlddUtil.toast(activity, "登录失败");
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtil.i("getCommentContentList:Exception", message);
			}
		});
	}
	
	/**
	 * 把地址信息list转化为json串存入sharePreference
	 */
	private String  toGson(List<LoginModelsList> addrList){
		Gson gson = new Gson();

		// Copies only these six fields into fresh objects, so any other field on the source
		// entries is not serialized. An empty input list yields "[]".
		List<LoginModelsList> addresses = new ArrayList<LoginModelsList>();
						for (int i = 0; i < addrList.size(); i++) {
							LoginModelsList p = new LoginModelsList();
							p.setC_ad_id(addrList.get(i).getC_ad_id());
							p.setReceiver(addrList.get(i).getReceiver());
							p.setTel(addrList.get(i).getTel());
							p.setRegion(addrList.get(i).getRegion());
							p.setReceipt_address(addrList.get(i).getReceipt_address());
							p.setDefault_addr(addrList.get(i).getDefault_addr());
							addresses.add(p);
						}
		return gson.toJson(addresses);
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops pending ticks that would otherwise keep updating the label of
		// a destroyed activity.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back returns the same result code as the title back controls, with MainActivity.tag_num
		// as the extra.
		intent.putExtra("result", MainActivity.tag_num);
		activity.setResult(10033, intent);
		finish();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// The flag is changed on the window's attributes and then written back with setAttributes:
		// true ORs it in and false clears it.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 返回
	 */
	protected View.OnClickListener getOnBackClickListener() {
		// Both title back views share this listener, so they behave the same as the back key.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", MainActivity.tag_num);
				activity.setResult(10033, intent);
				finish();
			}
		};
	}

	/** 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// The label goes back to white, clickable text when the countdown ends.
			usercode.setTextColor(getResources().getColor(R.color.white));
			usercode.setText("重新发送");
			usercode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			usercode.setClickable(false);
			usercode.setTextColor(getResources().getColor(R.color.gray));
			// Integer division truncates; for example, 45500 ms left shows 45.
			usercode.setText("重新发送"+ "（" + millisUntilFinished / 1000 + "）");
		}
	}
}
