/*
 * Shows one news article with its ads, like count and paged comments, and plays an embedded video
 * with its own controls. onCreate reads the article ids from the launching intent. LoadDatasTask
 * then tries a cached copy of the article on disk and, failing that, asks the server through
 * initData; a successful load on either path ends in setAdapter. setAdapter builds the list
 * adapter and starts the like, ad and first-comment requests, whose callbacks feed that same
 * adapter. The article, ad, like and comment requests take their ids from the static fields, which
 * onResume restores from the instance copies. One inflated player view moves between a half-screen
 * container and a full-screen layout: mHandler on the main thread drives the progress loop and
 * teardown, and EventHandler on a worker thread keeps starting the player.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewsContentAdapterViewHolder;
import com.evvarix.jldd.adapters.NewsViewPager;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.beans.NewsCommentBean;
import com.evvarix.jldd.beans.NewsCommentParams;
import com.evvarix.jldd.beans.NewsCommentPublishParams;
import com.evvarix.jldd.beans.NewsLikeInfoBean;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.request.NewsADRequest;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.PopupWindowNewsShare;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own listener for list paging, every BVideoView callback, touches on the player and
 * gesture events, so these callbacks share the activity's fields directly.
 */
public class NewsDatailsActivity extends BaseActivity implements IXListViewLoadMore,
        BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener, View.OnTouchListener,GestureDetector.OnGestureListener{
    private XListView content_list;
    private ImageView back;
    private ImageView more;//右上角的三个点
    private RelativeLayout reload;
    /**
     * Static list, shared by every instance, to which favoriteRequest appends each favorite the
     * server confirms.
     */
    public static List<MyCollectPageModel> mCollectList1;
    private RelativeLayout news_error;
    private ProgressBar loading;
    private TextView diandianLoadTv;
    private ImageView diandian_reload;
    private ImageView diandian_image;
    /**
     * The article being shown. initLoadData resets it and may fill it from the cache, initData's
     * callback may replace it, and the share button, the ad filter and the adapter all read it.
     */
    private NewsTextBean mNewsTextBean;
    private NewsContentAdapterViewHolder mDetailContentAdapter;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private RelativeLayout commentBottomBar;
    private RelativeLayout publishImage;
    private ImageView deleteLocation;
    private TextView commentLocationInfo;
    private ImageView positionLocationImg;
    private TextView publishText;
    private EditText inputContent;
    private TextView commentBottomBarText;//评论和沙发
    private TextView commentBottomBarBtn;
    /**
     * Static, so the share popups can read them. Each screen keeps its own copies below and puts
     * them back when it resumes, so the request callbacks read the ids of the screen in front.
     */
    public static int info_id;
    public static int column_id;
    public static int columnType_id;
    /**
     * Per-instance copies of the three static ids, taken in onCreate and written back by onResume.
     */
    private int ownInfoId;
    private int ownColumnId;
    private int ownColumnTypeId;
    /**
     * Passed unchanged to the adapter when setAdapter builds it.
     */
    private int clicks = 0;//点击量
    private TextView topTheme;//头部的标题：最新资讯、典型事迹等
    private DisplayImageOptions options;

    private AlertDialog commentDialog;
    private RelativeLayout video_lay;// 视频播放器大小
    private ViewGroup videoHalfView;// 播放器半屏视图Layout
    private BVideoView tvProPlay;// 播放器视图
    private LinearLayout llPlayerController;// 底部控制栏
    private ImageView ivPlayPause;// 播放控制按钮
    private ImageView ivFullScreen;// 全屏控制按钮
    private TextView tvPlayingTime;// 当前播放的时间
    private TextView tvTotalTime;// 总时间
    private SeekBar sbVideoProgress;// 播放进度
    private TextView videoCaption;
    private RelativeLayout layVideo;
    private ImageView videoImage;
    private LinearLayout screenVideo;// activity全屏视图
    private View screenView;// 播放器视图
    private HandlerThread mHandlerThread = null;
    private EventHandler eventHandler = null;
    private int lotteryPosition = -1;//当前位置
    private int lotteryBindKey = -1;// 抽奖接口接入编号
    private int lotteryadID = -1;
    /**
     * what codes for the video handlers: EVENT_PLAY goes to eventHandler, the others to mHandler,
     * and within one handler they only need to differ from each other.
     */
    private static final int REFRESH_VIDEO_PLAYING_TIME = 3;
    private static final int VISIBILITY_CONTROLLER = 5;
    private static final int VIDEO_READY_PLAY = 2;
    private int playingTime;// 播放进度时间
    private int videoTotalTime;// 视频总时间
    private static final int VIDEO_PLAY_COMPLETION = 4;//播放完毕
    /**
     * Static; favoriteRequest sets it from the id of the last favorite whose addition the server
     * confirmed with an empty remark.
     */
    private static int FId;//收藏ID
    /**
     * LoadDatasTask uses these codes both as the step it is asked to run and as the result it
     * returns; they are compared only in the task's two switches.
     */
    private static final int LOAD_DATA_SUCCESS = 65537;// 加载数据成功
    private static final int LOAD_DATA_FAILE = 65539;// 加载数据失败
    private static final int NETWORK_DATA = 65543;// 从网络加载数据
    /**
     * Sent as the index parameter of the ad request.
     */
    private int newsIndex = 0;// 内容类别
    private static final int LOAD_DATA = 65542;// 加载数据
    private static final int EVENT_PLAY = 1;
    /**
     * Empty until initLoadData reads a cached article. While it stays empty, initData's callback
     * applies a downloaded article; once it is set, the callback only rewrites the cache file.
     */
    private String LastModified = "";
    private View rootView;
    private View bgView;
    /**
     * Comment paging state: the order of the current list and the next page number to ask for.
     * getCommentContentList resets both for page 0 and advances pageNum after each successful
     * page.
     */
    private String sortord = "1";
    private int pageNum = 0;
    /**
     * Filled from the loginuserid preferences by isLogin and getNewsLikeInFo; publishCommentData
     * sends it as the author id.
     */
    public String userid = "";
    private SharedPreferences sharedPreferences;
    private boolean isNight;
    private SharedPreferences nightSharedPreferences;
/*----------------------------喜欢----------------------*/
    public boolean isLoadData = false;//是否加载数据完成
    private String likeNum = "";//喜欢数量
    private String likeFlag = "";//喜欢标志
    private boolean oneClickLike = false;//是否已经发过喜欢
    /**
     * Runs on the main thread. It receives the ad that getNewsContentAD's callback picked, as
     * message 10004, hands it to the adapter and redraws the list; other codes are ignored.
     */
    Handler myHandler1 = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10004:
                    mDetailContentAdapter.setADBeans((ADDataBeans) msg.obj);
                    mDetailContentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Id of the last ad handed to the adapter. Because it starts at 0, an ad whose id is 0 is not
     * sent.
     */
    private int adId = 0;
    /**
     * Comment total shown in the bottom bar. getCommentContentList sets it from the server's sum,
     * and each successful publish adds one to it.
     */
    public int commentnum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A startId of 5 in the intent sets the BaseActivity flag isNeedNotselfAnim.
        if(getIntent().getIntExtra("startId",-1)==5){
            isNeedNotselfAnim = true;
        }
        //判断当前是夜间模式还是白天模式
        isNightAndLightMode();
        // isNightAndLightMode, just above, runs before setContentView because a theme applied with
        // setTheme affects only views inflated after it.
        MyApplication.getInstance().addpageinfoActivity(this);
        setContentView(R.layout.activity_news_content);
        //进入页面后就把角标清零
        Pushclear();
        setNeedBackGesture(true);
        //从前一个页面传过来的ID
        Bundle data = getIntent().getBundleExtra("data");
        // With no bundle the three ids fall back to 1. With a bundle that lacks a key they fall
        // back to 0, so the two cases ask for different articles.
        info_id = data != null ? data.getInt("infoId", 0) : 1;
        column_id = data != null ? data.getInt("column_id", 0) : 1;
        columnType_id = data != null ? data.getInt("columnType_id", 0) : 1;
        // Kept per instance because the static fields can be overwritten by another instance of
        // this screen while this one is in the background.
        ownInfoId = info_id;
        ownColumnId = column_id;
        ownColumnTypeId = columnType_id;
        clicks = data != null ? data.getInt("clicks", 0) : 0;
        lotteryPosition = data != null ? data.getInt("lotteryPosition", -1) : -1;
        lotteryBindKey = data != null ? data.getInt("lotteryBindKey", -1) : -1;
        lotteryadID = data != null ? data.getInt("lotteryadID", -1) : -1;
        newsIndex = data != null ? data.getInt("index", 0) : 0;
        setTranslucentStatus();
        initView();
        initVideoView();
        // Starts the cache-then-network load. Its result comes back in LoadDatasTask.onPostExecute
        // on the main thread.
        new LoadDatasTask().execute(LOAD_DATA);
        //重置登陆状态
        SharedPreTools.writeShareAdToLogin("AdTologin","login",false);
        SharedPreTools.writeShareAdToLogin("AdTologin","ad",false);
        SharedPreferencesConstant.tempCommentID="";
    }

    private void initView() {
        content_list = (XListView) findViewById(R.id.content_list);
        content_list.NotRefreshAtBegin();
        back = (ImageView) findViewById(R.id.web_back);
        more = (ImageView) findViewById(R.id.web_more);
        reload = (RelativeLayout) findViewById(R.id.reload);
        loading = (ProgressBar) findViewById(R.id.loading);
        diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        diandian_image = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        rootView=findViewById(R.id.frm_root);
        bgView = findViewById(R.id.ll_bg);
        news_error = (RelativeLayout) findViewById(R.id.news_error);
        topTheme = (TextView) findViewById(R.id.theme);
        commentBottomBar = (RelativeLayout) findViewById(R.id.comment_bottom_bar);
        commentBottomBarText = (TextView) findViewById(R.id.comment_bottom_bar_text);
        commentBottomBarText.setText("沙发");
        commentBottomBarBtn = (TextView) findViewById(R.id.comment_bottom_bar_button);
        // Picks the night or day drawables from the nightAndDay flag in SharedPreTools. This flag
        // is read separately from the usersetnight preference that chose the theme in
        // isNightAndLightMode.
        if(SharedPreTools.readIsBoolean("nightAndDay","nightDay")){
            commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg_night);
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        }else{
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);

        }
        // The reload overlay starts visible and serves as the loading view; setAdapter or
        // onPostExecute hides it once content is in.
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                againLoadingData();
            }
        });

        // Opens the comment dialog only for a logged-in user and only after setAdapter has run. An
        // empty comment id makes the dialog post a new top-level comment. When the user is not
        // logged in, isLogin has already opened the login screen, so the tap just returns.
        commentBottomBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (isLoadData) {
                        showDialogView("");
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Shares only when both the share link and the list title are non-empty. Any
                    // exception, for example from an article bean that has no data yet, is printed
                    // and the tap does nothing.
                    if (StringUtil.isNullOrEmpty(mNewsTextBean.getData()
                            .getModel().getShareLink()) == false
                            && StringUtil.isNullOrEmpty(mNewsTextBean.getData()
                            .getModel().getListItemTitle()) == false) {
                        String summary;
                        // An empty summary falls back to the title with a 正文: prefix; a title X
                        // gives the summary 正文:X.
                        if (!StringUtil.isNullOrEmpty(mNewsTextBean.getData()
                                .getModel().getSummary())) {
                            summary = mNewsTextBean.getData().getModel()
                                    .getSummary();
                        } else {
                            summary = "正文:"
                                    + mNewsTextBean.getData().getModel()
                                    .getListItemTitle();
                        }
                        // The share image address is IMAGE_BASE_URL with the model's share image
                        // path appended. The popup also gets bgView and rootView.
                        PopupWindowNewsShare mPopupWindowNewsShare = new PopupWindowNewsShare(
                                NewsDatailsActivity.this, URLConstant.IMAGE_BASE_URL
                                + mNewsTextBean.getData().getModel().getShareImg(),
                                mNewsTextBean.getData().getModel()
                                        .getListItemTitle(), summary,
                                bgView, mNewsTextBean.getData().getModel().getShareLink(), rootView);
                        mPopupWindowNewsShare.creatPopupWindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 判断是否已经登录
    @Override
    public boolean isLogin() {
        // Reads the stored user id into the userid field on every call. With none stored it starts
        // newLogin and returns false, so callers stop and the user can try again after logging in.
        boolean flag = false;
        sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");
        if (userid.equals("")) {// 用户没有登录
            Intent intent = new Intent();
            intent.setClass(this, newLogin.class);
            startActivity(intent);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Chooses the image-loader placeholder options and the NightMode or LightMode theme from the
     * isNight flag in the usersetnight preferences, with day as the default.
     */
    private void isNightAndLightMode() {
        nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            options = initOptions(R.drawable.wenzhang_night);
            setTheme(R.style.NightMode);
        } else {
            options = initOptions(R.drawable.wenzhang_day);
            setTheme(R.style.LightMode);
        }
    }

    /**
     * Turns the overlay into its retry state: the spinner and article icon are hidden, and the
     * failure text and reload icon are shown.
     */
    private void showFailView() {
        reload.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        diandianLoadTv.setVisibility(View.VISIBLE);
        diandian_reload.setVisibility(View.VISIBLE);
        diandian_image.setVisibility(View.GONE);
    }

    /**
     * Shows the loading state again and goes straight to the network with the static ids, skipping
     * the cache. Success or failure is then handled by initData's callback.
     */
    private void againLoadingData() {
        reload.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        diandianLoadTv.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);
        diandian_image.setVisibility(View.VISIBLE);
        initData(column_id, columnType_id, info_id);
    }

    @Override
    public void onLoadMore() {
        // The order of the last first page asked for, and the page counter advanced by each
        // successful load.
        getCommentContentList(sortord, pageNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        info_id = ownInfoId;
        column_id = ownColumnId;
        columnType_id = ownColumnTypeId;
    }

    private SharedPreferences pushSharedPreferences;
    private String clientid;

    //将角标清零
    private void Pushclear() {
        // Sends the stored push client id, appended to the badge-reset URL, so the badge is
        // cleared. Nothing is sent when no id is stored, and the response is ignored either way.
        pushSharedPreferences = getSharedPreferences("pushreceiver",
                MODE_PRIVATE);
        clientid = pushSharedPreferences.getString(
                "loginpushreceiver", "");
        if(!clientid.equals("")){
            String pushclearUrl=URLConstant.RESETBADGEPUSH_URL+clientid;
            MyHttpUtils.sendGet(pushclearUrl, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {

                }
            });
        }

    }

    /**
     * Runs on LoadDatasTask's worker thread. It resets mNewsTextBean to an empty bean, then reads
     * the cached article whose file name joins the three static ids; column 3, type 2 and info 15
     * give 3n2w15s.text. A parsed article with data gives LOAD_DATA_SUCCESS, and LastModified is
     * taken from it. A missing file, an article without data or any exception gives NETWORK_DATA
     * when the device is online and LOAD_DATA_FAILE when it is not.
     */
    public Integer initLoadData() {
        mNewsTextBean = new NewsTextBean();
        int state;
        try {
            String content = FileUtil.readFile(NewsDatailsActivity.this, column_id
                    + "n" + columnType_id + "w" + info_id + "s" + ".text");
            if (content != null) {
                NewsTextBean tempNewsTextBean = NewsADRequest.JsonResolvingNewsText(content);
                LastModified = tempNewsTextBean.getData().getModel().getLastModified();
                if (tempNewsTextBean != null && tempNewsTextBean.getData() != null) {
                    mNewsTextBean = tempNewsTextBean;
                    state = LOAD_DATA_SUCCESS;
                    return state;
                } else {
                    if (!NetworkTool.checkNetState(NewsDatailsActivity.this)) {
                        state = LOAD_DATA_FAILE;
                        return state;
                    }
                    state = NETWORK_DATA;
                    return state;
                }
            } else {
                if (!NetworkTool.checkNetState(NewsDatailsActivity.this)) {
                    state = LOAD_DATA_FAILE;
                    return state;
                }
                state = NETWORK_DATA;
                return state;
            }
        } catch (Exception e) {
            if (!NetworkTool.checkNetState(NewsDatailsActivity.this)) {
                state = LOAD_DATA_FAILE;
                return state;
            }
            state = NETWORK_DATA;
            return state;
        }
    }

    private void setAdapter() {
        // The like request repeats only until one response succeeds. Its callback gives the
        // adapter the like count and flag, which are still empty strings on this first build.
        if(!oneClickLike){
            getNewsLikeInFo();
        }
        // Creates a new adapter on each call. It carries clicks, the ids and whatever like strings
        // the last like response left; these are empty until that response arrives.
        mDetailContentAdapter = new NewsContentAdapterViewHolder(
                NewsDatailsActivity.this, mNewsTextBean, mImageLoader, clicks,
                column_id, columnType_id,likeNum,likeFlag);
        content_list.setAdapter(mDetailContentAdapter);
        // The ads and the first comment page are requested only now, because their callbacks write
        // into this adapter.
        getNewsContentAD();
        // Page 0 in order 1 resets the comment paging held in sortord and pageNum.
        getCommentContentList("1", 0);
        // Registers this activity as the load-more listener, so pulling up at the list's end calls
        // onLoadMore.
        content_list.setPullLoadEnable(this);
        reload.setVisibility(View.GONE);
        // From here on, a tap on the comment bar may open the input dialog.
        isLoadData = true;
    }
/*------------------------------------喜欢接口----------------------------------*/
    private void getNewsLikeInFo(){
        // Posts the news id, the column id and, only when a user is logged in, the user id as
        // c_id.
        String baseUrl=URLConstant.BASE_URL_NEWS+URLConstant.INTERFACE_NEWS_USERLIKE;
        NewsLikeInfoBean mNewsLikeInfoBean=new NewsLikeInfoBean();
        mNewsLikeInfoBean.setNews_id(""+info_id);
        sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");
        if(!userid.equals("")){
            mNewsLikeInfoBean.setC_id(userid);
        }
        mNewsLikeInfoBean.setColumn_id(""+column_id);
        MyHttpUtils.sendPostPHP(baseUrl, mNewsLikeInfoBean,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try{
                    // like_sum and like_flag are read as strings. A body that lacks either one
                    // throws into the catch, which leaves oneClickLike false, so the next
                    // setAdapter asks again.
                    JSONObject jsonObject=new JSONObject(arg0.result);
                    likeNum=jsonObject.getString("like_sum");
                    likeFlag=jsonObject.getString("like_flag");
                    //只是标记是否发过喜欢，防止去评论又设置一次Adapter重新获取一次了喜欢信息数据
                    oneClickLike=true;
                    // The adapter keeps the comments and ads that may have come first; setting it
                    // again drops the rows made without the count.
                    mDetailContentAdapter.setLike(likeNum, likeFlag);
                    content_list.setAdapter(mDetailContentAdapter);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request leaves the retry open for the next setAdapter.
                oneClickLike=false;
            }
        });
    }
/*------------------------------------喜欢接口结束----------------------------------*/

    public void initData(int columnID, int columnTypeID, int infoId) {
        // Builds a GET from the parameters, such as the base address plus
        // columnId=3&columnTypeId=2&infoID=15. The callback itself uses the static ids for the
        // cache file name.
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
                        // A failed download puts the overlay into its retry state; tapping it
                        // calls againLoadingData.
                        showFailView();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Writes the raw body to the cache file that initLoadData reads, before
                        // any parsing and whatever the parse gives, so the next open of this
                        // article can start from disk.
                        FileUtil.writeFile(NewsDatailsActivity.this, column_id
                                + "n" + columnType_id + "w" + info_id + "s"
                                + ".text", arg0.result);
                        NewsTextBean tempNewsTextBean = NewsADRequest
                                .JsonResolvingNewsText(arg0.result);

                        // Applies the article only when it parsed with data and LastModified is
                        // still empty, which means no cached copy was read for this screen.
                        // Otherwise only the file has been updated.
                        if (tempNewsTextBean != null
                                && tempNewsTextBean.getData() != null
                                && LastModified.equals("")) {
                            mNewsTextBean = tempNewsTextBean;
                            reload.setVisibility(View.GONE);
                            setAdapter();
                        }

                    }
                });
    }

    /**
     * Requests ads for the static column id and newsIndex. The ads in the response are taken in
     * order. Those with content scheme 4 are skipped, and the others count only when the article's
     * model allows ads. An ad is passed on only when its id differs from the last one passed, so
     * ids 7, 7, 9 send two messages, 7 then 9, each through myHandler1.
     */
    public void getNewsContentAD() {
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
                        ADBeans adBeans = NewsADRequest
                                .AdJsonAnalytic(arg0.result);
                        if (adBeans != null && adBeans.getData() != null) {
                            for (ADDataBeans temp : adBeans.getData()) {
                                if (4 != temp.getContentSchemeID()) {
                                    if (mNewsTextBean.getData() != null) {
                                        if (mNewsTextBean.getData().getModel() != null) {
                                            if (mNewsTextBean.getData()
                                                    .getModel().isAdAllowed()) {
                                                if (adId != temp
                                                        .getAdID()) {
                                                    adId = temp.getAdID();
                                                    Message msg = new Message();
                                                    msg.what = 10004;
                                                    msg.obj = temp;
                                                    myHandler1.sendMessage(msg);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts a favorite change and reads the response only when addOrDel is 1. When the result's
     * conclusion is FINISH and its remark is empty, the model's id goes to FId and the model is
     * appended to mCollectList1. Other conclusions are logged as a parse failure, and responses
     * for other addOrDel values are ignored. Being static, it touches only static state.
     */
    public static void favoriteRequest(String url, Favorite favorite,
                                       final int addOrDel) {
        MyHttpUtils.sendPost(url, favorite, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("arg1", arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Gson gson = new Gson();
                if (addOrDel == 1) {// 增加收藏
                    FavoriteResult mFavoriteResult = gson.fromJson(
                            arg0.result, FavoriteResult.class);
                    if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
                        MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
                        // Serialises the untyped data back to JSON and parses it as
                        // MyCollectPageModel, so its fields are matched by name.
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

    @Override
    public void onPlayingBufferCache(int percent) {
    }

    /**
     * Shows the player's cache indicator while buffering and hides it when buffering ends. It
     * returns true for every code, including ones it does not handle.
     */
    public boolean onInfo(int what, int extra) {
        switch (what) {
            case BVideoView.MEDIA_INFO_BUFFERING_START:
                // 开始缓冲
                tvProPlay.showCacheInfo(true);
                break;
            case BVideoView.MEDIA_INFO_BUFFERING_END:
                // 缓冲结束
                tvProPlay.showCacheInfo(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * While videoTotalTime is still 0, before the first progress refresh has read a duration, an
     * end report is not processed and the player view stays attached.
     */
    public void onCompletion() {
        // 播放完毕: the last position, sampled every 500 ms, lies within one sample of the end
        if (playingTime + 500 >= videoTotalTime && videoTotalTime > 0) {
            mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
        }
    }

    public boolean onError(int arg0, int arg1) {
        // Ends the play as its end does, which detaches the player and so ends the start loop.
        mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
        return true;
    }

    /**
     * Starts the progress loop. Its first run also reads the duration, which onCompletion and the
     * seek bar depend on.
     */
    public void onPrepared() {
        // 视频装载完毕
        mHandler.obtainMessage(REFRESH_VIDEO_PLAYING_TIME).sendToTarget();
    }

    /**
     * Minimum movement one scroll event must cover before it counts, in dp turned into pixels by
     * DensityUtil; at a density of 3, 2 dp is about 6 px.
     */
    private static final float STEP_PROGRESS = 2.0F;//设定进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_VOLUME = 2.0F;//协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    /**
     * Values of GESTURE_FLAG; 0 means no mode has been chosen yet.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;// 判断是否是手势滑动改变进度
    private static final int GESTURE_MODIFY_VOLUME = 2;// 判断是否是手势滑动改变音量
    private static final int GESTURE_MODIFY_BRIGHT = 3;// 判断是否是手势滑动改变亮度
    private RelativeLayout gesture_volume_layout;//音量布局
    private RelativeLayout gesture_bright_layout;//屏幕亮度布局
    private TextView geture_tv_volume_percentage;//音量百分比
    private TextView geture_tv_bright_percentage;//亮度百分比
    private RelativeLayout gesture_progress_layout;//设定位置布局
    private TextView geture_tv_progress_time;//时间百分比
    private ImageView gesture_iv_player_volume, gesture_iv_progress, gesture_iv_player_bright;//progress 设定位置的图片
    private GestureDetector gestureDetector;
    private AudioManager audiomanager;
    private int maxVolume, currentVolume;
    /**
     * -1 means not yet read. onScroll loads it from the window once and then measures every
     * brightness change from that value, not from the last value set.
     */
    private float mBrightness = -1f;
    /**
     * onScroll picks a mode only while this is true, and clears it after every event.
     */
    private boolean firstScroll = false;//每次触摸屏幕后第一次scroll的标志
    private int GESTURE_FLAG = 0;// 1,调节进度，2，调节音量, 3.调节亮度
    /**
     * Read after the first layout and again on each onDown. onScroll splits the width into fifths
     * and divides vertical movement by the height.
     */
    private int playerWidth, playerHeight;

    /**
     * Inflates the player layout once, with no parent, and wires its controls and listeners. The
     * same screenView is later added to whichever container is current, so it must be removed from
     * one before it is added to the other.
     */
    public void initVideoView() {
        screenVideo = (LinearLayout) findViewById(R.id.screen_video);
        screenView = LayoutInflater.from(this).inflate(R.layout.video_layout,
                null);
        video_lay = (RelativeLayout) screenView.findViewById(R.id.video_lay);
        tvProPlay = (BVideoView) screenView.findViewById(R.id.tv_pro_play);
        llPlayerController = (LinearLayout) screenView
                .findViewById(R.id.ll_player_controller);
        ivPlayPause = (ImageView) screenView.findViewById(R.id.iv_play_pause);
        ivFullScreen = (ImageView) screenView.findViewById(R.id.iv_full_screen);
        tvPlayingTime = (TextView) screenView.findViewById(R.id.tv_playing_time);
        tvTotalTime = (TextView) screenView.findViewById(R.id.tv_total_time);
        sbVideoProgress = (SeekBar) screenView.findViewById(R.id.sb_video_progress);
        tvProPlay.setOnPreparedListener(this);
        tvProPlay.setOnCompletionListener(this);
        tvProPlay.setOnErrorListener(this);
        tvProPlay.setOnInfoListener(this);
        tvProPlay.setOnTouchListener(this);
        // Selects the player's software decoding mode.
        tvProPlay.setDecodeMode(BVideoView.DECODE_SW);
        // 点击视频布局
        video_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the controller between VISIBLE and GONE only. mHandler's
                // VISIBILITY_CONTROLLER also hides it five seconds after a start attempt ends.
                if (llPlayerController.getVisibility() == View.VISIBLE) {
                    llPlayerController.setVisibility(View.GONE);
                } else if (llPlayerController.getVisibility() == View.GONE) {
                    llPlayerController.setVisibility(View.VISIBLE);
                }
            }
        });
        // 点击全屏
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current position first, so EventHandler can seek back to it after the
                // video path is set again in the new container.
                playingTime = tvProPlay.getCurrentPosition();
                // The button's selected state records which container holds the player.
                // VIDEO_PLAY_COMPLETION reads it to know where to remove the view from.
                if (!ivFullScreen.isSelected()) {
                    ivFullScreen.setSelected(true);
                    addFullViewVideo(playingTime, videoTotalTime,
                            videoSourceUrl);
                } else {
                    ivFullScreen.setSelected(false);
                    addHalfViewVideo2(videoSourceUrl);
                }
            }
        });
        // 点击开始/暂停按钮
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also stops the progress loop so the seek bar freezes. Resuming restarts
                // the loop with an immediate refresh.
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
        // 滚动SeekBar
        sbVideoProgress
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The loop sets the bar's maximum to the duration, so releasing the thumb
                        // at the maximum is treated as the video's end. With a duration of 300, a
                        // release at 300 tears the player down, while a release at 299 seeks there
                        // and restarts the loop.
                        double iseekPos = seekBar.getProgress();
                        // 拖动到末尾时按播放完毕处理
                        if (iseekPos == videoTotalTime && videoTotalTime > 0) {
                            mHandler.obtainMessage(VIDEO_PLAY_COMPLETION)
                                    .sendToTarget();
                        } else {
                            tvProPlay.seekTo(iseekPos);
                            mHandler.obtainMessage(
                                    REFRESH_VIDEO_PLAYING_TIME)
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Stops the loop during a drag, so a refresh cannot pull the thumb back
                        // under the finger.
                        mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Runs for both user drags and the loop's own updates, so the time label
                        // follows the thumb in both cases.
                        tvPlayingTime.setText(DateTools.getTimeStr(progress));
                    }
                });

        gesture_volume_layout = (RelativeLayout) screenView.findViewById(R.id.gesture_volume_layout);
        gesture_bright_layout = (RelativeLayout) screenView.findViewById(R.id.gesture_bright_layout);
        gesture_progress_layout = (RelativeLayout) screenView.findViewById(R.id.gesture_progress_layout);
        geture_tv_progress_time = (TextView) screenView.findViewById(R.id.geture_tv_progress_time);
        geture_tv_volume_percentage = (TextView) screenView.findViewById(R.id.geture_tv_volume_percentage);
        geture_tv_bright_percentage = (TextView) screenView.findViewById(R.id.geture_tv_bright_percentage);
        gesture_iv_progress = (ImageView) screenView.findViewById(R.id.gesture_iv_progress);
        gesture_iv_player_volume = (ImageView) screenView.findViewById(R.id.gesture_iv_player_volume);
        gesture_iv_player_bright = (ImageView) screenView.findViewById(R.id.gesture_iv_player_bright);
        //音频的初始化
        audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        //获得最大音量
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获得当前音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 手势检测
        gestureDetector = new GestureDetector(this, this);
        // Long clicks are enabled on the layout and in the detector. Touches on video_lay and on
        // the player view are routed to onTouch.
        video_lay.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        video_lay.setOnTouchListener(this);
        //获得播放器的宽高
        ViewTreeObserver viewObserver = video_lay.getViewTreeObserver();
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed after the first layout; onDown reads the player size again for each
                // gesture, as full screen changes it.
                video_lay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = video_lay.getWidth();
                playerHeight = video_lay.getHeight();
            }
        });
    }

    /**
     * Starts inline playback in the given container. It remembers the source and the container for
     * later switches and teardown, shows and attaches the player view, and posts VIDEO_READY_PLAY.
     * That message creates the event thread on first use and asks it to start playing.
     * addHalfViewVideo2 and addFullViewVideo rely on the container and eventHandler that this
     * method sets up.
     */
    public void addHalfViewVideo(String SourceUrl, ViewGroup videoView,
                                 int playtime) {
        videoSourceUrl = SourceUrl;
        videoHalfView = videoView;
        screenView.setVisibility(View.VISIBLE);
        tvProPlay.setVideoPath(videoSourceUrl);
        videoView.addView(screenView);
        mHandler.obtainMessage(VIDEO_READY_PLAY).sendToTarget();
    }

    /**
     * Returns from full screen. It moves the player view back into the remembered half-screen
     * container in portrait, sets the path again and asks the event thread to start. The event
     * thread seeks to playingTime when it is above 0. It sends to eventHandler directly, so a
     * VIDEO_READY_PLAY must already have been handled.
     */
    public void addHalfViewVideo2(String SourceUrl) {
        videoSourceUrl = SourceUrl;
        screenVideo.removeView(screenView);
        screenView.setVisibility(View.VISIBLE);
        verticalScreen(true);
        tvProPlay.setVideoPath(videoSourceUrl);
        videoHalfView.addView(screenView);
        eventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    /**
     * Moves the player view into the full-screen layout in landscape and restarts playback. The
     * resume point is the playingTime field, which the full-screen click has just saved. Like
     * addHalfViewVideo2, it needs eventHandler to exist.
     */
    public void addFullViewVideo(int playingTime, int videoTotalTime,
                                 String SourceUrl) {
        videoHalfView.removeView(screenView);
        verticalScreen(false);
        screenVideo.setVisibility(View.VISIBLE);
        screenVideo.addView(screenView);
        tvProPlay.setVideoPath(videoSourceUrl);
        eventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    /**
     * Does nothing until addHalfViewVideo has set a container. Otherwise it stops playback, hides
     * the view and posts VIDEO_PLAY_COMPLETION, which detaches the view and so also ends
     * EventHandler's start loop.
     */
    public void cleanVideo() {
        if (videoHalfView != null) {
            tvProPlay.pause();
            tvProPlay.stopPlayback();
            screenView.setVisibility(View.GONE);
            mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
        }
    }

    // 获取播放视频源
    private String videoSourceUrl = "";

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches the view's own click and long-click handling.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Refreshes the player size at the start of each touch, since switching to full screen
        // changes it.
        playerWidth = video_lay.getWidth();
        playerHeight = video_lay.getHeight();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Handles one drag step. distanceX and distanceY are the movement since the last event,
     * positive when the finger moves left or up. While firstScroll is set, a mostly horizontal
     * step picks progress. A mostly vertical step picks volume when the touch began in the right
     * two fifths of the player, or brightness when it began in the left two fifths. With a width
     * of 1000 that means x above 600 or below 400; a start in between keeps the previous mode. The
     * step then applies the chosen mode.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float mOldX = e1.getX(), mOldY = e1.getY();
        int y = (int) e2.getRawY();
        if (firstScroll) {// 横向的距离变化大则调整进度，纵向的变化大则调整音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gesture_progress_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.INVISIBLE);
                gesture_bright_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else if (mOldX > playerWidth * 3.0 / 5) {// 音量
                gesture_volume_layout.setVisibility(View.VISIBLE);
                gesture_bright_layout.setVisibility(View.INVISIBLE);
                gesture_progress_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
            } else if (mOldX < playerWidth * 2.0 / 5) {// 亮度
                gesture_bright_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.INVISIBLE);
                gesture_progress_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
            }
        }
        // 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理音量进度，直到离开屏幕执行下一次操作
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
                // A leftward step of at least STEP_PROGRESS moves back 3 units but not below 3; 10
                // becomes 7, and 2 becomes 3.
                if (distanceX >= DensityUtil.dip2px(NewsDatailsActivity.this, STEP_PROGRESS)) {// 快退
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                    if (playingTime > 3) {
                        playingTime -= 3;
                    } else {
                        playingTime = 3;
                    }
                } else if (distanceX <= -DensityUtil.dip2px(NewsDatailsActivity.this, STEP_PROGRESS)) {// 快进
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                    // A forward step adds 3 units until the position is within 16 of the end, then
                    // sets it to 10 before the end. With a total of 100, 80 becomes 83 and 85
                    // becomes 90.
                    if (playingTime < (videoTotalTime - 16)) {
                        playingTime += 3;
                    } else {
                        playingTime = videoTotalTime - 10;
                    }
                }
                //根据已改变的进度实现跳转播放
                tvProPlay.seekTo(playingTime);
            }
            geture_tv_progress_time.setText(DateTools.getTimeStr(playingTime) + "/" + DateTools.getTimeStr(videoTotalTime));
        } /**
         * 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量调节，直到离开屏幕执行下一次操作
         */
        else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
            // Reads the system volume again first, so changes made with the hardware keys are
            // kept.
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取系统当前音量
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                if (distanceY >= DensityUtil.dip2px(NewsDatailsActivity.this, STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动時distanceY为正
                    if (currentVolume < maxVolume) {// 为避免调节过度，距离完整的distanceY才去增大或减小音量
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -DensityUtil.dip2px(NewsDatailsActivity.this, STEP_VOLUME)) {// 音量调小
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {// 静音，设定静音独有的图片
                            gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                // Shows an integer percentage of the music stream's maximum; 7 of 15 shows 46%.
                // The volume is written with flags 0, so no system volume panel appears.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            gesture_iv_player_bright.setImageResource(R.drawable.souhu_player_bright);
            // screenBrightness is negative while the window follows the system setting, so a first
            // read of -1 starts from 0.5.
            if (mBrightness < 0) {
                mBrightness = getWindow().getAttributes().screenBrightness;
                if (mBrightness <= 0.00f)
                    mBrightness = 0.50f;
                if (mBrightness < 0.01f)
                    mBrightness = 0.01f;
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // Adds the vertical distance from the touch start, as a fraction of the player height,
            // to the starting brightness. A start of 0.5, a difference of 150 and a height of 600
            // give 0.75, shown as 75%. The result is then clamped to the range 0.01 to 1.0.
            lpa.screenBrightness = mBrightness + (mOldY - y) / playerHeight;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = (0.01f);
            }
            getWindow().setAttributes(lpa);
            geture_tv_bright_percentage.setText((int) (lpa.screenBrightness * 100) + "%");
        }
        // Cleared after every event, so a mode can be chosen only on an event that finds it set.
        firstScroll = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Switches the window for the player. Half screen gets portrait, the status-bar tint, and
     * neither the fullscreen nor the no-limits flag. Full screen gets landscape with
     * FLAG_FULLSCREEN. On KitKat and later the status bar is made translucent first so the tint
     * can show.
     */
    public void verticalScreen(boolean isVertical) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);
        if (isVertical) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            NewsDatailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            NewsDatailsActivity.this
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            NewsDatailsActivity.this.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window. The flag exists only from KitKat on,
     * which is why verticalScreen checks the version before calling.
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
     * Main-thread handler for the video. It creates the event thread, runs the progress loop and
     * tears playback down, so those view changes happen on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_READY_PLAY:
                    // The worker thread and its handler are created once, on the first ready
                    // message, and kept until onDestroy quits the thread.
                    if (mHandlerThread == null) {
                        mHandlerThread = new HandlerThread(
                                "event_handler_thread_adapter");
                        mHandlerThread.start();
                        eventHandler = new EventHandler(mHandlerThread.getLooper());
                    }
                    eventHandler.sendEmptyMessage(EVENT_PLAY);
                    break;
                case REFRESH_VIDEO_PLAYING_TIME:
                    // The duration is read on each refresh because it is not known until the
                    // player is prepared.
                    playingTime = tvProPlay.getCurrentPosition();
                    videoTotalTime = tvProPlay.getDuration();
                    tvPlayingTime.setText(DateTools.getTimeStr(playingTime));
                    tvTotalTime.setText(DateTools.getTimeStr(videoTotalTime));
                    sbVideoProgress.setMax(videoTotalTime);
                    sbVideoProgress.setProgress(playingTime);
                    // Reposts itself every 500 ms until pause, a seek-bar drag, the video's end or
                    // destroy removes it.
                    mHandler.sendEmptyMessageDelayed(REFRESH_VIDEO_PLAYING_TIME, 500);
                    break;
                case VIDEO_PLAY_COMPLETION:
                    // Resetting the position makes the next EVENT_PLAY start from the beginning
                    // instead of seeking.
                    playingTime = 0;
                    mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
                    // The full-screen button's state says which container holds the view. Removing
                    // the view there ends EventHandler's start loop, which checks for a parent,
                    // and leaving full screen also restores portrait.
                    if (!ivFullScreen.isSelected()) {
                        tvProPlay.stopPlayback();
                        videoHalfView.removeView(screenView);
                    } else {
                        tvProPlay.stopPlayback();
                        screenVideo.removeView(screenView);
                        verticalScreen(true);
                    }
                    break;
                case VISIBILITY_CONTROLLER:
                    llPlayerController.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Runs on mHandlerThread's looper, so its waiting loop does not block the UI thread.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    // Shows the cache indicator while waiting for playback; onInfo hides it when
                    // buffering ends.
                    tvProPlay.showCacheInfo(true);
                    if (playingTime > 0) {
                        tvProPlay.seekTo(playingTime);
                    }
                    // Calls start() again every 500 ms until the player reports playing. It leaves
                    // once isPlaying() is true or cleanVideo or an error has detached the player, and
                    // any other EVENT_PLAY waits behind it because this thread handles one message at
                    // a time.
                    while (!tvProPlay.isPlaying()) {
                        if (screenView.getParent() == null) {
                            break;
                        }
                        try {
                            tvProPlay.start();
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Hides the controller five seconds after the loop ends, whether playback
                    // started or the view was detached.
                    mHandler.sendEmptyMessageDelayed(VISIBILITY_CONTROLLER, 5000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }



    /**
     * 获取新闻评论列表
     *
     * @param sortord  排序方式
     * @param pageindex 第几页的页码
     */
    public void getCommentContentList(String sortord, int pageindex) {
        if (pageindex == 0) {
            // A first page, in either order, starts the paging again in that order.
            this.sortord = sortord;
            pageNum = 0;
        }
        // Posts the news id, page number, column id and order, all as strings.
        String baseUrl=URLConstant.BASE_URL_NEWS+URLConstant.INTERFACE_NEWSCOMMENT_COMMENT_LIST;
        NewsCommentParams params=new NewsCommentParams();
        params.setNews_id(""+info_id);
        params.setPagenum(""+pageindex);
        params.setColumn_id(""+column_id);
        params.setTime_and_heat(sortord);
        MyHttpUtils.sendPostPHP(baseUrl, params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                LogUtil.i("getCommentContentList:result",
                        arg0.result);
                NewsCommentBean mNewsCommentBean = new Gson().fromJson(
                        arg0.result, NewsCommentBean.class);
                // A FINISH status with data adds the page: mode 3 for later pages and mode 2 for
                // the first. It then updates the count label and commentnum from comment_sum and
                // advances pageNum. After page 0 succeeds, pageNum is 1, which the next onLoadMore
                // asks for.
                if (mNewsCommentBean != null
                        && mNewsCommentBean.getData() != null&&mNewsCommentBean.getStatus() == ConstantResultState.FINISH) {
                    List<CommentsBean> commentsBeans = mNewsCommentBean.getData();
                    //判断是首次加载还是上拉加载
                    if (pageindex > 0) {
                        mDetailContentAdapter.setNewsCommentData(commentsBeans, 3);
                        content_list.stopLoadMore();
                    } else {
                        mDetailContentAdapter.setNewsCommentData(commentsBeans, 2);
                    }
                    commentBottomBarText.setText(mNewsCommentBean.getComment_sum() + "跟评");
                    commentnum=mNewsCommentBean.getComment_sum();
                    pageNum++;
                    mDetailContentAdapter.notifyDataSetChanged();
                }else if(mNewsCommentBean != null && mNewsCommentBean.getStatus() == 2){
                    content_list.stopLoadMore();
                    content_list.disablePullLoad();
                }else if(mNewsCommentBean != null && mNewsCommentBean.getStatus() == 3){
                    content_list.allLoadMore();
                }
                // Stops the footer on every parsed response, including the ones handled above.
                content_list.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("getCommentContentList:Exception", arg1);
                content_list.stopLoadMore();
            }
        });
    }

    /**
     * 是否点击了定位
     */
    private boolean isClickAddr=false;
    /**
     * 评论Post
     * @param isNewComment true:直接评论 false:跟评
     * @param comment_id 评论ID
     * @param content 评论内容
     */
    public void publishCommentData(boolean isNewComment,String comment_id,String content) {
        String baseUrl=URLConstant.BASE_URL_NEWS+URLConstant.INTERFACE_NEWSCOMMENT;
        NewsCommentPublishParams params=new NewsCommentPublishParams();
        params.setColumn_id(""+column_id);
        params.setNews_id(""+info_id);
        // A reply sends the parent comment id; a new comment leaves it unset.
        if(!isNewComment) {
            params.setComment_id(comment_id);
        }
        // userid comes from the last isLogin or like request. The comment bar calls isLogin just
        // before it opens the dialog.
        params.setC_id(userid);
        params.setContent(content);
        //是否点击了定位
        if(isClickAddr){
            // Sends the location string stored under contentLocation, or an empty string.
            params.setAddr(SharedPreTools.readString("contentLocation","LocationInfo"));
        }else{
            params.setAddr("");
        }
        MyHttpUtils.sendPostPHP(baseUrl, params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                LogUtil.i("getCommentContentList:result",
                        arg0.result);
                NewsCommentBean mNewsCommentBean = new Gson().fromJson(
                        arg0.result, NewsCommentBean.class);
                if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == ConstantResultState.FINISH
                        && mNewsCommentBean.getData() != null) {
                    // On FINISH with data, the count goes up by one locally instead of being read
                    // from the response. The returned comments go to the adapter in mode 1.
                    commentnum=commentnum+1;
                    commentBottomBarText.setText(commentnum + "跟评");
                    List<CommentsBean> commentsBeans = mNewsCommentBean
                            .getData();
                    mDetailContentAdapter.setNewsCommentData(commentsBeans, 1);
                    mDetailContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtil.i("getCommentContentList:Exception", arg1);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears NewsViewPager's static NewsJiaoDian flag, then stops the video.
        NewsViewPager.NewsJiaoDian = false;
        cleanVideo();
        // Only the progress messages are removed. The completion message that cleanVideo just
        // posted is still handled afterwards, and quitting the looper stops the worker thread.
        mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * Shared by every comment dialog. It marks the publish button and text selected while the
     * input is non-empty and unselected when it is empty, acting on the views of the dialog opened
     * last.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private String textStr;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textStr = s.toString();
            if (textStr.length() > 0) {
                publishImage.setSelected(true);
                publishText.setSelected(true);
            } else {
                publishImage.setSelected(false);
                publishText.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds a fresh bottom dialog on each call, with empty input and the location delete icon
     * hidden. An empty comment_id means a new comment; any other value means a reply to that
     * comment.
     */
    public void showDialogView(final String comment_id) {
        commentDialog = new AlertDialog.Builder(this).create();
        commentDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM after show lets the dialog's EditText receive the soft
        // keyboard.
        commentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = commentDialog.getWindow();
        // 设置窗口内容为acti_comment_input.xml
        window.setContentView(R.layout.acti_comment_input);
        // Full width at the bottom, with the height set by the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 使用自定义Dialog动画
        window.setWindowAnimations(R.style.AnimBottom);
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);

        positionLocationImg = (ImageView) window.findViewById(R.id.position_location);
        //输入内容
        inputContent = (EditText) window.findViewById(R.id.input_content);
        //监听输入内容，判断是否显示评论按钮正常颜色
        inputContent.addTextChangedListener(textWatcher);
        //发布
        publishImage = (RelativeLayout) window.findViewById(R.id.publish_image);
        publishText = (TextView) window.findViewById(R.id.publish_text);
        //删除定位
        deleteLocation = (ImageView) window.findViewById(R.id.delete_location);
        //定位地址
        commentLocationInfo = (TextView) window.findViewById(R.id.comment_location_info);
        deleteLocation.setVisibility(View.GONE);
        inputContent.setFocusable(true);//设置输入框可聚集
        inputContent.setFocusableInTouchMode(true);//设置触摸聚焦
        inputContent.requestFocus();//请求焦点
        // The keyboard request waits 500 ms so the dialog window is attached and focused first. It
        // runs on the main thread.
        //延时弹出软键盘
        inputContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputContent.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputContent, 0);
            }
        }, 500);

        // Cancelling hides the keyboard that the delayed request opened.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager im = (InputMethodManager) inputContent.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
            }
        });

        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open. Otherwise the comment is
                // posted and the dialog dismissed without waiting for the response.
                String content = inputContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(NewsDatailsActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (comment_id.equals(""))//直接评论
                    {
                        publishCommentData(true,"",content);
                    } else {//跟评
                        publishCommentData(false,comment_id,content);
                    }
                    commentDialog.dismiss();
                }
            }
        });
        commentLocationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the location on and shows the stored location text with its delete icon.
                isClickAddr=true;
                commentLocationInfo.setText(SharedPreTools.readString("contentLocation","LocationInfo"));
                deleteLocation.setVisibility(View.VISIBLE);
                positionLocationImg.setSelected(true);
                commentLocationInfo.setSelected(true);
            }
        });

        deleteLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the location off and restores the prompt text.
                isClickAddr=false;
                commentLocationInfo.setText("点击获取位置");
                deleteLocation.setVisibility(View.GONE);
                positionLocationImg.setSelected(false);
                commentLocationInfo.setSelected(false);
            }
        });

    }

    /**
     * Runs one load step off the main thread. LOAD_DATA reads the cache through initLoadData. When
     * onPostExecute gets NETWORK_DATA, it launches a second task that only starts initData and
     * returns -1. That second task's onPostExecute then does nothing, and the article arrives in
     * initData's callback instead.
     */
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... veyParms) {
            int result = -1;
            switch (veyParms[0]) {
                case LOAD_DATA:
                    result = initLoadData();
                    break;
                case NETWORK_DATA:
                    initData(column_id, columnType_id, info_id);
                    break;
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Success hides the overlay and builds the adapter from the cached article; failure
            // shows the retry state; -1 is ignored.
            switch (result) {
                case LOAD_DATA_SUCCESS:
                    reload.setVisibility(View.GONE);
                    setAdapter();
                    break;
                case LOAD_DATA_FAILE:
                    showFailView();
                    break;
                case NETWORK_DATA:
                    new LoadDatasTask().execute(NETWORK_DATA);
                    break;
                default:
                    break;
            }
        }
    }
}
