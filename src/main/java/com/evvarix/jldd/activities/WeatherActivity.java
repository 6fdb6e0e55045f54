/*
 * Fetches the weather of the fixed city CITY and shows it. getWeather builds the GET URL with the
 * city name URL-encoded, and showWeather fills today's lines from forecast entry 0 and adds one
 * row for each later entry. It runs once in onCreate and again when the add-city screen returns
 * WEATHERADDCITYRESULTCODE.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 天气: 城市今天的天气和之后三天的预报; 右上按钮进入添加城市, 从那里返回(结果码2)后重新获取.
 */
public class WeatherActivity extends BaseActivity {
	/** 天气接口 */
	private static final String WEATHER_URL = "/api/v1/Weather/GetWeather?cityName=";
	/**
	 * The same name is used as the title and as the query value.
	 */
	private static final String CITY = "吉林";
	private static final int ADDCITYREQUEST = 1;

	private TextView today;
	private TextView detail;
	private LinearLayout forecast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_weather);
		((TextView) findViewById(R.id.title_name)).setText(CITY);
		today = (TextView) findViewById(R.id.tv_weather_today);
		detail = (TextView) findViewById(R.id.tv_weather_detail);
		forecast = (LinearLayout) findViewById(R.id.ll_weather_forecast);
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button addCity = (Button) findViewById(R.id.title_btn2);
		addCity.setText("城市");
		addCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WeatherActivity.this, WeatherAddCityActivity.class), ADDCITYREQUEST);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		getWeather();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADDCITYREQUEST && resultCode == WeatherAddCityActivity.WEATHERADDCITYRESULTCODE) {
			getWeather();
		}
	}

	private void getWeather() {
		String url;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch cannot run in
			// practice.
			url = WEATHER_URL + URLEncoder.encode(CITY, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response that arrives after the inherited isDestroyed flag is set is dropped.
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// Any conclusion other than 1 toasts remark; a missing conclusion throws
					// JSONException, which is only logged.
					if (obj.getInt("conclusion") != 1) {
						Toast.makeText(WeatherActivity.this, obj.optString("remark"), Toast.LENGTH_SHORT).show();
						return;
					}
					showWeather(obj.getJSONObject("data"));
				} catch (JSONException e) {
					LogUtil.e("天气解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(WeatherActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showWeather(JSONObject data) throws JSONException {
		JSONArray days = data.getJSONArray("forecast");
		// Entry 0 is today; an empty array throws JSONException, which getWeather's catch logs.
		JSONObject now = days.getJSONObject(0);
		today.setText(now.getString("weather") + "  " + now.getString("temperature"));
		detail.setText(now.getString("wind") + "  空气质量:" + data.getString("air") + "\n" + data.getString("updateTime") + " 发布");
		// Old rows are removed so that a refetch does not append duplicates.
		forecast.removeAllViews();
		// Starts at 1 because entry 0 is shown above; for example, 4 entries give 3 rows.
		for (int i = 1; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			TextView row = new TextView(this);
			// Padding values are in pixels.
			row.setPadding(0, 10, 0, 10);
			row.setText(day.getString("date") + " " + day.getString("week") + "  " + day.getString("weather") + "  "
					+ day.getString("temperature") + "  " + day.getString("wind"));
			forecast.addView(row);
		}
	}
}
