/*
 * Shows the list of TV channels fetched from the server, themed by the stored night-mode flag.
 * onCreate picks the theme before inflating the layout, wires pull-to-refresh and row clicks, and
 * on KITKAT and later pads the root view below the translucent status bar. Each onResume with a
 * network connection calls initData, which issues a GET request and, on success, refills mTVList
 * in place and notifies the adapter. The adapter and the click handler both read that same list,
 * so a tapped row's position picks the matching channel, which is handed to VideoPlayActivity.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.TVListAdapter;
import com.evvarix.jldd.beans.ResultFromServer;
import com.evvarix.jldd.beans.TelevisionChannelModel;
import com.evvarix.jldd.constants.ContentConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.listener.MyListener;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.MyListView;
import com.evvarix.jldd.view.PullToRefreshLayout;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TVListActivity extends BaseActivity {
    private MyListView lv_program_list;
    private ProgressBar loading;
    private RelativeLayout activity_video;
    /**
     * The same list object is given to every TVListAdapter built here and is read by the click
     * handler; initData clears and refills it rather than replacing it, so all of them see the new
     * channels.
     */
    protected List<TelevisionChannelModel> mTVList = new ArrayList<TelevisionChannelModel>();
    private TVListAdapter mTvListAdapter;
    private ImageLoader mImageLoader;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取白天或黑夜设置
        nightSharedPreferences = getSharedPreferences(
                "usersetnight", MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);//默认值为false
        if (isNight) {  //如果值为true，表示夜间模式。
            // The theme has to be set before setContentView below, or the inflated views would not
            // pick up its attributes.
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_video_list);
        // 初始化主界面各组件
        LogUtil.d("跳转到TV页面", "*****************2");
        lv_program_list = (MyListView) findViewById(R.id.lv_program_list);
        loading = (ProgressBar) findViewById(R.id.loading);
        activity_video = (RelativeLayout) findViewById(R.id.activity_video);
        // 初始化界面监听功能
        initViewFounction();

        // FLAG_TRANSLUCENT_STATUS only exists from KITKAT, so the status bar tinting and the top
        // padding that keeps content out from under the bar are applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);//通知栏所需颜色
            //设置主题才会有作用
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            // Only the top padding changes, to the inset reported by the tint manager's config;
            // left, right and bottom are zeroed.
            activity_video.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets just this flag and AND-ing with its complement clears just this flag, so
            // other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initViewFounction() {

        // 监听下拉刷新
        ((PullToRefreshLayout) findViewById(R.id.refresh_view))
                .setOnRefreshListener(new MyListener() {

                    // 下拉刷新
                    @SuppressLint("HandlerLeak")
                    @Override
                    public void onRefresh(
                            final PullToRefreshLayout pullToRefreshLayout) {
                        // 下拉刷新操作
                        new Handler() {
                            // Runs one second after the pull. initData only starts an asynchronous
                            // request, so refreshFinish below ends the indicator at that point
                            // whether or not the response has arrived.
                            @Override
                            public void handleMessage(Message msg) {
                                // 千万别忘了告诉控件刷新完毕了哦！
                                initData();
                                pullToRefreshLayout.refreshFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 1000);
                    }

                    // 上拉刷新
                    @SuppressLint("HandlerLeak")
                    @Override
                    public void onLoadMore(
                            final PullToRefreshLayout pullToRefreshLayout) {
                        // 加载操作
                        new Handler() {
                            // Load-more fetches nothing; it only closes the indicator after one
                            // second.
                            @Override
                            public void handleMessage(Message msg) {
                                // 千万别忘了告诉控件加载完毕了哦！
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 1000);
                    }
                });
        // 初始化图片下载组件
        mImageLoader = ImageLoader.getInstance();
        // 初始化电视节目列表
        mTvListAdapter = new TVListAdapter(this, mTVList, mImageLoader);
        // This adapter is replaced in onResume, which always follows onCreate.
        lv_program_list.setAdapter(mTvListAdapter);
        // 对电视节目列表监听，用于点击跳转
        lv_program_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(TVListActivity.this,
                        VideoPlayActivity.class);
                intent.putExtra("turnFlag", ContentConstant.CHANNEL_LIST_FLAG);//代表标识，用于跳转之后的页面加以区分
                // The selected channel travels as an intent extra, so TelevisionChannelModel has
                // to be Serializable or Parcelable for this putExtra to compile.
                intent.putExtra("channelProgram", mTVList.get(position));//传递所选频道
                startActivity(intent);
            }
        });
    }

    /**
     * APP回到前台时
     */
    @Override
    public void onResume() {
        super.onResume();

        // 每次回到前台时刷新数据
        if (NetworkTool.checkNetState(this)) {
            // Without a connection no request is made and the list keeps whatever it last held.
            initData();
        }
        // 初始化电视节目列表
        mTvListAdapter = new TVListAdapter(this, mTVList, mImageLoader);
        // A fresh adapter is built over the same mTVList on every resume.
        lv_program_list.setAdapter(mTvListAdapter);
        //读取白天或黑夜设置
        nightSharedPreferences = getSharedPreferences(
                "usersetnight", MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);//默认值为false
        if (isNight) {  //如果值为true，表示夜间模式。
            // The background colour is reapplied on every resume from the stored flag, so a mode
            // changed on another screen recolours it on return, while the theme itself is only
            // chosen in onCreate.
            activity_video.setBackgroundColor(getResources().getColor(R.color.black));
        } else
            activity_video.setBackgroundColor(getResources().getColor(R.color.daybackground));
    }

    /**
     * 发送Get请求获取频道列表
     */
    private void initData() {
        String url = URLConstant.PROGRAM_LIST_URL + "30";
        MyHttpUtils.sendGetWithBase(url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failure hides the loading spinner and shows a message. Nothing retries.
                        LogUtil.e("请求数据失败", "获取频道列表失败"
                                + arg0.getExceptionCode() + arg0.getMessage()
                                + arg1);
                        loading.setVisibility(View.GONE);
                        Toast.makeText(TVListActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtil.i("获取数据", arg0.result);
                        // Any parse error or null field, such as null data, ends here; it is
                        // logged, the list is left unchanged, the spinner hides and a message shows.
                        try {
                            ResultFromServer mResultFromServer = new Gson()
                                    .fromJson(arg0.result,
                                            ResultFromServer.class);
                            // Only a conclusion of exactly 1 counts as success; any other value
                            // keeps the current list and shows the failure message.
                            if (mResultFromServer.getConclusion() == 1) {
                                // 获取到节目单数据类
                                List<TelevisionChannelModel> data = mResultFromServer
                                        .getData();
                                LogUtil.d("data2", data.toString());
                                // Clearing and re-adding keeps the list object the adapter holds,
                                // so notifyDataSetChanged is enough; channels are copied in server
                                // order and duplicates are kept.
                                mTVList.clear();
                                LogUtil.d("data2", "清空");
                                for (TelevisionChannelModel televisionChannelModel : data) {
                                    mTVList.add(televisionChannelModel);
                                }
                                LogUtil.d("data3", mTVList.toString());
                                // 显示或更新节目单列表
                                mTvListAdapter.notifyDataSetChanged();
                                // 等待数据加载时候的提示
                                loading.setVisibility(View.GONE);
                            } else {
                                LogUtil.e("数据解析失败", "返回数据有误");
                                Toast.makeText(TVListActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            LogUtil.e("数据解析失败",
                                    e.getMessage() + e.getCause());
                            loading.setVisibility(View.GONE);
                            Toast.makeText(TVListActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
