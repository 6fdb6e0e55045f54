/*
 * Shows one news column as a pull-to-refresh, load-more list and plays video inline inside list
 * items. On first display a background task reads the column's cached JSON file. If the file
 * exists it is parsed and shown; otherwise the column is fetched from the network. Every network
 * request goes through initData: the reply is parsed into tempNormalList, then a message to
 * mhandler merges that batch into normalList, the list the adapter shows. Paging cursors are kept
 * per column in the host NewsActivity's maptoprooking and mapfootrooking maps. For video, one
 * shared player view is moved between an item's container and a full-screen container, a
 * HandlerThread starts playback, mHandler refreshes progress every 500 ms, and drag gestures
 * change position, volume or brightness.
 */
package com.evvarix.jldd.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.NewSpecialReportsActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.NewsDetailVideoListActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.NewsSearchActivity;
import com.evvarix.jldd.activities.newsetting;
import com.evvarix.jldd.adapters.NewNewsAdapter;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.beans.NewNewsListRootBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself implements the list, player and gesture callbacks, so `this` is handed to
 * XListView, BVideoView, GestureDetector and the adapter; every callback below therefore shares
 * this instance's fields.
 */
public class NewNewsFragment extends Fragment implements
        IXListViewRefreshListener, IXListViewLoadMore,
        BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {
    private RelativeLayout new_fragment;
    private XListView mListView;
    private NewNewsAdapter mAdapter;
    private ImageView newsPlaying;
    private View carItemView;
    private View healthItemView;
    private LinearLayout usedCar;
    private LinearLayout sellCars;
    /* 即时加载刷新数据 */
    private static final int FIRST_LOAD_DATA = 0x10005;
    /**
     * LOAD_DATA and NETWORK_DATA choose the work LoadDatasTask does, FIRST_LOAD_DATA and
     * LOAD_DATA_FAIL are its results, and LOAD_DATA_FAIL, ONFRESH_LOAD_DATA and LOADMORE_LOAD_DATA
     * are also the `what` values mhandler switches on, so each value must stay distinct within
     * those switches.
     */
    private static final int LOAD_DATA = 0x10002;
    private static final int NETWORK_DATA = 0x10003;
    private static final int LOAD_DATA_FAIL = 0x10006;
    private static final int ONFRESH_LOAD_DATA = 0x10007;
    private static final int LOADMORE_LOAD_DATA = 0x10009;

    /**
     * newsInfo carries the cached file text from doInBackground to onPostExecute, where it is
     * parsed on the main thread.
     */
    private String column_name, newsInfo;
    private SharedPreferences sharedPreferences;
    private LoadDatasTask loadTask;
    /* 下来和上交标识 */
    private final int DOWN_RTYPE = 1;
    /**
     * These values are r_type, the direction sent to the server: 1 fetches newer items for a
     * pull-down and 0 fetches older items for load-more; -1 exists only locally and initData sends
     * it as 1.
     */
    private final int UP_RTYPE = 0;
    private final int INIT_RTYPE = -1;
    private boolean isReplaceData = false;
    private ProgressBar loading;
    private RelativeLayout reload;
    private TextView dianDianLoad;
    private ImageView diandianImage;
    /**
     * tempNormalList holds the batch from the latest reply. JsonParse2 replaces it with the parsed
     * list, and freshData or the LOADMORE_LOAD_DATA case merges it into normalList and then clears
     * it, so a batch is merged once.
     */
    private List<NewNewsListBean> tempNormalList = new ArrayList<NewNewsListBean>();
    /**
     * normalList is the same instance the adapter was built with and is changed in place, so each
     * change needs notifyDataSetChanged afterwards.
     */
    private List<NewNewsListBean> normalList = new ArrayList<NewNewsListBean>();

    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsSimg;

    NewsActivity activity;
    private List<NewNewADBeanData> madlist = new ArrayList<NewNewADBeanData>();
    private int column_id = 1;
    private int columnType_id;
    private int news_id = 1;
    /**
     * r_type is set by onRefresh, onLoadMore and onResume before initData, and JsonParse2 reads
     * the same field again when the reply arrives to decide which cursors to update; it starts at
     * -1, so the first network load takes the init branch.
     */
    private int r_type = -1;
    private String top_time = "0", foot_time = "0", ranking_top = "0",
            ranking_foot = "0";
    /**
     * isnonewlist is static, so one value is shared by every instance of this fragment, whatever
     * its column; it is true after the server answered with status 3 and picks stopLoadMores over
     * stopLoadMore.
     */
    public static boolean isnonewlist = false;
    private ImageView itemVideoImageFragment;
    private int positionTemp;
    private RelativeLayout layVideo;
    private RelativeLayout news_video_layout;

    public String userid = "";
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
    private TextView et_search_box;
    /**
     * This Handler binds to the Looper of the thread that builds the fragment, so the list merges
     * it performs run there rather than in the HTTP callbacks.
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // A failed request closes both indicators; the reload panel appears only if
                // nothing has been shown yet, so a failed refresh over existing items leaves them
                // on screen.
                case LOAD_DATA_FAIL:
                    mListView.stopRefresh();
                    if (isnonewlist) {
                        mListView.stopLoadMores();
                    } else {
                        mListView.stopLoadMore();
                    }

                    /* 判断集合长度，控制失败界面的显示和隐藏 */
                    if (normalList == null || normalList.size() == 0) {

                        reload.setVisibility(View.VISIBLE);
                        dianDianLoad.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        diandianImage.setVisibility(View.GONE);
                    }

                    break;

                case ONFRESH_LOAD_DATA:

                    freshData();

                    break;

                case LOADMORE_LOAD_DATA:

                    // Load-more replies end both indicators before the batch is appended at the
                    // end of normalList.
                    mListView.stopRefresh();

                    if (isnonewlist) {
                        mListView.stopLoadMores();
                    } else {
                        mListView.stopLoadMore();
                    }
                    // Appending at the end keeps older items below the ones already shown;
                    // clearing afterwards keeps a later ONFRESH_LOAD_DATA merge from adding the
                    // same batch again.
                    normalList.addAll(tempNormalList);
                    mAdapter.setData(normalList);
                    mAdapter.notifyDataSetChanged();
                    tempNormalList.clear();
                    break;

            }
        };

    };

    private boolean isVisibleHint = false;

    /**
     * The flag is only ever raised here; a later call with false leaves it true.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisibleHint = true;
        }
    }

    private boolean isFirstFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Bundle args = getArguments();
        // columnID arrives as a string and is parsed with Integer.valueOf, which throws
        // NumberFormatException for non-numeric text; without arguments the fragment falls back to
        // column 1 and the default column name.
        column_id = args != null ? Integer.valueOf(args.getString("columnID"))
                : 1;
        column_name = args != null ? args.getString("columnName") : "热点";
        // text is passed unchanged to NewNewsAdapter in setData.
        text = args != null ? args.getString("name") : "";
        initLoader();

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // 将屏幕分辨率信息赋予mDisplayMetrics
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        // 获得当前屏幕的宽度
        mScreenPixelsWidth = mDisplayMetrics.widthPixels;
        super.onCreate(savedInstanceState);
    }

    private View fragmentView;
    private View searchView;
    private RelativeLayout newsSearch;
    private String text;
    private int mScreenPixelsWidth;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a NewsActivity; the fragment later uses its two ranking
        // maps, showHeadFoot and finish.
        this.activity = (NewsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root is inflated without a parent and returned from onCreateView; the framework then
        // adds it to the container.
        fragmentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);

        new_fragment = (RelativeLayout) fragmentView
                .findViewById(R.id.new_fragment);

        loading = (ProgressBar) fragmentView.findViewById(R.id.loading);

        reload = (RelativeLayout) fragmentView.findViewById(R.id.reload);
        diandianImage = (ImageView) fragmentView
                .findViewById(R.id.diandian_image);
        dianDianLoad = (TextView) fragmentView.findViewById(R.id.diandian_load);

        // The list receives key events only while it has focus, which is why it is made focusable
        // before backlistener is attached below; the back key is what restores a full-screen
        // video.
        mListView = (XListView) fragmentView.findViewById(R.id.mListView);
        mListView.NotRefreshAtBegin();
        onItemClick();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        mListView.setOnKeyListener(backlistener);

        // The search bar is a separate view that setData adds as a list header, one reason list
        // click positions are offset from normalList indexes.
        searchView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_news_top_search_btn, null);
        newsSearch = (RelativeLayout) searchView
                .findViewById(R.id.news_search);
        et_search_box = (TextView) searchView.findViewById(R.id.et_search_box);
        newsSearch.setOnClickListener(searchOnClick);

        reload.setOnClickListener(onReload);

        initVideoView(fragmentView);

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Any "onfresh" broadcast starts a pull-down refresh; the receiver is registered on the
        // activity and unregistered in onDestroy.
        getActivity().registerReceiver(publishbroadcast,
                new IntentFilter("onfresh"));

        // The first load starts as soon as the view exists: LOAD_DATA reads the cache on a
        // background thread.
        new LoadDatasTask().execute(LOAD_DATA);

        return fragmentView;
    }

    /**
     * 设置点击事件
     */
    private void onItemClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = null;
                // Click positions count the header rows ahead of the items, so position - 2 is the
                // index in normalList; for example, the first news item arrives as position 2 and
                // maps to index 0.
                int contentType = normalList.get(position - 2).getContent_type();
                news_id = normalList.get(position - 2).getNews_id();
                // A true flag keyed by column id and news id is written before the detail screen
                // opens.
                SharedPreTools
                        .writeShare(column_id + "", news_id + "", true);
                // Content types 1 and 3 open the same activity, so content_type is passed as an
                // extra for the target to tell them apart.
                switch (contentType) {
                    case 1:// 文章
                        intent = new Intent(activity,
                                NewsDetailActivity.class);
                        break;
                    case 2:// 图集
                        intent = new Intent(activity,
                                NewsPhotoArticleActivity.class);
                        break;
                    case 3:// 微直播
                        intent = new Intent(activity,
                                NewsDetailActivity.class);
                        break;
                    case 4:// 视屏
                        intent = new Intent(activity,
                                NewsDetailVideoListActivity.class);
                        break;
                    case 5:
                        intent = new Intent(activity,
                                NewSpecialReportsActivity.class);
                        break;
                }

                intent.putExtra("column_name", column_name);
                intent.putExtra("content_type", contentType);
                intent.putExtra("column_id", column_id);
                intent.putExtra("news_id", news_id);
                // ad_position is the item's index in normalList, not the raw list position.
                intent.putExtra("ad_position", position - 2);
                startActivity(intent);
            }
        });

    }

    /**
     * 给布局设计数据，并显示
     */
    private void setData() {
        // setData is reached from freshData only while no adapter exists; it builds the adapter,
        // attaches the search header and only then enables pull-down and load-more, so neither can
        // start before the first data is bound.
        mListView.allLoadMore();
        mListView.stopRefresh();
        if (isnonewlist) {
            mListView.stopLoadMores();
        } else {
            mListView.stopLoadMore();
        }
        reload.setVisibility(View.GONE);
        // The first batch is copied only when the list is empty; freshData clears tempNormalList
        // straight after, so the batch lands once.
        if (normalList != null && normalList.size() == 0) {
            normalList.addAll(0, tempNormalList);
        }
        mAdapter = null;
        mAdapter = new NewNewsAdapter(activity, normalList, mImageLoader,
                optionsSimg, this, text);

        // ListView before API 19 only accepts header views added before setAdapter, so the header
        // goes in first.
        mListView.addHeaderView(searchView);

        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(this);
        mListView.setPullLoadEnable(this);

        // The header's "last refreshed" label comes from the time stored per column by
        // SharedPreTools.setRefreashTime.
        mListView.setRefreshTime(SharedPreTools
                .getRefreashTime(activity, column_id));
    }

    /**
     * freshData runs on the main thread from the ONFRESH_LOAD_DATA message and from onPostExecute.
     * The first time it builds the adapter; later it prepends the new batch, so with 20 items
     * shown and a reply of 5, indexes 0 to 4 hold the new items and the old ones move to 5 to 24.
     */
    private void freshData() {
        mListView.stopRefresh();
        if (isnonewlist) {
            mListView.stopLoadMores();
        } else {
            mListView.stopLoadMore();
        }
        if (mAdapter == null) {
            setData();
        } else {
            normalList.addAll(0, tempNormalList);
            mAdapter.setData(normalList);
            mAdapter.notifyDataSetChanged();
        }
        tempNormalList.clear(); // shown, so a later reply does not add it again
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // A pull-down first closes any load-more indicator so only one request state shows at a
        // time.
        if (isnonewlist) {
            mListView.stopLoadMores();
        } else {
            mListView.stopLoadMore();
        }
        mListView.setRefreshTime(SharedPreTools
                .getRefreashTime(activity, column_id));

        // Online, the pull-down asks for newer items (r_type 1) and posts ONFRESH_LOAD_DATA, so
        // freshData prepends the reply; offline, the pull is closed at once with a toast.
        if (NetworkTool.checkNetState(activity)) {
            isReplaceData = true;
            r_type = DOWN_RTYPE;
            initData(ONFRESH_LOAD_DATA);
        } else {
            mListView.stopRefresh();
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for older items (r_type 0) and posts LOADMORE_LOAD_DATA, so the reply is
        // appended; offline, failLoadMore resets the footer.
        mListView.stopRefresh();

        if (NetworkTool.checkNetState(activity)) {
            r_type = UP_RTYPE;
            initData(LOADMORE_LOAD_DATA);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            mListView.failLoadMore();
        }
    }

    /**
     * judgeHead removes from normalList the items whose news_position is 1 or 2, so a new batch
     * that brings its own such items does not leave two sets at the top.
     */
    private void judgeHead() {

        if (normalList != null && normalList.size() > 0) {
            for (int i = 0; i < normalList.size() - 1; i++) {
                if (normalList.get(i).getNews_position() == 1
                        || normalList.get(i).getNews_position() == 2) {
                    // i-- steps back after a removal so the item that slid into index i is checked
                    // too.
                    normalList.remove(i--);
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * loadinitData refreshes only the cache file: it requests the column's newest page and writes
     * the reply to disk without touching either list, so the next start reads newer data.
     */
    private void loadinitData(final int num) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("column_id", String.valueOf(column_id));// 频道ID
        map.put("r_type", DOWN_RTYPE + "");
        MyHttpUtils
                .sendPostPHPJson(NewURLConstant.BASE_URL_NEWS
                                + NewURLConstant.NEWS_LIST, map,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                NewNewsListRootBean mNewNewsListRootBean = new Gson()
                                        .fromJson(response.result,
                                                NewNewsListRootBean.class);
                                /* 写入文件 */
                                if (num == ONFRESH_LOAD_DATA
                                        && mNewNewsListRootBean.getStatus() != 3) {

                                    FileUtil.writeFile(activity, column_id
                                                    + "" + columnType_id + ".text",
                                            response.result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }
                        });
    }

    private void LoadJsonParse2(String result) {
        NewNewsListRootBean mNewNewsListRootBean = new Gson().fromJson(result,
                NewNewsListRootBean.class);
        if (mNewNewsListRootBean.getStatus() == ConstantResultState.FINISH) {
            if (mNewNewsListRootBean != null
                    && mNewNewsListRootBean.getData() != null
                    && mNewNewsListRootBean.getData().getNews_list().size() != 0) {
                tempNormalList.clear();
                tempNormalList = mNewNewsListRootBean.getData().getNews_list();

                if (r_type == DOWN_RTYPE) {
                    if (normalList.size() > 0) {
                        activity.mapfootrooking
                                .put(String.valueOf(column_id),
                                        normalList.get(normalList.size() - 1)
                                                .getRanking());
                    }
                    if (tempNormalList.size() > 0) {
                        for (int i = tempNormalList.size() - 1; i >= 0; i--) {
                            if (tempNormalList.get(i).getNews_position() != 1
                                    && tempNormalList.get(i).getNews_position() != 2) {
                                activity.maptoprooking.put(
                                        String.valueOf(column_id),
                                        tempNormalList.get(i).getRanking());
                            }
                        }
                    }

                }

            }

        }

    }

    /**
     * initData builds the request from column_id, the cursor for the direction in r_type and
     * r_type itself. For example, a pull-down on column 7 sends column_id=7,
     * ranking_top=maptoprooking.get("7") and r_type=1.
     */
    private void initData(final int num) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("column_id", String.valueOf(column_id));// 频道ID
        if (r_type == DOWN_RTYPE) {
            map.put("ranking_top",
                    activity.maptoprooking.get(String.valueOf(column_id)));
        } else if (r_type == UP_RTYPE) {
            map.put("ranking_foot",
                    activity.mapfootrooking.get(String.valueOf(column_id)));
        }

        // The server only receives 1 or 0: the local init value is sent as a pull-down.
        if (r_type == INIT_RTYPE) {

            map.put("r_type", String.valueOf(DOWN_RTYPE));
        } else {
            map.put("r_type", String.valueOf(r_type));
        }

        MyHttpUtils
                .sendPostPHPJson(NewURLConstant.BASE_URL_NEWS
                                + NewURLConstant.NEWS_LIST, map,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {

                                // The refresh time is stored on every successful reply, before
                                // parsing.
                                SharedPreTools.setRefreashTime(activity,
                                        column_id);
                                NewNewsListRootBean mNewNewsListRootBean = new Gson()
                                        .fromJson(response.result,
                                                NewNewsListRootBean.class);
                                /* 写入文件 */
                                if (num == ONFRESH_LOAD_DATA
                                        && mNewNewsListRootBean.getStatus() != 3) {

                                    // The cache file name matches the one initLoadData reads, so a
                                    // successful pull-down becomes the next start's cached
                                    // content.
                                    FileUtil.writeFile(activity, column_id
                                                    + "" + columnType_id + ".text",
                                            response.result);
                                }

                                if (response.result != null
                                        && !response.result.equals("")) {

                                    // Parsing comes before the message, so when mhandler runs,
                                    // tempNormalList already holds the batch; num picks the
                                    // prepend or append branch.
                                    JsonParse2(response.result);
                                    mhandler.obtainMessage(num).sendToTarget();

                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Any transport failure maps to LOAD_DATA_FAIL, which closes the
                                // indicators and may show the reload panel.
                                Message msg2 = mhandler
                                        .obtainMessage(LOAD_DATA_FAIL);
                                mhandler.sendMessage(msg2);
                            }
                        });
    }

    /**
     * JsonParse2 turns a reply into tempNormalList and new paging cursors. Status FINISH with a
     * non-empty list replaces the batch; status 3 marks the end of data and empties it; any other
     * status leaves tempNormalList as it was, normally empty after the last merge.
     */
    private void JsonParse2(String result) {
        NewNewsListRootBean mNewNewsListRootBean = new Gson().fromJson(result,
                NewNewsListRootBean.class);
        if (mNewNewsListRootBean.getStatus() == ConstantResultState.FINISH) {
            if (mNewNewsListRootBean != null
                    && mNewNewsListRootBean.getData() != null
                    && mNewNewsListRootBean.getData().getNews_list().size() != 0) {
                /* 首次写入数据和下拉刷新数据 */
                /* 数据加载成功，写入数据 */
                if (r_type == DOWN_RTYPE) {
                    FileUtil.writeFile(activity, column_id + ""
                            + columnType_id + ".text", result);
                }
                // The stored time later appears as the list header's refresh label.
                SharedPreTools.setRefreashTime(activity, column_id);
                tempNormalList.clear();
                tempNormalList = mNewNewsListRootBean.getData().getNews_list();
                // If the new batch has any item with news_position 1 or 2, the old such items are
                // dropped from normalList before freshData prepends the batch.
                if (r_type == DOWN_RTYPE) {
                    for (int i = 0; i < tempNormalList.size() - 1; i++) {
                        if (tempNormalList.get(i).getNews_position() == 1
                                || tempNormalList.get(i).getNews_position() == 2) {

                            judgeHead();

                        }
                    }

                }

                // For the init load the foot cursor is the last item's ranking, and the top cursor
                // ends as the ranking of the first item whose news_position is neither 1 nor 2,
                // because the loop runs backwards and each match overwrites the last. For rankings
                // [90 (position 1), 80, 70] the top is 80 and the foot is 70.
                if (r_type == INIT_RTYPE) {

                    if (tempNormalList.size() > 0) {
                        activity.mapfootrooking
                                .put(String.valueOf(column_id),
                                        tempNormalList
                                                .get(tempNormalList.size() - 1)
                                                .getRanking());
                        for (int i = tempNormalList.size() - 1; i >= 0; i--) {
                            if (tempNormalList.get(i).getNews_position() != 1
                                    && tempNormalList.get(i).getNews_position() != 2) {
                                activity.maptoprooking.put(
                                        String.valueOf(column_id),
                                        tempNormalList.get(i).getRanking());
                            }
                        }
                    }
                } else if (r_type == DOWN_RTYPE) {

                    // On a pull-down the foot cursor is taken from the end of normalList, which
                    // the prepend does not change, and the top cursor from the first item in the
                    // new batch whose news_position is neither 1 nor 2.
                    if (normalList.size() > 0) {
                        activity.mapfootrooking
                                .put(String.valueOf(column_id),
                                        normalList.get(normalList.size() - 1)
                                                .getRanking());
                    }
                    if (tempNormalList.size() > 0) {
                        for (int i = tempNormalList.size() - 1; i >= 0; i--) {
                            if (tempNormalList.get(i).getNews_position() != 1
                                    && tempNormalList.get(i).getNews_position() != 2) {
                                activity.maptoprooking.put(
                                        String.valueOf(column_id),
                                        tempNormalList.get(i).getRanking());
                            }
                        }
                    }

                } else {

                    // On load-more the top cursor is recomputed from the list already shown, and
                    // the foot cursor moves to the last item of the appended batch: a batch ending
                    // at ranking 40 makes the next load-more send ranking_foot=40.
                    if (normalList.size() > 0) {
                        for (int i = normalList.size() - 1; i >= 0; i--) {
                            if (normalList.get(i).getNews_position() != 1
                                    && normalList.get(i).getNews_position() != 2) {
                                activity.maptoprooking.put(
                                        String.valueOf(column_id),
                                        normalList.get(i).getRanking());
                            }

                        }

                    }
                    if (tempNormalList.size() > 0) {
                        activity.mapfootrooking.put(String.valueOf(column_id),
                                tempNormalList.get(tempNormalList.size() - 1)
                                        .getRanking());
                    }
                }

                // Any non-empty batch clears the end-of-data state, so load-more indicators go
                // back to stopLoadMore.
                isnonewlist = false;
            }

        } else if (mNewNewsListRootBean.getStatus() == 3) {
            /* 没有更多数据 */
            isnonewlist = true;
            // Emptying the batch means the following handler message merges nothing.
            tempNormalList.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next freshData call setData again, binding a new adapter
        // to a recreated list view.
        mAdapter = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();


        // Unregistering pairs with registerReceiver in onCreateView and uses the same activity.
        activity.unregisterReceiver(publishbroadcast);

        // The progress ticks stop, stopPlayLoop ends the start loop in EventHandler, and the
        // HandlerThread's Looper is told to quit.
        mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
        stopPlayLoop = true;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
        }
        System.gc();
    }

    private BroadcastReceiver publishbroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast opens the header to a height of 150 and starts the list's refresh, the
            // same path a user pull takes.
            if (intent.getAction().equals("onfresh")) {
                mListView.onUpdateHeaderHeight(150);
                mListView.startRefresh();
            }

        }
    };

    private String tempOnpushTime = "";

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();

        // The automatic refresh runs only when a non-empty top cursor is stored for this column
        // and the network is up; before JsonParse2 has stored a cursor for the column, the key is
        // absent and nothing is requested.
        if (activity.maptoprooking.get(String.valueOf(column_id)) != null) {
            if (!activity.maptoprooking.get(String.valueOf(column_id)).equals("")
                    && NetworkTool.checkNetState(activity)) {
                r_type = DOWN_RTYPE;
                initData(ONFRESH_LOAD_DATA);
            }
        }

        isFirstFlag = false;
        // When both flags are set they are cleared before the ad page opens, so returning to this
        // fragment does not open it a second time.
        if (SharedPreTools.readShareAdToLogin("AdTologin", "login")
                && SharedPreTools.readShareAdToLogin("AdTologin", "ad")) {
            SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
            SharedPreTools.writeShareAdToLogin("AdTologin", "ad", false);
            String accountid = getActivity().getSharedPreferences(
                    "loginuserid", Context.MODE_PRIVATE).getString("userid", "");

            Intent intent = new Intent();
            intent.setClass(activity, ADWebActivity.class);
            // The user id is appended after "&", so the stored URL is expected to already contain
            // a query part.
            intent.putExtra("adurl", SharedPreTools.readShareAdToLoginURL(
                    "AdTologin", "adURL") + "&RegistUserId=" + accountid);
            activity.startActivity(intent);
        }

        // Night mode is read on every resume, so a change made in the settings screen applies on
        // return.
        nightSharedPreferences = activity.getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);

        if (normalList != null && normalList.size() > 0) {
            reload.setVisibility(View.GONE);
            reload.setClickable(false);
        }

        if (isNight) {
            mListView.setHeaderBackground(0xff000000);
            mListView.setFooterBackground(0xff000000);
            new_fragment.setBackgroundColor(0xff000000);
            et_search_box.setTextColor(0xff000000);
            mListView.setBackgroundColor(0xff000000);
            et_search_box.setBackgroundResource(R.drawable.rounded_edittext_news_night);
            newsSearch.setBackgroundColor(0xff000000);
        } else {
            // -1 as an ARGB int is 0xffffffff, opaque white.
            et_search_box.setTextColor(-1);
            mListView.setHeaderBackground(0xffffffff);
            mListView.setFooterBackground(0xffffffff);
            mListView.setBackgroundColor(0xffffffff);
            new_fragment.setBackgroundColor(0xffffffff);
            et_search_box.setBackgroundResource(R.drawable.rounded_edittext_news_day);
            newsSearch.setBackgroundColor(0xffffffff);
        }

        if (mAdapter != null) {
            // isclicknight is a static flag; it nudges the header to height 1 and is cleared, so
            // this happens once per change of theme.
            if (newsetting.isclicknight) {
                mListView.onUpdateHeaderHeight(1);
                newsetting.isclicknight = false;
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initLoader() {

        // The image loader is the application-wide instance, so its memory and disk caches are
        // shared with other screens.
        mImageLoader = MyApplication.mImageLoader;

        // 加小图
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .showImageForEmptyUri(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .showImageOnFail(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // optionsSimg is the set passed to the adapter; one placeholder covers loading, an empty
        // URI and a failed load, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        optionsSimg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .showImageForEmptyUri(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .showImageOnFail(R.drawable.wenzhangxiaosuoluetu_day150x120)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private Integer initLoadData() {

        // Any path that does not succeed reports failure.
        Integer result = LOAD_DATA_FAIL;

        try {

            /* 读取本地列表数据文件,解析数据 ，加载数据 */
            newsInfo = FileUtil.readFile(activity, column_id + ""
                    + columnType_id + ".text");
            // The cache name is column_id followed by columnType_id and ".text"; columnType_id
            // keeps its default 0 unless set, so column 7 reads "70.text". When the file exists,
            // loadinitData also refreshes it from the network in the background.
            if (newsInfo != null) {
                loadinitData(ONFRESH_LOAD_DATA);
                SharedPreTools.setRefreashTime(activity, column_id);
                result = FIRST_LOAD_DATA;
            } else {
                result = LOAD_DATA_FAIL;
            }

        } catch (Exception e) {
            result = LOAD_DATA_FAIL;
        }

        return result;
    }

    /**
     * doInBackground picks between reading the cache and a network fetch; onPostExecute runs on
     * the main thread and decides what to show.
     */
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {

            // NETWORK_DATA leaves the result at -1, which matches no case in onPostExecute, so
            // that path shows data only through the mhandler message sent by initData.
            int result = -1;
            switch (params[0]) {
                case LOAD_DATA:
                    result = initLoadData();
                    break;
                case NETWORK_DATA:
                    initData(ONFRESH_LOAD_DATA);
                    break;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case FIRST_LOAD_DATA:

                    /* 加载数据 */
                    // Parsed here, on the main thread, so a pull-down reply cannot empty the batch
                    // before it is shown, whichever of the two comes first.
                    JsonParse2(newsInfo);
                    freshData();

                    break;

                case LOAD_DATA_FAIL:
                    /* 若网络可用则执行加载数据操作，执行网络任务刷新界面 */
                    if (NetworkTool.checkNetState(activity)) {
                        /* 网络可用的情况下执行 */
                        new LoadDatasTask().execute(NETWORK_DATA);
                    } else {
                        /* 网络不可用，则展示无网络界面 */
                        setLoadDataView();
                    }
                    break;

            }
        }
    }

    private View.OnClickListener onReload = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The reload panel does something only while the list is empty: offline it shows the
            // no-network text again; online it switches to the spinner and requests data with
            // whatever r_type is current, -1 at first, which is sent as a pull-down.
            if (!NetworkTool.checkNetState(activity)
                    && (normalList == null || normalList.size() == 0)) {
                /* 网络不可用，则展示无网络界面 */
                reload.setVisibility(View.VISIBLE);
                dianDianLoad.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                diandianImage.setVisibility(View.GONE);
            } else if (normalList == null || normalList.size() == 0) {
                /* 网络可用的情况下执行 */
                reload.setVisibility(View.VISIBLE);
                dianDianLoad.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                diandianImage.setVisibility(View.VISIBLE);
                initData(ONFRESH_LOAD_DATA);
            }
        }
    };

    private View.OnClickListener searchOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            /* 跳转到搜索页面 */
            Intent intent = new Intent(activity, NewsSearchActivity.class);
            // The search screen is opened from the activity, not from this fragment.
            activity.startActivity(intent);
        }
    };

    /**
     * 数据加载失败时显示的界面
     */
    public void setLoadDataView() {
        // The failure panel appears only before an adapter has been built, so content that is
        // already shown is never covered.
        if (mAdapter == null) {
            reload.setVisibility(View.VISIBLE);
            dianDianLoad.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            diandianImage.setVisibility(View.GONE);
        }

    }

    // //////////////////////////// 以下部分为视频代码 ///////////////////////////////
    private int playerWidth, playerHeight;
    /**
     * A single player layout (screenView) is shared: it lives either in videoHalfView, the
     * container of the item being played, or in screenVideo, the full-screen container, and is
     * moved between them.
     */
    private BVideoView tvProPlay;
    private SeekBar sbVideoProgress;
    private View screenView;
    private LinearLayout screenVideo;
    private RelativeLayout video_lay;
    /**
     * playingTime is the last read player position; playingTime1 keeps a position that was within
     * 1 of the duration, which onCompletion uses to confirm the video really reached its end.
     */
    private int playingTime;
    private int playingTime1;
    private ImageView ivFullScreen;
    private LinearLayout llPlayerController;
    private ImageView ivPlayPause;
    private TextView tvPlayingTime;
    private TextView tvTotalTime;
    private int videoTotalTime;
    private ViewGroup videoHalfView;
    private String videoSourceUrl = "";
    private EventHandler eventHandler;
    /**
     * EVENT_PLAY is handled by eventHandler and the other codes by mHandler; since they are
     * separate handlers, the values only need to differ within each one.
     */
    private static final int EVENT_PLAY = 1;
    private static final int REFRESH_VIDEO_PLAYING_TIME = 3;
    private static final int VISIBILITY_CONTROLLER = 5;
    private static final int VIDEO_PLAY_COMPLETION = 4;
    private static final int VIDEO_READY_PLAY = 2;
    private ImageView videoImage;// 未播放情况下的小图
    private TextView videoCaption;// 视频列表title
    private int pos2 = -1;

    /**
     * initVideoView inflates a new player layout on each call and wires all its listeners again;
     * it runs from onCreateView and from every addHalfViewVideo, so each video starts with a new
     * BVideoView.
     */
    public void initVideoView(View fragmentView) {
        screenVideo = (LinearLayout) fragmentView.findViewById(R.id.screen_video);
        screenView = LayoutInflater.from(activity).inflate(
                R.layout.video_layout, null);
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
        tvProPlay.setDecodeMode(BVideoView.DECODE_SW);
        tvProPlay.setVideoScalingMode(1);
        video_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Tapping the video toggles the controller bar between VISIBLE and GONE; INVISIBLE
                // is left unchanged.
                if (llPlayerController.getVisibility() == View.VISIBLE) {
                    llPlayerController.setVisibility(View.GONE);
                } else if (llPlayerController.getVisibility() == View.GONE) {
                    llPlayerController.setVisibility(View.VISIBLE);
                }

            }
        });
        ivFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The position is saved before switching. ivFullScreen's selected state is the
                // full-screen flag that VIDEO_PLAY_COMPLETION and addHalfViewVideo read, and
                // mScreentOrientation mirrors it for the back key.
                playingTime = tvProPlay.getCurrentPosition();
                if (!ivFullScreen.isSelected()) {
                    ivFullScreen.setSelected(true);
                    activity.showHeadFoot(false);
                    mScreentOrientation = SCREEN_ORIENTATION_LANDSCAPE;
                    addFullViewVideo(playingTime, videoTotalTime, videoSourceUrl);
                } else {
                    ivFullScreen.setSelected(false);
                    activity.showHeadFoot(true);
                    mScreentOrientation = SCREEN_ORIENTATION_PORTRAIT;
                    addHalfViewVideo2(videoSourceUrl);
                }
            }
        });

        ivPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing also stops the 500 ms progress ticks; resuming restarts them.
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

        sbVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The label follows every progress change, including those set by the ticks, not
                // only user drags.
                tvPlayingTime.setText(DateTools.getTimeStr(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The ticks stop while the thumb is dragged so they do not pull it back to the
                // playing position.
                mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing exactly at the maximum is treated as the end of the video: with a
                // duration of 300, a drop at 300 posts VIDEO_PLAY_COMPLETION; any other spot seeks
                // and restarts the ticks.
                double iseekPos = seekBar.getProgress();
                if ((iseekPos == videoTotalTime) && (videoTotalTime > 0)) {
                    mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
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

        // The maximum volume of the music stream is read once here; the current volume is read
        // again on each volume gesture.
        audiomanager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audiomanager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        gestureDetector = new GestureDetector(activity, this);

        /* 关键点 */
        video_lay.setLongClickable(true);
        // onDown returns false, so onTouch returns false for ACTION_DOWN; because video_lay is
        // long-clickable the view consumes the down event itself, so later move events still reach
        // onTouch and drive onScroll.
        gestureDetector.setIsLongpressEnabled(true);
        video_lay.setOnTouchListener(this);
        // The player size is known only after layout; the listener removes itself after the first
        // pass, and until then playerWidth and playerHeight are 0.
        ViewTreeObserver viewObserver = video_lay.getViewTreeObserver();
        viewObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        video_lay.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        playerWidth = video_lay.getWidth();
                        playerHeight = video_lay.getHeight();
                    }
                });
    }

    /**
     * isFirst skips the teardown on the first call, when no earlier video exists.
     */
    private boolean isFirst = true;

    /**
     * addHalfViewVideo starts a video inside a list item: it stops and detaches any current
     * playback, whether in an item or full screen, builds a new player, attaches it to the item's
     * container and posts VIDEO_READY_PLAY, which hands the start to the HandlerThread.
     */
    public void addHalfViewVideo(
            String url,
            final ViewGroup videoView,
            final int position,
            final ImageView itemVideoImageAdapter) {
        if (tvProPlay != null && !isFirst) {
            tvProPlay.seekTo(videoTotalTime);
            if (ivFullScreen != null && !ivFullScreen.isSelected()
                    && videoHalfView != null) {
                tvProPlay.stopPlayback();
                videoHalfView.removeView(screenView);
            } else if (ivFullScreen != null && ivFullScreen.isSelected()
                    && screenVideo != null) {
                tvProPlay.stopPlayback();
                screenVideo.removeView(screenView);
                // A video that was full screen is returned to portrait before the new one starts.
                verticalScreen(true);
            }
        }

        isFirst = false;

        initVideoView(fragmentView);
        videoSourceUrl = url;
        videoHalfView = videoView;
        itemVideoImageFragment = itemVideoImageAdapter;
        screenView.setVisibility(View.VISIBLE);
        // Clearing stopPlayLoop lets EventHandler's start loop run for this video after an earlier
        // one ended it.
        stopPlayLoop = false;
        tvProPlay.setVideoPath(videoSourceUrl);
        videoView.addView(screenView);
        mHandler.obtainMessage(VIDEO_READY_PLAY).sendToTarget();

    }

    /**
     * addHalfViewVideo2 moves the player from full screen back into the last item container,
     * reloads the same URL and posts EVENT_PLAY directly, so eventHandler must already exist from
     * an earlier VIDEO_READY_PLAY.
     */
    public void addHalfViewVideo2(String url) {
        videoSourceUrl = url;
        screenVideo.removeView(screenView);
        screenView.setVisibility(View.VISIBLE);

        verticalScreen(true);
        stopPlayLoop = false;
        tvProPlay.setVideoPath(videoSourceUrl);
        videoHalfView.addView(screenView);
        eventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    /**
     * addFullViewVideo moves the player into the full-screen container, switches to landscape full
     * screen and reloads the stored URL before posting EVENT_PLAY.
     */
    public void addFullViewVideo(int playingTime, int videoTotalTime, String url) {
        videoHalfView.removeView(screenView);
        verticalScreen(false);
        screenVideo.setVisibility(View.VISIBLE);
        screenVideo.addView(screenView);
        stopPlayLoop = false;
        tvProPlay.setVideoPath(videoSourceUrl);
        eventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    /**
     * cleanVideo acts only after a video has been attached; the completion message it posts
     * detaches the player from its container and, from full screen, restores portrait.
     */
    public void cleanVideo() {
        if ((videoHalfView != null)) {
            tvProPlay.pause();
            tvProPlay.stopPlayback();
            screenView.setVisibility(View.GONE);
            mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
        }
    }

    /**
     * These orientation values are local to this fragment and separate from ActivityInfo's
     * constants; only the toggle, completion and back-key code read them.
     */
    private final static int SCREEN_ORIENTATION_PORTRAIT = 1;

    private final static int SCREEN_ORIENTATION_LANDSCAPE = 0;
    private int mScreentOrientation = SCREEN_ORIENTATION_PORTRAIT;

    /**
     * verticalScreen(true) restores portrait with a normal status bar; false switches to landscape
     * and full screen.
     */
    public void verticalScreen(boolean b) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);// 通知栏所需颜色

        if (b) {
            tintManager.setStatusBarTintEnabled(true);
            // The black tint set above is replaced here in portrait, so black stays only in
            // landscape.
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 通知栏所需颜色

            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            // Clearing the FLAG_FULLSCREEN bit through the window attributes undoes the setFlags
            // call made in the landscape branch.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, which is why the only caller checks for
        // KITKAT first.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 播放结束后会回调到这
     */
    @Override
    public void onCompletion() {

        // An end is accepted only if a near-end position was recorded: with a duration of 300,
        // playingTime1 = 299 gives 300 >= 300 and posts completion, while a still-zero
        // playingTime1 does not.
        if ((playingTime1 + 1 >= videoTotalTime) && (videoTotalTime > 0)) {
            mHandler.obtainMessage(VIDEO_PLAY_COMPLETION).sendToTarget();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing the fragment stops any video and detaches the player.
        if ((tvProPlay != null)) {
            cleanVideo();

        }

    }

    /**
     * 当视频发生错误的时候回调到这
     */
    @Override
    public boolean onError(int what, int extra) {
        // Stopping the loop lets EventHandler's start loop exit; returning true reports the error
        // as handled.
        stopPlayLoop = true;
        return true;
    }

    /**
     * mHandler runs on the main thread and owns the progress ticks, the end of a video, hiding the
     * controller and the creation of the play thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIDEO_PLAYING_TIME:

                    // The previous tick's position is checked before it is overwritten; if it was
                    // within 1 of the duration it is kept in playingTime1 for onCompletion.
                    if (playingTime + 1 >= tvProPlay.getDuration()) {
                        playingTime1 = playingTime;
                    }

                    playingTime = tvProPlay.getCurrentPosition();
                    videoTotalTime = tvProPlay.getDuration();
                    tvPlayingTime.setText(DateTools.getTimeStr(playingTime));
                    tvTotalTime.setText(DateTools.getTimeStr(videoTotalTime));
                    // The seek bar's maximum equals the duration, so a progress value is a player
                    // position that seekTo can use directly.
                    sbVideoProgress.setMax(videoTotalTime);
                    sbVideoProgress.setProgress(playingTime);
                    // Each tick schedules the next one 500 ms later; the loop runs until
                    // REFRESH_VIDEO_PLAYING_TIME messages are removed.
                    mHandler.sendEmptyMessageDelayed(
                            REFRESH_VIDEO_PLAYING_TIME, 500);
                    break;
                case VIDEO_PLAY_COMPLETION:// 视频播放完成后执行
                    // The end of a video stops the ticks and the start loop, then detaches the
                    // player from whichever container ivFullScreen's state says it is in.
                    mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
                    stopPlayLoop = true;
                    if (!ivFullScreen.isSelected()) {
                        tvProPlay.stopPlayback();
                        videoHalfView.removeView(screenView);
                    } else {
                        tvProPlay.stopPlayback();
                        screenVideo.removeView(screenView);
                        verticalScreen(true);
                        activity.showHeadFoot(true);
                        mScreentOrientation = SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
                case VISIBILITY_CONTROLLER:
                    // The controller is hidden 5 seconds after EventHandler's start loop ends.
                    llPlayerController.setVisibility(View.GONE);
                    break;
                case VIDEO_READY_PLAY:
                    // The play thread and its handler are created on the first video and reused
                    // for later ones; onDestroy quits the thread.
                    if (mHandlerThread == null) {
                        mHandlerThread = new HandlerThread(
                                "event_handler_thread_adapter");
                        mHandlerThread.start();
                        eventHandler = new EventHandler(mHandlerThread.getLooper());
                    }
                    eventHandler.sendEmptyMessage(EVENT_PLAY);
                    break;
            }
        }

    };

    // 视频已经加载完成，可以播放
    @Override
    public void onPrepared() {
        // Playback readiness starts the 500 ms tick loop that updates the labels and the seek bar.
        mHandler.obtainMessage(REFRESH_VIDEO_PLAYING_TIME).sendToTarget();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // The player's buffering indicator is shown between buffering start and end; every info
        // event is reported as handled.
        switch (what) {
            case BVideoView.MEDIA_INFO_BUFFERING_START:
                tvProPlay.showCacheInfo(true);
                break;
            case BVideoView.MEDIA_INFO_BUFFERING_END:
                tvProPlay.showCacheInfo(false);
                break;
        }

        return true;
    }

    // 视频播放缓存的监听
    @Override
    public void onPlayingBufferCache(int percent) {

    }

    /**
     * EventHandler runs on the HandlerThread's Looper, so its blocking start loop does not freeze
     * the UI.
     */
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    // A player that already has a position resumes from it instead of starting at
                    // 0.
                    playingTime = tvProPlay.getCurrentPosition();
                    tvProPlay.showCacheInfo(true);

                    if (playingTime > 0) {
                        tvProPlay.seekTo(playingTime);
                    }
                    // This runs on the HandlerThread, not the UI thread. It calls start() and
                    // sleeps 500 ms again and again until the player reports playing, or until an
                    // error, completion or destroy ends the play. That blocks
                    // this thread, and every later EVENT_PLAY, for as long as it takes.
                    while (!tvProPlay.isPlaying() && !stopPlayLoop) {
                        try {
                            tvProPlay.start();
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The delayed message goes to mHandler so the controller is hidden on the main
                    // thread.
                    mHandler.sendEmptyMessageDelayed(VISIBILITY_CONTROLLER, 5000);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    // //////////////////////////// 以下部分为手势相关代码部分播放器手势 ///////////////////////////////
    private GestureDetector gestureDetector;
    private ImageView gesture_iv_progress;
    private ImageView gesture_iv_player_volume;
    private ImageView gesture_iv_player_bright;
    private AudioManager audiomanager;
    private int maxVolume, currentVolume;
    private TextView geture_tv_progress_time;
    private TextView geture_tv_volume_percentage;
    private TextView geture_tv_bright_percentage;
    private RelativeLayout gesture_volume_layout;
    private RelativeLayout gesture_bright_layout;
    private RelativeLayout gesture_progress_layout;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Lifting the finger resets the gesture mode and hides all three overlays, so the next
        // drag chooses its mode afresh.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;
            gesture_volume_layout.setVisibility(View.INVISIBLE);
            gesture_bright_layout.setVisibility(View.INVISIBLE);
            gesture_progress_layout.setVisibility(View.INVISIBLE);
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // firstScroll makes the first onScroll of each drag choose the mode; onScroll clears it
        // again.
        firstScroll = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    private boolean firstScroll = false;

    private float mBrightness = -1f;
    /**
     * The steps are in dp and go through DensityUtil.dip2px, so each scroll event must move at
     * least 2 dp to count; both constants are 2, so the two seek thresholds are equal.
     */
    private static final float STEP_VOLUME = 2f;

    private static final float STEP_PROGRESS = 2f;
    /**
     * 0 means no gesture mode; modes 1, 2 and 3 are the constants below.
     */
    private int GESTURE_FLAG = 0;

    private final static int GESTURE_MODIFY_PROGRESS = 1;

    private final static int GESTURE_MODIFY_VOLUME = 2;

    private final static int GESTURE_MODIFY_BRIGHT = 3;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // The drag's starting point decides the mode and sets the brightness offset; e2 is the
        // current point.
        float mOldX = e1.getX();
        float mOldY = e1.getY();

        int y = (int) e2.getY();

        if (firstScroll) {
            // Mostly horizontal movement seeks; otherwise the start point's third of the width
            // decides: with playerWidth 1000, x > 600 changes volume, x < 400 changes brightness
            // and 400 to 600 does nothing.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gesture_progress_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.INVISIBLE);
                gesture_bright_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else if (mOldX > playerWidth * 3.0 / 5) {
                gesture_volume_layout.setVisibility(View.VISIBLE);
                gesture_bright_layout.setVisibility(View.INVISIBLE);
                gesture_progress_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
            } else if (mOldX < playerWidth * 2.0 / 5) {
                gesture_bright_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.INVISIBLE);
                gesture_progress_layout.setVisibility(View.INVISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
            }

        }

        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // GestureDetector reports distance as previous minus current, so a positive
                // distanceX means the finger moved left: that rewinds by 3, never below 3.
                if (distanceX >= DensityUtil.dip2px(activity, STEP_VOLUME)) {
                    // 快退
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                    if (playingTime > 3) {
                        playingTime -= 3;
                    } else {
                        playingTime = 3;
                    }
                } else if (distanceX <= -DensityUtil
                        .dip2px(activity, STEP_PROGRESS)) {
                    // 快进
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                    // Forward moves add 3 until the position is within 16 of the end, then jump to
                    // 10 before the end: with a total of 100 and a position of 85, the position
                    // becomes 90.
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
            // The current volume is read again on every event so changes made with the hardware
            // keys are respected.
            currentVolume = audiomanager
                    .getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量调节
                // A positive distanceY means the finger moved up, which raises the volume by one
                // step up to the maximum.
                if (distanceY >= DensityUtil.dip2px(activity, STEP_VOLUME)) {
                    // 音量调大
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -DensityUtil
                        .dip2px(activity, STEP_VOLUME)) {
                    // 音量调小
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {// 静音，设定静音独有的图片
                            gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                // Integer percentage: a volume of 7 with a maximum of 15 gives 700 / 15 = 46%;
                // flags 0 on setStreamVolume shows no system volume panel.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume, 0);
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            gesture_iv_player_bright.setImageResource(R.drawable.souhu_player_bright);
            // The base brightness is read once, while mBrightness is still -1; a window value of 0
            // or below, such as the "follow system" value -1, is replaced by 0.5.
            if (mBrightness < 0) {
                mBrightness = activity.getWindow().getAttributes().screenBrightness;
                if (mBrightness <= 0.00f) {
                    mBrightness = 0.50f;
                }
                if (mBrightness < 0.01f) {
                    mBrightness = 0.01f;
                }
            }
            WindowManager.LayoutParams lpa = activity.getWindow()
                    .getAttributes();
            // Brightness is the base plus the drag's upward distance over the player height: base
            // 0.5 with a 200 px upward drag in an 800 px player gives 0.75, shown as 75%, then
            // clamped to 0.01 to 1.
            lpa.screenBrightness = mBrightness + (mOldY - y) / playerHeight;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            activity.getWindow().setAttributes(lpa);

            geture_tv_bright_percentage.setText((int) (lpa.screenBrightness * 100) + "%");
        }
        // Clearing firstScroll keeps the chosen mode for the rest of this drag.
        firstScroll = false;
        return false;
    }

    private HandlerThread mHandlerThread = null;
    /**
     * stopPlayLoop is volatile because the main thread writes it while EventHandler's loop reads
     * it on the HandlerThread.
     */
    private volatile boolean stopPlayLoop = false;

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2,
                           float v, float v2) {
        return false;
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only the key-down of Back is handled: in landscape it returns the video to its list
            // item, otherwise it finishes the activity; returning false lets the event continue to
            // other handlers.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mScreentOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                        ivFullScreen.setSelected(false);
                        activity.showHeadFoot(true);
                        mScreentOrientation = SCREEN_ORIENTATION_PORTRAIT;
                        addHalfViewVideo2(videoSourceUrl);
                    } else {
                        activity.finish();
                    }
                }
            }
            return false;
        }

    };

}
