/*
 * Shows the goods of an order in an always-expanded list built from the static cart lists of
 * ShopBuyCarActivity, then either confirms a new order or shows an existing one, as chosen in
 * onCreate by the gotype extra. In confirm mode the delivery address starts as the saved default
 * and can be replaced through ShopCityInfoActivity via onActivityResult. Submitting joins every
 * goods line into comma lists for createOrder, which posts them and, on status 1, hands pay_type
 * and pre_trade_no to ShopConfirmpayActivity and closes. In detail mode the address comes from
 * ShopOrderPaymentAdapter. The static flags CreateOrder, shoppaylayout and
 * ShopOrderSuccessActivity.isSuccess carry state between these screens.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopCityAdapter;
import com.evvarix.jldd.adapters.ShopOrderAdapter;
import com.evvarix.jldd.adapters.ShopOrderPaymentAdapter;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.beans.newSetInfoBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单 / 订单详情. The goods come in ShopBuyCarActivity.mgrouds1/mchiles1 (groups keyed by id).
 * Without the "gotype" extra it confirms a new order (from the cart, nowstatus "0", or buy-now,
 * nowstatus "1"): it picks a delivery address, creates the order (create_order.php) and goes on to
 * ShopConfirmpayActivity. With gotype "1" it shows an order of "我的订单" (its address in
 * ShopOrderPaymentAdapter.mynewSetInfoBeans): an unpaid one can be paid from here, a paid one
 * (gogotype "3") shows its pay time and delivery.
 */
public class ShopOrderPayActivity extends BaseActivity {
	/**
	 * An order was made from the cart; the cart reloads once when it sees this.
	 */
	public static boolean CreateOrder = false;
	/**
	 * The payment started from an order of "我的订单", so the success screen goes back to it.
	 */
	public static boolean shoppaylayout = false;
	/**
	 * Request code for the address picker; onActivityResult acts only on this code.
	 */
	private static final int REQUEST_ADDRESS = 1;

