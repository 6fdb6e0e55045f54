/*
 * Keeps a list of delivery addresses held in AddressListAdapter. The title's add button opens
 * AddressAddActivity for a result, and each returned Address is appended; delAddress removes rows
 * by position. After every change showEmpty turns the empty placeholder on or off from the
 * adapter's count.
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
import com.evvarix.jldd.adapters.AddressListAdapter;
import com.evvarix.jldd.beans.Address;

/**
 * 地址管理: the delivery addresses added on this screen (AddressAddActivity returns each one in
 * the "address" extra); a row's delete asks first and then calls delAddress.
 */
public class AddressManageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult, so only results from AddressAddActivity are
	 * appended.
	 */
	private static final int REQUEST_ADD = 1;

	/** 数据为空 */
	private View noAddressView;
	private ListView mListView;
	private AddressListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		initView();
		mAdapter = new AddressListAdapter(this);
		mListView.setAdapter(mAdapter);
		// The adapter starts empty, so the placeholder shows until the first address comes back.
		showEmpty();
	}

	private void initView() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("地址管理");
		LinearLayout clickButton = (LinearLayout) findViewById(R.id.title_btn1_lay);
		clickButton.setOnClickListener(getOnBackClickListener());
		Button addButton = (Button) findViewById(R.id.title_btn2);
		addButton.setText("添加");
		addButton.setOnClickListener(this);
		noAddressView = findViewById(R.id.rl_address_none);
		mListView = (ListView) findViewById(R.id.lv_address_list);
	}

	/**
	 * 删除地址
	 */
	public void delAddress(int position) {
		// Positions at or past the end of the list are ignored, so a stale row index after a
		// removal does nothing.
		if (position < mAdapter.getAddressList().size()) {
			mAdapter.getAddressList().remove(position);
			mAdapter.notifyDataSetChanged();
			showEmpty();
		}
	}

	private void showEmpty() {
		noAddressView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn2) {
			startActivityForResult(new Intent(this, AddressAddActivity.class), REQUEST_ADD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, or a result without data, leaves the list unchanged.
		if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
			mAdapter.appendData((Address) data.getSerializableExtra("address"));
			mAdapter.notifyDataSetChanged();
			showEmpty();
		}
	}

	/**
	 * 自定义Title左边返回键监听事件
	 */
	protected View.OnClickListener getOnBackClickListener() {
		// The back button only finishes this screen and sets no result for the caller.
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}
}
