/*
 * Runs the news home screen: a horizontally scrolling strip of column tabs sits above a ViewPager
 * with one news page per column, alongside a weather entry, an audio button and a floating lottery
 * icon that can be dragged. The columns come from ChannelManage, and setChangelView rebuilds first
 * the tabs and then the pages, both at creation and when ChanelActivity returns CHANNELRESULT.
 * Tapping a tab moves the pager, and each page change goes through selectTab, which stores the
 * selected column name so a rebuild can select it again. The night-mode preference picks the theme
 * in onCreate and sets the colours again in onResume. The lottery popup comes from
 * showLotteryDrawPreCheck and then showPopWindows, with the isLotteryDrawTouching and isPaused
 * flags controlling when it may run.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewsListFragmentPageAdapter;
import com.evvarix.jldd.beans.ChannelManage;
import com.evvarix.jldd.beans.CityColumnItem;
import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.BaseTools;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ColumnHorizontalScrollView;
import com.evvarix.jldd.view.FlakeView;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻Activity
 */

public class NewsActivity extends FragmentActivity {

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    private RelativeLayout newsHeadLayout;
    private LinearLayout columnLayout;
    private RelativeLayout news_view;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    private ViewPager mViewPager;
    private ImageView button_more_columns;
    public ImageView shade_left;
    public ImageView shade_right;
    private ImageView mImageView, btn_news_audio;
    private RadioGroup myRadioGroup;
    private TextView textView;
    private LinearLayout layout;
    private SharedPreferences pushSharedPreferences;
    private SharedPreferences nightSharedPreferences;
    private LinearLayout titleLayout;
    private RelativeLayout weatherClickInfo;
    private TextView weatherAddr;
    private TextView weatherAir;
    private ImageView weatherCondition;
    private ArrayList<CityColumnItem> userChannelList = new ArrayList<CityColumnItem>();
    /**
     * This same list instance is passed to every NewsListFragmentPageAdapter built in
     * initFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView lottery;
    /**
     * Request code for WeatherActivity; onActivityResult has no case for it, so that result
     * changes nothing here.
     */
    private static final int WEATHERREQUEST = 3;
    public static final int WEATHERRECODE = 4;
    // 用户栏目列表
    private List<NewNewsListBeans> columnList = new ArrayList<NewNewsListBeans>();
    // 当前选中的栏目
    private int columnShowIndex = 0;
    // 选中的栏目名称
    private String columnSelectName = "";
    /**
     * Screen width from BaseTools, handed to the column scroll view and used to centre the
     * selected tab in selectTab.
     */
    private int mScreenWidth = 0;
    /**
     * Rewritten for every tab in initTabColumn, so it ends up holding the value for the last
     * column; selectTab uses it as the width of one tab step.
     */
    private int mItemWidth = 0;
    private boolean isNight;
    private NewsActivity activity = this;

