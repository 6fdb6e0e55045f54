/*
 * Shows a grid of collected orders, filled at startup with nine sample OrderInfo entries, and lets
 * a title-bar button switch the adapter in and out of edit mode. onCreate runs initView before
 * initListener and initData because both use the views that initView looks up. The adapter's edit
 * flag is the only state shared between the click handler and the grid, and each toggle swaps the
 * title icon and label and then asks the adapter to redraw.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.MyCollectListAdapter;
import com.evvarix.jldd.beans.OrderInfo;

public class MyCollectActivity extends BaseActivity implements OnClickListener {
	public static String TAG = MyCollectActivity.class.getSimpleName();
	private GridView mGridView;
	private View noOrderView;
	private MyCollectListAdapter mAdapter;
	private View editFolder;
	private ImageView editImgView;
	private TextView editTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mycollect);
		initView();
		initListener();
		initData();

	}

	private void initData() {

		// imageLoader is not declared here, so it comes from BaseActivity and is handed to the
		// adapter for loading the order images.
		mAdapter = new MyCollectListAdapter(MyCollectActivity.this, imageLoader);
		// Builds nine entries with statuses 0 through 8 that share one id, amount, payment label
		// and image, so each status value gets exactly one cell.
		for (int i = 0; i < 9; i++) {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setOrderId(1234567789);
			orderInfo.setOrderStatus(i);
			orderInfo.setOrderTime(System.currentTimeMillis());
			orderInfo.setPayMethod("支付宝支付");
			orderInfo.setTimeLeftToPay(456224);
			orderInfo.setOrderAmount("81.00");
			orderInfo
					.setOrderImageCut("http://g.hiphotos.baidu.com/image/w%3D230/sign=803056105143fbf2c52ca120807fca1e/77c6a7efce1b9d16bb96e979f1deb48f8c546450.jpg");
			mAdapter.appendData(orderInfo);
		}

		// The adapter is attached only after all nine appends, and notifyDataSetChanged makes the
		// grid draw the full list at once.
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		editFolder.setOnClickListener(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("我的收藏");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		editFolder = findViewById(R.id.title_edit_folder);
		noOrderView = findViewById(R.id.rl_order_none);
		mGridView = (GridView) findViewById(R.id.gv_mycollect_list);
		editImgView = (ImageView) findViewById(R.id.img_eidt);
		editTextView = (TextView) findViewById(R.id.tv_edit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is set after super.onBackPressed so that the closing activity slides out
		// to the right while the previous one slides in from the left.
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_edit_folder:
			// Reads the current flag and flips it, so the label and icon always show the action
			// the next tap will take.
			if (mAdapter.isInEditMode()) {
				editImgView.setImageResource(R.drawable.icon_edit_bianji);
				editTextView.setText("编辑");
				mAdapter.setInEditMode(false);
				mAdapter.notifyDataSetChanged();
			} else {
				editImgView.setImageResource(R.drawable.icon_edit_wancheng);
				editTextView.setText("完成");
				mAdapter.setInEditMode(true);
				mAdapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected OnClickListener getOnBackClickListener() {
		return new OnClickListener() {
			public void onClick(View v) {
				// Routing the title back button through onBackPressed gives it the same slide
				// animation as the hardware back key.
				onBackPressed();
			}
		};
	}

}