	private TextView receiverText, telText, addressText, addressHint;
	private TextView tradeNoText, timeText, expressText, totalText;
	private Button submitBtn;
	/**
	 * Address the new order is sent to; null means none is saved or picked, which shows the hint
	 * and blocks submitting.
	 */
	private LoginModelsList address;
	/**
	 * Extras read once in onCreate: nowstatus goes out with the new order and decides CreateOrder,
	 * mpay_type and pretrade are forwarded by the detail pay button, and a null pretrade hides
	 * that button.
	 */
	private String nowstatus, mpay_type, pretrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the layout is inflated with it.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_shop_order_pay);
		setTranslucentStatus();

		((LinearLayout) findViewById(R.id.title_btn1_lay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		receiverText = (TextView) findViewById(R.id.order_receiver);
		telText = (TextView) findViewById(R.id.order_tel);
		addressText = (TextView) findViewById(R.id.order_address);
		addressHint = (TextView) findViewById(R.id.order_address_hint);
		tradeNoText = (TextView) findViewById(R.id.order_trade_no);
		timeText = (TextView) findViewById(R.id.order_time);
		expressText = (TextView) findViewById(R.id.order_express);
		totalText = (TextView) findViewById(R.id.order_total);
		submitBtn = (Button) findViewById(R.id.order_submit);

		// Both lists are replaced when mgrouds1 is null, so the adapter, the expand loop and
		// createOrder never walk a null group list.
		if (ShopBuyCarActivity.mgrouds1 == null) {
			// started without goods handed over
			ShopBuyCarActivity.mgrouds1 = new ArrayList<ShopBuyCarBeans>();
			ShopBuyCarActivity.mchiles1 = new HashMap<String, List<WaitPayBeans>>();
		}
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.order_listview);
		listView.setGroupIndicator(null);
		// Returning true consumes group clicks, so the groups expanded below cannot be collapsed.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		listView.setAdapter(new ShopOrderAdapter(this, ShopBuyCarActivity.mgrouds1, ShopBuyCarActivity.mchiles1));
		// Every group is expanded so all goods lines show at once.
		for (int i = 0; i < ShopBuyCarActivity.mgrouds1.size(); i++) {
			listView.expandGroup(i);
		}

		// the cart hands over its label "￥12.50", buy-now and the order lists the bare amount
		CharSequence total = getIntent().getCharSequenceExtra("totalnum");
		// Example: "￥12.50" and "12.50" both give "合计：￥12.50"; a missing extra gives "合计：￥".
		totalText.setText("合计：￥" + (total == null ? "" : total.toString().replace("￥", "")));
		nowstatus = getIntent().getStringExtra("nowstatus");
		mpay_type = getIntent().getStringExtra("mpay_type");
		pretrade = getIntent().getStringExtra("pretrade");
		// Only exactly "1" selects detail mode; a missing or other value confirms a new order.
		if ("1".equals(getIntent().getStringExtra("gotype"))) {
			initDetail();
		} else {
			initConfirm();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paid from this detail page (ShopConfirmpayActivity with gotypes "22")
		if (ShopOrderSuccessActivity.isSuccess) {
			// The flag is cleared before finishing so that a later instance of this screen is not
			// closed by the same success.
			ShopOrderSuccessActivity.isSuccess = false;
			finish();
		}
	}

	private void initDetail() {
		((TextView) findViewById(R.id.title_name)).setText("订单详情");
		// Static field filled elsewhere; when it is null the address rows keep their layout
		// defaults, because showAddress is not called.
		newSetInfoBeans orderAddress = ShopOrderPaymentAdapter.mynewSetInfoBeans;
		if (orderAddress != null) {
			showAddress(orderAddress.getReceiver(), orderAddress.getTel(),
					orderAddress.getRegion() + "  " + orderAddress.getReceipt_address());
		}
		if (pretrade == null) {
			// the 过期商品 group: no order to show or pay any more
			submitBtn.setVisibility(View.GONE);
			return;
		}
		tradeNoText.setVisibility(View.VISIBLE);
		tradeNoText.setText("订单编号：" + pretrade);
		timeText.setVisibility(View.VISIBLE);
		// gogotype "3" shows the pay time and delivery with no button; any other value is treated
		// as unpaid and offers payment before the pretime deadline.
		if ("3".equals(getIntent().getStringExtra("gogotype"))) {
			// 待收货
			timeText.setText("付款时间：" + getIntent().getStringExtra("paytime"));
			expressText.setVisibility(View.VISIBLE);
			// statusno "1" shows the not-shipped text; other values show express_company and
			// tracking_number from the extras.
			if ("1".equals(getIntent().getStringExtra("statusno"))) {
				expressText.setText("物流信息：商家尚未发货");
			} else {
				expressText.setText("物流信息：" + getIntent().getStringExtra("express_company")
						+ "  " + getIntent().getStringExtra("tracking_number"));
			}
			submitBtn.setVisibility(View.GONE);
		} else {
			// 待付款
			timeText.setText("请在" + getIntent().getStringExtra("pretime") + "前完成付款");
			submitBtn.setText("去付款");
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set true before starting the payment; createOrder sets it false on the
					// new-order path.
					shoppaylayout = true;
					Intent intent = new Intent();
					intent.putExtra("mpay_type", mpay_type);
					intent.putExtra("mpay_comid", pretrade);
					intent.putExtra("gotypes", "22");
					intent.setClass(ShopOrderPayActivity.this, ShopConfirmpayActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	private void initConfirm() {
		((TextView) findViewById(R.id.title_name)).setText("确认订单");
		// May be null when no address is saved.
		address = defaultAddress();
		showAddress();
		findViewById(R.id.order_address_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before opening the picker so that a selection left from an earlier pick
				// is not read as this result.
				ShopCityAdapter.mLoginModelsLists = null;
				startActivityForResult(new Intent(ShopOrderPayActivity.this, ShopCityInfoActivity.class),
						REQUEST_ADDRESS);
			}
		});
		submitBtn.setText("提交订单");
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing address only toasts; createOrder needs a non-null address for c_ad_id.
				if (address == null) {
					JlddUtil.toast(ShopOrderPayActivity.this, "请添加收货地址");
				} else {
					createOrder();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so any return from the picker re-reads the address.
		if (requestCode == REQUEST_ADDRESS) {
			// a tapped row is handed over in ShopCityAdapter.mLoginModelsLists; else the list
			// may have changed (added or deleted addresses), so the default is looked up again
			if (ShopCityAdapter.mLoginModelsLists != null) {
				address = ShopCityAdapter.mLoginModelsLists;
				// Cleared after use so that a later return without a tapped row falls back to the
				// default lookup.
				ShopCityAdapter.mLoginModelsLists = null;
			} else {
				address = defaultAddress();
			}
			showAddress();
		}
	}

	/** The default address of loginuserid/addr_list, else its first one, else null. */
	private LoginModelsList defaultAddress() {
		// A missing key gives an empty string. A parse that yields null or throws leaves list
		// null, so the method returns null.
		String json = getSharedPreferences("loginuserid", MODE_PRIVATE).getString("addr_list", "");
		List<LoginModelsList> list = null;
		try {
			list = new Gson().fromJson(json, new TypeToken<List<LoginModelsList>>() {
			}.getType());
		} catch (Exception e) {
			LogUtil.e("数据解析失败", e.toString());
		}
		if (list == null || list.isEmpty()) {
			return null;
		}
		// The first entry whose default_addr is "1" wins; later ones marked "1" are ignored.
		for (LoginModelsList item : list) {
			if ("1".equals(item.getDefault_addr())) {
				return item;
			}
		}
		// No entry is marked default, so the first saved one is used: for [A, B], A.
		return list.get(0);
	}

	/**
	 * A null address clears all three rows and shows the hint.
	 */
	private void showAddress() {
		if (address == null) {
			showAddress(null, null, null);
		} else {
			showAddress(address.getReceiver(), address.getTel(),
					address.getRegion() + "  " + address.getReceipt_address());
		}
	}

	private void showAddress(String receiver, String tel, String addr) {
		// The hint's visibility follows receiver alone; a non-null receiver with a null tel shows
		// an empty tel row.
		addressHint.setVisibility(receiver == null ? View.VISIBLE : View.GONE);
		receiverText.setText(receiver == null ? "" : "收货人：" + receiver);
		telText.setText(tel == null ? "" : tel);
		addressText.setText(addr == null ? "" : "收货地址：" + addr);
	}

	/** create_order.php {c_id, c_ad_id, com_id "a,b", number "2,1", t_id "x,y", nowstatus} */
	private void createOrder() {
		// The three builders stay in step, so the nth entry of each belongs to the same goods
		// line. Example: lines (com 5, ×2, t 3) and (com 7, ×1, t 4) give com_id "5,7", number
		// "2,1" and t_id "3,4".
		StringBuilder comIds = new StringBuilder(), numbers = new StringBuilder(), tIds = new StringBuilder();
		for (ShopBuyCarBeans group : ShopBuyCarActivity.mgrouds1) {
			for (WaitPayBeans line : ShopBuyCarActivity.mchiles1.get(group.getId())) {
				// The separator goes into all three only after something was appended, so there is
				// no leading comma.
				if (comIds.length() > 0) {
					comIds.append(',');
					numbers.append(',');
					tIds.append(',');
				}
				comIds.append(line.getCom_id());
				numbers.append(line.getNumber());
				tIds.append(line.getT_id());
			}
		}
		SharedPreferences login = getSharedPreferences("loginuserid", MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		// The user id comes from the same preferences file as the addresses; a missing id is sent
		// as "".
		map.put("c_id", login.getString("userid", ""));
		map.put("c_ad_id", address.getC_ad_id());
		map.put("com_id", comIds.toString());
		map.put("number", numbers.toString());
		map.put("t_id", tIds.toString());
		// A null nowstatus is sent as an empty string.
		map.put("nowstatus", nowstatus == null ? "" : nowstatus);
		// Disabled while the request runs so it cannot be submitted twice; both callbacks enable
		// it again.
		submitBtn.setEnabled(false);
		MyHttpUtils.sendPostPHPJson(URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_CHEAP_CREATEORDER, map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("createOrder:result", responseInfo.result);
						submitBtn.setEnabled(true);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// A missing status makes getInt throw; the catch below only logs it,
							// with no toast.
							if (obj.getInt("status") == 1) {
								// Only nowstatus "0" sets CreateOrder; buy-now and a null status
								// leave it unchanged.
								if ("0".equals(nowstatus)) {
									CreateOrder = true;
								}
								shoppaylayout = false;
								Intent intent = new Intent();
								intent.putExtra("mpay_type", obj.getString("pay_type"));
								intent.putExtra("mpay_comid", obj.getString("pre_trade_no"));
								intent.setClass(ShopOrderPayActivity.this, ShopConfirmpayActivity.class);
								startActivity(intent);
								// Finishing removes this confirmation page from the back stack
								// once the payment screen is open.
								finish();
							} else {
								JlddUtil.toast(ShopOrderPayActivity.this, obj.optString("msg"));
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Re-enabled so the user can retry after the failure toast.
						submitBtn.setEnabled(true);
						JlddUtil.toast(ShopOrderPayActivity.this, "提交订单失败,请检查网络");
					}
				});
	}
}
