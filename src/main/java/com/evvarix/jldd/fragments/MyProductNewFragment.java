/*
 * Shows a list of nine placeholder orders. onCreateView inflates the layout, initView finds the
 * ListView, and initData builds the adapter, appends the orders and attaches it to the list, so
 * initView must run before initData.
 */
package com.evvarix.jldd.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.MyProductNewListAdapter;
import com.evvarix.jldd.beans.OrderInfo;

/**
 * 
 *  类说明   ：我的-商品列表Fragment
 */
public class MyProductNewFragment extends Fragment implements View.OnClickListener
{
	public static String TAG = "MyProductNewFragment";
	/**
	 * Inflated again on every onCreateView call, replacing any earlier view.
	 */
	private View rootView; // 缓存Fragment view
	private ListView mListView;
	private MyProductNewListAdapter mAdapter;
	private View editFolder;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_product_new, null, false);
		initView();
		initListener();
		initData();
		return rootView;
	}
	
	private void initData()
	{
		mAdapter = new MyProductNewListAdapter(this.getActivity());
		// Loop index i runs from 0 to 8 and becomes each order's status, so every status from 0 to
		// 8 appears once; all other fields are the same for every order.
		for(int i =0;i<9;i++)
		{
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setOrderId(1234567789L);
			orderInfo.setOrderStatus(i);
			orderInfo.setOrderTime(System.currentTimeMillis());
			orderInfo.setPayMethod("支付宝支付");
			orderInfo.setTimeLeftToPay(456224L);
			orderInfo.setOrderAmount("81.00");
			orderInfo.setOrderImageCut("http://g.hiphotos.baidu.com/image/w%3D230/sign=803056105143fbf2c52ca120807fca1e/77c6a7efce1b9d16bb96e979f1deb48f8c546450.jpg");
			mAdapter.appendData(orderInfo);
		}
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initListener()
	{
		
	}

	private void initView()
	{
		mListView = (ListView) rootView.findViewById(R.id.lv_product_new_list);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		}
	}
	
}
