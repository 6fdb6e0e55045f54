/*
 * Shows the prize images in a pager and draws once for each strong shake. onCreate reads the user
 * id and calls getChance, which fills the chance label and builds the pager's pages. onResume and
 * onPause tie the accelerometer listener to the visible screen. A reading over the threshold on
 * any axis calls shake, unless a draw is still waiting for its answer. The draw's answer updates
 * the result and the remaining chances, and turns the pager to the won prize.
 */
package com.evvarix.jldd.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.MyShakeDot;
import com.evvarix.jldd.view.MyShakeViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇: 上方翻页显示可摇到的奖品, 摇动手机抽一次, 每天的次数由服务器(URLConstant.FIRST_SHAKE_URL)控制.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {
	/** 摇动的加速度阈值 */
	private static final float SHAKE_THRESHOLD = 15f;

	private MyShakeViewPager prizePager;
	private MyShakeDot prizeDot;
	private TextView chanceText;
	private TextView resultText;
	private SensorManager sensorManager;
	private DisplayImageOptions options;
	/**
	 * Filled together in showPrizes, so index i of prizeIds belongs to page i of prizeViews; shake
	 * uses this to find the page of a won prize.
	 */
	private List<String> prizeIds = new ArrayList<String>();
	private List<ImageView> prizeViews = new ArrayList<ImageView>();
	private String userId;
	/** 一次摇奖请求未返回前不再摇 */
	private boolean isShaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_shake);
		((TextView) findViewById(R.id.title_name)).setText("摇一摇");
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prizePager = (MyShakeViewPager) findViewById(R.id.vp_shake_prizes);
		prizeDot = (MyShakeDot) findViewById(R.id.dot_shake_prizes);
		chanceText = (TextView) findViewById(R.id.tv_shake_chance);
		resultText = (TextView) findViewById(R.id.tv_shake_result);
		options = initOptions(R.drawable.img_dajiang_shenmi);
		prizePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				prizeDot.setCheckedDot(position);
			}
		});
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Empty when no id is stored, and then sent as an empty userid parameter.
		userId = getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("userid", "");
		getChance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and removed on each pause, so no draws start while the screen
		// is hidden.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Each axis is tested on its own against 15. Accelerometer values include gravity of about
		// 9.8 m/s², so a phone lying still does not fire, while a reading of (0, 16.2, 3) does.
		if (!isShaking && (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD)) {
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 剩余次数和奖品 */
	private void getChance() {
		MyHttpUtils.sendGetWithBase(URLConstant.FIRST_SHAKE_URL + "GetChance?userid=" + userId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Answers that arrive after isDestroyed is set are dropped before any view is
				// touched.
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// A state other than 1 shows the server's msg in the chance label, and the
					// pager stays empty.
					if (obj.getInt("state") != 1) {
						chanceText.setText(obj.optString("msg"));
						return;
					}
					JSONObject data = obj.getJSONObject("data");
					showChance(data.getInt("chance"));
					showPrizes(data.getJSONArray("prizes"));
				} catch (JSONException e) {
					LogUtil.e("摇一摇数据解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ShakeActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void shake() {
		isShaking = true;
		resultText.setText("正在摇奖...");
		MyHttpUtils.sendGetWithBase(URLConstant.FIRST_SHAKE_URL + "Shake?userid=" + userId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Cleared first, before the destroyed check and the parsing, so a server error or
				// a parse error does not block later shakes.
				isShaking = false;
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getInt("state") != 1) {
						resultText.setText(obj.optString("msg"));
						return;
					}
					JSONObject data = obj.getJSONObject("data");
					resultText.setText(data.getString("msg"));
					showChance(data.getInt("chance"));
					// The prize is optional. The pager turns only when its id is among the loaded
					// prizes; before getChance has answered, prizeIds is empty and nothing turns.
					JSONObject prize = data.optJSONObject("prize");
					// 翻到摇中的奖品
					if (prize != null && prizeIds.contains(prize.getString("prizeID"))) {
						prizePager.setCurrentItem(prizeIds.indexOf(prize.getString("prizeID")));
					}
				} catch (JSONException e) {
					LogUtil.e("摇一摇数据解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request also clears the flag, so the next shake tries again.
				isShaking = false;
				resultText.setText("网络不给力,请再摇一次");
			}
		});
	}

	private void showChance(int chance) {
		chanceText.setText("今天还有" + chance + "次机会");
	}

	/**
	 * Rebuilds both lists and sets a fresh adapter on each call. Each prize gets a new ImageView,
	 * and the image loader fills it from the prize's URL.
	 */
	private void showPrizes(JSONArray prizes) throws JSONException {
		prizeIds.clear();
		prizeViews.clear();
		for (int i = 0; i < prizes.length(); i++) {
			JSONObject prize = prizes.getJSONObject(i);
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setContentDescription(prize.getString("prizeName"));
			imageLoader.displayImage(URLConstant.IMAGE_BASE_URL + prize.getString("prizeImg"), image, options);
			prizeIds.add(prize.getString("prizeID"));
			prizeViews.add(image);
		}
		prizePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return prizeViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are the prebuilt views themselves, so the stored view is added and
				// returned, and isViewFromObject compares by identity.
				container.addView(prizeViews.get(position));
				return prizeViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// One dot per page, and the first is checked because a new adapter starts at page 0.
		prizeDot.setDotNumber(prizeViews.size());
		prizeDot.setCheckedDot(0);
	}
}
