/*
 * Shows city names as item_weather_city rows, with each row's text taken from the list at its
 * position. The activity is used only as the context for inflating rows, and the whole list is
 * replaced through setDatas.
 */
package com.evvarix.jldd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.WeatherSearchActivity;

import java.util.ArrayList;

/**
 * 城市搜索结果列表, 每次输入后由 setDatas 换成新的结果.
 */
public class WeatherCityListAdapter extends BaseAdapter {

	private WeatherSearchActivity activity;
	private ArrayList<String> citys;

	public WeatherCityListAdapter(WeatherSearchActivity activity, ArrayList<String> citys) {
		this.activity = activity;
		this.citys = citys;
	}

	/**
	 * This only swaps the reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw. The new list must not be null, because getCount reads its size.
	 */
	public void setDatas(ArrayList<String> citys) {
		this.citys = citys;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_weather_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_weather_city_name)).setText(citys.get(position));
		return convertView;
	}
}
