/*
 * Lists paid orders that wait for delivery, sharing the static helpers of ShopOrderPaymentFragment
 * with the other order tabs, and fetches them again on every resume. getWatiCom finds the 待评价
 * fragment in the same FragmentManager and makes it fetch its list again.
 */
package com.evvarix.jldd.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ShoppingActivity;
import com.evvarix.jldd.adapters.ShopOrderShouGoodsAdapter;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.NewWaitPayBeanss;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.constants.URLConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 -- 待收货: paid orders (wait_take.php) with their state, express company and tracking
 * number; a received order goes on to the 待评价 tab.
 */
public class ShopOrderShouGoodsFragment extends Fragment {
	private View noOrderView;
	private ExpandableListView mListView;
	private List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	private List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	private ShopOrderShouGoodsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_order, container, false);
		noOrderView = view.findViewById(R.id.shop_order_none);
		mListView = (ExpandableListView) view.findViewById(R.id.shop_order_listview);
		mAdapter = new ShopOrderShouGoodsAdapter(this, getActivity(),
				(ShoppingActivity) getActivity(), grouds, chiles);
		ShopOrderPaymentFragment.initList(mListView, mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		ShopOrderPaymentFragment.getOrders(this, URLConstant.INTERFACE_CHEAP_WAITTAKE,
				new ShopOrderPaymentFragment.OrdersListener() {
					@Override
					public void onOrders(NewWaitPayBeanss data) {
						ShopOrderPaymentFragment.fill(data.getOrder(), grouds, chiles);
						ShopOrderPaymentFragment.show(mListView, mAdapter, noOrderView, grouds.size());
					}
				});
	}

	/**
	 * 没有待收货订单时显示空页面
	 */
	public void noOrder() {
		if (noOrderView != null) {
			noOrderView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 确认收货后刷新待评价: the received order is now waiting for its evaluation.
	 */
	public void getWatiCom() {
		// A detached fragment has no FragmentManager to search, so the call does nothing then.
		if (!isAdded()) {
			return;
		}
		// The support library may return null here, hence the check. Only added fragments are
		// refreshed, because getOrders needs their activity for the user id.
		List<Fragment> fragments = getFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof ShopOrderEvaluateFragment && fragment.isAdded()) {
					((ShopOrderEvaluateFragment) fragment).getWaitComment();
				}
			}
		}
	}
}
