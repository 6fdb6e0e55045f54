/*
 * Collects a name and phone number and pays a car's deposit. onCreate shows the extras, selects
 * Alipay and keeps the pay button disabled until getPayInfo gets status 1. A pay click, accepted
 * at most once per two seconds, passes the login and input checks in clickPay, which posts the
 * booking and sends the answer to aliPay or wxPay according to the type chosen at click time. Both
 * paths end in showPayResult: Alipay through mHandler from a worker thread, WeChat right after its
 * request is sent.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PayResult;
import com.evvarix.jldd.beans.WxPayResponse;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MobileUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 汽车订购: books a car by paying its deposit. Extras CarID, CarName, huodongStr (the car's
 * activity), huodongStr1 (the deposit). apppayinfo.php gives the deposit and the places left;
 * apppay.php makes the booking and its pay request, which goes to Alipay or WeChat; the answer of
 * the payment is shown on this screen.
 */
public class OrderPayActivity extends BaseActivity {
	/**
	 * The what value of the message the Alipay thread posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * 最小检测时间为2秒(防止重复点击)
	 */
	private static final int MIN_CLICK_DELAY_TIME = 2000;
	/**
	 * Time of the last accepted pay click. A click no more than MIN_CLICK_DELAY_TIME after it is
	 * dropped: clicks at 10000 and 11500 ms send one request, and one at 12100 ms sends another.
	 */
	private long payClickTime = 0;

