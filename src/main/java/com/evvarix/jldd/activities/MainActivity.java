/*
 * Hosts the app's tab screen: a bottom bar of LinearLayout tabs swaps activities (news, service,
 * TV list, socket messages, personal page) into the RelativeLayout `relative` through the
 * ActivityGroup's LocalActivityManager, while some taps open separate screens instead. onCreate
 * wires the views, shows the news tab, reads stored login and push ids, checks for an app update
 * and opens the UdpMessageDbHelper database that the message helpers use and onDestroy closes.
 * onResume rereads the night-mode preference, repaints the bar and opens any screen a stored push
 * asked for. Static fields (window, footer, tab numbers, foreground flag, liked-comment list) let
 * other screens query or drive this activity while it lives.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.InitialiseSet;
import com.evvarix.jldd.beans.InitialiseSetResult;
import com.evvarix.jldd.beans.InitialiseSetResultModel;
import com.evvarix.jldd.beans.InitialiseSetResultPushbtModel;
import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.beans.LoginResult;
import com.evvarix.jldd.beans.LoginResultFrom;
import com.evvarix.jldd.beans.UpdateAppBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.InstallAppTask;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.CircleImageViewExtend;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sc.push.UdpMessageDbHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Extends ActivityGroup so each tab's activity runs inside this one and only its decor view is
 * placed in the content area; finish is overridden further down so this host is moved back rather
 * than closed.
 */
public class MainActivity extends ActivityGroup {

	private LinearLayout news;
	private LinearLayout shopping;
	private LinearLayout rattle;
	private LinearLayout vegaga;
	private LinearLayout service;
	private LinearLayout television;
	private LinearLayout mine;
	/**
	 * True from onCreate until onDestroy; static so other classes can check whether the tab host
	 * exists.
	 */
	public static boolean isStart;
	/**
	 * 4 while the personal tab is shown and 0 after news, service or TV; findViews and onResume
	 * branch on the value 4 to choose the personal-tab styling and tint.
	 */
	public static int tag_bgnum;
	/**
	 * 1 for news, 2 for service, 3 for TV, set by the matching tab switches.
	 */
	public static int tag_num;

	private CircleImageViewExtend circleView;
	private CircleImageViewExtend circleViewBg;
	private TextView centerText;
	private View bottomDivideLine;
	/**
	 * Reset to "" by setDefaultCircleView and setEmptyCircleView; the night-mode repaint swaps the
	 * centre icon only while this is null or empty.
	 */
	private String currentMsgId;

	private DisplayImageOptions optionsEmpty;
	private DisplayImageOptions optionsDefaut;
	private DisplayImageOptions optionsEmptyNight;
	private DisplayImageOptions optionsNight;
	private DisplayImageOptions options;

	/**
	 * Assigned in onCreate so the static setMainWindowTranslucentStatus can reach this activity's
	 * window; calling that before onCreate dereferences null.
	 */
	public static Window mainWindow;

	/** 登录的Bean实体 */
	LoginAccount mLoginbean = new LoginAccount();
	private String clientid;
	private String username;
	private String password;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private boolean onestartbol;
	private boolean isRunning;
	private long lastloginTime;
	/**
	 * True only while news was the last tab chosen; a repeated news selection then broadcasts
	 * "onfresh" in addition to reloading.
	 */
	private boolean isRefresh = false;

	private MainActivity activity = this;

	/**
	 * Static copy of the bottom bar, set by findViews, so showFootBarLayout can hide or show it
	 * from other screens.
	 */
	private static LinearLayout footbarLayout;
	public static boolean newsFull = false;
	/**
	 * Cleared by onStop when the process has left the foreground and restored by onStart, which
	 * uses the transition to announce the return.
	 */
	protected static boolean isActive = true;

	/**
	 * Set in onCreate; the static showFootBarLayout builds its SystemBarTintManager on it.
	 */
	private static Activity currentActivity;
	private SharedPreferences myheadSharedPreferences;
	private SharedPreferences.Editor myheadeditor;

	/**
	 * Comment id list from the last successful getCommentIdList reply; static so other screens can
	 * read it through the getter.
	 */
	public static String isZanListId = "";

	/**
	 * Writable database from msgHelper, opened in onCreate and closed in onDestroy; delOutDateMsg
	 * and setMsgReaded both work on it.
	 */
	SQLiteDatabase db;

