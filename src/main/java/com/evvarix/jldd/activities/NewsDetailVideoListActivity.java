/*
 * Plays one video of a group and lists the group below it. onCreate reads the ids, and loadData
 * posts them. setData then fills videoList and hands the matching entry to play, which records it
 * in playingVideo, marks it read and, depending on the network, calls startVideo. The player's
 * prepared, completion and error callbacks drive the play button and the refresh loop in mHandler,
 * which re-posts itself every 500 ms until a pause, seek, completion, error or new start removes
 * it. isStarted records whether a stream was handed to the player, and so decides between resume,
 * stopPlayback and a fresh play.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.VideoNewsBean;
import com.evvarix.jldd.beans.VideoNewsListBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频新闻详情: the video (content_type 4) of the extras plays at the top, and below it the videos
 * of the same group (VIDEO_LIST: special_name and video_list, the asked video first). A tap on a
 * row plays that video. Wi-Fi plays at once, mobile data after a confirm; leaving the page pauses.
 */
public class NewsDetailVideoListActivity extends BaseActivity implements
		BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener {
	private static final String TAG = "NewsDetailVideoListActivity";

	/** 刷新播放进度 */
	private static final int REFRESH_VIDEO_PLAYING_TIME = 1;

	/**
	 * Read from the intent extras, 0 when absent; both go into the list request, and news_id also
	 * picks which entry plays first.
	 */
	private int column_id;
	private int news_id;

	private BVideoView tvProPlay;
	private ImageView ivPlayPause;
	private TextView tvPlayingTime, tvTotalTime;
	private SeekBar sbVideoProgress;
	private ProgressBar loading;
	private TextView videoTitle, videoInfo, groupName, reload;

	/**
	 * Backing data of mAdapter; setData clears and refills this same object, so the adapter never
	 * needs a new list.
	 */
	private List<VideoNewsListBean> videoList = new ArrayList<VideoNewsListBean>();
	private VideoListAdapter mAdapter;
	/** 当前视频; 已开始播放 */
	private VideoNewsListBean playingVideo;
	/**
	 * Set by startVideo and cleared by onError, or by onCompletion when nothing is playing; the
	 * play button and onDestroy read it to choose between resume, stopPlayback or a new play.
	 */
	private boolean isStarted = false;
	private DisplayImageOptions options;

	/**
	 * Each REFRESH message copies the player's position and duration into the labels and seek bar,
	 * then posts the next one 500 ms later. The loop therefore runs until removeMessages cancels
	 * the pending message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_VIDEO_PLAYING_TIME) {
				int playingTime = tvProPlay.getCurrentPosition();
				int videoTotalTime = tvProPlay.getDuration();
				tvPlayingTime.setText(DateTools.getTimeStr(playingTime));
				tvTotalTime.setText(DateTools.getTimeStr(videoTotalTime));
				// Max and progress use the player's own time values, the same values
				// onStopTrackingTouch later hands back to seekTo.
				sbVideoProgress.setMax(videoTotalTime);
				sbVideoProgress.setProgress(playingTime);
				sendEmptyMessageDelayed(REFRESH_VIDEO_PLAYING_TIME, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主题要在 setContentView 之前设置
		if (isNight) {
			setTheme(R.style.NightMode);
			// The placeholder image for list thumbnails follows the same day or night choice as
			// the theme.
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
		} else {
			setTheme(R.style.LightMode);
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
		}
		setContentView(R.layout.acti_news_video_list);
		setNeedBackGesture(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus();
		}

		Intent intent = getIntent();
		column_id = intent.getIntExtra("column_id", 0);
		news_id = intent.getIntExtra("news_id", 0);
		// initView must run before loadData, because loadData and its callbacks use the reload and
		// loading views it looks up.
		initView(intent.getStringExtra("column_name"));
		loadData();
	}

	private void initView(String column_name) {
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_name)).setText(column_name == null ? "" : column_name);

		tvProPlay = (BVideoView) findViewById(R.id.tv_pro_play);
		tvProPlay.setDecodeMode(BVideoView.DECODE_SW);
		tvProPlay.setOnPreparedListener(this);
		tvProPlay.setOnCompletionListener(this);
		tvProPlay.setOnErrorListener(this);
		loading = (ProgressBar) findViewById(R.id.loading);
		ivPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
		tvPlayingTime = (TextView) findViewById(R.id.tv_playing_time);
		tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
		sbVideoProgress = (SeekBar) findViewById(R.id.sb_video_progress);
		videoTitle = (TextView) findViewById(R.id.video_caption);
		videoInfo = (TextView) findViewById(R.id.infomation);
		groupName = (TextView) findViewById(R.id.type_SpecialNewsHead);
		reload = (TextView) findViewById(R.id.reload);

		ivPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases: a playing stream pauses. A started but paused stream resumes and
				// restarts the refresh loop. Otherwise a chosen but not started video, for example
				// after a declined data dialog or an error, goes through play and its network
				// check again.
				if (tvProPlay.isPlaying()) {
					pauseVideo();
				} else if (isStarted) {
					tvProPlay.resume();
					ivPlayPause.setImageResource(R.drawable.btn_pause);
					mHandler.sendEmptyMessage(REFRESH_VIDEO_PLAYING_TIME);
				} else if (playingVideo != null) {
					play(playingVideo);
				}
			}
		});
		sbVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags update the label here; the refresh loop's own setProgress calls
				// already set the text themselves.
				if (fromUser) {
					tvPlayingTime.setText(DateTools.getTimeStr(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The loop is stopped while dragging, or its next tick would move the thumb back
				// to the playing position.
				mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The loop restarts only when the player is playing, so a paused video stays
				// paused at the new position.
				tvProPlay.seekTo(seekBar.getProgress());
				if (tvProPlay.isPlaying()) {
					mHandler.sendEmptyMessage(REFRESH_VIDEO_PLAYING_TIME);
				}
			}
		});

		ListView videoListView = (ListView) findViewById(R.id.video_news_list);
		mAdapter = new VideoListAdapter();
		videoListView.setAdapter(mAdapter);
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows map one to one onto videoList, since the adapter's getCount and getItem
				// read the same list.
				play(videoList.get(position));
			}
		});
		// 加载失败时点击重新加载
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	/**
	 * 加载视频列表
	 */
	private void loadData() {
		// Without a connection no request is sent, and the reload label becomes the retry prompt.
		if (!NetworkTool.checkNetState(this)) {
			showReload("请检查网络,点击重新加载");
			return;
		}
		reload.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("news_id", String.valueOf(news_id));
		map.put("column_id", String.valueOf(column_id));
		MyHttpUtils.sendPostPHPJson(NewURLConstant.BASE_URL_NEWS + NewURLConstant.VIDEO_LIST, map,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.e(TAG, msg + "");
						showReload("加载失败,点击重新加载");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						VideoNewsBean bean = null;
						try {
							// A body Gson cannot parse leaves bean null, so it ends in the "暂无视频"
							// branch like an empty list.
							bean = new Gson().fromJson(responseInfo.result, VideoNewsBean.class);
						} catch (Exception e) {
							LogUtil.e(TAG, "返回数据有误");
						}
						// Only a FINISH status with a non-empty video_list reaches setData, which
						// needs index 0 to exist.
						if (bean != null && bean.getStatus() == ConstantResultState.FINISH
								&& bean.getData() != null && bean.getData().getVideo_list() != null
								&& bean.getData().getVideo_list().size() > 0) {
							setData(bean);
						} else {
							showReload("暂无视频");
						}
					}
				});
	}

	/**
	 * Shared end of each failed or empty load: it hides the spinner and shows the reload label
	 * with the given text, and a tap on that label calls loadData again.
	 */
	private void showReload(String text) {
		loading.setVisibility(View.GONE);
		reload.setText(text);
		reload.setVisibility(View.VISIBLE);
	}

	private void setData(VideoNewsBean bean) {
		loading.setVisibility(View.GONE);
		groupName.setText(bean.getData().getSpecial_name() == null ? "" : bean.getData().getSpecial_name());
		videoList.clear();
		videoList.addAll(bean.getData().getVideo_list());
		// Defaults to the first entry. An entry whose news_id equals the requested id as text
		// replaces it, and with no break the last such entry wins.
		VideoNewsListBean first = videoList.get(0);
		for (VideoNewsListBean video : videoList) {
			if (String.valueOf(news_id).equals(video.getNews_id())) {
				first = video;
			}
		}
		play(first);
	}

	/**
	 * 播放一条视频: Wi-Fi 直接播放, 移动网络先确认, 没有网络提示
	 */
	private void play(final VideoNewsListBean video) {
		// Set before the network check, so a declined data dialog still leaves the video selected
		// for the play button and highlighted in the list.
		playingVideo = video;
		videoTitle.setText(video.getTitle());
		videoInfo.setText(video.getInfo_from() + "\t\t" + video.getView_num() + "阅");
		// 已读标记, 同新闻列表
		SharedPreTools.writeShare(video.getColumn_id() + "", video.getNews_id() + "", true);
		// Redraws the rows so the highlight moves to this video and the read colour takes effect.
		mAdapter.notifyDataSetChanged();

		if (NetworkTool.isWIFIConnected(this)) {
			startVideo();
		} else if (NetworkTool.isMOBILEConnected(this)) {
			// Mobile data only plays after the positive button; the negative button just closes
			// the dialog and leaves the video selected.
			final ConfirmDialog confirmDialog = new ConfirmDialog(this, "您当前网络不是wifi,确定使用流量播放?");
			confirmDialog.setPositiveBtn("继续播放", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					startVideo();
				}
			});
			confirmDialog.setNegativeBtn("暂不播放", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void startVideo() {
		// Cancels the previous stream's refresh loop; onPrepared starts it again for the new one.
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		// Only a stream already handed to the player is stopped before the new path is set.
		if (isStarted) {
			tvProPlay.stopPlayback();
		}
		// The spinner stays until onPrepared or onError hides it.
		loading.setVisibility(View.VISIBLE);
		// The stream address is the news base address joined with the entry's info_video.
		tvProPlay.setVideoPath(NewURLConstant.NEW_BASE_URL_NEWS + playingVideo.getInfo_video());
		tvProPlay.start();
		isStarted = true;
	}

	/**
	 * Pausing keeps isStarted true, so the play button later resumes the stream instead of loading
	 * it again.
	 */
	private void pauseVideo() {
		tvProPlay.pause();
		ivPlayPause.setImageResource(R.drawable.btn_play);
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
	}

	@Override
	public void onPrepared() {
		// The stream is ready, so the spinner goes, the button shows pause and the progress loop
		// starts.
		loading.setVisibility(View.GONE);
		ivPlayPause.setImageResource(R.drawable.btn_pause);
		mHandler.sendEmptyMessage(REFRESH_VIDEO_PLAYING_TIME);
	}

	@Override
	public void onCompletion() {
		// The stopped stream of a video switch also completes, after the next one has started.
		if (!tvProPlay.isPlaying()) {
			isStarted = false;
		}
		// Progress and the playing time reset to zero, while the total time label keeps the last
		// duration.
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		ivPlayPause.setImageResource(R.drawable.btn_play);
		sbVideoProgress.setProgress(0);
		tvPlayingTime.setText(DateTools.getTimeStr(0));
	}

	@Override
	public boolean onError(int what, int extra) {
		// Returning true reports the error as handled to the player. Because isStarted is cleared,
		// the next tap on the play button goes through play again.
		loading.setVisibility(View.GONE);
		isStarted = false;
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		ivPlayPause.setImageResource(R.drawable.btn_play);
		Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开页面暂停播放
		if (tvProPlay.isPlaying()) {
			pauseVideo();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so the handler no longer reads the player after the screen is
		// gone.
		mHandler.removeMessages(REFRESH_VIDEO_PLAYING_TIME);
		if (isStarted) {
			tvProPlay.stopPlayback();
		}
		super.onDestroy();
	}

	/** 视频列表 (list_normal_item): 缩略图、标题、来源和阅读数; 正在播放的标题为橙色, 看过的为灰色 */
	private class VideoListAdapter extends BaseAdapter {
		/**
		 * The layout's original title colours, taken from the first row built, so that rows which
		 * are neither playing nor read get their colour back after view recycling.
		 */
		private ColorStateList titleColor;

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly inflated rows get the type label hidden and the play icon shown; recycled
			// rows keep that setup.
			if (convertView == null) {
				convertView = LayoutInflater.from(NewsDetailVideoListActivity.this).inflate(
						R.layout.list_normal_item, parent, false);
				convertView.findViewById(R.id.type).setVisibility(View.GONE);
				convertView.findViewById(R.id.playImage).setVisibility(View.VISIBLE);
			}
			VideoNewsListBean video = videoList.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			if (titleColor == null) {
				titleColor = title.getTextColors();
			}
			title.setText(video.getTitle());
			// Compared by reference. setData and the row tap pass an element of videoList to play,
			// so the current row matches. The playing colour is checked before the read colour,
			// because play marks a video read before the list is redrawn.
			if (video == playingVideo) {
				title.setTextColor(getResources().getColor(R.color.video_text_gorange));
			} else if (SharedPreTools.readShare(video.getColumn_id() + "", video.getNews_id() + "")) {
				title.setTextColor(0xff717071);
			} else {
				title.setTextColor(titleColor);
			}
			((TextView) convertView.findViewById(R.id.infomation)).setText(video.getInfo_from()
					+ "\t\t" + video.getView_num() + "阅");
			imageLoader.displayImage(NewURLConstant.NEW_BASE_URL_NEWS + video.getSmall_img(),
					(ImageView) convertView.findViewById(R.id.imageView), options);
			return convertView;
		}
	}
}
