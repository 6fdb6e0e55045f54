/*
 * Plays a channel's live stream or a replayed programme above four programme-list pages, whose
 * tabs run from two days ago to tomorrow. onCreate works out the source and the selected programme
 * from the extras, then initPlayer starts playback and initPages builds the pages. changeVideoURI
 * switches the played URL, and each FirstEvent posted on EventBus makes every other loaded page
 * refresh. Going full screen passes source, position, duration and page to
 * VideoPlayFullScreenActivity. The EventBus registration made at the end of onCreate is undone in
 * onDestroy.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.FirstEvent;
import com.evvarix.jldd.beans.TelevisionChannelModel;
import com.evvarix.jldd.constants.ContentConstant;
import com.evvarix.jldd.fragments.ChannelProgramFragment;
import com.evvarix.jldd.fragments.PushChannelProgramFragment;
import com.evvarix.jldd.utils.videocontroller.VideoSuperPlayer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电视直播与回看: 上方播放器, 下方四天节目单(前天、昨天、今天、明天, 每页一个节目单Fragment).
 * turnFlag 1 (频道列表, extra channelProgram) 进入时播放直播; turnFlag 2 (推送消息, extra channelID、programID)
 * 由 PushChannelProgramFragment 找到该节目后开始播放; 从全屏返回时带回 mVideoSource、playingTime、fragmentIndex.
 */
public class VideoPlayActivity extends BaseActivity {
	/** 当前播放的节目 */
	public int programID = -1;
	/** 刚进入: 今天的节目单返回后把直播中的节目设为当前节目 */
	public boolean isFirstComeIn = true;
	/** 推送的节目已在节目单中定位 */
	public boolean isMatchProID;
	/**
	 * Set in initPages; its current item goes to the full-screen page as fragmentIndex.
	 */
	public ViewPager mViewPager;

