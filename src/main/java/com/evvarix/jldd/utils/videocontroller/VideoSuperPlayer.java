/*
 * A RelativeLayout that plays a video in a BVideoView under a VideoMediaController overlay and
 * wires the two together. loadAndPlay sets the path and creates eventHandler through play().
 * startPlayVideo then starts playback, seeks, and starts a Timer whose ticks post
 * MSG_UPDATE_PLAY_TIME, so the handler pushes position and duration into the controller on the
 * main thread. A touch toggles the controller, and showing it schedules MSG_HIDE_CONTROLLER to
 * hide it 3 seconds later; pausing or finishing cancels that and keeps it shown. eventHandler
 * exists only after play() has run, so the first loadAndPlay must pass isfull false before
 * anything posts a message.
 */
package com.evvarix.jldd.utils.videocontroller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义视频播放控制器
 * 
 */
public class VideoSuperPlayer extends RelativeLayout implements
        BVideoView.OnPreparedListener, BVideoView.OnInfoListener,
        BVideoView.OnErrorListener, BVideoView.OnCompletionListener,
        View.OnTouchListener {

    private Context mContext;
    private BVideoView mVideoView;
    private VideoMediaController mMediaController;
    private View mProgressBarView;
    private View mVideoLockView;
    private View mCloseBtnView;
    private final int TIME_SHOW_CONTROLLER = 3000;// 显示控制器的时间
    private final int TIME_UPDATE_PLAY_TIME = 1000;// 更新播放时间的时间
    private final int MAX_START_TRIES = 6;// 启动播放的次数, 每次500毫秒
    // 消息
    private final int MSG_HIDE_CONTROLLER = 10;
    private final int MSG_UPDATE_PLAY_TIME = 11;
    // 定时每隔1秒读取一次播放时间和进度
    private Timer mUpdateTimer;
    private TimerTask mTimerTask;
    // 默认为非全屏
    private VideoMediaController.PageType mCurrPageType = VideoMediaController.PageType.SHRINK;

    /**
     * Set by setVideoPlayCallback. onCompletion checks it for null but onPageTurn does not, so it
     * must be set before the controller's page button is used.
     */
    private VideoPlayCallbackImpl mVideoPlayCallback;

    // 声明一个子线程的Handler对象
    private HandlerThread mHandlerThread = null;
    private EventHandler eventHandler = null;

    /**
     * Lets the host react to the end of playback and to the controller's page-switch request;
     * onPlayFinish runs after close() has stopped playback.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    /**
     * Every constructor ends in initView, so the child views and listeners exist however the view
     * is created.
     */
    public VideoSuperPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 设置播放页面类型
     * 
     * @param pageType
     */
    public void setPageType(VideoMediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
        mCurrPageType = pageType;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Cancels any running timer first so that only one keeps posting updates; a cancelled
     * java.util.Timer takes no new tasks, hence a fresh Timer each time.
     */
    private void resetUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                eventHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }
        };
        // Fires once immediately, then every TIME_UPDATE_PLAY_TIME ms. Each tick only posts a
        // message, so the reads happen on the main thread.
        mUpdateTimer.schedule(mTimerTask, 0, TIME_UPDATE_PLAY_TIME);
    }

    private void stopUpdateTimer() {
        // The fields are nulled after cancelling, so calling this again does nothing.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void initView(Context context) {
        mContext = context;
        // The inflated layout must contain views with the ids read below, of the types they are
        // cast to.
        inflate(context, R.layout.super_vodeo_player_layout, this);
        mMediaController = (VideoMediaController) findViewById(R.id.controller);
        mProgressBarView = findViewById(R.id.progressbar);
        mVideoLockView = findViewById(R.id.video_lock_view);
        mCloseBtnView = findViewById(R.id.video_close_view);

        mVideoView = (BVideoView) findViewById(R.id.video_view);
        // The controller's buttons and seek bar report back through mMediaControl.
        mMediaController.setMediaControl(mMediaControl);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnTouchListener(this);

        // This listener consumes every touch that reaches the layout itself, so taps don't fall
        // through to views beneath the player.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
    }

    public void loadAndPlay(String videoUrl, int seekTime, boolean isfull) {
        // A null or empty URL is logged and ignored, leaving current playback as it was.
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG", "videoUrl should not be null");
            return;
        }
        // With isfull true the path is not set again and only the loading bar is hidden, so an
        // earlier call must already have set a video; both branches then run the blocking start
        // loop.
        if (!isfull) {
            play(videoUrl);
        } else {
            mProgressBarView.setVisibility(View.GONE);
        }
        startPlayVideo(seekTime);
    }

    /**
     * Blocks the calling thread, the main thread, calling start() every 500 ms until isPlaying()
     * is true, for at most MAX_START_TRIES tries: a source that fails never plays. An interrupt
     * only cuts one sleep short.
     */
    private void startPlayVideo(int seekTime) {
        // 开始播放时：显示进度条
        mVideoView.showCacheInfo(true);
        // close() hides the video view when a video ends; the next play shows it again.
        mVideoView.setVisibility(View.VISIBLE);

        // 反复启动，直到开始播放
        for (int tries = 0; tries < MAX_START_TRIES; tries++) {
            if (mVideoView.isPlaying()) {
                break;
            }
            try {
                mVideoView.start();
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 如果指定了初始播放位置，则跳转
        if (seekTime > 0) {
            mVideoView.seekTo(seekTime);
        }
        // Posts one update now; resetUpdateTimer then schedules more, one at once and one each
        // second after.
        eventHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
        resetUpdateTimer();
    }

    // 创建子线程的Handler对象
    class EventHandler extends Handler {
        /**
         * Runs on the main looper, so the controller updates and animations it triggers run on
         * the main thread.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The hide message runs the same toggle a tap does. It hides only because it is
            // scheduled while the controller is shown, and resetHideTimer and stopHideTimer remove
            // it otherwise.
            switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                showOrHideController();
                break;

            case MSG_UPDATE_PLAY_TIME:
                updatePlayTime();
                updatePlayProgress();
                break;
            }
            super.handleMessage(msg);
        }
    }

    private void play(String videoUrl) {
        // Each call replaces the video path.
        mVideoView.setVideoPath(videoUrl);
        // The thread and handler are made when absent; later calls only change the video path.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("event_handler_thread_adapter");
            mHandlerThread.start();
            eventHandler = new EventHandler(Looper.getMainLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets a later play() start a new thread and create a new eventHandler.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * stopHideTimer cancels the auto-hide and shows the controller, so it stays on screen while
     * paused; the update timer keeps posting.
     */
    public void pausePlay() {
        mVideoView.pause();
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
        stopHideTimer();
    }

    @Override
    public void onPrepared() {
        // 准备好播放文件后：播放按钮图片变暂停图片
        mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        // Posts one update so time and duration appear as soon as the file is ready, without
        // waiting for a timer tick.
        eventHandler.obtainMessage(MSG_UPDATE_PLAY_TIME).sendToTarget();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
        case BVideoView.MEDIA_INFO_BUFFERING_START:
            // 开始缓冲时：显示进度条
            mVideoView.showCacheInfo(true);
            break;
        case BVideoView.MEDIA_INFO_BUFFERING_END:
            // 缓冲结束时：隐藏进度条
            mVideoView.showCacheInfo(false);
            break;
        }
        // Every info event is reported as handled, including the two buffering events above.
        return true;
    }

    @Override
    public boolean onError(int what, int extra) {
        // 播放错误时
        return false;
    }

    @Override
    public void onCompletion() {
        // 播放完成时
        close();
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayFinish();
        }
    }

    private VideoMediaController.MediaControlImpl mMediaControl = new VideoMediaController.MediaControlImpl() {

        @Override
        public void onProgressTurn(VideoMediaController.ProgressState state, int progress) {
            // 拖动进度条播放时
            if (state == VideoMediaController.ProgressState.DOING) {
                // Progress is a percentage, so a duration of 200,000 at 25 gives 200,000 * 25 /
                // 100 = 50,000. Multiplying before dividing keeps small percentages from rounding
                // to 0.
                int time = mVideoView.getDuration() * progress / 100;
                mVideoView.seekTo(time);
                updatePlayTime();
            }
        }

        @Override
        public void onPlayTurn() {
            // 播放/暂停 按钮
            if (mVideoView.isPlaying()) {
                pausePlay();
            } else {
                startPlayVideo(0);
            }
        }

        @Override
        public void onPageTurn() {
            mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void alwaysShowController() {
        }
    };

    /**
     * 关闭播放器
     */
    private void close() {
        // 设置暂停图标
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);

        // stopHideTimer also forces the controller visible, so the paused controls stay on screen
        // after the video ends.
        stopHideTimer();
        // 重置更新时间器
        stopUpdateTimer();

        // 停止播放
        mVideoView.stopPlayback();
        // The hidden view is made visible again by the next startPlayVideo.
        mVideoView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles the controller; returning false leaves the event to the video
        // view's own handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            showOrHideController();
        }
        }
        return false;
    }

    private void showOrHideController() {
        // The hide path sets GONE only when the exit animation ends. The controller still counts
        // as visible during it, so a tap then starts another exit rather than showing it.
        if (mMediaController.getVisibility() == View.VISIBLE) {
            // 隐藏
            Animation anim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_exit_from_bottom);
            anim.setAnimationListener(new AnimationImp() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.setVisibility(View.GONE);
                }

            });
            mMediaController.startAnimation(anim);
        } else {
            // 显示
            mMediaController.setVisibility(View.VISIBLE);
            // Any leftover animation is cleared before the enter animation starts, and the 3000 ms
            // auto-hide is then restarted.
            mMediaController.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_enter_from_bottom);
            mMediaController.startAnimation(anim);

            // 重新开始计时
            resetHideTimer();
        }
    }

    private void resetHideTimer() {
        // Removing the pending hide first keeps at most one in the queue, so each show restarts
        // the full 3000 ms.
        eventHandler.removeMessages(MSG_HIDE_CONTROLLER);
        eventHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
                TIME_SHOW_CONTROLLER);
    }

    private void stopHideTimer() {
        // Cancels any pending hide and forces the controller visible with the enter animation,
        // even if it is already shown.
        eventHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mMediaController.setVisibility(View.VISIBLE);
        mMediaController.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_enter_from_bottom);
        mMediaController.startAnimation(anim);
    }

    private void updatePlayProgress() {
        if (mVideoView != null) {
            try {
                int allTime = mVideoView.getDuration();
                int playTime = mVideoView.getCurrentPosition();
                // Position as a percentage of the duration: 30,000 of 120,000 gives 25. A zero
                // duration throws ArithmeticException, which the catch prints, leaving the bar
                // unchanged.
                int progress = playTime * 100 / (allTime);

                mMediaController.setProgressBar(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updatePlayTime() {
        if (mVideoView != null) {
            try {
                int allTime = mVideoView.getDuration();
                int playTime = mVideoView.getCurrentPosition();
                // The raw position and duration go to the controller, which formats the text.
                mMediaController.setPlayProgressTxt(playTime, allTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No-op listener, so the anonymous subclass in showOrHideController overrides only
     * onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }

    }

}
