/*
 * Shows a news photo gallery with a comment page and promotional extras. The content comes from a
 * cached file or from the network. initLoadData and initData fill mNewsTextBean, getNewsContentAD
 * may add an ad page and lottery settings, and an INIT_FRAGMENT message or a direct setChangelView
 * call then leads to initFragment. initFragment builds the ViewPager pages: one per photo item, an
 * optional ad page, and the comment page always last. The bottom bar switches between the first
 * and last page and opens a comment dialog, which posts comments with an optional Baidu location
 * address. A draggable floating icon and a popup handle the lottery, and a right swipe on the
 * first page leaves the screen.
 */
package com.evvarix.jldd.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewsFragmentPageAdapter;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.DetailSource;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.GetCommentCountBeans;
import com.evvarix.jldd.beans.MyCollectPageBean;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.beans.PublishCommentResult;
import com.evvarix.jldd.beans.RequestPublishComment;
import com.evvarix.jldd.beans.ResponseFavorite;
import com.evvarix.jldd.connector.NewsFreshAD;
import com.evvarix.jldd.connector.NewsRefreshComment;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.AdvertisingPictureFragment;
import com.evvarix.jldd.fragments.CommentFragment;
import com.evvarix.jldd.fragments.NewsPhotosFragment;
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
import com.evvarix.jldd.view.PopupWindowNewsPhotoShare;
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
 * 新闻内容（图片）页
 */
public class NewsPhotosActivity extends BaseActivity {
    /**
     * 加载Fragment
     */
    private static final int INIT_FRAGMENT = 65537;

    /**
     * ERROR错误信息
     */
    private static final int ERROR = 65538;

    /**
     * LOAD_DATA_FAILE
     */
    private static final int LOAD_DATA_FAILE = 65539;

    /**
     * 获取新闻信息模块
     */
    public NewsTextBean mNewsTextBean;

    // 收藏列表数据
    public static List<MyCollectPageModel> mCollectList1;

    private Context context;

    // 所有新闻Fragment
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private ViewPager mViewPager;
    // ViewPager 加载动画
    private ProgressBar loading;
    // 返回按钮
    private ImageView back;
    // 更多按钮
    private ImageView more;
    //底部按钮
    private LinearLayout comment_change_detail;
    //底部第一个按钮view
    private TextView comment_bottom_bar_button;
    //底部第二个按钮view
    private TextView comment_bottom_bar_text;

    //顶部栏位置
    private RelativeLayout newsphotos_top;
    //底部栏位置
    private RelativeLayout newsphotos_bottom;

    Message msg = new Message();

    private NewsRefreshComment mNewsRefreshComment;

    public NewsFreshAD mNewsFreshAD;

    DetailSource mDetailSource;

    /**
     * Holds the ad chosen by getNewsContentAD; initFragment adds an ad page only when this is
     * non-null and the model still allows ads. initData also checks it, so no second ad request is
     * made once one is held.
     */
    private ADDataBeans mADDataBeans;

    private AlertDialog favortedialog;

    private static int FId;

    /**
     * Editor of the "loginuserid" preferences, kept so the account-conflict dialog in
     * commentRequest can clear the stored login.
     */
    private SharedPreferences.Editor editor;

    // 刷新按钮
    private RelativeLayout reload;

    private ImageView img_news_error;

    /**
     * The views below belong to the comment dialog, so they are looked up again each time
     * showDialog builds a new dialog.
     */
    private EditText input_content;
    private AlertDialog commentDialog;
    /**
     * The draft comment text, updated on every edit. showDialog puts it back into the field, so a
     * draft survives closing the dialog or a detour to login, and setrequestPublishComment clears
     * it only when a comment is sent.
     */
    private String inputString = "";
    private View publish_image;

    /**
     * true means the bottom text shows the comment count and a tap jumps to the last (comment)
     * page; false means the comment page is showing, the text reads "原文", and a tap returns to
     * page 0.
     */
    private boolean flag = true;//标识底部按钮type

    /**
     * Login state read from the "loginuserid" preferences. An empty id gives 0, which mPublish
     * treats as logged out.
     */
    public int accountid;
    public String nickName;
    public String clientid;


    private TextView comment_location_info;
    private TextView comment_location;
    /**
     * locationInfo is the latest address from the location listener and may stay null until a fix
     * arrives; locationTempInfo is what the next comment will send as its place, which is the
     * address or an empty string.
     */
    private String locationInfo;//坐标
    private String locationTempInfo;//坐标
    /**
     * Created and started in onCreate and stopped in onDestroy; it keeps delivering addresses to
     * myListener while the screen is alive.
     */
    private LocationClient mLocationClient;

    private ImageView diandianImage;
    private TextView dianDianLoadTv;

    private TextView topTheme;

    /**
     * Reply target set by commentOther. -1 and nulls mean a top-level comment, and
     * setrequestPublishComment puts these values back after each send.
     */
    public int ForCommentID = -1;//评论id
    public String RefUserName = null;
    public String RefContext = null;
    private View rootView;
    private View bgView;

    /**
     * Last count delivered by UPDATE_COMMENT_COUNT, kept so onPageSelected and BottonChange can
     * rebuild the "N评论" text.
     */
    private int commentNums;//评论条数
    /**
     * Read in onPageSelected: while false, moving to any page but the last hides the top and
     * bottom bars.
     */
    public boolean showAndhidden = true;//闪动 控制
    /**
     * 是否夜间
     */
    private boolean isNight;

    private boolean isLoginComment = false;

    private SharedPreferences pushSharedPreferences;

    /**
     * The activity itself, passed to MyHttpUtils.setCookieStore before the cookie-based requests.
     */
    public NewsPhotosActivity activity = this;
    public static boolean isLogin = false;
    private ImageView lottery;
    private boolean isEntering;

    /**
     * Press and release times of the floating lottery icon. onClick opens the lottery only when
     * the press lasted under 180 ms, so a drag that ends over the icon does not count as a tap.
     */
    private long keyDown, keyUp;
    /**
     * Bounds of the floating icon, updated on every move and release; they are the view's
     * coordinates within its parent.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Lottery activity id stored by showLotteryDrawPreCheck and used when the floating icon is
     * tapped.
     */
    private String lotteryId;
    /**
     * Set while a lottery pre-check or its popup is running, so page changes or other calls cannot
     * start a second check at the same time.
     */
    private boolean isLotteryDrawTouching;
    /**
     * 夜间模式存储轻量级数据
     */
    private SharedPreferences nightSharedPreferences;
    /**
     * Set by initFragment to the first photo item, index 0 and the number of photo items.
     */
    public NewsGetDataCollect detailImage;
    public int imagePosition;
    public int imageTotal;
    public int info_id;//信息模块id
    /**
     * These three ids name the news item: they go into the content, ad and comment-count URLs and
     * the cache file name, and onPause saves them.
     */
    public int columnType_id;//具体信息的columnType_id索引
    public int column_id;
    /**
     * Passed on to the comment page inside the ID array and saved again by onPause.
     */
    private int clicks = 0;

