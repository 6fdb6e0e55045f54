/*
 * Shows the signed-in user's QR card: saved name and avatar from the "loginuserid" preferences,
 * plus a QR image fetched from the server. onCreate applies the night or light theme, inflates the
 * layout, then calls initView. initView binds views, reads the saved profile and, if the network
 * is up, calls initdate. initdate loads the avatar and sends the cookie-bearing GET. The response
 * either draws the QR bitmap, opens a re-login dialog for conclusion -55 or -31, or shows the
 * reload link so the user can tap it to run initdate again.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {
	private Button title_btn2;
	private TextView qrcode_username;
	/**
	 * Same object as this; the anonymous callbacks use it as QRCodeActivity.this.activity when
	 * they show toasts.
	 */
	private QRCodeActivity activity = this;
	private ImageView qrcode_imghead;
	private ProgressBar loading;
	private ImageLoader mImageLoader;
	private String headUrl;
	private DisplayImageOptions options;
	private String myinfousername;
	private String myinfouserlevel, myinfouserunit, myinfousersex,
			myinfouserphone, myinfouserheadimg, myinfouserpsn;
	private ImageView qrcodeimg_qr;
	private Button reg_dianbut;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;
	/**
	 * Message code that mHandler treats as "QR shown": it hides both the reload link and the
	 * spinner. Any other what value only reaches the base handleMessage.
	 */
	private static int DETAIL_INIT = 0x23;
	private Context context;
	private SharedPreferences.Editor editor;
	private TextView reload;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DETAIL_INIT) {
				reload.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be chosen before setContentView, or the inflated layout would not use it;
		// missing preference means light mode.
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {// 夜间模式主题
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_qrcode);
		// initView may already start the network request, so every view it binds has to exist,
		// which setContentView above guarantees.
		initView();
		setNeedBackGesture(true);
		context = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// The editor targets the same "loginuserid" file that initView reads the name and avatar
		// from; it is used only to wipe that file when the user picks logout in the re-login
		// dialog.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	/**
	 * Sets or clears only the translucent-status bit: OR adds it, AND with its complement removes
	 * it, and every other window flag is kept.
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
		((TextView) findViewById(R.id.title_name)).setText("二维码");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		title_btn2 = (Button) findViewById(R.id.title_btn2);
		// The right-hand title button is unused on this screen and hidden.
		title_btn2.setVisibility(View.GONE);
		reload = (TextView) findViewById(R.id.reload);
		loading = (ProgressBar) findViewById(R.id.loading);
		// onReload is a field initialised during construction, so it is already non-null when
		// onCreate reaches this line.
		reload.setOnClickListener(onReload);

		qrcode_imghead = (ImageView) findViewById(R.id.qrcode_imghead);
		qrcode_username = (TextView) findViewById(R.id.qrcode_username);
		qrcodeimg_qr = (ImageView) findViewById(R.id.qrcodeimg_qr);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);

		mImageLoader = ImageLoader.getInstance();
		// The default head drawable stands in while loading, for an empty URI and on failure;
		// RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mypage_head)
				.showImageForEmptyUri(R.drawable.mypage_head)
				.showImageOnFail(R.drawable.mypage_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Missing keys read as "", so the name label is blank and the avatar URL becomes the base
		// URL alone.
		myinfousername = sharedPreferences.getString("myinfousername", "");
		qrcode_username.setText(myinfousername);
		myinfouserheadimg = sharedPreferences.getString("myinfouserheadimg", "");

		// When offline no request is sent; only the reload link and a toast appear.
		if (!NetworkTool.checkNetState(this)) {
			reload.setVisibility(View.VISIBLE);
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			initdate();
		}
	}

	/**
	 * Runs from initView and from every reload tap. It shows the spinner, starts the avatar load
	 * and requests the QR image; it does not recheck the network, so offline retries end in
	 * onFailure.
	 */
	private void initdate() {
		loading.setVisibility(View.VISIBLE);
		// Plain concatenation: a saved value "a.jpg" gives HEADIMAGE_BASE_URL immediately followed
		// by "a.jpg", with no separator added.
		headUrl = URLConstant.HEADIMAGE_BASE_URL + myinfouserheadimg;
		mImageLoader.displayImage(headUrl, qrcode_imghead, options);

		// The cookie store is set from this activity before the request that sends cookies.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(URLConstant.GETQRCODE_URL,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						JlddUtil.toast(QRCodeActivity.this.activity,
								"二维码加载失败,请检查网络!");
						reload.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							// Only 1, -55 and -31 act. Any other conclusion changes nothing on
							// screen.
							int con = obj.getInt("conclusion");
							switch (con) {
							case -55:
								// Cases -55 and -31 build identical dialogs. The positive button
								// re-logs in, and the negative one logs out.
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// After a successful re-login the dialog closes and
												// the reload link is shown, so the QR image is
												// fetched only when the user taps it.
												JlddUtil.oldLogin(context,
														new JlddUtil.LoginListener() {

															@Override
															public void loginSuccess() {
																oldloginDialog1
																		.dismiss();
																reload.setVisibility(View.VISIBLE);
																loading.setVisibility(View.GONE);
															}

														});
											}
										});

								oldloginDialog1.setNegativeBtn("退出账号",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Logout clears every key in "loginuserid" and
												// commits synchronously. It then broadcasts
												// "myinfofinish" before this screen finishes.
												editor.clear();
												editor.commit();
												oldloginDialog1.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												finish();
											}
										});
								oldloginDialog1.show();
								break;
							case -31:
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												JlddUtil.oldLogin(context,
														new JlddUtil.LoginListener() {

															@Override
															public void loginSuccess() {
																oldloginDialog
																		.dismiss();
																reload.setVisibility(View.VISIBLE);
																loading.setVisibility(View.GONE);
															}

														});
											}
										});

								oldloginDialog.setNegativeBtn("退出账号",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												finish();
											}
										});
								oldloginDialog.show();
								break;
							case 1:
								// The "remark" string is turned into a bitmap by JlddUtil; if that
								// or getString throws, the catch block below shows the reload
								// link.
								Bitmap photo = JlddUtil
										.convertStringToIcon(obj
												.getString("remark"));
								Drawable drawable = new BitmapDrawable(photo);
								qrcodeimg_qr.setImageDrawable(drawable);
								// Hiding the spinner is routed through mHandler with DETAIL_INIT
								// rather than done here directly.
								Message msg = new Message();
								msg.what = DETAIL_INIT;
								mHandler.sendMessage(msg);
								break;

							default:
								break;
							}
						} catch (Exception e) {
							// A parse error, a missing key or a failed bitmap conversion is
							// printed, and the reload link and spinner are swapped so the user can
							// retry.
							e.printStackTrace();
							JlddUtil.toast(QRCodeActivity.this.activity, "二维码加载失败!");
							reload.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}

					}
				});

	}

	/**
	 * Back simply finishes this activity; the back-gesture flag set in onCreate is separate.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	private View.OnClickListener onReload = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initdate();
		}
	};
}
