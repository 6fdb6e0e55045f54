/*
 * Supplies a ViewPager with one NewNewsFragment for each entry in columnList, passing the column's
 * name, ID and variable status as fragment arguments. getItemPosition always reports
 * POSITION_NONE, so every notifyDataSetChanged tears down and rebuilds all pages. A list set
 * through setColumnList therefore takes effect after notifying.
 */
package com.evvarix.jldd.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evvarix.jldd.beans.CityColumnItem;
import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.fragments.NewNewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragmentPageAdapter extends FragmentStatePagerAdapter
{

	private FragmentManager fm;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(1);
	private List<NewNewsListBeans> columnList;
	private ArrayList<CityColumnItem> userChannelList;

	/**
	 * Leaves columnList null, so setColumnList must be called before the pager asks for getCount
	 * or getItem.
	 */
	public NewsListFragmentPageAdapter(FragmentManager fm)
	{
		super(fm);
		this.fm = fm;
	}

	public NewsListFragmentPageAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments, List<NewNewsListBeans> columnList)
	{
		super(fm);
		this.fm = fm;
		this.columnList = columnList;
		this.fragments = fragments;
	}

	public void setColumnList(List<NewNewsListBeans> columnList){
		this.columnList = columnList;
	}

	@Override
	public int getCount()
	{
		return columnList.size();
	}

	@Override
	public Fragment getItem(int position)
	{

		Fragment fragment = null;

		Bundle data = new Bundle();
		// The keys name, columnName and text all carry the same column name.
		data.putString("name", columnList.get(position).getColumn_name());
		data.putString("columnID", columnList.get(position).getColumn_id());
		data.putString("columnName", columnList.get(position).getColumn_name());
		data.putString("variableStatus", columnList.get(position)
				.getVariable_status());
		data.putString("text", columnList.get(position).getColumn_name());
		NewNewsFragment   newsfragment = new NewNewsFragment();
		// setRetainInstance keeps this fragment instance when the hosting activity is re-created.
		newsfragment.setRetainInstance(true);
		newsfragment.setArguments(data);
		fragment = newsfragment;

		return fragment;
	}


	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE; // 每次刷新都重新创建页面
	}

	/**
	 * This empty override is the View-container overload. The ViewGroup overload inherited from
	 * FragmentStatePagerAdapter is left unchanged.
	 */
	@Override
	public void destroyItem(View container, int position, Object object)
	{
	}



	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{

		return super.instantiateItem(container, position);
	}

}
