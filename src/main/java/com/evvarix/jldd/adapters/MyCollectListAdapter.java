/*
 * Keeps its own list of OrderInfo rows, filled one at a time through appendData, and draws each
 * row as a grid cell with an image, a ￥-prefixed amount and a pay method. The edit flag set from
 * outside decides whether every cell shows its delete badge, and tapping a badge removes that row
 * and refreshes the grid. Neither appendData nor setInEditMode refreshes the grid itself, so
 * callers follow them with notifyDataSetChanged.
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
import com.evvarix.jldd.beans.OrderInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏宫格 (MyCollectActivity): 每格显示图片、金额和支付方式。
 * 编辑模式下每格显示删除角标, 点击角标移除该格。
 */
public class MyCollectListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The adapter owns this list, which starts empty; only appendData adds rows and only the
	 * delete badge removes them.
	 */
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	private boolean inEditMode;

	public MyCollectListAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void appendData(OrderInfo orderInfo) {
		list.add(orderInfo);
	}

	public boolean isInEditMode() {
		return inEditMode;
	}

	public void setInEditMode(boolean inEditMode) {
		this.inEditMode = inEditMode;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.mycollect_grid_img);
			holder.amount = (TextView) convertView.findViewById(R.id.mycollect_grid_amount);
			holder.payMethod = (TextView) convertView.findViewById(R.id.mycollect_grid_paymethod);
			holder.delete = (ImageView) convertView.findViewById(R.id.mycollect_grid_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = list.get(position);
		imageLoader.displayImage(orderInfo.getOrderImageCut(), holder.image);
		// The amount is shown after a ￥ sign, so an amount of 12.5 appears as ￥12.5.
		holder.amount.setText("￥" + orderInfo.getOrderAmount());
		holder.payMethod.setText(orderInfo.getPayMethod());
		holder.delete.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a recycled cell deletes the row it shows now
		// rather than the row it was first built for.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows after the removed one shift up by one, and the refresh rebinds them so
				// their listeners capture the new positions.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView amount;
		TextView payMethod;
		ImageView delete;
	}
}
