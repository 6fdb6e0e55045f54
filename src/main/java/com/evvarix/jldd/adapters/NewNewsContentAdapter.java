/*
 * Binds one row layout to every row of an article detail list and decides what each row shows from
 * its position. With B body entries (dataCollect) and R related articles (news_info's news_list),
 * positions 0 to B-1 are body rows, B to B+R-1 are related-article links, and positions from B+R
 * onward are comments. Only body entries with tool number 100 are filled: title, source, view
 * count, like bar, the HTML body in a WebView and the top ad. When a page finishes loading, a
 * script is injected that sends image taps through a JavaScript bridge to openImage, which looks
 * the image up in the static imageUrlList built by the constructor. Row B+R-1 also carries the
 * comment sort buttons and the bottom ad. Article likes and comment praises are posted to the
 * server, and praised comment IDs build up in shared static comma-separated strings.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.activities.FruitStoreActivity;
import com.evvarix.jldd.activities.ImageWebViewShowActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewSpecialReportsActivity;
import com.evvarix.jldd.activities.NewsADActivity;
import com.evvarix.jldd.activities.NewsADImgActivity;
import com.evvarix.jldd.activities.NewsCarInformationActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.NewsDetailVideoListActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.SendFruitActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.beans.NewsADInfo;
import com.evvarix.jldd.beans.NewsCommentLikeParams;
import com.evvarix.jldd.beans.NewsDetailData;
import com.evvarix.jldd.beans.NewsDetailInfo;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.ActivityWakeLock;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * loadData uses the view fields that loadBaseData looks up, so loadBaseData must already have run
 * on the same row view. Each call to loadData shows or hides sections of that one shared layout.
 */
public class NewNewsContentAdapter extends AbstractViewHolder<Object> {
    public static final String TAG = "DetailContentAdapter";
    private ADDataBeans mADDataBeans;// 广告信息
    private int screenWidth = 0;// 屏幕宽度
    private int screenHeight = 0;// 屏幕高度
    private float imageviewScale = 1;

    private String userid = "";
    private NewsDetailActivity activity;
    /**
     * Tag given to newWakeLock, which names this lock in the system's power diagnostics.
     */
    private static final String POWER_LOCK = "VideoViewPlayFullScreenActivity";
    private String mVideoSource = "";

    protected static final int PLAYING = 0x01;// 播放状态
    protected static final int DISPLAY = 0x02;// 显示状态
    protected boolean isDisplay = true;

    /**
     * Each entry is a position whose next tap on the body image is used up without opening the
     * viewer. The code shown only removes entries from this list.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    private Context context;

    /**
     * Created and acquired in the constructor, and also passed to the ActivityWakeLock callbacks
     * registered there.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private int clicks = 0;

    /**
     * The whole detail response. newsADInfo and newsDetailInfo are taken from it in the
     * constructor.
     */
    private NewsDetailData newsDetailData;
    /**
     * Top ad shown by showAD. setADBase can replace it later, and the next bind or ad tap reads
     * the new value.
     */
    private NewsADInfo newsADInfo;
    /**
     * Bottom ad. It is set only through setADBase1, and while it is null showAD1 changes nothing.
     */
    private NewNewADBeanData newNewADBeanData;
    /**
     * The article itself. The size of its news_list fixes where the related-article rows end and
     * the comment rows begin, so loadData expects news_list to be non-null.
     */
    private NewsDetailInfo newsDetailInfo;

    /**
     * One options object is shared by every image load, and it is reassigned many times. Whichever
     * assignment runs last before a displayImage call decides that load's placeholder drawable.
     */
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;

    private TextView topEmptyTv;
    private TextView emptyBottomTv;

    private TextView detailTitle, abstractIntroLabel, abstractIntroMainRight,
            detailPTitle, aboutNewsTitle, detailContent;

    private TextView caption, newsProvenance, newsDate, videoCaption,
            newsTyped, aixin_num, newsComments, commentAccountName,
            commentAddr, commentTime, commentContent;

    private ImageView detailImage, videoImage, newsPlaying, topImage,
            contentAD, contentAD1, cut_off_AD_top1, videoFlag;

    private RelativeLayout layAbstract, layVideo, videoView;

    private LinearLayout layImage, laySource, layoutAboutNews, layAboutList,
            layAd, layAd1, layAd2, news_video_layout;

    private WebView mWebView;

    /**
     * The constructor keeps the caller's list object itself. If the caller later changes that
     * list, the row ranges in loadData move with it.
     */
    private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
    /**
     * Comment rows. A comment row's entry is at index position - (dataCollect size + news_list
     * size).
     */
    private List<CommentsBean> mCommentsBean = new ArrayList<CommentsBean>();

    /**
     * Sent with like and praise requests, and passed to any related article that is opened.
     */
    private int columnID, columnTypeID;
    /**
     * Like count as text. It must be empty or integer text, because the love button calls
     * Integer.parseInt on it.
     */
    private String likeNum = "";
    private String likeFlag = "";

    public boolean islllll = false;

    private ImageView loveImg, dianDianBiImg;// 赞图标和底部点点币图标
    /**
     * Loaded once in the constructor and shared by the love, coin and comment praise icons.
     */
    private Animation animationImage;// 赞的动画
    private TextView timeBtn, heatBtn;// 时间和热度按钮
    private RelativeLayout loveBtn, dianDianBiBtn, dianDianBiAndAiXin;// 底部按钮的布局

    private LinearLayout commentLayout;
    private RelativeLayout commentLayoutContent;// 评论内容布局
    private ImageView userHead, praiseImage;// 头像
    private TextView praiseNumber, commentWriteBack;// 赞个数

