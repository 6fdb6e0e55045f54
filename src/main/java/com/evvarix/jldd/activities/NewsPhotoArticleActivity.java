/*
 * Shows a photo-gallery news article as swipeable pages: one page per image, an optional
 * advertising page, and a final comments page, with a bottom bar for the comment count and for
 * posting. onCreate reads ids from the intent and starts LoadDatasTask, which first tries a cached
 * article file; a cache hit builds the pager at once while a request refreshes the file, and a
 * miss fetches the article through initData1. A successful load on either path calls
 * getNewNewsContentAD, whose callback calls setAdapter to rebuild the fragments. The noRepeat,
 * isInitData and isloaddata flags keep repeated builds from adding the same images twice. Comments
 * are counted and posted through HTTP callbacks that update the bottom bar and the comment
 * fragment, and a long rightward swipe while the pager rests on its first page triggers the app's
 * page-exit call.
 */
package com.evvarix.jldd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewsFragmentPageAdapter;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.beans.MyCollectPageBean;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.beans.NewNewADBean;
import com.evvarix.jldd.beans.NewsCommentBean;
import com.evvarix.jldd.beans.NewsCommentParams;
import com.evvarix.jldd.beans.NewsCommentPublishParams;
import com.evvarix.jldd.beans.NewsDetail;
import com.evvarix.jldd.beans.NewsDetailInfo;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.AdvertisingPictureFragment;
import com.evvarix.jldd.fragments.NewsPhotoArticleCommentFragment;
import com.evvarix.jldd.fragments.NewsPhotoArticleFragment;
import com.evvarix.jldd.request.NewsADRequest;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.PopupWindowGoodsShare;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图集详情 activity
 */
public class NewsPhotoArticleActivity extends BaseActivity
{

    private static final String TAG = "NewsDetailActivity";
    private SharedPreferences sharedPreferences;
    /**
     * Result codes passed between LoadDatasTask's two steps: 1 << 16 | 1 is 65537, and the others
     * are 65539, 65542 and 65543, so all four share bit 16 and differ in the low bits; any other
     * value, such as the -1 that doInBackground returns for NETWORK_DATA, matches no case in
     * onPostExecute.
     */
    private static final int LOAD_DATA_SUCCESS = 1 << 16 | 1;
    private static final int LOAD_DATA_FAILE = 1 << 16 | 3;
    private static final int LOAD_DATA = 1 << 16 | 6;
    private static final int NETWORK_DATA = 1 << 16 | 7;
    /**
     * Static, so every instance shares these and getIntentData overwrites them on each onCreate;
     * column_id also names the cache file and goes into every request.
     */
    public static int columnType_id;
    public static int column_id;
    /**
     * Filled by getFavorite's callback, which replaces the list with a new one on each successful
     * response.
     */
    public static List<MyCollectPageModel> mCollectList1;
    private DisplayImageOptions options;
    private ViewPager photoArticleViewPager;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private boolean isNight; // <P>是否是夜间模式
    private SharedPreferences nightSharedPreferences; // <P>夜间模式的存储文件
    private RelativeLayout reload;
    private ImageView newsErrorImg;
    private ProgressBar loading;
    private TextView diandianLoadTv;
    private SharedPreferences pushSharedPreferences;
    private ImageView diandian_reload, diandian_image;
    private View newsPhotosBottom;
    private String clientid;
    private NewsFragmentPageAdapter mAdapetr;// 滑动View的适配器
    /**
     * Read from the intent bundle in getIntentData and handed unchanged to the comment fragment.
     */
    private int clicks = 0; // <P>点赞数
    private TextView commentBottomBarText, commentBottomBarBtn;
    private int lotteryPosition = -1;// 抽奖活动的时候新闻列表位置
    private int lotteryBindKey = -1;// 抽奖活动的时候bindKey
    private int lotteryadID = -1; // <P>抽奖活动的时候广告ID
    /**
     * Set in onCreate from the news_id extra, falling back to the bundle's infoId; it is the
     * article key in the cache file name and in all requests.
     */
    private int news_id;
    private int ad_position;
    private ImageView back, more;// 返回和分享
    private AlertDialog commentDialog;// 评论弹框
    private EditText inputContent;//输入框
    private TextView publishText;//评论button(弹框的)
    private View bgView;
    private TextView commentLocationInfo;//评论位置标志
    private ImageView deleteLocation,positionLocationImg;//删除评论标志,评论位置标志图标
    private RelativeLayout publishImage;//评论按钮
    /**
     * Rebuilt by each initFragment call in the order photo pages, optional ad page, comment page,
     * so the comment page is the last index and the ad page, when present, is the one before it.
     */
    private List<Fragment> fragments;
    private AdvertisingPictureFragment advertisingPictureFragment;
    private NewsPhotoArticleCommentFragment articleCommentFragment;
    /**
     * Touch position stored on ACTION_DOWN in dispatchTouchEvent and compared on ACTION_UP to
     * detect the exit swipe.
     */
    private float fromX;
    private float fromY;
    private LinearLayout publishComments, commentChangeDetail;

