/*
 * Shows a grid of live-room entries and opens LiveRoomActivity when any cell is tapped. The grid's
 * adapter is filled with nine OrderInfo records built in place, all sharing fixed values except
 * the order status and the creation time. onCreateView runs initView before initData, because
 * initData attaches the adapter to the grid that initView looks up.
 */
package com.evvarix.jldd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.LiveRoomActivity;
import com.evvarix.jldd.adapters.OfficialLiveRoomListAdapter;
import com.evvarix.jldd.beans.OrderInfo;

public class OfficialLiveRoomFragment extends Fragment
		implements
			View.OnClickListener {
	public static String TAG = "OfficialLiveRoomFragment";

	private View editFolder;

	private View rootView;
	private OfficialLiveRoomListAdapter mAdapter;

	private GridView mGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated anew on every onCreateView call, so the adapter and its nine records are
		// rebuilt each time the view is created.
		rootView = inflater.inflate(R.layout.fragment_official_live_room, null,
				false);
		initView();
		initListener();
		initData();
		return rootView;
	}

	private void initData() {

		mAdapter = new OfficialLiveRoomListAdapter(getActivity());
		// Status takes the values 0 through 8, one per record, while the other fields are the same
		// for every record.
		for (int i = 0; i < 9; i++) {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setOrderId(1234567789l);// 订单id
			orderInfo.setOrderStatus(i);// 订单状态
			orderInfo.setOrderTime(System.currentTimeMillis());
			orderInfo.setPayMethod("支付宝支付");
			orderInfo.setTimeLeftToPay((long)456224);
			orderInfo.setOrderAmount("81.00");
			orderInfo.setOrderImageCut("http://g.hiphotos.baidu.com/image/w%3D230/sign=803056105143fbf2c52ca120807fca1e/77c6a7efce1b9d16bb96e979f1deb48f8c546450.jpg");
			mAdapter.appendData(orderInfo);
		}

		// The adapter already holds all nine records when it is attached to the grid.
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initListener() {
	}

	private void initView() {
		mGridView = (GridView) rootView
				.findViewById(R.id.gv_official_liveroom_list);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position is ignored, and every cell starts the same activity with no
				// extras.
				Intent intent = new Intent();
				intent.setClass(getActivity(), LiveRoomActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
