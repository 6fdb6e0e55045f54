/*
 * Shows a list of orders with amount, number, status text, a shortcut image loaded through the
 * shared ImageLoader and a pay area. Rows are recycled through a ViewHolder stored in each row's
 * tag. Data arrives by appendData or setAddressList, and neither method calls
 * notifyDataSetChanged.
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
import com.evvarix.jldd.activities.OrdersAllActivity;
import com.evvarix.jldd.beans.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrdersAllListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfo> myorderList = new ArrayList<OrderInfo>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public OrdersAllListAdapter(OrdersAllActivity context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        // The same order picture serves as stub, empty-URL and failure image, and results are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.img_order_shotcut)
				.showImageOnFail(R.drawable.img_order_shotcut)
				.showStubImage(R.drawable.img_order_shotcut)
				.build();
    }

    /**
     * Does not notify the list view; callers must call notifyDataSetChanged.
     */
    public void appendData(OrderInfo orderInfo) {
        myorderList.add(orderInfo);
    }

    public List<OrderInfo> getAddressList() {
        return myorderList;
    }

    /**
     * Replaces the content by copying; the caller's list is not kept.
     */
    public void setAddressList(List<OrderInfo> addressList) {
        this.myorderList.clear();
        this.myorderList.addAll(addressList);

    }

    @Override
    public int getCount() {
        return myorderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the OrderInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Views are looked up once per inflated row and kept in the holder, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_all_list, parent, false);
            mHolder = new ViewHolder();
            mHolder.orderShotCut = (ImageView) convertView.findViewById(R.id.img_order_shotcut);
            mHolder.orderAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            mHolder.orderStatus = (TextView) convertView.findViewById(R.id.tv_status);
            mHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            mHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            mHolder.payOrder = (TextView) convertView.findViewById(R.id.tv_order_pay);
            mHolder.payFolder = convertView.findViewById(R.id.rl_pay_folder);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        OrderInfo myorder = myorderList.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (null != myorder) {
        	//订单金额 
        	mHolder.orderAmount.setText(myorder.getOrderAmount());  
        	mHolder.orderTime.setText("订单时间  2015-3-30");
        	mHolder.orderStatus.setText("待审核订单");
        	mHolder.orderNum.setText(myorder.getOrderId() + "");
        	
        	// 订单图片
        	imageLoader.displayImage(myorder.getOrderImageCut(), mHolder.orderShotCut, options);
        	
        	//待付款订单显示支付
        	if(myorder.getOrderStatus() == 0){
        		// OrderStatus 0 is the only status that shows the pay area.
        		mHolder.payFolder.setVisibility(View.VISIBLE);
        		// 立即支付
        		mHolder.payOrder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
        		
        	}else{
        		// Hiding explicitly is required because a recycled row may still show the pay area
        		// from an earlier unpaid order.
        		mHolder.payFolder.setVisibility(View.GONE);
        	}
        	
        }

        return convertView;
    }

    static class ViewHolder {
    	/**
    	 * Holds the row's views so getView can rebind a recycled row without looking them up
    	 * again.
    	 */
    	ImageView orderShotCut;
		TextView orderAmount;
		TextView orderStatus;
		TextView orderNum;
		TextView orderTime;
		TextView payOrder;
		View payFolder;
		
    }
}
