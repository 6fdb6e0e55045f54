/*
 * Shows one day tab of a TV channel's schedule inside VideoPlayActivity and switches that
 * activity's video when a program is tapped. The channel comes from the activity's intent and the
 * tab index from the fragment arguments, both read in onCreateView before the adapter is built. On
 * each resume, when NetworkTool.checkNetState passes, it fetches the channel schedule, keeps the
 * day list at the tab index, finds the program playing now on tab 2 and chooses the highlighted
 * row. Tabs 0 and 1 play any tapped program, tab 2 plays only programs up to the current one, and
 * tab 3 only shows a notice.
 */
package com.evvarix.jldd.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.evvarix.jldd.beans.ProgramListResult;
import com.evvarix.jldd.beans.TVProgramModel;
import com.evvarix.jldd.beans.TVProgramModelDay;
import com.evvarix.jldd.beans.TelevisionChannelModel;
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

/**
 * Description:节目单的Fragment
 */
@SuppressLint("ValidFragment")
public class ChannelProgramFragment extends Fragment {

	private ListView lv_program_item;
	/**
	 * 视频节目列表的绑定适配器
	 */
	private VideoProgramAdapter mVideoProgramAdapter;
	private TelevisionChannelModel mTVChannelMd;
	/**
	 * fragmentIndex picks both the day list kept from the response and the tap behaviour;
	 * playingProgPosition is the row playing now on tab 2, or -1 when unknown.
	 */
	private int fragmentIndex, playingProgPosition;
	private TextView video_list_no;// 提示当无节目单之时
	private View mTVFragment;
	private Activity activity;
	/**
	 * One Toast is reused, so repeated taps change its text instead of queuing new toasts.
	 */
	private Toast toast = null;


	/**
	 * Filled in place and handed to the adapter once in onCreateView, so it is never reassigned.
	 */
	protected List<TVProgramModel> mTVProgramList = new ArrayList<TVProgramModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mTVFragment = inflater.inflate(R.layout.fragment_program_list,
				container, false);
		initView();
		// The channel and tab index must be read before the adapter is built, since the adapter
		// takes fragmentIndex.
		getIntentData();
		mVideoProgramAdapter = new VideoProgramAdapter(activity,
				mTVProgramList, fragmentIndex);
		LogUtil.i("playtime", "playtime" + mTVChannelMd.getPlayTime());
		lv_program_item.setAdapter(mVideoProgramAdapter);
		return mTVFragment;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Reset before each reload, so a tap on tab 2 before the new schedule arrives shows the
		// not-recorded notice.
		playingProgPosition = -1;
		if (NetworkTool.checkNetState(this.getActivity()))
			initData();

