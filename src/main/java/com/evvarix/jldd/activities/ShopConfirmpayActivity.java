/*
 * Confirms payment for a pending order by Alipay or WeChat Pay. The intent supplies mpay_type ("1"
 * Alipay, "2" WeChat, "3" both with a selection toggle), the pre-trade number and gotypes. The pay
 * button, limited to one accepted tap per two seconds, posts the chosen type, the order number and
 * the stored user id to the server. On status 1 the reply becomes either a WeChat PayReq sent on
 * the main thread or an order string run by Alipay's PayTask on a worker thread, whose result
 * returns through mHandler. ShopOrderSuccessActivity.mEva is cleared at creation and checked in
 * onResume, so this screen finishes if the flag is set when it resumes.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PayResult;
import com.evvarix.jldd.beans.WxPayResponse;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class ShopConfirmpayActivity extends BaseActivity {
	private Button rightBtn;// 标题栏右按钮
	private LinearLayout back;// 标题栏左按钮
	private RelativeLayout zhifubao_btn;
	private RelativeLayout weixin_btn;
	private TextView title;// 标题
	private Button buy_phono1;
	private ImageView img_select_icon;
	private ImageView wximg_select_icon;

	private String mpay_type = "";
	private String mpay_comid = "";
	/**
	 * Static and readable from other classes; it is reset to "" when the intent does not carry it.
	 */
	public static String gotypes = "";
	/**
	 * True when Alipay is selected while both methods are offered; clickPayTv maps true to type
	 * "1" and false to "2".
	 */
	private boolean mmpay_type = false;
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Status from the latest server reply, set to 0 when the reply cannot be parsed.
	 */
	private int con;
	/**
	 * 检测双击行为
	 */
	private long loginClickTime = 0;
	/**
	 * 最小检测时间为2秒(防止重复点击)
	 */
	public static final int MIN_CLICK_DELAY_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay") == true) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_shoplistpay);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);// 通知栏所需颜色
		}

		mpay_type = getIntent().getStringExtra("mpay_type");
		mpay_comid = getIntent().getStringExtra("mpay_comid");
		gotypes = getIntent().getStringExtra("gotypes");
		// Cleared before any payment so that a value left from an earlier order cannot close this
		// screen in onResume.
		ShopOrderSuccessActivity.mEva = false;
		if (gotypes == null) {
			gotypes = "";
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ShopOrderSuccessActivity.mEva) {
			finish();
		}
	}

	private void initView() {

		title = (TextView) findViewById(R.id.title_name);
		rightBtn = (Button) findViewById(R.id.title_btn2);
		rightBtn.setVisibility(View.GONE);
		buy_phono1 = (Button) findViewById(R.id.buy_phono1);
		buy_phono1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				long currentTime = Calendar.getInstance().getTimeInMillis();
				// With taps at 1000 ms and 2500 ms, the second is ignored (1500 ≤ 2000) and
				// loginClickTime stays 1000, so the next accepted tap must come after 3000 ms.
				if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
					loginClickTime = currentTime;
					clickPayTv();
				}

			}
		});
		back = (LinearLayout) findViewById(R.id.title_btn1_lay);
		title.setText("确认支付");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zhifubao_btn = (RelativeLayout) findViewById(R.id.zhifubao_btn);
		weixin_btn = (RelativeLayout) findViewById(R.id.weixin_btn);
		wximg_select_icon = (ImageView) findViewById(R.id.wximg_select_icon);
		img_select_icon = (ImageView) findViewById(R.id.img_select_icon);
		// For "3", both rows are shown and mmpay_type flips from its initial false to true, so
		// Alipay starts selected and the WeChat check is drawn unselected. "1" and "2" show a
		// single row and never change the selection.
		if (mpay_type.equals("3")) {
			zhifubao_btn.setVisibility(View.VISIBLE);
			weixin_btn.setVisibility(View.VISIBLE);
			mmpay_type = !mmpay_type;
			wximg_select_icon.setImageResource(R.drawable.nomoren_img);
		} else if (mpay_type.equals("2")) {
			zhifubao_btn.setVisibility(View.GONE);
			weixin_btn.setVisibility(View.VISIBLE);

		} else if (mpay_type.equals("1")) {
			zhifubao_btn.setVisibility(View.VISIBLE);
			weixin_btn.setVisibility(View.GONE);

		}
		zhifubao_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection only changes when both methods are offered; with one method,
				// tapping the row does nothing.
				if (mpay_type.equals("3")) {
					mmpay_type = true;
					img_select_icon.setImageResource(R.drawable.moren_img);
					wximg_select_icon.setImageResource(R.drawable.nomoren_img);

				}

			}
		});
		weixin_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mpay_type.equals("3")) {
					mmpay_type = false;
					img_select_icon.setImageResource(R.drawable.nomoren_img);
					wximg_select_icon.setImageResource(R.drawable.moren_img);
				}

			}
		});
	}

	protected void clickPayTv() {
		if (mpay_type.equals("3")) {
			if (mmpay_type == true) {
				payOrderPre("1");

			} else {
				payOrderPre("2");
			}

		} else {
			payOrderPre(mpay_type);
		}
		MyApplication.SHOPORCAR = true;
	}

	// 支付宝与微信接口
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The handler was created on the main thread with the activity, so the Alipay result
		// posted from the worker thread can start activities and show toasts here. Results other
		// than 9000 and 8000 leave the screen unchanged.
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay, and PayResult splits it into
				// a status and a result.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// 跳转订单成功页面
					JlddUtil.startActivity(ShopConfirmpayActivity.this,
							ShopOrderSuccessActivity.class, true);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ShopConfirmpayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * setPayReq fills these and sendPayReq uses them; both run in the same posted Runnable, so the
	 * request is always built before it is sent.
	 */
	PayReq req;
	IWXAPI msgApi;

	private void payOrderPre(String pay_type) {
		SharedPreferences login = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_AUTOMALL_PAY;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pre_trade_no", mpay_comid);
		map.put("pay_type", pay_type);
		map.put("c_id", login.getString("userid", ""));
		// pay_type is captured by the callback, so the reply is routed by the type actually sent:
		// "2" goes to WeChat and any other value goes to Alipay.
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i("alipay:", responseInfo.result);

				try {
					// 开始通过判断返回的result，得到jsonObject的status
					JSONObject jo = new JSONObject(responseInfo.result);
					// A non-JSON body or a missing or non-numeric status falls into the catch and
					// sets con to 0, which matches neither branch below, so nothing further
					// happens.
					con = jo.getInt("status");
				} catch (Exception e1) {
					con = 0;
					e1.printStackTrace();
				}

				try {
					if (con == 1) {
						if (pay_type.equals("2")) {
							Gson gson = new Gson();
							// The whole reply body is mapped onto WxPayResult, so the WeChat
							// fields are read from the top level of the JSON.
							final WxPayResponse.WxPayResult response = gson.fromJson(
									responseInfo.result, WxPayResponse.WxPayResult.class);
							// Posted to mHandler so that building and sending the request happen
							// on the main thread, one after the other.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									setPayReq(response);
									sendPayReq();
								}
							});

						} else {
							try {
								// The Alipay order string is the "str" field; if it is missing, a
								// JSONException is thrown and no payment starts.
								final String payStr = new JSONObject(
										responseInfo.result).getString("str");
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask(
												ShopConfirmpayActivity.this);
										// pay blocks until the user leaves the Alipay flow, which
										// is why it runs on its own thread and reports back by
										// message.
										String result = alipay.pay(payStr);

										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

					} else if (con == 5) {
						// Status 5 closes the screen without showing any message.
						finish();
					}
				} catch (Exception e1) {
					Log.e("alipayException:", e1.toString());
					Toast.makeText(ShopConfirmpayActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures are only logged; the tap throttle still lets the user retry
				// after two seconds.
				Log.e("alipayException:", error.toString());
			}
		});
	}

	/**
	 * Toggles just the translucent-status bit in the window flags and writes the params back so
	 * the change takes effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void setPayReq(WxPayResponse.WxPayResult response) {
		// A new API instance is created for each payment, with signature checking turned on by the
		// third argument.
		msgApi = WXAPIFactory.createWXAPI(
				ShopConfirmpayActivity.this, "YOUR_WX_APP_ID", true);
		req = new PayReq();
		// Each field is copied one to one from the server reply; the sign comes from the server,
		// and this class computes no signature.
		req.appId = response.getAppid();
		req.partnerId = response.getPartnerid();
		req.prepayId = response.getPrepayid();
		req.packageValue = response.getPackageStr();
		req.nonceStr = response.getNoncestr();
		req.timeStamp = response.getTimestampStr();
		req.sign = response.getSign();
	}

	private void sendPayReq() {
		// The app is registered again before every send; the outcome of sendReq is not handled in
		// this class.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

}