    /**
     * 乐游，大奖id: 用于判断是否应该弹出大奖提示窗口
     */
    private int lotteryPosition = -1;
    /**
     * lotteryPosition starts as a code: in initFragment 2 becomes the last photo index and 1
     * becomes 0 with an immediate check. After that, selecting that page triggers onViewShow. The
     * bind key doubles as the lottery activity id in onViewShow, and the ad id keys the "shown
     * already" flag.
     */
    private int lotteryBindKey = -1;
    private int lotteryadID = -1;
    /**
     * Position index of this item from the caller, sent with the ad request and passed to the
     * comment page.
     */
    private int newsIndex = 0;


    /**
     * 构建全局 Handler
     *
     */
    private final Handler mHandler = new Handler() {

        // Every state change that follows a network reply goes through this handler, so view
        // updates run on the thread that created it. INIT_FRAGMENT builds the pages,
        // UPDATE_COMMENT_COUNT updates the count, ERROR shows the unpublished state, and
        // LOAD_DATA_FAILE offers a reload.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_FRAGMENT:
                    setChangelView();
                    break;

                case UPDATE_COMMENT_COUNT: {
                    // The count is stored as well as shown, because setCommmentNums writes "原文"
                    // instead when the comment page is showing, and later page changes need the
                    // number.
                    commentNums = msg.arg1;
                    setCommmentNums(msg.arg1);
                    break;
                }
                case ERROR:
                    // The error image also has onBack attached, so tapping it leaves the screen.
                    reload.setVisibility(View.GONE);
                    img_news_error.setVisibility(View.VISIBLE);
                    topTheme.setText("错误");
                    break;
                case LOAD_DATA_FAILE:
                    setEnableOnClick();
                    break;

                default:
                    break;
            }
        }
    };

    private View.OnClickListener onReload = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switches the reload panel back to its loading look before asking again. initData
            // applies the reply only if no content has been loaded, which holds after a failed
            // load.
            reload.setVisibility(View.VISIBLE);
            dianDianLoadTv.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            diandianImage.setVisibility(View.VISIBLE);
            initData(column_id, columnType_id, info_id);
        }
    };
    /**
     * 定义一个新闻分页显示控件
     */
    private NewsFragmentPageAdapter mAdapetr = null;

    /**
     * 控制滑动监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // Only onPageScrolled and onPageSelected react. The first re-enables the swipe-back exit
        // and the second keeps the bottom bar and lottery trigger in step with the page.
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The pager reports position 0 with no pixel offset while the first page sits still,
            // including during a right drag it cannot follow. That turns on isSlide so
            // dispatchTouchEvent can treat the drag as an exit swipe.
            if (position == 0 && positionOffsetPixels == 0) {//向右滑动
                isSlide = true;
            }
        }

        /**
         * 设置每一页面的样式
         *
         * @return void
         * @Param position 当前是哪一页
         */
        @Override
        public void onPageSelected(int position) {
            // The last page is always the comment page, so the bottom text becomes "原文" and flag
            // turns false. Any other page restores the count text.
            if (position == fragments.size() - 1) {
                comment_bottom_bar_text.setText("原文");
                flag = false;
            } else {
                //当不是最后一页
                if (!showAndhidden) {
                    newsphotos_top.setVisibility(View.GONE);
                    newsphotos_bottom.setVisibility(View.GONE);
                }
                comment_bottom_bar_text.setText(commentNums + "评论");
                flag = true;
            }
            mViewPager.setCurrentItem(position);

            // Shows the lottery check when the user reaches the page chosen in initFragment, for
            // example the last photo when the ad set position 2.
            if (position == lotteryPosition) {
                onViewShow();
            }
        }
    };

    /**
     * Shared by the share button and the bottom comment button, told apart by view id.
     */
    private View.OnClickListener Bar_button = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.web_more:
                    try {
                        // Share needs both a share link and a title; if either is missing the tap
                        // does nothing.
                        if (StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getShareLink())
                                || StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getListItemTitle())) {
                            return;
                        }
                        String contentstr;
                        // The share text is the summary when present, otherwise "组图:" followed by
                        // the title. For example, a title "Harbor at dawn" with no summary gives
                        // "组图:Harbor at dawn".
                        if (!StringUtil.isNullOrEmpty(mNewsTextBean.getData().getModel().getSummary())) {
                            contentstr = mNewsTextBean.getData().getModel().getSummary();
                        } else {
                            contentstr = "组图:" + mNewsTextBean.getData().getModel().getListItemTitle();
                        }

                        // 分享
                        new PopupWindowNewsPhotoShare(NewsPhotosActivity.this, URLConstant.IMAGE_BASE_URL + mNewsTextBean.getData()
                                .getModel().getShareImg(), mNewsTextBean.getData().getModel().getListItemTitle(),
                                contentstr, bgView, mNewsTextBean.getData().getModel().getShareLink(), rootView)
                                .creatPopupWindow();
                    } catch (Exception e) {
                        // Any exception in this block, for example from reaching into a model that
                        // is not loaded yet, is printed and the tap has no effect.
                        e.printStackTrace();
                    }
                    break;
                case R.id.comment_bottom_bar_button:
                    showDialog();
                    break;
            }
        }
    };

    private View.OnClickListener Bar_text = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Moves between the first page and the comment page according to flag.
            BottonChange();
        }
    };

    private View.OnClickListener onBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same exit that a right swipe on the first page triggers in dispatchTouchEvent.
            MyApplication.getInstance().mypageinfoexit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "data" bundle the three ids fall back to 1. With a bundle that lacks a key they
        // fall back to 0, so the two cases request different content.
        Bundle data = getIntent().getBundleExtra("data");
        info_id = data != null ? data.getInt("infoId", 0) : 1;
        column_id = data != null ? data.getInt("column_id", 0) : 1;
        columnType_id = data != null ? data.getInt("columnType_id", 0) : 1;
        clicks = data != null ? data.getInt("clicks", 0) : 0;
        lotteryPosition = data != null ? data.getInt("lotteryPosition", -1) : -1;
        lotteryBindKey = data != null ? data.getInt("lotteryBindKey", -1) : -1;
        lotteryadID = data != null ? data.getInt("lotteryadID", -1) : -1;
        newsIndex = data != null ? data.getInt("index", 0) : 0;
        // A startId of 5 sets BaseActivity's isNeedNotselfAnim flag.
        if (getIntent().getIntExtra("startId", -1) == 5) {
            isNeedNotselfAnim = true;
        }

        nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        // The theme has to be chosen before setContentView so the inflated views pick up the night
        // or day styles.
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }

        MyApplication.getInstance().addpageinfoActivity(this);
        setContentView(R.layout.acti_newsphotos);
        context = this;
        pushSharedPreferences = getSharedPreferences("pushreceiver", Context.MODE_PRIVATE);
        clientid = pushSharedPreferences.getString("loginpushreceiver", "");
        // A stored push client id makes this screen reset the push badge on the server.
        if (!clientid.equals("")) {
            Pushclear(clientid);
        }
        mLocationClient = new LocationClient(getApplicationContext());
        // Options are applied before start so the first request already uses them.
        setLocationOption();
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        mLocationClient.start();

        SharedPreferences sharedPreferences = getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Prefixing "0" turns an empty stored id into 0 (logged out), while "123" becomes "0123"
        // and parses as 123. A non-numeric id would make parseInt throw.
        accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
        nickName = sharedPreferences.getString("loginvirtualname", null);

        // Views have to exist before loading, because initLoadData may build pages right away from
        // the cache. The comment count is fetched in parallel with the content.
        initView();

        initLoadData();
        getCommentCountByInfo(info_id, columnType_id);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is read again on each resume so a login made in LoginActivity, for example from
        // mPublish, is used without restarting. Here a missing nickname becomes "" rather than the
        // null used in onCreate.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
        nickName = sharedPreferences.getString("loginvirtualname", "");
        // The favorites list is fetched again on every resume and replaces the shared static list.
        getFavorite();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        back = (ImageView) findViewById(R.id.web_back);
        more = (ImageView) findViewById(R.id.web_more);
        comment_change_detail = (LinearLayout) findViewById(R.id.comment_change_detail);
        comment_bottom_bar_button = (TextView) findViewById(R.id.comment_bottom_bar_button);
        comment_bottom_bar_text = (TextView) findViewById(R.id.comment_bottom_bar_text);
        // The bottom bar has two targets: the button opens the comment dialog and the surrounding
        // area switches pages.
        comment_bottom_bar_button.setOnClickListener(Bar_button);
        loading = (ProgressBar) findViewById(R.id.loading);
        reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        dianDianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        comment_change_detail.setOnClickListener(Bar_text);
        img_news_error = (ImageView) findViewById(R.id.img_news_error);
        topTheme = (TextView) findViewById(R.id.theme);
        newsphotos_top = (RelativeLayout) findViewById(R.id.newsphotos_top);
        newsphotos_bottom = (RelativeLayout) findViewById(R.id.newsphotos_bottom);
        rootView = findViewById(R.id.frm_root);
        bgView = findViewById(R.id.ll_bg);

        back.setOnClickListener(onBack);
        img_news_error.setOnClickListener(onBack);
        more.setOnClickListener(Bar_button);

        comment_bottom_bar_text.setText("0评论");
        // Setting a click listener makes a view clickable, so clickability is turned off after it;
        // setEnableOnClick turns it back on once a load has failed.
        reload.setOnClickListener(onReload);
        reload.setClickable(false);

        lottery = (ImageView) findViewById(R.id.lottery);
        // The placement that lasts comes from the layout params margins set below, since a layout
        // pass positions the view from its margins.
        lottery.layout(0, top, right - left, bottom);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) lottery.getLayoutParams();
        // Starts the icon 70 dp, converted to pixels, in from the right screen edge and 30 dp
        // above the vertical middle.
        params.leftMargin = ConstantsSys.screenWidth
                - DensityUtil.dip2px(70);
        params.topMargin = ConstantsSys.screenHeight / 2 - DensityUtil.dip2px(30);
        lottery.setLayoutParams(params);
        lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lottery only for a short tap that did not start in the close corner,
                // then hides the icon.
                if (keyUp - keyDown < 180 && isEntering) {
                    Intent intent = new Intent();
                    intent.putExtra("activityId", lotteryId);
                    intent.setClass(NewsPhotosActivity.this, LotteryDrawActivity.class);
                    startActivity(intent);
                    lottery.setVisibility(View.GONE);
                }
            }
        });
        lottery.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置

            // Returns false so the view still handles the gesture itself and the click listener
            // can fire after ACTION_UP.
            public boolean onTouch(View v, MotionEvent event) {
                // 获取手指触敏位置的坐标
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        lastX = (int) event.getRawX();// 获取触屏的距离
                        lastY = (int) event.getRawY();
                        top = v.getTop();
                        keyDown = System.currentTimeMillis();
                        // 点击右上角区域时关闭悬浮图标
                        if (event.getX() > v.getWidth() * 0.8&&event.getY()<v.getHeight()*0.3) {
                            isEntering = false;
                            lottery.setVisibility(View.GONE);
                        } else {
                            isEntering = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 离开
                        // The icon snaps to the screen edge nearest its centre, using its current
                        // position.
                        left = v.getLeft();
                        top = v.getTop();
                        right = v.getRight();
                        bottom = v.getBottom();
                        // Snaps by comparing the icon's centre with half the screen width. On a
                        // 1080 px screen, left 600 and right 700 give a centre of 650 > 540, so it
                        // moves to the right edge.
                        if ((left + right) / 2 > ConstantsSys.screenWidth / 2) { // 靠右
                            v.layout((ConstantsSys.screenWidth - v.getWidth()),
                                    top, ConstantsSys.screenWidth, bottom);
                            // The margins are updated as well as the layout, because the next
                            // layout pass rebuilds the position from the params and would undo a
                            // layout() call on its own.
                            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                            params.leftMargin = ConstantsSys.screenWidth
                                    - v.getWidth();
                            params.topMargin = top;
                            v.setLayoutParams(params);
                        } else {                                                    // 靠左
                            v.layout(0, top, v.getWidth(), bottom);
                            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                            params.leftMargin = 0;
                            params.topMargin = top;
                            v.setLayoutParams(params);
                        }
                        keyUp = System.currentTimeMillis();

                        break;

                    case MotionEvent.ACTION_MOVE: // 移动
                        // 计算偏差
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        left = v.getLeft() + dx;
                        top = v.getTop() + dy;
                        right = v.getRight() + dx;
                        bottom = v.getBottom() + dy;

                        // Keeps the icon on screen by shifting both edges together, so its size is
                        // unchanged. The lowest allowed top is the screen height minus 82 dp.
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
                        if (top > ConstantsSys.screenHeight - DensityUtil.dip2px(82)) {
                            top = ConstantsSys.screenHeight - DensityUtil.dip2px(82);
                            bottom = top + v.getHeight();
                        }

                        // 根据yoff偏差量值来设置按钮新位置
                        v.layout(left, top, right, bottom);

                        // 重新设置初始化DX,DY
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        break;
                }
                return false;
            }
        });
    }

    /**
     * @Title: Pushclear
     * @Description: 清空信息推送
     * @param tokencodestr 推送标志
     * void
     * @throws
     */
    private void Pushclear(String tokencodestr) {
        // Sends the push token to the badge-reset URL; both outcomes are ignored.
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
     * 初始化获取网络加载数据
     */
    public void initLoadData() {
        // Replaced with a fresh bean first, so a reload starts with no content until one is read.
        mNewsTextBean = new NewsTextBean();
        // The cache file name joins the three ids, so column 3, type 7, info 42 reads
        // "3n7w42s.text", the same name initData writes.
        try {
            String content = FileUtil.readFile(this, column_id + "n"
                    + columnType_id + "w" + info_id + "s.text");
            if (content != null) {
                NewsTextBean tempNewsTextBean = NewsADRequest.JsonResolvingNewsText(content);
                if (tempNewsTextBean != null && tempNewsTextBean.getData() != null) {
                    mNewsTextBean = tempNewsTextBean;
                    // Cached content that allows ads still fetches a fresh ad, and that request
                    // builds the pages when it ends. Otherwise the pages are built directly,
                    // without going through mHandler.
                    if (mNewsTextBean.getData().getModel().isAdAllowed()) {
                        getNewsContentAD();
                    } else {
                        setChangelView();
                    }
                    return;
                }
            }
            // Without a usable cache file the content is requested from the network.
            if (!NetworkTool.checkNetState(this)) {
                setEnableOnClick();
            } else {
                initData(column_id, columnType_id, info_id);
            }
        } catch (Exception e) {
            // A read or parse error is handled like a missing cache: reload when the network is
            // up, otherwise show the retry panel.
            if (!NetworkTool.checkNetState(this)) {
                setEnableOnClick();
            } else {
                initData(column_id, columnType_id, info_id);
            }
        }

    }

    /**
     * @Description: 设置底部评论数据
     * @Param
     * @Return
     * @Throws
     */
    private void setCommmentNums(int nums) {
        // Called only from the UPDATE_COMMENT_COUNT message, so a count that arrives while the
        // comment page is showing does not overwrite "原文".
        if (flag) {
            comment_bottom_bar_text.setText(nums + "评论");
        } else {
            comment_bottom_bar_text.setText("原文");
        }
    }

    /**
     * @Title: setEnableOnClick
     * @Description: 联网失败设置可点击
     * void
     * @throws
     */
    private void setEnableOnClick() {
        // The retry panel appears only when nothing has loaded. If content is already showing, a
        // failed refresh just hides the panel.
        if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
            reload.setClickable(true);
            reload.setVisibility(View.VISIBLE);
            dianDianLoadTv.setVisibility(View.VISIBLE);
            diandianImage.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        } else {
            reload.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current item's ids and click count to the "contentInfo" store each time the
        // screen pauses.
        SharedPreTools.writeContentIDShare("contentInfo", "info_id", info_id,
                "column_id", column_id, "columnType_id", columnType_id, "clicks", clicks);
    }

    /**
     * @return void
     * @Title: setChangelView
     * @Description: 初始化资讯模块內容
     */
    private void setChangelView() {

        // Hides the loading panel in every case, but builds pages only when a data model is
        // present.
        reload.setVisibility(View.GONE);
        if (mNewsTextBean != null
                && mNewsTextBean.getData() != null
                && mNewsTextBean.getData().getModel() != null) {

            initFragment();
        }
    }

    /**
     * @return void
     * @Title: initFragment
     * @Description: 初始化内容
     */
    private void initFragment() {

        // Page order: one NewsPhotosFragment per photo item, then the ad page if any, then
        // CommentFragment last. Five photos plus an ad give seven pages, with comments at index 6.
        // Other code uses "last page" to mean the comment page.
        fragments = new ArrayList<Fragment>();
        fragments.clear();
        for (NewsGetDataCollect temp : mNewsTextBean.getData().getModel().getDataCollect()) {
            // Only items with tool number 4 become photo pages. newsImages is a field, so items
            // are added to whatever it already holds.
            if (4 == temp.getToolNum()) {
                newsImages.add(temp);
            }
        }
        int ID[] = {column_id, columnType_id, clicks};
        // Needs at least one photo item; with none, get(0) throws IndexOutOfBoundsException.
        detailImage = newsImages.get(0);
        imagePosition = 0;
        imageTotal = newsImages.size();

        /** 新闻组图页面fragment  */
        for (int i = 0; i < newsImages.size(); i++) {
            NewsPhotosFragment newsPhotosFragment = new NewsPhotosFragment();
            newsPhotosFragment.setArguments(newsImages.get(i), newsImages.size(), i);
            fragments.add(newsPhotosFragment);
        }

        // The ad page needs both a fetched ad and the model's permission, since the model can
        // change between the ad request and this call.
        if (mADDataBeans != null && mNewsTextBean.getData().getModel().isAdAllowed()) {
            AdvertisingPictureFragment advertisingPictureFragment = new AdvertisingPictureFragment();
            advertisingPictureFragment.setArguments(mADDataBeans, NewsPhotosActivity.this);
            fragments.add(advertisingPictureFragment);
        }

        /** 新闻评论fragment  */
        CommentFragment commentFragment = new CommentFragment();
        // The comment page gets the model, the ID array (column, type, clicks), this activity for
        // callbacks, and the item index.
        commentFragment.setArguments(mNewsTextBean, ID, this, newsIndex);
        fragments.add(commentFragment);


        mAdapetr = new NewsFragmentPageAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        // isSlide is cleared so the swipe-back exit only works again once onPageScrolled reports
        // the first page at rest.
        isfinshlist = true;
        isSlide = false;

        // 是否显示乐游大奖图片
        if (2 == lotteryPosition) {
            lotteryPosition = imageTotal - 1;
        } else if (1 == lotteryPosition) {
            lotteryPosition = 0;
            onViewShow();
        }
    }

    /**
     * Turns the share button on or off.
     */
    public void hiddenMore(boolean isEnabled) {
        more.setEnabled(isEnabled);
    }


    public void BottonChange() {
        // Does nothing until pages exist.
        if (fragments == null || fragments.size() < 1) {
            return;
        }
        if (flag) {
            // The text is set here as well as in onPageSelected, so the bar updates even if the
            // pager is already on that page.
            mViewPager.setCurrentItem(fragments.size() - 1);
            comment_bottom_bar_text.setText("原文");

        } else {
            mViewPager.setCurrentItem(0);
            comment_bottom_bar_text.setText(commentNums + "评论");
        }
    }

    /**
     * Stores whom the comment replies to and opens the input dialog. setrequestPublishComment
     * sends these fields and resets them.
     */
    public void commentOther(int commentID, String userName, String content) {
        ForCommentID = commentID;
        RefUserName = userName;
        RefContext = content;
        showDialog();
    }

    public void showDialog() {
        // A new dialog is built on every call. Its content is set on the window after show(), and
        // FLAG_ALT_FOCUSABLE_IM is cleared so the EditText inside the AlertDialog can bring up the
        // soft keyboard.
        commentDialog = new AlertDialog.Builder(this).create();
        commentDialog.show();
        commentDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = commentDialog.getWindow();
        window.setContentView(R.layout.acti_comment_input);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        window.setGravity(Gravity.BOTTOM);
        location_layout = (RelativeLayout) window.findViewById(R.id.location_layout);
        input_content = (EditText) window.findViewById(R.id.input_content);
        publish_image = window.findViewById(R.id.publish_image);
        comment_location_info = (TextView) window.findViewById(R.id.comment_location_info);
        comment_location = (TextView) window.findViewById(R.id.comment_location);
        // The stored "isLocationInfo" value works inverted: true means the address is hidden. The
        // address appears only when one is known and the stored value is false. Otherwise the
        // dialog shows the "点击获取定位" prompt and the place to send is empty.
        isLocation = SharedPreTools.readIsLocationInfo("contentLocation", "isLocationInfo");
        if (locationInfo != null && SharedPreTools.readIsLocationInfo("contentLocation", "isLocationInfo") != true) {
            comment_location_info.setText(locationInfo);
            locationTempInfo = locationInfo;
        } else {
            location_layout.setVisibility(View.GONE);
            comment_location.setVisibility(View.VISIBLE);
            comment_location.setText("点击获取定位");
            comment_location_info.setText("");
            locationTempInfo = comment_location_info.getText().toString().trim();
        }

        // Restores the unsent draft from inputString.
        input_content.setText(inputString);
        //弹出软键盘
        input_content.setFocusable(true);
        input_content.setFocusableInTouchMode(true);
        input_content.requestFocus();
        //顯示軟鍵盤
        input_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input_content.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input_content, 0);
            }
        }, 998);
        // Handles message 5 from mPublish by closing the keyboard. The handler is made again with
        // each dialog so it always refers to the current input field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    im.hideSoftInputFromWindow(input_content.getWindowToken(), 0);
                }
                super.handleMessage(msg);
            }
        };

        input_content.addTextChangedListener(mTextWatcher);
        publish_image.setOnClickListener(mPublish);
        //获取坐标
        comment_location_info.setOnClickListener(mLocationInfo);
        comment_location.setOnClickListener(mLocationInfo);
        commentDialog.setCanceledOnTouchOutside(true);
        // Cancelling by tapping outside also closes the keyboard, which would otherwise stay open
        // over the activity.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                im.hideSoftInputFromWindow(input_content.getWindowToken(), 0);
            }
        });
    }

    //监听输入框
    TextWatcher mTextWatcher = new TextWatcher() {
        // editStart and editEnd are recorded, but only temp changes the behaviour.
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
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The draft is kept on every edit, and the publish icon is marked selected while temp,
            // the text seen in beforeTextChanged, is non-empty.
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
    private Handler handler;

    View.OnClickListener mPublish = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyboard is closed through handler message 5, after the dialog is dismissed.
            commentDialog.dismiss();
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);

            SharedPreferences sharedPreferences = getSharedPreferences(
                    "loginuserid", Context.MODE_PRIVATE);
            // Login is checked at send time. Without an id the user is sent to LoginActivity and
            // the draft stays in inputString for the next dialog.
            accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
            nickName = sharedPreferences.getString("loginvirtualname", "");
            if (accountid == 0) {
                JlddUtil.startActivity(NewsPhotosActivity.this, LoginActivity.class, false);
                isLoginComment = true;
            } else {
                setrequestPublishComment();
            }
            commentDialog.dismiss();
        }
    };


    /**
     * 点击显示坐标信息
     */
    private boolean isLocation = false;
    View.OnClickListener mLocationInfo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles location on each tap. isLocation holds the stored choice read when the
            // dialog opens, and each tap stores the new choice for later dialogs.
            if (locationInfo != null && isLocation == true) {
                // Stored as false, so the address is shown and will be sent.
                isLocation = false;
                SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", false);
                location_layout.setVisibility(View.VISIBLE);
                comment_location.setVisibility(View.GONE);
                comment_location_info.setText(locationInfo);
                locationTempInfo = locationInfo;
            } else if (isLocation == false) {
                // Stored as true, so the address is hidden and an empty place will be sent. When
                // the stored value is true but no address is known yet, a tap changes nothing.
                isLocation = true;
                SharedPreTools.writeIsLocationInfo("contentLocation", "isLocationInfo", true);
                location_layout.setVisibility(View.GONE);
                comment_location.setVisibility(View.VISIBLE);
                comment_location.setText("点击获取定位");
                comment_location_info.setText("");
                locationTempInfo = comment_location_info.getText().toString().trim();
            }

        }
    };

    private RelativeLayout location_layout;

    /**
     * Sends nothing unless content has loaded, because the content scheme id comes from the model.
     */
    private void setrequestPublishComment() {
        PublishCommentResult commentResult = new PublishCommentResult();
        if (mNewsTextBean != null && mNewsTextBean.getData() != null) {
            String publishUrl = URLConstant.COMMENT_PUBLISHCOMMENT;
            RequestPublishComment requestPublishComment = new RequestPublishComment();

            requestPublishComment.setColumnTypeId(columnType_id);
            requestPublishComment.setContentID(info_id);
            requestPublishComment.setContentSchemeID(mNewsTextBean.getData().getModel().getContentSchemeID());
            requestPublishComment.setForCommentID(ForCommentID);
            requestPublishComment.setRefUserName(RefUserName);
            requestPublishComment.setRefContext(RefContext);
            requestPublishComment.setVirtualName(nickName);//昵称
            String inputContext = input_content.getText().toString().trim();
            requestPublishComment.setContext(inputContext);
            // The place is the address only if the user left it visible in the dialog, otherwise
            // an empty string. setSendPlaceVisble is always true.
            requestPublishComment.setSendPoint(null);
            requestPublishComment.setSendPlace(locationTempInfo);
            requestPublishComment.setSendPlaceVisble(true);
            // The draft and reply target are cleared before the request, so they are gone even if
            // the post fails.
            inputString = "";
            ForCommentID = -1;
            RefUserName = null;
            RefContext = null;
            commentRequest(publishUrl, requestPublishComment, commentResult);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity goes away, so the listener no longer writes
        // to this instance.
        mLocationClient.stop();
        super.onDestroy();
    }

/**
 * 定位
 */

    //定位结果回调

    public BDLocationListener myListener = new MyLocationListener();

    //定位请求回调函数

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Called about every 5 s because of the scan span set in setLocationOption. The latest
            // address replaces the previous one and may be null when the fix carries no address.
            locationInfo = location.getAddrStr();
        }
    }

    //设置相关参数
    private void setLocationOption() {
        // Runs once in onCreate before start. GPS and high accuracy are requested, with
        // coordinates in the bd09ll type and address and direction included.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置高精度

        option.setCoorType("bd09ll");   //设置坐标类型
        option.setScanSpan(5000);       //设置发起定位请求时间间隔为5000ms
        option.setIsNeedAddress(true);  //设置返回地址信息
        option.setNeedDeviceDirect(true); //设置返回结果包括手机朝向

        mLocationClient.setLocOption(option);
    }


    public void commentRequest(String url, RequestPublishComment requestPublishComment,
                               final PublishCommentResult publishCommentResult) {
        // The cookie store is set first so the post carries the session that identifies the
        // commenter.
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils
                .sendPostCookie(url, requestPublishComment, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.i("arg1", msg);
                        ToastView.makeImgAndTextToast(NewsPhotosActivity.this, getResources().getDrawable(R.drawable.image_error),
                                "评论失败", 1000).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Gson gson = new Gson();
                        PublishCommentResult publishCommentResult = gson.fromJson(
                                responseInfo.result, PublishCommentResult.class);
                        // Only a FINISH conclusion with an empty remark counts as success. It
                        // broadcasts "publish" for the comment page, shows the success toast and
                        // asks for the comment count again before returning.
                        if (publishCommentResult.getConclusion() == ConstantResultState.FINISH) {
                            if (publishCommentResult.getRemark().equals("")) {
                                //发广播通知评论页面刷新
                                Intent intent = new Intent();
                                intent.setAction("publish");
                                sendBroadcast(intent);
                                ToastView.makeImgAndTextToast(NewsPhotosActivity.this,
                                        getResources().getDrawable(R.drawable.image_ok), "评论成功",
                                        1000).show();
                                //重新请求评论总数
                                getCommentCountByInfo(info_id, columnType_id);
                                return;
                            } else {
                                LogUtil.i("responseFavorite", publishCommentResult.toString());
                            }
                        } else if (publishCommentResult.getConclusion() == -31) {
                            MyApplication.erroclose = -31;
                            final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                    context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                            oldloginDialog.setPositiveBtn("立即登录",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JlddUtil.oldpagelistLogin(context);
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.setNegativeBtn("退出账号",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            editor.clear();
                                            editor.commit();
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.show();
                        } else if (publishCommentResult.getConclusion() == -55) {
                            MyApplication.erroclose = -55;
                            final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                    context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                            oldloginDialog.setPositiveBtn("立即登录",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JlddUtil.oldpagelistLogin(context);
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.setNegativeBtn("退出账号",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            editor.clear();
                                            editor.commit();
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.show();
                        } else {
                            LogUtil.e("数据解析失败", "返回数据有误");
                        }
                        // Every path that does not return, including the two dialog branches and a
                        // FINISH with a remark, ends here and shows the failure toast.
                        ToastView.makeImgAndTextToast(NewsPhotosActivity.this,
                                getResources().getDrawable(R.drawable.image_error), "评论失败",
                                1000).show();
                    }
                });
    }

    /**
     * Set to true when pages are built and when the favorites list arrives.
     */
    private boolean isfinshlist;
    /**
     * Photo items picked out by initFragment; their order is the page order.
     */
    private List<NewsGetDataCollect> newsImages = new ArrayList<NewsGetDataCollect>();

    /**
     * @Title: favoriteRequest
     * @Description: 收藏功能
     */
    public void favoriteRequest(String url, Favorite favorite,
                                final int AddOrDel) {
        // Posts a favorite add or remove. Success is a FINISH conclusion with an empty remark and
        // gets its own toast; every other reply shows "收藏失败". AddOrDel is not used in this method.
        MyHttpUtils.sendPost(url, favorite, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("arg1", msg);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // The data part is serialised again and parsed as ResponseFavorite, so its details
                // can be logged when the remark is not empty.
                FavoriteResult mFavoriteResult = gson.fromJson(
                        responseInfo.result, FavoriteResult.class);
                if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
                    //解析data里的model
                    ResponseFavorite responseFavorite = gson.fromJson(
                            gson.toJson(mFavoriteResult.getData()),
                            ResponseFavorite.class);
                    if (mFavoriteResult.getRemark().equals("")) {
                        ToastView.makeImgAndTextToast(
                                NewsPhotosActivity.this,
                                getResources().getDrawable(R.drawable.image_ok),
                                "收藏成功", 1000).show();
                        return;
                    } else {
                        LogUtil.i("responseFavorite",
                                responseFavorite.toString());
                    }
                } else {
                    LogUtil.e("数据解析失败", "返回数据有误");
                }
                ToastView.makeImgAndTextToast(
                        NewsPhotosActivity.this,
                        getResources().getDrawable(R.drawable.image_error),
                        "收藏失败", 1000).show();
            }
        });
    }

    /**
     * Reqeust 我的收藏列表
     *
     * @Description: 获取数据收藏列表
     */
    private void getFavorite() {
        // Posts to the favorites URL with the session cookie and no body, and on conclusion 1
        // replaces the static mCollectList1 that every instance shares. An empty or missing data
        // list leaves it empty; failures and parse errors leave the old list in place.
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendPostCookie(URLConstant.INTERPOLATION_URL, null, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取数据", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    MyCollectPageBean mMyCollectPageBean = gson.fromJson(
                            responseInfo.result, MyCollectPageBean.class);
                    if (mMyCollectPageBean.getConclusion() == 1) {
                        mCollectList1 = new ArrayList<MyCollectPageModel>();
                        mCollectList1.clear();
                        LogUtil.d("data2", "清空");
                        if (mMyCollectPageBean.getData() != null && mMyCollectPageBean.getData().size() != 0) {
                            mCollectList1
                                    .addAll(mMyCollectPageBean.getData());
                        }
                        LogUtil.d("data3", mCollectList1.toString());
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

    /**
     * @param infoId 内容的唯一标志
     * @return void
     * @Title: initData
     * @Description: 获取网络资讯内容数据（初次获取）
     */
    public void initData(int columnID, int columnTypeID, int infoId) {
        // The query is added straight after INFO_GETINFOTEXT_URL2, for example
        // "columnId=3&columnTypeId=7&infoID=42".
        StringBuilder url = new StringBuilder();
        url.append(URLConstant.INFO_GETINFOTEXT_URL2);
        url.append("columnId=");
        url.append(columnID);
        url.append("&columnTypeId=");
        url.append(columnTypeID);
        url.append("&infoID=");
        url.append(infoId);
        MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("arg1", msg);
                // A failure offers a reload only when nothing is shown yet, so a failed refresh
                // does not hide cached content.
                if (mNewsTextBean == null || mNewsTextBean.getData() == null) {
                    mHandler.obtainMessage(LOAD_DATA_FAILE).sendToTarget();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                NewsTextBean tempNewsTextBean = NewsADRequest.JsonResolvingNewsText(responseInfo.result);
                // A response that parses with data is cached under the same
                // "<column>n<type>w<info>s.text" name that initLoadData reads, so the next visit
                // opens from the file without a request.
                if (tempNewsTextBean != null && tempNewsTextBean.getData() != null) {
                    FileUtil.writeFile(NewsPhotosActivity.this, column_id + "n"
                            + columnType_id + "w" + info_id + "s.text", responseInfo.result);
                }
                // Loaded content is applied only while nothing is shown yet. A reload or late
                // response never replaces pages that are already built.
                if ((mNewsTextBean == null || mNewsTextBean.getData() == null) && tempNewsTextBean != null && tempNewsTextBean.getData() != null) {
                    // With no ad held and ads allowed, the ad request builds the pages once it
                    // finishes. Otherwise the pages are built at once through INIT_FRAGMENT.
                    if (mADDataBeans == null && tempNewsTextBean.getData().getModel().isAdAllowed()) {
                        mNewsTextBean = tempNewsTextBean;
                        getNewsContentAD();
                    } else {
                        mNewsTextBean = tempNewsTextBean;
                        mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
                    }
                } else if (tempNewsTextBean != null && tempNewsTextBean.getConclusion() == ConstantResultState.NOPUBLISHED) {
                    Intent intent = new Intent();
                    intent.setAction("noPublishNews");
                    sendBroadcast(intent);
                    mHandler.obtainMessage(ERROR).sendToTarget();
                }

            }
        });
    }

    /**
     * true hides both bars and false shows them.
     */
    public void ShowAndHidden(boolean showAndHidden) {
        if (showAndHidden) {
            newsphotos_top.setVisibility(View.GONE);
            newsphotos_bottom.setVisibility(View.GONE);
        } else {
            newsphotos_top.setVisibility(View.VISIBLE);
            newsphotos_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: HiddenBottom
     * @Description: 隐藏底部
     * void
     * @throws
     */
    public void HiddenBottom() {
        // Hides only the bottom bar and leaves the top bar as it is.
        newsphotos_bottom.setVisibility(View.GONE);
    }

    /**
     * @Title: ShowTopAndBottom
     * @Description: 显示顶底部
     * void
     * @throws
     */
    public void ShowTopAndBottom() {
        // Shows both bars again, whatever onPageSelected or ShowAndHidden did before.
        newsphotos_top.setVisibility(View.VISIBLE);
        newsphotos_bottom.setVisibility(View.VISIBLE);

    }

    /**
     * 图片获取广告信息
     *
     * @Title: getNewsContentAD
     * @Description: void
     */
    public void getNewsContentAD() {
        // Needs mNewsTextBean to hold a model first, because the reply handler reads its ad
        // permission; both callers set it before calling. The URL is AD_GETNEWSCONTENTADV2
        // followed by "columnID=<column>&index=<index>".
        StringBuilder url = new StringBuilder();
        url.append(URLConstant.AD_GETNEWSCONTENTADV2);
        url.append("columnID=");
        url.append(column_id);
        url.append("&index=");
        url.append(newsIndex);
        MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("arg1", msg);
                // A failed ad request still builds the pages, just without an ad page.
                mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ADBeans tempAdBeans = NewsADRequest.AdJsonAnalytic(responseInfo.result);
                if (tempAdBeans != null && tempAdBeans.getData() != null) {
                    for (ADDataBeans temp : tempAdBeans.getData()) {
                        // Entries with content scheme id 4 set the lottery fields, and any other
                        // entry becomes the ad page when ads are allowed. With several non-lottery
                        // entries the last one wins.
                        if (4 != temp.getContentSchemeID() && mNewsTextBean.getData().getModel().isAdAllowed()) {
                            mADDataBeans = temp;
                        } else if (4 == temp.getContentSchemeID()) {
                            /** 词条ID */
                            lotteryBindKey = temp.getBindKey();
                            /** 词条位置 */
                            lotteryPosition = temp.getPosition();
                            /** 广告Id */
                            lotteryadID = temp.getAdID();
                        }
                    }
                }
                mHandler.obtainMessage(INIT_FRAGMENT).sendToTarget();
            }
        });
    }

    /**
     * Message code for a new comment count, with the count in arg1.
     */
    private static final int UPDATE_COMMENT_COUNT = 85;

    /*
     ** 根据info获取评论总数
     ** info_id     新闻url中的info_id
     ** columnType_id   新闻url中的columnType_id
     */
    private void getCommentCountByInfo(int info_id, int columnType_id) {
        // The parameters hide the fields of the same name. onCreate and commentRequest pass the
        // fields themselves.
        StringBuilder url = new StringBuilder();
        url.append(URLConstant.COMMENT_COUNT_BY_INFO);
        url.append("InfoID=");
        url.append(info_id);
        url.append("&columnTypeId=");
        url.append(columnType_id);
        MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("arg1", msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetCommentCountBeans getCommentCountBeans = new Gson()
                        .fromJson(responseInfo.result, GetCommentCountBeans.class);
                // A count of 0 sends no message, so the bar keeps its current text, which starts
                // as "0评论" from initView.
                if (getCommentCountBeans.getConclusion() == ConstantResultState.FINISH && getCommentCountBeans.getData() != 0) {
                    Message msg = new Message();
                    msg.what = UPDATE_COMMENT_COUNT;
                    msg.arg1 = getCommentCountBeans.getData();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Starts true so the swipe-back works while content is loading. After pages exist, it is true
     * only while the first page is at rest.
     */
    private boolean isSlide = true;

    /**
     * Where the current touch went down, used to measure the swipe on release.
     */
    private float fromX;

    private float fromY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The activity sees every touch before the pager and its pages. Once pages exist, each
        // press clears isSlide, and only the pager's first-page scroll report can set it again
        // before the release.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!(mAdapetr == null)) {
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
                // 右滑退出
                if (isSlide && disX > 120 && disY < 80) {
                    MyApplication.getInstance().mypageinfoexit();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * @Description: 显示抽奖界面了
     * void
     */
    public void onViewShow() {
        // Runs the lottery check only if no "lottery" flag is stored under this ad id. The flag is
        // written once a popup has shown or the server reports that today's draw is used.
        if (!SharedPreTools.readShare("lottery",lotteryadID +"")) {
            showLotteryDrawPreCheck(lotteryBindKey + "", lotteryadID);
        }
    }

    /**
     * lotteryActivityId is appended to the pre-check URL; onViewShow passes the bind key from the
     * ad.
     */
    public void showLotteryDrawPreCheck(final String lotteryActivityId, final int adId) {
        // Guards against overlapping checks. It is released when no popup opens, or three seconds
        // after a popup opens.
        if (!isLotteryDrawTouching) {
            isLotteryDrawTouching = true;
            MyHttpUtils.sendGetCookie(URLConstant.LOTTERY_DRAW_PRE_CHECK + lotteryActivityId, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    error.printStackTrace();
                    isLotteryDrawTouching = false;
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // 没有抽奖 或者 抽奖明天可以抽
                        if (obj.getInt("conclusion") == 1) {
                            JSONObject obj2 = obj.getJSONObject("data");
                            lotteryId = lotteryActivityId;
                            //每天的大奖
                            String imgUrl = obj2.getString("TodayGreatImg");
                            if (!NewsPhotosActivity.this.isDestroyed) {
                                showPopWindows(lotteryActivityId, imgUrl, adId);
                            }
                            // 今天已抽过
                        } else if (obj.getInt("conclusion") == 2) {
                            isLotteryDrawTouching = false;
                            SharedPreTools.writeShare("lottery", adId +"", true);
                        } else {
                            isLotteryDrawTouching = false;
                        }
                    } catch (JSONException e) {
                        isLotteryDrawTouching = false;
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * @param lotteryActiviytyId 抽奖活动id
     * @param prizeImgeUrl 大奖图片地址
     * @param adId 广告id
     * @Description: 是否领取大奖弹出框
     * @Return PopupWindow
     */
    public PopupWindow showPopWindows(final String lotteryActiviytyId, String prizeImgeUrl, final int adId) {
        // Builds a full-screen popup with the day's prize image and falling flakes. After 3 s it
        // slides in the folder view, releases the pre-check guard and marks the ad as shown; after
        // 4 s it removes the flakes.
        View view = getLayoutInflater().inflate(R.layout.view_login_reward, null);
        final View frameFolder = view.findViewById(R.id.folder);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        ImageView bigPrize = (ImageView) view.findViewById(R.id.iv_today_prize);

        // The same placeholder image covers loading, an empty URL and a failed load, and the image
        // is cached in memory and on disk.
        DisplayImageOptions optionsBigPrizeImg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_dajiang_shenmi)
                .showImageForEmptyUri(R.drawable.img_dajiang_shenmi)
                .showImageOnFail(R.drawable.img_dajiang_shenmi).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        MyApplication.getInstance();
        MyApplication.mImageLoader.displayImage(
                URLConstant.IMAGE_BASE_URL + prizeImgeUrl, bigPrize,
                optionsBigPrizeImg);

        FlakeView flakeView = new FlakeView(this);
        container.addView(flakeView);
        // Sets the activity window background to opaque black while the popup is up.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        flakeView.addFlakes(8);

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Accepting opens the lottery screen with this activity id. Declining closes the popup and
        // shows the floating icon, so the lottery can still be opened later.
        view.findViewById(R.id.btn_ikow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                Intent intent = new Intent();
                intent.putExtra("activityId", lotteryActiviytyId);
                intent.setClass(NewsPhotosActivity.this, LotteryDrawActivity.class);
                startActivity(intent);
                pop.dismiss();
            }
        });
        view.findViewById(R.id.btn_ikow0).setOnClickListener(new View.OnClickListener() {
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
        // After 4 s the flakes are removed on the UI thread, because view changes must not be made
        // from this background thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                    runOnUiThread(new Runnable() {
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

        // Three seconds in, the folder bounces down into place over one second. It starts half a
        // screen width above its place, for example 540 px on a 1080 px-wide screen. Releasing the
        // guard and writing the shown flag here means a popup that appeared is not offered again
        // for this ad.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                frameFolder.setVisibility(View.VISIBLE);
                int ValueFrom = -ConstantsSys.screenWidth / 2;
                int ValueTo = 0;

                TranslateAnimation animation = new TranslateAnimation(0, 0, ValueFrom, ValueTo);
                animation.setDuration(1000);
                animation.setInterpolator(AnimationUtils.loadInterpolator(NewsPhotosActivity.this, android.R.anim.bounce_interpolator));
                frameFolder.setAnimation(animation);
                animation.start();
                isLotteryDrawTouching = false;
                SharedPreTools.writeShare("lottery", adId +"", true);
            }
        }, 3000);
        return pop;
    }
}
