/*
 * Shows city names as item_weather_city rows for WeatherAddCityActivity. Each row's delete button
 * is shown only while the edit flag is on, and setEdit refreshes at once so every visible row
 * updates. Tapping delete removes that city from the list the activity passed in and redraws.
 */
package com.evvarix.jldd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.WeatherAddCityActivity;

import java.util.ArrayList;

/**
 * 添加城市页的城市列表. 编辑状态下每行显示删除按钮, 点击删除该城市.
 */
public class WeatherDragListAdapter extends BaseAdapter {

	private WeatherAddCityActivity activity;
	private ArrayList<String> citys;
	/**
	 * This defaults to false, so the delete buttons start hidden.
	 */
	private boolean isEdit;

	public WeatherDragListAdapter(WeatherAddCityActivity activity, ArrayList<String> citys) {
		this.activity = activity;
		this.citys = citys;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// The refresh makes every visible row show or hide its delete button at once, without
		// waiting for a scroll.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_weather_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_weather_city_name)).setText(citys.get(position));
		View del = convertView.findViewById(R.id.iv_weather_city_del);
		del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The listener is reset on each bind so that it captures the position this view shows now.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This removes from the same ArrayList the activity passed in, so the activity's
				// own list loses the city too.
				citys.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
