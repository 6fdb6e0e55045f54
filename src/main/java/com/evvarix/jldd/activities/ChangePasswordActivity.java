/*
 * Lets the user change the password of the account whose id is stored under loginuserid. onCreate
 * picks a night or light theme from stored preferences, and initView wires three password fields,
 * a show-text switch and a captcha row that starts hidden. Tapping submit runs the checks in
 * onClick, then posts the old and new passwords through changepsw, or through changepswcode with
 * the typed captcha once a -17 answer has set changerestricted. Both post paths share
 * mChangePassWordbean, the favortedialog window and the loginuserid editor. chagepsdimg loads a
 * fresh captcha image, and -31 or -55 answers open a dialog offering re-login or sign-out.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ChangePassWord;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.evvarix.jldd.view.UISwitchButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Acts as its own click listener, but only the submit button is routed to onClick; the back row,
 * captcha image and switch each get their own listener.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button reg_dianbut;
	private EditText edit_newpsw, edit_newpsw1, edit_oldpsw;
	private ChangePasswordActivity activity = this;
	private Button changepswbtn;
	private TextView change_textpass;
	private RelativeLayout edit_newpswlayout, edti_oldpswlayout,
			edti_newpswlayout1;
	private UISwitchButton switchchange;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences, mySharedPreferences;
	private RelativeLayout changepswlayout_vercode;
	private EditText changepswedit_vercode;
	private ImageView changepsw_showCode;
	/**
	 * Parsed once in initView from the stored userid string; it is 0 when none is stored.
	 */
	private int accountid;
	/**
	 * Editor over loginuserid: success writes the new userpwd through it, while every sign-out
	 * button clears all keys in that file.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Each showDialogTools call replaces the previous instance, and callbacks dismiss whichever
	 * dialog was created last.
	 */
	private android.app.AlertDialog favortedialog;
	private TextView text_changevercode;
	/**
	 * One request object reused by both post paths; each call overwrites account, passwords and
	 * secret flag before sending, and changepswcode also sets the verification code.
	 */
	ChangePassWord mChangePassWordbean = new ChangePassWord();
	/**
	 * Set to true only by a -17 answer and never reset here, so after the first such answer every
	 * submit goes through changepswcode with the captcha.
	 */
	private boolean changerestricted = false;
	/**
	 * Assigned in onCreate after initView returns; only the dialogs built in network callbacks
	 * read it, and those run later.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addinfoActivity(this);
		// Night mode is read before setContentView because setTheme only affects views inflated
		// after it; an absent key means the light theme.
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if(isNight){
			setTheme(R.style.NightMode);
		}else{
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_changepass);
		initView();
		context = this;
		setNeedBackGesture(true);
		//状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, so the call is gated on the API
			// level.
			setTranslucentStatus(true);
		} 
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);//通知栏所需颜色
	}
	/**
	 * Sets or clears only the translucent-status bit and leaves the other window flags as they
	 * were: true ORs the bit in, false ANDs with its complement, and setAttributes applies the
	 * result.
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
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("修改密码");

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		// The title bar's second button has no use on this screen, so it is removed from layout.
		reg_dianbut.setVisibility(Button.GONE);
		edit_oldpsw = (EditText) findViewById(R.id.edit_oldpsw);
		edit_newpsw = (EditText) findViewById(R.id.edit_newpsw);
		edit_newpsw1 = (EditText) findViewById(R.id.edit_newpsw1);

		change_textpass = (TextView) findViewById(R.id.changepswtext_pass);
		switchchange = (UISwitchButton) findViewById(R.id.changeswitch);

		edti_oldpswlayout = (RelativeLayout) findViewById(R.id.edti_oldpswlayout);

		edit_newpswlayout = (RelativeLayout) findViewById(R.id.edit_newpswlayout);
		edti_newpswlayout1 = (RelativeLayout) findViewById(R.id.edti_newpswlayout1);
		changepswlayout_vercode = (RelativeLayout) findViewById(R.id.changepswlayout_vercode);
		text_changevercode = (TextView) findViewById(R.id.text_changevercode);
		// The captcha label and input row start hidden; only a -17 answer in changepsw makes them
		// visible.
		text_changevercode.setVisibility(View.GONE);
		changepswlayout_vercode.setVisibility(View.GONE);
		changepsw_showCode = (ImageView) findViewById(R.id.changepsw_showCode);
		// Tapping the captcha image asks the server for a new one.
		changepsw_showCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	  chagepsdimg();
                }
            });
		mySharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		// Prefixing "0" turns an empty or absent userid into "0", so accountid becomes 0 instead
		// of throwing; a stored "123" becomes "0123", which still parses to 123. A non-numeric
		// value would still throw NumberFormatException here.
		accountid = Integer.parseInt("0" + mySharedPreferences.getString("userid", ""));
		switchchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
            		boolean isChecked) {
                // Checked shows all three fields as plain text, unchecked masks them again; one
                // switch always acts on all three fields together.
                if (isChecked) {
                	Toast.makeText(ChangePasswordActivity.this, "开启", Toast.LENGTH_SHORT).show();
        			edit_oldpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        			edit_newpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        			edit_newpsw1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					
                } else {
                	Toast.makeText(ChangePasswordActivity.this, "关闭", Toast.LENGTH_SHORT).show();
        			edit_oldpsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        			edit_newpsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        			edit_newpsw1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so each field's cursor
                // is put back at the end of its text.
                edit_oldpsw.setSelection(edit_oldpsw.getText().toString()
                        .length());
                edit_newpsw.setSelection(edit_newpsw.getText().toString()
                		.length());
                edit_newpsw1.setSelection(edit_newpsw1.getText().toString()
                		.length());
               
            }
        });
		changepswedit_vercode = (EditText) findViewById(R.id.changepswedit_vercode);
		

		// The four input rows share one background, chosen by the same night flag that picked the
		// theme.
		if (isNight) {
			changepswlayout_vercode.setBackgroundResource(R.drawable.reg_bgnight);
			edti_oldpswlayout.setBackgroundResource(R.drawable.reg_bgnight);
			edit_newpswlayout.setBackgroundResource(R.drawable.reg_bgnight);
			edti_newpswlayout1.setBackgroundResource(R.drawable.reg_bgnight);
		} else {
			changepswlayout_vercode.setBackgroundResource(R.drawable.reg_phone);
			edti_oldpswlayout.setBackgroundResource(R.drawable.reg_phone);
			edit_newpswlayout.setBackgroundResource(R.drawable.reg_phone);
			edti_newpswlayout1.setBackgroundResource(R.drawable.reg_phone);
		}

		changepswbtn = (Button) findViewById(R.id.changepswbtn);
		changepswbtn.setOnClickListener(this);
	}

	/**
	 * The returned listener only closes this screen; initView attaches it to the title bar's left
	 * row.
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
		String newpsw, newpsw1;
		switch (v.getId()) {
		case R.id.changepswbtn:
			// Both new-password values are trimmed, so "abcd" and " abcd " count as the same
			// password.
			newpsw = edit_newpsw.getText().toString().trim();
			newpsw1 = edit_newpsw1.getText().toString().trim();
			// Checks run in order and stop at the first failure: old password at least 4
			// characters after trimming, then the new one, then equality with the confirmation.
			// The confirmation needs no length check of its own because equality ties it to the
			// new password.
			if (TextUtils.isEmpty(edit_oldpsw.getText().toString().trim())
					|| edit_oldpsw.getText().toString().trim().length() < 4) {
				JlddUtil.toast(activity, activity.getString(R.string.changepsw_activity_usernamepwd_old));
			} else if (TextUtils.isEmpty(edit_newpsw.getText().toString()
					.trim())
					|| edit_newpsw.getText().toString().trim().length() < 4) {
				JlddUtil.toast(activity, activity.getString(R.string.changepsw_activity_usernamepwd_new));
			} else if (!newpsw.equals(newpsw1)) {
				JlddUtil.toast(activity, activity.getString(R.string.changepsw_activity_usernamepwd));
			} else {
				// Before any -17 answer the plain request is sent; after it the typed captcha goes
				// along, even when that field is empty.
				if (changerestricted) {
					changepswcode(changepswedit_vercode.getText().toString()
							.trim());					
				} else {
					changepsw();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a captcha image in the current cookie session and shows it in changepsw_showCode;
	 * it runs when the image is tapped and after most captcha-mode answers.
	 */
	private void chagepsdimg() {
		MyHttpUtils.setCookieStore(activity);   // 设置cookie，保持会话状态
		MyHttpUtils.sendGetCookie(URLConstant.CHANGEIMGCODE_URL,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							int conclusion = obj.getInt("conclusion");
							// Only conclusion 1 carries an image: its data string is turned into a
							// Bitmap by JlddUtil and wrapped in a drawable.
							if (conclusion == 1) {
							 String imgcode = obj.getString("data");
							 Bitmap photo;
							 photo = JlddUtil.convertStringToIcon(imgcode);
							 Drawable drawable = new BitmapDrawable(photo);
							 changepsw_showCode.setImageDrawable(drawable);
							 ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_ok), "成功", 1000).show();
							}else if(conclusion == -31){
								// -31 and -55 are handled identically, with the same dialog and
								// buttons built in each branch.
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
												// After re-login the captcha request is repeated,
												// because the one just answered returned no image.
												chagepsdimg();
											}
										});

								oldloginDialog.setNegativeBtn("退出账号",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												// Signing out wipes every key in loginuserid, then
												// broadcasts myinfofinish and calls myinfoexit on
												// the application object.
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});

								oldloginDialog.show();
							}else if(conclusion == -55){
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
												chagepsdimg();
											}
										});

								oldloginDialog.setNegativeBtn("退出账号",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});

								oldloginDialog.show();
							} else {
								ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
							}

						} catch (Exception e) {
							// A response without conclusion or data ends here and is only logged;
							// no toast is shown and the old image stays.
							LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
						}
					}

				});
	}

	/**
	 * Sends the first, captcha-free change request; its -17 answer is what switches the screen
	 * into captcha mode.
	 */
	private void changepsw() {
		mChangePassWordbean.setAccountID(accountid);
		mChangePassWordbean.setOldPwd(edit_oldpsw.getText().toString().trim());
		mChangePassWordbean.setNewPwd(edit_newpsw.getText().toString().trim());
		mChangePassWordbean.setSecret(true);
		// The blocking dialog appears before the request, and every callback path below, including
		// failure and the catch block, dismisses it.
		showDialogTools();
		MyHttpUtils.setCookieStore(activity);   // 设置cookie，保持会话状态
		MyHttpUtils.sendPostCookie(URLConstant.CHANGEPASSWORD_URL,
				mChangePassWordbean, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 处理返回结果
						try {
							final JSONObject obj = new JSONObject(
									responseInfo.result);
							int conclusion = obj.getInt("conclusion");
							// remark is read for every conclusion, not only success; if it is
							// absent, getString throws and the catch block shows the failure
							// toast, whatever the conclusion was.
							String safepass = obj.getString("remark");
							switch (conclusion) {
							// -17 sets changerestricted, fetches a captcha and reveals the captcha
							// row, so the next submit goes through changepswcode.
							case -17:
								JlddUtil.toast(activity, "旧密码错误下次需要验证码");
								favortedialog.dismiss();
								changerestricted = true;
								chagepsdimg();
								text_changevercode.setVisibility(View.VISIBLE);
								changepswlayout_vercode
										.setVisibility(View.VISIBLE);

								break;
							case 1:
								favortedialog.dismiss();
								// On success the server's remark string is stored as userpwd in
								// loginuserid and committed synchronously before the screen
								// closes.
								editor.putString("userpwd", safepass);
								editor.commit();
								ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_ok), "成功", 1000).show();
								// finish is posted with a 1 ms delay, so it runs after this
								// callback has returned.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										finish();
									}
								}, 1);

								break;
							case -14:
								JlddUtil.toast(activity, "旧密码错误");
								favortedialog.dismiss();
								break;
							case -13:
								JlddUtil.toast(activity, "验证码不匹配");
								favortedialog.dismiss();
								break;
							case -11:
								JlddUtil.toast(activity, "手机号非法");
								favortedialog.dismiss();
								break;
							// -55 and -31 build the same dialog; unlike in chagepsdimg, re-login
							// here resends nothing.
							case -55:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
									oldloginDialog1.setPositiveBtn("立即登录",
											new android.view.View.OnClickListener() {

												@Override
												public void onClick(View v) {

													JlddUtil.oldlistLogin(context);
													oldloginDialog1.dismiss();
												}
											});

									oldloginDialog1.setNegativeBtn("退出账号",
											new android.view.View.OnClickListener() {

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
							case -31:
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
											}
										});

								oldloginDialog.setNegativeBtn("退出账号",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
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
							e.getStackTrace();
							favortedialog.dismiss();
							ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
						}
					}
				});
	}

	/**
	 * Creates a new blank AlertDialog, shows it, then replaces its window content with
	 * item_newsinfobind at full width and centred. setContentView comes after show because showing
	 * an AlertDialog installs its own content view, which would replace one set earlier.
	 */
	private void showDialogTools() {
		favortedialog = new android.app.AlertDialog.Builder(this).create();
		favortedialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft keyboard, which
		// an AlertDialog without focusable views otherwise blocks.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);

		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

	}

	/**
	 * Same request as changepsw with the typed captcha added; most error answers here also fetch a
	 * fresh captcha image before the user retries.
	 */
	private void changepswcode(String changecodestr) {
		mChangePassWordbean.setAccountID(accountid);
		mChangePassWordbean.setOldPwd(edit_oldpsw.getText().toString().trim());
		mChangePassWordbean.setNewPwd(edit_newpsw.getText().toString().trim());
		mChangePassWordbean.setSecret(true);
		mChangePassWordbean.setVerificationCode(changecodestr);
		showDialogTools();
		MyHttpUtils.setCookieStore(activity);   // 设置cookie，保持会话状态
		MyHttpUtils.sendPostCookie(URLConstant.CHANGEPASSWORD_URL,
				mChangePassWordbean, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 处理返回结果
						try {
							final JSONObject obj = new JSONObject(
									responseInfo.result);
							int conclusion = obj.getInt("conclusion");
							String safepass = obj.getString("remark");
							switch (conclusion) {
							// -17 leaves changerestricted true and refreshes the image; the
							// captcha row is already visible, since only changepsw's -17 branch
							// could have led here.
							case -17:
								JlddUtil.toast(activity, "旧密码错误");
								favortedialog.dismiss();
								changerestricted = true;
								chagepsdimg();

								break;
							// -16 appears only in this path, for a rejected captcha, and a fresh
							// image is requested.
							case -16:
								JlddUtil.toast(activity, "验证码输入错误");
								favortedialog.dismiss();
								chagepsdimg();
								break;
							// -31 toasts, refreshes the captcha and then opens the re-login
							// dialog, all in one pass.
							case -31:
								JlddUtil.toast(activity, "会话状态缺失");
								favortedialog.dismiss();
								chagepsdimg();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
											}
										});

								oldloginDialog.setNegativeBtn("退出账号",
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {

												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyApplication.getInstance().myinfoexit();
											}
										});

								oldloginDialog.show();								
								break;								
							case -14:
								JlddUtil.toast(activity, "旧密码错误");
								favortedialog.dismiss();
								chagepsdimg();

								break;
							case -13:
								JlddUtil.toast(activity, "验证码不匹配");
								favortedialog.dismiss();
								chagepsdimg();
								break;
							case -11:
									favortedialog.dismiss();
									JlddUtil.toast(activity, "手机号非法");
									chagepsdimg();
								break;
							// Success is handled as in changepsw: remark saved as userpwd, success
							// toast, then a delayed finish.
							case 1:
								favortedialog.dismiss();
								editor.putString("userpwd", safepass);
								editor.commit();
								ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_ok), "成功", 1000).show();
								new Handler().postDelayed(new Runnable() {
									public void run() {
										finish();
									}
								}, 1);

								break;
							case -55:
								favortedialog.dismiss();
								chagepsdimg();
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
									oldloginDialog1.setPositiveBtn("立即登录",
											new android.view.View.OnClickListener() {

												@Override
												public void onClick(View v) {

													JlddUtil.oldlistLogin(context);
													oldloginDialog1.dismiss();
												}
											});

									oldloginDialog1.setNegativeBtn("退出账号",
											new android.view.View.OnClickListener() {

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
							// Any other conclusion only closes the blocking dialog, with no
							// message and no new captcha.
							default:
								favortedialog.dismiss();
								
								break;
							}

						} catch (Exception e) {
							e.getStackTrace();
							favortedialog.dismiss();
							ToastView.makeImgAndTextToast(ChangePasswordActivity.this, getResources().getDrawable(R.drawable.image_error), "失败", 1000).show();
						}
					}
				});

	}
}
