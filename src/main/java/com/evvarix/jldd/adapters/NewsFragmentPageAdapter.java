package com.evvarix.jldd.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 详情页/图集页的滑动页面适配器: the pages are the fragments the caller built, in its order. A
 * state adapter, so a screen that builds a new adapter with new fragments drops the old pages.
 */
public class NewsFragmentPageAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public NewsFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
