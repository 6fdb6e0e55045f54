package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewsFragmentPageAdapter;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.GetCommentCountBeans;
import com.evvarix.jldd.beans.MyCollectPageBean;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.beans.PublishCommentResult;
import com.evvarix.jldd.beans.RequestPublishComment;
import com.evvarix.jldd.connector.NewsFreshAD;
import com.evvarix.jldd.connector.NewsFreshText;
import com.evvarix.jldd.connector.NewsRefreshComment;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.CommentFragment;
import com.evvarix.jldd.fragments.DetailFragment;
import com.evvarix.jldd.request.FavoriteRequest;
import com.evvarix.jldd.request.NewsADRequest;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.FlakeView;
import com.evvarix.jldd.view.PopupWindowNewsShare;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements OnPreparedListener,
		OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPlayingBufferCacheListener, OnTouchListener, OnGestureListener {
	public static final int TOSCREENREQUEST = 0X01;
	public static final int TOSCREENRESULTCODE = 0X02;
	public static boolean isLogin = false;
	/**
	 * Static swipe-back guard. onTouch sets it false after a horizontal drag of more than 30 px
	 * over the playing inline video. Because dispatchTouchEvent checks it before
	 * super.dispatchTouchEvent delivers the same event to the video, the false only affects the
	 * next ACTION_UP. That event skips the exit and sets the flag back to true.
	 */
	public static boolean isFinishPay = true;
	/**
	 * Passed to MyHttpUtils.setCookieStore before cookie-carrying posts, so those requests use
	 * this activity as their context.
	 */
	public DetailActivity deactivity = DetailActivity.this;
	/**
	 * The current article. initLoadData replaces it with an empty bean before trying the cache, so
	 * getData() == null is the shared test for "nothing loaded yet" in setEnableOnClick, onReload,
	 * initData's failure path and setrequestPublishComment.
	 */
	public static NewsTextBean mNewsTextBean;
	private LoadDatasTask loadTask;
	private static int DETAIL_INIT = 0x11;
	/**
	 * mHandler handles every code in one switch, so the values it receives must stay distinct:
	 * 0x02, 3, 4, 5, 6, 0x55, 0x10001, 0x10002 and 0x10003. EVENT_PLAY is sent only to
	 * eventHandler, so it may share a value with the gesture constants.
	 */
	private static final int VIDEO_READY_PLAY = 0x02;
	private static final int EVENT_PLAY = 0x01;
	/**
	 * The three ids come from the intent's "data" bundle. They name the cache file, build the
	 * request URLs, go to both fragments and are saved again in onPause.
	 */
	public int column_id;
	public int columnType_id;
	public int info_id;
	private SharedPreferences pushSharedPreferences;
	public String clientid;

	private LocationClient mLocationClient;
	/**
	 * Each location fix overwrites locationInfo with its address string. The comment dialog reads
	 * that value when it opens.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private ImageView back, more;
	private ViewPager mViewPager;
	private RelativeLayout reload, news_error;
	private View screenView;
	private RelativeLayout layVideo, add_enshrine, exit_enshrine;
	private RelativeLayout gesture_volume_layout, gesture_bright_layout,
			gesture_progress_layout;
	private ImageView gesture_iv_player_volume, gesture_iv_player_bright;
	private ImageView gesture_iv_progress;
	private ImageView lottery;
	private RelativeLayout video_lay;
	private RelativeLayout news_video_layout;
	private ImageView newsPlaying, videoImage;
	private TextView videoCaption;
	private ADBeans adBeans;
	Toast toast;

	private View rootView, bgView;
	/**
	 * Static and refreshed in onCreate, onResume and mPublish. A value of 0 is the not-logged-in
	 * case that sends the user to LoginActivity instead of publishing.
	 */
	public static int accountid;
	private int clicks = 0;
	/**
	 * Reply target for the next comment. commentOther fills these three fields. The values -1,
	 * null and null are what a comment that is not a reply sends, and setrequestPublishComment
	 * restores them after each send.
	 */
	public int ForCommentID = -1;
	public String RefUserName = null;
	public String RefContext = null;
	private ArrayList<Fragment> fragments;
	private NewsFragmentPageAdapter mAdapetr;
	private ProgressBar loading;
	private TextView diandianLoadTv;
	private ImageView diandian_image;

	private BVideoView tvProPlay;
	private ImageView ivPlayPause, ivFullScreen, favorte_image;
	private View publish_image;
	private TextView tvPlayingTime, tvTotalTime;
	private LinearLayout screenVideo, llPlayerController;
	private TextView geture_tv_progress_time, geture_tv_volume_percentage,
			geture_tv_bright_percentage,topTheme;
	private SeekBar sbVideoProgress;

	private static final int NETWORK_DATA = 0x10007;
	private static final int UPDATE_COMMENT_COUNT = 0x55;
	private static final int LOAD_DATA = 0x10006;
	private static final int ERROR = 0x10002;
	private static final int INIT_FRAGMENT = 0x10001;
	private static final int LOAD_DATA_FAILE = 0x10003;
	private static final int REFRESH_VIDEO_PLAYING_TIME = 3;
	private static final int VIDEO_PLAY_COMPLETION = 4;
	private static final int VISIBILITY_CONTROLLER = 5;
	private static final int PLAYING_CHANGE = 6;
	private static final float STEP_PROGRESS = 2f;
	private static final float STEP_VOLUME = 2f;
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final int GESTURE_MODIFY_BRIGHT = 3;
	private Context context;
	private static int FId;
	/**
	 * Replaced by a new list on every successful getFavorite. The static favoriteRequest appends
	 * each newly added favourite to it.
	 */
	public static List<MyCollectPageModel> mCollectList1;
	private List<MyCollectPageModel> mCollectList;
	private SharedPreferences.Editor editor;
	private int GETFAVORITE = 19;
	private int FAVORTEONSUCCESS = 20;
	private static AlertDialog favortedialog;
	private AlertDialog commentDialog;
	private FavoriteRequest favoriteRequest;
	private boolean isLoginComment = false;
	/**
	 * Gate for the share and comment buttons in Bar_button. It becomes true when favourites load
	 * or when initFragment finishes, whichever comes first.
	 */
	private boolean isfinshlist = false;
	/**
	 * Draft comment text. It survives closing the dialog, is restored on the next showDialog and
	 * is cleared only after a comment is built for sending.
	 */
	private String inputString = "";
	private EditText input_content;
	private TextView comment_bottom_bar_button;
	private TextView comment_bottom_bar_text;
	private TextView favorted_add_tv,comment_location,comment_location_info;
	/**
	 * Stops a second lottery pre-check while one is in flight or its popup is still animating. It
	 * is cleared on request failure, on non-1 conclusions, or by the 3000 ms runnable in
	 * showPopWindows.
	 */
	private boolean isLotteryDrawTouching;
	/**
	 * These default to -1 when the bundle lacks the key. getNewsContentAD overwrites position and
	 * bind key when a lottery ad arrives.
	 */
	private int lotteryPosition = -1;
	private int lotteryBindKey = -1;
	private int lotteryadID = -1;
	private String lotteryId;
	private int newsIndex = 0;
	/**
	 * isEntering, keyDown and keyUp together decide whether a touch on the lottery button was a
	 * tap. The press must not start in the close corner and must last under 180 ms.
	 */
	private boolean isEntering;
	private long keyDown;
	private long keyUp;
	private RelativeLayout location_layout;
	private boolean isManagerment = true;
	/**
	 * Created on the first VIDEO_READY_PLAY and reused for every later playback start. onDestroy
	 * quits it.
	 */
	private HandlerThread mHandlerThread = null;
	/**
	 * Last positive count reported by the server. Bar_text and pageListener show it whenever the
	 * pager returns to the article page.
	 */
	private int commentNums;
	private LinearLayout comment_change_detail;
	private SharedPreferences nightSharedPreferences;
	public boolean isNight;
	private EventHandler eventHandler;
	/**
	 * Constructed in a field initializer, so it binds to the looper of the thread that creates the
	 * activity, the main thread. Network callbacks, player callbacks and EventHandler post here so
	 * that view changes happen on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_FRAGMENT:
				setChangelView();
				break;
			case LOAD_DATA_FAILE:
				setEnableOnClick();
				break;
			case PLAYING_CHANGE:
				// Sent by onCompletion after addViewVideo stopped one video to switch to another.
				// It puts screenView into the new inline container and starts playback there.
				addViewVideo(videoSourceUrl, minViewVideo);
				break;
			case VIDEO_READY_PLAY:
				// Playback is started on a separate looper because EventHandler's start loop
				// sleeps 500 ms per attempt, which would freeze the UI if it ran on the main
				// thread.
				if (mHandlerThread == null) {
					mHandlerThread = new HandlerThread(
							"event_handler_thread_adapter");
					mHandlerThread.start();
					eventHandler = new EventHandler(mHandlerThread.getLooper());
				}
				eventHandler.sendEmptyMessage(EVENT_PLAY);
				break;
			case REFRESH_VIDEO_PLAYING_TIME:
				// The player's values are used unchanged as seek-bar max and progress. seekTo, the
				// seek bar and DateTools.getTimeStr therefore all share the player's time unit.
				playingTime = tvProPlay.getCurrentPosition();
				videoTotalTime = tvProPlay.getDuration();
				tvPlayingTime.setText(DateTools.getTimeStr(playingTime));
				tvTotalTime.setText(DateTools.getTimeStr(videoTotalTime));
				sbVideoProgress.setMax(videoTotalTime);
				sbVideoProgress.setProgress(playingTime);
				// Reschedules itself every 500 ms. The loop stops only when
				// REFRESH_VIDEO_PLAYING_TIME messages are removed: on pause, on seek-bar touch, on
				// entering full screen and on destroy.
				mHandler.sendEmptyMessageDelayed(REFRESH_VIDEO_PLAYING_TIME,
						500);
				break;
			case VISIBILITY_CONTROLLER:
				// Arrives 5000 ms after EventHandler gets playback going, so the controller bar
				// hides itself after each start.
				llPlayerController.setVisibility(View.GONE);
				break;
			case VIDEO_PLAY_COMPLETION:
				// Resetting playingTime stops the next EVENT_PLAY from seeking. Removing
				// screenView from its parent also ends EventHandler's start loop, which exits once
				// screenView has no parent. videoIndex -1 means no list item owns the player.
				playingTime = 0;
				if (fullScreenOrNormalScreen) {
					fullScreenOrNormalScreen = false;
					tvProPlay.stopPlayback();
					verticalScreen();
					screenVideo.removeView(screenView);
					videoIndex = -1;
				} else {
					tvProPlay.stopPlayback();
					minViewVideo.removeView(screenView);
					videoIndex = -1;
				}
				break;
			case ERROR:
				// Sent by initData when the server reports the article as not published. It swaps
				// the loading overlay for the error page, whose click leaves through onBack.
				reload.setVisibility(View.GONE);
				news_error.setVisibility(View.VISIBLE);
				topTheme.setText("错误");
				break;
			// 设置评论数量
			case UPDATE_COMMENT_COUNT:
				// The count is stored before display so switching pager pages can show it again.
				// setCommmentNums only shows it while the article page is current.
				commentNums = msg.arg1;
				setCommmentNums(msg.arg1);
				break;
			default:
				break;
			}
		}
	};
	// 监听锁屏广播
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			Intent.ACTION_SCREEN_OFF.equals(action);
		}
	};

	/**
	 * LastModified of the cached copy, or "" when no cache was read. initData uses it to tell a
	 * first load (""), an unchanged copy (equal) and a newer copy (different).
	 */
	private String LastModified = "";

	/**
	 * doInBackground either reads the cached article (LOAD_DATA) or starts a network fetch
	 * (NETWORK_DATA). onPostExecute forwards INIT_FRAGMENT and LOAD_DATA_FAILE to mHandler. A
	 * NETWORK_DATA result starts a second task that does the network fetch.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			switch (params[0]) {
			case LOAD_DATA:
				// Returns INIT_FRAGMENT, LOAD_DATA_FAILE or NETWORK_DATA. A NETWORK_DATA result
				// comes back to onPostExecute, which starts a second task with that code.
				return initLoadData();

			case NETWORK_DATA:
				// 网络判断加载
				initData(column_id,columnType_id,info_id);
				return -1;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The value -1 matches no case, so a finished NETWORK_DATA task does nothing more
			// here.
			switch (result) {
			case INIT_FRAGMENT:
				mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
				break;
			case LOAD_DATA_FAILE:
				mHandler.obtainMessage(LOAD_DATA_FAILE).sendToTarget();
				break;
			case NETWORK_DATA:
				new LoadDatasTask().execute(NETWORK_DATA);
				break;
			}
		}
	}

	/**
	 * Chooses the article source. It returns INIT_FRAGMENT when the cache file parses with data,
	 * LOAD_DATA_FAILE when there is no cache and no network, and NETWORK_DATA when there is no cache
	 * but the network is up. Any exception takes the same network check. Example cache name: column 3, type 2, info
	 * 15 gives "3n2w15s.text".
	 */
	public Integer initLoadData() {
		isManagerment = false;
		// Done before reading the cache so a failed parse leaves a bean whose getData() is null,
		// not the previous article.
		mNewsTextBean = new NewsTextBean();
		try {
			String content = FileUtil.readFile(DetailActivity.this,column_id+"n"+columnType_id+"w"+info_id+"s.text");
			if (content != null) {
				NewsTextBean tempNewsTextBean = NewsADRequest
						.JsonResolvingNewsText(content);
				// Captured only from the cache. A later network response compares its own
				// LastModified with this value to decide whether to push a refresh.
				LastModified = tempNewsTextBean.getData().getModel()
						.getLastModified();
				if (tempNewsTextBean != null
						&& tempNewsTextBean.getData() != null) {
					mNewsTextBean = tempNewsTextBean;
					return INIT_FRAGMENT;
				}
				else{
					if (!NetworkTool.checkNetState(DetailActivity.this)){
						return LOAD_DATA_FAILE;
					}else{
						return NETWORK_DATA;
					}
				}
			} else {// 如果读取缓存文件失败就从网络请求
				if (!NetworkTool.checkNetState(DetailActivity.this)){
					return LOAD_DATA_FAILE;
				}else{
					return NETWORK_DATA;
				}
			}
		} catch (Exception e) {
			if (!NetworkTool.checkNetState(DetailActivity.this)){
				return LOAD_DATA_FAILE;
			}else{
				return NETWORK_DATA;
			}
		}
	}

	/**
	 * Handles LOAD_DATA_FAILE. With no article it shows the retry overlay with the text visible
	 * and the spinner hidden, and makes the overlay clickable so onReload can try again.
	 */
	private void setEnableOnClick() {
		if (mNewsTextBean != null && mNewsTextBean.getData() != null)
			reload.setVisibility(View.GONE);
		else {
			reload.setClickable(true);
			reload.setVisibility(View.VISIBLE);
			diandianLoadTv.setVisibility(View.VISIBLE);
			diandian_image.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
		}
	}

	private void setChangelView() {
		reload.setVisibility(View.GONE);
		initFragment();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getFavorite();
		SharedPreferences sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		// The "0" prefix turns a missing user id into 0 instead of parsing an empty string. For
		// example "" gives "0", which is 0, and "27" gives "027", which is 27.
		accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		nickName = sharedPreferences.getString("loginvirtualname", "");
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getIntent().getIntExtra("startId", -1) == 5){
			isNeedNotselfAnim = true;
		}
		nightSharedPreferences = getSharedPreferences("usersetnight",Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme must be chosen before setContentView so the inflated layout picks up the night
		// or light attributes.
		if(isNight){
			setTheme(R.style.NightMode);
		}else{
			setTheme(R.style.LightMode);
		}
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.acti_news_detail);

		context = this;

		pushSharedPreferences = getSharedPreferences("pushreceiver",
				Context.MODE_PRIVATE);
		clientid = pushSharedPreferences.getString("loginpushreceiver", "");
		if (!clientid.equals("")) {
			Pushclear(clientid);
		}

		// 初始化定位对象
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		// 设置定位属性
		setLocationOption();
		// 开始定位
		mLocationClient.start();

		Bundle data = getIntent().getBundleExtra("data");
		// 获取信息Id,栏目ID
		info_id = data != null ? data.getInt("infoId", 0) : 1;
		column_id = data != null ? data.getInt("column_id", 0) : 1;
		columnType_id = data != null ? data.getInt("columnType_id", 0) : 1;
		clicks = data != null ? data.getInt("clicks", 0) : 0;
		lotteryPosition = data != null ? data.getInt("lotteryPosition", -1) : -1;
		lotteryBindKey = data != null ? data.getInt("lotteryBindKey", -1) : -1;
		lotteryadID = data != null ? data.getInt("lotteryadID", -1) : -1;
		newsIndex = data != null ? data.getInt("index", 0) : 0;

		// Views must be bound before loadTask runs, because its results reach mHandler, which
		// touches reload, the pager and the labels.
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		// Kept in a field so onDestroy can cancel it if it has not finished.
		loadTask = new LoadDatasTask();
		loadTask.execute(LOAD_DATA);
		SharedPreferences sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		nickName = sharedPreferences.getString("loginvirtualname", "");
		
		SharedPreferences sharedPreferences_text = getSharedPreferences("settingtextsize", Context.MODE_PRIVATE);
		// The value -1 means no text size was ever saved. The static field is set before the
		// fragments are built.
		settingtextsize = sharedPreferences_text.getInt("settingtextsizenum", -1);

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, intentFilter);
		// The comment count is fetched in parallel with the article. It updates the bottom label
		// only if the server returns a positive count.
		getCommentCountByInfo(info_id, columnType_id);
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

	/**
	 * 清空Pushclear
	 */
	private void Pushclear(String tokencodestr) {
		// The token is appended to the base URL, and the request's success and failure are both
		// ignored, so the screen does not wait on it.
		String pushclearUrl = URLConstant.RESETBADGEPUSH_URL + tokencodestr;
		MyHttpUtils.sendGet(pushclearUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}

	/**
	 * screenView is inflated once with no parent. The same player view can then be moved between
	 * the inline container minViewVideo and the full-screen container screenVideo, keeping one
	 * BVideoView and one set of listeners.
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
		reload = (RelativeLayout) findViewById(R.id.reload);
		loading = (ProgressBar) findViewById(R.id.loading);
		diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
		diandian_image = (ImageView) findViewById(R.id.diandian_image);
		rootView = findViewById(R.id.frm_root);
		bgView = findViewById(R.id.ll_bg);
		// 新闻错误
		news_error = (RelativeLayout) findViewById(R.id.news_error);
		topTheme = (TextView) findViewById(R.id.theme);
		// 修改底部
		comment_change_detail = (LinearLayout) findViewById(R.id.comment_change_detail);
		comment_bottom_bar_button = (TextView) findViewById(R.id.comment_bottom_bar_button);
		comment_bottom_bar_text = (TextView) findViewById(R.id.comment_bottom_bar_text);
		lottery = (ImageView) findViewById(R.id.lottery);
		// left, top, right and bottom are still 0 at this point, so this only sets an initial
		// frame. The margins below decide where the next layout pass places the button.
		lottery.layout(0, top, right - left, bottom);
		// 初始位置：屏幕右侧、垂直居中
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lottery
				.getLayoutParams();
		// Places the button 70 dp in from the right edge and 30 dp above the vertical centre,
		// using screen sizes stored in ConstantsSys.
		params.leftMargin = ConstantsSys.screenWidth - DensityUtil.dip2px(70);
		params.topMargin = (ConstantsSys.screenHeight / 2)
				- DensityUtil.dip2px(30);
		lottery.setLayoutParams(params);
		screenVideo = (LinearLayout) findViewById(R.id.screen_video);
		screenView = LayoutInflater.from(this).inflate(R.layout.video_layout,
				null);
		video_lay = (RelativeLayout) screenView.findViewById(R.id.video_lay);
		layVideo = (RelativeLayout) screenView.findViewById(R.id.lay_video);
		tvProPlay = (BVideoView) screenView
				.findViewById(R.id.tv_pro_play);
		llPlayerController = (LinearLayout) screenView
				.findViewById(R.id.ll_player_controller);
		ivPlayPause = (ImageView) screenView
				.findViewById(R.id.iv_play_pause);
		ivFullScreen = (ImageView) screenView
				.findViewById(R.id.iv_full_screen);
		tvPlayingTime = (TextView) screenView
				.findViewById(R.id.tv_playing_time);
		tvTotalTime = (TextView) screenView.findViewById(R.id.tv_total_time);
		sbVideoProgress = (SeekBar) screenView
				.findViewById(R.id.sb_video_progress);
		tvProPlay.setOnPreparedListener(this);
		tvProPlay.setOnCompletionListener(this);
		tvProPlay.setOnErrorListener(this);
		tvProPlay.setOnInfoListener(this);
		tvProPlay.setOnTouchListener(this);
		tvProPlay.setDecodeMode(BVideoView.DECODE_SW);
		video_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (llPlayerController.getVisibility() == View.VISIBLE) {
					llPlayerController.setVisibility(View.GONE);
				} else if (llPlayerController.getVisibility() == View.GONE) {
					llPlayerController.setVisibility(View.VISIBLE);
				}
			}
		});

		ivFullScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current position is captured first. The EVENT_PLAY that follows the
				// container change seeks back to it, so playback continues where it was.
				playingTime = tvProPlay.getCurrentPosition();
				if (!fullScreenOrNormalScreen) {
					go2FullScreen(playingTime, videoTotalTime, videoSourceUrl);
				} else {
					addViewVideo(videoSourceUrl, minViewVideo);
				}
			}
		});
		ivPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing also stops the 500 ms refresh loop and resuming restarts it, so the
				// labels and seek bar only update while playing.
				if (tvProPlay.isPlaying()) {
					tvProPlay.pause();
					ivPlayPause.setImageResource(R.drawable.btn_play);
					mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
				} else {
					tvProPlay.resume();
					ivPlayPause.setImageResource(R.drawable.btn_pause);
					mHandler.sendEmptyMessage(REFRESH_VIDEO_PLAYING_TIME);
				}
			}
		});
		sbVideoProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tvPlayingTime.setText(DateTools.getTimeStr(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the refresh loop during the drag so it does not move the thumb away from
				// the finger. onStopTrackingTouch restarts the loop.
				mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				double iseekPos = seekBar.getProgress();
				// Releasing exactly at the end counts as completion. For example, with
				// videoTotalTime 120 and progress 120 the player is detached, while progress 119
				// seeks and resumes the refresh loop.
				if (iseekPos == videoTotalTime && videoTotalTime > 0) {
					mHandler.obtainMessage(VIDEO_PLAY_COMPLETION)
							.sendToTarget();
				} else {
					tvProPlay.seekTo(iseekPos);
					mHandler.obtainMessage(REFRESH_VIDEO_PLAYING_TIME)
							.sendToTarget();
				}
			}
		});

		gesture_volume_layout = (RelativeLayout) screenView
				.findViewById(R.id.gesture_volume_layout);
		gesture_bright_layout = (RelativeLayout) screenView
				.findViewById(R.id.gesture_bright_layout);
		gesture_progress_layout = (RelativeLayout) screenView
				.findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) screenView
				.findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) screenView
				.findViewById(R.id.geture_tv_volume_percentage);
		geture_tv_bright_percentage = (TextView) screenView
				.findViewById(R.id.geture_tv_bright_percentage);
		gesture_iv_progress = (ImageView) screenView
				.findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) screenView
				.findViewById(R.id.gesture_iv_player_volume);
		gesture_iv_player_bright = (ImageView) screenView
				.findViewById(R.id.gesture_iv_player_bright);

		// maxVolume is read once and used as the divisor for the percentage in onScroll.
		// currentVolume is read again at each volume gesture step.
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		gestureDetector = new GestureDetector(this, this);

		video_lay.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		// Both the video surface and its container send touches to onTouch. onTouch decides
		// between the inline swipe rule and the full-screen gesture detector.
		video_lay.setOnTouchListener(this);

		// The player size is read after the first layout and again when each gesture starts. The
		// listener removes itself, so
		// later layouts do not overwrite playerWidth and playerHeight, which the gesture zones and
		// brightness scaling use.
		ViewTreeObserver viewObserver = video_lay.getViewTreeObserver();
		viewObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						video_lay.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						playerWidth = video_lay.getWidth();
						playerHeight = video_lay.getHeight();
					}
				});
		// 点击进入抽奖界面
		lottery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onClick follows ACTION_UP. keyUp has already been set by the touch listener, so
				// a press of 100 ms opens the lottery, while a drag lasting 400 ms or a press in
				// the close corner does not.
				if (keyUp - keyDown < 180 && isEntering) {
					Intent intent = new Intent();
					intent.putExtra("activityId", lotteryId);
					intent.setClass(DetailActivity.this,
							LotteryDrawActivity.class);
					startActivity(intent);
					lottery.setVisibility(View.GONE);
				}
			}
		});

		// 单击支持拖动分享按钮左右滑动
		lottery.setOnTouchListener(new OnTouchListener() {
			// Raw screen coordinates are used because the view moves under the finger. View-local
			// coordinates would shift with every relayout.
			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取实行动作
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// 记录开始坐标
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					top = v.getTop();
					left = v.getLeft();
					right = v.getRight();
					bottom = v.getBottom();
					keyDown = System.currentTimeMillis();
					// 点击右上角关闭
					if (event.getX() > v.getWidth() * 0.8
							&& event.getY() < v.getHeight() * 0.3) {
						isEntering = false;
						lottery.setVisibility(View.GONE);
					} else {
						isEntering = true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 临时存储移动过程中坐标的变化
					int dx = ((int) event.getRawX()) - lastX;
					int dy = ((int) event.getRawY()) - lastY;
					// 滚动到标准的移动轨迹
					left = v.getLeft() + dx;
					top = v.getTop() + dy;
					right = v.getRight() + dx;
					bottom = v.getBottom() + dy;
					// 判断边界（低于0）
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					// 判断边界（超过宽度）
					if (right > ConstantsSys.screenWidth) {
						right = ConstantsSys.screenWidth;
						left = right - v.getWidth();
					}
					// 判断边界（低于0）
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					// 判断边界（减标准尺度）为评论底部
					if (top > (ConstantsSys.screenHeight)
							- (DensityUtil.dip2px(82))) {
						top = (ConstantsSys.screenHeight)
								- (DensityUtil.dip2px(82));
						bottom = top + v.getHeight();
					}
					// 最后进行约定位移
					v.layout(left, top, right, bottom);

					// 进行轨迹记录
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// 达到左右回弹位置
					if ((left + right) / 2 > ConstantsSys.screenWidth / 2) {
						v.layout(ConstantsSys.screenWidth - v.getWidth(),
								top,
								ConstantsSys.screenWidth, bottom);
						// 计算偏移量并设置
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
								.getLayoutParams();
						// The margins are written as well as the frame because v.layout alone
						// would be overwritten on the next layout pass. With the margins the
						// snapped position survives.
						params.leftMargin = ConstantsSys.screenWidth
								- v.getWidth();
						params.topMargin = top;
						v.setLayoutParams(params);
					} else {
						v.layout(0, top, v.getWidth(), bottom);
						// 计算偏移量并设置
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
								.getLayoutParams();
						params.leftMargin = 0;
						params.topMargin = top;
						v.setLayoutParams(params);
					}
					keyUp = System.currentTimeMillis();
					break;
				}
				// Returning false lets the view's own handling continue, so the click listener
				// above still fires after ACTION_UP.
				return false;
			}
		});
		comment_bottom_bar_button.setOnClickListener(Bar_button);
		comment_change_detail.setOnClickListener(Bar_text);
		comment_bottom_bar_text.setText("0评论");
		back.setOnClickListener(onBack);

		reload.setOnClickListener(onReload);
		reload.setClickable(false);

		news_error.setOnClickListener(onBack);
		// The top "more" icon shares Bar_button with the bottom comment button. The click's view
		// id picks the share or comment branch.
		more.setOnClickListener(Bar_button);
	}
	
	/**
	 * flag is true while the article page is showing. Only then does the label show the count; on
	 * the comments page it keeps its page-toggle text.
	 */
	private void setCommmentNums(int num){
		if (flag) {
			comment_bottom_bar_text.setText(num + "评论");
		}else {
			comment_bottom_bar_text.setText("原文");
		}
	}

	/**
	 * Each startFresh* method forwards to a connector that must first have been registered through
	 * the matching setNews* setter, because the field is used without a check.
	 */
	public void startFreshLottery(int bindKey, int position, int adId) {
		mNewsFreshAD.freshLottery(bindKey, position, adId);
	}

	public void startFreshAD(ADDataBeans mADDataBeans) {
		mNewsFreshAD.freshAD(mADDataBeans);
	}

	public void startFreshText(NewsTextBean mNewsTextBean) {
		mFreshText.freshText(mNewsTextBean);
	}

	public void startFreshComment() {
		mNewsRefreshComment.freshComment();
	}

	/**
	 * true while the pager shows page 0. pageListener.onPageSelected keeps it current, and
	 * Bar_text and setCommmentNums read it.
	 */
	private boolean flag = true;
	Message msg = new Message();
	private NewsFreshText mFreshText;
	private NewsFreshAD mNewsFreshAD;
	private NewsRefreshComment mNewsRefreshComment;

	public void setNewsFreshText(NewsFreshText freshText) {
		mFreshText = freshText;
	}

	public void setNewsFreshAD(NewsFreshAD freshAD) {
		mNewsFreshAD = freshAD;
	}

	public void setNewsRefreshComment(NewsRefreshComment refreshComment) {
		mNewsRefreshComment = refreshComment;
	}

	/**
	 * 底部按钮点击事件
	 */
	private OnClickListener Bar_button = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isfinshlist == true) {
				switch (v.getId()) {
				case R.id.web_more:
					try {
						// Sharing needs both a share link and a title. The summary falls back to a
						// prefix plus the title when empty, and any exception from an unloaded
						// article is caught and only printed.
						if (!StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getShareLink()) && !StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getListItemTitle())) {
							String summary = "";
							if(!StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getSummary())){
								summary = mNewsTextBean.getData().getModel().getSummary();
							}else{
								summary = "正文:"+mNewsTextBean.getData().getModel().getListItemTitle();
							}
							new PopupWindowNewsShare(
									DetailActivity.this,
									URLConstant.IMAGE_BASE_URL+mNewsTextBean.getData().getModel().getShareImg(),
									mNewsTextBean.getData().getModel().getListItemTitle(),
									summary,
									bgView,
									mNewsTextBean.getData().getModel().getShareLink(),
									rootView).creatPopupWindow();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case R.id.comment_bottom_bar_button:
					showDialog();
					break;
				}
			}
		}
	};

	/**
	 * 点击进入评论或者原文
	 * */
	private OnClickListener Bar_text = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the page changes here. pageListener.onPageSelected then updates flag and sets
			// the label again.
			if (flag) {
				mViewPager.setCurrentItem(1);
				comment_bottom_bar_text.setText("原文");
			} else {
				mViewPager.setCurrentItem(0);
				comment_bottom_bar_text.setText(commentNums + "评论");
			}
		}
	};

	/**
	 * 退出当前页回退
	 * */
	private OnClickListener onBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MyApplication.getInstance().mypageinfoexit();
		}
	};

	/**
	 * 重新点击加载新闻信息流
	 * */
	private OnClickListener onReload = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only when no article is loaded. Offline it shows the retry text again. Online
			// it shows the spinner and calls initData directly, whose callbacks post INIT_FRAGMENT
			// or LOAD_DATA_FAILE.
			if (!NetworkTool.checkNetState(DetailActivity.this)) {
				if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
					reload.setVisibility(View.VISIBLE);
					diandianLoadTv.setVisibility(View.VISIBLE);
					diandian_image.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
				}
			} else {
				if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
					reload.setVisibility(View.VISIBLE);
					diandianLoadTv.setVisibility(View.GONE);
					diandian_image.setVisibility(View.VISIBLE);
					loading.setVisibility(View.VISIBLE);
					initData(column_id, columnType_id, info_id);
				}
			}
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;// 监听前的文本
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			inputString = s.toString();
			editStart = input_content.getSelectionStart();
			editEnd = input_content.getSelectionEnd();
			// The publish icon is selected only while temp, the text reference saved in
			// beforeTextChanged, is non-empty.
			if (temp.length() > 0) {
				publish_image.setSelected(true);
			} else {
				publish_image.setSelected(false);
			}
		}
	};
	/**
	 * Rebuilt by each showDialog so its what == 5 message hides the keyboard for the current input
	 * field. It is separate from mHandler, so its 5 does not clash with VISIBILITY_CONTROLLER.
	 */
	private Handler handler;

	View.OnClickListener mPublish = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog closes and the keyboard is hidden before the login check. A user who is
			// not logged in goes to LoginActivity with the draft still in inputString.
			commentDialog.dismiss();
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
			SharedPreferences sharedPreferences = DetailActivity.this
					.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
			accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
			nickName = sharedPreferences.getString("loginvirtualname", "");
			if (accountid == 0) {
				JlddUtil.startActivity(DetailActivity.this, LoginActivity.class, false);
				isLoginComment = true;
			} else {
				setrequestPublishComment();
			}
			commentDialog.dismiss();
		}
	};

	private boolean isLocation = false;
	private String locationInfo;// 定位到的内容
	private String locationTempInfo;// 随评论发送的位置内容

	View.OnClickListener mLocationInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isLocation true means the location line is hidden, and the choice is persisted. A
			// tap with an address shows it, a tap while shown hides it, and a tap while hidden
			// without any fix shows a failure toast.
			if (locationInfo!= null && isLocation) {
				isLocation = false;
				SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", false);
				location_layout.setVisibility(View.VISIBLE);
				comment_location.setVisibility(View.GONE);
				comment_location_info.setText(locationInfo);
				locationTempInfo = locationInfo;
			} else if(!isLocation) {
				isLocation = true;
				SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", true);
				location_layout.setVisibility(View.GONE);
				comment_location.setVisibility(View.VISIBLE);
				comment_location.setText("点击获取定位");
				comment_location_info.setText("");
				// When hidden, the text was just cleared, so the location sent with the comment is
				// "".
				locationTempInfo = comment_location_info.getText().toString().trim();
			}else{
				ToastView.makeImgAndTextToast(DetailActivity.this, getResources().getDrawable(R.drawable.image_error),
						"获取位置信息失败", 1000).show();
			}
		}
	};

	/**
	 * 评论弹框
	 */
	public void showDialog() {
		// The dialog is built anew on every call. setContentView comes after show() so the custom
		// layout replaces the content that show() installs.
		commentDialog = new AlertDialog.Builder(this).create();
		commentDialog.show();
		Window window = null;
		// Clearing this flag lets the EditText inside the dialog bring up the soft keyboard.
		commentDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window = commentDialog.getWindow();
		window.setContentView(R.layout.acti_comment_input);
		// 设置窗口大小及显示动画
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		location_layout = (RelativeLayout) window
				.findViewById(R.id.location_layout);
		input_content = (EditText) window.findViewById(R.id.input_content);
		publish_image = window
				.findViewById(R.id.publish_image);
		comment_location_info =(TextView) window.findViewById(R.id.comment_location_info);
		comment_location = (TextView) window.findViewById(R.id.comment_location);
		// The persisted choice is read again each time, so the location line opens in the state
		// the user last set. It is shown only when a fix exists and the choice is not hidden.
		isLocation = SharedPreTools.readIsLocationInfo("contentLocation", "isLocationInfo");
		
		if (locationInfo != null && !SharedPreTools.readIsLocationInfo("contentLocation", "isLocationInfo")) {
			comment_location_info.setText(locationInfo);
			locationTempInfo = locationInfo;
		}else {
			location_layout.setVisibility(View.GONE);
			comment_location.setVisibility(View.VISIBLE);
			comment_location.setText("点击获取定位");
			comment_location_info.setText("");
			locationTempInfo = comment_location_info.getText().toString().trim();
		}
		input_content.setText(inputString);
		input_content.setFocusable(true);
		input_content.setFocusableInTouchMode(true);
		input_content.requestFocus();
		// The keyboard request waits 500 ms so the dialog window is showing before showSoftInput
		// is called.
		input_content.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) input_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_content, 0);
			}
		}, 500);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					im.hideSoftInputFromWindow(
							input_content.getWindowToken(), 0);
				}
				super.handleMessage(msg);
			}
		};
		input_content.addTextChangedListener(mTextWatcher);
		publish_image.setOnClickListener(mPublish);
		location_layout
				.setOnClickListener(mLocationInfo);
		comment_location
		.setOnClickListener(mLocationInfo);
		commentDialog.setCanceledOnTouchOutside(true);
		commentDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						im.hideSoftInputFromWindow(
								input_content.getWindowToken(), 0);
					}
				});
	}
	/**
	 *评论接口
	 * */
	private void setrequestPublishComment() {
		PublishCommentResult commentResult = new PublishCommentResult();
		// Nothing is sent until an article is loaded, because the request needs the article's
		// content scheme id.
		if (mNewsTextBean!= null&&mNewsTextBean.getData()!= null) {
			String publishUrl = URLConstant.COMMENT_PUBLISHCOMMENT;
			RequestPublishComment requestPublishComment = new RequestPublishComment();
			requestPublishComment.setColumnTypeId(columnType_id);
			requestPublishComment.setContentID(info_id);
			requestPublishComment.setContentSchemeID(mNewsTextBean.getData().getModel().getContentSchemeID());
			requestPublishComment.setForCommentID(ForCommentID);
			requestPublishComment.setRefUserName(RefUserName);
			requestPublishComment.setRefContext(RefContext);
			requestPublishComment.setVirtualName(nickName);
			requestPublishComment.setContext(input_content.getText().toString().trim());
			requestPublishComment.setSendPoint(null);
			requestPublishComment.setSendPlace(locationTempInfo);// 每次返回具体位置信息
			requestPublishComment.setSendPlaceVisble(true);
			// The draft and reply target are cleared once the request is built, before the
			// response arrives, so a failed send does not restore them.
			inputString = "";
			ForCommentID = -1;
			RefUserName = null;
			RefContext = null;
			commentRequest(publishUrl, requestPublishComment, commentResult);
		}
	}
    
	/**
	 * Called for replies. The target is stored first so setrequestPublishComment picks it up when
	 * the user publishes from the dialog opened here.
	 */
	public void commentOther(int commentID, String userName, String content) {
		ForCommentID = commentID;
		RefUserName = userName;
		RefContext = content;
		showDialog();
	}

    
	@Override
	protected void onDestroy() {
		// Teardown stops each source of later callbacks: the load task, location updates, the
		// refresh loop and the playback thread. The receiver is unregistered inside a try because
		// unregisterReceiver throws if it is not registered.
		if (loadTask != null) {
			if (loadTask.getStatus() != Status.FINISHED) {
				loadTask.cancel(true);
			}
		}
		mLocationClient.stop();
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		if(mHandlerThread!=null) mHandlerThread.quit();

		super.onDestroy();
		if (mScreenOffReceiver != null) {
			try {
				unregisterReceiver(mScreenOffReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 定位
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A 5000 ms scan span asks for repeated fixes, so locationInfo keeps tracking the latest
		// address while the screen is open.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);

	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			locationInfo = location.getAddrStr();
		}
	}

	/*
	 * 收藏请求
	 */
	public static void favoriteRequest(String url,
			Favorite favorite, final int AddOrDel) {
		// Static, so it updates only the static FId and mCollectList1. Only AddOrDel == 1
		// responses are parsed, and a favourite is recorded only when the conclusion is FINISH and
		// the remark is empty.
		MyHttpUtils.sendPost(url, favorite,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						LogUtil.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						if (AddOrDel == 1) {
							FavoriteResult mFavoriteResult = gson.fromJson(
									arg0.result, FavoriteResult.class);

							if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
								// 得到收藏的FID
								MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
								myCollectPageModel = gson
										.fromJson(
												gson.toJson(mFavoriteResult
														.getData()),
												MyCollectPageModel.class);
								if (mFavoriteResult.getRemark().equals("")) {
									FId = myCollectPageModel.getFId();
									mCollectList1.add(myCollectPageModel);
								}
							} else {
								LogUtil.e("数据解析失败", "返回数据有误");
							}
						}
					}
				});

	}

	/**
	 * 获取网络新闻
	 * */
	public void initData(int columnID,int columnTypeID,int infoId){
		// Example: columnID 3, columnTypeID 2, infoId 15 append
		// "columnId=3&columnTypeId=2&infoID=15" to the base URL.
		StringBuilder url = new StringBuilder(URLConstant.INFO_GETINFOTEXT_URL2);
		url.append("columnId=");
		url.append(columnID);
		url.append("&columnTypeId=");
		url.append(columnTypeID);
		url.append("&infoID=");
		url.append(infoId);
		MyHttpUtils.sendGet(url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("arg1", arg1);
						if (mNewsTextBean == null|| mNewsTextBean.getData() == null) {
							mHandler.obtainMessage(LOAD_DATA_FAILE).sendToTarget();
						}
					}
		
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Every response body is written to the cache before it is parsed, so the
						// next initLoadData reads whatever the server last sent.
						FileUtil.writeFile(DetailActivity.this,column_id+"n"+columnType_id+"w"+info_id+"s.text",arg0.result);
						NewsTextBean tempNewsTextBean = NewsADRequest
								.JsonResolvingNewsText(arg0.result);
						// Three outcomes. With no cached copy (LastModified "") the fragments are
						// built. A not-published conclusion sends the "noPublishNews" broadcast
						// and shows the error page. A cached copy with a different LastModified is
						// pushed to the text connector. An equal LastModified changes nothing.
						if(tempNewsTextBean!=null&&tempNewsTextBean.getData()!=null
								&&LastModified.equals("")){
							mNewsTextBean = tempNewsTextBean;
							mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
						}
						else if(tempNewsTextBean!=null
								&&tempNewsTextBean.getConclusion() == ConstantResultState.NOPUBLISHED){
							// 通知新闻未发布
							Intent intent = new Intent();
							intent.setAction("noPublishNews");
							sendBroadcast(intent);
							mHandler.obtainMessage(ERROR).sendToTarget();
						}
						else if(tempNewsTextBean!=null&&tempNewsTextBean.getData()!=null
								&&!LastModified.equals(tempNewsTextBean
										.getData().getModel().getLastModified())){
							startFreshText(tempNewsTextBean);
						}
					}
				});
	}

	// 发表评论
	public void commentRequest(String url,RequestPublishComment requestPublishComment,
			PublishCommentResult publishCommentResult) {
		// The cookie store is set before each cookie-carrying post so the comment is sent with the
		// current login cookies.
		MyHttpUtils.setCookieStore(deactivity);
		MyHttpUtils.sendPostCookie(url, requestPublishComment,
		new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						LogUtil.i("arg1", arg1);
						ToastView.makeImgAndTextToast(DetailActivity.this, getResources().getDrawable(R.drawable.image_error),
								"评论失败", 1000).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						PublishCommentResult publishCommentResult = gson.fromJson(
								arg0.result, PublishCommentResult.class);
						
							// Only FINISH with an empty remark counts as success. It refreshes the
							// comment list, fetches the count again and returns. Every other
							// outcome, including the two dialog cases, falls through to the
							// failure toast at the end.
							if(publishCommentResult.getConclusion()==ConstantResultState.FINISH)
							{
								if(publishCommentResult.getRemark().equals("")){
									startFreshComment();
									ToastView.makeImgAndTextToast(DetailActivity.this, getResources().getDrawable(R.drawable.image_ok),
											"评论成功", 1000).show();
									getCommentCountByInfo(info_id, columnType_id);
									return;
								}
								else {
									LogUtil.i("responseFavorite",
											publishCommentResult.toString());
								}
							} else if (publishCommentResult.getConclusion() == -31) {
								MyApplication.erroclose = -31;
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												JlddUtil.oldpagelistLogin(context);
												oldloginDialog.dismiss();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Clears the "loginuserid" preferences through the
												// editor made in onCreate, so the next accountid
												// read gives 0.
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												
											}
										});
								oldloginDialog.show();
								// 旧登陆错误
							} else if(publishCommentResult.getConclusion() == -55){
								MyApplication.erroclose = -55;
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												JlddUtil.oldpagelistLogin(context);
												oldloginDialog.dismiss();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												
											}
										});
								oldloginDialog.show();
								// 旧登陆错误
							}else{
								LogUtil.i("responseFavorite",
										publishCommentResult.getRemark());
							}
							ToastView.makeImgAndTextToast(DetailActivity.this, getResources().getDrawable(R.drawable.image_error),
									"评论失败", 1000).show();
					}
				});
	}
	public String nickName;

	/**
	 * 获取收藏
	 */
	private void getFavorite() {
		// The result replaces mCollectList1 with a new list only for conclusion 1. Any parse
		// exception is logged, and isfinshlist then stays unchanged.
		MyHttpUtils.setCookieStore(deactivity);
		MyHttpUtils.sendPostCookie(URLConstant.INTERPOLATION_URL, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.i("获取数据", arg0.result);
						try {
							Gson gson = new Gson();
							MyCollectPageBean mMyCollectPageBean = gson
									.fromJson(arg0.result,
											MyCollectPageBean.class);
							if (mMyCollectPageBean.getConclusion() == 1) {
								mCollectList1 = new ArrayList<MyCollectPageModel>();
								mCollectList1.clear();
								LogUtil.d("data2", "清空");
								if (mMyCollectPageBean.getData() == null
										|| mMyCollectPageBean.getData().size() == 0) {

								} else {
									mCollectList1.addAll(mMyCollectPageBean
											.getData());
								}
								LogUtil.d("data3", mCollectList1.toString());
								// Enables Bar_button even if initFragment has not run yet.
								isfinshlist = true;
							} else {
								LogUtil.e("数据解析失败", "返回数据有误");
							}
						} catch (Exception e) {
							LogUtil.e(
									"数据解析失败",
									e.getMessage() + e.getCause());
						}
					}

				});
	}
	public void getNewsContentAD() {
		// Example: column_id 3 and newsIndex 2 append "columnID=3&index=2" to the ad URL.
		StringBuilder url = new StringBuilder(URLConstant.AD_GETNEWSCONTENTADV2);
		url.append("columnID=");
		url.append(column_id);
		url.append("&index=");
		url.append(newsIndex);
		MyHttpUtils.sendGet(url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						LogUtil.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ADBeans adBeans = NewsADRequest.AdJsonAnalytic(arg0.result);
						if(adBeans!=null&&adBeans.getData()!=null){
							for(ADDataBeans temp:adBeans.getData()){
								// Content scheme 4 marks a lottery entry, which always goes to the
								// lottery connector. Other ads are forwarded only when the article
								// allows ads and the id differs from the last forwarded one; with
								// ids 7 and 7 in a row, the second is skipped.
								if(4!=temp.getContentSchemeID()){
									if(mNewsTextBean.getData()!=null&&mNewsTextBean.getData().getModel()!=null&&mNewsTextBean.getData().getModel().isAdAllowed()&&adId!=temp.getAdID()){
										adId = temp.getAdID();
										startFreshAD(temp);
									}
								}
								else{
									lotteryBindKey = temp.getBindKey();
									lotteryPosition = temp.getPosition();
									startFreshLottery(lotteryBindKey,lotteryPosition,temp.getAdID());
								}
							}
						}
					}
				});
	}
	// 视频播放
	private int adId = 0;
	/**
	 * "" until the first addViewVideo. The three-argument addViewVideo compares against it to spot
	 * a switch to a different video.
	 */
	private String videoSourceUrl = "";
	/**
	 * Inline container that currently owns the player. It is null until the first three-argument
	 * addViewVideo, and cleanVideo does nothing while it is null.
	 */
	private ViewGroup minViewVideo = null;
	/**
	 * true while screenView sits in screenVideo. It decides which container to detach from and
	 * whether touches go to the gesture detector.
	 */
	private boolean fullScreenOrNormalScreen = false;
	/**
	 * Set when a new video replaces one that was playing. The next onCompletion then posts
	 * PLAYING_CHANGE to attach the player to the new container, instead of treating it as the end
	 * of playback.
	 */
	private boolean isPlaying = false;
	private boolean isSlide = true;
	/**
	 * true from onDown until the first onScroll of a gesture, which is the only call that chooses
	 * the gesture mode.
	 */
	private boolean firstScroll = false;
	private int GESTURE_FLAG = 0;
	/**
	 * -1 means the window brightness has not been read yet. After the first read it stays fixed as
	 * the base for every later brightness gesture.
	 */
	private float mBrightness = -1f;
	private AudioManager audiomanager;
	private int currentVolume;

	/**
	 * 把视频添加到视图中
	 * 
	 * @param videoSource
	 * @param view
	 */
	public void addViewVideo(String videoSource, ViewGroup view) {
		if (fullScreenOrNormalScreen) {
			screenVideo.removeView(screenView);
		} else {
			minViewVideo.removeView(screenView);
		}
		fullScreenOrNormalScreen = false;
		verticalScreen();
		view.addView(screenView);
		mHandler.obtainMessage(VIDEO_READY_PLAY).sendToTarget();
	}

	/**
	 * 把视频添加到视图中
	 * 
	 * @param videoSource
	 * @param view
	 * @param position
	 */
	public void addViewVideo(String videoSource, ViewGroup view, int position) {
		// Starting position and duration are reset so EVENT_PLAY does not seek. The video starts
		// from the beginning in its new slot.
		screenView.setVisibility(View.VISIBLE);
		isPlaying = false;
		playingTime = 0;
		videoTotalTime = 0;
		if (!videoSourceUrl.equals(videoSource) && !videoSourceUrl.equals("")) {
			// When a different video was playing, only the path changes here and the method
			// returns. onCompletion, seeing isPlaying, later posts PLAYING_CHANGE, which attaches
			// the player to the new container.
			if (tvProPlay.isPlaying()) {
				isPlaying = true;
				tvProPlay.stopPlayback();
				minViewVideo.removeView(screenView);
				videoSourceUrl = videoSource;
				minViewVideo = view;
				videoIndex = position;
				tvProPlay.setVideoPath(videoSourceUrl);
				return;
			} else {
				minViewVideo.removeView(screenView);
			}
		}
		videoSourceUrl = videoSource;
		minViewVideo = view;
		videoIndex = position;
		tvProPlay.setVideoPath(videoSourceUrl);
		addViewVideo(videoSource, view);
	}

	/**
	 * 开始全屏播放视频
	 * 
	 * @param tempTime
	 * @param videoTotalTime
	 * @param mVideoSource
	 */
	public void go2FullScreen(int tempTime, int videoTotalTime,
			String mVideoSource) {
		// Set first so the completion handler and onBackPressed treat the player as full screen
		// from this point on.
		fullScreenOrNormalScreen = true;
		// The refresh loop is stopped while the view moves. onPrepared or the play button starts
		// it again.
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		minViewVideo.removeView(screenView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.black);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		screenVideo.addView(screenView);
		// EVENT_PLAY seeks to the playingTime the caller saved, so full-screen playback continues
		// from the inline position.
		mHandler.obtainMessage(VIDEO_READY_PLAY).sendToTarget();
	}

	/**
	 * 视频播放完毕清空视图
	 */
	public void cleanVideo() {
		// The view is hidden at once, and the VIDEO_PLAY_COMPLETION handler then detaches it and
		// resets the position.
		if (minViewVideo != null) {
			tvProPlay.pause();
			screenView.setVisibility(View.GONE);
			mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
		}
	}

	/**
	 * 获取评论数量
	 * 
	 * @param info_id
	 * @param columnType_id
	 */
	private void getCommentCountByInfo(int info_id, int columnType_id) {
		StringBuilder url = new StringBuilder(URLConstant.COMMENT_COUNT_BY_INFO);
		url.append("InfoID=");
		url.append(info_id);
		url.append("&columnTypeId=");
		url.append(columnType_id);
		MyHttpUtils.sendGet(url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						LogUtil.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						GetCommentCountBeans getCommentCountBeans = gson
								.fromJson(arg0.result,
										GetCommentCountBeans.class);
						// A count of 0 is not posted, so the label keeps its previous text, such
						// as the initial "0评论" or an earlier count.
						if(getCommentCountBeans.getConclusion()==ConstantResultState.FINISH&&
								getCommentCountBeans.getData()!=0){
							Message msg = new Message();
							msg.what = UPDATE_COMMENT_COUNT;
							msg.arg1 = getCommentCountBeans.getData();
							mHandler.sendMessage(msg);
						}
					}

				});

	}
	
	/**
	 * Runs on mHandlerThread. It may block while it waits for the player to start, and the handler
	 * it posts to afterwards runs on the main thread.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				tvProPlay.showCacheInfo(true);
				// A positive playingTime means the player was moved between containers, so
				// playback resumes there. A zero start plays from the beginning.
				if (playingTime > 0) {
					tvProPlay.seekTo(playingTime);
				}
				// Calls start() every 500 ms until the player reports that it is playing, or until
				// completion or an error has detached the player view.
				for (;;) {
					if (!tvProPlay.isPlaying()) {
						if (screenView.getParent() == null) {
							break;
						}
						try {
							tvProPlay.start();
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}
				// 5秒后隐藏播放控制栏
				mHandler.sendEmptyMessageDelayed(VISIBILITY_CONTROLLER, 5000);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Shows a full-screen reward popup with falling flakes at once. After 3000 ms the prize panel
	 * drops in and the pre-check guard is released. After 4000 ms the flakes are removed. One
	 * button opens the lottery screen; the other dismisses the popup and shows the floating button
	 * again.
	 */
	public PopupWindow showPopWindows(final String lotteryActiviytyId,
			final String prizeImgeUrl, final int adId) {
		View view = getLayoutInflater().inflate(R.layout.view_login_reward,
				null);
		final View frameFolder = view.findViewById(R.id.folder);
		final LinearLayout container = (LinearLayout) view
				.findViewById(R.id.container);
		ImageView bigPrize = (ImageView) view.findViewById(R.id.iv_today_prize);
		DisplayImageOptions optionsBigPrizeImg = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_dajiang_shenmi)
				.showImageForEmptyUri(R.drawable.img_dajiang_shenmi)
				.showImageOnFail(R.drawable.img_dajiang_shenmi)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		MyApplication.getInstance().mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
				+ prizeImgeUrl, bigPrize, optionsBigPrizeImg);
		final FlakeView flakeView = new FlakeView(this);
		container.addView(flakeView);

		// The window background is set to black, which shows around the full-screen popup.
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(8);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.findViewById(R.id.btn_ikow).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (container != null) {
							container.removeAllViews();
						}
						Intent intent = new Intent();
						intent.putExtra("activityId", lotteryActiviytyId);
						intent.setClass(DetailActivity.this,
								LotteryDrawActivity.class);
						startActivity(intent);
						pop.dismiss();
					}

				});
		view.findViewById(R.id.btn_ikow0).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (container != null) {
							container.removeAllViews();
						}
						pop.dismiss();
						lottery.setVisibility(View.VISIBLE);
					}

				});
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
					DetailActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							container.removeAllViews();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				frameFolder.setVisibility(View.VISIBLE);
				// The panel starts half a screen width above its place and bounces down over 1000
				// ms. On a 1080 px wide screen it starts 540 px up.
				int y = -(ConstantsSys.screenWidth / 2);
				TranslateAnimation animation = new TranslateAnimation(0, 0, y,
						0);
				animation.setDuration(1000);
				animation.setInterpolator(AnimationUtils.loadInterpolator(
						DetailActivity.this,
						android.R.anim.bounce_interpolator));
				frameFolder.setAnimation(animation);
				animation.start();
				isLotteryDrawTouching = false;
				// Marks this ad id under "lottery" in shared preferences, the same mark the
				// conclusion-2 branch of showLotteryDrawPreCheck writes.
				SharedPreTools
						.writeShare("lottery", adId + "", true);
			}
		}, 3000);
		return pop;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swipe-right to leave, active only outside full screen. For example, a down at (100, 500)
		// and an up at (260, 540) give disX 160 > 120 and disY 40 < 80, so the page exits if
		// isSlide and isFinishPay are both true.
		if (!fullScreenOrNormalScreen) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 按下时先禁止侧滑返回
				if(mAdapetr != null) isSlide = false;
				fromX = ev.getX();
				fromY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float lastX, lastY, disX, disY;
				lastX = ev.getX();
				lastY = ev.getY();
				disX = lastX - fromX;
				disY = Math.abs(lastY - fromY);
				if (isSlide && disX > 120 && disY < 80 && isFinishPay) {
					MyApplication.getInstance().mypageinfoexit();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					return true;
				} else {
					// There is no break after this, so ACTION_UP falls into default, which only
					// breaks.
					isFinishPay = true;
				}
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public static int settingtextsize;

	public void showLotteryDrawPreCheck(final String lotteryActivityId,
			final int adId) {
		// Only one pre-check runs at a time. The guard stays set while the popup animates and is
		// released by the popup's 3000 ms runnable, by failure, or by any conclusion other than 1.
		if (!isLotteryDrawTouching) {
			isLotteryDrawTouching = true;
			MyHttpUtils.sendGetCookie(URLConstant.LOTTERY_DRAW_PRE_CHECK
							+ lotteryActivityId,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							arg0.printStackTrace();
							isLotteryDrawTouching = false;
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject obj = new JSONObject(arg0.result);
								if (obj.getInt("conclusion") == 1) {
									JSONObject obj2 = obj.getJSONObject("data");
									lotteryId = lotteryActivityId;
									String imgUrl = obj2
											.getString("TodayGreatImg");
									// isDestroyed is checked because the response can arrive after
									// the activity has closed, when showing a popup over it would
									// fail.
									if (!isDestroyed)
										showPopWindows(
												lotteryActivityId, imgUrl,
												adId);
									else
										isLotteryDrawTouching = false;
								} else if (obj.getInt("conclusion") == 2) {
									SharedPreTools.writeShare("lottery",
											adId + "", true);
									isLotteryDrawTouching = false;
								} else {
									isLotteryDrawTouching = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								isLotteryDrawTouching = false;
							}
						}
					});
		}
	}

	private int playerWidth;
	private int playerHeight;
	private int maxVolume;
	private float fromX, fromY;
	private float videoFromX, videoFromY;
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Inline, a horizontal drag of more than 30 px over playing video consumes the up and
		// clears isFinishPay. In full screen every up resets the gesture mode and hides the three
		// overlays before the detector sees it.
		if (!fullScreenOrNormalScreen) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				videoFromX = event.getX();
				videoFromY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				float disX = Math.abs(event.getX() - videoFromX);
				if (tvProPlay.isPlaying() && disX > 30) {
					isFinishPay = false;
					return true;
				}
			}

			return false;
		} else {
			if (fullScreenOrNormalScreen
					&& event.getAction() == MotionEvent.ACTION_UP) {
				GESTURE_FLAG = 0;
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_bright_layout.setVisibility(View.INVISIBLE);
				gesture_progress_layout.setVisibility(View.INVISIBLE);
			}
			return gestureDetector.onTouchEvent(event);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float mOldX = e1.getX();
		float mOldY = e1.getY();
		int r = (int) e2.getRawY();
		// The mode is chosen once per gesture. Mostly horizontal means seeking. Otherwise the
		// right two-fifths control volume and the left two-fifths brightness. With playerWidth
		// 1000, a start at x 700 gives volume, x 300 brightness, and x 500 leaves the mode at 0,
		// which does nothing.
		if (firstScroll) {
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				gesture_progress_layout.setVisibility(View.VISIBLE);
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_bright_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
			} else if (mOldX > playerWidth * 3.0 / 5.0) {
				gesture_volume_layout.setVisibility(View.VISIBLE);
				gesture_bright_layout.setVisibility(View.INVISIBLE);
				gesture_progress_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
			} else if (mOldX < playerWidth * 2.0 / 5.0) {
				gesture_bright_layout.setVisibility(View.VISIBLE);
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_progress_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
			}
		}

		if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			// 控制进度条快进快退
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// distanceX is the previous x minus the current x, so a positive value means the
				// finger moved left and seeks back. Each step moves 3 units, a move back never
				// goes below 3, and a move forward near the end stops at videoTotalTime - 10.
				if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_backward);
					if (playingTime > 3) {
						playingTime -= 3;
					} else {
						playingTime = 3;
					}
				} else if (distanceX <= -DensityUtil.dip2px(this,
						STEP_PROGRESS)) {
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_forward);
					// Example: with total 100, playingTime 50 becomes 53. playingTime 90 fails 90
					// < 84 and is set to 90.
					if (playingTime < videoTotalTime - 16) {
						playingTime += 3;
					} else {
						playingTime = videoTotalTime - 10;
					}
				}
				tvProPlay.seekTo(playingTime);
			}
			geture_tv_progress_time.setText(DateTools.getTimeStr(playingTime)
					+ "/" + DateTools.getTimeStr(videoTotalTime));
		} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
			// 控制声音
			currentVolume = audiomanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				// A positive distanceY means the finger moved up, so volume goes up one unit per
				// qualifying event, capped at maxVolume and floored at 0.
				if (distanceY >= DensityUtil.dip2px(this, STEP_VOLUME)) {
					if (currentVolume < maxVolume)
						currentVolume++;
					gesture_iv_player_volume
							.setImageResource(R.drawable.souhu_player_volume);
				} else if (distanceY <= -DensityUtil.dip2px(this, STEP_VOLUME)) {
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {
							gesture_iv_player_volume
									.setImageResource(R.drawable.souhu_player_silence);
						}
					}
				}
				// Integer percentage. For example, volume 7 of max 15 gives 700 / 15 = 46 %.
				int percentage = (currentVolume * 100) / maxVolume;
				geture_tv_volume_percentage.setText(percentage + "%");
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
		} else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
			// 控制亮度
			gesture_iv_player_bright
					.setImageResource(R.drawable.souhu_player_bright);
			// The first read takes the window's brightness. A value of 0 or below, which includes
			// the window default, becomes 0.5 and is then kept as the fixed base.
			if (mBrightness < 0) {
				mBrightness = getWindow().getAttributes().screenBrightness;
				if (mBrightness <= 0.00f) {
					mBrightness = 0.50f;
				}
				if (mBrightness < 0.01f) {
					mBrightness = 0.01f;
				}
			}
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			// The new brightness is the base plus the fraction of the player height moved since
			// the gesture began. For example, base 0.5, playerHeight 600 and 300 px up give 1.0,
			// clamped to the range 0.01 to 1.0.
			lpa.screenBrightness = mBrightness + (mOldY - r) / playerHeight;
			if (lpa.screenBrightness > 1.0f) {
				lpa.screenBrightness = 1.0f;
			} else if (lpa.screenBrightness < 0.01f) {
				lpa.screenBrightness = 0.01f;
			}
			getWindow().setAttributes(lpa);
			geture_tv_bright_percentage
					.setText((int) (lpa.screenBrightness * 100) + "%");
		}
		firstScroll = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Arms mode selection for the coming scroll and reads the player size again, since it
		// changes between inline and full-screen layouts.
		firstScroll = true;
		playerWidth = video_lay.getWidth();
		playerHeight = video_lay.getHeight();
		return false;
	}

	/**
	 * Current frame of the lottery button. The drag listener updates it on every move and uses it
	 * on release to choose the side to snap to.
	 */
	private int left, top, right, bottom;

	@Override
	public void onPlayingBufferCache(int percent) {

	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case BVideoView.MEDIA_INFO_BUFFERING_START:
			tvProPlay.showCacheInfo(true);
			break;
		case BVideoView.MEDIA_INFO_BUFFERING_END:
			tvProPlay.showCacheInfo(false);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onError(int what, int extra) {
		// Any player error is handled like completion: the position resets and the player view is
		// detached.
		mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
		return true;
	}

	@Override
	public void onPrepared() {
		// Starts the 500 ms refresh loop through mHandler, so the label and seek-bar updates run
		// on the main thread.
		mHandler.obtainMessage(REFRESH_VIDEO_PLAYING_TIME).sendToTarget();
	}

	/**
	 * Reverses go2FullScreen: status-bar tint back to the normal colour, full-screen flag cleared,
	 * and orientation fixed to portrait.
	 */
	private void verticalScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(params);
		getWindow().clearFlags(512);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCompletion() {
		// A completion caused by switching videos is turned into PLAYING_CHANGE and goes no
		// further, so the new video is not detached.
		if (isPlaying) {
			isPlaying = false;
			mHandler.obtainMessage(PLAYING_CHANGE).sendToTarget();
			return;
		}
		// Natural end is accepted within 4 units of the duration, because playingTime is only
		// refreshed every 500 ms. With total 100, playingTime 97 passes (97 >= 96) and 50 does
		// not.
		if (playingTime >= (videoTotalTime - 4) && videoTotalTime > 0) {
			playingTime = 0;
			mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
		}
	}
	/**
	 * Position of the list item that owns the player. It is -1 when none does, and is set by the
	 * three-argument addViewVideo and reset on completion.
	 */
	public int videoIndex = -1;
	int playingTime;
	int videoTotalTime;
	
	/***
	 * Fragment初始化
	 * **/
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		// Both pages get the same article and the array {column_id, columnType_id, clicks}. The
		// comment page also gets this activity, so its comment actions can call commentOther and
		// the refresh setters.
		int[] ID = {column_id,columnType_id,clicks};
		DetailFragment detailFragment = new DetailFragment();
		detailFragment.setArguments(mNewsTextBean, ID,lotteryPosition,lotteryBindKey,lotteryadID);
		fragments.add(detailFragment);
		
		CommentFragment commentFragment = new CommentFragment();
		commentFragment.setArguments(mNewsTextBean, ID, this,newsIndex);
		fragments.add(commentFragment);

		mAdapetr = new NewsFragmentPageAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);

		// 信息流文件读取正常就关闭转动的页面
		reload.setVisibility(View.GONE);
		// Enables the bottom buttons without waiting for favourites. isSlide stays false until the
		// pager reports that it is resting on page 0.
		isfinshlist = true;
		isSlide = false;
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 停在第一页时允许侧滑返回
			if (arg0 == 0 && arg2 == 0) {
				isSlide = true;
			}
		}

		@Override
		public void onPageSelected(int arg0) {

			// Keeps flag and the label in step with the page. Page 1 shows the page-toggle text
			// and page 0 shows the stored comment count.
			if (arg0 == 1) {
				comment_bottom_bar_text.setText("原文");
				flag = false;
			} else if (arg0 == 0) {
				comment_bottom_bar_text.setText(commentNums + "评论");
				flag = true;
			}
		}
	};

	/**
	 * 退出当前页，点击回退
	 * */
	@Override
	public void onBackPressed() {
		// In full screen, back returns the player inline instead of leaving the page.
		if (fullScreenOrNormalScreen) {
			addViewVideo(videoSourceUrl, minViewVideo);
		} else {
			MyApplication.getInstance().mypageinfoexit();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current ids and click count on every pause, even when the activity is not
		// finishing.
		SharedPreTools.writeContentIDShare("contentInfo", "info_id", info_id, "column_id", column_id, "columnType_id", columnType_id, "clicks", clicks);
	}
}