    private int content_type;// 内容类型

    /**
     * Comes from the bundle's index key and is sent as the index parameter of getNewsContentAD's
     * request.
     */
    private int newsIndex = 0; // 当前新闻详情是第几条
    private String LastModified = "";

    /**
     * Filled by initData with the toolNum 4 items; initFragment gathers its own list in
     * newsImages.
     */
    private List<NewsGetDataCollect> newsImgs = new ArrayList<NewsGetDataCollect>(); // 数据显示图集集合
    /**
     * Images appended by initLoadData and initData1 after parsing; the pages themselves come from
     * mnewsImages, which initFragment fills from mNewsDetailInfo.
     */
    private List<InfoImg> mnewsImgs = new ArrayList<InfoImg>();
    public String userid = "";
    /**
     * Set by setAdapter once the pager exists; the comment button opens no dialog before then.
     */
    public boolean isLoadData = false;

    /**
     * Set only when the ad response has FINISH status and non-null data; when non-null,
     * initFragment inserts the advertising page.
     */
    private NewNewADBean mnewADBean;
    /**
     * True once initData1 or initData has parsed a network response; while it is false, builds
     * after an ad callback add no images.
     */
    private boolean isInitData;
    /**
     * Index of the request code in LoadDatasTask's varargs; each execute call passes one code.
     */
    private final int FUNC_TYPE = 0;
    public static int info_id;
    private static int FId;
    private List<NewsGetDataCollect> newsImages = new ArrayList<>();
    private List<InfoImg> mnewsImages = new ArrayList<>();
    private NewsTextBean mNewsTextBean;//图文数据
    private NewsDetail newsDetail;
    private NewsDetailInfo mNewsDetailInfo;
    private ADDataBeans mADDataBeans;
    /**
     * Running count of images seen by initFragment; it starts at -1 and is never reset, so it
     * keeps growing across rebuilds.
     */
    private int numimg = -1;
    private String column_name;
    /**
     * Last photo page the user selected.
     */
    private int fragmentIndex = 0;

