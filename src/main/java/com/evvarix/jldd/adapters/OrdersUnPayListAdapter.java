/*
 * Feeds a list of orders awaiting payment: the adapter keeps its own list of OrderInfo, which
 * appendData grows and setAddressList replaces, and getView binds one entry per row. Rows are
 * recycled through a ViewHolder stored as the view's tag, so the layout is inflated and its views
 * looked up only when no convertView is supplied. Each row's thumbnail is loaded by the shared
 * ImageLoader with the options built in the constructor. Neither mutator calls
 * notifyDataSetChanged, so callers must call it after changing the data.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.OrdersUnPayActivity;
import com.evvarix.jldd.beans.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单适配器类
 * 
 */
public class OrdersUnPayListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * setAddressList copies elements into this list rather than keeping the caller's list, so
	 * later edits to the passed list do not reach the adapter.
	 */
	private List<OrderInfo> myorderList = new ArrayList<OrderInfo>();
	private ImageLoader imageLoader;//用于下载展示图片
    private DisplayImageOptions options;

	/**
	 * One drawable serves as the loading stub, the empty-URI image and the failure image, so a
	 * recycled row shows the default thumbnail while loading rather than a previous order's image.
	 */
	public OrdersUnPayListAdapter(OrdersUnPayActivity context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		
		//初始化ImageLoader图片配置
        options=	new DisplayImageOptions.Builder()
                   .cacheInMemory().cacheOnDisc()
            	   .showImageForEmptyUri(R.drawable.img_order_shotcut)
            	   .showImageOnFail(R.drawable.img_order_shotcut)
            	   .showStubImage(R.drawable.img_order_shotcut).build();
	
	}

	/**
	 * 追加一个数据到适配器中
	 * 
	 * @param myorder
	 */
	public void appendData(OrderInfo myorder) {

		myorderList.add(myorder);
	}

	/**
	 * 得到全部已存在的数据
	 * 
	 * @return myorderList
	 */
	public List<OrderInfo> getAddressList() {
		// Returns the live internal list, so edits made through it change what the adapter shows.
		return myorderList;
	}

	/**
	 * 设置新的订单列表数据，替换原数据
	 * 
	 * @param orderList
	 */
	public void setAddressList(List<OrderInfo> orderList) {
		// The list is cleared before addAll, so a null argument throws only after the old data is
		// already gone.
		this.myorderList.clear();
		this.myorderList.addAll(orderList);
	}

	@Override
	public int getCount() {
		return myorderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number, not the OrderInfo; the order itself is reached through
		// getAddressList().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		View view = convertView;
		
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_order_unpay_list, parent, false);

			mHolder = new ViewHolder();
			mHolder.orderAmount = (TextView) view.findViewById(R.id.tv_status);
			mHolder.payMethod = (TextView) view.findViewById(R.id.tv_pay_method);
			mHolder.leftTimeTopay = (TextView) view
					.findViewById(R.id.tv_lefttime_topay);
			mHolder.orderTime = (TextView) view.findViewById(R.id.tv_order_time);
			mHolder.orderShotCut = (ImageView) view.findViewById(R.id.img_order_shotcut);

			view.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// A null entry added through appendData is tolerated: its row is returned without
		// rebinding and keeps whatever the recycled view last showed.
		OrderInfo myorder = myorderList.get(position);

		if (myorder != null) {

			mHolder.orderAmount.setText(myorder.getOrderAmount());
			// The order time and remaining-time text are fixed strings, not read from the order.
			mHolder.orderTime.setText("2015-3-30");
			mHolder.payMethod.setText(myorder.getPayMethod());
			mHolder.leftTimeTopay.setText("剩余26:59");

			imageLoader.displayImage(myorder.getOrderImageCut(), mHolder.orderShotCut, options);

		}
		
		return view;
	}

	static class ViewHolder {
		TextView payMethod, orderTime, orderAmount, leftTimeTopay;
		ImageView orderShotCut;
	}

}
