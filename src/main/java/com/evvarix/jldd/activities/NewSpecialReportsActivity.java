/*
 * Shows one special report: a header with title, summary and top image above grouped news items
 * that stay expanded. onCreate picks the night or light theme and placeholder image from a saved
 * preference, reads column_id, news_id and column_name from the launching intent, and builds the
 * list and header views. It then parses a cached JSON file named after both ids, or posts to the
 * server when no cache can be read; a good server reply is written to that same file before
 * parsing. JsonParse stores the result in specialNewsData, which the child-click listener later
 * reads to pick the activity to open.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.SpecialReportsAdapter;
import com.evvarix.jldd.beans.NewsTopic;
import com.evvarix.jldd.beans.NewsTopicInfo;
import com.evvarix.jldd.beans.SpecialNews;
import com.evvarix.jldd.beans.SpecialNewsData;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSpecialReportsActivity extends BaseActivity {
    private static final String TAG = "NewSpecialReportsActivity";

    /**
     * Message code that mHandler turns into a toast.
     */
    private static int FAVORITE = 18;

    private static int DATALOADFINISH = 23;

    private String column_name;

    private AlertDialog favortedialog;

    private TextView exit_enshrine;

    private RelativeLayout add_enshrine;

    private ImageView back, more;

    private boolean isNight;

    private SharedPreferences nightSharedPreferences;

    private NewsTopic newsTopic = new NewsTopic();

    private ImageLoader mImageLoader;

    private DisplayImageOptions options;

    private ProgressBar news_sr_loading;

    private ExpandableListView news_sr_lists;

    private View headView;

    private ImageView topImageView;

    private TextView titleText;

    private TextView summaryText;

    private SpecialReportsAdapter mAdapter;

    private String[] groupNames;

    private List<List<NewsTopicInfo>> newsTopiclists = new ArrayList<List<NewsTopicInfo>>();

    private int screenWidth = 0;

    private float abstractWidth = 0;

    private float textviewWidth = 0;

    private int count = 0;

    // 用于存储手机的宽
    private int mScreenPixelsWidth = 480;

    /**
     * 新闻id
     */
    private int news_id;

    /**
     * 栏目id
     */
    public int column_id;

    public int columnType_id;

    public int info_id;

    /**
     * 特别报道实体数据
     */
    private SpecialNewsData specialNewsData;

    Toast toast;

    private int clicks;

    /**
     * Shows msg.obj's text as a short toast for FAVORITE messages only; every message still goes
     * to the default handling. The no-argument constructor binds the handler to the looper of the
     * thread that creates the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FAVORITE) {
                Toast.makeText(NewSpecialReportsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView inflates the layout, or it has no effect;
        // the same preference also picks the placeholder drawable for the image loader.
        nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
            initLoader(R.drawable.diandianxinwennight);
        } else {
            setTheme(R.style.LightMode);
            initLoader(R.drawable.diandianxinwenxiaotu);
        }
        MyApplication.getInstance().addpageinfoActivity(this);
        setContentView(R.layout.acti_special_report);
        setNeedBackGesture(true);

        // screenWidth and mScreenPixelsWidth both end up holding the display width in pixels, read
        // in two different ways.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mScreenPixelsWidth = mDisplayMetrics.widthPixels;

        Intent intent = getIntent();
        // Missing extras fall back to column 1 and news 0, and these ids decide both the cache
        // file name and the request parameters.
        column_id = intent.getIntExtra("column_id", 1);
        news_id = intent.getIntExtra("news_id", 0);
        column_name = intent.getStringExtra("column_name");
        // The order matters: JsonParse, which may run at once from the cache, uses the list, the
        // loading bar and the header views, so all of them must exist first.
        initView();
        initHeadView();
        initLoadData();

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; the tint manager then colours the
        // status bar area.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);

    }

    private void initHeadView() {
        // Inflated with a null parent so the view is not attached anywhere yet; JsonParse adds it
        // as the list header.
        headView = LayoutInflater.from(NewSpecialReportsActivity.this).inflate(
                R.layout.specialnews_headview, null, false);
        topImageView = (ImageView) headView.findViewById(R.id.imageView_SpecialNewsHead);

        titleText = (TextView) headView.findViewById(R.id.title_SpecialNewsHead);
        summaryText = (TextView) headView.findViewById(R.id.summary_SpecialNewsHead);
    }

    /**
     * Parses a SpecialNews reply for both cached and fresh text. Only the FINISH status fills the
     * screen; other statuses are only logged. The loading bar is hidden at the end unless the data
     * is null, because that case returns early.
     */
    private void JsonParse(String result) {
        int status;
        Gson gson = new Gson();
        SpecialNews specialNews = gson.fromJson(result, SpecialNews.class);
        status = specialNews.getStatus();
        if (status == ConstantResultState.FINISH) {
            specialNewsData = specialNews.getData();
            //空指针异常问题
            if (specialNewsData == null) {
                return;
            } else {
                if (specialNewsData != null) {
                    titleText.setText(specialNewsData.getAbstract_top() + "");
                    // A run of tab characters is put in front of the summary as indentation.
                    summaryText.setText("\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + specialNewsData.getAbstract_content());
                    // The image URL is the base URL joined with the relative top_img path; the
                    // loader shows the placeholder while loading, on failure or for an empty URI.
                    mImageLoader.displayImage(URLConstant.NEW_IMAGE_BASE_URL
                            + specialNewsData.getTop_img(), topImageView, options);

                    // The header is added before setAdapter because on older Android versions
                    // addHeaderView throws once an adapter is set.
                    news_sr_lists.addHeaderView(headView);

                    mAdapter = new SpecialReportsAdapter(NewSpecialReportsActivity.this,
                            specialNewsData, mImageLoader, options);
                    news_sr_lists.setAdapter(mAdapter);

                }
                // Each group in news_list is expanded so all children show at once; for example,
                // three groups give expandGroup(0), (1) and (2).
                int groupCount = specialNewsData.getNews_list().size();
                for (int k = 0; k < groupCount; k++) {
                    news_sr_lists.expandGroup(k);
                }
            }
        } else {
            LogUtil.e("数据解析失败", "返回数据有误");
        }

        news_sr_loading.setVisibility(View.GONE);
    }

    private void initLoadData() {
        // Any exception, whether from reading the file or from parsing it in JsonParse, falls back
        // to the network, as does a null read.
        String savedata = "";
        try {
            // The cache name joins both ids with a separator, e.g. column_id 12 and news_id 3
            // give "special12_3.text".
            savedata = FileUtil.readFile(this, "special" + column_id + "_" + news_id + ".text");
            if (savedata != null) {
                JsonParse(savedata);
            } else {
                loadData();
            }
        } catch (Exception e) {
            loadData();
        }
    }

    private void initView() {
        news_sr_lists = (ExpandableListView) findViewById(R.id.news_sr_lists);
        // Returning true consumes the group click, so the groups expanded in JsonParse cannot be
        // collapsed.
        news_sr_lists.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;
            }
        });
        news_sr_lists.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // 被点击的item跳转页面
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Intent intent = null;
                // Group and child positions index straight into specialNewsData's news_list and
                // focus_news.
                int contentType = specialNewsData.getNews_list().get(groupPosition).getFocus_news()
                        .get(childPosition).getContent_type();
                // This overwrites the activity's own news_id field with the clicked item's id, and
                // that value is what goes into the new intent.
                news_id = specialNewsData.getNews_list().get(groupPosition).getFocus_news()
                        .get(childPosition).getNews_id();
                // Types 1 and 3 both open NewsDetailActivity, and type 5 opens another instance of
                // this activity for a nested report; any other type leaves intent null and nothing
                // opens.
                switch (contentType) {
                    case 1:// 新闻正文
                        intent = new Intent(NewSpecialReportsActivity.this,
                                NewsDetailActivity.class);
                        break;
                    case 2:// 新闻图集
                        intent = new Intent(NewSpecialReportsActivity.this,
                                NewsPhotoArticleActivity.class);
                        break;
                    case 3:// 新闻链接
                        intent = new Intent(NewSpecialReportsActivity.this,
                                NewsDetailActivity.class);
                        break;
                    case 4:// 新闻视频
                        intent = new Intent(NewSpecialReportsActivity.this,
                                NewsDetailVideoListActivity.class);
                        break;
                    case 5:// 特别报道
                        intent = new Intent(NewSpecialReportsActivity.this,
                                NewSpecialReportsActivity.class);
                        break;
                }
                if (intent == null) {
                    return false;
                }
                intent.putExtra("column_id", column_id);
                intent.putExtra("news_id", news_id);
                intent.putExtra("column_name", column_name);
                intent.putExtra("content_type", contentType);
                // The child position within its group is passed as ad_position.
                intent.putExtra("ad_position", childPosition);
                startActivity(intent);

                // The method returns false whether or not an activity was started.
                return false;
            }
        });

        news_sr_loading = (ProgressBar) findViewById(R.id.news_sr_loading);
        back = (ImageView) findViewById(R.id.web_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        more = (ImageView) findViewById(R.id.web_more);
    }

    /**
     * Sets the translucent-status bit with OR or clears it with AND-NOT, leaving the other flags
     * unchanged, then reapplies the attributes; for example, flags holding only this bit become 0
     * when on is false.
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
     * Uses the shared ImageLoader singleton, with one drawable for the loading, empty-URI and
     * failure states. Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    private void initLoader(int default_image) {
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(default_image)
                .showImageForEmptyUri(default_image).showImageOnFail(default_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 加载特别报道详情
     */
    private void loadData() {
        // Posts news_id and column_id as string parameters; the current field values are used, so
        // they must already hold the intent's ids.
        String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.SPECIAL_NEWS;
        Map<String, String> map = new HashMap<String, String>();
        map.put("news_id", String.valueOf(news_id));
        map.put("column_id", String.valueOf(column_id));
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a request failure the loading bar is hidden and nothing else changes on
                // screen.
                news_sr_loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status;
                Gson gson = new Gson();
                // The body is parsed here to check the status and data, and again inside JsonParse
                // to fill the views.
                SpecialNews specialNews = gson.fromJson(responseInfo.result, SpecialNews.class);
                LogUtil.e(TAG, specialNews.toString() + "");
                status = specialNews.getStatus();
                if (status == ConstantResultState.FINISH) {
                    // 空指针异常问题
                    if (specialNews != null && specialNews.getData() != null) {
                        // The file name matches the one initLoadData reads, so the next time these
                        // ids are opened the cached reply is parsed without a request; only
                        // replies with FINISH status and non-null data are cached.
                        FileUtil.writeFile(NewSpecialReportsActivity.this, "special" + column_id
                                + "_" + news_id + ".text", responseInfo.result);
                        JsonParse(responseInfo.result);
                    } else {
                        news_sr_loading.setVisibility(View.GONE);
                    }
                } else {
                    // A non-FINISH status hides the loading bar and logs the error without writing
                    // a cache file.
                    news_sr_loading.setVisibility(View.GONE);
                    LogUtil.e("数据解析失败", "返回数据有误");
                }
            }
        });
    }

}
