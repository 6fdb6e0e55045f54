/*
 * Runs the startup screen: it decides where the app goes next and starts background fetches.
 * onCreate goes straight to MainActivity when MainActivity.isStart is set. Otherwise it cleans
 * caches, refreshes the stored channel lists, derives a device id, and then either opens the guide
 * screen or starts a five-second timer and shows a start ad parsed from the cached file
 * startAd.text. getNewsContentAD only rewrites that file, so the ad shown is the one fetched on an
 * earlier launch. The timer, the skip button and a tap on the ad all call stopTimer and open
 * another screen. mHandler turns timer ticks and parsed ads into work on the main thread, and
 * getAddressData overwrites shared static server addresses in URLConstant and ServerConstants.
 */
package com.evvarix.jldd.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.ChannelManage;
import com.evvarix.jldd.beans.CityColumnItem;
import com.evvarix.jldd.beans.InitialiseSet;
import com.evvarix.jldd.beans.NewNewADBean;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.beans.NewNewsbeans;
import com.evvarix.jldd.beans.StartADBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DataCleanManager;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.utils.ShortcutUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sc.push.ServerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用基本信息与广告、引导页初始化
 */
@SuppressWarnings("deprecation")
public class SplashAvtivity extends BaseActivity {
	private ImageView start_ad;
	private TextView click_skip, AdTitle;
	private ADDataBeans mADDataBeans;
	private NewNewADBeanData mnewADBean;
	/**
	 * Static so other classes can read it as SplashAvtivity.deviceId; it stays empty until
	 * openMain runs in onCreate.
	 */
	public static String deviceId = "";
	private RelativeLayout adLayout;
	private ImageView adNav;
	/**
	 * Message code posted by both ad parsers. The handler's switch matches the literal 17, so
	 * changing this value means changing that case too.
	 */
	private static int STARTAD = 17;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private boolean isFirstInstall;
	/**
	 * Delay in milliseconds before the timer posts message 1, which forwards to MainActivity after
	 * five seconds unless skip or an ad tap stops the timer first.
	 */
	final int duration = 5000;
	private SharedPreferences isFirstInstallSP;
	private SharedPreferences.Editor onestarteditor;
	SharedPreferences pushtimeSharedPreferences;
	SharedPreferences.Editor pushtimeeditor;
	private static ArrayList<CityColumnItem> userChannelList = new ArrayList<CityColumnItem>();
	private static ArrayList<CityColumnItem> allChannelList = new ArrayList<CityColumnItem>();
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private int cityID = 52;
	InitialiseSet initialiseset = new InitialiseSet();
	private SplashAvtivity activity = this;
	/**
	 * Lets only the first STARTAD message build the ad view, so a second parse cannot reload the
	 * image and rebind the listeners.
	 */
	private boolean isFrist = true;

	private long lastTime = 0l;