	private VideoSuperPlayer mPlayer;
	/**
	 * Index 0 to 3 means two days ago to tomorrow, in the same order in both arrays.
	 */
	private TextView[] mDayTabs = new TextView[4];
	private Fragment[] mFragments = new Fragment[4];
	private TelevisionChannelModel mTVModel;
	/**
	 * Null until a URL is known (push entry); initPlayer and onPause check it before using the
	 * player.
	 */
	private String mVideoSource;
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_video_play);
		Intent intent = getIntent();
		// A missing turnFlag counts as the channel-list flag, so only an explicit push flag turns
		// on push mode.
		isPush = intent.getIntExtra("turnFlag", ContentConstant.CHANNEL_LIST_FLAG) == ContentConstant.PUSH_VIDEO_FLAG;
		mTVModel = intent.getParcelableExtra("channelProgram");
		mVideoSource = intent.getStringExtra("mVideoSource");
		// The default page 2 is today; values outside 0 to 3 are reset to 2 when initPages is
		// called.
		int page = intent.getIntExtra("fragmentIndex", 2);
		if (isPush) {
			// 推送节目: 选中的节目由推送指定, 不取直播中的节目
			isFirstComeIn = false;
			programID = intent.getIntExtra("programID", -1);
		} else if (mVideoSource == null) {
			// A fresh channel entry plays the live URL.
			mVideoSource = mTVModel.getLiveUrl();
		} else if (!mVideoSource.equals(mTVModel.getLiveUrl())) {
			// 从全屏返回的回看节目: 地址中带有节目ID
			isFirstComeIn = false;
			// Example: a source containing "/12345.mp4/" sets programID 12345; with no match it
			// stays -1.
			Matcher m = Pattern.compile("/(\\d+)\\.mp4/").matcher(mVideoSource);
			if (m.find()) {
				programID = Integer.parseInt(m.group(1));
			}
		}

		((TextView) findViewById(R.id.title_name)).setText(mTVModel != null ? mTVModel.getChannelName() : "");
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A fresh entry starts at 0; a return from full screen resumes at the passed position.
		initPlayer(intent.getIntExtra("playingTime", 0));
		// Example: fragmentIndex 5 or -1 opens page 2.
		initPages(page < 0 || page > 3 ? 2 : page);
		EventBus.getDefault().register(this);
	}

	private void initPlayer(int playingTime) {
		mPlayer = (VideoSuperPlayer) findViewById(R.id.video_super_player);
		mPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onCloseVideo() {
			}

			@Override
			public void onSwitchPageType() {
				toFullScreen();
			}

			@Override
			public void onPlayFinish() {
			}
		});
		if (mVideoSource != null) {
			mPlayer.loadAndPlay(mVideoSource, playingTime, false);
		} else {
			// 还没有播放地址时播放器不接收触摸
			mPlayer.setVisibility(View.INVISIBLE);
		}
	}

	private void initPages(int page) {
		int[] tabIds = { R.id.tv_video_day0, R.id.tv_video_day1, R.id.tv_video_day2, R.id.tv_video_day3 };
		Calendar day = Calendar.getInstance();
		// The calendar starts two days back and moves one day per tab, so the tabs cover today −2
		// to today +1; tab 2 shows 今天 instead of a date.
		day.add(Calendar.DAY_OF_MONTH, -2);
		SimpleDateFormat format = new SimpleDateFormat("M月d日");
		for (int i = 0; i < 4; i++) {
			// A final copy is needed by the anonymous click listener.
			final int index = i;
			mDayTabs[i] = (TextView) findViewById(tabIds[i]);
			mDayTabs[i].setText(i == 2 ? "今天" : format.format(day.getTime()));
			mDayTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			day.add(Calendar.DAY_OF_MONTH, 1);
			// Every page is of the same kind, chosen by isPush, and gets its own index as the
			// "fragmentIndex" argument.
			mFragments[i] = isPush ? new PushChannelProgramFragment() : new ChannelProgramFragment();
			Bundle args = new Bundle();
			args.putInt("fragmentIndex", i);
			mFragments[i].setArguments(args);
		}
		mViewPager = (ViewPager) findViewById(R.id.vp_video_program);
		// 四个页卡同时加载, 推送节目的定位和切换页卡时的选中状态都需要
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public int getCount() {
				return mFragments.length;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		mViewPager.setCurrentItem(page);
		// When page is already the current item no page change is reported, so the tab colour is
		// set directly.
		selectTab(page);
	}

	/** 选中日期页卡 */
	public void selectTab(int index) {
		for (int i = 0; i < mDayTabs.length; i++) {
			// Only the matching index turns orange; an index outside 0 to 3 leaves all tabs grey.
			mDayTabs[i].setTextColor(getResources().getColor(i == index ? R.color.video_text_gorange : R.color.video_text_gray));
		}
	}

	/** 切换播放的节目 */
	public void changeVideoURI(String url) {
		mVideoSource = url;
		// Made visible because initPlayer hid it when there was no source.
		mPlayer.setVisibility(View.VISIBLE);
		mPlayer.loadAndPlay(url, 0, false);
	}

	/** 点选了一个页卡的节目, 其它页卡去掉选中 */
	public void onEventMainThread(FirstEvent event) {
		for (int i = 0; i < mFragments.length; i++) {
			// Skips the page that posted the event and pages whose views are not yet created.
			if (i == event.getFragmentIndex() || mFragments[i].getView() == null) {
				continue;
			}
			if (mFragments[i] instanceof ChannelProgramFragment) {
				((ChannelProgramFragment) mFragments[i]).refrushFragment();
			} else {
				((PushChannelProgramFragment) mFragments[i]).refrushFragment();
			}
		}
	}

	/**
	 * 全屏播放. 频道节目由全屏页返回时重新打开本页; 推送节目没有频道信息(flag 99), 全屏页关闭后回到本页.
	 */
	private void toFullScreen() {
		// Position and duration are read from the BVideoView inside the player.
		BVideoView videoView = (BVideoView) mPlayer.findViewById(R.id.video_view);
		Intent intent = new Intent(this, VideoPlayFullScreenActivity.class);
		intent.putExtra("mVideoSource", mVideoSource);
		intent.putExtra("playingTime", videoView.getCurrentPosition());
		intent.putExtra("videoTotalTime", videoView.getDuration());
		intent.putExtra("fragmentIndex", mViewPager.getCurrentItem());
		if (isPush) {
			intent.putExtra("flag", 99);
			startActivity(intent);
		} else {
			intent.putExtra("channelProgram", mTVModel);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing happens only when a source was loaded.
		if (mVideoSource != null) {
			mPlayer.pausePlay();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so that no event reaches a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