    /**
     * Attached in initFragment; it records the last photo page, hides the bottom bar on the ad
     * page and re-arms the exit swipe.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            // Position 0 with a zero pixel offset means the pager rests on its first page, so a
            // rightward swipe there cannot move it and dispatchTouchEvent may treat it as the exit
            // gesture.
            if(arg0 == 0 &&arg2 ==0)
            {
                isSlide = true;
            }
        }

        @Override
        public void onPageSelected(int page)
        {
            // Photo pages come first, so only indices below the photo count are photos; selecting
            // the ad or comment page keeps the previous photo index.
            if (page < mnewsImages.size())
            {
                fragmentIndex = page; // the photo the comment button goes back to
            }
            // fragments.size() - 2 is the ad page only when an ad fragment was added; with 3
            // photos, an ad and comments the size is 5, so page 3 hides the bar.
            if (page == fragments.size() - 2 && advertisingPictureFragment != null)
            {
                newsPhotosBottom.setVisibility(View.GONE);
            } else
            {
                newsPhotosBottom.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };
    /**
     * Set by initLoadData on a cache hit and cleared by initData1's success; while set, a failed
     * ad request does not rebuild the pager, since onPostExecute already built it.
     */
    private boolean isloaddata = false;
    /**
     * Starts true so the exit swipe works before the pager exists; cleared on ACTION_DOWN once an
     * adapter exists and after each adapter build, and set again by onPageScrolled on the first
     * page.
     */
    private boolean isSlide = true;
    /**
     * Latest server comment total from getCommentContentList, incremented locally after each
     * successful post.
     */
    public int commentnum = 0;
    /**
     * Set just before an ad callback's setAdapter; combined with isInitData being false, it stops
     * later builds from appending images a second time.
     */
    private boolean noRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_newsphotos);
        // 有些数据在接口可以直接取得 也有些需要在intent中带过来
        getIntentData();
        // 夜间模式
        isNightAndLightMode();
        // 写日志页面名称
        MyApplication.getInstance().addpageinfoActivity(this);
        // 清除角标
        Pushclear();

        Intent intent = getIntent();
        // getIntentData must run first, because it sets info_id, which is the fallback here.
        news_id = intent.getIntExtra("news_id", info_id);
        ad_position = intent.getIntExtra("ad_position", 0);
        // column_id is static and was already set by getIntentData (from the "data" Bundle, which
        // the message list sends). A top-level extra overrides it here.
        column_id = intent.getIntExtra("column_id", column_id);
        // Defaults to 1 when the extra is absent.
        content_type = intent.getIntExtra("content_type", 1);
        column_name = intent.getStringExtra("column_name");
        // initView has to run before the load task, because initLoadData and the HTTP callbacks
        // write to the views it looks up.
        initView();
        // Begins with the cache; onPostExecute starts a second task for the network when the cache
        // misses and a connection exists.
        new LoadDatasTask().execute(LOAD_DATA);
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        newsErrorImg = (ImageView) findViewById(R.id.img_news_error);
        photoArticleViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        reload = (RelativeLayout) findViewById(R.id.reload);
        loading = (ProgressBar) findViewById(R.id.loading);
        diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        diandian_image = (ImageView) findViewById(R.id.diandian_image);
        back = (ImageView) findViewById(R.id.web_back);
        more = (ImageView) findViewById(R.id.web_more);
        bgView = findViewById(R.id.ll_bg);
        commentBottomBarText = ((TextView) findViewById(R.id.comment_bottom_bar_text));
        commentBottomBarBtn = ((TextView) findViewById(R.id.comment_bottom_bar_button));
        // Initial text kept until a count is known; setCommentsNum replaces it only for counts
        // above zero.
        commentBottomBarText.setText("沙发");
        newsPhotosBottom = findViewById(R.id.newsphotos_bottom);// 底部栏
        publishComments = (LinearLayout) findViewById(R.id.publish_comments);
        commentChangeDetail = (LinearLayout) findViewById(R.id.comment_change_detail);

        // 夜间和白天模式分别加载不同图片
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay"))
        {
            commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg_night);
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
        } else
        {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            commentBottomBarBtn.setBackgroundResource(R.drawable.rectangle_button_bg);
        }

        commentBottomBarBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isLogin runs first and opens the login screen when no user id is stored; it also
                // fills userid, which publishCommentData sends, so the dialog opens only for a
                // logged-in user after the pager is built.
                if (isLogin() && isLoadData)
                {
                    showDialogView("");
                }
            }
        });
        commentChangeDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // fragments stays null until the first setAdapter, so a tap before loading does
                // nothing.
                if (fragments != null)
                {
                    // The comment page is the last fragment; a tap toggles between it and the last
                    // photo viewed.
                    if (photoArticleViewPager.getCurrentItem() != fragments.size() - 1)
                    {
                        photoArticleViewPager.setCurrentItem(fragments.size() - 1);
                    } else
                    {
                        photoArticleViewPager.setCurrentItem(fragmentIndex);
                    }
                }
            }
        });
        reload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts a network-only reload; the cache is not read again.
                againLoadingData();
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NewsPhotoArticleActivity.this.onBackPressed();
            }
        });
        SharedPreferencesConstant.tempCommentID = "";
        // 监听分享
        more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // 图文分享
                    if (newsDetail != null && newsDetail.getData() != null && newsDetail.getData().getNews_info() != null && !newsDetail.getData().getNews_info().getShare_url().equals(""))
                    {
                        NewsDetailInfo newsDetailInfo = newsDetail.getData().getNews_info();
                        if (newsDetailInfo != null)
                        {
                            if (newsDetailInfo.getShare_img() != null)
                            {
                                String url_share = newsDetail.getData().getNews_info().getShare_url();
                                String info_shareTitle = "";
                                // The share image path from the response is prefixed with
                                // NEW_BASE_URL_NEWS; the title slot is left empty and the article
                                // title is passed as the content.
                                String info_shareImg = NewURLConstant.NEW_BASE_URL_NEWS + newsDetailInfo.getShare_img();
                                String info_shareContent = newsDetailInfo.getTitle();

                                PopupWindowGoodsShare share = new PopupWindowGoodsShare(NewsPhotoArticleActivity.this,
                                        info_shareImg, info_shareContent, info_shareTitle, bgView, url_share, bgView);
                                share.creatPopupWindow();
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * setAdapter
     */
    public void setAdapter()
    {
        // 加载评论
        getCommentContentList("1", 0);
        // Comments are requested before the pages are built but arrive asynchronously. Each call
        // requests them again, so a cache hit followed by an ad response fetches them twice.
        initFragment();
        isLoadData = true;
    }

    /**
     * <P>方法名：updateCommentsNum</P>
     * <P>描述：更新评论条数</P>
     */
    public void updateCommentsNum(int commentsNum)
    {
        // Uses the 跟评 suffix and also shows zero, unlike setCommentsNum.
        commentBottomBarText.setText(commentsNum + "跟评");
    }

    /**
     * <P>方法名：initFragment</P>
     * <P>描述：初始化碎片</P>
     *
     */
    private void initFragment()
    {
        // A fresh list on each call; the image lists below are fields and keep their contents
        // between calls.
        fragments = new ArrayList<>();
        if (mNewsTextBean != null && mNewsTextBean.getData() != null && mNewsTextBean.getData().getModel() != null && mNewsTextBean.getData().getModel().getDataCollect() != null)
        {
            for (NewsGetDataCollect temp : mNewsTextBean.getData().getModel().getDataCollect())
            {
                // Only dataCollect items whose toolNum is 4 are gathered; newsImages enters only
                // the null check below, and the pages come from mnewsImages.
                if (4 == temp.getToolNum())
                {
                    // On a rebuild triggered by an ad callback (noRepeat) after a cache load
                    // (isInitData false), nothing is added, so the first build's items are not
                    // appended again.
                    if (noRepeat && !isInitData)
                    {
                        continue;
                    } else
                    {
                        newsImages.add(temp);
                    }
                }
            }
        }
        if (mNewsDetailInfo != null&&mNewsDetailInfo.getInfo_img()!=null)
        {
            for (InfoImg temp : mNewsDetailInfo.getInfo_img())
            {
                // numimg keeps counting across calls, so the size check can only match on a later
                // pass. With 3 images the first pass sees 0, 1 and 2 and adds all of them; a later
                // pass that allows additions sees 3, 4 and 5 and leaves out its first image.
                numimg += 1;
                if (!noRepeat || isInitData)
                {
                    if (mNewsDetailInfo.getInfo_img().size() != numimg)
                    {
                        mnewsImages.add(temp);
                    }
                }
            }
        }
        // Both lists are created with the object and never set to null, so this block always runs.
        if (mnewsImages != null && newsImages != null)
        {
            for (int i = 0; i < mnewsImages.size(); i++)
            {
                NewsPhotoArticleFragment newsPhotosFragment = new NewsPhotoArticleFragment();
                newsPhotosFragment.setArguments(mnewsImages.get(i), mnewsImages.size(), i);
                fragments.add(newsPhotosFragment);
            }
            // The ad page goes between the photos and the comment page, which is what
            // onPageSelected's size() - 2 check relies on.
            if (mnewADBean != null)
            {
                advertisingPictureFragment = new AdvertisingPictureFragment();
                advertisingPictureFragment.setArguments1(mnewADBean, this);
                fragments.add(advertisingPictureFragment);
            }
            articleCommentFragment = new NewsPhotoArticleCommentFragment();
            // The comment fragment gets the ids, the image loader, the day or night display
            // options, both article beans and the click count.
            articleCommentFragment.setArguments(news_id, column_id, mImageLoader, options, mNewsTextBean, mNewsDetailInfo, clicks);
            fragments.add(articleCommentFragment);
            try
            {
                mAdapetr = new NewsFragmentPageAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments);
                photoArticleViewPager.setAdapter(mAdapetr);
                photoArticleViewPager.setOnPageChangeListener(pageListener);
                // Cleared here so that only the pager reporting its first page at rest re-arms the
                // exit swipe.
                isSlide = false;
            } catch (Exception e)
            {
                e.equals("1111");
            }
        }
    }

    /**
     * <P>方法名：isLogin</P>
     * <P>描述：判断是否登录</P>
     */
    @Override
    public boolean isLogin()
    {
        boolean flag = false;
        // The stored user id is reread on every call, so a login finished in the login screen is
        // picked up the next time the button is tapped.
        sharedPreferences = getSharedPreferences("loginuserid", Activity.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");
        if (userid.equals(""))
        {
            Intent intent = new Intent();
            intent.setClass(this, newLogin.class);
            startActivity(intent);
        } else
        {
            flag = true;
        }
        return flag;
    }

    /**
     * <P>方法名：initLoadData</P>
     * <P>描述：从缓存文件中获取数据进行加载要显示的界面</P>
     */
    public Integer initLoadData()
    {
        // Makes mNewsTextBean non-null before anything else reads it, even when the cache is
        // missing.
        mNewsTextBean = new NewsTextBean();
        try
        {
            // A local flag that shadows the isLoadData field; it only decides this method's return
            // value.
            boolean isLoadData = false;
            // Cache names follow w<column>n<news>s.text, so column 5 and news 42 give w5n42s.text;
            // updateload and initData1 write the same name.
            String bodContent = FileUtil.readFile(this, "w" + column_id + "n" + news_id + "s.text");
            if (bodContent != null && !"".equals(bodContent))
            {
                // If the cached body lacks the expected data, the chained getters throw and the
                // catch below treats it as a cache miss.
                newsDetail = NewsADRequest.JsonResolvingNewsBody(bodContent);
                mNewsDetailInfo = newsDetail.getData().getNews_info();
                if (mNewsDetailInfo.getShare_url().equals(""))
                {
                    more.setVisibility(View.GONE);
                } else
                {
                    more.setVisibility(View.VISIBLE);
                }
                setCommentsNum(mNewsDetailInfo.getComment_sum());
                for (InfoImg temp : mNewsDetailInfo.getInfo_img())
                {
                    mnewsImgs.add(temp);
                }
                isLoadData = true;
                isloaddata = true;
            }
            // 访问网络更新缓存文件
            updateload(column_id, news_id);
            // The refresh above is sent whether or not the cache was read, so a miss that leads to
            // NETWORK_DATA requests the same article twice.
            if (isLoadData)
            {
                // The ad callback rebuilds the pager with the ad page, after onPostExecute has
                // built it from the returned LOAD_DATA_SUCCESS.
                getNewNewsContentAD();
                return LOAD_DATA_SUCCESS;
            } else
            {
                // With no cache, NETWORK_DATA makes onPostExecute start a network task if a
                // connection exists; otherwise the fail view is shown.
                return NetworkTool.checkNetState(this) ? NETWORK_DATA : LOAD_DATA_FAILE;
            }
        } catch (Exception e)
        {
            // Any failure while reading or parsing the cache is handled like a cache miss.
            return NetworkTool.checkNetState(this) ? NETWORK_DATA : LOAD_DATA_FAILE;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Before the pager exists isSlide stays true, so the exit swipe works while the
                // article is loading.
                if (mAdapetr != null)
                {
                    isSlide = false;
                }
                fromX = ev.getX();
                fromY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float lastX = ev.getX();
                float lastY = ev.getY();
                // distanceX keeps its sign, so only a left-to-right swipe counts, while distanceY
                // is absolute.
                float distanceX = lastX - fromX;
                float distanceY = Math.abs(lastY - fromY);

                // Down at x=100, y=400 and up at x=260, y=430 gives a distanceX of 160 and a
                // distanceY of 30, which passes both limits.
                if (isSlide && distanceX > 120 && distanceY < 80)
                {
                    MyApplication.getInstance().mypageinfoexit();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    // Returning true consumes the ACTION_UP, so the pager and the fragments never
                    // receive it.
                    return true;
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * <P>方法名：getIntentData</P>
     * <P>描述：获取intent获取的数据</P>
     */
    private void getIntentData()
    {
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("data");
        // Without a data bundle the three ids default to 1, while a bundle that lacks a key gives
        // 0.
        info_id = b != null ? b.getInt("infoId", 0) : 1;
        column_id = b != null ? b.getInt("column_id", 0) : 1;
        columnType_id = b != null ? b.getInt("columnType_id", 0) : 1;
        clicks = b != null ? b.getInt("clicks", 0) : 0;
        lotteryPosition = b != null ? b.getInt("lotteryPosition", -1) : -1;
        lotteryBindKey = b != null ? b.getInt("lotteryBindKey", -1) : -1;
        lotteryadID = b != null ? b.getInt("lotteryadID", -1) : -1;
        newsIndex = b != null ? b.getInt("index", 0) : 0;
    }

    /**
     * <P>方法名：isNightAndLightMode</P>
     * <P>描述：设置夜间模式主题和默认图片</P>
     */
    private void isNightAndLightMode()
    {
        // Uses the same preference key as initView's check, so the theme, placeholder image and
        // button backgrounds agree.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay"))
        {
            // The placeholder chosen here goes into the display options that are passed to the
            // comment fragment.
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
            setTheme(R.style.NightMode);
        } else
        {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
            setTheme(R.style.LightMode);
        }
    }

    /**
     * <P>方法名：Pushclear</P>
     * <P>描述：清除推送角标</P>
     */
    private void Pushclear()
    {
        // 获取角标参数,推送
        pushSharedPreferences = getSharedPreferences("pushreceiver",
                Activity.MODE_PRIVATE);
        // No request is made without a stored client id; the reset request's result is ignored
        // either way.
        clientid = pushSharedPreferences.getString("loginpushreceiver", "");
        if (!clientid.equals(""))
        {
            String p_url = URLConstant.RESETBADGEPUSH_URL + clientid;
            MyHttpUtils.sendGet(p_url, new RequestCallBack<String>()
            {
                @Override
                public void onFailure(HttpException arg0, String arg1)
                {
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                }
            });
        }
    }

    /**
     * <P>方法名：getCommentContentList</P>
     * <P>描述：获取评论列表</P>
     */
    public void getCommentContentList(String times_and_heat, final int start_pos)
    {
        String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT_COMMENT_LIST;
        NewsCommentParams commentParams = new NewsCommentParams();
        commentParams.setNews_id(news_id + "");
        // start_pos is sent as the page number; setAdapter passes "1" and 0.
        commentParams.setPagenum(start_pos + "");
        commentParams.setTime_and_heat(times_and_heat);
        commentParams.setColumn_id(column_id + "");
        MyHttpUtils.sendPostPHP(url, commentParams, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                NewsCommentBean mNewsCommentBean = new Gson().fromJson(arg0.result,
                        NewsCommentBean.class);
                // The count changes only for a FINISH status with non-null data; failures and
                // other statuses leave the bar text as it is.
                if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == ConstantResultState.FINISH && mNewsCommentBean.getData() != null)
                {
                    updateCommentsNum(mNewsCommentBean.getComment_sum());
                    commentnum = mNewsCommentBean.getComment_sum();
                }
            }
        });
    }

    /**
     * Rewrites the cache file in the background without touching the UI; on failure the old file
     * stays.
     */
    public void updateload(int columnID, int infoId)
    {
        String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.NEWS_INFO;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("news_id", String.valueOf(infoId));
        params.put("column_id", String.valueOf(columnID));
        MyHttpUtils.sendPostPHPJson(url, params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                // Stores the raw response body, which initLoadData parses on the next open.
                FileUtil.writeFile(NewsPhotoArticleActivity.this,"w" + columnID + "n" + infoId + "s.text", arg0.result);
            }
        });
    }

    /**
     * Network path for the article: on success it writes the cache, parses the body, updates the
     * views and requests the ad, whose callback builds the pager; on failure it shows the retry
     * view.
     */
    public void initData1(int columnID, int infoId)
    {
        String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.NEWS_INFO;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("news_id", String.valueOf(infoId));
        params.put("column_id", String.valueOf(columnID));
        MyHttpUtils.sendPostPHPJson(url, params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                LogUtil.i("arg1", arg1);
                showFailView();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                FileUtil.writeFile(NewsPhotoArticleActivity.this,"w" + columnID + "n" + infoId + "s.text", arg0.result);
                newsDetail = new Gson().fromJson(arg0.result, NewsDetail.class);
                // If the body parses but lacks news_info, neither this branch nor the fail view
                // runs, and the reload panel stays as it was.
                if (newsDetail != null && newsDetail.getData() != null
                        && newsDetail.getData().getNews_info() != null)
                {
                    mNewsDetailInfo = newsDetail.getData().getNews_info();
                    NewsPhotoArticleActivity.this.reload.setVisibility(View.GONE);
                    if (mNewsDetailInfo.getShare_url().equals(""))
                    {
                        more.setVisibility(View.GONE);
                    } else
                    {
                        more.setVisibility(View.VISIBLE);
                    }
                    // Marks the data as fetched from the network, so initFragment appends images
                    // even when noRepeat is set.
                    isInitData = true;
                    showHiddenView();
                    setCommentsNum(mNewsDetailInfo.getComment_sum());
                    // Cleared so that even a failed ad request builds the pager on this path.
                    isloaddata = false;
                    getNewNewsContentAD();
                    for (InfoImg temp : mNewsDetailInfo.getInfo_img())
                    {
                        mnewsImgs.add(temp);
                    }
                }
            }
        });
    }

    /**
     * <P>方法名：initData</P>
     * <P>描述：初始化数据</P>
     */
    public void initData(final int columnID, final int columnTypeID, final int infoId)
    {
        // 图文信息接口
        StringBuilder param = new StringBuilder(URLConstant.INFO_GETINFOTEXT_URL2);
        // The query is built from literal values, not from the arguments; the arguments only name
        // the cache file, whose pattern <column>n<type>w<info>s.text differs from the one
        // initLoadData reads.
        param.append("columnId=");
        param.append(1);
        param.append("&columnTypeId=");
        param.append(1);
        param.append("&infoID=");
        param.append(11828);
        MyHttpUtils.sendGet(param.toString(), new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                FileUtil.writeFile(NewsPhotoArticleActivity.this,
                        columnID + "n" + columnTypeID + "w" + infoId + "s.text", arg0.result);
                NewsTextBean tempNewsTextBean = NewsADRequest.JsonResolvingNewsText(arg0.result);
                if (tempNewsTextBean != null && tempNewsTextBean.getData() != null)
                {
                    // On success it keeps the text bean, collects the toolNum 4 items, then chains
                    // to initData1 using the activity's column_id and news_id rather than its own
                    // arguments.
                    isInitData = true;
                    mNewsTextBean = tempNewsTextBean;
                    showHiddenView();
                    setCommentsNum(mNewsTextBean.getData().getModel().getComments());
                    for (NewsGetDataCollect temp : mNewsTextBean.getData().getModel().getDataCollect())
                    {
                        if (4 == temp.getToolNum())
                        {
                            newsImgs.add(temp);
                        }
                    }
                    initData1(column_id, news_id);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                showFailView();
            }
        });
    }

    /**
     * <P>方法名：getNewsContentAD</P>
     * <P>描述：获取广告 </P>
     */
    public void getNewsContentAD()
    {
        StringBuilder param = new StringBuilder(URLConstant.AD_GETNEWSCONTENTADV2);
        param.append("columnID=");
        param.append(1);
        param.append("&index=");
        param.append(newsIndex);
        MyHttpUtils.sendGet(param.toString(), new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                ADBeans tempAdBeans = NewsADRequest.AdJsonAnalytic(arg0.result);
                if (tempAdBeans != null && tempAdBeans.getData() != null)
                {
                    for (ADDataBeans temp : tempAdBeans.getData())
                    {
                        // Keeps the last entry whose contentSchemeID is not 4, and only while the
                        // article model allows ads; mNewsTextBean must already hold data with a
                        // model here.
                        if (4 != temp.getContentSchemeID() && mNewsTextBean.getData().getModel().isAdAllowed())
                        {
                            mADDataBeans = temp;
                        }
                    }
                }
                // Both outcomes build the pager; initFragment does not read the chosen
                // mADDataBeans.
                noRepeat = true;
                setAdapter();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                LogUtil.i("arg1", arg1);
                setAdapter();
            }
        });
    }

    /**
     * <P>方法名：getNewNewsContentAD</P>
     * <P>描述：获取新广告</P>
     */
    public void getNewNewsContentAD()
    {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("column_id", String.valueOf(column_id));
        // ad_position comes from the intent extra and defaults to 0.
        params.put("ad_position", String.valueOf(ad_position));

        String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWS_AD;
        MyHttpUtils.sendPostPHPJson(url, params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                LogUtil.i("arg1", arg1);
                // After a cache hit onPostExecute has already built the pager, so a failed ad
                // request leaves it as it is; on the network path isloaddata is false and this is
                // the only build.
                if (!isloaddata)
                {
                    setAdapter();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                try
                {
                    NewNewADBean newADBean = new Gson().fromJson(arg0.result, NewNewADBean.class);
                    if (newADBean != null && newADBean.getData() != null && newADBean.getStatus() == ConstantResultState.FINISH)
                    {
                        // Any other status keeps the previous ad bean, which may be null.
                        mnewADBean = newADBean;
                    }
                    noRepeat = true;
                    // Runs on a cache hit too, rebuilding the pager so the ad page can appear; a
                    // JSON error skips the build.
                    setAdapter();
                } catch (Exception e)
                {

                }

            }
        });
    }

    /**
     * <P>方法名：publishCommentData</P>
     * <P>描述：发表评论</P>
     */
    public void publishCommentData(boolean iscomment, String comment_id, String comment_content)
    {
        String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT;
        NewsCommentPublishParams commentPublishParams = new NewsCommentPublishParams();
        commentPublishParams.setColumn_id(column_id + "");
        commentPublishParams.setNews_id(news_id + "");
        if (!iscomment)//回复评论时附上被回复的评论id
        {
            commentPublishParams.setComment_id(comment_id);
        }
        //评论者的用户id
        commentPublishParams.setC_id(userid);
        commentPublishParams.setContent(comment_content);
        // isClickAddr is a field that the dialog's location tap sets and its delete icon clears;
        // opening a new dialog does not reset it, so the last choice carries over.
        if (isClickAddr)
        {
            commentPublishParams.setAddr(SharedPreTools.readString("contentLocation", "LocationInfo"));
        } else
        {
            commentPublishParams.setAddr("");
        }

        MyHttpUtils.sendPostPHP(url, commentPublishParams, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                LogUtil.i("getCommentContentList:result", arg0.result);
                NewsCommentBean mNewsCommentBean = new Gson().fromJson(arg0.result,
                        NewsCommentBean.class);

                if (mNewsCommentBean != null && mNewsCommentBean.getStatus() == ConstantResultState.FINISH && mNewsCommentBean.getData() != null)
                {
                    // The count is raised locally instead of being reread; it starts from the last
                    // getCommentContentList result.
                    commentnum += 1;
                    updateCommentsNum(commentnum);
                    List<CommentsBean> commentsBeans = mNewsCommentBean.getData();
                    if (articleCommentFragment != null)
                    {
                        // Passes the comment list returned by the server to the comment page's
                        // publishUpdateData.
                        articleCommentFragment.publishUpdateData(commentsBeans);
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                LogUtil.i("getCommentContentList:Exception", arg1);
            }
        });
    }

    /*
     * 评论弹窗
     */
    public void showDialogView(final String comment_id)
    {
        // comment_id "" posts a new comment and any other value posts a reply to that comment; it
        // must not be null, because the publish handler calls equals on it.
        commentDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window, because AlertDialog installs its own
        // layout when it is shown and would replace content set earlier.
        commentDialog.show();
        commentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//解决弹框的时候软键盘无法弹出

        Window window = commentDialog.getWindow();
        window.setContentView(R.layout.acti_comment_input2);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        positionLocationImg = (ImageView) window.findViewById(R.id.position_location);
        inputContent = (EditText) window.findViewById(R.id.input_content);
        // The watcher reads publishImage and publishText, which are assigned just below; it fires
        // only on later edits, so both are set by then.
        inputContent.addTextChangedListener(textWatcher);
        publishImage = (RelativeLayout) window.findViewById(R.id.publish_image);
        publishText = (TextView) window.findViewById(R.id.publish_text);
        deleteLocation = (ImageView) window.findViewById(R.id.delete_location);
        commentLocationInfo = (TextView) window.findViewById(R.id.comment_location_info);
        deleteLocation.setVisibility(View.GONE);

        inputContent.setFocusable(true);
        inputContent.setFocusableInTouchMode(true);
        inputContent.requestFocus();

        // Delayed by 500 ms so the dialog window is attached and focused before the keyboard is
        // requested.
        inputContent.postDelayed(new Runnable()
        {
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) inputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputContent, 0);
            }
        }, 500);
        // Cancelling by back or an outside tap hides the keyboard, which the publish path leaves
        // to the dismissal.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                InputMethodManager im = (InputMethodManager) inputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
            }
        });
        publishImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String commentContent = inputContent.getText().toString();
                if (TextUtils.isEmpty(commentContent))
                {
                    Toast.makeText(NewsPhotoArticleActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
                } else
                {
                    if (comment_id.equals(""))
                    {
                        publishCommentData(true, "", commentContent);
                    } else
                    {
                        publishCommentData(false, comment_id, commentContent);
                    }
                    // The dialog closes only after a non-empty submit; the result arrives later in
                    // publishCommentData's callback.
                    commentDialog.dismiss();
                }
            }
        });
        commentLocationInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the stored location text and marks it selected; publishCommentData then
                // sends that stored text as the address.
                isClickAddr = true;
                commentLocationInfo.setText(SharedPreTools.readString("contentLocation", "LocationInfo"));
                deleteLocation.setVisibility(View.VISIBLE);
                positionLocationImg.setSelected(true);
                commentLocationInfo.setSelected(true);
            }
        });
        deleteLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isClickAddr = false;
                commentLocationInfo.setText("点击获取位置");
                deleteLocation.setVisibility(View.GONE);
                positionLocationImg.setSelected(false);
                commentLocationInfo.setSelected(false);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher()
    {

        private String textStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            textStr = s.toString();
            // The send button looks active whenever the box is non-empty; the click handler checks
            // for empty text again.
            if (textStr.length() > 0)
            {
                publishImage.setSelected(true);
                publishText.setSelected(true);
            } else
            {
                publishImage.setSelected(false);
                publishText.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {


        }
    };
    /**
     * Read by publishCommentData when it builds the request.
     */
    private boolean isClickAddr = false;

    /**
     * Shows the reload panel with the retry text and icon, and hides the spinner and the article
     * image; tapping the panel calls againLoadingData.
     */
    public void showFailView()
    {
        reload.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        diandianLoadTv.setVisibility(View.VISIBLE);
        diandian_reload.setVisibility(View.VISIBLE);
        diandian_image.setVisibility(View.GONE);
    }

    /**
     * Hides the whole reload panel once data has arrived.
     */
    public void showHiddenView()
    {
        reload.setVisibility(View.GONE);
    }

    public void setCommentsNum(int commentsSum)
    {
        // Counts of zero or less keep the current text.
        if (commentsSum > 0)
        {
            commentBottomBarText.setText(commentsSum + "评论");
        }
    }

    /**
     * <P>方法名：againLoadingData</P>
     * <P>描述：重新加载数据</P>
     */
    public void againLoadingData()
    {
        // Shows the panel in its loading state, then fetches from the network only; initData1's
        // callbacks hide it or switch it to the fail state.
        reload.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        diandianLoadTv.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);
        diandian_image.setVisibility(View.VISIBLE);
        initData1(column_id, news_id);
    }

    /**
     * getFavorite
     * 进行网络请求获取收藏数据
     */
    private void getFavorite()
    {
        // Loads the cookie store before the cookie-carrying POST, which is sent with no
        // parameters.
        MyHttpUtils.setCookieStore(this);
        MyHttpUtils.sendPostCookie(URLConstant.INTERPOLATION_URL, null, new RequestCallBack<String>()
                        {
                            @Override
                            public void onFailure(HttpException error, String msg)
                            {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0)
                            {
                                LogUtil.i("获取数据", arg0.result);
                                try
                                {
                                    MyCollectPageBean mMyCollectPageBean = new Gson().fromJson(arg0.result, MyCollectPageBean.class);
                                    // A conclusion of 1 counts as success; the shared list is
                                    // replaced, not merged.
                                    if (mMyCollectPageBean.getConclusion() == 1)
                                    {
                                        mCollectList1 = new ArrayList<MyCollectPageModel>();
                                        mCollectList1.clear();
                                        LogUtil.d("data2", "清空");
                                        if (mMyCollectPageBean.getData().size() != 0 && mMyCollectPageBean.getData() != null)
                                        {
                                            mCollectList1.addAll(mMyCollectPageBean.getData());
                                        }
                                        LogUtil.d("data3", mCollectList1.toString());
                                    } else
                                    {
                                        LogUtil.e("数据解析失败", "返回数据有误");
                                    }

                                } catch (Exception e)
                                {
                                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
                                }
                            }
                        }
        );
    }

    /**
     * <P>描述：网络数据的异步加载</P>
     */
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer>
    {
        /**
         * LOAD_DATA reads the cache and returns its code. NETWORK_DATA only starts the
         * asynchronous initData1 request and returns -1, which onPostExecute ignores, because that
         * request's callbacks update the UI themselves.
         */
        @Override
        protected Integer doInBackground(Integer... params)
        {
            switch (params[FUNC_TYPE])
            {
                case NETWORK_DATA:
                    initData1(column_id, news_id);
                    break;
                case LOAD_DATA:
                    return initLoadData();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Runs on the main thread with the code from doInBackground.
            switch (result)
            {
                case NETWORK_DATA:
                    // A second task runs the network path; it does not loop, because its result is
                    // -1.
                    new LoadDatasTask().execute(NETWORK_DATA);
                    break;
                case LOAD_DATA_FAILE:
                    showFailView();
                    break;
                case LOAD_DATA_SUCCESS:
                    showHiddenView();
                    // Builds the pager from cached data straight away; the ad callback started in
                    // initLoadData may rebuild it.
                    setAdapter();
                    break;
            }
        }
    }
}
