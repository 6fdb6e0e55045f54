/*
 * Shows orders awaiting receipt. initData creates an OrdersUnRecListAdapter using BaseActivity's
 * imageLoader, appends one sample OrderInfo three times and binds the adapter to the ListView,
 * which initView must assign first. The unpaid-orders layout is reused, with only the title text
 * changed. Both the title back area and the system back key end in onBackPressed, which finishes
 * with a slide animation. Two address ids launch AddressAddActivity with request code 1, and
 * onActivityResult hands results to super unchanged.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.OrdersUnRecListAdapter;
import com.evvarix.jldd.beans.OrderInfo;

/**
 * 待收货订单
 */
public class OrdersUnRecActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = OrdersUnRecActivity.class.getSimpleName();
	private Button reg_dianbut;

	/** 数据为空 */
	private View noOrderView;
	/** 待支付ListView */
	private ListView mListView;
	/** 待支付订单ListView的adapter */
	private OrdersUnRecListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reusing the unpaid-orders layout is why this screen looks up lv_orders_unpay_list and
		// rl_order_none.
		setContentView(R.layout.activity_orders_unpay);

		// This call order matters: initData needs the mListView that initView finds.
		initView();
		initListener();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// imageLoader comes from BaseActivity and is given to the adapter.
		mAdapter = new OrdersUnRecListAdapter(this, 
				this.imageLoader);
		
		// test
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrderId(1234567789L);
		orderInfo.setOrderStatus(0);
		orderInfo.setOrderTime(System.currentTimeMillis());
		orderInfo.setPayMethod("支付宝支付");
		orderInfo.setTimeLeftToPay(456224);
		orderInfo.setOrderAmount("81.00");
		orderInfo.setOrderImageCut("http://g.hiphotos.baidu.com/image/w%3D230/sign=803056105143fbf2c52ca120807fca1e/77c6a7efce1b9d16bb96e979f1deb48f8c546450.jpg");
		// Appending the one instance three times gives three rows that share a single OrderInfo
		// object.
		mAdapter.appendData(orderInfo);
		mAdapter.appendData(orderInfo);
		mAdapter.appendData(orderInfo);
		
		mListView.setAdapter(mAdapter);
		// The ListView is asked to refresh after the adapter is attached.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化监听无
	 */
	private void initListener() {
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("待收货订单");

		LinearLayout clickButton = (LinearLayout) findViewById(R.id.title_btn1_lay);
		clickButton.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);
		
		noOrderView = findViewById(R.id.rl_order_none);
		
		mListView = (ListView) findViewById(R.id.lv_orders_unpay_list);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide pair must follow the finish in super.onBackPressed to override the default
		// exit transition.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_address:
		// Either address view id takes this branch.
		case R.id.rl_add_address:
			Intent intentSelf = new Intent();
			intentSelf.setClass(this, AddressAddActivity.class);
			// Request code 1 is not checked on return; onActivityResult simply calls super.
			startActivityForResult(intentSelf, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 自定义Title左边返回键监听事件
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// The title tap goes through onBackPressed, so it gets the same finish and
				// animation as the system back key.
				onBackPressed();
			}
		};
	}

}