    private boolean isChecked = false;
    private SharedPreferences sharedPreferences;
    /**
     * Static, so there is one list for the whole process. Each new adapter replaces it, which
     * means openImage matches taps against the image URLs of the article built most recently.
     */
    public static List<String> imageUrlList;
    /**
     * Index in imageUrlList of the image tapped in the WebView, or -1 when there is no match. If
     * the list holds the same URL twice, the later index wins.
     */
    private int webimgnum = -1;
    /**
     * Set by a comment praise tap and sent as the comment_id of the next getCommentPraiseList
     * request.
     */
    private String mCommentId = "";

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    /**
     * The constructor needs a context that is a NewsDetailActivity, because it is cast to that
     * type and to Activity, and a response whose news_info is non-null. It gathers the article's
     * image URLs, then loads the icon animation. It acquires and registers the wake lock, reads
     * the screen size, picks the placeholder by night mode and finally shows the activity's
     * loading bar.
     */
    public NewNewsContentAdapter(Context context, Activity activity,
                                 List<NewsGetDataCollect> dataCollect, NewsDetailData NewsDetailData,
                                 ImageLoader mImageLoader, int clicks, int columnID,
                                 int columnTypeID, String likeNum) {
        super(context);

        this.context = context;
        this.activity = (NewsDetailActivity) activity;
        this.dataCollect.clear();
        this.dataCollect = dataCollect;
        this.newsDetailData = NewsDetailData;
        // A later setADBase call can replace the ad taken from the response here.
        newsADInfo = NewsDetailData.getAd_info();
        newsDetailInfo = NewsDetailData.getNews_info();
        if (newsADInfo != null) {

        }
        this.mImageLoader = mImageLoader;
        this.clicks = clicks;
        this.columnID = columnID;
        this.columnTypeID = columnTypeID;
        this.likeNum = likeNum;

        // The static list is replaced rather than appended to, so URLs from an earlier article no
        // longer match taps on this one.
        imageUrlList = new ArrayList<String>();
        List<InfoImg> list = newsDetailInfo.getInfo_img();

        // A null or empty image list leaves imageUrlList empty. openImage then never finds a
        // match, and tapping an image in the WebView opens nothing.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                imageUrlList.add(list.get(i).getInfo_img_url());
            }
        }
        // This assignment from context overwrites the one made from the activity parameter. Both
        // objects must be a NewsDetailActivity, or the cast throws ClassCastException.
        this.activity = (NewsDetailActivity) context;
        animationImage = AnimationUtils.loadAnimation(activity,
                R.anim.attitude_cartoon);
        // FULL_WAKE_LOCK keeps the screen and keyboard light on while held. ON_AFTER_RELEASE keeps
        // the screen on a little longer after release. The isHeld check stops this instance from
        // stacking a second count on its reference-counted lock. The WAKE_LOCK permission is
        // needed. It is held only while the article screen is in front.
        mWakeLock = ((PowerManager) context
                .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // The callbacks are registered on the Application, which reports lifecycle events for
        // every activity in the app. Each adapter built registers one more callback object.
        activity.getApplication().registerActivityLifecycleCallbacks(
                new ActivityWakeLock(activity, mWakeLock));
        // The Display size is given in pixels. mContext comes from the base class and must be an
        // Activity for this cast.
        screenWidth = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getHeight();

        // The night-mode preference chooses the article placeholder. loadData repeats this check,
        // so a mode change made after construction takes effect at the next bind.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
        } else {
            options = Options.initOptions(R.drawable.wenzhang_day);
        }
        ((NewsDetailActivity) activity).showBar(true);
    }

    /**
     * 向服务器提交文章喜欢
     */
    private void getNewsLikeList() {
        // Posts the column id and the news id to the like interface, the same URL that comment
        // praises use. The response is only logged, so the count on screen is raised locally in
        // onClickBtn whatever the server answers.
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
        activity.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);

        NewsCommentLikeParams commentLikeParams = new NewsCommentLikeParams();
        commentLikeParams.setColumn_id(columnID + "");
        commentLikeParams.setNews_id(newsDetailData.getNews_info().getNews_id()
                + "");

        // The request is asynchronous, and neither callback changes any view or field.
        MyHttpUtils.sendPostPHP(url, commentLikeParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("getCommentContentList:result",
                                responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtil.i("getCommentContentList:Exception", arg1);
                    }
                });
    }

    /**
     * Only the field changes. The new ad appears when the body row is bound again, and an ad tap
     * already reads the field at click time.
     */
    @Override
    public void setADBase(NewsADInfo newsADInfo) {
        this.newsADInfo = newsADInfo;

    }

    /**
     * Until this is called, showAD1 leaves the bottom ad area as it is.
     */
    @Override
    public void setADBase1(NewNewADBeanData newNewADBeanData1) {
        this.newNewADBeanData = newNewADBeanData1;

    }

    /**
     * The list object is kept as passed in. Its size decides whether comment rows show content,
     * and whether row B+R-1 shows the empty-comments hint.
     */
    @Override
    public void setCommentsBean(List<CommentsBean> commentsBean) {
        this.mCommentsBean = commentsBean;

    }

    @Override
    protected int getLayouId() {
        return R.layout.item_detail_content;
    }

    @Override
    protected void loadBaseData(View convertView) {

        topEmptyTv = (TextView) convertView.findViewById(R.id.top_empty_tv);

        emptyBottomTv = (TextView) convertView
                .findViewById(R.id.empty_bottom_tv);

        detailTitle = (TextView) convertView.findViewById(R.id.detail_title);

        laySource = (LinearLayout) convertView.findViewById(R.id.lay_source);

        newsProvenance = (TextView) convertView
                .findViewById(R.id.news_provenance);

        newsDate = (TextView) convertView.findViewById(R.id.news_date);

        layImage = (LinearLayout) convertView.findViewById(R.id.layout_image);

        detailImage = (ImageView) convertView.findViewById(R.id.detail_image);

        caption = (TextView) convertView.findViewById(R.id.caption);

        layAbstract = (RelativeLayout) convertView
                .findViewById(R.id.abstract_layout);

        abstractIntroLabel = (TextView) convertView
                .findViewById(R.id.abstract_introLabel);

        abstractIntroMainRight = (TextView) convertView
                .findViewById(R.id.abstract_introMain_right);

        layVideo = (RelativeLayout) convertView.findViewById(R.id.lay_video);
        videoView = (RelativeLayout) convertView.findViewById(R.id.video_view);

        news_video_layout = (LinearLayout) convertView
                .findViewById(R.id.news_video_layout);

        videoImage = (ImageView) convertView.findViewById(R.id.video_image);

        newsPlaying = (ImageView) convertView.findViewById(R.id.news_playing);

        videoCaption = (TextView) convertView.findViewById(R.id.video_caption);

        detailPTitle = (TextView) convertView.findViewById(R.id.detail_pTitle);

        detailContent = (TextView) convertView
                .findViewById(R.id.detail_content);

        mWebView = (WebView) convertView.findViewById(R.id.mWebView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 0 is a fully transparent ARGB value, so the row's own background shows through behind
        // the HTML.
        mWebView.setBackgroundColor(0); // 设置背景色

        // The name must match window.imagelistner in the script that addImageClickListner injects.
        // Otherwise image taps reach no Java code.
        mWebView.addJavascriptInterface(
                new JavascriptInterface(activity), "imagelistner");
        mWebView.setWebViewClient(new MyWebViewClient());

        layAd = (LinearLayout) findViewById(R.id.ad_layout);
        layAd1 = (LinearLayout) findViewById(R.id.ad_layout1);
        layAd2 = (LinearLayout) findViewById(R.id.ad_layout2);
        // The third ad container is always hidden, and nothing in this class shows it again.
        layAd2.setVisibility(View.GONE);
        contentAD = (ImageView) convertView.findViewById(R.id.content_AD);

        contentAD1 = (ImageView) convertView.findViewById(R.id.content_AD1);
        cut_off_AD_top1 = (ImageView) convertView
                .findViewById(R.id.cut_off_AD_top1);

        // These flag views are declared next to showAD1. showAD hides both pairs, and showAD1
        // shows only the second pair.
        ad_flag = (TextView) convertView.findViewById(R.id.tuiguang);
        ad_flag1 = (TextView) convertView.findViewById(R.id.tuiguang1);
        rad_flag = (RelativeLayout) convertView.findViewById(R.id.ad_flag);
        rad_flag1 = (RelativeLayout) convertView.findViewById(R.id.ad_flag1);

        layoutAboutNews = (LinearLayout) convertView
                .findViewById(R.id.layout_about_news);

        aboutNewsTitle = (TextView) convertView
                .findViewById(R.id.about_news_title);

        layAboutList = (LinearLayout) convertView
                .findViewById(R.id.lay_about_list);

        topImage = (ImageView) convertView.findViewById(R.id.top_image);

        newsTyped = (TextView) convertView.findViewById(R.id.news_typed);

        videoFlag = (ImageView) convertView.findViewById(R.id.video_flag);

        newsComments = (TextView) convertView.findViewById(R.id.news_comments);
        loveBtn = (RelativeLayout) convertView.findViewById(R.id.aixin_layout);// 爱心布局
        dianDianBiBtn = (RelativeLayout) convertView
                .findViewById(R.id.diandianbi_layout);
        dianDianBiAndAiXin = (RelativeLayout) convertView
                .findViewById(R.id.diandianbi_and_aixin);
        dianDianBiImg = (ImageView) convertView
                .findViewById(R.id.diandianbi_img);
        loveImg = (ImageView) convertView.findViewById(R.id.img_love);

        aixin_num = (TextView) convertView.findViewById(R.id.aixin_num);// 喜欢数量
        commentLayout = (LinearLayout) convertView
                .findViewById(R.id.comment_layout);

        timeBtn = (TextView) convertView.findViewById(R.id.time_tv);
        heatBtn = (TextView) convertView.findViewById(R.id.heat_tv);

        // Time order is selected at first. loadData later matches both buttons to the activity's
        // current sort order on row B+R-1.
        timeBtn.setSelected(true);
        heatBtn.setSelected(false);

        commentLayoutContent = (RelativeLayout) convertView
                .findViewById(R.id.comment_layout_content);
        userHead = (ImageView) convertView.findViewById(R.id.user_head);
        praiseImage = (ImageView) convertView.findViewById(R.id.praise_image);

        commentAccountName = (TextView) convertView
                .findViewById(R.id.comment_account_name);
        praiseNumber = (TextView) convertView.findViewById(R.id.praise_number);
        commentWriteBack = (TextView) convertView
                .findViewById(R.id.comment_write_back);
        commentAddr = (TextView) convertView.findViewById(R.id.comment_addr);
        commentTime = (TextView) convertView.findViewById(R.id.comment_time);
        commentContent = (TextView) convertView
                .findViewById(R.id.comment_content);

    }

    /**
     * Runs the script through a javascript: URL, which works only once the page's img elements
     * exist, so it is called from onPageFinished. The src property gives the resolved image URL,
     * and openImage matches it exactly against imageUrlList. Assigning onclick replaces any
     * earlier handler, so injecting the script again does not stack handlers.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function() " + "     { "
                + "         window.imagelistner.openImage(this.src); "
                // 通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                + "     }  " + "}" + "})()");
    }

    /**
     * Lays out one row by position. For example, with 3 body entries, 2 related articles and 4
     * comments, positions 0-2 are body rows and 3-4 are related links, with the heading on 3.
     * Positions 5-8 are comments. Position 4 gets the sort buttons and the bottom ad, plus the
     * empty hint if there are no comments.
     */
    @Override
    public void loadData(Object dataBean, final int position) {

        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
        } else {
            options = Options.initOptions(R.drawable.wenzhang_day);
        }
        // The same listener is attached on every bind and tells the four views apart by id.
        timeBtn.setOnClickListener(onClickBtn);
        heatBtn.setOnClickListener(onClickBtn);
        dianDianBiBtn.setOnClickListener(onClickBtn);
        loveBtn.setOnClickListener(onClickBtn);

        // This handles row B+R-1 when there are no comments. When news_list is empty, that row is
        // B-1, the last body row. The block at the end of this method makes the final decision
        // about commentLayout, so this check matters only for emptyBottomTv.
        if (position == dataCollect.size() + newsDetailInfo.getNews_list().size() - 1 && mCommentsBean.size() == 0) {
            commentLayout.setVisibility(View.VISIBLE);
            emptyBottomTv.setVisibility(View.VISIBLE);

        } else {
            emptyBottomTv.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }

        if (position < dataCollect.size()) {
            // Tool number 100 marks the HTML body entry. Every other section is hidden first, and
            // then only the sections this row needs are shown.
            if (100 == dataCollect.get(position).getToolNum()) {// html内容
                LogUtil.e("ljy--------", "3");

                laySource.setVisibility(View.GONE);
                layImage.setVisibility(View.GONE);
                layAbstract.setVisibility(View.GONE);
                layVideo.setVisibility(View.GONE);
                detailPTitle.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
                detailContent.setVisibility(View.GONE);
                layoutAboutNews.setVisibility(View.GONE);
                layAboutList.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                commentLayoutContent.setVisibility(View.GONE);

                detailTitle.setVisibility(View.VISIBLE);
                detailTitle.setText(newsDetailInfo.getTitle());

                laySource.setVisibility(View.VISIBLE);
                newsProvenance.setText(newsDetailInfo.getInfo_from());
                newsDate.setText("" + newsDetailInfo.getTime());
                // The view count is followed by a fixed suffix.
                newsComments.setText(newsDetailInfo.getView_num() + " 阅");

                dianDianBiAndAiXin.setVisibility(View.VISIBLE);
                loveBtn.setVisibility(View.VISIBLE);
                // The like icon is set back to unselected each time this row is bound.
                loveImg.setSelected(false);
                // 喜欢点赞
                if (!likeNum.equals("")) {
                    aixin_num.setText("喜欢 " + likeNum);
                }

                mWebView.setVisibility(View.VISIBLE);
                // The HTML is loaded again on every bind of this row. Each finished load then
                // hides the bar and wires up the image taps again.
                webviewShow();
                showAD();

            }
        } else if (newsDetailInfo != null
                && newsDetailInfo.getNews_list() != null
                && newsDetailInfo.getNews_list().size() > 0
                && position >= dataCollect.size()
                && position < dataCollect.size()
                + newsDetailInfo.getNews_list().size()) {
            // 相关文章标题列表
            detailTitle.setVisibility(View.GONE);
            // Related-article rows are the positions from B to B+R-1, and this branch needs a
            // non-empty news_list. Body-only sections and the like bar are hidden.
            laySource.setVisibility(View.GONE);
            layImage.setVisibility(View.GONE);
            layAbstract.setVisibility(View.GONE);
            layVideo.setVisibility(View.GONE);
            detailPTitle.setVisibility(View.GONE);
            detailContent.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            commentLayoutContent.setVisibility(View.GONE);
            dianDianBiAndAiXin.setVisibility(View.GONE);

            layAboutList.setVisibility(View.VISIBLE);
            // The index into news_list, e.g. position 3 with 3 body entries gives entry 0.
            int i = position - dataCollect.size();

            // The "about news" heading appears only above the first related entry.
            if (position == dataCollect.size()) {
                layoutAboutNews.setVisibility(View.VISIBLE);
            } else {
                layoutAboutNews.setVisibility(View.GONE);
            }

            // Any exception while reading the entry or setting its listener is swallowed. The row
            // then keeps the title and listener its view already had.
            try {

                final NewNewsListBean newNewsListBean = newsDetailInfo.getNews_list().get(i);
                aboutNewsTitle.setText(newNewsListBean.getTitle());

                // The listener captures this row's bean, so the tap opens the article bound here
                // even after the view is recycled.
                layAboutList.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putInt("column_id", columnID);
                        bundle.putInt("columnType_id", columnTypeID);
                        intent.putExtra("data", bundle);
                        int content_type = newNewsListBean.getContent_type();
                        // Content types 1 and 3 open NewsDetailActivity, 2 opens the photo
                        // article, 4 the video list and 5 the special report. For 3 a new Intent
                        // replaces the one built above, so the "data" bundle is dropped, but the
                        // extras added after the switch are still sent.
                        switch (content_type) {
                            case 1:

                                intent.setClass(context,
                                        NewsDetailActivity.class);
                                break;
                            case 2:
                                // 图集
                                intent.setClass(context,
                                        NewsPhotoArticleActivity.class);
                                break;
                            case 3:
                                intent = new Intent(context,
                                        NewsDetailActivity.class);
                                break;
                            case 4:
                                intent.setClass(context,
                                        NewsDetailVideoListActivity.class);
                                break;
                            case 5:
                                intent.setClass(context,
                                        NewSpecialReportsActivity.class);
                                break;

                            default:
                                break;
                        }
                        intent.putExtra("column_name",
                                newNewsListBean.getColumn_name());
                        intent.putExtra("content_type", content_type);
                        intent.putExtra("news_id", newNewsListBean.getNews_id());
                        intent.putExtra("column_id", columnID);
                        context.startActivity(intent);
                        // The transition is applied after startActivity, so it animates the screen
                        // switch just started.
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            } catch (Exception e) {
            }

        } else if (position >= dataCollect.size()
                + newsDetailInfo.getNews_list().size()) {
            // 评论内容

            detailTitle.setVisibility(View.GONE);
            // Comment rows are the positions from B+R onward. news_list must be non-null here,
            // because its size is read to place this range.
            laySource.setVisibility(View.GONE);
            layImage.setVisibility(View.GONE);
            layAbstract.setVisibility(View.GONE);
            detailPTitle.setVisibility(View.GONE);
            detailContent.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            layoutAboutNews.setVisibility(View.GONE);
            layAboutList.setVisibility(View.GONE);
            dianDianBiAndAiXin.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            layVideo.setVisibility(View.GONE);

            // This section is shown first and is hidden again further down when the comment list
            // is null or empty.
            commentLayoutContent.setVisibility(View.VISIBLE);
            // For example, position 6 with 3 body entries and 2 related articles gives comment 1.
            int i = position
                    - (dataCollect.size() + newsDetailInfo.getNews_list()
                    .size());

            if (mCommentsBean != null && mCommentsBean.size() > 0) {

                String comment_id = mCommentsBean.get(i).getComment_id();

                // Both sides are wrapped in commas so that only whole IDs match. ",112,5,"
                // contains ",5," but not ",12,".
                if (MainActivity.getIsZanListId().equals("")) {
                    praiseImage.setSelected(false);
                } else {
                    if (containsString("," + MainActivity.getIsZanListId() + ",", "," + comment_id + ",")) {
                        praiseImage.setSelected(true);
                    } else {
                        praiseImage.setSelected(false);
                    }
                }

                // An empty nickname is replaced by a fixed default name. getNickname must not
                // return null, or equals throws.
                if (mCommentsBean.get(i).getNickname().equals("")) {
                    commentAccountName.setText("点点用户");
                } else {
                    commentAccountName.setText(mCommentsBean.get(i).getNickname());
                }

                praiseNumber.setText(mCommentsBean.get(i).getFavorate());
                // The address view is hidden when the address is empty, but its text is still set
                // just after.
                if (mCommentsBean.get(i).getAddr().equals("")) {
                    commentAddr.setVisibility(View.GONE);
                } else {
                    commentAddr.setVisibility(View.VISIBLE);
                }
                commentAddr.setText(mCommentsBean.get(i).getAddr());

                options = Options.initOptions(R.drawable.user_head);
                commentTime.setText(mCommentsBean.get(i).getTime());

                // For a reply, the text shown is "own content//quoted name:quoted content".
                // Example: content "ok" and name "Amy" give fstart 2 and fmiddle 2 +
                // length("//Amy:") = 8. fend is 8 plus the length of the quoted content.
                // Characters 0-2 and 8-end share one colour, and 2-8 get another.
                if (mCommentsBean.get(i).getReplyflag().equals("1")) {

                    StringBuilder tempStr = new StringBuilder(mCommentsBean
                            .get(i).getContent());
                    tempStr.append("//");

                    // With no c_tel1, only the comment's own content is shown, and the "//" added
                    // to tempStr is not used.
                    if (mCommentsBean.get(i).getC_tel1() == null
                            || mCommentsBean.get(i).getC_tel1().equals("")) {
                        commentContent.setText(mCommentsBean.get(i).getContent());
                    } else {
                        String tel1 = "";
                        // A null or empty quoted nickname falls back to the same default name as
                        // above.
                        if (mCommentsBean.get(i).getNickname1() == null
                                || mCommentsBean.get(i).getNickname1()
                                .equals("")) {
                            tel1 = "点点用户";
                        } else {
                            tel1 = mCommentsBean.get(i).getNickname1();
                        }

                        tempStr.append(tel1);

                        tempStr.append(":");

                        tempStr.append(mCommentsBean.get(i).getContent1());

                        int fstart = mCommentsBean.get(i).getContent().length();

                        int fmiddle = fstart + ("//" + tel1 + ":").length();

                        int fend = tempStr.toString().length();

                        SpannableStringBuilder spnst = new SpannableStringBuilder(
                                tempStr.toString());

                        // SPAN_EXCLUSIVE_INCLUSIVE makes a span grow with text inserted at its end
                        // but not at its start.
                        spnst.setSpan(new ForegroundColorSpan(0xff595757), 0,
                                fstart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spnst.setSpan(new ForegroundColorSpan(0xff036eb8),
                                fstart, fmiddle,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spnst.setSpan(new ForegroundColorSpan(0xff595757),
                                fmiddle, fend,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        commentContent.setText(spnst);
                    }
                } else {
                    commentContent.setText(mCommentsBean.get(i).getContent());
                }

                // A tap does nothing unless the user is logged in, and nothing again if this
                // comment is already shown as praised. Otherwise the comment is marked and
                // animated. Its id is added once to the shared tempCommentID, the displayed count
                // goes up by one and the praise is posted.
                praiseImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (activity.isLogin()) {
                        } else {
                            return;
                        }

                        // 点赞
                        if (praiseImage.isSelected()) {

                        } else {
                            // Computed again from the captured position, giving the same index as
                            // i when the row was bound.
                            int j = position
                                    - (dataCollect.size() + newsDetailInfo
                                    .getNews_list().size());
                            String comment_id = mCommentsBean.get(j)
                                    .getComment_id();// 点评ID
                            mCommentId = comment_id;
                            // A boolean is stored under the "CommentLike" preference, keyed by the
                            // comment id.
                            SharedPreTools.writeIsBoolean("CommentLike", ""

                                    + comment_id, true);
                            praiseImage.setSelected(true);
                            praiseImage.startAnimation(animationImage);

                            // tempCommentID is comma-separated. With "4,7" the check looks for
                            // ",7," in ",4,7,", finds it, and skips a second praise of 7.
                            if (("," + SharedPreferencesConstant.tempCommentID + ",")
                                    .indexOf("," + comment_id + ",") == -1) {
                                // The first id goes in without a leading comma, so the list never
                                // begins with one.
                                if (SharedPreferencesConstant.tempCommentID
                                        .equals("")) {
                                    SharedPreferencesConstant.tempCommentID += comment_id;
                                } else {
                                    SharedPreferencesConstant.tempCommentID += ","
                                            + comment_id;

                                }

                                // The count shown is the bean's favorate plus one, and a null,
                                // empty or "0" favorate shows "1". Any other text must parse as an
                                // integer. Only the TextView changes, while the bean keeps its old
                                // value.
                                if (mCommentsBean.get(j).getFavorate() != null
                                        && !mCommentsBean.get(j).getFavorate()
                                        .equals("")
                                        && !mCommentsBean.get(j).getFavorate()
                                        .equals("0")) {
                                    int ss = Integer.parseInt(mCommentsBean
                                            .get(j).getFavorate()) + 1;
                                    praiseNumber.setText(ss + "");
                                } else {
                                    praiseNumber.setText("1");
                                }

                                getCommentPraiseList(SharedPreferencesConstant.tempCommentID);

                            } else {
                            }

                        }

                    }
                });

                // Tapping reply on a comment whose c_id equals the stored user id does nothing.
                // When no user id is stored, nothing matches, and the login check decides. A
                // logged-in user gets the activity's reply dialog for this comment id.
                commentWriteBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int j = position
                                - (dataCollect.size() + newsDetailInfo
                                .getNews_list().size());

                        SharedPreferences sharedPreferences = activity
                                .getSharedPreferences("loginuserid",
                                        Context.MODE_PRIVATE);
                        if (!sharedPreferences.getString("userid", "").equals("")
                                && mCommentsBean.get(j).getC_id()
                                .equals(sharedPreferences
                                        .getString("userid", ""))) {
                        } else {
                            // 写评论功能

                            if (activity.isLogin()) {
                            } else {
                                return;
                            }
                            String comment_id = mCommentsBean.get(j)
                                    .getComment_id();
                            activity.showDialogView(comment_id);// 回复评论

                        }

                    }
                });

            } else {
                // When there are no comments, this row's comment content section stays hidden.
                commentLayoutContent.setVisibility(View.GONE);
            }

            if (position == dataCollect.size() - 1) {
                loveBtn.setVisibility(View.VISIBLE);
                dianDianBiBtn.setVisibility(View.GONE);
                dianDianBiAndAiXin.setVisibility(View.VISIBLE);
            } else {
                loveBtn.setVisibility(View.GONE);
                dianDianBiBtn.setVisibility(View.GONE);
                dianDianBiAndAiXin.setVisibility(View.GONE);
            }

            // The listener looks up the tapped image at click time. If this position is in
            // selectedPositions, the entry is removed and the tap ends there. Otherwise every
            // entry with tool number 4 is collected as an image and DetailImageShow opens on the
            // tapped URL.
            detailImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String ImageUrl = dataCollect.get(position).getImgName();

                    // Each stored entry uses up exactly one tap, because the first match is
                    // removed and the method returns.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (position == selectedPositions.get(i)) {
                            selectedPositions.remove(i);
                            return;
                        }
                    }

                    List<NewsGetDataCollect> detailImages = new ArrayList<NewsGetDataCollect>();
                    for (int i = 0; i < dataCollect.size(); i++) {
                        if (dataCollect.get(i).getToolNum() == 4) {// 提取图片资源

                            detailImages.add(dataCollect.get(i));
                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, DetailImageShow.class);

                    Bundle bundle = new Bundle();
                    // The list was created as an ArrayList, so this cast holds.
                    // putParcelableArrayList needs NewsGetDataCollect to be Parcelable.
                    bundle.putParcelableArrayList("detailImages",
                            (ArrayList<NewsGetDataCollect>) detailImages);

                    bundle.putString("ImageUrl", ImageUrl);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);

                }
            });

        }

        // This runs after every branch, so it makes the final decision about commentLayout:
        // visible only on row B+R-1, whether or not there are comments.
        if (position == dataCollect.size() + newsDetailInfo.getNews_list().size() - 1) {
            commentLayout.setVisibility(View.VISIBLE);
            // A recycled row shows the order the comments are in, not the one its view had.
            timeBtn.setSelected("1".equals(activity.getSortord()));
            // The heat button is always the opposite of the time button, so exactly one of the two
            // is shown selected.
            heatBtn.setSelected(!timeBtn.isSelected());
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // The bottom ad sits on the same row as the sort buttons. Every other row hides its bottom
        // ad container.
        if (position == dataCollect.size() + newsDetailInfo.getNews_list().size() - 1) {
            showAD1();
        } else {
            layAd1.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top ad only when newsADInfo is set. It hides both flag label pairs and the
     * divider, then shows the container and picks a placeholder by night mode. Next it sizes the
     * image to the ad's proportions, loads the image and attaches a click that chooses a screen by
     * ad type.
     */
    private void showAD() {

        if (newsADInfo != null) {
            ad_flag.setVisibility(View.GONE);
            ad_flag1.setVisibility(View.GONE);
            rad_flag.setVisibility(View.GONE);
            rad_flag1.setVisibility(View.GONE);
            cut_off_AD_top1.setVisibility(View.GONE);
            if (newsADInfo != null) {
                layAd.setVisibility(View.VISIBLE);
            } else {
                layAd.setVisibility(View.GONE);
                layAd1.setVisibility(View.GONE);
            }

            if (newsADInfo != null) {

                 if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {

                     options = Options.initOptions(R.drawable.guanggao_night);
                 } else {

                     options = Options.initOptions(R.drawable.guanggao_day);
                 }

                if (!newsADInfo.getAd_img_height().equals("") && !newsADInfo.getAd_img_width().equals("")) {
                    // The height is (screenWidth - 30) × height/width. For example, a screen width
                    // of 1080 with height "300" and width "600" gives 1050 × 0.5 = 525 px. Both
                    // values must parse as floats. A width of "0" gives Infinity, which the int
                    // cast turns into Integer.MAX_VALUE, and "0"/"0" gives NaN, which becomes 0.
                    float imgHeight = (ConstantsSys.screenWidth - 30) * (Float.parseFloat(newsADInfo.getAd_img_height()) / Float.parseFloat(newsADInfo.getAd_img_width()));
                    contentAD.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHeight));
                }

                // The top ad's image URL is used as it is, while the bottom ad's URL gets
                // NEW_IMAGE_BASE_URL put in front.
                mImageLoader.displayImage(newsADInfo.getAd_img(), contentAD, options);
            } else {
                layAd.setVisibility(View.GONE);
                layAd1.setVisibility(View.GONE);
            }
            // Ad type "1" opens MainActivity with goto 2 and then calls onBackPressed on this
            // screen. Type "2" opens the car market for trader type "2" and SendFruitActivity
            // otherwise. Type "3" opens the store, and type "4" opens car details or goods details
            // by trader type. Any other type returns with no transition. getAd_type must not be
            // null.
            contentAD.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String contentType = newsADInfo.getAd_type();
                    if (contentType.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("goto", 2);
                        intent.setClass(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        activity.onBackPressed();

                    } else if (contentType.equals("2")) {
                        Intent intent = new Intent();

                        intent.setClass(mContext, SendFruitActivity.class);

                        intent.putExtra("title", newsADInfo.getTrader_name());
                        // These extras are set up before the trader type check, but the intent is
                        // started only in the else branch.
                        intent.putExtra("traid", newsADInfo.getTrader_type());


                        if (newsADInfo.getTrader_type().equals("2")) {
                            JlddUtil.startActivity(activity, CarStoreMarketActivity.class, false);
                        } else {
                            mContext.startActivity(intent);
                        }

                    } else if (contentType.equals("3")) {
                        Intent intent = new Intent();

                        intent.setClass(mContext, FruitStoreActivity.class);
                        intent.putExtra("t_id", newsADInfo.getT_id());
                        intent.putExtra("Ec_name", newsADInfo.getT_name());
                        intent.putExtra("Ec_tra", newsADInfo.getTrader_type());
                        mContext.startActivity(intent);

                    } else if (contentType.equals("4")) {
                        if (newsADInfo.getTrader_type().equals("2")) {
                            Intent intent = new Intent();

                            intent.setClass(mContext, NewsCarInformationActivity.class);
                            intent.putExtra("CarID", newsADInfo.getCom_id());
                            intent.putExtra("TimeStamp", newsADInfo.getTimestamp());
                            intent.putExtra("carName", newsADInfo.getCar_name());
                            intent.putExtra("originalPrice", newsADInfo.getOriginal_price());
                            intent.putExtra("storePrice", newsADInfo.getDd_price());
                            intent.putExtra("cartra", newsADInfo.getTrader_type());
                            intent.putExtra("carthimg", newsADInfo.getThumbnail_img());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent();

                            intent.setClass(mContext,
                                    ShopGoodsDetailsActivity.class);
                            intent.putExtra("com_id", newsADInfo.getCom_id());
                            intent.putExtra("goostra", newsADInfo.getTrader_type());
                            intent.putExtra("goosthuimg", newsADInfo.getThumbnail_img());
                            intent.putExtra("timestamp", newsADInfo.getTimestamp());
                            mContext.startActivity(intent);
                        }

                    } else {
                        return;
                    }
                    // Reached after each of the four handled types, so each gets the slide
                    // transition.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

        }

    }

    private TextView ad_flag, ad_flag1;

    private RelativeLayout rad_flag, rad_flag1;

    /**
     * Fills the bottom ad only when newNewADBeanData is set. It shows the second flag pair and the
     * divider and hides the first pair. Sizing follows the same formula as showAD, and the image
     * URL is relative to NEW_IMAGE_BASE_URL.
     */
    private void showAD1() {
        if (newNewADBeanData != null) {
            ad_flag.setVisibility(View.GONE);
            rad_flag.setVisibility(View.GONE);
            rad_flag1.setVisibility(View.VISIBLE);
            ad_flag1.setVisibility(View.VISIBLE);
            cut_off_AD_top1.setVisibility(View.VISIBLE);
            if (newNewADBeanData != null) {
                layAd1.setVisibility(View.VISIBLE);
            } else {
                layAd.setVisibility(View.GONE);
                layAd1.setVisibility(View.GONE);
            }

            if (newNewADBeanData != null) {

                if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {

                    options = Options.initOptions(R.drawable.guanggao_night);
                } else {

                    options = Options.initOptions(R.drawable.guanggao_day);
                }

                if (!newNewADBeanData.getAd_img_height().equals("") && !newNewADBeanData.getAd_img_width().equals("")) {
                    float imgHeight = (ConstantsSys.screenWidth - 30) * (Float.parseFloat(newNewADBeanData.getAd_img_height()) / Float.parseFloat(newNewADBeanData.getAd_img_width()));
                    contentAD1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHeight));
                }

                mImageLoader.displayImage(URLConstant.NEW_IMAGE_BASE_URL
                        + newNewADBeanData.getAd_img(), contentAD1, options);

            } else {
                layAd.setVisibility(View.GONE);
                layAd1.setVisibility(View.GONE);
            }
            // The click is chosen by show_style. "1" opens nothing but still applies the
            // transition at the end. "2" opens NewsADActivity with the ad content, and "3" opens
            // NewsADImgActivity with no extras. Both first publish the ad's images through
            // MyApplication.newsinfo_img. "4" handles a URL, and any other value returns.
            contentAD1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String contentType = newNewADBeanData.getShow_style();
                    if (contentType.equals("1")) {
                    } else if (contentType.equals("2")) {
                        // app内文章
                        if (newNewADBeanData.getInfo_img() != null) {
                            if (newNewADBeanData.getInfo_img().size() != 0) {
                                // The check compares list objects, not their contents. When the
                                // objects differ, the old list is cleared in place, which also
                                // empties it for anything else that still holds it.
                                if (MyApplication.newsinfo_img != newNewADBeanData.getInfo_img()) {
                                    MyApplication.newsinfo_img.clear();
                                }
                                MyApplication.newsinfo_img = newNewADBeanData
                                        .getInfo_img();
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewsADActivity.class);
                        intent.putExtra("adcontent",
                                newNewADBeanData.getContent());
                        mContext.startActivity(intent);

                    } else if (contentType.equals("3")) {
                        // app内图片+文字
                        if (newNewADBeanData.getInfo_img() != null) {
                            if (newNewADBeanData.getInfo_img().size() != 0) {
                                // Unlike show style "2", this one replaces the shared list without
                                // clearing the old one first.
                                MyApplication.newsinfo_img = newNewADBeanData
                                        .getInfo_img();
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewsADImgActivity.class);
                        mContext.startActivity(intent);
                    } else if (contentType.equals("4")) {
                        // 加载url
                        // 做一个特殊转换URL识别店铺功能
                        if (newNewADBeanData.getAd_url() != null
                                && newNewADBeanData.getAd_url().contains(
                                "app_name=ddjl")) {
                            // The query string is split by hand. The URL must contain "?" and
                            // trader_type must be present. Otherwise the split indexing or the
                            // equals() call throws. A pair without a value maps to "".
                            // For example, "...?app_name=ddjl&trader_type=2&car_id=9&timestamp=5"
                            // gives trader_type=2, car_id=9 and timestamp=5, and opens the car
                            // page. For "a=b=c", only "b" is kept.
                            String[] temp = newNewADBeanData.getAd_url()
                                    .split("\\?");
                            String[] temp1 = temp[1].split("&");
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int ite = 0; ite < temp1.length; ite++) {
                                String[] temp2 = temp1[ite].split("=");
                                map.put(temp2[0], temp2.length > 1 ? temp2[1] : "");
                            }

                            // trader_type "2" opens the car page with car_id and timestamp. Any
                            // other value opens goods details with com_id.
                            if (map.get("trader_type").equals("2")) {
                                Intent intent = new Intent();

                                intent.setClass(mContext,
                                        NewsCarInformationActivity.class);
                                intent.putExtra("CarID", map.get("car_id"));
                                intent.putExtra("TimeStamp",
                                        map.get("timestamp"));
                                intent.putExtra("cartra",
                                        map.get("trader_type"));
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent();

                                intent.setClass(mContext,
                                        ShopGoodsDetailsActivity.class);
                                intent.putExtra("com_id", map.get("com_id"));
                                intent.putExtra("goostra",
                                        map.get("trader_type"));
                                context.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ADWebActivity.class);
                            intent.putExtra("adurl", newNewADBeanData.getAd_url());
                            mContext.startActivity(intent);
                        }
                    } else {
                        return;
                    }
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });

        }

    }

    /**
     * Builds one HTML string: a viewport meta tag, inline CSS and a body classed for day or night
     * around the server content. Night mode here comes from the "usersetnight" preference, not the
     * "nightAndDay" one used for placeholders. Font size comes from "contenttextsize": "1" is
     * small, "2" is big, and anything else is middle. SharedPreTools must return non-null text.
     */
    private void webviewShow() {

        activity.showBar(true);
        // The video class is densityWidth - 30 px wide and 0.75 of that tall. For example, 360
        // gives 330 × 247.5px, and the double is written into the CSS as it is.
        String jsString = "<meta content=\"width=device-width, initial-scale=1.0, "
                + "minimum-scale=1.0, maximum-scale=1.0,"
                + "user-scalable=no\" name=\"viewport\" id=\"viewport\" />"
                + "<style type=\"text/css\">"
                + ".night{background: #181A1D;color:#878787;}"
                + ".day {background:#ffffff;color:#333333;}"

                + ".fontBig{font-size:22px;line-height:40px;text-align:justify;text-justify:inter-ideograph;margin-top:25px;}"
                + ".fontMiddle{font-size:18px;line-height:32px;text-align:justify;text-justify:inter-ideograph;margin-top:20px;}"
                + ".fontSmall{font-size:16px;line-height:26px;text-align:justify;text-justify:inter-ideograph;margin-top:15px;}"

                + ".bodynight{background: #181A1D;margin:15px;}"
                + ".bodyday {background:#ffffff;margin:15px;}"
                + ".font_999999 {color:#999999;}"
                + ".font_14{font-size:14px;}"
                + ".text_center{text-align:center;line-height:18px;}"
                + ".info_img_s{width:100%;clear: both; display: block;margin-top:30px;}"
                + ".img_exp{margin-top:5px}.img{width:100%;}"
                + ".noword{display:none}" + ".info_video_s" + "{"

                + "align:center;" + "width:"
                + (ConstantsSys.densityWidth - 30) + "px;" + "height:"
                + (ConstantsSys.densityWidth - 30) * 0.75 + "px;"
                + "clear: both; display: block;margin-top:30px;" + "}"
                + "</style>";

        // The content must not be null, because contains is called on it below.
        String content = newsDetailInfo.getContent();
        String type = "";
        String bodytype = "";
        boolean isNight = activity.getSharedPreferences("usersetnight", Activity.MODE_PRIVATE).
                getBoolean("isNight", false);
        if (isNight) {
            type = "night";
            bodytype = "bodynight";
        } else {
            type = "day";
            bodytype = "bodyday";
        }

        String textsizenum = SharedPreTools.readString("contenttextsize",
                "textsize");
        String fontClass = "";
        if (textsizenum.equals("1")) {
            fontClass = "fontSmall";
        } else if (textsizenum.equals("2")) {
            fontClass = "fontBig";
        } else {
            fontClass = "fontMiddle";
        }

        // Every occurrence of the text "day index" is rewritten to the chosen theme and font
        // classes followed by index, for example "night fontBig index". Content without that text
        // gets only the body class styling.
        if (content.contains("day index")) {
            content = content.replace("day index", type + " " + fontClass
                    + " index");
        }

        String webUrl = jsString + "<body class='" + bodytype + "'>" + content
                + "</body>";
        // A null base URL makes the page load as about:blank, so relative links and image paths in
        // the content have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);

    }

    /**
     * Finishing a page triggers the image-tap script and hides the loading bar.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The default implementation returns false, so the WebView itself loads any link
            // tapped in the article.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // addImageClickListner runs through a javascript: URL, which needs JavaScript turned
            // on.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Called after each finished load, so every reload of the article gets its image
            // handlers again.
            addImageClickListner();

            activity.showBar(false);

        }

        // 这个事件就是开始加载的时候触发下
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        // 加载网页页面出现错误
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Shared by the coin, love, time and heat views and dispatched by view id. The coin only
     * selects and animates its icon, and nothing is sent or stored.
     */
    private View.OnClickListener onClickBtn = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {

                case R.id.diandianbi_layout:// 点点币
                    dianDianBiImg.setSelected(true);
                    dianDianBiImg.startAnimation(animationImage);// 动画启动

                    break;
                case R.id.aixin_layout:// 爱心（点赞）
                    // 发送喜欢状态跟服务器
                    if (!loveImg.isSelected()) {

                        loveImg.setSelected(true);
                        loveImg.startAnimation(animationImage);

                        getNewsLikeList();

                        int ss = 0;
                        if (likeNum.equals("")) {
                            aixin_num.setText("喜欢 " + 1);
                        } else {
                            ss = Integer.parseInt(likeNum) + 1;
                            aixin_num.setText("喜欢 " + ss);
                        }
                    }
                    break;
                case R.id.time_tv:// 按时间排列
                    // Tapping the sort already selected does nothing. A change asks the activity
                    // to reload comments from 0 with order "1" for time, which matches the check
                    // in loadData.
                    if (!timeBtn.isSelected()) {
                        timeBtn.setSelected(true);
                        heatBtn.setSelected(false);
                        activity.getCommentContentList("1", 0);
                    }
                    break;
                case R.id.heat_tv:// 按热度排列
                    if (!heatBtn.isSelected()) {
                        timeBtn.setSelected(false);
                        heatBtn.setSelected(true);
                        activity.getCommentContentList("0", 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 点赞得到的评论列表
    private void getCommentPraiseList(String tempCommentID) {

        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("loginuserid",
                Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("userid", "");

        NewsCommentLikeParams commentLikeParams = new NewsCommentLikeParams();
        commentLikeParams.setComment_id(mCommentId);
        commentLikeParams.setColumn_id(columnID + "");
        commentLikeParams.setC_id(userid);
        MyHttpUtils.sendPostPHP(url, commentLikeParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("getCommentContentList:result",
                                responseInfo.result);
                        try {
                            JSONObject result = new JSONObject(
                                    responseInfo.result);
                            if (result.getInt("status") == 1) {
                                MainActivity.setIsZanListId(MainActivity
                                        .getIsZanListId()
                                        + ","
                                        + SharedPreferencesConstant.tempCommentID);
                            } else {
                                MainActivity.setIsZanListId(MainActivity
                                        .getIsZanListId());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtil.i("getCommentContentList:Exception", arg1);
                        MainActivity.setIsZanListId(MainActivity
                                .getIsZanListId());
                    }
                });
    }

    /**
     * 判断字符串中是否包含另外一个字符串
     */
    public boolean containsString(String src, String dest) {

        boolean flag = false;

        if (src.contains(dest)) {

            flag = true;

        }

        return flag;

    }

    /**
     * "Go to login" stores login=false, ad=true and the given URL under the "AdTologin"
     * preferences, then opens LoginActivity and closes the dialog. Cancel only closes it.
     */
    private void loginDialog(final String url) {

        final ConfirmDialog oldloginDialog = new ConfirmDialog(context,
                "您还没登录，请先去登录！");

        oldloginDialog.setPositiveBtn("去登录",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        SharedPreTools.writeShareAdToLogin("AdTologin", "login",
                                false);
                        SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
                        SharedPreTools.writeShareAdToLoginURL("AdTologin",
                                "adURL", url);
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                        oldloginDialog.dismiss();
                    }
                });
        oldloginDialog.setNegativeBtn("取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        oldloginDialog.dismiss();
                    }
                });

        oldloginDialog.show();
    }

    /**
     * Only methods marked with the annotation can be called from page script through the
     * "imagelistner" name. WebView calls them on a thread of its own, not the main thread.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // The index is reset before each search, so a src that is not in imageUrlList opens
            // nothing instead of reusing the last match.
            webimgnum = -1;
            for (int i = 0; i < imageUrlList.size(); i++) {
                if (img.equals(imageUrlList.get(i))) {
                    webimgnum = i;
                }
            }
            if (webimgnum != -1) {
                Intent intent = new Intent();
                intent.setClass(activity,
                        ImageWebViewShowActivity.class);
                Bundle b = new Bundle();
                b.putString("ImageUrl", img);
                // The viewer gets the tapped URL together with its index in the article's image
                // list.
                b.putInt("tag", webimgnum);
                intent.putExtra("data", b);
                activity.startActivity(intent);

            }
        }

        @android.webkit.JavascriptInterface
        public void getReachabilityState() {

        }

    }
}