    public static HashMap<String, String> maptoprooking = new HashMap<String, String>();
    public static HashMap<String, String> mapfootrooking = new HashMap<String, String>();
    private NewsListFragmentPageAdapter mAdapetr = null;
    private ImageView cursor = null;
    private TranslateAnimation ta = null;// 夹标滚动条
    private int offSet = 0;// 滚动条左偏移量
    private int curPage = 0;// 当前mViewPager页
    /**
     * Raw display width in pixels; one thirty-fifth of it is the left and right margin of each
     * tab.
     */
    private int mScreenPixelsWidth;
    private int _id = 1000;
    /**
     * True until the first adapter is built; once it is false, initFragment rebuilds only when an
     * adapter already exists.
     */
    private boolean isChanges = true;
    private float mCurrentCheckedRadioLeft;
    /**
     * Set in onResume and cleared again in onPause; showPopWindows returns null instead of showing
     * while it is true.
     */
    private boolean isPaused;
    private int mScreentOrientation;// 记录新闻界面的方向 0:表示横屏 1:表示竖屏
    /**
     * keyDown and keyUp are press and release times of the lottery icon; the click listener treats
     * a gap under 180 ms as a tap. isEntering is false when the press began in the icon's close
     * corner.
     */
    private long keyDown;
    private long keyUp;
    private boolean isEntering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rest of setup depends on this order: set the theme, then the content view, then
        // measure the screen, then tint the status bar, then bind the views.
        super.onCreate(savedInstanceState);
        // On first launch the flag is stored as true and the calling thread pauses for two
        // seconds; on every later launch this block is skipped.
        if (SharedPreTools.readIsLocationInfo("isInstalldd", "init") == false) {
            SharedPreTools.writeIsLocationInfo("isInstalldd", "init", true);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        /**
         * 读取夜间模式信息，保存应用主题
         */
        nightSharedPreferences = activity
                .getSharedPreferences("usersetnight",
                        Activity.MODE_PRIVATE);
        // setTheme must come before setContentView, otherwise the inflated views do not get the
        // night or light styles.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            activity.setTheme(R.style.NightMode);
        } else {
            activity.setTheme(R.style.LightMode);
        }
        pushSharedPreferences = activity.getSharedPreferences(
                "pushreceiveropen", Activity.MODE_PRIVATE);
        // Every findViewById in initView needs this layout, so initView is called only after it.
        setContentView(R.layout.activity_news);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Example: on a 1080-pixel-wide display each tab margin becomes 1080 / 35 = 30 pixels.
        mScreenPixelsWidth = mDisplayMetrics.widthPixels;
        mScreenWidth = BaseTools.getWindowsWidth(this);
        //通过SDK==19的时候来确定是否是4.4版本，虚拟空显示的情况下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip it.
            setTranslucentStatus(true);
        }

        // Both AdTologin flags are reset to false each time the screen is created.
        SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
        SharedPreTools.writeShareAdToLogin("AdTologin", "ad", false);
        // Tints the area behind the now translucent status bar; showHeadFoot later switches this
        // tint between statusbar_bg and black.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);//通知栏所需颜色
        initView();
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags alone;
     * every call in this class passes true.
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
     * setToDefaults resets fields such as font scale, and applying that config each time resources
     * are fetched keeps the screen at default text scaling, whatever the system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 设置新闻页面的头部和底部是否显示
     *
     * @param display true 显示并竖屏，false 隐藏并横屏全屏
     */
    public void showHeadFoot(boolean display) {
        //通过SDK==19的时候来确定是否是4.4版本，虚拟空显示的情况下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // true gives portrait with the header, column strip and foot bar visible; false gives
        // full-screen landscape with all three hidden. mScreentOrientation records which one
        // applies.
        if (display) {
            newsHeadLayout.setVisibility(View.VISIBLE);
            columnLayout.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            MainActivity.showFootBarLayout(true);
            mScreentOrientation = 1;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            // Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS brings back the status bar that
            // the landscape branch hid.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            newsHeadLayout.setVisibility(View.GONE);
            columnLayout.setVisibility(View.GONE);
            MainActivity.showFootBarLayout(false);
            tintManager.setStatusBarTintResource(R.color.black);
            mScreentOrientation = 0;
            // The foot bar lives in MainActivity and is hidden through its static method, so this
            // activity is expected to be hosted inside it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        newsHeadLayout = (RelativeLayout) findViewById(R.id.news_head_layout);
        columnLayout = (LinearLayout) findViewById(R.id.column_layout);
        news_view = (RelativeLayout) findViewById(R.id.news_view);
        btn_news_audio = (ImageView) findViewById(R.id.btn_news_audio);
        btn_news_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NewsActivity.this, AudioPlayerActivity.class);
                startActivity(mIntent);
                // The slide animation is applied through getParent(), so this only works while the
                // activity is embedded in a parent activity.
                getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        weatherClickInfo = (RelativeLayout) findViewById(R.id.weather_click_info);
        weatherAddr = (TextView) findViewById(R.id.weather_addr);
        weatherAir = (TextView) findViewById(R.id.weather_air);
        weatherCondition = (ImageView) findViewById(R.id.weather_conditions);
        weatherClickInfo.setOnClickListener(weatherClick);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
        lottery = (ImageView) findViewById(R.id.lottery);
        // left, top, right and bottom are the drag bounds shared with the touch listener below;
        // the margins set next fix where the icon first appears.
        lottery.layout(0, top, right - left, bottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lottery.getLayoutParams();
        // Starting position is 70 dp in from the right edge and 30 dp above the vertical middle of
        // the screen.
        params.leftMargin = ConstantsSys.screenWidth - DensityUtil.dip2px(70);
        params.topMargin = ConstantsSys.screenHeight / 2 - DensityUtil.dip2px(30);
        lottery.setLayoutParams(params);
        lottery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick runs after ACTION_UP has already stored keyUp. Example: a press at t and
                // a release at t+120 ms opens LotteryDrawActivity with lotteryId, while a 300 ms
                // drag does not.
                if ((keyUp - keyDown) < 180) {
                    if (isEntering) {
                        Intent intent = new Intent();
                        intent.putExtra("activityId", lotteryId);
                        intent.setClass(NewsActivity.this, LotteryDrawActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        lottery.setOnTouchListener(new OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置

            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        // Raw coordinates are relative to the screen, so movement deltas stay
                        // right while the view itself moves under the finger.
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        left = v.getLeft();
                        top = v.getTop();
                        right = v.getRight();
                        bottom = v.getBottom();
                        keyDown = System.currentTimeMillis();
                        // 点在右上角关闭区域时隐藏
                        if ((event.getX() > v.getWidth() * 0.8) && (event.getY() < v.getHeight() * 0.3)) {
                            isEntering = false;
                            lottery.setVisibility(View.GONE);
                        } else {
                            isEntering = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The view moves by the finger's delta since the last event, and the
                        // resulting box is then clamped to the screen.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        left = v.getLeft() + dx;
                        top = v.getTop() + dy;
                        right = v.getRight() + dx;
                        bottom = v.getBottom() + dy;
                        // Each clamp keeps the width or height the same: whichever edge goes out
                        // of range is pinned and the opposite edge is worked out from it.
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
                        // The bottom limit sits 69 dp above the screen bottom so the icon stays
                        // clear of the tab bar; when screenHeight is zero, tempTabTop is negative
                        // and nonzero, so the clamp still applies.
                        int tempTabTop = ConstantsSys.screenHeight - DensityUtil.dip2px(69);
                        if (bottom > tempTabTop && tempTabTop != 0) {
                            bottom = tempTabTop;
                            top = bottom - v.getHeight();
                        }
                        // layout() moves the view only until the next layout pass; ACTION_UP
                        // writes the margins so the position lasts.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松开后贴靠到较近的一侧
                        if ((left + right) / 2 > ConstantsSys.screenWidth / 2) {
                            v.layout(ConstantsSys.screenWidth - v.getWidth(), top, ConstantsSys.screenWidth, bottom);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            params.leftMargin = ConstantsSys.screenWidth - v.getWidth();
                            params.topMargin = top;
                            v.setLayoutParams(params);
                        } else {
                            v.layout(0, top, v.getWidth(), bottom);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            params.leftMargin = 0;
                            params.topMargin = top;
                            v.setLayoutParams(params);
                        }
                        // Returning false below leaves the event unconsumed, so the view's own
                        // click handling still runs and the click listener fires.
                        keyUp = System.currentTimeMillis();
                        break;
                }
                return false;
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        // The edge shade images follow the night flag read in onCreate; onResume sets them again
        // from the current preference.
        if (isNight) {
            shade_left.setBackgroundResource(R.drawable.channel_leftblocknight);
            shade_right.setBackgroundResource(R.drawable.channel_rightblocknight);
        } else {
            shade_left.setBackgroundResource(R.drawable.channel_leftblock);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock);
        }
        setChangelView();
        // Opens channel management for a result; onActivityResult rebuilds the tabs when
        // CHANNELRESULT comes back.
        button_more_columns.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_channel = new Intent(getApplicationContext(),
                        ChanelActivity.class);
                startActivityForResult(intent_channel, CHANNELREQUEST);
                getParent().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // Order matters: the tabs and the pages both read columnList, and initTabColumn sets
        // columnShowIndex, which initFragment uses afterwards.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 市名、天气切换监听
     */
    private View.OnClickListener weatherClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(NewsActivity.this, WeatherActivity.class);
            // Started for a result with WEATHERREQUEST, though onActivityResult does nothing with
            // that code.
            startActivityForResult(intent, WEATHERREQUEST);
            getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        pushSharedPreferences = activity.getSharedPreferences(
                "pushreceiveropen", Activity.MODE_PRIVATE);
        nightSharedPreferences = activity
                .getSharedPreferences("usersetnight",
                        Activity.MODE_PRIVATE);
        // The theme set in onCreate stays; only the colours set in code here follow a night-mode
        // change made while the screen was in the background.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            mColumnHorizontalScrollView.setBackgroundColor(getResources()
                    .getColor(R.color.black));
            button_more_columns.setBackgroundColor(getResources().getColor(
                    R.color.black));
            // Opaque ARGB values: a near-black grey for night mode and plain white for day mode.
            news_view.setBackgroundColor(0xff181a1d);
        } else {
            mColumnHorizontalScrollView.setBackgroundColor(getResources()
                    .getColor(R.color.white));
            button_more_columns.setBackgroundColor(getResources().getColor(
                    R.color.white));
            news_view.setBackgroundColor(0xffffffff);
        }
        // Views are fetched again and their backgrounds reapplied so the edge shades match the
        // night flag just read.
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        if (isNight) {
            shade_left.setBackgroundResource(R.drawable.channel_leftblocknight);
            shade_right
                    .setBackgroundResource(R.drawable.channel_rightblocknight);
        } else {
            shade_left.setBackgroundResource(R.drawable.channel_leftblock);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock);
        }
    }

    /**
     * 获取频道管理中的栏目
     *
     * @param columnCode 栏目编码
     */
    private void initColumnData(String columnCode) {
        // Whatever was built first is replaced by the list ChannelManage returns for the given
        // column code.
        columnList = new ArrayList<NewNewsListBeans>();
        columnList.clear();
        columnList = (ArrayList) ChannelManage.getManage(MyApplication.getApp().getSQLHelper()).getUserFlagList(columnCode);
    }

    private void initColumnData() {
        columnList = new ArrayList<NewNewsListBeans>();
        columnList.clear();
        // Loads the user's full column list from the SQL helper; the tabs and pages are both built
        // from this list.
        columnList = (ArrayList) ChannelManage.getManage(MyApplication.getApp().getSQLHelper()).getUserList();
    }

    /**
     * 初始化栏目项
     */
    private void initTabColumn() {
        // Clears old tabs so a rebuild after channel editing does not add duplicates.
        mRadioGroup_content.removeAllViews();
        int count = columnList.size();
        // Defaults to the first tab, then moves to the column whose name matches the last selected
        // one; if names repeat, the last match wins.
        columnShowIndex = 0;
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right,
                ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            if (columnSelectName.equals(columnList.get(i).getColumn_name())) {
                columnShowIndex = i;
            }
        }
        // Kept as WRAP_CONTENT when there are no columns; otherwise the loop overwrites it with
        // the last tab's sizing, which the trailing add image then uses.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < count; i++) {
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this,
                    R.style.top_category_scroll_view_item_text);
            columnTextView.setCompoundDrawablePadding(12);
            columnTextView.setGravity(Gravity.CENTER);

            columnTextView.setPadding(0,0,0,0);
            // Each tab's view id is its index, matching the pager position of its page.
            columnTextView.setId(i);
            columnTextView.setTextSize(16);
            columnTextView.setText(columnList.get(i).getColumn_name());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // The selected tab gets the hongxian underline and the others a transparent line of
            // the same slot, so tab heights stay equal.
            if (columnShowIndex == i) {
                columnTextView.setSelected(true);
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.hongxian);
            } else {
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line_transparent);
            }
            columnTextView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The last child is the add-column image, so the loop stops before it; this
                    // keeps the TextView cast valid and the index i equal to the pager page.
                    for (int i = 0; i < mRadioGroup_content.getChildCount() - 1; i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                            ((TextView) localView)
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            0, R.drawable.line_transparent);
                        } else {
                            localView.setSelected(true);
                            ((TextView) localView)
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            0, R.drawable.hongxian);
                            // Moving the pager fires pageListener, which calls selectTab and
                            // updates columnSelectName and the scroll position.
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(i);
                            }
                        }
                    }
                }
            });
            // getTextSize is in pixels. Example: 16 sp at density 3 gives 48 px, so a
            // four-character name makes mItemWidth 4 * (48 + 20) = 272.
            int i1 = (int) (columnTextView.getTextSize() + 20);
            mItemWidth = columnList.get(i).getColumn_name().length() * i1;
            // Every tab gets the same fixed width, (textSize + 10) * 2 pixels, e.g. (48 + 10) * 2
            // = 116, whatever the length of its name.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (columnTextView.getTextSize() + 10) * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mScreenPixelsWidth / 35;
            params.rightMargin = mScreenPixelsWidth / 35;
            mRadioGroup_content.addView(columnTextView, i, params);
            params1 = new LinearLayout.LayoutParams(
                    (int) (columnTextView.getTextSize() + 10) * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = mScreenPixelsWidth / 35;
            params1.rightMargin = mScreenPixelsWidth / 35;
        }
        // The add image goes after all tabs as the last child; the tab loops depend on it being
        // last.
        ImageView addImage = new ImageView(this);
        addImage.setImageResource(R.drawable.channel_glide_day_bg);
        mRadioGroup_content.addView(addImage, params1);
        // The separate more-columns button is hidden because this image opens the same
        // ChanelActivity flow.
        button_more_columns.setVisibility(View.GONE);
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_channel = new Intent(getApplicationContext(),
                        ChanelActivity.class);
                startActivityForResult(intent_channel, CHANNELREQUEST);
                getParent().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * 初始化fragment布局碎片
     */
    private void initFragment() {
        try {
            // The first call with a non-empty list builds and attaches the adapter; if the list
            // starts empty and no adapter exists yet, nothing is attached until a later call.
            if (isChanges && columnList.size() > 0) {
                mAdapetr = new NewsListFragmentPageAdapter(getSupportFragmentManager(), fragments, columnList);
                // More than two columns keeps two pages cached on each side of the current one;
                // otherwise the ViewPager's default limit applies.
                if (columnList.size() > 2) {
                    mViewPager.setOffscreenPageLimit(2);
                }
                mViewPager.setAdapter(mAdapetr);
                mAdapetr.notifyDataSetChanged();
                mViewPager.setOnPageChangeListener(pageListener);
                isChanges = false;
            } else if (mAdapetr != null) {
                mAdapetr = new NewsListFragmentPageAdapter(getSupportFragmentManager(), fragments, columnList);
                if (columnList.size() > 2) {
                    mViewPager.setOffscreenPageLimit(2);
                }
                mViewPager.setAdapter(mAdapetr);
                mAdapetr.notifyDataSetChanged();
                mViewPager.setOnPageChangeListener(pageListener);
            }
        } catch (Exception e) {
            // If anything above throws, the adapter is built and attached anyway, and isChanges is
            // cleared as on the first build.
            mAdapetr = new NewsListFragmentPageAdapter(getSupportFragmentManager(), fragments, columnList);
            if (columnList.size() > 2) {
                mViewPager.setOffscreenPageLimit(2);
            }
            mViewPager.setAdapter(mAdapetr);
            mAdapetr.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(pageListener);
            isChanges = false;
        }
        // A freshly set adapter starts at page 0, so the pager is moved only when the remembered
        // column is somewhere else.
        if (columnShowIndex != 0) {
            mViewPager.setCurrentItem(columnShowIndex);
        }
    }

    /**
     * navigation 选中监听
     */
    private void selectTab(int tab_postion) {
        // Remembers the selected column name so initTabColumn can select it again after the list
        // is rebuilt.
        if (columnList == null || columnList.size() == 0) {
            columnSelectName = "";
        } else {
            columnSelectName = columnList.get(tab_postion).getColumn_name();
        }
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int r = checkView.getRight();
            int visibleItemCount = mScreenWidth / mItemWidth;
            // Centres the selected tab. Example: mItemWidth 272, position 3, width 1080 and margin
            // 30 give 816 + 4 - 540 - 136 + 180 = 324.
            int scrollX = mItemWidth * tab_postion + 4 - mScreenWidth / 2 - mItemWidth / 2 + (mScreenPixelsWidth / 35) * tab_postion * 2;
            mColumnHorizontalScrollView.scrollTo(scrollX, 0);
        }
        // Stops before the trailing add image, for the same reason as the tab click loop.
        for (int j = 0; j < mRadioGroup_content.getChildCount() - 1; j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            if (j == tab_postion) {
                checkView.setSelected(true);
                ((TextView) checkView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.hongxian);
            } else {
                checkView.setSelected(false);
                ((TextView) checkView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line_transparent);
            }
        }
    }

    public OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The only page callback with an effect: it keeps the tab strip in step with swipes.
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CHANNELREQUEST is handled; other request codes fall through to the superclass
        // unchanged.
        switch (requestCode) {
            case CHANNELREQUEST:
                // Rebuilds tabs and pages only when ChanelActivity returns CHANNELRESULT.
                if (resultCode == CHANNELRESULT) {
                    setChangelView();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * CHANNELREQUEST is sent to ChanelActivity, and CHANNELRESULT is the result code that triggers
     * the rebuild.
     */
    public static final int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;

    /**
     * Returns null without showing anything while the activity is paused; callers must allow
     * for null.
     */
    public PopupWindow showPopWindows(final String lotteryActiviytyId, String prizeImgeUrl, final int adID) {
        View view = getLayoutInflater().inflate(R.layout.view_login_reward, null);
        final View frameFolder = view.findViewById(R.id.folder);
        ImageView bigPrize = (ImageView) view.findViewById(R.id.iv_today_prize);
        // The mystery-prize placeholder is shown while loading, for an empty URI and on failure,
        // and the image is cached in memory and on disk.
        DisplayImageOptions optionsBigPrizeImg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_dajiang_shenmi) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_dajiang_shenmi) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_dajiang_shenmi) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        MyApplication.getInstance();
        // The prize URL is IMAGE_BASE_URL with the server-supplied relative path from
        // TodayGreatImg appended.
        MyApplication.mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + prizeImgeUrl, bigPrize, optionsBigPrizeImg);

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        FlakeView flakeView = new FlakeView(this);
        container.addView(flakeView);
        // This changes the background of the whole activity window to opaque black, not just the
        // popup's.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        // Eight flakes are drawn inside the container and are removed either by a button or by the
        // timer below.
        flakeView.addFlakes(8);
        PopupWindow pop = new PopupWindow(view,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        final PopupWindow window = pop;
        // Enters the draw: removes the flakes, opens LotteryDrawActivity with the activity id,
        // then dismisses the popup.
        view.findViewById(R.id.btn_ikow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                Intent intent = new Intent();
                intent.putExtra("activityId", lotteryActiviytyId);
                intent.setClass(NewsActivity.this, LotteryDrawActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });
        // Closes without entering: the popup goes away and the floating lottery icon is shown
        // again so the draw can still be reached later.
        view.findViewById(R.id.btn_ikow0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                window.dismiss();
                lottery.setVisibility(View.VISIBLE);
            }

        });
        // A focusable popup that is touchable outside can be dismissed by touching outside or by
        // pressing back.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        if (isPaused == false) {
            pop.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
            // Clears the flakes after 4 seconds; removeAllViews is posted with runOnUiThread
            // because views may only be changed on the UI thread.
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
            // new Handler() uses the calling thread's Looper, so this method must run on a thread
            // that has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameFolder.setVisibility(View.VISIBLE);
                    // The folder drops from half a screen width above its place, e.g. -540 px on a
                    // 1080-pixel screen, and bounces into place over one second.
                    int y = -ConstantsSys.screenWidth / 2;
                    TranslateAnimation animation = new TranslateAnimation(0, 0, y, 0);
                    animation.setDuration(1000);
                    animation.setInterpolator(AnimationUtils.loadInterpolator(NewsActivity.this, android.R.anim.bounce_interpolator));
                    frameFolder.setAnimation(animation);
                    animation.start();
                    // After 3 seconds the pre-check guard is released and adID is stored as true
                    // under "lottery".
                    isLotteryDrawTouching = false;
                    SharedPreTools.writeShare("lottery", "" + adID, true);
                }
            }, 3000);
        } else {
            pop = null;
        }
        return pop;
    }

    /**
     * Guards showLotteryDrawPreCheck against overlapping requests; it is set before the request
     * and cleared on failure, on a JSON error, or 3 seconds after the popup appears.
     */
    private boolean isLotteryDrawTouching;

    /**
     * Asks the server whether the lottery activity may be shown and, for conclusion 1, opens the
     * prize popup; repeat calls return at once while the guard is set.
     */
    public void showLotteryDrawPreCheck(final String lotteryActivityId, final int adID) {
        if (isLotteryDrawTouching) {
            return;
        } else {
            isLotteryDrawTouching = true;
        }
        // Sent through MyHttpUtils with cookies, with the lottery activity id appended to the
        // pre-check URL.
        MyHttpUtils.sendGetCookie(URLConstant.LOTTERY_DRAW_PRE_CHECK + lotteryActivityId, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // A failed request releases the guard so a later call can try again.
                isLotteryDrawTouching = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // A conclusion of 1 means show the popup; the data object must contain
                    // TodayGreatImg, or getString throws and the catch below releases the guard.
                    if (obj.getInt("conclusion") == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        // Stored so the floating icon's click can open the same draw after the
                        // popup is closed.
                        lotteryId = lotteryActivityId;
                        String imgUrl = data.getString("TodayGreatImg");
                        showPopWindows(lotteryActivityId, imgUrl, adID);
                    } else if (obj.getInt("conclusion") == 2) {
                        SharedPreTools.writeShare("lottery", "" + adID, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isLotteryDrawTouching = false;
                }
            }
        });
    }

    /**
     * Set only when a pre-check returns conclusion 1; the floating icon's click passes it as
     * activityId.
     */
    private String lotteryId;

    @Override
    protected void onPause() {
        super.onPause();
        // Read by showPopWindows so no popup is shown while the activity is paused.
        isPaused = true;
    }

    /**
     * Current bounds of the dragged lottery icon, written by its touch listener and used to snap
     * it to an edge on release.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
}
