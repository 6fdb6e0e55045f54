/*
 * Shows one page of a channel's program schedule inside VideoPlayActivity's pager; the
 * "fragmentIndex" argument picks the page. onCreateView reads the arguments and intent extras,
 * then, when the network is up, requests the channel's schedule. The async callback refills
 * mTVProgramList, the list the adapter was built on, so rows appear only after
 * notifyDataSetChanged. Once per activity, guarded by isMatchProID, the callback also finds the
 * page holding the intent's programID, switches the pager and starts playback. A row click builds
 * a recording URL from the stream code and program ID, or uses the live URL, and hands it to
 * changeVideoURI; what is clickable depends on the page index.
 */
package com.evvarix.jldd.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.VideoPlayActivity;
import com.evvarix.jldd.adapters.VideoProgramAdapter;
import com.evvarix.jldd.beans.FirstEvent;
import com.evvarix.jldd.beans.PushChannelInfo;
import com.evvarix.jldd.beans.PushProgramList;
import com.evvarix.jldd.beans.PushProgramListResult;
import com.evvarix.jldd.beans.PushTVProgramModel;
import com.evvarix.jldd.beans.TVProgramModel;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") public class PushChannelProgramFragment
        extends Fragment
{
    /**
     * Activity from onAttach; used for the adapter, toasts and reading intent extras.
     */
    private Activity activity;

    private View mTVFragment;

    private ListView lv_program_item;

    private VideoProgramAdapter mVideoProgramAdapter;

    private TextView video_list_no;

    /**
     * Backing list shared with the adapter; it is refilled in place with clear/addAll, so the
     * adapter keeps seeing the same list object.
     */
    protected List<TVProgramModel> mTVProgramList = new ArrayList<TVProgramModel>();

    /**
     * Row on page 2 whose isPlayNow() is true, or -1 when none; the scans don't break, so if
     * several rows report live the last one wins.
     */
    private int playingProgPosition = -1;

    /**
     * Intent extra, -1 when absent; appended to the schedule request URL.
     */
    private int channelID;

    /**
     * Intent extra, -1 when absent; the program to locate and play on the first successful load.
     */
    private int programID;

    /**
     * Page index from the arguments; chooses which schedule in the response this page shows and
     * which click rules apply.
     */
    private int fragmentIndex = -1;

    /**
     * Set only by a successful response; clicks and the first-load playback read its stream code
     * and live URL from it.
     */
    private PushChannelInfo mPushChannelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        // Inflated without attaching (false), since the fragment manager adds the returned view to
        // the container itself.
        mTVFragment = inflater.inflate(R.layout.fragment_push_program_list,
                container, false);
        /*
         * 初始化view
         */
        initView();
        /*
         * 取得初始化数据
         */
        getIntentData();

        /*
         * 初始化连网数据
         */

        if (NetworkTool.checkNetState(getActivity()))
        {
            // Offline, no request is made, so the list stays empty and nothing starts playing.
            initData();
        }

        // The adapter gets the shared list and the page index; initData's callback runs later and
        // relies on this adapter.
        mVideoProgramAdapter = new VideoProgramAdapter(activity,
                mTVProgramList, fragmentIndex);
        lv_program_item.setAdapter(mVideoProgramAdapter);

        return mTVFragment;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputed on every resume from the list already loaded, so page 2 keeps its live row.
        playingProgPosition = -1;
        if (fragmentIndex == 2)
        {
            // Scans the current list; e.g. rows 0–3 with row 2 live give playingProgPosition 2.
            for (int i = 0; i < mTVProgramList.size(); i++)
            {
                if (mTVProgramList.get(i).isPlayNow())
                {
                    playingProgPosition = i;
                }
            }
        }

        /**
         * 节目列表的监听
         */
        lv_program_item.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {

                // Ignores positions past the end of mTVProgramList.
                if (position < mTVProgramList.size())// 防止越界
                {
                    switch (fragmentIndex)
                    {
                    /*
                     * 所有节目均可点击回看
                     */
                    case 0:
                    // Pages 0 and 1: any row can be replayed; the program ID is stored on the
                    // activity so a later reload can re-highlight it.
                    case 1:
                        ((VideoPlayActivity) getActivity()).programID = mTVProgramList
                                .get(position).getProgramID();

                        mVideoProgramAdapter.setSelectPosition(position);
                        mVideoProgramAdapter.notifyDataSetChanged();

                        // An IllegalStateException from building or switching the stream is only
                        // printed; the row highlight has already changed.
                        try
                        {
                            // Recording URL: with stream code S and program 42 this is
                            // VIDEO_HEAD_URL + "S/42.mp4/playlist.m3u8".
                            String url = URLConstant.VIDEO_HEAD_URL
                                    + mPushChannelInfo.getLiveStreamCode() + "/"
                                    + mTVProgramList.get(position)
                                            .getProgramID() + ".mp4/"
                                    + "playlist.m3u8";
                            ((VideoPlayActivity) getActivity())
                                    .changeVideoURI(url);
                            LogUtil.e("调用activity的视频播放", "----" + url + "-----调用结束");
                        } catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    /*
                     * 只能点击正在播放及之前的节目
                     */
                    case 2:
                        // Page 2: only the live row and earlier rows play; e.g. live row 5 lets
                        // rows 0–5 play and rows 6 and later show the toast. With no live row (-1)
                        // every row shows the toast.
                        if (playingProgPosition != -1
                                && position <= playingProgPosition)
                        {
                            ((VideoPlayActivity) getActivity()).programID = mTVProgramList
                                    .get(position).getProgramID();
                            LogUtil.d("点击条目", "第" + position + "条");

                            mVideoProgramAdapter.setSelectPosition(position);
                            mVideoProgramAdapter.notifyDataSetChanged();
                            try
                            {
                                String url;
                                // The live row plays the channel's live stream instead of a
                                // recording.
                                if (position == playingProgPosition)
                                {
                                    url = mPushChannelInfo.getLiveUrl();
                                } else
                                {
                                    url = URLConstant.VIDEO_HEAD_URL
                                            + mPushChannelInfo
                                                    .getLiveStreamCode() + "/"
                                            + mTVProgramList.get(position)
                                                    .getProgramID() + ".mp4/"
                                            + "playlist.m3u8";
                                }

                                ((VideoPlayActivity) getActivity())
                                        .changeVideoURI(url);
                                LogUtil.e("调用activity的视频播放", "----" + url
                                        + "-----调用结束");
                            } catch (IllegalStateException e)
                            {
                                e.printStackTrace();

                            }
                        } else
                        {
                            Toast.makeText(activity, "节目未录制,暂不能播放", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    /*
                     * 节目未录制，都不可点击
                     */
                    case 3:
                        // Page 3 never plays; every click shows the toast.
                        Toast.makeText(activity, "节目未录制,暂不能播放", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Posted after every in-range click, including the toast cases, carrying this
                    // page's index.
                    EventBus.getDefault().post(new FirstEvent(fragmentIndex));
                }
            }
        });
    }

    /**
     * 取得各参数
     */
    private void getIntentData()
    {
        // getInt returns 0 when the key is missing, which would make this page behave as page 0.
        fragmentIndex = getArguments().getInt("fragmentIndex");
        channelID = activity.getIntent().getIntExtra("channelID", -1);
        programID = activity.getIntent().getIntExtra("programID", -1);
        LogUtil.i("programID", channelID + "****" + programID);
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        lv_program_item = (ListView) mTVFragment
                .findViewById(R.id.lv_program_item_push);
        video_list_no = (TextView) mTVFragment
                .findViewById(R.id.video_list_no_push);

    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Request URL is the list prefix followed by the channel ID, e.g. channel 7 gives
        // PUSH_CHANNEL_PROGRAM_LIST + "7".
        String url = URLConstant.PUSH_CHANNEL_PROGRAM_LIST + channelID;

        MyHttpUtils.sendGetWithBase(url, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                // Failure is only logged; the list and playback stay as they were.
                LogUtil.e("请求数据失败", arg0.getMessage() + "--" + arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    PushProgramListResult mPushProgramListResult = new Gson()
                            .fromJson(responseInfo.result,
                                    PushProgramListResult.class);
                    LogUtil.i("请求数据成功", "返回数据" + responseInfo.result);
                    // A conclusion of 1 marks a usable response; any other value logs and shows a
                    // toast.
                    if (mPushProgramListResult.getConclusion() == 1)
                    {
                        PushProgramList data = mPushProgramListResult.getData();
                        mPushChannelInfo = data.getChannelInfo();
                        List<TVProgramModel> schedulesList = null;
                        List<PushTVProgramModel> schedules = data
                                .getSchedules();
                        // Takes the schedule at position fragmentIndex, so page 2 shows the third
                        // schedule of the response.
                        for (int i = 0; i < schedules.size(); i++)
                        {
                            if (i == fragmentIndex)
                            {
                                LogUtil.e(
                                        "fragmentIndex",
                                        "返回数据"
                                                + fragmentIndex);
                                schedulesList = schedules.get(i).getPlays();
                            }
                        }

                        LogUtil.e("数据解析成功", "返回数据" + schedulesList.toString());

                        // Cleared and refilled rather than replaced, keeping the adapter bound to
                        // this list.
                        mTVProgramList.clear();
                        mTVProgramList.addAll(schedulesList);
                        // Shows the empty-state label when this page has no programs.
                        if (mTVProgramList.size() == 0)
                        {
                            video_list_no.setVisibility(View.VISIBLE);
                        } else
                        {
                            video_list_no.setVisibility(View.GONE);
                        }

                        mVideoProgramAdapter.notifyDataSetChanged();

                        /**
                         * 根据传入的programID定位所在页卡并开始播放
                         */
                        if (!((VideoPlayActivity) getActivity()).isMatchProID)
                        {
                            // Searches every page's schedule, not just this one; the break leaves
                            // only the inner loop, so if the ID appears on several pages the last
                            // page found sets pagerIndex.
                            int pagerIndex = -1;
                            for (int i = 0; i < schedules.size(); i++)
                            {
                                for (int j = 0; j < schedules.get(i).getPlays()
                                        .size(); j++)
                                {
                                    if (programID == schedules.get(i).getPlays()
                                            .get(j).getProgramID())
                                    {
                                        pagerIndex = i;
                                        mVideoProgramAdapter
                                                .setSelectPosition(j);
                                        mVideoProgramAdapter
                                                .notifyDataSetChanged();
                                        lv_program_item.setSelection(j);
                                        break;
                                    }
                                }
                            }
                            String url;
                            // Found: play that program's recording and move pager and tab to its
                            // page. Not found: play the live stream and move to page 2.
                            if (pagerIndex != -1)
                            {
                                url = URLConstant.VIDEO_HEAD_URL
                                        + mPushChannelInfo.getLiveStreamCode()
                                        + "/" + programID + ".mp4/"
                                        + "playlist.m3u8";
                                ((VideoPlayActivity) getActivity()).mViewPager
                                        .setCurrentItem(pagerIndex);
                                ((VideoPlayActivity) getActivity())
                                        .selectTab(pagerIndex);
                            } else
                            {
                                url = mPushChannelInfo.getLiveUrl();
                                ((VideoPlayActivity) getActivity()).mViewPager
                                        .setCurrentItem(2);
                                ((VideoPlayActivity) getActivity()).selectTab(2);
                            }
                            ((VideoPlayActivity) getActivity())
                                    .changeVideoURI(url);

                            ((VideoPlayActivity) getActivity()).isMatchProID = true;
                        }

                        /*
                         * 主动跳转到正在直播的位置
                         */
                        if (fragmentIndex == 2)
                        {
                            // Same live-row scan as in onResume, done here because the list was
                            // just refilled.
                            for (int i = 0; i < mTVProgramList.size(); i++)
                            {
                                if (mTVProgramList.get(i).isPlayNow())
                                {
                                    playingProgPosition = i;
                                }
                            }
                            // Scrolls so the live row sits about two rows below the top, e.g. live
                            // row 6 gives setSelection(4); rows 0 and 1 keep the list at the top.
                            if (playingProgPosition == 0)
                            {
                                lv_program_item
                                        .setSelection(playingProgPosition);
                            } else if (playingProgPosition == 1)
                            {
                                lv_program_item
                                        .setSelection(playingProgPosition - 1);
                            } else if (playingProgPosition >= 2)
                            {
                                lv_program_item
                                        .setSelection(playingProgPosition - 2);
                            }

                        }

                        // Row of the program the activity records as playing, -1 if it isn't on
                        // this page; the last match wins.
                        int playingIndex = -1;
                        for (int i = 0; i < mTVProgramList.size(); i++)
                        {
                            if (((VideoPlayActivity) getActivity()).programID == mTVProgramList
                                    .get(i).getProgramID())
                            {
                                playingIndex = i;
                                LogUtil.e("playingIndex", "playingIndex" + i);
                            }
                        }

                        /**
                         * 播放器初次进入播放选中位置
                         */
                        if (((VideoPlayActivity) getActivity()).isFirstComeIn
                                && playingProgPosition != -1)
                        {
                            // On first entry with a live row on page 2, that row is highlighted
                            // and its ID recorded; clearing isFirstComeIn sends later loads to the
                            // sync branches below.
                            mVideoProgramAdapter
                                    .setSelectPosition(playingProgPosition);
                            ((VideoPlayActivity) getActivity()).programID = mTVProgramList
                                    .get(playingProgPosition).getProgramID();

                            ((VideoPlayActivity) getActivity()).isFirstComeIn = false;

                        }
                        /**
                         * 同步当前播放节目的选中状态
                         */
                        else if (fragmentIndex <= 1)
                        {
                            // Pages 0 and 1 highlight the playing row, or clear the highlight when
                            // it is -1.
                            mVideoProgramAdapter.setSelectPosition(playingIndex);
                        } else if (fragmentIndex == 2)
                        {
                            // Page 2 updates the highlight only for rows before the live row; e.g.
                            // playingIndex 3 with live row 5 highlights row 3, while -1 with live
                            // row 5 clears it.
                            if (playingIndex < playingProgPosition)
                            {
                                mVideoProgramAdapter
                                        .setSelectPosition(playingIndex);

                            }
                        }

                        mVideoProgramAdapter.notifyDataSetChanged();
                    } else
                    {
                        LogUtil.e("数据解析失败", "返回数据有误");
                        Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e)
                {
                    // Any exception while parsing or applying the response is only logged.
                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
                }
            }
        });
    }

    /**
     * 刷新播放列表
     */
    public void refrushFragment()
    {
        // Clears the row highlight; the list contents stay unchanged.
        mVideoProgramAdapter.setSelectPosition(-1);

        mVideoProgramAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();

    }

}
