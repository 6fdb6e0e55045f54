/*
 * Fills each row of a violation record list with its place, description, the values of getMoney
 * and getFen, and a formatted date. Every call inflates a new row and ignores convertView, so
 * nothing from a recycled view can carry into the row. The record and date fields are reused
 * across calls as scratch state, which is why the date is reset when a record has none.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.SubscribeRecordListdata;
import com.evvarix.jldd.utils.DateTools;

import java.util.List;

/**
 * 违章记录列表的Adapter
 */
public class ViolationRecordAdapter extends JLDDBaseAdapter<SubscribeRecordListdata> {
	/**
	 * Scratch fields overwritten on each getView call. They hold the values of the last row bound,
	 * not state for any one row.
	 */
	private SubscribeRecordListdata mSubscribeRecordListdata;
	private String time_date;
	public ViolationRecordAdapter(Context context, List<SubscribeRecordListdata> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();

		// convertView is replaced by a fresh inflation every time, so the tag set below is never
		// read back in this class.
		convertView = LayoutInflater.from(context).inflate(R.layout.listview_service_illegal_record, parent, false);
		holder.mycollecitem = (LinearLayout) convertView.findViewById(R.id.mycollecitem);

		holder.my_colle_itemimg = (ImageView) convertView.findViewById(R.id.my_colle_itemimg);

		holder.my_colle_itemtitle = (TextView) convertView.findViewById(R.id.tv_car_illegalplace);
		holder.my_colle_itemcontent = (TextView) convertView.findViewById(R.id.tv_car_llegalbehavior);
		
		holder.tv_illegal_rmb=(TextView) convertView.findViewById(R.id.tv_illegal_rmb);
		holder.tv_illegal_fen=(TextView) convertView.findViewById(R.id.tv_illegal_fen);
		holder.tv_car_llegaldate = (TextView) convertView.findViewById(R.id.tv_car_llegaldate);

		convertView.setTag(holder);

		mSubscribeRecordListdata = list.get(position);

		holder.my_colle_itemtitle.setText(mSubscribeRecordListdata.getOccur_area());
		holder.my_colle_itemcontent.setText(mSubscribeRecordListdata.getInfo());
		
		// Prefixing "" turns each value into a String, so setText takes it as text whatever type
		// the getter returns.
		holder.tv_illegal_rmb.setText("" +mSubscribeRecordListdata.getMoney());
		holder.tv_illegal_fen.setText("" +mSubscribeRecordListdata.getFen());
		
		// A non-empty date is formatted by DateTools.getDate_TimeFromCTime1, and an empty date is
		// shown as empty.
		if(!mSubscribeRecordListdata.getOccur_date().equals("")){
			time_date = DateTools.getDate_TimeFromCTime1(mSubscribeRecordListdata.getOccur_date());
		} else {
			// 没有日期时不沿用上一行的日期
			time_date = "";
		}
		holder.tv_car_llegaldate.setText(time_date);

		return convertView;
	}

	public static class ViewHolder {
		LinearLayout mycollecitem;
		TextView my_colle_itemtitle;
		TextView my_colle_itemcontent;
		TextView tv_illegal_rmb;
		TextView tv_illegal_fen;
		TextView tv_car_llegaldate;
		ImageView my_colle_itemimg;
		public CheckBox cbCheck;
	}
}