		lv_program_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sUrl;
				LogUtil.i("fragmentIndex", "fragmentIndex" + fragmentIndex);
				// Every tap posts the tab index on the default EventBus before acting on it.
				EventBus.getDefault().post(new FirstEvent(fragmentIndex));
				switch (fragmentIndex) {
				case 0:// 预告
				case 1:// 本周
					((VideoPlayActivity) getActivity()).programID = mTVProgramList.get(position).getProgramID();
					mVideoProgramAdapter.setSelectPosition(position);
					mVideoProgramAdapter.notifyDataSetChanged();
					try {
						// A recording's address is the video head URL, the channel's stream code,
						// a slash, the program id and .mp4/playlist.m3u8; stream code ab with
						// program 42 gives head + ab/42.mp4/playlist.m3u8.
						sUrl = URLConstant.VIDEO_HEAD_URL
								+ mTVChannelMd.getLiveStreamCode() + "/"
								+ mTVProgramList.get(position).getProgramID()
								+ ".mp4/playlist.m3u8";

						((VideoPlayActivity) getActivity())
								.changeVideoURI(sUrl);

						LogUtil.e("调用activity的视频播放", "----" + sUrl + "-----调用结束");

					} catch (IllegalStateException e) {

						e.printStackTrace();
					}

					break;
				case 2:// 今日
					// Later programs today are not yet recorded; the current one plays the
					// channel's live URL and earlier ones their recording. With the current
					// program at row 5, tapping 3 plays a recording, 5 plays live and 7 shows the
					// notice.
					if (playingProgPosition != -1
							&& position <= playingProgPosition) {
						((VideoPlayActivity) getActivity()).programID = mTVProgramList.get(position).getProgramID();
						LogUtil.d("点击条目", "第" + position + "条");
						mVideoProgramAdapter.setSelectPosition(position);
						mVideoProgramAdapter.notifyDataSetChanged();
						try {
							if (position == playingProgPosition) {
								sUrl = mTVChannelMd.getLiveUrl();
							} else {
								sUrl = URLConstant.VIDEO_HEAD_URL
										+ mTVChannelMd.getLiveStreamCode()
										+ "/"
										+ mTVProgramList.get(position)
												.getProgramID() + ".mp4/playlist.m3u8";
							}

							((VideoPlayActivity) getActivity())
									.changeVideoURI(sUrl);
							LogUtil.e("调用activity的视频播放", "----" + sUrl
									+ "-----调用结束");

						} catch (IllegalStateException e) {

							e.printStackTrace();
						}
					} else {
						if (toast != null) {
							toast.setText("节目未录制,暂不能播放");
						} else {
							toast = Toast.makeText(activity, "节目未录制,暂不能播放",
									Toast.LENGTH_SHORT);
						}
						toast.show();
					}
					break;
				case 3:// 往期
					// Entries on the past tab never play; they only show the notice.
					if (toast != null) {
						toast.setText("节目未录制,暂不能播放");
					} else {
						toast = Toast.makeText(activity, "节目未录制,暂不能播放",
								Toast.LENGTH_SHORT);
					}
					toast.show();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 获得从上个页面携带过来的数据
	 */
	private void getIntentData() {
		Intent receiverIntent = activity.getIntent();
		mTVChannelMd = receiverIntent
				.getParcelableExtra("channelProgram");
		// Bundle.getInt returns 0 when the fragmentIndex key is absent.
		fragmentIndex = getArguments().getInt("fragmentIndex");
		LogUtil.i("Intent携带数据", mTVChannelMd.getPlayTime());
	}

	/**
	 * 初始化视图
	 * */
	private void initView() {
		lv_program_item = (ListView) mTVFragment
				.findViewById(R.id.lv_program_item);
		video_list_no = (TextView) mTVFragment.findViewById(R.id.video_list_no);

	}

	/**
	 * 网络请求节目单的数据
	 */
	public void initData() {
		String sUrl = URLConstant.CHANNEL_PROGRAM_LIST
				+ mTVChannelMd.getChannelID();
		MyHttpUtils.sendGetWithBase(sUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

				LogUtil.e("请求数据失败", error.getMessage() + "--" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					ProgramListResult mProgramListResult = new Gson().fromJson(
							responseInfo.result, ProgramListResult.class);
					LogUtil.e("数据解析成功", "返回数据" + responseInfo.result);
					if (mProgramListResult.getConclusion() == 1) {
						List<TVProgramModelDay> modelDay = mProgramListResult.getData(); // 获得返回的节目单和返回的节目单集合
						List<TVProgramModel> programModelList = null;
						// Only the day at fragmentIndex is kept; with fewer days than that index
						// the list stays null and the exception is caught and logged below.
						for (int i = 0; i < modelDay.size(); i++) {
							if (i == fragmentIndex) {
								LogUtil.e("fragmentIndex", "返回数据" + fragmentIndex);
								programModelList = modelDay.get(i)
										.getSchedulesList();
							}
						}
						LogUtil.e("数据解析成功", "返回数据" + programModelList.toString());
						mTVProgramList.clear();
						mTVProgramList.addAll(programModelList);
						if (mTVProgramList.size() == 0) {
							// 提示当无节目单之时
							video_list_no.setVisibility(View.VISIBLE);
						} else {
							video_list_no.setVisibility(View.GONE);
						}
						mVideoProgramAdapter.notifyDataSetChanged();
						if (fragmentIndex == 2) {
							// The last row flagged as playing wins, and the list scrolls so that
							// row sits up to two rows below the top; row 5 scrolls to row 3.
							for (int i = 0; i < mTVProgramList.size(); i++) {
								if (mTVProgramList.get(i).isPlayNow()) {
									playingProgPosition = i;
								}
							}
							if (playingProgPosition == 0) {
								lv_program_item
										.setSelection(playingProgPosition);
							} else if (playingProgPosition == 1) {
								lv_program_item
										.setSelection(playingProgPosition - 1);
							} else if (playingProgPosition >= 2) {
								lv_program_item
										.setSelection(playingProgPosition - 2);
							}

						}
						int playingIndex = -1;
						// Finds the first row whose id equals the activity's programID, or -1.
						for (int i = 0; i < mTVProgramList.size(); i++) {
							if (((VideoPlayActivity) getActivity())
									.programID == mTVProgramList.get(i)
									.getProgramID()) {
								playingIndex = i;
								LogUtil.e("playingIndex", "playingIndex" + i);
								break;
							}

						}

						// On first entry, once a playing program is known, it becomes the activity's
						// selection and the flag is cleared, so later loads only highlight.
						if (((VideoPlayActivity) getActivity()).isFirstComeIn
								&& playingProgPosition != -1) {
							((VideoPlayActivity) getActivity()).programID = mTVProgramList.get(playingProgPosition).getProgramID();
							((VideoPlayActivity) getActivity()).isFirstComeIn = false;
							mVideoProgramAdapter
									.setSelectPosition(playingProgPosition);
						} else {
							// Later loads highlight the row matching the activity's programID on
							// the first three tabs; tab 3 keeps its previous selection.
							if (fragmentIndex <= 2) // 只控制前三项
								mVideoProgramAdapter
										.setSelectPosition(playingIndex);
						}
						mVideoProgramAdapter.notifyDataSetChanged();
					} else {
						LogUtil.e("数据解析失败", "返回数据有误");
						// A conclusion other than 1 counts as a failed request.
						Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {

					LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
				}
			}
		});
	}

	/**
	 * 提供给activity同步刷新Fragment的方法
	 */
	public void refrushFragment() {
		// A selection of -1 removes the highlight without reloading the schedule.
		mVideoProgramAdapter.setSelectPosition(-1);
		mVideoProgramAdapter.notifyDataSetChanged();
	}


}
