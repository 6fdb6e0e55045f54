package com.evvarix.jldd.fragments;

import android.widget.BaseExpandableListAdapter;

import com.evvarix.jldd.adapters.ShopOrderPaymentAdapters;

/**
 * 待付款 (older rows): the same list as ShopOrderPaymentFragment drawn by ShopOrderPaymentAdapters,
 * whose cancel and pay read the trade number from each goods line.
 */
public class ShopOrderPaymentFragments extends ShopOrderPaymentFragment {

	@Override
	protected BaseExpandableListAdapter createAdapter() {
		return new ShopOrderPaymentAdapters(this, getActivity(), expiredGoods, grouds, chiles);
	}
}
