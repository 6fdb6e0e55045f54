/*
 * Shows a searchable list of city entries and filters it as the user types. onCreate binds the
 * views and then wires the adapter and listeners. Each text change re-filters a freshly generated
 * list of 15 entries and shows or hides the clear icon. Leaving the screen by back returns result
 * code 2 to the caller.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.WeatherCityListAdapter;

import java.util.ArrayList;

// 搜索 
public class WeatherSearchActivity extends BaseActivity {

	
	private TextView titleName;
	private Button titleBtn;
	private LinearLayout back;

	private EditText searchBox;
	private ImageView searchClean;
	private ListView searchList;
	
	private WeatherCityListAdapter mAdapter;
	
	/**
	 * Replaced in initData by the generated list, so the initial empty list is never shown.
	 */
	private ArrayList<String> mData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_weather_search);
		initView();
		initData();
	}
	
	private void initView() {
		 titleName = (TextView) findViewById(R.id.title_name);
		 titleBtn = (Button) findViewById(R.id.title_btn2);
		 back = (LinearLayout) findViewById(R.id.title_btn1_lay);
		 searchClean = (ImageView) findViewById(R.id.iv_search_clean_input);
		 searchBox = (EditText) findViewById(R.id.et_search_box);
		 searchList = (ListView) findViewById(R.id.lv_search_list);
		 titleBtn.setVisibility(View.GONE);
	} 
	
	private void initData() {
		titleName.setText("添加城市");
		mData = getData();
		// The adapter starts with the full unfiltered list; searchCity later swaps its contents
		// with setDatas.
		mAdapter = new WeatherCityListAdapter(WeatherSearchActivity.this,  mData);
		searchList.setAdapter(mAdapter);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		searchClean.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty string, which restores
				// the full list and hides this icon.
				searchBox.setText("");
			}
		});
		
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs on every edit, so the list is re-filtered per keystroke before the clear
				// icon's visibility is updated.
				searchCity(s.toString());
				
				if(s.length() > 0) {					
					searchClean.setVisibility(View.VISIBLE);
				}else {
					searchClean.setVisibility(View.GONE);
				}
				
			}
		});
	}	
	
	/**
	 * Builds a new list on each call, "测试0目录" through "测试14目录". Callers may replace the adapter's
	 * data with it without sharing a list.
	 */
	private  ArrayList<String> getData() {
		ArrayList<String> citys = new ArrayList<String>();
		for (int i = 0; i < 15 ; i++) {
			citys.add("测试"+i+"目录");
		}
		return citys;
	}
	
	/**
	 * Empty input restores all 15 entries; otherwise the entries are kept by a case-sensitive
	 * substring match. For example, "1" keeps 测试1目录 and 测试10目录 through 测试14目录, which is 6 entries.
	 */
	private void searchCity(String city) {
 		if(city.equals("")) {
 			mAdapter.setDatas(getData());
 			mAdapter.notifyDataSetChanged();
 		}else {
 			ArrayList<String> search = new ArrayList<String>();
 			for(String temp : getData()) {
 				if (temp.contains(city)) {
 					search.add(temp);
				}
 			}
 			mAdapter.setDatas(search);
 			mAdapter.notifyDataSetChanged();
	}
}
	
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(getApplicationContext(), WeatherAddCityActivity.class);
		
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive code 2.
		this.setResult(2);
		super.onBackPressed();
	}
}
