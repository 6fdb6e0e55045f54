/*
 * Shows one article as a two-page ViewPager, with the article page first and its comment page
 * second. It also hosts the comment input dialog, sharing, the favorites list and a draggable
 * lottery badge. onCreate reads ids from the intent bundle, starts the location client and runs
 * LoadDatasTask: a parsed cache file yields INIT_FRAGMENT, otherwise offline yields
 * LOAD_DATA_FAILE and online yields NETWORK_DATA, which chains a second task that fetches the
 * article through initData and rewrites the cache. Network and task results reach the views only
 * through mHandler messages, which build the fragments, show the reload or error panel, or update
 * the comment count. Callers register NewsFreshText, NewsFreshAD and NewsRefreshComment through
 * the setters so later results (a changed article, ads, a posted comment) can be pushed into the
 * pages already shown. Several fields are static and visible to other classes, so onResume
 * restores the ids and article from per-instance copies.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.evvarix.jldd.fragments.CommonFragment;
import com.evvarix.jldd.request.NewsADRequest;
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
import com.evvarix.jldd.view.PopupWindowCommonNewsShare;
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

/**
 * 新闻文字详情\社区公共页面
 */
public class CommonActivity extends BaseActivity {
	public CommonActivity deactivity = this;
    /**
     * Parsed from the stored userid with a "0" prefix, so an empty value gives 0, which the
     * publish listener treats as logged out. It is re-read in onCreate, in onResume and before
     * each publish.
     */
    public static int accountid;
    public String nickName;
	/**
	 * Static, so another instance of this activity can replace it; onResume puts back this
	 * instance's copy. The reload and failure paths test this field for null or empty data to
	 * decide whether the reload panel is needed.
	 */
	public static NewsTextBean mNewsTextBean;
	private List<Object> detailcontents;
	/**
	 * Recreated empty on each onResume and then filled by getFavorite. favoriteRequest appends to
	 * it, so onResume must have created it before that callback runs.
	 */
	public static List<MyCollectPageModel> mCollectList1;
	/**
	 * Stays -1 when no text size was ever saved under settingtextsizenum.
	 */
	public static int settingtextsize;
	private Context context;
	private LocationClient mLocationClient;
	/**
	 * Registered with the location client in onCreate. Each fix only overwrites locationInfo.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	
	/**
	 * The three setters fill the callback slots that the startFresh methods call without a null
	 * check. Each slot must therefore be set before its start method is reached.
	 */
	public void setNewsFreshText(NewsFreshText newsFreshText){
		this.mFreshText = newsFreshText;
	}
	
	public void setNewsFreshAD(NewsFreshAD freshAD){
		this.mNewsFreshAD = freshAD;
	}
	
	public void setNewsRefreshComment(NewsRefreshComment refreshComment){
		this.mNewsRefreshComment = refreshComment;
	}
	/**
	 * Reached from getNewsContentAD for each ad it accepts, so the article page can show it.
	 */
	public void startFreshAD(ADDataBeans model){
	    
		this.mNewsFreshAD.freshAD(model);
	}
	/**
	 * getNewsContentAD passes the ad's position as lotteryType, together with its bind key and ad
	 * id.
	 */
	public void startFreshLottery(int bindKey,int lotteryType,int adId){
		
		this.mNewsFreshAD.freshLottery(bindKey,lotteryType,adId);
	}
	/**
	 * Reached from initData when the server's lastModified stamp differs from the cached one. The
	 * page already on screen is updated in place instead of being rebuilt.
	 */
	public void startFreshText(NewsTextBean text){
		
		this.mFreshText.freshText(text);
	}
	/**
	 * Reached after a comment posts with an empty remark, so the comment page reloads its list.
	 */
	public void startFreshComment(){
		
		
		this.mNewsRefreshComment.freshComment();
	}
	
	/**
	 * 页面推送跳转标识
	 */
	private SharedPreferences pushSharedPreferences;
	/**
	 * Read once in onCreate to pick the night or light theme, which has to happen before
	 * setContentView.
	 */
	private SharedPreferences nightSharedPreferences;
	public static boolean isLogin = false;
	public boolean isNight;
	/**
	 * True while page 0, the article, is current. It decides whether the bottom bar shows the
	 * comment count or the back-to-article label.
	 */
	private boolean flag = true;
	Message msg = new Message();
	
	/**
	 * 广告用参数
	 */
	private NewsFreshText mFreshText;
	public NewsFreshAD mNewsFreshAD;
	private NewsRefreshComment mNewsRefreshComment;
	
	/**
	 * 接收传来的点击数
	 */
	private int clicks = 0;
	
	/**
	 * 接收传来评论的CommentListId
	 */
	public int ForCommentID = -1;
	
	/**
	 * 接收传来评论的用户名
	 */
	public String RefUserName = null;
	
	/**
	 * 接收传来评论的内容
	 */
	public String RefContext = null;
	private static AlertDialog favortedialog;

	/**
	 * 栏目id
	 */
	public int column_id;
	
	/**
	 * 推送客户端id
	 */
	public String clientid;
	/**
	 * Editor on the login preferences. The -31 and -55 dialogs clear and commit it, so the next
	 * userid read yields 0.
	 */
	private SharedPreferences.Editor editor;

	private ImageView back;
	private ImageView more;
	/**
	 * 
	 * 是否数据加载完毕
	 */
	private boolean isfinshlist = false;

