/*
 * A controller bar that forwards user input to a MediaControlImpl and shows the state that the
 * player pushes in. Taps on the play and page buttons and seek-bar touches become callbacks on the
 * listener given to setMediaControl; until one is set, they are dropped. Every setter, along with
 * the overridden visibility and animation methods, goes through runOnUi. Callers on other threads
 * therefore have their change posted to the main thread, while main-thread callers see it applied
 * at once.
 */
package com.evvarix.jldd.utils.videocontroller;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DateTools;

/**
 * 视频播放控制条: 播放/暂停、进度条、播放时间、全屏切换. VideoSuperPlayer 会在其事件线程上更新进度和时间,
 * 所以界面的修改都转到主线程执行.
 */
public class VideoMediaController extends FrameLayout {

	/** 页面类型: SHRINK 小屏, EXPAND 全屏 */
	public enum PageType {
		SHRINK, EXPAND
	}

	public enum PlayState {
		PLAY, PAUSE
	}

	/** 拖动进度条: START 按下, DOING 拖动中, STOP 松开 */
	public enum ProgressState {
		START, DOING, STOP
	}

	/**
	 * Receives the bar's user input; a drag reports START, then any number of DOING calls, then
	 * STOP, each with the seek bar's current progress.
	 */
	public interface MediaControlImpl {
		void onProgressTurn(ProgressState state, int progress);

		void onPlayTurn();

		void onPageTurn();

		void alwaysShowController();
	}

	private ImageView mPlayImg;
	private ImageView mPageImg;
	private SeekBar mProgressSeekBar;
	private TextView mTimeTxt;
	private MediaControlImpl mMediaControl;

	public VideoMediaController(Context context) {
		super(context);
		initView(context);
	}

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Shared by both constructors; the four views are looked up in the inflated layout, and the
	 * later setters assume that all of them exist.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.video_media_controller, this);
		mPlayImg = (ImageView) findViewById(R.id.iv_controller_play);
		mPageImg = (ImageView) findViewById(R.id.iv_controller_page);
		mProgressSeekBar = (SeekBar) findViewById(R.id.sb_controller_progress);
		mTimeTxt = (TextView) findViewById(R.id.tv_controller_time);
		mPlayImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaControl != null) {
					mMediaControl.onPlayTurn();
				}
			}
		});
		mPageImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaControl != null) {
					mMediaControl.onPageTurn();
				}
			}
		});
		mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// 只有用户拖动才跳转, 定时刷新进度时不触发
				if (fromUser && mMediaControl != null) {
					mMediaControl.onProgressTurn(ProgressState.DOING, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mMediaControl != null) {
					// The listener is told to keep the controller shown before the START of the
					// drag is reported.
					mMediaControl.alwaysShowController();
					mMediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mMediaControl != null) {
					mMediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
				}
			}
		});
	}

	public void setMediaControl(MediaControlImpl mediaControl) {
		mMediaControl = mediaControl;
	}

	/** 全屏时隐藏全屏按钮 */
	public void setPageType(final PageType pageType) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Only the page button changes; in EXPAND it is GONE and takes no space in the
				// bar.
				mPageImg.setVisibility(pageType == PageType.EXPAND ? View.GONE : View.VISIBLE);
			}
		});
	}

	/** PLAY 正在播放, 按钮显示暂停; PAUSE 已暂停, 按钮显示播放 */
	public void setPlayState(final PlayState playState) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mPlayImg.setImageResource(playState == PlayState.PLAY ? R.drawable.btn_pause : R.drawable.btn_play);
			}
		});
	}

	/** 进度, 0-100 */
	public void setProgressBar(final int progress) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mProgressSeekBar.setProgress(progress);
			}
		});
	}

	/** 已播放时间/总时间, 单位毫秒 */
	public void setPlayProgressTxt(final int playMs, final int totalMs) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// For example, playMs 65000 and totalMs 3725000 give "01:05/1:02:05".
				mTimeTxt.setText(DateTools.getTimeStr(playMs) + "/" + DateTools.getTimeStr(totalMs));
			}
		});
	}

	/** VideoSuperPlayer 在事件线程上显示/隐藏控制条, 转到主线程 */
	@Override
	public void setVisibility(final int visibility) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Calls FrameLayout's method through super; calling setVisibility here would loop
				// back into this override.
				VideoMediaController.super.setVisibility(visibility);
			}
		});
	}

	@Override
	public void startAnimation(final Animation animation) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				VideoMediaController.super.startAnimation(animation);
			}
		});
	}

	@Override
	public void clearAnimation() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				VideoMediaController.super.clearAnimation();
			}
		});
	}

	private void runOnUi(Runnable r) {
		// On the main thread the change runs at once; from other threads View.post queues it on
		// the main thread's message queue.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			post(r);
		}
	}
}
