/*
 * Lists orders that wait for an evaluation, using the static helpers of ShopOrderPaymentFragment.
 * initList sets up the list, and getOrders posts the user id. fill rebuilds the two lists, and
 * show switches the empty view and expands every group. The list is fetched again on each
 * onResume, and getWaitComment is public so that another order tab can refresh it.
 */
package com.evvarix.jldd.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopOrderEvaluateAdapter;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.NewWaitPayBeanss;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.constants.URLConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 -- 待评价: received orders with the goods not yet evaluated (wait_comment.php); a goods
 * evaluated in MyOrderEvaluateActivity is gone when this tab resumes.
 */
public class ShopOrderEvaluateFragment extends Fragment {
	private View noOrderView;
	private ExpandableListView mListView;
	/**
	 * grouds and chiles are parallel, so entry i of each describes the same order. The adapter
	 * holds these same list objects, so they are cleared and refilled in place, never replaced.
	 */
	private List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	private List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	private ShopOrderEvaluateAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_order, container, false);
		noOrderView = view.findViewById(R.id.shop_order_none);
		mListView = (ExpandableListView) view.findViewById(R.id.shop_order_listview);
		mAdapter = new ShopOrderEvaluateAdapter(getActivity(), grouds, chiles);
		ShopOrderPaymentFragment.initList(mListView, mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getWaitComment();
	}

	public void getWaitComment() {
		ShopOrderPaymentFragment.getOrders(this, URLConstant.INTERFACE_CHEAP_WAITCOMMENT,
				new ShopOrderPaymentFragment.OrdersListener() {
					@Override
					public void onOrders(NewWaitPayBeanss data) {
						ShopOrderPaymentFragment.fill(data.getOrder(), grouds, chiles);
						ShopOrderPaymentFragment.show(mListView, mAdapter, noOrderView, grouds.size());
					}
				});
	}
}
