/*
 * Lets the user pick "男" or "女" for a profile field, starting from the "sexitemnum" extra. Tapping
 * either row, the title back button or system back all call turnback. turnback shows a waiting
 * dialog, packs the choice with the other profile fields read from the "loginuserid" preferences
 * into a UserChangeInfo, and posts it. A server conclusion of 1 returns the choice as "sexitemstr"
 * with result code 4. The preferences editor made in initView is shared with the reply callbacks,
 * which either save the choice or clear every stored key.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.UserChangeInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.JlddUtil.LoginListener;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class SelectSexActivity extends BaseActivity {

	private SharedPreferences nightSharedPreferences;
	private boolean isNight;

	private Context context;
	private ImageView sex_man, sex_woman;
	private RelativeLayout sexbtn_man, sexbtn_woman ;
	private Intent mIntent = null;
	/**
	 * Result code the caller receives, and only after the server answers with conclusion 1.
	 */
	private int RESULT_SEX_OK = 4;
	/**
	 * Current choice, first taken from the "sexitemnum" extra and then replaced by the row
	 * handlers; initView and turnback call toString on it, so the caller must supply that extra.
	 */
	private String selectitemnum;
	private Button reg_dianbut;
	private SharedPreferences myheadSharedPreferences;
	
	/**
	 * Editor on the "loginuserid" preferences, used both to store the chosen sex and to wipe all
	 * keys when the user logs out from the re-login dialog.
	 */
	private Editor editor;
	/**
	 * Read once in initView and resent unchanged on every post, so each request carries the whole
	 * profile along with the sex.
	 */
	private String myinfousername,myinfousercityhobby,myinfousercityvillage,myinfousercityarea,myinfouserpsn,myinfouserunit;
	UserChangeInfo mUserChangeinfobean = new UserChangeInfo();
	private SelectSexActivity activity = SelectSexActivity.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set here, before setContentView further down, so the inflated views take
		// the night or light style.
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		
		context = SelectSexActivity.this;
		setContentView(R.layout.acti_selectsex);
		mIntent = getIntent();
		selectitemnum = mIntent.getStringExtra("sexitemnum"); 

		
		initView();
		  // 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		   setTranslucentStatus(true);
		} 
		setNeedBackGesture(true);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    // Only this one bit of the window flags is set or cleared; the other flags keep their
	    // values.
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	private void initView() {
		
		((TextView) findViewById(R.id.title_name)).setText("性别");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		
		sexbtn_man = (RelativeLayout) findViewById(R.id.sexbtn_man);
		sexbtn_man.setOnClickListener(getOnMantClickListener());
		sexbtn_woman = (RelativeLayout) findViewById(R.id.sexbtn_woman);
		sexbtn_woman.setOnClickListener(getOnWoMantClickListener());
		
		sex_man = (ImageView) findViewById(R.id.sex_man);
		sex_woman = (ImageView) findViewById(R.id.sex_woman);
		// Both checkmarks are hidden first, so an incoming value that is neither "男" nor "女"
		// leaves no row marked.
		sex_woman.setVisibility(View.GONE);
		sex_man.setVisibility(View.GONE);
		if (selectitemnum.toString().equals("男")) {
			sex_woman.setVisibility(View.GONE);
			sex_man.setVisibility(View.VISIBLE);
		} else if(selectitemnum.toString().equals("女")){
			sex_man.setVisibility(View.GONE);
			sex_woman.setVisibility(View.VISIBLE);	
		}
		SharedPreferences preference = getSharedPreferences(
				"loginuserid", MODE_PRIVATE);
		// The editor is kept in a field because the reply callbacks in turnback commit through it
		// long after initView returns.
		editor = preference.edit();
		myinfousercityhobby = preference.getString("myinfousercityhobby", "");
		myinfousercityvillage = preference.getString("myinfousercityvillage", "");
		myinfousercityarea = preference.getString("myinfousercityarea", "");
		myinfouserpsn = preference.getString("myinfouserpsn", "");
		myinfouserunit = preference.getString("myinfouserunit", "");
		
	}
	
	protected OnClickListener getOnBackClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Marking this as a back exit makes a failed or unexpected reply still close the
				// screen instead of leaving the user on it.
				isback = true;
				turnback();
			}
		};
	}
	// 返回系统Back响应函数
		@Override
		public void onBackPressed() {
			// System back does not finish directly; it posts the current choice first and leaves
			// only when a reply arrives.
			isback = true;
			this.turnback();
		}
	
	/**
	 * Shows a waiting dialog, fills mUserChangeinfobean and posts it. An empty selection sends an
	 * empty sex and returns an empty "sexitemstr" extra. Only "男" and "女" are saved locally and
	 * set JlddUtil.loginlayout. Any other value is returned as the extra, but the sex on the bean
	 * is not set.
	 */
	private void turnback(){
		showDialogTools();
		// The extra is put on the intent received at start, which later becomes the result, so the
		// caller gets the choice in place when the reply is 1.
		mIntent.putExtra("sexitemstr", selectitemnum);
		if (selectitemnum.toString().equals("")) {
			mUserChangeinfobean.setSex("");
			mUserChangeinfobean.setUnit(myinfouserunit);
    		mUserChangeinfobean.setSignature(myinfouserpsn);
    		mUserChangeinfobean.setCityArea(myinfousercityarea);
    		mUserChangeinfobean.setVillage(myinfousercityvillage);
    		mUserChangeinfobean.setHobby(myinfousercityhobby);
		} else{
		 if (selectitemnum.toString().equals("男")) {
			 mUserChangeinfobean.setSex("男");
			 editor.putString("myinfousersex", "男");
			 editor.commit();
			 mUserChangeinfobean.setUnit(myinfouserunit);
	    		mUserChangeinfobean.setSignature(myinfouserpsn);
	    		mUserChangeinfobean.setCityArea(myinfousercityarea);
	    		mUserChangeinfobean.setVillage(myinfousercityvillage);
	    		mUserChangeinfobean.setHobby(myinfousercityhobby);
	    		JlddUtil.loginlayout = true;
		} else if(selectitemnum.toString().equals("女")){
			mUserChangeinfobean.setSex("女");
			editor.putString("myinfousersex", "女");
			 editor.commit();
			 mUserChangeinfobean.setUnit(myinfouserunit);
	    		mUserChangeinfobean.setSignature(myinfouserpsn);
	    		mUserChangeinfobean.setCityArea(myinfousercityarea);
	    		mUserChangeinfobean.setVillage(myinfousercityvillage);
	    		mUserChangeinfobean.setHobby(myinfousercityhobby);
	    		JlddUtil.loginlayout = true;
		}
		}
		// 提交信息到服务器
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL,
				mUserChangeinfobean,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
						favortedialog.dismiss();
						if (isback) finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							// A conclusion of 1 is success. Both -31 and -55 show the same
							// re-login dialog. Any other code closes the waiting dialog and stays
							// on this screen, unless it was left with back.
							int conclusion = json.getInt("conclusion");
							switch (conclusion) {
							case 1://成功
								// mIntent still holds the "sexitemstr" extra set at the top of
								// turnback.
								setResult(RESULT_SEX_OK, mIntent);
								favortedialog.dismiss();
								finish();
								break;
								
							case -31://用户已经在别的地方登录
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The listener is empty and the screen finishes
												// right away, so nothing here waits for the login to
												// complete.
												JlddUtil.oldLogin(context,
														new LoginListener() {
															@Override
															public void loginSuccess() {
															}
														});
												favortedialog.dismiss();
												oldloginDialog.dismiss();
												finish();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												
												// Clears every key in "loginuserid", not just the
												// sex, then broadcasts the "myinfofinish" action to
												// whoever listens for it.
												editor.clear();
												editor.commit();
												favortedialog.dismiss();
												oldloginDialog.dismiss();
												// A new local intent shadows the field, so the
												// result intent with "sexitemstr" is left untouched
												// and no result is set on this path.
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												finish();
											}
										});
								oldloginDialog.show();

								break;
								
							case -55:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldLogin(context,
														new LoginListener() {
															@Override
															public void loginSuccess() {
															}
														});
												favortedialog.dismiss();
												oldloginDialog1.dismiss();
												finish();
											}
										});
								oldloginDialog1.setNegativeBtn("退出账号",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												
												editor.clear();
												editor.commit();
												favortedialog.dismiss();
												oldloginDialog1.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												finish();
											}
										});
								oldloginDialog1.show();
								break;
								
							default:
								favortedialog.dismiss();
								// Unknown codes keep the screen open after a row tap, since isback
								// is only true after a back action.
								if (isback) finish();
								break;
							}
						}	catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
							// A reply that is not JSON or lacks "conclusion" lands here and is
							// handled like an unknown code.
							if (isback) finish();
						}
					}
			
				});
			
	}
	protected OnClickListener getOnMantClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Selecting posts immediately; a failed post leaves the new mark shown while the
				// caller receives nothing.
				selectitemnum = "男";
				sex_man.setVisibility(View.VISIBLE);
				sex_woman.setVisibility(View.GONE);
				turnback();
			}
		};
	}
	
	protected OnClickListener getOnWoMantClickListener() {
		return new OnClickListener() {
					@Override
					public void onClick(View v) {


						selectitemnum = "女";
						sex_woman.setVisibility(View.VISIBLE);
		                sex_man.setVisibility(View.GONE);
		                turnback();
						
					}
				};

	}
	/**
	 * Each turnback replaces this field, so every callback dismisses the dialog made most
	 * recently.
	 */
	private AlertDialog favortedialog;
	/** Set by the back paths, which leave the screen once the server has answered, whatever it says. */
	private boolean isback;
	private void showDialogTools() {

		// A new dialog is created on every call and stored in favortedialog. It is shown before
		// its window gets the custom layout, width and gravity.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

	}
}