	// 处理广告显示与计时结束跳转首页的消息
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is being constructed on the main thread, so it
		// is bound to the main looper and may touch views; the timer thread talks to the UI only
		// through it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				if (isFrist) {
					isFrist = false;
					setNewAdview();
				}

				break;
			// Posted by the timer task once duration has passed; the timer is stopped before
			// leaving so nothing else fires.
			case 1:
				stopTimer();
				Intent intent = new Intent(SplashAvtivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_splash);

		// When the main screen is already running, the splash finishes at once and none of the
		// setup below runs.
		if (MainActivity.isStart) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			isFirstInstallSP = getSharedPreferences("onestart",
					Context.MODE_PRIVATE);
			onestarteditor = isFirstInstallSP.edit();
			// A missing key reads as true, so a fresh install skips the cleanup below and cleanup
			// runs only once the flag has been stored as false.
			isFirstInstall = isFirstInstallSP.getBoolean("isonestart", true);

			if (!isFirstInstall) {
				DataCleanManager.cleanApplicationDataMain(this);
			}

			// Order matters: initImageLoader and initView must run before any STARTAD message is
			// handled, because setNewAdview uses mImageLoader, options and the views. The message
			// posted by NewAdJsonAnalytic is only handled after onCreate returns.
			initGetShopData();
			initImageLoader();
			initView();
			openMain();
			setAnnimation();

			// 每隔一周清理一次缓存
			lastTime = SharedPreTools.readTimeShare("lastTime", "lasttime");
			long curDate = System.currentTimeMillis();
			if ((curDate - lastTime) > (7 * 24 * 60 * 60 * 1000)) {
				SharedPreTools.writeTimeShare("lastTime", "lasttime", curDate);
				DataCleanManager.timerCleanApplicationData(this);
			}
			
			// A missing guideVersion reads as 0, so this branch adds the shortcut and opens the
			// guide. No timer is started here, so no message 1 arrives after finish.
			if (getSharedPreferences("sysConfig", Context.MODE_PRIVATE).getInt("guideVersion", 0) < 1) {
				addShortcut2Desktop();
				startActivity(new Intent(this, GuideActivity.class));
				finish();
			} else {
				startTimer();
				// This is the ad saved by getNewsContentAD on an earlier launch. A null read shows
				// no ad, but the timer still forwards to the main screen.
				String adResult = FileUtil.readFile(this, "startAd.text");
				if (adResult != null) {
					NewAdJsonAnalytic(adResult);
				}
				getNewsContentAD();
			}
			// Runs on both branches, so the server addresses are refreshed even when the guide
			// opens.
			getAddressData();
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 开启计时器
	 * */
	private void startTimer() {
		// Reuses any existing Timer and task. A TimerTask can be scheduled only once, so call this
		// again only after stopTimer has set both fields to null.
		if (mTimer == null)
			mTimer = new Timer();
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// run() executes on the Timer's background thread, so it only posts to
					// mHandler instead of starting an activity itself.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			};
		}
		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, duration);
		}
	}

	/**
	 * 停止计时器
	 * */
	private void stopTimer() {
		// A cancelled Timer cannot schedule again, so both fields are set to null. The null checks
		// make repeated calls harmless, and this is called from skip, the ad taps, message 1 and
		// onDestroy.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void initView() {
		click_skip = (TextView) findViewById(R.id.click_skip);
		start_ad = (ImageView) findViewById(R.id.start_ad);
		AdTitle = (TextView) findViewById(R.id.ad_title);
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		adNav = (ImageView) findViewById(R.id.img_ad_nav);
		click_skip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping first keeps the pending timer from starting MainActivity a second time.
				stopTimer();
				Intent intent = new Intent(SplashAvtivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the timer from posting message 1 after the activity is gone, for example after a
		// back press.
		stopTimer();
	}

	/**
	 * 开屏广告图片加载
	 */
	public void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// Images are cached on disk only. RGB_565 uses 2 bytes per pixel instead of 4, which
		// halves the bitmap's memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressWarnings("unused")
	private void setAnnimation() {
		AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
	}

	/**
	 * 生成设备标识并保存设备号
	 */
	private void openMain() {
		// getDeviceId and getSimSerialNumber are read from TelephonyManager, which needs the
		// phone-state permission at runtime.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null result into the text "null", so hashCode() below never fails.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The same android id, device id and SIM serial give the same UUID on every launch. The
		// android id hash fills the high half, and the device id hash is shifted into the upper 32
		// bits of the low half and combined with the serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		SplashAvtivity.deviceId = deviceId;
		
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"loginuserid", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		SharedPreferences registSharedPreferences = getSharedPreferences(
				"registuserid", Activity.MODE_PRIVATE);
		SharedPreferences.Editor registeditor = registSharedPreferences.edit();
		// Stores the raw device id string, not the UUID. commit() writes synchronously before
		// openMain returns.
		registeditor.putString("loginolddeviceid", tmDevice);
		registeditor.commit();
	}

	/**
	 * Sends column_id=1 and saves the raw reply body unparsed to startAd.text for onCreate to read
	 * on the next launch. A failure leaves the old file in place.
	 */
	public void getNewsContentAD() {
		String url = NewURLConstant.BASE_URL_NEWS
				+ NewURLConstant.NEWSTARTAD_GETSTARTAD;
		Map<String, String> map = new HashMap<String, String>();
		map.put("column_id", "1");
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				FileUtil.writeFile(SplashAvtivity.this, "startAd.text",
						responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	// 获取服务器地址集
	public void getAddressData() {
		// Each reply overwrites static fields shared across the app, so screens that read them
		// before this reply arrives see the earlier values.
		String url = URLConstant.BASE_ADDR_URL;

		MyHttpUtils.sendGetWithBase(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// The addresses are read from the object under key "52" in the first element
					// of the array under key "7".
					JSONObject addrArray = obj.getJSONArray("7")
							.getJSONObject(0).getJSONObject("52");
					URLConstant.BASE_URL = addrArray.getString("CSA");
					URLConstant.IMAGE_BASE_URL = addrArray.getString("ISA");
					// Same host as IMAGE_BASE_URL, with a trailing slash so a file name can be
					// appended directly.
					URLConstant.HEADIMAGE_BASE_URL = addrArray.getString("ISA")
							+ "/";
					URLConstant.NEWS_VIDEO_HEAD_URL = addrArray
							.getString("SMSA");

					// Each value must be "host:port". For example "host:9000" splits into
					// SERVER_IP "host" and port "9000".
					String tcpStr = addrArray.getString("CTB");
					String udpStr = addrArray.getString("CUB");

					ServerConstants.SERVER_IP_TCP = tcpStr.split(":")[0]
							.toString();
					ServerConstants.SERVER_PORT = tcpStr.split(":")[1]
							.toString();

					ServerConstants.SERVER_IP_UDP = udpStr.split(":")[0]
							.toString();
					ServerConstants.SERVER_PORT_UDP = udpStr.split(":")[1]
							.toString();

					System.out.println(URLConstant.BASE_URL);
					System.out.println(URLConstant.IMAGE_BASE_URL);
					System.out.println(URLConstant.NEWS_VIDEO_HEAD_URL);

					System.out.println(ServerConstants.SERVER_IP_TCP);
					System.out.println(ServerConstants.SERVER_PORT);
					System.out.println(ServerConstants.SERVER_IP_UDP);
					System.out.println(ServerConstants.SERVER_PORT_UDP);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		String shakeUrl = URLConstant.BASE_SHAKE_URL;
		// Independent of the request above, so the two replies may arrive in either order.
		MyHttpUtils.sendGetWithBase(shakeUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("摇一摇地址集 arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);

					// A missing "state" key throws before "domain" is read, leaving
					// FIRST_SHAKE_URL unchanged.
					long state = obj.getLong("state");
					JSONObject jsonObj = obj.getJSONObject("data");
					URLConstant.FIRST_SHAKE_URL = jsonObj.getString("domain");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 广告解析
	@SuppressWarnings({ "unused" })
	private StartADBeans AdJsonAnalytic(String result) {
		// Parses the older ad format. When conclusion equals FINISH and data exists, it stores the
		// data in mADDataBeans and posts STARTAD. Any exception is printed, and the method returns
		// whatever adBeans held at that point.
		StartADBeans adBeans = new StartADBeans();
		Gson gs = new Gson();
		try {
			adBeans = gs.fromJson(result, StartADBeans.class);
			if (adBeans.getConclusion() == ConstantResultState.FINISH) {
				if (adBeans != null && adBeans.getData() != null) {
					mADDataBeans = adBeans.getData();
					Message msg = new Message();
					msg.what = STARTAD;
					mHandler.sendMessage(msg);
				}
			} else {
				LogUtil.e("广告解析失败", "返回数据有误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adBeans;
	}

	// 广告解析
	@SuppressWarnings({ "unused" })
	private NewNewADBean NewAdJsonAnalytic(String result) {
		// Same flow for the current format, checked through getStatus(). A parse exception,
		// including one raised when Gson yields null, is printed and leaves mnewADBean as it was.
		NewNewADBean adBeans = new NewNewADBean();
		Gson gs = new Gson();
		try {
			adBeans = gs.fromJson(result, NewNewADBean.class);
			if (adBeans.getStatus() == ConstantResultState.FINISH) {
				if (adBeans != null && adBeans.getData() != null) {
					mnewADBean = adBeans.getData();
					Message msg = new Message();
					msg.what = STARTAD;
					mHandler.sendMessage(msg);
				}
			} else {
				LogUtil.e("广告解析失败", "返回数据有误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adBeans;
	}

	private void setAdview() {
		String url = "";
		// Chooses the image by aspect ratio. For example, 1280×800 gives 1.6 and uses ImgName4,
		// while 1920×1080 gives 1.78 and uses ImgName. Only the first adExpand entry is used, so
		// that list must not be empty.
		if ((ConstantsSys.screenHeight / (ConstantsSys.screenWidth * 1.0)) <= 1.6) {
			url = URLConstant.IMAGE_BASE_URL
					+ mADDataBeans.getAdExpand().get(0).getImgName4();
		} else {
			url = URLConstant.IMAGE_BASE_URL
					+ mADDataBeans.getAdExpand().get(0).getImgName();
		}
		mImageLoader.displayImage(url, start_ad, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Sizing happens after the image loads so that start_ad.getHeight() is
						// measured. With screenWidth 1080 the skip button gets right margin 27,
						// top margin 30, width 186, height 90 and 36 px text.
						RelativeLayout.LayoutParams paramsSkip = (RelativeLayout.LayoutParams) click_skip
								.getLayoutParams();
						paramsSkip.rightMargin = (int) (ConstantsSys.screenWidth / 40f);
						paramsSkip.topMargin = (int) (ConstantsSys.screenWidth / 35f);
						paramsSkip.width = (int) (ConstantsSys.screenWidth / 5.8f);
						paramsSkip.height = (int) (ConstantsSys.screenWidth / 12f);

						click_skip.setLayoutParams(paramsSkip);
						click_skip
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										(int) (ConstantsSys.screenWidth / 30f));

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout
								.getLayoutParams();
						// The title bar is 17% of the image height, so an image 1920 px tall gives
						// a 326 px bar.
						params.height = (int) (start_ad.getHeight() * 17 / 100f);
						adLayout.setLayoutParams(params);

						RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) AdTitle
								.getLayoutParams();
						paramsTitle.bottomMargin = (int) ((AdTitle.getHeight() / 5f) / 8f);
						AdTitle.setLayoutParams(paramsTitle);
						AdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) ((start_ad.getHeight() / 5f) / 4.6f));

						RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) adNav
								.getLayoutParams();
						navParams.height = (int) (start_ad.getHeight() / 14f);
						navParams.width = (int) (start_ad.getHeight() * 45 / 1036f);
						navParams.bottomMargin = (int) (start_ad.getHeight()
								* 17f / 350f);
						adNav.setLayoutParams(navParams);

						// The title bar shows only for content scheme 1 or 2, the two cases the
						// tap listener below handles.
						if (mADDataBeans != null
								&& (2 != mADDataBeans.getContentSchemeID())
								&& (1 != mADDataBeans.getContentSchemeID())) {
							adLayout.setVisibility(View.GONE);
							click_skip.setVisibility(View.VISIBLE);
						} else {
							adLayout.setVisibility(View.VISIBLE);
							click_skip.setVisibility(View.VISIBLE);
						}

						if (mADDataBeans != null) {
							AdTitle.setText(mADDataBeans.getAdTitle());
						}
						adLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								stopTimer();
								// Scheme 2 opens the first adExpand link in a web screen, and
								// scheme 1 passes the data collection in a Bundle under "data".
								if (2 == mADDataBeans.getContentSchemeID()) {
									Intent intent = new Intent();
									intent.setClass(SplashAvtivity.this,
											StartADWebActivity.class);
									intent.putExtra("adurl",
											mADDataBeans.getAdExpand().get(0)
													.getLinkUrl());
									startActivity(intent);
									finish();
								} else if (1 == mADDataBeans
										.getContentSchemeID()) {
									Intent intent = new Intent();
									intent.setClass(SplashAvtivity.this,
											ADStartContentActivity.class);
									Bundle data = new Bundle();
									data.putSerializable("collects",
											(Serializable) mADDataBeans
													.getDataCollect());
									intent.putExtra("data", data);
									startActivity(intent);
									finish();
								}
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}
	
	/**
	 * Needs mnewADBean to be non-null, which holds only after NewAdJsonAnalytic has parsed an ad
	 * successfully.
	 */
	private void setNewAdview() {
		String url = "";
		if ((ConstantsSys.screenHeight / (ConstantsSys.screenWidth * 1.0)) <= 1.6) {
			url = URLConstant.NEW_IMAGE_BASE_URL + mnewADBean.getAd_img();
		} else {
			url = URLConstant.NEW_IMAGE_BASE_URL + mnewADBean.getAd_img();
		}
		mImageLoader.displayImage(url, start_ad, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						RelativeLayout.LayoutParams paramsSkip = (RelativeLayout.LayoutParams) click_skip
								.getLayoutParams();
						paramsSkip.rightMargin = (int) (ConstantsSys.screenWidth / 40f);
						paramsSkip.topMargin = (int) (ConstantsSys.screenWidth / 35f);
						paramsSkip.width = (int) (ConstantsSys.screenWidth / 5.8f);
						paramsSkip.height = (int) (ConstantsSys.screenWidth / 12f);

						click_skip.setLayoutParams(paramsSkip);
						click_skip
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										(int) (ConstantsSys.screenWidth / 30f));

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout
								.getLayoutParams();
						params.height = (int) (start_ad.getHeight() * 17 / 100f);
						adLayout.setLayoutParams(params);

						RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) AdTitle
								.getLayoutParams();
						paramsTitle.bottomMargin = (int) ((AdTitle.getHeight() / 5f) / 8f);
						AdTitle.setLayoutParams(paramsTitle);
						AdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) ((start_ad.getHeight() / 5f) / 4.6f));

						RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) adNav
								.getLayoutParams();
						navParams.height = (int) (start_ad.getHeight() / 14f);
						navParams.width = (int) (start_ad.getHeight() * 45 / 1036f);
						navParams.bottomMargin = (int) (start_ad.getHeight()
								* 17f / 350f);
						adNav.setLayoutParams(navParams);

						// show_style "1" hides the title bar and leaves only the image and skip
						// button; any other value shows the bar. getShow_style() must not return
						// null.
						if (mnewADBean != null && mnewADBean.getShow_style().equals("1")) {
							adLayout.setVisibility(View.GONE);
							click_skip.setVisibility(View.VISIBLE);
						} else {
							adLayout.setVisibility(View.VISIBLE);
							click_skip.setVisibility(View.VISIBLE);
						}

						// The title is set only when it is non-empty; a null title would throw
						// here.
						if (mnewADBean != null && !(mnewADBean.getTitle().equals(""))) {
							AdTitle.setText(mnewADBean.getTitle());
						}
						adLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								stopTimer();
								if (mnewADBean != null) {
									// Routing by show_style: "2" opens a text ad, "3" opens an
									// image ad, "4" opens a link, and any other value goes to the
									// main screen.
									String contentType = mnewADBean.getShow_style();
									if (contentType.equals("2")) {
										if(mnewADBean.getInfo_img()!= null && mnewADBean.getInfo_img().size() != 0){
											// The previous shared list is emptied before the
											// static field is pointed at the new one, so any
											// holder of the old list sees it empty.
											MyApplication.newsinfo_img.clear();
											MyApplication.newsinfo_img = mnewADBean.getInfo_img();
										}
										Intent intent = new Intent();
										intent.setClass(SplashAvtivity.this, KPNewsADActivity.class);
										intent.putExtra("adcontent",
												mnewADBean.getContent());
										startActivity(intent);	
										finish();
									} else if (contentType.equals("3")) {
										
										if(mnewADBean.getInfo_img() != null &&  mnewADBean.getInfo_img().size() != 0){
											// Unlike style "2", the old list is replaced without
											// being cleared first.
											MyApplication.newsinfo_img = mnewADBean.getInfo_img();	
										}
										Intent intent = new Intent();
										intent.setClass(SplashAvtivity.this, KPNewsADImgActivity.class);
										startActivity(intent);	
										finish();
									} else if (contentType.equals("4")) {
										// Only URLs containing app_name=ddjl are parsed. Example:
										// "x?app_name=ddjl&trader_type=2&car_id=5" gives
										// {app_name=ddjl, trader_type=2, car_id=5}. The URL needs
										// a "?" and trader_type must be present; a pair without a
										// value maps to "".
										if(mnewADBean.getAd_url() != null && mnewADBean.getAd_url().contains("app_name=ddjl")){
											
											String[] temp = mnewADBean.getAd_url().split("\\?");
											String[] temp1 = temp[1].split("&");
											HashMap<String, String> map = new HashMap<String, String>();
											for(int ite =0; ite < temp1.length; ite++){
												String[] temp2 = temp1[ite].split("=");
												map.put(temp2[0], temp2.length > 1 ? temp2[1] : "");
											}
										// trader_type "2" opens the car detail screen with car_id
										// and timestamp; any other value opens the goods detail
										// screen with com_id. Neither branch calls finish(), so
										// the splash stays in the back stack.
										if(map.get("trader_type").equals("2")){
												Intent intent = new Intent();
												intent.setClass(SplashAvtivity.this, NewsCarInformationActivity.class);
												intent.putExtra("CarID", map.get("car_id"));
												intent.putExtra("TimeStamp", map.get("timestamp"));
												intent.putExtra("cartra", map.get("trader_type"));
												intent.putExtra("startId", 11);
												startActivity(intent);
											} else {
												Intent intent = new Intent();
												intent.setClass(SplashAvtivity.this, ShopGoodsDetailsActivity.class);
												intent.putExtra("com_id", map.get("com_id"));
												intent.putExtra("goostra", map.get("trader_type"));
												intent.putExtra("startId", 11);
												startActivity(intent);
											}
										} else {
											// A link without the app marker opens in the in-app
											// web screen.
											Intent intent = new Intent();
											intent.setClass(SplashAvtivity.this, KPADWebActivity.class);
											intent.putExtra("adurl", mnewADBean.getAd_url());
											startActivity(intent);	
											finish();
											
										}
									} else {
										startActivity(new Intent(SplashAvtivity.this, MainActivity.class));
										finish();
									}
								}
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/**
	 * Combined list of every channel for the "alluser" table; it is cleared before each refill.
	 */
	List<NewNewsListBeans> allitem = new ArrayList<NewNewsListBeans>();

	/**
	 * Refreshes the channel tables on every launch through the user's channel list and the
	 * combined list of all channels.
	 */
	private void initGetShopData() {

		String url = "http://news-api.example/interface/news/column_list.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("pagenum", "");

		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gs = new Gson();
				NewNewsbeans newNewsbeans;
				try {
					newNewsbeans = gs.fromJson(responseInfo.result,
							NewNewsbeans.class);
				} catch (JsonSyntaxException e) {
					// A malformed reply leaves both tables unchanged.
					return;
				}
				if (newNewsbeans == null || newNewsbeans.getData() == null
						|| newNewsbeans.getData().getMan() == null
						|| newNewsbeans.getData().getWoman() == null
						|| newNewsbeans.getData().getDefault_v() == null) {
					return;
				}

				// Both channel tables are emptied before rewriting, so a reply that does not parse,
				// or lacks the data object or one of its three lists, returns above and the stored
				// channels stay.
				allitem.clear();
				ChannelManage.getManage(MyApplication.getApp().getSQLHelper())
						.deleteAllChannel();
				ChannelManage.getManage(MyApplication.getApp().getSQLHelper())
						.deleteAllChannel("alluser");

				for (int i = 0; i < newNewsbeans.getData().getDefault_v()
						.size(); i++) {
					// Default channels are tagged "无" and saved as the user's channel list.
					newNewsbeans.getData().getDefault_v().get(i).setType("无");
				}

				ChannelManage
						.getManage(MyApplication.getApp().getSQLHelper())
						.saveUserList(newNewsbeans.getData().getDefault_v());

				// The combined list is ordered man, then woman, then default. For example, 3 man,
				// 2 woman and 4 default entries give 9 rows in that order.
				for (int i = 0; i < newNewsbeans.getData().getMan().size(); i++) {
					newNewsbeans.getData().getMan().get(i).setType("男");
					allitem.add(newNewsbeans.getData().getMan().get(i));
				}

				for (int i = 0; i < newNewsbeans.getData().getWoman().size(); i++) {
					newNewsbeans.getData().getWoman().get(i).setType("女");
					allitem.add(newNewsbeans.getData().getWoman().get(i));
				}
				for (int i = 0; i < newNewsbeans.getData().getDefault_v()
						.size(); i++) {
					newNewsbeans.getData().getDefault_v().get(i).setType("无");
					allitem.add(newNewsbeans.getData().getDefault_v().get(i));
				}

				ChannelManage
						.getManage(MyApplication.getApp().getSQLHelper())
						.saveAllUserList(allitem);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Only logged; the stored channels stay as they were.
				Log.e("11111", e.toString());
			}
		});
	}
	
	// 添加快捷方式到桌面
	private void addShortcut2Desktop() {
		// Called only on the guide branch, so the shortcut broadcast goes out while guideVersion
		// is still below 1.
		sendBroadcast(ShortcutUtils.getShortcutToDesktopIntent(this));
	}

	@Override
	public void onBackPressed() {
		// finish() leads to onDestroy, which stops the timer, so backing out never forwards to
		// MainActivity.
		finish();
	}
	
}
