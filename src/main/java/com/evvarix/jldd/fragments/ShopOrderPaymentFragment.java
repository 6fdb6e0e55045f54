package com.evvarix.jldd.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopOrderPaymentAdapter;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.NewWaitPayBeanss;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单 -- 待付款: the user's unpaid orders (wait_pay.php), one group per order titled by its
 * shops ("店A,店B"); the goods of orders whose pay time ran out form one "过期商品" group, which has
 * no pay bar. The list is asked again on every resume, so a paid or cancelled order leaves it.
 */
public class ShopOrderPaymentFragment extends Fragment {
	/**
	 * 支付方式: "1" 支付宝, "2" 微信, "3" 两者都可, as wait_pay.php gives it.
	 */
	public String paytp = "3";
	private static View noOrderView;
	private View mNoOrderView;
	private ExpandableListView mListView;
	protected List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	protected List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	protected List<WaitPayBeans> expiredGoods = new ArrayList<WaitPayBeans>();
	private BaseExpandableListAdapter mAdapter;

	/** Hands on the data of a status-1 order list reply. */
	interface OrdersListener {
		void onOrders(NewWaitPayBeanss data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_order, container, false);
		mNoOrderView = view.findViewById(R.id.shop_order_none);
		noOrderView = mNoOrderView;
		mListView = (ExpandableListView) view.findViewById(R.id.shop_order_listview);
		mAdapter = createAdapter();
		initList(mListView, mAdapter);
		return view;
	}

	protected BaseExpandableListAdapter createAdapter() {
		return new ShopOrderPaymentAdapter(this, getActivity(), expiredGoods, grouds, chiles);
	}

	@Override
	public void onDestroyView() {
		if (noOrderView == mNoOrderView) {
			noOrderView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		noOrderView = mNoOrderView;
		getOrders(this, URLConstant.INTERFACE_CHEAP_WAITPAY, new OrdersListener() {
			@Override
			public void onOrders(NewWaitPayBeanss data) {
				if (data.getPay_type() != null) {
					paytp = data.getPay_type();
				}
				expiredGoods.clear();
				if (data.get过期商品() != null) {
					expiredGoods.addAll(data.get过期商品());
				}
				fill(data.getOrder(), grouds, chiles);
				// 过期商品 go last, as one order whose goods are the expired ones
				if (expiredGoods.size() > 0) {
					NewWaitPayBeans expired = new NewWaitPayBeans();
					expired.setArr_com(new ArrayList<WaitPayBeans>(expiredGoods));
					grouds.add(group("过期商品"));
					chiles.add(expired);
				}
				show(mListView, mAdapter, mNoOrderView, grouds.size());
			}
		});
	}

	/**
	 * 没有待付款订单时显示空页面
	 */
	public static void noOrder() {
		if (noOrderView != null) {
			noOrderView.setVisibility(View.VISIBLE);
		}
	}

	// ---- shared by the order tabs ----

	/** Groups stay open: a group tap does nothing. */
	static void initList(ExpandableListView listView, BaseExpandableListAdapter adapter) {
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		listView.setAdapter(adapter);
	}

	static ShopBuyCarBeans group(String title) {
		ShopBuyCarBeans bean = new ShopBuyCarBeans();
		bean.setTitle(title);
		bean.setId(title);
		return bean;
	}

	/** One group per order, in the parallel lists the order adapters read. */
	static void fill(List<NewWaitPayBeans> orders, List<ShopBuyCarBeans> grouds,
			List<NewWaitPayBeans> chiles) {
		grouds.clear();
		chiles.clear();
		if (orders != null) {
			for (NewWaitPayBeans order : orders) {
				grouds.add(group(order.getT_name()));
				chiles.add(order);
			}
		}
	}

	static void show(ExpandableListView listView, BaseExpandableListAdapter adapter,
			View noOrderView, int count) {
		noOrderView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * Posts {c_id} to an order list (wait_pay / wait_take / wait_comment). The reply is
	 * {"status":1,"data":{"pay_type","order":[…],"过期商品":[…]}}; other statuses carry a msg.
	 */
	static void getOrders(final Fragment fragment, String path, final OrdersListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_id", fragment.getActivity().getSharedPreferences("loginuserid", Context.MODE_PRIVATE)
				.getString("userid", ""));
		MyHttpUtils.sendPostPHPJson(URLConstant.BASE_URL_NEWS + path, map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("getOrders:result", responseInfo.result);
						// a reply that comes after the tab was closed is dropped
						if (!fragment.isAdded()) {
							return;
						}
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj.getInt("status") == 1) {
								listener.onOrders(new Gson().fromJson(
										obj.getJSONObject("data").toString(),
										NewWaitPayBeanss.class));
							} else {
								JlddUtil.toast(fragment.getActivity(), obj.optString("msg"));
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.i("getOrders:Exception", msg);
						if (fragment.isAdded()) {
							JlddUtil.toast(fragment.getActivity(), "获取订单失败,请检查网络");
						}
					}
				});
	}
}