	/**
	 * Routes a new intent by its "goto" extra: 122 opens the personal page, 1 news, 2 service, 3
	 * TV; a missing extra reads as 0 and the current tab stays.
	 */
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the following getIntent return the new intent instead of the one that
		// first created the activity.
		setIntent(intent);
		int s = getIntent().getIntExtra("goto", 0);
		if (s == 122) {
			gotoMyPage();
		} else if (s == 1) {
			gotoMainPage();
		} else if (s == 2) {
			gotoServicePage();
		} else if (s == 3) {
			gotoTvPage();
		}
	};

	public static String getIsZanListId() {
		return isZanListId;
	}

	public static void setIsZanListId(String isZanListId) {
		MainActivity.isZanListId = isZanListId;
	}

	/**
	 * News tab: marks only news selected, sets tag_num 1 and tag_bgnum 0, and embeds NewsActivity
	 * under the id "suibian", the same id onCreate and gotoMainPage use, before restoring
	 * status-bar tint and tab colours.
	 */
	private View.OnClickListener clickListener_news = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(true);
			shopping.setSelected(false);
			rattle.setSelected(false);
			vegaga.setSelected(false);
			television.setSelected(false);
			mine.setSelected(false);
			service.setSelected(false);
			MainActivity.tag_num = 1;
			tag_bgnum = 0;
			// The container is emptied before addView so it holds exactly one tab's decor view at
			// a time.
			relative.removeAllViews();
			Intent intent = new Intent(MainActivity.this, NewsActivity.class);
			View view = getLocalActivityManager()
					.startActivity("suibian", intent).getDecorView();
			relative.addView(view);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			// isRefresh is true when news was already current, so a repeat tap broadcasts
			// "onfresh" for receivers to reload; every other tab sets it false, making the first
			// return to news a plain switch.
			if (isRefresh) {
				Intent intentcast = new Intent();
				// 设置发送的Action
				intentcast.setAction("onfresh");
				// 发送
				sendBroadcast(intentcast);
			}
			isRefresh = true;

			// SystemBarTintManager colours the area behind the status bar, which the preceding
			// call made translucent on KITKAT and later.
			SystemBarTintManager tintManager = new SystemBarTintManager(
					MainActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
			setTabBg();
		}
	};

	/**
	 * Posts the account id as c_id to the news "my like" endpoint; when the JSON "status" is 1,
	 * "comment_id_list" is stored in isZanListId. Parse errors are printed and HTTP failures only
	 * logged, and isZanListId keeps its old value in both cases.
	 */
	public void getCommentIdList(String cid) {
		String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT_MYLIKE;
		CommentsBean mCommentsBean = new CommentsBean();
		mCommentsBean.setC_id(cid);
		MyHttpUtils.sendPostPHP(url, mCommentsBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getInt("status") == 1) {
								setIsZanListId(jo.getString("comment_id_list"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("getCommentContentList:Exception", arg1);
					}
				});

	}

	/**
	 * Service tab: embeds NewShoppingActivity under "servicelayout" with the extra "startitem" set
	 * to true and sets tag_num 2; gotoServicePage uses the same id without that extra.
	 */
	private View.OnClickListener clickListener_service = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(false);
			shopping.setSelected(false);
			rattle.setSelected(false);
			vegaga.setSelected(false);
			service.setSelected(true);
			television.setSelected(false);
			mine.setSelected(false);
			isRefresh = false;
			relative.removeAllViews();

			tag_num = 2;
			tag_bgnum = 0;

			Intent intent = new Intent(MainActivity.this,
					NewShoppingActivity.class);
			
			intent.putExtra("startitem", true);
			
			View view = getLocalActivityManager()
					.startActivity("servicelayout", intent).getDecorView();
			relative.addView(view);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(
					MainActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		}
	};

	

	/**
	 * This tab changes neither the selection nor the content area; it opens ServiceActivity as a
	 * separate screen with a slide transition.
	 */
	private View.OnClickListener clickListener_shopping = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, ServiceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			
		}
	};

	/**
	 * Embeds SocketMsgActivity under "yuanquan"; unlike news, service and TV it leaves tag
	 * numbers, status-bar tint and tab colours untouched.
	 */
	private View.OnClickListener clickListener_rattle = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(false);
			shopping.setSelected(false);
			rattle.setSelected(true);
			vegaga.setSelected(false);
			television.setSelected(false);
			mine.setSelected(false);
			service.setSelected(false);
			isRefresh = false;
			relative.removeAllViews();

			Intent intent = new Intent(MainActivity.this,
					SocketMsgActivity.class);
			View view = getLocalActivityManager()
					.startActivity("yuanquan", intent).getDecorView();
			relative.addView(view);
		}
	};

	private View.OnClickListener clickListener_vegaga = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(false);
			shopping.setSelected(false);
			rattle.setSelected(false);
			vegaga.setSelected(true);
			television.setSelected(false);
			mine.setSelected(false);
			service.setSelected(false);
			isRefresh = false;
			relative.removeAllViews();

		}
	};

	/**
	 * TV tab: same steps as gotoTvPage, embedding TVListActivity under "television" with tag_num
	 * 3.
	 */
	private View.OnClickListener clickListener_television = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(false);
			shopping.setSelected(false);
			rattle.setSelected(false);
			vegaga.setSelected(false);
			service.setSelected(false);
			television.setSelected(true);
			mine.setSelected(false);
			isRefresh = false;
			relative.removeAllViews();

			tag_num = 3;
			tag_bgnum = 0;

			Intent intent = new Intent(MainActivity.this, TVListActivity.class);
			View view = getLocalActivityManager()
					.startActivity("television", intent).getDecorView();
			relative.addView(view);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(
					MainActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
			setTabBg();
		}
	};

	/**
	 * Personal tab: tag_bgnum becomes 4 before anything else so later findViews and onResume calls
	 * use the personal styling. A logged-in user gets NewMyPageActivity embedded under
	 * "infolayoutmain"; otherwise newLogin opens with request code 10003, the previous tab's view
	 * stays in place, and onActivityResult later picks the tab from the login screen's "result"
	 * extra.
	 */
	private View.OnClickListener clickListener_mine = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			news.setSelected(false);
			shopping.setSelected(false);
			rattle.setSelected(false);
			vegaga.setSelected(false);
			television.setSelected(false);
			mine.setSelected(true);
			service.setSelected(false);
			isRefresh = false;
			tag_bgnum = 4;

			if (isLogin()) {
				relative.removeAllViews();
				Intent intent = new Intent(MainActivity.this,NewMyPageActivity.class);
				View view = getLocalActivityManager().startActivity("infolayoutmain", intent).getDecorView();
				relative.addView(view);
			} else {
				startActivityForResult(new Intent(MainActivity.this,
						newLogin.class), 10003);
			}

			if (isNight) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}

				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.nitghmainbackground);

			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}

				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.nitghmainbackground);
			}
			// 个人中心添加tabbg
			setMytabbg();
		}
	};

	private SharedPreferences pushSharedPreferences;
	private String pushcid = "";
	private String pushcid1 = "";
	InitialiseSet initialiseset = new InitialiseSet();
	private long turnState;
	private boolean quietState;
	SharedPreferences.Editor pushtimeeditor;
	SharedPreferences.Editor onestarteditor;
	SharedPreferences oneSharedPreferences;
	SharedPreferences pushtimeSharedPreferences;
	/**
	 * Quiet-period bounds from the last successful getPushSet; getTime_string joins them.
	 */
	private String quietBeginstr;
	private String quietEndstr;

	private RelativeLayout relative;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private String time_string;

	/** 应用的版本号 */
	private int app_version;
	private String updateurlstr;
	/**
	 * Set once the user answers the update dialog either way; after that onStart no longer repeats
	 * the update check.
	 */
	private boolean isDismissUpdate;
	
	/**
	 * True between onResume and onPause.
	 */
	private boolean isMainActivityVisiable;
	/**
	 * True when onResume found the stored night flag different from isNight; findViews and the
	 * tab-background helpers use it to decide whether to swap the centre icon image.
	 */
	private boolean isNightModeChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, which is why this
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		isStart = true;

		// The statics are assigned before the views so that static helpers called later find a
		// window and an activity.
		currentActivity = this;
		mainWindow = getWindow();
		setContentView(R.layout.activity_main);
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		// isNight is read before findViews, which paints the bar according to it.
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		// findViews must precede setListener and the setSelected calls because both dereference
		// the tab fields it fills.
		findViews();
		setListener();
		news.setSelected(true);
		shopping.setSelected(false);
		rattle.setSelected(false);
		vegaga.setSelected(false);
		service.setSelected(false);
		television.setSelected(false);
		mine.setSelected(false);

		// News is shown from the start, so isRefresh begins true and a first tap on the news tab
		// already broadcasts a refresh.
		isRefresh = true;

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		relative.removeAllViews();
		tag_num = 1;
		Intent intent = new Intent(MainActivity.this, NewsActivity.class);
		View view = getLocalActivityManager()
				.startActivity("suibian", intent).getDecorView();
		relative.addView(view);

		myheadSharedPreferences = getSharedPreferences("loginmyuserphoto",
				Context.MODE_PRIVATE);
		myheadeditor = myheadSharedPreferences.edit();

		sharedPreferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A non-empty stored user id means an earlier login; only then is the liked-comment list
		// fetched.
		accountid = sharedPreferences.getString("userid", "");
		if (!accountid.equals("")) {
			getCommentIdList(accountid);
		}
		pushSharedPreferences = getSharedPreferences("pushreceiver",
				Context.MODE_PRIVATE);
		// clientid is the push token stored elsewhere and sent by oldLogin; pushcid is
		// PushManager's client id and is what getPushSet sends.
		clientid = pushSharedPreferences.getString("loginpushreceiver", "");
		pushcid = PushManager.getInstance().getClientid(this);
		oneSharedPreferences = getSharedPreferences("onestart",
				Context.MODE_PRIVATE);
		onestarteditor = oneSharedPreferences.edit();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);

		// 更新APP
		getVersion();
		// getUpdate builds its URL from app_version, which getVersion has just filled; with the
		// calls reversed the field would still be 0.
		getUpdate();
		
		// The database stays open for the activity's lifetime and is closed in onDestroy.
		msgHelper = new UdpMessageDbHelper(this);
		 db = msgHelper.getWritableDatabase();
		
		// 加载默认消息图标
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_msg_closed)
				.showImageForEmptyUri(R.drawable.icon_msg_closed)
				.showImageOnFail(R.drawable.icon_msg_closed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// 加载消息为空图标
		optionsEmpty = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.msg_empty_closed)
				.showImageForEmptyUri(R.drawable.msg_empty_closed)
				.showImageOnFail(R.drawable.msg_empty_closed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// The night sets mirror options and optionsEmpty; each set uses one drawable for loading,
		// empty URI and failure, so the centre icon looks the same whatever the load outcome.
		optionsNight = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_msg_closed_night)
				.showImageForEmptyUri(R.drawable.icon_msg_closed_night)
				.showImageOnFail(R.drawable.icon_msg_closed_night)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		// 加载消息为空图标
		optionsEmptyNight = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.msg_empty_closed_night)
				.showImageForEmptyUri(R.drawable.msg_empty_closed_night)
				.showImageOnFail(R.drawable.msg_empty_closed_night)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		// Caching-only options with no placeholder images.
		optionsDefaut = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

  UdpMessageDbHelper msgHelper;
	/**
	 * The block runs only after onStop cleared isActive, i.e. on returning from the background: it
	 * broadcasts "noPublishNews", marks the app active and repeats the update check unless the
	 * user already answered the dialog.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!isActive) {
			// 1.new 一个Intent
			Intent intentcast = new Intent();
			// 2.为Intent设置Action属性
			intentcast.setAction("noPublishNews");
			// 3.发送Broadcast
			MainActivity.this.sendBroadcast(intentcast);
			isActive = true;
			if(!isDismissUpdate){
				getUpdate();
			}
			

		}
	}

	/**
	 * 判断应用是否在前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		// Looks for a running process named like this package with foreground importance; a null
		// list from ActivityManager counts as not foreground.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			isActive = false;
		}
	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, keeping the other flags; the change
	 * takes effect through setAttributes. Every caller checks for KITKAT first.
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

	/**
	 * Static counterpart of setTranslucentStatus acting on mainWindow, for callers without a
	 * reference to this activity.
	 */
	public static void setMainWindowTranslucentStatus(boolean on) {
		WindowManager.LayoutParams winParams = mainWindow.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		mainWindow.setAttributes(winParams);
	}

	private String accountid;

	/**
	 * Logs in again with the stored username and the stored "userpwd" value flagged as secret
	 * text, plus the device id, the previously stored source code and the push token read in
	 * onCreate. Each error conclusion shows its own toast, -1 shows the server remark, 1 saves the
	 * session and profile, and an HTTP failure is ignored.
	 */
	public void oldLogin() {
		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("userpwd", "");
		mLoginbean.setVirtualNameOrPhoneNum(username);
		mLoginbean.setPassWord(password);
		mLoginbean.setRemember(true); // 是否记住密码
		mLoginbean.setSecret(true);// 是否是密文
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);// 设备唯一标识
		mLoginbean.setLoginOldSourceCode(sharedPreferences.getString("loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);// 设备类型 1苹果2安卓
		mLoginbean.setTokenCode(clientid);// 设备推送Token
		MyHttpUtils.sendPost(URLConstant.LOGIN_URL, mLoginbean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LoginResultFrom mLoginResultFrom = new Gson()
									.fromJson(responseInfo.result,
											LoginResultFrom.class);
							int con = mLoginResultFrom.getConclusion();
							switch (con) {
							// 该账户已经在其他地方登录
							case -55:
								JlddUtil.toast(activity, "该账户已经在其他地方登录");
								break;
							// 重复登录
							case -18:
								JlddUtil.toast(activity, "用户已登录，禁止重复登录");
								break;
							// 用户已冻结
							case -17:
								JlddUtil.toast(activity, "用户已冻结");
								break;
							// 用户名无效
							case -16:
								JlddUtil.toast(activity, "用户名无效");
								break;
							// 用户名不存在
							case -15:
								JlddUtil.toast(activity, "用户名不存在");
								break;
							// 需要图形验证码
							case -13:
								JlddUtil.toast(activity, "由于安全因素，本次登录需要图形验证码");
								break;
							// 未知错误
							case -1:
								JlddUtil.toast(activity, mLoginResultFrom.getRemark());
								break;
							// 登录成功
							case 1:
								// The first cookie in the xUtils client's store is shared through
								// NetworkTool and saved as "setCookie"; if the store holds none,
								// get(0) throws, the catch below prints it and none of the
								// following fields is committed.
								DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils
										.getHttpClient();
								NetworkTool.cookieStore = httpClient.getCookieStore();
								editor.putString("setCookie",
										NetworkTool.cookieStore.getCookies().get(0)
												.getValue());
								LoginResult loginResult = mLoginResultFrom
										.getData();
							
								// This local accountid shadows the field of the same name; only
								// the preference value is updated.
								int accountid = loginResult.getAccountID();
								JlddUtil.loginlayout = true;
								// "userid" is the key isLogin checks, so after this commit the
								// personal tab opens directly.
								editor.putString("userid", String.valueOf(accountid));
								editor.putString("username", username);
								editor.putString("userpwd",
										loginResult.getPasswordSecret());
								editor.putString("userpassword", password);
								editor.putString("loginsourcecode", SplashAvtivity.deviceId);
								editor.putString("loginvirtualname",
										loginResult.getVirtualName());
								// The current device id becomes the stored old source code, which
								// the next oldLogin sends back.
								editor.putString("loginoldsourcecode", SplashAvtivity.deviceId);
								editor.putString("myinfousername", loginResult.getVirtualName());
								editor.putString("myinfouserphone", loginResult.getPhone());
								editor.putString("myinfousersex", loginResult.getSex());
								editor.putString("myinfouserpsn", loginResult.getSignature());
								editor.putString("myinfouserunit", loginResult.getUnit());
								editor.putString("myinfousercityarea", loginResult.getCityArea());
								editor.putString("myinfousercityvillage", loginResult.getVillage());
								editor.putString("myinfousercityhobby", loginResult.getHobby());
								editor.putString("myinfouserheadimg", loginResult.getHeadImageUrl());
								editor.putString("myinfouserlevel", loginResult.getUserLevel()+"");
								
								myheadeditor.putString("username", username);
								myheadeditor.putString("myinfouserphone", loginResult.getPhone());
								myheadeditor.putString("myloginuserheadimg", loginResult.getHeadImageUrl());
								// The head-image preferences and the main login preferences are
								// separate files, each committed on its own.
								myheadeditor.commit();
								editor.commit();
								break;

							default:
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Shows or hides the bottom bar and retints the status bar: newstatusbar_bg when shown,
	 * nitghmainbackground when hidden. It relies on footbarLayout and currentActivity, so it only
	 * works after this activity's onCreate.
	 */
	public static void showFootBarLayout(boolean flag) {
		if (flag) {
			footbarLayout.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setMainWindowTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(
					currentActivity);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		} else {
			footbarLayout.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setMainWindowTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(
					currentActivity);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.nitghmainbackground);// 通知栏所需颜色
		}
	}

	/**
	 * Looks up every view and then repaints the bar for the current isNight; the personal tab
	 * (tag_bgnum 4) goes through setMytabbg, the others take the same colours inline. onResume
	 * calls it again, so a night-mode change made on another screen shows on return.
	 */
	public void findViews() {
		footbarLayout = (LinearLayout) findViewById(R.id.footbar_layout_ly);
		relative = (RelativeLayout) findViewById(R.id.linear1);

		news = (LinearLayout) findViewById(R.id.bottom_news);
		shopping = (LinearLayout) findViewById(R.id.bottom_shopping);
		rattle = (LinearLayout) findViewById(R.id.bottom_rattle);
		vegaga = (LinearLayout) findViewById(R.id.bottom_vegaga);
		service = (LinearLayout) findViewById(R.id.bottom_service);
		television = (LinearLayout) findViewById(R.id.bottom_television);
		mine = (LinearLayout) findViewById(R.id.bottom_mine);

		circleView = (CircleImageViewExtend) findViewById(R.id.center_view);
		circleViewBg = (CircleImageViewExtend) findViewById(R.id.center_bg_1);
		centerText = (TextView) findViewById(R.id.center_view_text);
		bottomDivideLine = findViewById(R.id.bottom_divide_line);
		
		
		if (tag_bgnum == 4) {
			setMytabbg();
		} else {
			if (isNight) {
				news.setBackgroundColor(getResources().getColor(R.color.mainblack));
				shopping.setBackgroundColor(getResources().getColor(R.color.mainblack));
				rattle.setBackgroundColor(getResources().getColor(R.color.mainblack));
				television.setBackgroundColor(getResources().getColor(R.color.mainblack));
				mine.setBackgroundColor(getResources().getColor(R.color.mainblack));
				service.setBackgroundColor(getResources().getColor(R.color.mainblack));

				// The icon image is replaced only when no message is shown and the mode flipped
				// since the last resume; a displayed message keeps its image and only the border
				// changes.
				if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
					circleView.setImageResource(R.drawable.icon_msg_closed_night);
				}
				
				circleView.setBorderColor(0xFF000000);
				bottomDivideLine.setBackgroundColor(0xFF121212);
				
			} else {
				news.setBackgroundColor(getResources().getColor(R.color.white));
				shopping.setBackgroundColor(getResources().getColor(R.color.white));
				rattle.setBackgroundColor(getResources().getColor(R.color.white));
				television.setBackgroundColor(getResources().getColor(R.color.white));
				mine.setBackgroundColor(getResources().getColor(R.color.white));
				service.setBackgroundColor(getResources().getColor(R.color.white));

				if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
					circleView.setImageResource(R.drawable.icon_msg_closed);
				}
				circleView.setBorderColor(0xFFC1C1C1);
				bottomDivideLine.setBackgroundColor(0xFFC8C8C8);
			}
			
			// Both circle views are pushed 10dp down, converted to pixels for the screen density
			// by DensityUtil.
			ViewHelper.setTranslationY(circleView, DensityUtil.dip2px(10));
			ViewHelper.setTranslationY(circleViewBg, DensityUtil.dip2px(10));
			
		}
	}

	/**
	 * Personal-tab variant of the bar colouring, called from the personal tab, gotoMyPage and
	 * findViews.
	 */
	private void setMytabbg() {

		if (isNight) {
			news.setBackgroundColor(getResources().getColor(R.color.mainblack));
			shopping.setBackgroundColor(getResources().getColor(R.color.mainblack));
			rattle.setBackgroundColor(getResources().getColor(R.color.mainblack));
			television.setBackgroundColor(getResources().getColor(R.color.mainblack));
			mine.setBackgroundColor(getResources().getColor(R.color.mainblack));
			service.setBackgroundColor(getResources().getColor(R.color.mainblack));

			if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
				circleView.setImageResource(R.drawable.icon_msg_closed_night);
			}
			
			circleView.setBorderColor(0xFF000000);
			bottomDivideLine.setBackgroundColor(0xFF121212);
			
		} else {
			news.setBackgroundColor(getResources().getColor(R.color.white));
			shopping.setBackgroundColor(getResources().getColor(R.color.white));
			rattle.setBackgroundColor(getResources().getColor(R.color.white));
			television.setBackgroundColor(getResources().getColor(R.color.white));
			mine.setBackgroundColor(getResources().getColor(R.color.white));
			service.setBackgroundColor(getResources().getColor(R.color.white));

			if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
				circleView.setImageResource(R.drawable.icon_msg_closed);
			}
			
			circleView.setBorderColor(0xFFC1C1C1);
			bottomDivideLine.setBackgroundColor(0xFFC8C8C8);
		}
		ViewHelper.setTranslationY(circleView, DensityUtil.dip2px(10));
		ViewHelper.setTranslationY(circleViewBg, DensityUtil.dip2px(10));
	
	}

	/**
	 * Bar colouring applied after news, service or TV is chosen; it uses the same colours, icon
	 * rule and 10dp shift as setMytabbg.
	 */
	private void setTabBg() {

		if (isNight) {
			news.setBackgroundColor(getResources().getColor(R.color.mainblack));
			shopping.setBackgroundColor(getResources().getColor(R.color.mainblack));
			rattle.setBackgroundColor(getResources().getColor(R.color.mainblack));
			television.setBackgroundColor(getResources().getColor(R.color.mainblack));
			mine.setBackgroundColor(getResources().getColor(R.color.mainblack));
			service.setBackgroundColor(getResources().getColor(R.color.mainblack));

			if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
				circleView.setImageResource(R.drawable.icon_msg_closed_night);
			}
			circleView.setBorderColor(0xFF000000);
			bottomDivideLine.setBackgroundColor(0xFF121212);
		} else {
			news.setBackgroundColor(getResources().getColor(R.color.white));
			shopping.setBackgroundColor(getResources().getColor(R.color.white));
			rattle.setBackgroundColor(getResources().getColor(R.color.white));
			television.setBackgroundColor(getResources().getColor(R.color.white));
			mine.setBackgroundColor(getResources().getColor(R.color.white));
			service.setBackgroundColor(getResources().getColor(R.color.white));

			if(StringUtil.isNullOrEmpty(currentMsgId) && isNightModeChanged){
				circleView.setImageResource(R.drawable.icon_msg_closed);
			}
			
			circleView.setBorderColor(0xFFC1C1C1);
			bottomDivideLine.setBackgroundColor(0xFFC8C8C8);
		}
		ViewHelper.setTranslationY(circleView, DensityUtil.dip2px(10));
		ViewHelper.setTranslationY(circleViewBg, DensityUtil.dip2px(10));
	
	}

	/**
	 * Sends a fixed city id, machine type 2 and pushcid; on conclusion 1 it clears "isonestart"
	 * and stores the quiet period text, the quiet flag and the push switch in the "pushtime"
	 * preferences. Any other conclusion, a parse error or an HTTP failure leaves those preferences
	 * unchanged.
	 */
	public void getPushSet() {
		String url = URLConstant.INITIALISESET_URL;
		initialiseset.setCityID(52);
		initialiseset.setMachineType(2);
		initialiseset.setTokenCode(pushcid);
		MyHttpUtils.sendPost(url, initialiseset,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							InitialiseSetResult initialisesetresult = new Gson()
									.fromJson(responseInfo.result,
											InitialiseSetResult.class);
							int con = initialisesetresult.getConclusion();
							if (con == 1) {
								InitialiseSetResultModel mysetResult = initialisesetresult
										.getData();
								onestarteditor.putBoolean("isonestart", false);
								onestarteditor.commit();
								InitialiseSetResultPushbtModel pushbtModel = mysetResult.getPushButtons();
								pushtimeSharedPreferences = getSharedPreferences("pushtime",Context.MODE_PRIVATE);
								pushtimeeditor = pushtimeSharedPreferences.edit();
								quietBeginstr = pushbtModel.getQuietBegin();
								quietEndstr = pushbtModel.getQuietEnd();
								// quietBeginstr and quietEndstr are assigned just above, which
								// getTime_string needs before it joins them.
								String pushstartime = getTime_string();

								pushtimeeditor.putString("timeitemstr",pushstartime);
								pushtimeeditor.commit();

								quietState = pushbtModel.isQuietState();
								pushtimeeditor.putBoolean("mpushsettime",quietState);
								pushtimeeditor.commit();

								// turnState 0 stores "mpushset" false; any other value, for
								// example 1, stores true.
								turnState = pushbtModel.getTurnState();
								if (turnState == 0) {
									pushtimeeditor.putBoolean("mpushset", false);
									pushtimeeditor.commit();
								} else {
									pushtimeeditor.putBoolean("mpushset", true);
									pushtimeeditor.commit();
								}
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Brackets the two quiet bounds: begin "22:00" and end "07:00" give "[22:00-07:00]"; before
	 * getPushSet has filled them the result is "[null-null]".
	 */
	public String getTime_string() {
		time_string = "[" + quietBeginstr + "-" + quietEndstr + "]";
		return time_string;
	}

	/**
	 * Binds each tab view to its listener; the centre circle view gets its own listener from
	 * setDefaultCircleView or setEmptyCircleView.
	 */
	public void setListener() {
		news.setOnClickListener(clickListener_news);
		shopping.setOnClickListener(clickListener_shopping);
		rattle.setOnClickListener(clickListener_rattle);
		vegaga.setOnClickListener(clickListener_vegaga);
		television.setOnClickListener(clickListener_television);
		mine.setOnClickListener(clickListener_mine);
		service.setOnClickListener(clickListener_service);// 服务
	}

	protected void onResume() {
		super.onResume();
		
		isMainActivityVisiable = true;
		
		nightSharedPreferences = getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		
		// The old isNight is compared with the stored value before being overwritten; reversing
		// these steps would always report no change.
		if(isNight != nightSharedPreferences.getBoolean("isNight", false)){
			isNightModeChanged  = true;
		}else{
			isNightModeChanged  = false;
		}
		
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		// Only the personal tab gets its status bar retinted here; the repaint of the bar itself
		// follows in findViews.
		if (tag_bgnum == 4) {
			if (isNight) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}

				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.nitghmainbackground);

			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}

				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.nitghmainbackground);
			}
		}
		findViews();
		
		// Fills SplashAvtivity.deviceId when it is still empty, since oldLogin sends it as the
		// login source code.
		if (SplashAvtivity.deviceId.equals("")) {
			isUUId();
		}
		
		// Runs last, after the tab host is repainted, and may start another screen on top.
		pushtonews();
	}

	/**
	 * Builds a UUID whose high 64 bits come from the hash of ANDROID_ID and whose low bits combine
	 * the device id hash shifted 32 left with the SIM serial hash; with hashes 1 and 2 the low
	 * half would be 0x0000000100000002. Prefixing "" turns a null value into the text "null", so
	 * hashCode is never called on null.
	 */
	private void isUUId() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		SplashAvtivity.deviceId = deviceUuid.toString();

	}
	
	
	
	protected void onPause() {
		super.onPause();
		isMainActivityVisiable = false;
		
	}
	

	/**
	 * Reads a pending push target from "pushreceiveropen"; a push type of -1, the default, means
	 * nothing is pending. The content type selects the screen: 1 and 3 open NewsDetailActivity, 2
	 * the photo article, 4 the video list, 5 special reports, and column name, column id, news id
	 * and content type travel as extras.
	 */
	private void pushtonews() {
		pushSharedPreferences = activity.getSharedPreferences(
				"pushreceiveropen", activity.MODE_PRIVATE);
		SharedPreferences.Editor editorpush = pushSharedPreferences.edit();
		int pushpush_type = pushSharedPreferences.getInt("pushpush_type", -1);
		String pushcolumn_name = pushSharedPreferences.getString("pushcolumn_name", "");
		int pushcolumn_id = pushSharedPreferences.getInt("pushcolumn_id", 0);
		int pushnews_id = pushSharedPreferences.getInt("pushnews_id", 0);
		int pushcontent_type = pushSharedPreferences.getInt("pushcontent_type", 0);
		if (pushpush_type != -1) {
			Intent intentpush = new Intent();
			Bundle bundlepush = new Bundle();
			switch (pushcontent_type) {
			case 1:
				intentpush = new Intent(activity, NewsDetailActivity.class);
				break;
			case 2:
				intentpush = new Intent(activity,NewsPhotoArticleActivity.class);
				break;
			case 3:
				intentpush = new Intent(activity, NewsDetailActivity.class);
				break;
			case 4:
				intentpush = new Intent(activity,NewsDetailVideoListActivity.class);
				break;
			case 5:
				// Case 5 continues into default, which only breaks, so the result is the same as a
				// break here.
				intentpush = new Intent(activity,NewSpecialReportsActivity.class);
			default:
				break;
			}
			// The preferences are cleared only after startActivity returns, so a handled push is
			// not reopened on the next resume; for a content type outside 1 to 5 the Intent has no
			// target, startActivity throws, the catch ignores it and the stored push remains.
			try {
				intentpush.putExtra("column_name", pushcolumn_name);
				intentpush.putExtra("content_type", pushcontent_type);
				intentpush.putExtra("column_id", pushcolumn_id);
				intentpush.putExtra("news_id", pushnews_id);
				startActivity(intentpush);
				editorpush.clear();
				editorpush.commit();
			} catch (Exception e) {
			}

		}

	};

	/**
	 * Switches tabs by the returned "result" extra: 1 news, 2 service, 3 TV, 12 personal page;
	 * other values leave the current tab. The request code is not examined.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int result = data.getExtras().getInt("result");
		if (result == 1) {
			gotoMainPage();
		} else if (result == 2) {
			gotoServicePage();
		} else if (result == 3) {
			gotoTvPage();
		} else if (result == 12) {
			gotoMyPage();
		}
	}

	/**
	 * Same steps as the personal tab's logged-in branch, but without the login check.
	 */
	public void gotoMyPage() {

		news.setSelected(false);
		shopping.setSelected(false);
		rattle.setSelected(false);
		vegaga.setSelected(false);
		television.setSelected(false);
		mine.setSelected(true);
		service.setSelected(false);
		isRefresh = false;
		relative.removeAllViews();
		tag_bgnum = 4;

		Intent intent = new Intent(MainActivity.this, NewMyPageActivity.class);
		View view = getLocalActivityManager().startActivity("infolayoutmain",intent).getDecorView();
		relative.addView(view);

		if (isNight) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.nitghmainbackground);

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.nitghmainbackground);
		}
		// 个人中心添加tabbg
		setMytabbg();

	}

	/**
	 * Same steps as the news tab listener, including the "onfresh" broadcast when news was already
	 * current.
	 */
	public void gotoMainPage() {
		news.setSelected(true);
		shopping.setSelected(false);
		rattle.setSelected(false);
		vegaga.setSelected(false);
		television.setSelected(false);
		mine.setSelected(false);
		service.setSelected(false);
		MainActivity.tag_num = 1;
		tag_bgnum = 0;
		relative.removeAllViews();
		Intent intent = new Intent(MainActivity.this, NewsActivity.class);
		View view = getLocalActivityManager().startActivity("suibian",intent).getDecorView();
		relative.addView(view);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		if (isRefresh) {
			Intent intentcast = new Intent();
			// 设置发送的Action
			intentcast.setAction("onfresh");
			// 发送
			sendBroadcast(intentcast);
		}
		isRefresh = true;

		SystemBarTintManager tintManager = new SystemBarTintManager(
				MainActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		setTabBg();
	}

	/**
	 * Same as the service tab listener except that the "startitem" extra is not added and setTabBg
	 * is applied.
	 */
	public void gotoServicePage() {
		news.setSelected(false);
		shopping.setSelected(false);
		rattle.setSelected(false);
		vegaga.setSelected(false);
		service.setSelected(true);
		television.setSelected(false);
		mine.setSelected(false);
		isRefresh = false;
		relative.removeAllViews();

		tag_num = 2;
		tag_bgnum = 0;

		Intent intent = new Intent(MainActivity.this,
				NewShoppingActivity.class);
		View view = getLocalActivityManager()
				.startActivity("servicelayout", intent).getDecorView();
		relative.addView(view);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(
				MainActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		setTabBg();
	}

	/**
	 * Same steps as the TV tab listener.
	 */
	public void gotoTvPage() {
		news.setSelected(false);
		shopping.setSelected(false);
		rattle.setSelected(false);
		vegaga.setSelected(false);
		service.setSelected(false);
		television.setSelected(true);
		mine.setSelected(false);
		isRefresh = false;
		relative.removeAllViews();

		tag_num = 3;
		tag_bgnum = 0;

		Intent intent = new Intent(MainActivity.this, TVListActivity.class);
		View view = getLocalActivityManager()
				.startActivity("television", intent).getDecorView();
		relative.addView(view);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(
				MainActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		setTabBg();
	}

	private void toastInfo(String string) {
		Toast.makeText(MainActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The only login test is a non-empty "userid" in "loginuserid", which a successful oldLogin
	 * writes.
	 */
	public boolean isLogin() {
		String uid = getSharedPreferences("loginuserid", MODE_PRIVATE)
				.getString("userid", "");
		return uid.equals("") ? false : true;
	}

	/** 将application置于后台，不会杀死 */
	@Override
	public void finish() {
		// Any call to finish only moves the whole task to the background, so this activity and its
		// embedded tabs are not destroyed this way.
		moveTaskToBack(true);
	}

	/**
	 * Marks the host as gone and closes the database opened in onCreate; later db calls in this
	 * instance would fail.
	 */
	protected void onDestroy() {
		super.onDestroy();
		isStart = false;
		db.close();

	};

	/**
	 * Returns JSON with "mac" and "device_id". The device id falls back first to the MAC address
	 * and then to ANDROID_ID when still empty; any exception, such as a missing system service, is
	 * printed and null is returned.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 检查更新
	private void getUpdate() {
		// The installed versionCode is appended to the base URL, so version 12 adds "12"; only
		// conclusion 3 leads to a dialog, and every other reply is ignored.
		String updateurl = URLConstant.GETNEWVERSION_URL + app_version;

		MyHttpUtils.sendGet(updateurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UpdateAppBeans mUpdateAppBean = new Gson().fromJson(
							responseInfo.result, UpdateAppBeans.class);
					int con = mUpdateAppBean.getConclusion();
					switch (con) {
					// 有新版本
					case 3:
						updateurlstr = mUpdateAppBean.getData().getInstallUrl();
						final String s1 = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ File.separator + "ddjl.apk";
						final ConfirmDialog delCommontDialog = new ConfirmDialog(
								activity, "发现新版本，是否立即下载？");
						// The dialog cannot be dismissed with the back key, and for a forced
						// update the cancel button is hidden, leaving confirm as the only way out.
						delCommontDialog.setCancelable(false);
						if (mUpdateAppBean.getData().isIsCompel()) {
							delCommontDialog.hideCanclBtn();
						}
						delCommontDialog.setPositiveBtn("确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										delCommontDialog.dismiss();
										isDismissUpdate = true;
										 // InstallAppTask is given the install URL from this
										 // reply; the flag set just before stops onStart from
										 // asking again.
										 new InstallAppTask(MainActivity.this, "更新", updateurlstr).execute();

									}

								});
						delCommontDialog.setNegativeBtn("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										delCommontDialog.dismiss();
										isDismissUpdate = true;
									}
								});
						delCommontDialog.show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void install(String cachePath) {
		chmod("777", cachePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + cachePath),
				"application/vnd.android.package-archive");

		startActivity(intent);
	}

	private void chmod(String permission, String path) {
		try {
			// The command runs as a separate process; an IOException from exec is printed and the
			// exit status is not checked.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 获得版本号 */
	private void getVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			// If the package lookup fails, the version falls back to 1 so the update URL still has
			// a number.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			app_version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			app_version = 1;
		}
	}
	
//	删除过期消息
	public void delOutDateMsg(){
		try {
			
		
			// Deletes every message whose outdate_time is below the current epoch time in
			// milliseconds, passed as a string argument; failures are printed and ignored.
			db.delete("messages", "outdate_time < ?", new String[]{System.currentTimeMillis()+""});
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	
//	消息已读
	public void setMsgReaded(final String msgId){
		// The update runs on a new thread so the database write does not block the UI; it writes 0
		// into is_readed for every row whose signal_id equals msgId.
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				ContentValues values = new ContentValues();
				values.put("is_readed", 0);
				
				db.update("messages", values, "signal_id = ?", new String[]{msgId});
			}
		}).start();
	}
	
//	默认消息图标
	private void setDefaultCircleView(){
		// Stops the halo animation, marks no message as current and hides the counter text, then
		// loads the placeholder through the image loader, whose options show the closed-message
		// icon for the day or night theme. Tapping the circle opens SocketMsgActivity.
		clearRotateAnim(circleViewBg);
		currentMsgId = "";
		
		centerText.setText("");
		centerText.setVisibility(View.INVISIBLE);
		if(isNight){
			MyApplication.getInstance();
			MyApplication.mImageLoader.displayImage("badURL", circleView, optionsNight);
		}else{
		
			MyApplication.getInstance();
			MyApplication.mImageLoader.displayImage("badURL", circleView, options);
		}
		circleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SocketMsgActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.slide_stick);
			}
		});
	}
