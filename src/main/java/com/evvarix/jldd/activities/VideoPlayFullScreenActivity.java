/*
 * Plays one video full screen in a BVideoView, with a controller bar that hides itself, a seek
 * bar, an HD/SD switch, swipe gestures for seeking, volume and brightness, and a tilt that hands
 * playback back to VideoPlayActivity. onCreate reads the source, resume position and channel model
 * from the intent, builds the views, and starts a background HandlerThread whose EventHandler
 * performs each EVENT_PLAY. EVENT_PLAY waits on SYNC_Playing until mPlayerStatus is IDLE, then
 * sets the path, seeks and starts. onCompletion, onError and onPause set the status back to IDLE
 * and notify that monitor. The main-thread mTVHandler polls the position every 500 ms, hides the
 * controller on a timer and replays after completion. onBackPressed stops playback and returns
 * playingTime and the source to VideoPlayActivity unless flag is 99.
 */
package com.evvarix.jldd.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.TelevisionChannelModel;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.LogUtil;

/**
 * @Description  : 视频全屏播放界面(视频一)
 */
public class VideoPlayFullScreenActivity extends BaseActivity implements
		BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener, GestureDetector.OnGestureListener,
		View.OnTouchListener{
	private final String TAG = VideoPlayFullScreenActivity.class.getSimpleName();
	// 分区视频的完整路径
	private String mVideoSource = null;
	// 是否准备好了视频播放源的标记
	private static enum PLAYER_STATUS {
		/**
		 * IDLE is the only state in which EventHandler may start a new playback; EVENT_PLAY sets
		 * PREPARING right after start(), and onPrepared sets PREPARED.
		 */
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	};

	/**
	 * Read in EventHandler's wait loop on the background thread and written from player callbacks,
	 * lifecycle methods and EventHandler, so every change to IDLE is made under SYNC_Playing
	 * followed by notify().
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	/**
	 * Monitor the background EVENT_PLAY waits on until some other path marks the player IDLE.
	 */
	private final Object SYNC_Playing = new Object();
	// 播放状态
	protected static final int PLAYING = 1;
	// 隐藏控件
	protected static final int DISPLAY = 2;
	
	/**
	 * Tag given to the wake lock created in onCreate.
	 */
	private static final String POWER_LOCK = "VideoViewPlayFullScreenActivity";
	// 电源锁
	private PowerManager.WakeLock mWakeLock = null;
	// onPause 中停止了播放，onResume 时重新播放
	private boolean mStoppedOnPause = false;

	/*-----------------对应布局文件中的控件---------------------*/
	// 视频播放主控件
	private BVideoView tv_pro_play;
	// 视频控制功能模块
	private LinearLayout ll_player_controller;
	// 顶部返回
	private ImageView iv_back;
	// 播放与停止
	private ImageView iv_play_pause;
	// 清晰度切换
	private TextView tv_video_clarity;
	// 视频播放Seekbar
	private SeekBar sb_video_progress;
	// 切换到分屏
	private ImageView iv_half_screen;
	// 播放的已经播放的时间
	private TextView tv_playing_time;
	// 播放的总时间
	private TextView tv_total_time;
	
	// 全屏锁定
	private ImageView iv_full_screen_lock;
	//根布局
	private RelativeLayout root_layout;
	// 声音手势框
	private RelativeLayout gesture_volume_layout;
	// 亮度手势框
	private RelativeLayout gesture_bright_layout;
	// 快进快退手势框
	private RelativeLayout gesture_progress_layout;
	// 视频总时间及滑动到的时间，格式为：xx:xx/xx:xx
	private TextView geture_tv_progress_time;
	// 声音百分比
	private TextView geture_tv_volume_percentage;
	// 亮度百分比
	private TextView geture_tv_bright_percentage;
	// 快进快退imageView
	private ImageView gesture_iv_progress;
	// 声音imageView
	private ImageView gesture_iv_player_volume;
	// 亮度imageView
	private ImageView gesture_iv_player_bright;
	//手势检测
	private GestureDetector gestureDetector;
	// 是否切换到半屏
	private boolean is2HalfScreen;
	
	
	/*setOnClickListener*/
	private View.OnClickListener videoViewController;
	
	// 弹出PopUpWindow的布局
	private View popLayoutView;
	// 弹出PopUpWindow
	private PopupWindow popWindow;
	private TextView tv_HD_video, tv_SD_video;
	/**
	 * Comes from the "flag" intent extra (default -1); the value 99 hides the clarity button and
	 * makes onBackPressed finish without starting VideoPlayActivity.
	 */
	private int flag; //是否隐藏清晰分辨率
	
	/*手机已播放的时间*/
	private int playingTime;
	/*视频总时间*/
	private int videoTotalTime;
	/*视频播放完毕标记*/
	private int videoPlayComp = 0;
	
	/**
	 * Channel data from the "channelProgram" extra; supplies the URLs and stream codes swapped by
	 * the clarity popup, and is passed back on leaving.
	 */
	private TelevisionChannelModel mTVModel;
	
	// 手机横向拉动，手机分区视频索引值
	private int fragmentIndex;
	
	// 控制器的显示与隐藏
	private boolean isDisplay = true;
	/***************手势分界线***********************/
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	/**
	 * The three values stored in GESTURE_FLAG; 0 means no gesture has been chosen for the current
	 * press.
	 */
	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final int GESTURE_MODIFY_BRIGHT = 3;
	/**
	 * Minimum per-event scroll distance in dp, converted with DensityUtil.dip2px, before one seek
	 * step is taken.
	 */
	private static final float STEP_PROGRESS = 2f;
	/**
	 * Same threshold in dp for one volume step.
	 */
	private static final float STEP_VOLUME = 2f;
	private AudioManager audiomanager;
	/**
	 * Both are for STREAM_MUSIC; maxVolume is the divisor of the shown percentage, and
	 * currentVolume is re-read on each volume scroll.
	 */
	private int maxVolume, currentVolume;
	//手势标示符
	private int GESTURE_FLAG;
	/**
	 * -1 means "not yet read from the window"; onDown resets it so each drag starts from the
	 * current window brightness.
	 */
	private float mBrightness = -1.0f;
	/**
	 * True only for the first onScroll after a press; that call alone picks the gesture mode.
	 */
	private boolean firstScroll;
    /**
     * Filled once by the global layout listener in initView; they stay 0 until the first layout
     * pass.
     */
    private int playerWidth, playerHeight;//播放界面的宽度、高度
	/**************重力感应***********************/
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so tilting acts
	 * only while the activity is in front.
	 */
	private SensorEventListener mListener = null;
	//是否屏幕锁定
	private boolean isLockFullScreen = true; // false: 代表解锁状态
	
	// 播点开始视频
	private final int EVENT_PLAY = 0;
	// 驱动线程
	private HandlerThread mHandlerThread;
	
	/**
	 * Built with the no-argument Handler constructor in a field initializer, so it runs on the
	 * thread that creates the activity, the UI thread, and may touch views; EventHandler and
	 * player callbacks post to it for that reason.
	 */
	protected Handler mTVHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 当前已经播放的时间
			case PLAYING:
				// The seek bar's max is set to the duration, so its progress equals the player
				// position in the same units that seekTo takes.
				playingTime = tv_pro_play.getCurrentPosition();
				videoTotalTime = tv_pro_play.getDuration();
				tv_playing_time.setText(DateTools.getTimeStr(playingTime));
				tv_total_time.setText(DateTools.getTimeStr(videoTotalTime));
				sb_video_progress.setMax(videoTotalTime);
				sb_video_progress.setProgress(playingTime);

				// Re-posts itself every 500 ms; the loop stops only through
				// removeMessages(PLAYING) in onError, onCompletion and onStartTrackingTouch, or
				// through onDestroy clearing all messages.
				mTVHandler.sendEmptyMessageDelayed(PLAYING, 500);
				break;
				// 定时隐藏控制器
			case DISPLAY:
				// invisibleControllerView also removes any other pending DISPLAY, so a hide that
				// is already done is not repeated.
				if(isDisplay) {
					invisibleControllerView();
				}
				break;
			// After a finished video, resets the resume point to 0 and asks the background thread
			// to play the same mVideoSource again from the start.
			case VIDEO_PLAY_COMP:
				playingTime = 0;
				mEventHandler.sendEmptyMessage(EVENT_PLAY);
			}
		};
	};
	
	/**
	 * Numbers for mTVHandler only; EVENT_PLAY (0) goes to the separate EventHandler, so the values
	 * may overlap across the two handlers.
	 */
	private static final int VIDEO_PLAY_COMP = 4; // 播放完毕的下一个分区
	private static final int VIDEO_PLAY_COMP_PAUSE = 5; // 播放完毕暂停

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
		
		// requestWindowFeature has to come before setContentView, as Android requires; the extras
		// read next fall back to playingTime 0, videoTotalTime -1, flag -1 and fragmentIndex -1
		// when absent.
		setContentView(R.layout.acti_video_play_fullscreen);
		// 拿到唤醒锁
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		// 1.获得数操作控件
		// 播放的数据
		mTVModel = getIntent().getParcelableExtra("channelProgram");
		// 播放时间
		playingTime = getIntent().getIntExtra("playingTime", 0);
		// 播放的总时间
		videoTotalTime = getIntent().getIntExtra("videoTotalTime", -1);
		//是否隐藏清晰度分辨率
		flag = getIntent().getIntExtra("flag", -1);
		// 完整视频素材
		mVideoSource = getIntent().getStringExtra("mVideoSource");
		// 滑动索引值
		fragmentIndex = getIntent().getIntExtra("fragmentIndex", -1);

		// 2.初始化视图
		initView();
		// 3.视图逻辑处理
		initViewFunction();
		//重力感应
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  
	    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		  
		mListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Accelerometer values are in m/s² and include gravity, so a device standing
				// upright in portrait reads y near 9.8.
				float[] values = event.values;
				float x = values[0]; // x轴方向的重力加速度，向右为正
				float y = values[1]; // y轴方向的重力加速度，向前为正
				float z = values[2]; // z轴方向的重力加速度，向上为正
				backOnTilt(x, y, z);
			}
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		};
		
		/*========================创建handler收绑定handlerThread线程=========================*/
		mHandlerThread = new HandlerThread("event_handler_thread_full",
				Process.THREAD_PRIORITY_BACKGROUND);
		// The thread must be started before getLooper(), which waits for the looper to exist; the
		// first EVENT_PLAY then finds the status IDLE and plays at once.
		mHandlerThread.start();
		mEventHandler = new EventHandler(mHandlerThread.getLooper());
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
		
		videoPlayComp = 0;
	}
	
	/**
	 * Leaves full screen when y passes 6 m/s², for example y about 9.8 when the device is turned
	 * upright. This happens only after the user has unlocked (isLockFullScreen starts true) and
	 * only once, since onBackPressed sets is2HalfScreen.
	 */
	protected void backOnTilt(float x, float y, float z) {
		//进行切换到小节目需要摇动幅度更大一些
		if((y > 6) && !isLockFullScreen && !is2HalfScreen) {
			onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		mSensorManager.registerListener(mListener, mSensor,
				SensorManager.SENSOR_DELAY_UI);
		// Wake locks are reference-counted by default, so acquiring only when not held keeps a
		// single release in onPause sufficient.
		if (null != mWakeLock && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// playingTime was saved in onPause, so the EVENT_PLAY posted here seeks back to that
		// position before starting.
		if (mStoppedOnPause) {
			mStoppedOnPause = false;
			mEventHandler.sendEmptyMessage(EVENT_PLAY);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
		mSensorManager.unregisterListener(mListener);
		// Only a player that reached PREPARED is stopped here and marked to restart in onResume.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			// 获取当前时间
			playingTime = tv_pro_play.getCurrentPosition();
			// 停止回放
			tv_pro_play.stopPlayback();
			// Waking the monitor lets a background EVENT_PLAY that is waiting for IDLE go on.
			synchronized (SYNC_Playing) {
				mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
				SYNC_Playing.notify();
			}
			mStoppedOnPause = true;
		}
		if (null != mWakeLock && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
	
	/**
	 * onDestroy 释放电源锁
	 */
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		// Drops pending PLAYING, DISPLAY and completion messages so none touches the views after
		// destroy; quitting the thread drops any queued EVENT_PLAY.
		mTVHandler.removeCallbacksAndMessages(null);
		mHandlerThread.quit();
		
		if (null != mWakeLock && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		/*-------------视频播放控件---------------*/
		tv_pro_play = (BVideoView) findViewById(R.id.tv_pro_play);
		// The activity itself handles prepared, completion, error and info callbacks from the
		// player.
		tv_pro_play.setOnPreparedListener(this);
		tv_pro_play.setOnCompletionListener(this);
		tv_pro_play.setOnErrorListener(this);
		tv_pro_play.setOnInfoListener(this);
		// 设置解码模式
		tv_pro_play.setDecodeMode(1);
		/*-------------视频播放控制控件---------------*/
		ll_player_controller = (LinearLayout) findViewById(R.id.ll_player_controller);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
		sb_video_progress = (SeekBar) findViewById(R.id.sb_video_progress);
		iv_half_screen = (ImageView) findViewById(R.id.iv_half_screen);

		tv_playing_time = (TextView) findViewById(R.id.tv_playing_time);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		// 标清，高清控制
		tv_video_clarity = (TextView) findViewById(R.id.tv_video_clarity);
		
		// flag 99 hides the HD/SD button, so the clarity popup cannot be opened.
		if (flag == 99) {
			tv_video_clarity.setVisibility(View.GONE);
		}
		
		// 全屏锁定
		iv_full_screen_lock = (ImageView) findViewById(R.id.iv_full_screen_lock);
		// 设置播放的总时间
		tv_total_time.setText(DateTools.getTimeStr(videoTotalTime));

		// 手势控件
		root_layout = (RelativeLayout) findViewById(R.id.root_layout);
		gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gesture_bright_layout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
		gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		geture_tv_bright_percentage = (TextView) findViewById(R.id.geture_tv_bright_percentage);
		gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		gesture_iv_player_bright = (ImageView) findViewById(R.id.gesture_iv_player_bright);
		// Fed from onTouch; the activity is also its OnGestureListener, so onDown and onScroll
		// below receive the events.
		gestureDetector = new GestureDetector(this, this);
		
		root_layout.setLongClickable(true);   //长按事件
		gestureDetector.setIsLongpressEnabled(true);
		 
		// onTouch returns what the gesture detector returns; when that is false the view goes on
		// to its own touch handling, so the root's click listener can still toggle the controller.
		root_layout.setOnTouchListener(this);
		
		//获取系统最大音量，可用的话转成百分比
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        /*设置playerWidth、playerHeight的宽度和高度*/
        ViewTreeObserver viewObserver = root_layout.getViewTreeObserver(); 
        // Removes itself on the first layout so the size is read once; onScroll uses playerWidth
        // for the side zones and playerHeight to scale brightness.
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			public void onGlobalLayout() {  
                root_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
             
                playerWidth = root_layout.getWidth();  
                playerHeight = root_layout.getHeight();
            }  
        }); 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化视图功能函数
	 */
	private void initViewFunction() {
		/*--------------视频播放控制的监听-------------------*/
		videoViewController = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// A tap on the video area toggles the controller, and showing it also schedules an
				// auto-hide.
				case R.id.root_layout: //滑动手势
					// 隐藏显示视图控制
					if(isDisplay) {
						invisibleControllerView();
					} else {
						visibileControllerView();
					}
					break;
				// 1.顶部返回
				case R.id.iv_back:
					onBackPressed();
					break;
				// 2.开始与播放
				case R.id.iv_play_pause:
					// The icon shows the action the next tap will perform: btn_play while paused,
					// btn_pause while playing.
					if (tv_pro_play.isPlaying()) {
						// 状态正在播放--->暂停
						tv_pro_play.pause();
						iv_play_pause.setImageResource(R.drawable.btn_play);
					} else {
						// 状态为暂停--->继续播放
						tv_pro_play.resume();
						iv_play_pause.setImageResource(R.drawable.btn_pause);
					}
					break;
				// 3.高清与标清切换
				case R.id.tv_video_clarity:
					showPopupWindow(tv_video_clarity);
					break;
				// 4.半屏
				case R.id.iv_half_screen:
					// Going to half screen is the same path as back: stop, relaunch
					// VideoPlayActivity and finish.
					onBackPressed();
					break;
				case R.id.iv_full_screen_lock:
					// The lock only gates backOnTilt; while locked (the initial state) tilting
					// never leaves full screen.
					if(isLockFullScreen) { // 解锁键
						iv_full_screen_lock.setImageResource(R.drawable.video_2small_unlock);
						isLockFullScreen = false;
					} else {
						iv_full_screen_lock.setImageResource(R.drawable.video_2small_lock);
						isLockFullScreen = true;
					}
					break;
				default:
					break;
				}
			}
		};
		/*------------------视频播放控制监听-------------------*/
		iv_back.setOnClickListener(videoViewController);
		root_layout.setOnClickListener(videoViewController);
		iv_play_pause.setOnClickListener(videoViewController);
		iv_half_screen.setOnClickListener(videoViewController);
		tv_video_clarity.setOnClickListener(videoViewController);
		iv_full_screen_lock.setOnClickListener(videoViewController);
		/*------视频播放控制seekbar拖动监听器----------*/
		sb_video_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 拖动完毕后获取到拖动到的位置
				int iseekPos = seekBar.getProgress();
				// 视频播快进或者快退(位置)
				tv_pro_play.seekTo(iseekPos);
				// Seeks to the dragged position and restarts the 500 ms polling that
				// onStartTrackingTouch stopped, so polling does not pull the thumb back mid-drag.
				mTVHandler.sendEmptyMessage(PLAYING);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 停止同步时间
				mTVHandler.removeMessages(PLAYING);
			}

			// Runs for both user drags and polling updates, so the elapsed-time label follows the
			// thumb either way.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 当前时间显示
				tv_playing_time.setText(DateTools.getTimeStr(progress));
			}
		});
	}
	
	/**
	 * 隐藏控制器视图
	 */
	private void invisibleControllerView() {
		// Also removes the pending auto-hide, so a later show starts a fresh 5-second timer.
		ll_player_controller.setVisibility(View.GONE);
		iv_back.setVisibility(View.GONE);
		iv_full_screen_lock.setVisibility(View.GONE);
		mTVHandler.removeMessages(DISPLAY);
		isDisplay = false;
	}
	/**
	 * 显示控制器视图
	 */
	private void visibileControllerView() {
		// Each show posts one DISPLAY 5000 ms later, and mTVHandler hides the controller when it
		// arrives.
		ll_player_controller.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		iv_full_screen_lock.setVisibility(View.VISIBLE);
		// 5秒后自动隐藏控制台
		mTVHandler.sendEmptyMessageDelayed(DISPLAY, 5000);
		isDisplay = true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Every info event is reported as handled and none is acted on.
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		
	}

	/**
	 * An error ends this playback: the status goes back to IDLE so a later EVENT_PLAY can run, and
	 * polling stops; nothing retries on its own.
	 */
	@Override
	public boolean onError(int what, int extra) {
		Log.v(TAG, "onError");
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		mTVHandler.removeMessages(PLAYING);
		return true;
	}

	@Override
	public void onCompletion() {
		Log.v(TAG, "onCompletion");
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		mTVHandler.removeMessages(PLAYING);
		// Once the activity has started leaving (is2HalfScreen), no replay is queued; otherwise
		// videoPlayComp is set so the next EVENT_PLAY also posts VIDEO_PLAY_COMP_PAUSE.
		if (!is2HalfScreen) {
			videoPlayComp = 1;
			mTVHandler.sendEmptyMessage(VIDEO_PLAY_COMP);
		}
	}

	@Override
	public void onPrepared() {
		Log.v(TAG, "onPrepared");
		// Polling of position and duration starts only now, when the player has reported ready.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		mTVHandler.sendEmptyMessage(PLAYING);
	}

	/**
	 * 进行半屏显示
	 */
	@Override
	public void onBackPressed() {
		// Stopping first keeps audio from going on after finish; is2HalfScreen then blocks further
		// tilt exits and completion replays. super is not called, so finish() is the only exit.
		tv_pro_play.stopPlayback();
		is2HalfScreen = true;
		if (flag != 99) {
			Intent mIntent = new Intent(VideoPlayFullScreenActivity.this, VideoPlayActivity.class);
			mIntent.putExtra("playingTime", playingTime);
			mIntent.putExtra("videoTotalTime", videoTotalTime);
			mIntent.putExtra("channelProgram", mTVModel);
			mIntent.putExtra("mVideoSource", mVideoSource);
			mIntent.putExtra("fragmentIndex", fragmentIndex);
			startActivity(mIntent);
		}
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        /** 判断是不是ACTION_UP事件了，如果是，隐藏手势视图 */  
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	//设置标志
        	GESTURE_FLAG = 0;
        	gesture_volume_layout.setVisibility(View.INVISIBLE);
        	gesture_bright_layout.setVisibility(View.INVISIBLE);
        	gesture_progress_layout.setVisibility(View.INVISIBLE);
        }
        
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new press re-arms mode selection and brightness reading for the next drag.
		firstScroll = true;
		mBrightness = -1.0f;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 上下左右滑动
	 * e1是触到屏幕的按下，e2是当前的移动事件 X:代表左右，Y:代表上下
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The press point (e1) picks the screen zone and gives the brightness baseline; the
		// current point (e2) gives the vertical travel.
		float mOldX = e1.getX();
		float mOldY = e1.getY();
		int y = (int) e2.getRawY();  // 切记一定是e2, 不要搞成e1
		
		// 第一次滑动判断手势
		if(firstScroll) {
			//横向滑动，快进快退
			if(Math.abs(distanceX) >= Math.abs(distanceY)) {
				// The first scroll picks the mode from its own deltas: horizontal, ties included,
				// seeks.
				gesture_progress_layout.setVisibility(View.VISIBLE);
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_bright_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
			}
			//竖向滑动，声音和亮度调节
			else {
				//右侧屏幕，声音调节
				if(mOldX > playerWidth * 3.0/5) {
					// Vertical drags starting in the right 2/5 adjust volume and in the left 2/5
					// adjust brightness. With a width of 1920, x above 1152 is volume and x below
					// 768 is brightness. A start in the middle leaves GESTURE_FLAG at 0, so that
					// drag does nothing.
					gesture_volume_layout.setVisibility(View.VISIBLE);
					gesture_bright_layout.setVisibility(View.INVISIBLE);
					gesture_progress_layout.setVisibility(View.INVISIBLE);
					GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
				}
				//左侧屏幕，亮度调节
				else if(mOldX < playerWidth * 2.0/5){
					gesture_bright_layout.setVisibility(View.VISIBLE);
					gesture_volume_layout.setVisibility(View.INVISIBLE);
					gesture_progress_layout.setVisibility(View.INVISIBLE);
					GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
				}
				
			}
		} 
		
		// 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理进度调节
		if(GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			// distanceX is previous minus current x, so positive means the finger moved left. Each
			// qualifying event moves 3 units from the last polled position. Backward: 10 becomes
			// 7, 5 becomes 3, and 3 or less stays. Forward, with videoTotalTime 100: below 84 adds
			// 3, otherwise it jumps to 90.
			if(Math.abs(distanceX) > Math.abs(distanceY)) {
				// 左滑,快退
				if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
					if (playingTime > 6) {
						playingTime -= 3;
					} else if (playingTime > 3) {
						playingTime = 3;
					}
				}
				// 右滑,快进
				else if(distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
					if (playingTime < videoTotalTime - 16) {
						playingTime += 3;
					} else {
						playingTime = videoTotalTime - 10;
					}
				}
				
				// 更新播放进度
				tv_pro_play.seekTo(playingTime);
				
			}
			// Shows the target position over the total, built with DateTools.getTimeStr.
			geture_tv_progress_time.setText(new StringBuilder(String.valueOf(DateTools.getTimeStr(playingTime))).append("/")
            		.append(DateTools.getTimeStr(videoTotalTime)).toString());
		}
		// 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量调节，直到离开屏幕执行下一次操作
		else if(GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
			// Re-read each event so changes made with the hardware keys during the drag are not
			// overwritten.
			currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);   
			// 上下滑动，调节音量
			if(Math.abs(distanceY) > Math.abs(distanceX)) {
				// Positive distanceY means the finger moved up, which raises the volume by one
				// step up to maxVolume; moving down lowers it to no less than 0 and shows the
				// silence icon at 0.
				if(distanceY >= DensityUtil.dip2px(this, STEP_VOLUME)) {
					if(currentVolume < maxVolume)
						currentVolume ++;
					gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
				} 
				else if (distanceY <= -DensityUtil.dip2px(this, STEP_VOLUME)) {
					if(currentVolume > 0) {
						currentVolume --;
						if(currentVolume == 0) {
							gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
						}
					}
						
				}
				// 百分比
                int percentage = (currentVolume * 100) / maxVolume;
                // Integer percentage: with maxVolume 15 and currentVolume 8, 800/15 gives 53,
                // shown as "53%"; flag 0 sets the volume without the system volume panel.
                geture_tv_volume_percentage.setText(new StringBuilder(String.valueOf(percentage)).append("%").toString());
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			}
		}
		// 如果每次触摸屏幕后第一次scroll是调节亮度，那之后的scroll事件都处理亮度调节，直到离开屏幕执行下一次操作
		else if(GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
			gesture_iv_player_bright.setImageResource(R.drawable.souhu_player_bright);
			
			// mBrightness is read from the window when it is still -1; onDown resets it, so every
			// drag is offset from the brightness the last drag left.
			if (mBrightness < 0) {
				// A window that follows the system brightness reports a negative value, which
				// falls to 0.5 here; any real value is kept, and nothing below 0.01 is used.
				mBrightness = getWindow().getAttributes().screenBrightness;
				if (mBrightness <= 0.0f)
					mBrightness = 0.5f;
				if (mBrightness < 0.01f)
					mBrightness = 0.01f;
			}
			
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			// Adds vertical travel as a fraction of the player height: starting at 0.5, moving up
			// 270 px on a 1080 px height gives 0.5 + 0.25 = 0.75, then the result is clamped to
			// 0.01–1.0.
			lpa.screenBrightness = mBrightness + ((mOldY - y) / playerHeight);
			if (lpa.screenBrightness > 1.0f)
				lpa.screenBrightness = 1.0f;
			else if (lpa.screenBrightness < 0.01f)
				lpa.screenBrightness = 0.01f;
			getWindow().setAttributes(lpa);
			// Truncated to a whole percent, so 0.755 is shown as 75%.
			geture_tv_bright_percentage.setText(new StringBuilder(String.valueOf((int) (lpa.screenBrightness * 100))).append("%").toString());
		}
		
		// From now until the next press, later scrolls keep the mode chosen above.
		firstScroll = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	/************* 视频手动切换分辨率 ************/
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View v) {
		// A new popup view and listeners are built on every open; each choice dismisses the popup
		// whether or not it switched.
		LogUtil.i(TAG, "显示视频中的pop===============");
		popLayoutView = View.inflate(this, R.layout.pop_video_resolution, null);
		tv_HD_video = (TextView) popLayoutView.findViewById(R.id.tv_HD_video);
		tv_SD_video = (TextView) popLayoutView.findViewById(R.id.tv_SD_video);
		
		tv_HD_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label records the current clarity. To switch to HD, the SD live URL
				// is replaced with the HD URL when the source contains it; otherwise the live
				// stream code is replaced with the HD stream code.
				if (!tv_video_clarity.getText().toString().equals("高清")) {
					// 分辨率模式：高清
					String videoLink;
					if (mVideoSource.contains(mTVModel.getLiveUrl())) {
						videoLink = mVideoSource.replace(mTVModel.getLiveUrl(), mTVModel.getHdUrl());
					} else {
						videoLink = mVideoSource.replace(mTVModel.getLiveStreamCode(), mTVModel.getHdStreamCode());
					}
					changeVideoResolution(videoLink);
					tv_video_clarity.setText("高清");
				} else {
					Toast.makeText(VideoPlayFullScreenActivity.this, "当前已经是高清视频", Toast.LENGTH_SHORT).show();
				}
				popWindow.dismiss();
			}
		});
		
		tv_SD_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the HD case: the HD URL, or otherwise the HD stream code, is replaced
				// with the SD one.
				if (!tv_video_clarity.getText().toString().equals("标清")) {
					// 分辨率模式：标清
					String videoLink;
					if (mVideoSource.contains(mTVModel.getHdUrl())) {
						videoLink = mVideoSource.replace(mTVModel.getHdUrl(), mTVModel.getLiveUrl());
					} else {
						videoLink = mVideoSource.replace(mTVModel.getHdStreamCode(), mTVModel.getLiveStreamCode());
					}
					changeVideoResolution(videoLink);
					tv_video_clarity.setText("标清");
				} else {
					Toast.makeText(VideoPlayFullScreenActivity.this, "当前已经是标清视频", Toast.LENGTH_SHORT).show();
				}
				popWindow.dismiss();
			}
		});
		popWindow = new PopupWindow(popLayoutView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true); //设置点pup外时，pup自动消失

		//取得按钮的左上边角的x,y坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		LogUtil.e(TAG, "==========" + location[0] + "++++++++++++++++++++" + location[1] + "======" + ll_player_controller.getHeight());
		//取得控制栏的高度
		int height = ll_player_controller.getHeight();
		LogUtil.e(TAG, "==========" + height);
		
		// Puts the popup at the button's x, two controller-bar heights above its top: a button top
		// of 1000 with an 80 px bar gives y = 840.
		popWindow.showAtLocation(root_layout, Gravity.NO_GRAVITY, location[0], (location[1] - height*2));
	}
	/************* 视频手动切换分辨率 ************/
	public void changeVideoResolution(String videoLink) {
		// Playback is not restarted here: the queued EVENT_PLAY still waits until onCompletion,
		// onError or onPause sets IDLE. Because playingTime holds the last polled position, the
		// new stream resumes near that point.
		if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
			tv_pro_play.stopPlayback();
		}
		LogUtil.d("视频链接", videoLink);
		mVideoSource = videoLink;
		// Removing a queued EVENT_PLAY first leaves only one start, and it uses the newest
		// mVideoSource.
		if (mEventHandler.hasMessages(EVENT_PLAY)) {
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}
	
	/**
	 * Set in onCreate to a handler on mHandlerThread, before the first EVENT_PLAY is sent.
	 */
	private EventHandler mEventHandler;
	/**
	 * Runs on mHandlerThread's looper, not the UI thread, so its blocking wait and sleep do not
	 * freeze the screen.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// Runs on the background event thread, so it may block. While a previous playback
				// is not idle it waits on SYNC_Playing until onCompletion, onError or onPause
				// sets it idle and calls notify().
				synchronized (SYNC_Playing) {
					// 保持同步
					while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						try {
							SYNC_Playing.wait();
							Log.v(TAG, "wait player status to idle");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// mVideoSource is read when the message is handled, not when it is sent, so the
				// latest value set by changeVideoResolution is used.
				LogUtil.i(TAG, "收到消息,------------111------------播放" + mVideoSource);
				// 设置视频资源
				tv_pro_play.setVideoPath(mVideoSource);

				// A positive resume point is used once and then cleared, so a later replay after
				// completion starts from 0.
				if (playingTime > 0) {
					// 设置播放的位置
					tv_pro_play.seekTo(playingTime);
					playingTime = 0;
				}
				// 显示视频的缓冲信息
				tv_pro_play.showCacheInfo(true); //视频缓冲显示

				// 开始视频的播放
				try {
					new Thread();
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// start() runs about 500 ms after the path is set because of the sleep above; the
				// status becomes PREPARING after it, and onPrepared later moves it to PREPARED.
				tv_pro_play.start();
				LogUtil.i(TAG, "收到消息,-----------222-------播放");
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
				// Each start shows the controller for 5 seconds before mTVHandler's DISPLAY hides
				// it.
				mTVHandler.sendEmptyMessageDelayed(DISPLAY, 5000);
				
				// videoPlayComp is 1 only after onCompletion has fired in full screen.
				if(videoPlayComp == 1) {
					mTVHandler.sendEmptyMessageDelayed(VIDEO_PLAY_COMP_PAUSE, 500);
				}
				break;
			}
		}
	}
}
