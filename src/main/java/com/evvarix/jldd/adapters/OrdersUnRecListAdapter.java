/*
 * Feeds a list of orders not yet received, with the same data handling as the unpaid-order
 * adapter: an owned OrderInfo list grown by appendData or replaced by setAddressList, and one
 * bound row per entry. getView reuses rows through a ViewHolder kept in the view's tag and binds
 * the amount, order number and thumbnail from each order. The time and status labels are fixed
 * text. Neither mutator calls notifyDataSetChanged, so the caller must call it after changing the
 * data.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.OrdersUnRecActivity;
import com.evvarix.jldd.beans.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 未收货订单适配器类
 * 
 */
public class OrdersUnRecListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Owned list; setAddressList copies into it, while getAddressList returns it directly, so
	 * edits through the returned list affect the rows.
	 */
	private List<OrderInfo> myorderList = new ArrayList<OrderInfo>();
	private ImageLoader imageLoader;//用于下载展示图片
    private DisplayImageOptions options;

	public OrdersUnRecListAdapter(OrdersUnRecActivity context, ImageLoader imageLoader) {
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
		return myorderList;
	}

	/**
	 * 设置新的订单列表数据，替换原数据
	 * 
	 * @param orderList
	 */
	public void setAddressList(List<OrderInfo> orderList) {
		// The list is cleared first, so a null argument throws after the previous orders are
		// already removed.
		this.myorderList.clear();
		this.myorderList.addAll(orderList);
	}

	@Override
	public int getCount() {
		return myorderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the order object.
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
					R.layout.item_order_unreceipt_list, parent, false);

			mHolder = new ViewHolder();
			mHolder.orderAmount = (TextView) view.findViewById(R.id.tv_amount);
			mHolder.orderStatus = (TextView) view.findViewById(R.id.tv_status);
			mHolder.orderNum = (TextView) view.findViewById(R.id.tv_order_num);
			mHolder.orderTime = (TextView) view.findViewById(R.id.tv_order_time);
			mHolder.orderJoin = (TextView) view.findViewById(R.id.tv_order_join);
			mHolder.orderShotCut = (ImageView) view.findViewById(R.id.img_order_shotcut);

			view.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Null entries skip binding, so a recycled row would keep the previous order's text and
		// image.
		OrderInfo myorder = myorderList.get(position);

		if (myorder != null) {

			mHolder.orderAmount.setText(myorder.getOrderAmount());
			mHolder.orderTime.setText("订单时间  2015-3-30");
			mHolder.orderStatus.setText("待审核订单");
			
			// Appending "" turns the id into a String, so setText(CharSequence) is used; an int
			// would be taken as a resource id instead, for example 1024 would be looked up as a
			// string resource.
			mHolder.orderNum.setText(myorder.getOrderId()+"");
			imageLoader.displayImage(myorder.getOrderImageCut(), mHolder.orderShotCut, options);

			// A new listener is attached on every bind and replaces the one set for the view's
			// previous position.
			mHolder.orderJoin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		}
		
		return view;
	}

	static class ViewHolder {
		TextView orderAmount, orderTime, orderNum, orderStatus,orderJoin;
		ImageView orderShotCut;
	}

}
