/*
 * Loads the TV channel list and shows it in a pull-to-refresh list view. onCreate starts an HTTP
 * GET when the network is up, before the view exists. The response callback parses the JSON with
 * Gson, refills the shared mTVList and notifies the adapter. It also uses loading and
 * mTvListAdapter, which only onCreateView assigns. onCreateView and onResume read the
 * "usersetnight" preference to pick the theme and background. Tapping a row opens
 * VideoPlayActivity with that channel.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.VideoPlayActivity;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到电视的fragment
 */
public class TVListFragment extends Fragment {

    private MyListView lv_program_list;
    /**
     * The adapters get this same list object, so it is refilled in place rather than replaced; a
     * new list would leave the adapter showing stale rows.
     */
    protected List<TelevisionChannelModel> mTVList = new ArrayList<TelevisionChannelModel>();
    private TVListAdapter mTvListAdapter;
    private View mTVFragment;
    private ProgressBar loading;
    private Activity activity;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
    private RelativeLayout fragement_video;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (NetworkTool.checkNetState(getActivity())) {
            initData();
        }

        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
        // Kept here because prefs, the adapter, the item-click Intent and the toasts all use this
        // Activity instead of calling getActivity().
        this.activity =activity;
        super.onAttach(activity);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the adapter made in onCreateView with a new one over the same mTVList, so rows
        // already loaded show again after a resume.
        mTvListAdapter = new TVListAdapter(activity, mTVList, mImageLoader);
        lv_program_list.setAdapter(mTvListAdapter);

        nightSharedPreferences =  activity.getSharedPreferences(
                "usersetnight", activity.MODE_PRIVATE);
        // A missing "isNight" key reads as false, so day mode and the daybackground colour are the
        // default.
        isNight =  nightSharedPreferences.getBoolean("isNight", false);
        if(isNight) {
            fragement_video.setBackgroundColor(getResources().getColor((R.color.black)));
        } else {
            fragement_video.setBackgroundColor(getResources().getColor((R.color.daybackground)));
        }
        
        
    }

    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {



        nightSharedPreferences = activity.getSharedPreferences("usersetnight",
                activity.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if(isNight) {
            // The theme is chosen before the layout is inflated below.
            activity.setTheme(R.style.NightMode);
        } else {
            activity.setTheme(R.style.LightMode);
        }
        mTVFragment = inflater.inflate(R.layout.fragment_video_list, container,
                false);

        LogUtil.d("跳转到TV页面", "*****************2");
        lv_program_list = (MyListView) mTVFragment
                .findViewById(R.id.lv_program_list);
        loading = (ProgressBar) mTVFragment.findViewById(R.id.loading);
        fragement_video = (RelativeLayout) mTVFragment
                .findViewById(R.id.fragement_video);

        PullToRefreshLayout ptrl = ((PullToRefreshLayout) mTVFragment
                .findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh does not reload data: after a 1000 ms delay the handler only calls
                // refreshFinish(0) to end the pull gesture.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout
                                .refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more also fetches nothing; it just calls loadmoreFinish(0) after 1000 ms.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout
                                .loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // 图片加载配置
        mImageLoader = ImageLoader.getInstance();
        // One dianshiditu drawable serves for loading, empty-URI and failed images; images are
        // cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dianshiditu)
                .showImageForEmptyUri(R.drawable.dianshiditu)
                .showImageOnFail(R.drawable.dianshiditu).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mTvListAdapter = new TVListAdapter(activity, mTVList, mImageLoader);
        lv_program_list.setAdapter(mTvListAdapter);
        lv_program_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(TVListFragment.this.activity,
                                VideoPlayActivity.class);
                        // turnFlag marks the channel list as the source; channelProgram carries
                        // the TelevisionChannelModel at the tapped position in mTVList.
                        intent.putExtra("turnFlag", ContentConstant.CHANNEL_LIST_FLAG);
                        intent.putExtra("channelProgram",
                                mTVList.get(position));
                        startActivity(intent);
                    }
                });

        return mTVFragment;

    }

    // 初始化数据
    private void initData() {
        String url = URLConstant.PROGRAM_LIST_URL + 30;
        MyHttpUtils.sendGetWithBase(url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure hides the spinner and shows a message. Nothing retries.
                LogUtil.e("请求数据失败", "获取频道列表失败" + error.getExceptionCode()
                        + error.getMessage() + msg);
                loading.setVisibility(View.GONE);
                Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取数据", responseInfo.result);
                try {
                    ResultFromServer mResultFromServer = new Gson().fromJson(
                            responseInfo.result, ResultFromServer.class);
                    // Only conclusion 1 counts as success. A parse error or a null data list lands
                    // in the catch, which hides the spinner and shows a message.
                    if (mResultFromServer.getConclusion() == 1) {

                        List<TelevisionChannelModel> data = mResultFromServer
                                .getData();
                        LogUtil.d("data2", data.toString());

                        // Clearing and then copying keeps the list the adapter holds the same
                        // object; a second successful response replaces the rows instead of
                        // appending to them.
                        mTVList.clear();
                        LogUtil.d("data2", "清空");

                        for (TelevisionChannelModel televisionChannelModel : data) {
                            mTVList.add(televisionChannelModel);
                        }
                        LogUtil.d("data3", mTVList.toString());

                        // The adapter is told only after the whole list is rebuilt, and the
                        // spinner is hidden once rows are ready.
                        mTvListAdapter.notifyDataSetChanged();
                        loading.setVisibility(View.GONE);

                    } else {
                        // A parsed reply whose conclusion is not 1 only logs and shows the toast;
                        // the list keeps its old contents.
                        LogUtil.e("数据解析失败", "返回数据有误");
                        Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
                    loading.setVisibility(View.GONE);
                    Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT)
                            .show();
                }

            }

        });

    }

}