	private RelativeLayout location_layout, reload,news_error;
	private ProgressBar loading;
	private TextView diandianLoadTv;
	private ImageView diandian_image;
	private View rootView;
	private TextView topTheme;
	private TextView comment_bottom_bar_text;
	private TextView comment_bottom_bar_button;
	private View publish_image;
	private TextView comment_location_info; //地点信息
	private TextView comment_location; //是否获取地点
	private EditText input_content;
	private RelativeLayout add_enshrine,exit_enshrine;
	private LinearLayout comment_change_detail;
	private View bgView;
	private ImageView favorte_image;
	private TextView favorted_add_tv;
	private AlertDialog commentDialog;
	private ImageView lottery;// 抽奖控件
	/**
	 * 软键盘是否已弹出
	 */
	private boolean isFocus = false;
	/**
	 * Draft comment text kept between dialog openings. showDialog puts it back into the input,
	 * afterTextChanged updates it, and setrequestPublishComment empties it once a request is
	 * built.
	 */
	private String inputString = "";
	/**
	 * Stays empty unless a cached article was parsed. initData compares the fresh response's stamp
	 * against it to choose between a rebuild, an in-place refresh or no change.
	 */
	private String LastModified = "";
	/**
	 * 文章id
	 */
	public static int info_id;
	
	
	/**
	 * Passed to MyHttpUtils.setCookieStore before cookie requests, so those requests carry the
	 * stored session.
	 */
	private CommonActivity activity = this;
	private ViewPager mViewPager;
	/**
	 * Non-null once initFragment has run. dispatchTouchEvent uses this to disarm swipe-to-exit on
	 * each press after the pages exist.
	 */
	private NewsFragmentPageAdapter mAdapetr = null;
	private ArrayList<Fragment> fragments;
	public static int columnType_id;// 文章类型
	/**
	 * Codes shared by the task and the handler. LOAD_DATA and NETWORK_DATA are task inputs;
	 * INIT_FRAGMENT, LOAD_DATA_FAILE, ERROR and UPDATE_COMMENT_COUNT travel as mHandler message
	 * codes.
	 */
	private static final int ERROR = 0x00010002;
	private static final int LOAD_DATA_FAILE = 0x00010003;
	private static final int LOAD_DATA = 0x00010006;
	private static final int INIT_FRAGMENT = 0x00010001;
	private static final int NETWORK_DATA = 0x00010007;
	// 刷新评论数
	private static final int UPDATE_COMMENT_COUNT = 0x00010008;
	/**
	 * Written by favoriteRequest from the stored favorite's FId when an add succeeds with an empty
	 * remark.
	 */
	private static int FId;
	/**
	 * The three lottery values are -1 when the bundle omits them. They are passed to
	 * CommonFragment, and getNewsContentAD overwrites the position and bind key from any lottery
	 * entry it receives.
	 */
	private int lotteryPosition = -1;
	private int lotteryBindKey = -1;
	private int lotteryadID = -1;
	/**
	 * Sent as the index parameter of the ad request and handed to CommentFragment.
	 */
	private int newsIndex = 0;// 新闻在频道栏里的位置
	Toast toast;
	private boolean isManagerment = true;
	/**
	 * Created while the activity is constructed on the main thread. HTTP callbacks and task
	 * results therefore post here to change views on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reached from the task when offline with no usable cache, or from initData's failure
			// callback when no article has loaded.
			case LOAD_DATA_FAILE:// 没加载出数据
				setEnableOnClick();
				break;
			case INIT_FRAGMENT:
				// 页面设置
				setChangelView();
				break;
			// Sent by initData when the server reports the article as not published. It hides the
			// reload panel and shows the error panel, whose click finishes the activity.
			case ERROR:
				
				reload.setVisibility(View.GONE);
				news_error.setVisibility(View.VISIBLE);
				topTheme.setText("错误");
				
				break;
			// arg1 carries the count. It is stored in commentNums so page switches can show it
			// again later.
			case UPDATE_COMMENT_COUNT:
				
				commentNums = msg.arg1;
				setCommmentNums(msg.arg1);
				
				break;
			}
		};
	};

	/**
	 * While page 1 is current the bar keeps the back-to-article label. The new count appears when
	 * the user returns to page 0, because both page switch paths read commentNums.
	 */
	private void setCommmentNums(int commentNum) {
		if (flag) {
			comment_bottom_bar_text.setText(commentNum + "评论");
		} else {
			comment_bottom_bar_text.setText("原文");
		}

	}
	//加载失败提示，可点击重新加载
	private void setEnableOnClick() {
		//没加载到新闻时显示重新加载
		if(mNewsTextBean != null && mNewsTextBean.getData() != null){
			// An article already loaded, for example from cache, means a late failure changes
			// nothing visible.
			reload.setVisibility(View.GONE);
		}else{
			// The reload panel starts non-clickable in initView. It becomes clickable here, and
			// only once a load has failed with nothing to show.
			reload.setClickable(true);
			reload.setVisibility(View.VISIBLE);
			diandianLoadTv.setVisibility(View.VISIBLE);
			diandian_image.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 加载错误的返回按钮
	 */
	private View.OnClickListener newsError = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	public  ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		// Only two pages exist. Page 1 switches the bar to the back-to-article label, and page 0
		// switches it back to the stored count.
		public void onPageSelected(int arg0) {
			if (arg0 == 1) {
				comment_bottom_bar_text.setText("原文");
				flag = false;
			} else if (arg0 == 0) {
				comment_bottom_bar_text.setText(commentNums + "评论");
				flag = true;
			}

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Position 0 with a zero pixel offset means the article page sits fully in place. Only
			// then is swipe-to-exit re-armed after dispatchTouchEvent disarmed it on the press.
			if (arg0 == 0 && arg2 == 0){
				isSlide = true;
			}
		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Shared by the comment button and the share icon. Clicks are ignored until isfinshlist is
	 * true, which initFragment or a successful favorites load sets.
	 */
	private View.OnClickListener Bar_button = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isfinshlist)
			switch (v.getId()) {
			case R.id.comment_bottom_bar_button:// 评论
				showDialog();

				break;
			case R.id.web_more:// 分享

				try {
					// Sharing needs both a share link and a title. The summary falls back to the
					// title with a text prefix when the article has none. The catch also covers a
					// bean whose data or model is missing.
					if (!StringUtil.isNullOrEmpty(mNewsTextBean.getData()
							.getModel().getShareLink())
							&& !StringUtil.isNullOrEmpty(mNewsTextBean
									.getData().getModel().getListItemTitle())) {
						String summary;
						if (!StringUtil.isNullOrEmpty(mNewsTextBean.getData()
								.getModel().getSummary())) {
							summary = mNewsTextBean.getData().getModel()
									.getSummary();
						} else {
							summary = "正文:"
									+ mNewsTextBean.getData().getModel()
											.getListItemTitle();
						}
						// The share popup receives the full image URL, title, summary, the
						// background view, the link and the root view to anchor on.
						new PopupWindowCommonNewsShare(
								CommonActivity.this,
								URLConstant.IMAGE_BASE_URL
										+ mNewsTextBean.getData().getModel()
												.getShareImg(), mNewsTextBean
										.getData().getModel()
										.getListItemTitle(), summary, bgView,
								mNewsTextBean.getData().getModel()
										.getShareLink(), rootView)
								.creatPopupWindow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener Bar_text = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			/**
			 * 为true说明当前页为新闻详情页
			 */
			if (flag) {
				mViewPager.setCurrentItem(1);
				comment_bottom_bar_text.setText("原文");
			} else {
				mViewPager.setCurrentItem(0);
				comment_bottom_bar_text.setText(commentNums + "评论");
			}

		}

	};

	// 设置返回事件
	private View.OnClickListener onBack = new View.OnClickListener() {
		public void onClick(View v) {

			// Closes through the application's page list, the same list this activity joined in
			// onCreate.
			MyApplication.getInstance().mypageinfoexit();
		}
	};

	/**
	 * 重新加载
	 */
	private View.OnClickListener onReload = new View.OnClickListener() {
		public void onClick(View v) {
			// Only acts when no article is held. Offline it shows the retry text; online it shows
			// the spinner and calls initData directly, skipping the cache read.
			if (!NetworkTool.checkNetState(CommonActivity.this)) {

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

	/**
	 * Last count delivered by UPDATE_COMMENT_COUNT. It is 0 until a non-zero count arrives.
	 */
	private int commentNums;

	/*
	 * 评论输入框的监听事件
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// temp keeps the sequence passed in here; afterTextChanged uses its length to mark the
			// publish icon selected.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit is copied to inputString so the draft survives closing and reopening the
			// dialog.
			inputString = s.toString();
			editStart = input_content.getSelectionStart();
			editEnd = input_content.getSelectionEnd();
			if (temp.length() > 0) {
				publish_image.setSelected(true);
			} else {
				publish_image.setSelected(false);
			}
		}

	};
	/*
	 * 评论发布的监听事件
	 */
	View.OnClickListener mPublish = new View.OnClickListener() {

	
		public void onClick(View v) {
			// Message 5 goes to the handler created in showDialog, which hides the keyboard only
			// if the delayed task had shown it.
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);

			// The dialog closes before the login check. A logged-out user is sent to LoginActivity
			// and keeps the draft in inputString for the next opening.
			commentDialog.dismiss();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"loginuserid", MODE_PRIVATE);
			// For example, a missing userid becomes "0" and parses to 0, while "42" becomes "042"
			// and parses to 42.
			accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
			nickName = sharedPreferences.getString("loginvirtualname", "");
			if (accountid == 0) {
			
				JlddUtil.startActivity(CommonActivity.this, LoginActivity.class,false);

			} else {
				setrequestPublishComment();
			}

		}
	};

	/**
	 * locationInfo is the newest address from the listener, and locationTempInfo is the place
	 * actually sent with a comment.
	 */
	private String locationInfo;
	private String locationTempInfo;
	/**
	 * True means the place is hidden from the comment. The toggle stores it so showDialog reopens
	 * in the same state.
	 */
	private boolean isLocation = false;
	// 切换位置信息
	View.OnClickListener mLocationInfo = new View.OnClickListener() {

		
		public void onClick(View v) {
			// Three cases. With an address known and the place hidden, it shows the place; with
			// the place shown (isLocation false), it hides and clears it; hidden with no address
			// yet, it shows an error toast and changes nothing.
			if (locationInfo != null && isLocation) {
				isLocation = false;
				SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", isLocation);
				location_layout.setVisibility(View.VISIBLE);
				comment_location.setVisibility(View.GONE);
				comment_location_info.setText(locationInfo);
				locationTempInfo = locationInfo;

			} else if (!isLocation) {
				isLocation = true;
				SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", isLocation);
				location_layout.setVisibility(View.GONE);
				comment_location.setVisibility(View.VISIBLE);
				comment_location.setText("点击获取定位");
				comment_location_info.setText("");
				locationTempInfo = comment_location_info.getText().toString()
						.trim();

			} else {
				ToastView.makeImgAndTextToast(
						CommonActivity.this,
						getResources().getDrawable(R.drawable.image_error),
						"获取位置信息失败", 1000).show();
			}

		}
	};
  
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A startId of 5 sets the inherited isNeedNotselfAnim flag; other values leave it
		// untouched.
		int startId = getIntent().getIntExtra("startId", -1);
		if (startId == 5) {
			isNeedNotselfAnim = true;
		}
		Bundle data = getIntent().getBundleExtra("data");
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		// The theme is applied before setContentView so the layout inflates with it.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
        if(isNight){
            this.setTheme(R.style.NightMode);
        }else{
            this.setTheme(R.style.LightMode);
        }
		// Joins the application's page list, which the back button and swipe-to-exit close
		// through.
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.acti_news_detail);
		pushSharedPreferences = getSharedPreferences("pushreceiver",MODE_PRIVATE);
		clientid = pushSharedPreferences.getString("loginpushreceiver", "");
		// 清除推送图标
		if (!clientid.equals("")) {
			// Only sent when a push client id is stored; the request's result is ignored.
			Pushclear(clientid);
		}

		context = this; 
		
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		
		mLocationClient.registerLocationListener(myListener);    //注册监听函数
		setLocationOption();
		// Starting the client begins periodic fixes, which keep updating locationInfo until
		// onDestroy stops it.
		mLocationClient.start();
		
		// Without a data bundle the three ids default to 1, clicks to 0 and the lottery values to
		// -1. With a bundle, any missing id reads as 0.
		info_id = null != data ? data.getInt("infoId", 0) : 1;
		column_id = null != data ? data.getInt("column_id", 0) : 1;
		columnType_id = null != data ? data.getInt("columnType_id", 0) : 1;
		clicks = null != data ? data.getInt("clicks", 0) : 0;
		lotteryPosition = null != data ? data.getInt("lotteryPosition", -1) : -1;
		lotteryBindKey = null != data ? data.getInt("lotteryBindKey", -1) : -1;
		lotteryadID = null != data ? data.getInt("lotteryadID", -1) : -1;
		newsIndex = null != data ? data.getInt("index", 0) : 0;
		// Per-instance copies of the static ids that onResume writes back, because another
		// instance may have changed the statics.
		ownInfoId = info_id;
		ownColumnTypeId = columnType_id;
		
		
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			//透明状态栏
		    setTranslucentStatus(true);
		}
		
		// The task reads the cache off the main thread; its result code decides the next step in
		// onPostExecute.
		loadTask = new LoadDatasTask();
		loadTask.execute(LOAD_DATA);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this); 
		// enable status bar tint 
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setStatusBarTintResource(R.color.statusbar_bg); 

		// 登录信息读取
		SharedPreferences sharedPreferences = getSharedPreferences("loginuserid",MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Same "0"-prefix parse as in the publish listener, so a missing userid gives 0.
		accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		nickName = sharedPreferences.getString("loginvirtualname", "");

		SharedPreferences sharedPreferences2 = getSharedPreferences("settingtextsize",
				MODE_PRIVATE);
		settingtextsize = sharedPreferences2.getInt(
				"settingtextsizenum", -1);
		
		// Requested right away, independent of the article load, so the bar can show a count while
		// the pages are still loading.
		getCommentCountByInfo(info_id, columnType_id);
		

	}

    /**
     * Sets or clears only the translucent status bit and leaves the other window flags as they
     * were.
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
		mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
		reload = (RelativeLayout) findViewById(R.id.reload);
		loading = (ProgressBar) findViewById(R.id.loading);
		diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
		diandian_image = (ImageView) findViewById(R.id.diandian_image);
		rootView = findViewById(R.id.frm_root);
		bgView = findViewById(R.id.ll_bg);
		news_error = (RelativeLayout) findViewById(R.id.news_error);
		topTheme = (TextView) findViewById(R.id.theme);
		comment_change_detail = (LinearLayout) findViewById(R.id.comment_change_detail);
		comment_bottom_bar_button = (TextView) findViewById(R.id.comment_bottom_bar_button);
		comment_bottom_bar_text = (TextView) findViewById(R.id.comment_bottom_bar_text);
		lottery = (ImageView) findViewById(R.id.lottery);
		lottery.layout(0, top, right - left, bottom);// 设置初始位置
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) lottery
				.getLayoutParams();
		// The badge starts 70dp in from the right edge and 30dp above mid-height. For example,
		// with a 1080-pixel-wide screen and dip2px(70) returning 210, leftMargin is 870.
		params.leftMargin = ConstantsSys.screenWidth
				- DensityUtil.dip2px(70);
		params.topMargin = ConstantsSys.screenHeight / 2
				- DensityUtil.dip2px(30);
		lottery.setLayoutParams(params);
		lottery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the lottery page only for a press shorter than 180 ms that did not start
				// in the close corner. keyUp is stamped by the touch listener, which runs before
				// this click handler.
				if ((keyUp - keyDown < 180) && isEntering) {
					Intent intent = new Intent();
					// lotteryId is set by showLotteryDrawPreCheck once a pre-check succeeds.
					intent.putExtra("activityId", lotteryId);
					intent.setClass(CommonActivity.this,
							LotteryDrawActivity.class);
					startActivity(intent);// 启动抽奖页
					lottery.setVisibility(View.GONE);
				}
			}
		});
		lottery.setOnTouchListener(new View.OnTouchListener() {
			// lastX and lastY hold the previous raw finger position, so each move applies only the
			// change since the last event.
			int lastX, lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取手指第一次按下的横坐标
					lastY = (int) event.getRawY();// 获取手指第一次按下的纵坐标
					top = v.getTop();
					keyDown = System.currentTimeMillis();
					// A press in the top-right corner, right of 80% of the width and above 30% of
					// the height, hides the badge and marks the press as not opening the lottery.
					if (event.getX() > v.getWidth() * 0.8
							&& event.getY() < v.getHeight() * 0.3) {
						isEntering = false;
						lottery.setVisibility(View.GONE);
					} else {
						isEntering = true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves the badge by the finger's change and clamps it to the screen. Its top
					// may go no lower than 82dp above the screen's bottom, and its size is kept by
					// recomputing the opposite edge.
					int dx = (int) event.getRawX() - lastX;// 活动的距离
					int dy = (int) event.getRawY() - lastY;// 活动的距离
					left = v.getLeft() + dx;
					top = v.getTop() + dy;
					right = v.getRight() + dx;
					bottom = v.getBottom() + dy;
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					if (right > ConstantsSys.screenWidth) {
						right = ConstantsSys.screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					if (top > (ConstantsSys.screenHeight
							- DensityUtil.dip2px(82))) {
						top = ConstantsSys.screenHeight
								- DensityUtil.dip2px(82);
						bottom = top + v.getHeight();
					}
					v.layout(left, top, right, bottom);
					 
					// The reference point is reset after each move so the next delta is
					// incremental.
					lastX = (int) event.getRawX();// 将第一次的位置更改
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// Snaps to the nearer side by the badge's centre. On a 1080-wide screen, left
					// 600 and right 800 give a centre of 700, which is past 540, so it snaps to
					// the right edge.
					if ((left + right) / 2 > ConstantsSys.screenWidth / 2) {
						//第一种方法移动方式
						v.layout(ConstantsSys.screenWidth - v.getWidth(), top,
								ConstantsSys.screenWidth, bottom);
						// Setting the margins as well keeps the badge where it was dropped after
						// the parent's next layout pass, which places children from their params.
						RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v
								.getLayoutParams();
						//第二种方法移动方式
						params.leftMargin = ConstantsSys.screenWidth
								- v.getWidth();
						params.topMargin = top;
						v.setLayoutParams(params);
					} else {
						//第一种方法移动方式
						v.layout(0, top, v.getWidth(), bottom);
						RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v
								.getLayoutParams();
						//第二种方法移动方式
						params.leftMargin = 0;
						params.topMargin = top;
						v.setLayoutParams(params);
					}
					keyUp = System.currentTimeMillis();
					break;
				}
				// Returning false lets the view go on handling the event, so the click listener
				// still fires on a tap.
				return false;
			}
		});
		comment_bottom_bar_button.setOnClickListener(Bar_button);
		comment_change_detail.setOnClickListener(Bar_text);
		// Initial label until UPDATE_COMMENT_COUNT delivers a non-zero count.
		comment_bottom_bar_text.setText("0评论");

		back.setOnClickListener(onBack);
		more.setOnClickListener(Bar_button);
		reload.setOnClickListener(onReload);
		// Stays non-clickable until setEnableOnClick runs after a failed load.
		reload.setClickable(false);
		news_error.setOnClickListener(newsError);
	}
	/**
	 * Badge bounds shared between the touch listener's move and up cases.
	 */
	private int left, top, right, bottom;
	private long keyDown;
	private long keyUp;
	private boolean isEntering;

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 加载数据
	 * 
	 */
	private Integer initLoadData() {
		
		isManagerment = false;
		mNewsTextBean = new NewsTextBean();
		ownNewsTextBean = mNewsTextBean;
		Integer res;
		
			try {
				// 读缓存里的文件
				String content = FileUtil.readFile(this, (column_id + "n"
						+ columnType_id +"w"+ info_id + "s.text"));
				if (null != content) {
					// 解析缓存里的前一次返回的json
					NewsTextBean tempNewsTextBean = NewsADRequest
							.JsonResolvingNewsText(content);
					
					// Records the cached version stamp that initData later compares against the
					// server's.
					LastModified = tempNewsTextBean.getData().getModel().getLastModified();
					if (tempNewsTextBean != null
							&& tempNewsTextBean.getData() != null) {
						
						mNewsTextBean = tempNewsTextBean;
						ownNewsTextBean = tempNewsTextBean;
						
						res = INIT_FRAGMENT;
						return res;
					} else {
						
						// 缓存文件里的json数据解析出来不能用
						if (!NetworkTool.checkNetState(this)) {

							res = LOAD_DATA_FAILE;
							return res;
						} else {

							res = NETWORK_DATA;
							return res;
						}
					}
				} else {// 缓存里没有数据
					if (!NetworkTool.checkNetState(this)) {
						res = LOAD_DATA_FAILE;
						return res;
					} else {

						res = NETWORK_DATA;
						return res;
					}
				}

			} catch (Exception e) {// 读取或解析缓存失败
				
				if (!NetworkTool.checkNetState(this)) {
					res = LOAD_DATA_FAILE;
					return res;
				} else {
					res = NETWORK_DATA;
					return res;
				}
			}

	}

	/**
	 * 初始化好UI添加fragemt
	 */
	private void setChangelView() {

		reload.setVisibility(View.GONE);
		// 初始化fragment页面
		initFragment();

	}

	@Override
	protected void onResume() {
		// Writes this instance's ids and article back into the statics, because another instance
		// may have replaced them.
		super.onResume();
		info_id = ownInfoId;
		columnType_id = ownColumnTypeId;
		if (ownNewsTextBean != null) {
			mNewsTextBean = ownNewsTextBean;
		}
		// A fresh favorites list is created before getFavorite refills it from the server.
		mCollectList1 = new ArrayList<MyCollectPageModel>();
		getFavorite();
		SharedPreferences sharedPreferences = getSharedPreferences("loginuserid",
				MODE_PRIVATE);
		accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		nickName = sharedPreferences.getString("loginvirtualname", "");
	}

	/**
	 * Builds a new adapter each time it runs. Both fragments receive the same id array {column_id,
	 * columnType_id, clicks} and the same article bean, with the article page at index 0 and
	 * comments at index 1.
	 */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		if (mAdapetr != null) {
			mAdapetr = null;
		}
		int[] ID = { column_id, columnType_id,clicks };

		CommonFragment mFragment = new CommonFragment();
		mFragment.setArguments(ID, mNewsTextBean,lotteryPosition,lotteryBindKey,lotteryadID);
		fragments.add(mFragment);

		CommentFragment mCommentCommonFragment = new CommentFragment();
		mCommentCommonFragment.setArguments(mNewsTextBean,ID, this,newsIndex);
		fragments.add(mCommentCommonFragment);

		mAdapetr = new NewsFragmentPageAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapetr);
		mAdapetr.notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0);
		
		reload.setVisibility(View.GONE);
		// Enables the bar buttons, and starts swipe-to-exit disarmed until onPageScrolled re-arms
		// it on page 0.
		isfinshlist = true;
		isSlide = false;
	}

	/**
	 * 评论的输入框
	 */
	public void showDialog() {
		
		commentDialog = new AlertDialog.Builder(CommonActivity.this).create();

		commentDialog.show();
		// Clearing this flag lets the soft keyboard open for the EditText placed into the dialog's
		// own window.
		commentDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = commentDialog.getWindow();
		window.setContentView(R.layout.acti_comment_input);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		location_layout = (RelativeLayout) window
				.findViewById(R.id.location_layout);
		input_content = (EditText) window.findViewById(R.id.input_content);
		publish_image = window.findViewById(R.id.publish_image);

		comment_location_info = (TextView) window
				.findViewById(R.id.comment_location_info);
		comment_location = (TextView) window.findViewById(R.id.comment_location);
		// 已有位置信息且未关闭位置显示
		if (locationInfo != null && !SharedPreTools.readIsLocationInfo("contentLocation", "isLocationInfo")) {

			isLocation = false;
			comment_location_info.setText(locationInfo);
			locationTempInfo = locationInfo;
		} else {
			isLocation = true;
			location_layout.setVisibility(View.GONE);
			comment_location.setVisibility(View.VISIBLE);
			comment_location.setText("点击获取定位");
			comment_location_info.setText("");
			locationTempInfo = comment_location_info.getText().toString()
					.trim();
		}

		// 获取上次评论信息
		input_content.setText(inputString);
		isFocus = false;
		input_content.setFocusable(true);
		input_content.setFocusableInTouchMode(true);
		input_content.requestFocus();
		// The keyboard is requested on the main thread 500 ms later, after the dialog window is
		// ready. isFocus records that it was shown so the hide paths below act only then.
		input_content.postDelayed(new Runnable() {
			public void run() {
				isFocus = true;
				InputMethodManager inputManager = (InputMethodManager) input_content
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_content, 0);
			}
		}, 500);

		// Replaced on every call, so message 5 from mPublish reaches the handler bound to the
		// current dialog's input.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 5:
					if (isFocus) {
						/**隐藏软键盘*/
						isFocus = false;
						InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(input_content.getWindowToken(), 0);
					}
				
					
					break;
				}
			};
		};

		// Listeners are attached to this dialog's new views; the previous dialog's views are no
		// longer referenced.
		input_content.addTextChangedListener(mTextWatcher);
		publish_image.setOnClickListener(mPublish);
		location_layout.setOnClickListener(mLocationInfo);
		comment_location.setOnClickListener(mLocationInfo);
		commentDialog.setCanceledOnTouchOutside(true);
		// Cancelling by back or by an outside touch hides the keyboard the same way a publish
		// does.
		commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (isFocus) {
					/**隐藏软键盘*/
					isFocus = false;
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(input_content.getWindowToken(), 0);
				}
			}
		});
	}

	private Handler handler;
	
	/**
	 * Sends only when the article model is loaded, because the content scheme id comes from it.
	 * The draft and reply target are reset before sending, so they are gone even if the request
	 * then fails.
	 */
	private void setrequestPublishComment() {
		PublishCommentResult publishCommentResult = new PublishCommentResult();

		String publishUrl;
		if (mNewsTextBean != null && mNewsTextBean.getData() != null
				&& mNewsTextBean.getData().getModel() != null) {
			publishUrl = URLConstant.COMMENT_PUBLISHCOMMENT;
			RequestPublishComment requestPublishComment = new RequestPublishComment();
			requestPublishComment.setColumnTypeId(columnType_id);
			requestPublishComment.setContentID(info_id);
			requestPublishComment.setContentSchemeID(mNewsTextBean.getData()
					.getModel().getContentSchemeID());
			requestPublishComment.setForCommentID(ForCommentID);
			requestPublishComment.setRefUserName(RefUserName);
			requestPublishComment.setRefContext(RefContext);
			requestPublishComment.setVirtualName(nickName);
			requestPublishComment.setContext(input_content.getText().toString()
					.trim());
			requestPublishComment.setSendPoint(null);
			// The place is whatever the location toggle last left in locationTempInfo, empty when
			// hidden.
			requestPublishComment.setSendPlace(locationTempInfo);
			requestPublishComment.setSendPlaceVisble(true);
			inputString = "";
			ForCommentID = -1;
			RefUserName = null;
			RefContext = null;

			commentRequest(publishUrl, requestPublishComment,
					publishCommentResult);
		}

	}

	/**
	 * 清除通知栏图标
	 * 
	 * @param tokencodestr
	 *            token码
	 */
	private void Pushclear(String tokencodestr) {

		// Appends the push client id to the badge-reset URL. The request is fire-and-forget, since
		// both callbacks are empty.
		String pushclearUrl = URLConstant.RESETBADGEPUSH_URL + tokencodestr;
		MyHttpUtils.sendGet(pushclearUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}
		});

	}

	/**
	 * 根据评论者设置评论属性
	 * 
	 * @param commentID
	 * @param userName
	 * @param content
	 */
	public void commentOther(int commentID, String userName, String content) {
		// Sets the reply target used by the next publish, then opens the dialog.
		// setrequestPublishComment clears it again.
		ForCommentID = commentID;
		RefUserName = userName;
		RefContext = content;

		showDialog();

	}

	/**
	 * Swipe-to-exit arm flag. initFragment and each press after the pages exist clear it, and
	 * onPageScrolled on page 0 sets it.
	 */
	private boolean isSlide = true;// 是否可滑动退出
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stores the current ids and clicks in shared preferences each time the activity leaves
		// the foreground.
		SharedPreTools.writeContentIDShare("contentInfo", "info_id", info_id, "column_id", column_id, "columnType_id", columnType_id, "clicks", clicks);
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a load task still running so its result does not post to a destroyed activity.
		if (loadTask != null && loadTask.getStatus() != Status.FINISHED) {
			loadTask.cancel(true);
		}
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Requests high-accuracy fixes with an address every 5000 ms, each delivered to
	 * MyLocationListener.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
	}

	// 实现BDLocationListener接口
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the address; showDialog and the location toggle read whichever
			// value is latest.
			locationInfo = location.getAddrStr();
		}

	}

	// 收藏方法
	public static void favoriteRequest(String url, Favorite favorite,
			final int AddOrDel) {
		MyHttpUtils.sendPost(url, favorite, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				if (AddOrDel == 1) {
					//添加收藏
					FavoriteResult mFavoriteResult = gson.fromJson(
							responseInfo.result, FavoriteResult.class);
					if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
						MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
						// The generic data object is written back to JSON and read again as
						// MyCollectPageModel to get a typed model.
						myCollectPageModel = gson.fromJson(
								gson.toJson(mFavoriteResult.getData()),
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
	 * @param columnID
	 *            栏目id
	 * @param columnTypeID
	 *            文章类型
	 * @param infoId
	 *            文章id
	 */
	public void initData(int columnID, int columnTypeID, int infoId) {
		StringBuilder url = new StringBuilder(URLConstant.INFO_GETINFOTEXT_URL2);
		url.append("columnId=");
		url.append(columnID);
		url.append("&columnTypeId=");
		url.append(columnTypeID);
		url.append("&infoID=");
		url.append(infoId);

		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
				// A failure only shows the reload panel when no article is held; an article
				// already shown stays.
				if(mNewsTextBean == null || mNewsTextBean.getData()==null){
					mHandler.obtainMessage(LOAD_DATA_FAILE).sendToTarget();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result;
				FileUtil.writeFile(CommonActivity.this, column_id + "n"
						+ columnType_id + "w"+ info_id + "s.text", info);
				// 利用新json解析类
				NewsTextBean tempNewsTextBean = NewsADRequest
						.JsonResolvingNewsText(info);
				
				// Three outcomes. With no cached stamp, the parsed article is stored and the pages
				// are built; a not-published conclusion broadcasts noPublishNews and shows the
				// error panel; otherwise a stamp that differs from the cached one refreshes the
				// shown page in place.
				if(tempNewsTextBean != null&&tempNewsTextBean.getData() != null && LastModified.equals("")){
					
					mNewsTextBean = tempNewsTextBean;
					ownNewsTextBean = tempNewsTextBean;
					mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
				}else if (tempNewsTextBean != null && tempNewsTextBean.getConclusion() == ConstantResultState.NOPUBLISHED){
					Intent intent = new Intent();
					intent.setAction("noPublishNews");
					//发广播通知新闻未发布
					sendBroadcast(intent);
					mHandler.obtainMessage(ERROR).sendToTarget();
					
				}
				else if(tempNewsTextBean != null && tempNewsTextBean.getData() != null && !LastModified.equals(tempNewsTextBean.getData().getModel().getLastModified())){
					
					startFreshText(tempNewsTextBean);
				}
				

			}
		});

	}

	/**
	 * Sets the cookie store first so the post carries the session. Only a finished result with an
	 * empty remark refreshes the comments, shows the success toast, re-requests the count and
	 * returns early; every other path reaches the failure toast at the end.
	 */
	public void commentRequest(String url,
			RequestPublishComment requestPublishComment,
			final PublishCommentResult publishCommentResult) {
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, requestPublishComment,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.i("arg1", arg1);
						ToastView.makeImgAndTextToast(CommonActivity.this, getResources().getDrawable(R.drawable.image_error),
								"评论失败", 1000).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Gson gson = new Gson();
						PublishCommentResult mPublishCommentResult = gson
								.fromJson(responseInfo.result,
										PublishCommentResult.class);
						if (mPublishCommentResult.getConclusion() == ConstantResultState.FINISH) {

							if (mPublishCommentResult.getRemark().equals("")) {
								startFreshComment();
								/**
								 * 发布评论成功后刷新
								 */
	
								ToastView
										.makeImgAndTextToast(
												CommonActivity.this,
												getResources()
														.getDrawable(
																R.drawable.image_ok),
												"评论成功", 1000).show();
								//评论数更新
								getCommentCountByInfo(info_id, columnType_id);
								return;
								
							} else {
								LogUtil.i("responseFavorite",
										mPublishCommentResult.toString());
							}

						} else if (mPublishCommentResult.getConclusion() == -31) {
						   // Conclusions -31 and -55 record the code in MyApplication.erroclose
						   // and show the same dialog. Its positive button goes to login, and its
						   // negative button clears the stored login.
						   MyApplication.erroclose=-31; 
						   
						   final ConfirmDialog oldloginDialog=new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						   //设置你的操作事项
						   
						   oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JlddUtil.oldpagelistLogin(context);
								oldloginDialog.dismiss();
							}
						});
						   oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							    editor.clear();
					            editor.commit();
					            oldloginDialog.dismiss();

							}
						});
						   oldloginDialog.show();
						}else if(mPublishCommentResult.getConclusion() == -55){
						    MyApplication.erroclose=-55;
						    final ConfirmDialog oldloginDialog=new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                            //设置你的操作事项
                            oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                             
                             @Override
                             public void onClick(View v) {
                                 JlddUtil.oldpagelistLogin(context);
                                 oldloginDialog.dismiss();
                             }
                         });
                            oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
                             
                             @Override
                             public void onClick(View v) {
                                 editor.clear();
                                 editor.commit();
                                 oldloginDialog.dismiss();
                              

                             }
                         });
                            oldloginDialog.show();
                        }else {
							LogUtil.i("responseFavorite",
									mPublishCommentResult.getRemark());
						}
						ToastView.makeImgAndTextToast(
								CommonActivity.this,
								getResources()
										.getDrawable(R.drawable.image_error),
								"评论失败", 1000).show();
					}
				});

	}

	/**
	 * Conclusion 1 replaces the contents of mCollectList1 with the server's list, left empty when
	 * the server sends none. Parse errors are logged and leave the list unchanged.
	 */
	private void getFavorite() {
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.INTERPOLATION_URL, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("获取数据", responseInfo.result);
						try {
							Gson gson = new Gson();
							MyCollectPageBean mMyCollectPageBean = gson
									.fromJson(responseInfo.result,
											MyCollectPageBean.class);
							if (mMyCollectPageBean.getConclusion() == 1) {

								mCollectList1.clear();
								LogUtil.d("data2", "清空");

								if (mMyCollectPageBean.getData() != null
										&& mMyCollectPageBean.getData().size() != 0) {
									mCollectList1.addAll(mMyCollectPageBean
											.getData());
								}
								LogUtil.d("data3", mCollectList1.toString());

								// Also enables the bar buttons, independent of initFragment.
								isfinshlist = true;

							} else {
								LogUtil.e("数据解析失败", "返回数据有误");
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败",
									e.getMessage() + e.getCause());
						}
					}
				});
	}

	/**
	 * 加载新闻数据
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			Integer res = -1;
			switch (params[0]) {
			case LOAD_DATA:
				res = initLoadData();
				break;
			case NETWORK_DATA:
				initData(column_id, columnType_id, info_id);
				break;
	
			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread; INIT_FRAGMENT and LOAD_DATA_FAILE are forwarded to mHandler
			// unchanged.
			switch (result) {
			case INIT_FRAGMENT:
				mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
				break;
			case LOAD_DATA_FAILE:
				mHandler.obtainMessage(LOAD_DATA_FAILE).sendToTarget();
				break;
			case NETWORK_DATA:
				// A task instance runs once, so the network stage needs a new task.
				new LoadDatasTask().execute(NETWORK_DATA);
				break;
				
			}
		}
	}

	private LoadDatasTask loadTask;
	/**
	 * ownInfoId, ownColumnTypeId and ownNewsTextBean are this instance's copies of the static ids
	 * and article, kept for onResume.
	 */
	private int ownInfoId;
	private int ownColumnTypeId;
	private NewsTextBean ownNewsTextBean;

	private String lotteryId;

	
	/**
	 * Entries whose scheme id is not 4 are shown when the article model allows ads and the ad id
	 * differs from the last one delivered. Scheme 4 entries update the lottery position and bind
	 * key and go to the lottery callback. For example, two consecutive entries both with ad id 7
	 * deliver only the first.
	 */
	public void getNewsContentAD() {
		StringBuilder url = new StringBuilder(URLConstant.AD_GETNEWSCONTENTADV2);
		url.append("columnID=");
		url.append(column_id);
		url.append("&index=");
		url.append(newsIndex);

		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				ADBeans adBeans = NewsADRequest.AdJsonAnalytic(responseInfo.result);
				
				if(adBeans!=null&&adBeans.getData()!=null){
					for(ADDataBeans temp:adBeans.getData()){
						// adId remembers the last delivered ad, so a repeated id is skipped.
						if(4 != temp.getContentSchemeID() && (mNewsTextBean.getData() != null && mNewsTextBean.getData().getModel() != null && mNewsTextBean.getData().getModel().isAdAllowed()) && adId != temp.getAdID()){
							
							adId = temp.getAdID();
							startFreshAD(temp);
						}else if(4 == temp.getContentSchemeID()){
							lotteryBindKey = temp.getBindKey();
							lotteryPosition = temp.getPosition();
							startFreshLottery(lotteryBindKey, lotteryPosition, temp.getAdID());
						}
					}
				}

			}
		});
	}

	/**
	 * 获取评论数
	 * */
	private void getCommentCountByInfo(int infoID, int columnTypeId) {

		// Builds a query such as InfoID=42&columnTypeId=1. An empty body is skipped before
		// parsing.
		StringBuilder url = new StringBuilder(URLConstant.COMMENT_COUNT_BY_INFO);
		url.append("InfoID=");
		url.append(infoID);
		url.append("&columnTypeId=");
		url.append(columnTypeId);

		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo.result != null&&!responseInfo.result.equals("")){
					Gson gson = new Gson();
					GetCommentCountBeans getCommentCountBeans = gson.fromJson(
							responseInfo.result, GetCommentCountBeans.class);
					if (getCommentCountBeans.getConclusion() == ConstantResultState.FINISH) {

						// A zero count sends no message, so the bar keeps its previous text, "0评论"
						// at first.
						if (getCommentCountBeans.getData() != 0) {
							// 评论数刷新
							Message msg = new Message();
							msg.what = UPDATE_COMMENT_COUNT;
							msg.arg1 = getCommentCountBeans.getData();
							mHandler.sendMessage(msg);
						}

					}
				}
			}
		});

	}

	/**
	 * Last ad id passed to startFreshAD; 0 before any.
	 */
	private int adId = 0;

	/**
	 * Shows a full-screen reward popup with the prize image, falling back to a placeholder while
	 * loading, on empty URL or on failure, and eight flakes, centred over the pager. After 4 s a
	 * background thread clears the flake container on the UI thread. After 3 s the folder drops in
	 * and the pre-check guard is released.
	 */
	public PopupWindow showPopWindows(final String lotteryActiviytyId,String prizeImgeUrl, int adId) {
		View view = getLayoutInflater().inflate(R.layout.view_login_reward,null);
		
		 final View frameFolder = view.findViewById(R.id.folder);
		final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		ImageView bigPrize = (ImageView) view.findViewById(R.id.iv_today_prize);
		DisplayImageOptions optionsBigPrizeImg = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_dajiang_shenmi)
		.showImageForEmptyUri(R.drawable.img_dajiang_shenmi)
		.showImageOnFail(R.drawable.img_dajiang_shenmi).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.build();
		MyApplication.getInstance().mImageLoader.displayImage(
				URLConstant.IMAGE_BASE_URL + prizeImgeUrl,
				bigPrize, optionsBigPrizeImg);
		FlakeView flakeView = new FlakeView(this);

		container.addView(flakeView);
		// Sets the activity window's background to opaque black behind the popup.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		flakeView.addFlakes(8);

		final PopupWindow pop = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Goes to the lottery page with the activity id and dismisses the popup. The other button
		// only dismisses it and brings the badge back.
		view.findViewById(R.id.btn_ikow).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (container != null) {
							container.removeAllViews();
						}
						Intent intent = new Intent();
						intent.putExtra("activityId", lotteryActiviytyId);
						intent.setClass(CommonActivity.this,LotteryDrawActivity.class);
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
					CommonActivity.this.runOnUiThread(new Runnable() {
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
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				frameFolder.setVisibility(View.VISIBLE);
				
				// The folder slides down from half a screen width above its place; on a 1080-wide
				// screen it starts 540 px higher, with a bounce over 1000 ms.
				int y = - ConstantsSys.screenWidth / 2;
                TranslateAnimation animation = new TranslateAnimation(0,0,y,0);
                animation.setDuration(1000);
                animation.setInterpolator(AnimationUtils.loadInterpolator(CommonActivity.this,
                		 android.R.anim.bounce_interpolator));
                frameFolder.setAnimation(animation);
                animation.start();
                /**
                 * 抽奖动画结束才可以再点击事件
                 */
				isLotteryDrawTouching = false;
				// Records under this ad id that the lottery popup was shown, using the same key
				// the pre-check writes when already drawn.
				SharedPreTools.writeShare("lottery",adId + "",true);
			}
		}, 3000);

		return pop;
	}
	
	private boolean isLotteryDrawTouching = false;
	private float fromX;
	private float fromY;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			if(mAdapetr != null){
				
				isSlide = false;
				
			}
			fromX = ev.getX();
			fromY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float lastX = ev.getX();
			float lastY = ev.getY();
			float disX = lastX - fromX;
			float disY = Math.abs(lastY - fromY);
			// For example, down at (100, 500) and up at (300, 540) give disX 200 and disY 40, so
			// the page closes and the release is consumed.
			if(isSlide && disX > 120 && disY < 80){
				
				MyApplication.getInstance().mypageinfoexit();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	public void showLotteryDrawPreCheck(final String lotteryActivityId,final int adId) {
		// This guard stops a second pre-check or popup from starting while one is in progress.
		// The failure callback, any response that shows no popup, or the popup's delayed task
		// clears it.
		if(isLotteryDrawTouching){
			return;
		}
		isLotteryDrawTouching = true;
		MyHttpUtils.sendGetCookie(URLConstant.LOTTERY_DRAW_PRE_CHECK+lotteryActivityId,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				isLotteryDrawTouching = false;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj = new JSONObject(arg0.result);
					// Conclusion 1 records the activity id and shows the popup unless the
					// inherited isDestroyed flag is set. Conclusion 2 records the ad as already
					// drawn.
					if (obj.getInt("conclusion") == 1) {
						JSONObject obj2 = obj.getJSONObject("data");
						lotteryId = lotteryActivityId;
						String imgUrl = obj2.getString("TodayGreatImg");
						if(!isDestroyed){
							showPopWindows(lotteryActivityId,imgUrl,adId);
							return;
						}
					} else if (obj.getInt("conclusion") == 2) {//已经抽过奖
						SharedPreTools.writeShare("lottery",adId + "",true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached for every outcome that shows no popup, including a JSON parse error, so
				// a later tap can run the check again.
				isLotteryDrawTouching = false;
			}
		});
	}


}