//	消息为空
	private void setEmptyCircleView(){
		// Like setDefaultCircleView but with the empty-message icons, and the tap passes "isEmpty"
		// true to SocketMsgActivity.
		clearRotateAnim(circleViewBg);
		currentMsgId = "";
		centerText.setText("");
		centerText.setVisibility(View.INVISIBLE);
		if(isNight){
			MyApplication.getInstance();
			MyApplication.mImageLoader.displayImage("badURL", circleView, optionsEmptyNight);
		}else{
			MyApplication.getInstance();
			MyApplication.mImageLoader.displayImage("badURL", circleView, optionsEmpty);
		}
		circleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SocketMsgActivity.class);
				intent.putExtra("isEmpty", true);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.slide_stick);
			}
		});
	}
	
	/**
	 * Makes the view visible and spins it from -180 to 180 degrees at constant speed; 4000 ms with
	 * 6 repeats means 7 runs, about 28 seconds, after which onAnimationEnd hides the view with
	 * GONE.
	 */
	public void startRotateAnim(final View view){

	
		view.setVisibility(View.VISIBLE);
		// 从-180度转到180度，旋转中心为绝对坐标(32dp, 42dp)
		RotateAnimation anim = new RotateAnimation(-180, 180,Animation.ABSOLUTE, DensityUtil.dip2px(32), Animation.ABSOLUTE, DensityUtil.dip2px(42));
		anim.setDuration(4000);//动画时间
		anim.setRepeatCount(6);//次数
		LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
		anim.setInterpolator(lin);
		// With fillAfter false the view returns to its unrotated state once the animation stops.
		anim.setFillAfter(false);//不保持动画结束时的样子
		view.startAnimation(anim);//给view添加动画效果
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Hides the view with INVISIBLE, which keeps its layout space, unlike the GONE set when a
	 * rotation ends on its own; an exception from clearAnimation is printed.
	 */
	public void clearRotateAnim(View view){
		view.setVisibility(View.INVISIBLE);
		try {
			view.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