	private String carId;
	/** "1" 支付宝, "2" 微信 */
	private String payType = "1";
	private TextView carNameText, huodongText, paidText, resultText;
	private EditText nameEdit, telEdit;
	private ImageView zhifubaoIcon, weixinIcon;
	private Button payBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_order_pay);
		setTranslucentStatus();

		carId = getIntent().getStringExtra("CarID");
		((TextView) findViewById(R.id.title_name)).setText("订单支付");
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		carNameText = (TextView) findViewById(R.id.order_car_name);
		huodongText = (TextView) findViewById(R.id.order_car_huodong);
		paidText = (TextView) findViewById(R.id.order_car_paid);
		resultText = (TextView) findViewById(R.id.order_pay_result);
		nameEdit = (EditText) findViewById(R.id.order_user_name);
		telEdit = (EditText) findViewById(R.id.order_user_tel);
		zhifubaoIcon = (ImageView) findViewById(R.id.img_select_icon);
		weixinIcon = (ImageView) findViewById(R.id.wximg_select_icon);
		payBtn = (Button) findViewById(R.id.order_pay_btn);

		// The extras fill the car rows first; a successful getPayInfo later overwrites name and
		// deposit with the server's values.
		showCar(getIntent().getStringExtra("CarName"), getIntent().getStringExtra("huodongStr1"));
		String huodong = getIntent().getStringExtra("huodongStr");
		// Without the activity extra the row stays empty instead of showing the bare label.
		huodongText.setText(huodong == null ? "" : "活动：" + huodong);
		findViewById(R.id.zhifubao_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPayType("1");
			}
		});
		findViewById(R.id.weixin_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPayType("2");
			}
		});
		selectPayType("1");
		// Disabled until getPayInfo receives status 1.
		payBtn.setEnabled(false);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				if (now - payClickTime > MIN_CLICK_DELAY_TIME) {
					payClickTime = now;
					clickPay();
				}
			}
		});
		getPayInfo();
	}

	private void showCar(String carName, String paid) {
		carNameText.setText(carName == null ? "" : carName);
		paidText.setText(paid == null ? "" : "定金：￥" + paid);
	}

	private void selectPayType(String type) {
		payType = type;
		zhifubaoIcon.setImageResource("1".equals(type) ? R.drawable.moren_img : R.drawable.nomoren_img);
		weixinIcon.setImageResource("2".equals(type) ? R.drawable.moren_img : R.drawable.nomoren_img);
	}

	/**
	 * The logged-in user's id from the loginuserid preferences, or empty when none is stored; both
	 * requests send it as c_id.
	 */
	private String userid() {
		return getSharedPreferences("loginuserid", MODE_PRIVATE).getString("userid", "");
	}

	/** apppayinfo.php {car_id, c_id} → status 1 {data: car_name, paid, totalquota}; else msg */
	private void getPayInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// A missing CarID is sent as an empty string.
		map.put("car_id", carId == null ? "" : carId);
		map.put("c_id", userid());
		MyHttpUtils.sendPostPHPJson(URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_AUTOMALL_APPPAYINFO, map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("apppayinfo:result", responseInfo.result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// Only status 1 enables paying. Any other status shows the server's
							// msg, and a parse error only logs; in both cases the button stays
							// disabled.
							if (obj.getInt("status") == 1) {
								JSONObject data = obj.getJSONObject("data");
								showCar(data.getString("car_name"), data.getString("paid"));
								payBtn.setEnabled(true);
							} else {
								resultText.setText(obj.optString("msg"));
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						resultText.setText("获取订单信息失败,请检查网络");
					}
				});
	}

	private void clickPay() {
		// When not logged in, the login screen opens and nothing is sent; the user taps pay again
		// after returning.
		if (!isLogin()) {
			startActivity(new Intent(this, newLogin.class));
			return;
		}
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		if (name.length() == 0) {
			JlddUtil.toast(this, "请输入您的姓名");
			return;
		}
		if (!MobileUtil.isMobile(tel)) {
			JlddUtil.toast(this, "请输入正确的手机号");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("car_id", carId);
		map.put("c_id", userid());
		map.put("name", name);
		map.put("tel", tel);
		map.put("pay_type", payType);
		// payType is copied so the answer is routed by the method chosen at click time, even if
		// the user switches before the response arrives.
		final String type = payType;
		MyHttpUtils.sendPostPHPJson(URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_AUTOMALL_APPPAY, map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("apppay:result", responseInfo.result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// A non-1 status shows the server msg. For WeChat the same body is
							// parsed again as WxPayResult for the request fields; for Alipay the
							// order string comes from str.
							if (obj.getInt("status") != 1) {
								resultText.setText(obj.optString("msg"));
							} else if ("2".equals(type)) {
								wxPay(new Gson().fromJson(responseInfo.result, WxPayResponse.WxPayResult.class));
							} else {
								aliPay(obj.getString("str"));
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						JlddUtil.toast(OrderPayActivity.this, "支付失败,请检查网络");
					}
				});
	}

	private void aliPay(final String payStr) {
		// PayTask.pay blocks, so it runs on its own thread and answers through mHandler
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = new PayTask(OrderPayActivity.this).pay(payStr);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private void wxPay(WxPayResponse.WxPayResult response) {
		// The WeChat API is created and registered with the app id from the server's answer, and
		// the PayReq is filled field by field from that same answer.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, response.getAppid(), true);
		msgApi.registerApp(response.getAppid());
		PayReq req = new PayReq();
		req.appId = response.getAppid();
		req.partnerId = response.getPartnerid();
		req.prepayId = response.getPrepayid();
		req.packageValue = response.getPackageStr();
		req.nonceStr = response.getNoncestr();
		req.timeStamp = response.getTimestampStr();
		req.sign = response.getSign();
		// WeChat answers the app later; a request it does not take leaves the booking unpaid
		showPayResult(msgApi.sendReq(req) ? "8000" : "");
	}

	/**
	 * Maps an Alipay resultStatus onto the screen. 9000 means success and hides the pay button,
	 * 8000 means pending, and anything else is shown as not completed, including the empty string
	 * from a refused WeChat request.
	 */
	private void showPayResult(String resultStatus) {
		if (TextUtils.equals(resultStatus, "9000")) {
			resultText.setText("支付成功");
			payBtn.setVisibility(View.GONE);
		} else if (TextUtils.equals(resultStatus, "8000")) {
			resultText.setText("支付结果确认中");
		} else {
			resultText.setText("支付未完成");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				showPayResult(new PayResult((String) msg.obj).getResultStatus());
			}
		}
	};
}
