/*
 * Runs a prize draw in two stages: the drum, then the wheel. onCreate loads the activity by
 * activityId, or the city's current one. showActivity stores it, builds the wheel rows in wheelIds
 * and wheelViews with a final thanks-for-taking-part row, and fetches a page ad. Hitting the drum
 * drumCount times within drumSecond seconds enables the start button. draw then asks the server
 * for the result, and spin moves the highlight row by row until it stops on the prize returned.
 * One Handler drives both the countdown and the spin, and onDestroy removes its callbacks.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PrizeInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.net.ActivityInfoResponse;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.PopupWindowLotteryShare;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运轮(观察抽奖): 在 drumSecond 秒内敲鼓 drumCount 次开启幸运轮, 然后抽一次奖; 注册用户每天一次机会,
 * 分享后可再得一次. extra activityId (String): 活动ID, 为空时取本市当前的活动.
 */
public class LotteryDrawActivity extends BaseActivity implements View.OnClickListener {
	/** 转轮每步的间隔(毫秒)和转过的整圈数 */
	private static final int SPIN_STEP = 80;
	/**
	 * Full turns before stopping: with 5 rows the spin takes 3 × 5 = 15 steps plus the distance to
	 * the target row.
	 */
	private static final int SPIN_ROUNDS = 3;

	private ImageView adImage;
	private ImageView todayImage;
	private LinearLayout prizeLayout;
	private TextView drumTip;
	private Button drumBtn;
	private Button startBtn;
	private TextView resultText;
	private View shareBg;
	private DisplayImageOptions options;
	private Handler handler = new Handler();

	private ActivityInfoResponse.Data activityInfo;
	/** 转轮上的格子: 奖品ID(0 为谢谢参与)和对应的行 */
	private List<Long> wheelIds = new ArrayList<Long>();
	private List<View> wheelViews = new ArrayList<View>();
	/**
	 * Index of the highlighted row in wheelViews, -1 before the first spin; the next spin starts
	 * from wherever the last one stopped.
	 */
	private int highlight = -1;
	/** 今天还剩的抽奖次数(进入时由 rouletteAble 得出, 抽奖后由服务器返回) */
	private int chanceLeft;
	/**
	 * drumHits and secondsLeft belong to the current drumming round, which isDrumming marks as
	 * running.
	 */
	private int drumHits;
	private int secondsLeft;
	private boolean isDrumming;
	private boolean isSpinning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_lottery_draw);
		MyApplication.getInstance().addpageinfoActivity(this);
		((TextView) findViewById(R.id.title_name)).setText("幸运轮");
		Button ruleBtn = (Button) findViewById(R.id.title_btn2);
		ruleBtn.setText("规则");
		ruleBtn.setOnClickListener(this);
		findViewById(R.id.title_btn1_lay).setOnClickListener(this);
		adImage = (ImageView) findViewById(R.id.iv_lottery_ad);
		todayImage = (ImageView) findViewById(R.id.iv_lottery_today);
		prizeLayout = (LinearLayout) findViewById(R.id.ll_lottery_prizes);
		drumTip = (TextView) findViewById(R.id.tv_lottery_drum_tip);
		drumBtn = (Button) findViewById(R.id.btn_lottery_drum);
		startBtn = (Button) findViewById(R.id.btn_lottery_start);
		resultText = (TextView) findViewById(R.id.tv_lottery_result);
		shareBg = findViewById(R.id.v_lottery_share_bg);
		drumBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		findViewById(R.id.btn_lottery_share).setOnClickListener(this);
		options = initOptions(R.drawable.img_dajiang_shenmi);
		// The cookie store is set once here for the sendGetCookie calls that fetch the activity
		// and the draw result.
		MyHttpUtils.setCookieStore(this);
		getActivityInfo(getIntent().getStringExtra("activityId"));
	}

	@Override
	public void onClick(View v) {
		// Until the activity info has loaded, every button but back is ignored, because the
		// handlers below read activityInfo.
		if (activityInfo == null && v.getId() != R.id.title_btn1_lay) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_btn1_lay:
			finish();
			break;
		case R.id.title_btn2:
			Intent intent = new Intent(this, LotteryDrawRuleActivity.class);
			intent.putExtra("activityId", activityInfo.getObserveActivityID());
			startActivity(intent);
			break;
		case R.id.btn_lottery_drum:
			hitDrum();
			break;
		case R.id.btn_lottery_start:
			// 抽奖请求带的是旧登录(LoginActivity)的会话
			if (getSharedPreferences("loginuserid", MODE_PRIVATE).getString("setCookie", "").equals("")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!isSpinning) {
				draw();
			}
			break;
		case R.id.btn_lottery_share:
			// 今天的机会用完后, 分享成功可再得一次
			new PopupWindowLotteryShare(this, URLConstant.IMAGE_BASE_URL + activityInfo.getBeforeLuckyShareImg(),
					activityInfo.getShareUrl(), activityInfo.getShareTitle(), activityInfo.getBeforeLuckyShareSummary(), shareBg,
					findViewById(R.id.rl_lottery_draw_root), activityInfo.getObserveActivityID(), chanceLeft <= 0).creatPopupWindow();
			break;
		default:
			break;
		}
	}

	private void getActivityInfo(String activityId) {
		// An empty or missing activityId asks for the current activity; otherwise the id is
		// appended to the by-id URL.
		String url = TextUtils.isEmpty(activityId) ? URLConstant.GET_ACTIVITY_INFO_URL
				: URLConstant.GET_ACTIVITY_INFO_BY_ID_URL + activityId;
		MyHttpUtils.sendGetCookie(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isDestroyed) {
					return;
				}
				ActivityInfoResponse response;
				try {
					response = new Gson().fromJson(responseInfo.result, ActivityInfoResponse.class);
				} catch (RuntimeException e) {
					LogUtil.e("幸运轮数据解析失败", e.getMessage());
					return;
				}
				// A reply without data shows the no-activity message and also leaves activityInfo
				// null.
				if (response == null || response.getData() == null) {
					resultText.setText("暂无幸运轮活动");
					return;
				}
				showActivity(response.getData());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(LotteryDrawActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showActivity(ActivityInfoResponse.Data info) {
		activityInfo = info;
		// The chance count starts from the server's rouletteAble flag, 1 if a draw is possible
		// today and 0 otherwise; a later draw replaces it with the server's count.
		chanceLeft = info.isRouletteAble() ? 1 : 0;
		imageLoader.displayImage(URLConstant.IMAGE_BASE_URL + info.getTodayGreatImg(), todayImage, options);
		drumTip.setText(info.getDrumSecond() + "秒内敲击鼓面达到" + info.getDrumCount() + "次,即可开启幸运轮");
		if (!info.isRouletteAble()) {
			// Logged-out users and users who have used today's draw get different hints.
			resultText.setText(isLogin() ? "今天的抽奖机会已用完,分享给好友可再抽一次" : "登录后每天可参加一次幸运轮抽奖");
		}
		// 转轮: 各奖品加一格谢谢参与
		prizeLayout.removeAllViews();
		// The wheel is rebuilt from scratch, and views and ids are cleared together so that index
		// i in both lists keeps naming the same row.
		wheelIds.clear();
		wheelViews.clear();
		if (info.getPrizes() != null) {
			for (PrizeInfo prize : info.getPrizes()) {
				addWheelItem(prize.getObserveActivityPrizeID(), prize.getPrizeName(), prize.getPrizeSmallImg());
			}
		}
		// The no-prize row, id 0, is always added last, and draw relies on that position for prize
		// ids it cannot find.
		addWheelItem(0, "谢谢参与", null);
		getAd(info.getObserveActivityID());
	}

	private void addWheelItem(long prizeId, String name, String img) {
		LinearLayout item = new LinearLayout(this);
		item.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DensityUtil.dip2px(this, 5);
		item.setPadding(padding, padding, padding, padding);
		ImageView image = new ImageView(this);
		int size = DensityUtil.dip2px(this, 40);
		item.addView(image, new LinearLayout.LayoutParams(size, size));
		// A null image path is passed as null, so the loader shows the empty-URI image from
		// options instead of loading a URL made only of the base.
		imageLoader.displayImage(img == null ? null : URLConstant.IMAGE_BASE_URL + img, image, options);
		TextView text = new TextView(this);
		text.setText(name);
		text.setPadding(padding, 0, 0, 0);
		item.addView(text);
		prizeLayout.addView(item);
		wheelIds.add(prizeId);
		wheelViews.add(item);
	}

	/** 抽奖页广告, 点击打开广告页 */
	private void getAd(long activityId) {
		MyHttpUtils.sendGet(URLConstant.LOTTERY_DRAW_AD + "observeActivityID=" + activityId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// Only a conclusion of 1 makes the ad image visible and clickable.
					if (obj.getInt("conclusion") != 1) {
						return;
					}
					final JSONObject ad = obj.getJSONObject("data");
					adImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(URLConstant.IMAGE_BASE_URL + ad.getString("adImg"), adImage, options);
					adImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LotteryDrawActivity.this, SponsorWebActivity.class);
							Bundle data = new Bundle();
							// The ad opens in SponsorWebActivity through a "data" bundle with
							// titleName and url; optString gives empty strings for missing fields.
							data.putString("titleName", ad.optString("adTitle"));
							data.putString("url", ad.optString("adUrl"));
							intent.putExtra("data", data);
							startActivity(intent);
						}
					});
				} catch (JSONException e) {
					LogUtil.e("幸运轮广告解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("幸运轮广告", msg);
			}
		});
	}

	/** 敲鼓: 第一下开始倒计时, 时间内敲够次数开启幸运轮 */
	private void hitDrum() {
		// Hits are ignored once the wheel is open (start button enabled) and while it spins.
		if (startBtn.isEnabled() || isSpinning) {
			return;
		}
		// The first hit of a round resets the count and starts a one-second countdown. For
		// example, drumSecond 5 shows 4, 3, 2 and 1 left on the ticks, and time runs out on the
		// fifth tick.
		if (!isDrumming) {
			isDrumming = true;
			drumHits = 0;
			secondsLeft = activityInfo.getDrumSecond();
			handler.postDelayed(countDown, 1000);
		}
		drumHits++;
		// Reaching drumCount ends the round early, and the pending tick is removed so the time-out
		// message never overwrites the open-wheel message.
		if (drumHits >= activityInfo.getDrumCount()) {
			isDrumming = false;
			handler.removeCallbacks(countDown);
			startBtn.setEnabled(true);
			drumTip.setText("幸运轮已开启,点击开始抽奖");
		} else {
			showDrum();
		}
	}

	private void showDrum() {
		drumTip.setText("已敲击" + drumHits + "/" + activityInfo.getDrumCount() + "次,还剩" + secondsLeft + "秒");
	}

	private Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// Each tick takes one second off; at zero the round ends, and the next hit starts a
			// new round with drumHits reset.
			secondsLeft--;
			if (secondsLeft > 0) {
				showDrum();
				handler.postDelayed(this, 1000);
			} else {
				isDrumming = false;
				drumTip.setText("时间到,只敲了" + drumHits + "次,再试一次吧");
			}
		}
	};

	private void draw() {
		// The start button is disabled before the request, so a second tap cannot send another
		// draw.
		isSpinning = true;
		startBtn.setEnabled(false);
		resultText.setText("");
		MyHttpUtils.sendGetCookie(URLConstant.GET_LOTTERYDRAW_RESULT_URL + activityInfo.getObserveActivityID(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// A refused draw shows the server's remark and leaves the start button
					// disabled, so the drum must be hit again. Conclusion 3 also sets the chances
					// to zero, which the share popup is then given.
					if (obj.getInt("conclusion") != 1) {
						isSpinning = false;
						resultText.setText(obj.optString("remark"));
						if (obj.getInt("conclusion") == 3) {
							chanceLeft = 0;
						}
						return;
					}
					JSONObject data = obj.getJSONObject("data");
					// The server's remaining chance count replaces the local one.
					chanceLeft = data.getInt("chance");
					int size = wheelViews.size(), target = wheelIds.indexOf(data.getLong("observeActivityPrizeID"));
					// 未知的奖品停在谢谢参与(最后一格)
					if (target < 0) {
						target = size - 1;
					}
					// Steps are full turns plus the forward distance from the current highlight to
					// the target; adding size before the modulo keeps that distance non-negative.
					// With 4 rows, highlight -1 and target 2: (2 + 1 + 4) % 4 = 3, giving 12 + 3 =
					// 15 steps, and the highlight ends at (-1 + 15) % 4 = 2. Prize id 0 is
					// reported as no win.
					spin(SPIN_ROUNDS * size + (target - highlight + size) % size, data.getString("prizeName"),
							data.getLong("observeActivityPrizeID") != 0);
				} catch (JSONException e) {
					// Bad result JSON only clears isSpinning, and the start button stays disabled.
					isSpinning = false;
					LogUtil.e("抽奖结果解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				isSpinning = false;
				// A network failure re-enables the start button, so the user can retry without
				// drumming again.
				startBtn.setEnabled(true);
				Toast.makeText(LotteryDrawActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 转轮: 高亮逐格移动 steps 步, 停在抽中的格子上 */
	private void spin(final int steps, final String prizeName, final boolean isWin) {
		handler.postDelayed(new Runnable() {
			// Counts the remaining steps. Each run clears the old row's background, moves the
			// highlight one row with wrap-around, and reschedules itself every SPIN_STEP ms until
			// no steps are left.
			int left = steps;

			@Override
			public void run() {
				if (highlight >= 0) {
					wheelViews.get(highlight).setBackgroundColor(0);
				}
				highlight = (highlight + 1) % wheelViews.size();
				wheelViews.get(highlight).setBackgroundColor(getResources().getColor(R.color.video_text_gorange));
				if (--left > 0) {
					handler.postDelayed(this, SPIN_STEP);
				} else {
					// On the last step isSpinning is cleared and the result shown; the wheel stays
					// closed until the drum is hit again.
					isSpinning = false;
					resultText.setText(isWin ? "恭喜您抽中了" + prizeName : "很遗憾,没有抽中,谢谢参与");
					drumTip.setText("再次敲鼓可开启幸运轮");
				}
			}
		}, SPIN_STEP);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending countdown and spin runnables so that they do not touch views after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
