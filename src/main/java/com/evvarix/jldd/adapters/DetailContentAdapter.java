/*
 * Fills a list with the rows of one article. Entries from the model's data collection come first,
 * then the related items, and both are copied into local lists when the adapter is built and again
 * by setData. getView reuses or builds a DetailContentAdapterViewHolder, picks the bean for the
 * position and hands it to the holder's loadData, together with any ad beans set through
 * setADBeans. The night-mode preference, read once at construction, picks the theme applied to the
 * passed activity.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DetailContentAdapter extends BaseAdapter {
	private ADDataBeans mADDataBeans;
	private NewsTextBean mNewsTextBean;

	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private int clicks = 0;
	/**
	 * These lists are this adapter's own copies, so clearing them in setData leaves the bean's
	 * lists alone. Positions below dataCollect.size() map here and the rest map to aboutListItem.
	 */
	private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
	private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;

	private int columnID;
	private int columnTypeID;
	private int playingTime = -1;
	private int totalTime;
	private String videoSource;
	/**
	 * Passed only to newly built holders; a holder reused from convertView keeps the value it was
	 * built with.
	 */
	private boolean isPlayCompleted;

	public boolean isPlayCompleted() {
		return isPlayCompleted;
	}

	public void setPlayCompleted(boolean isPlayCompleted) {
		this.isPlayCompleted = isPlayCompleted;
	}

	public DetailContentAdapter(Activity context,
			NewsTextBean mNewsTextBean, ImageLoader mImageLoader,
			DisplayImageOptions options, int clicks, int columnID,
			int columnTypeID) {
		this.context = context;
		this.mNewsTextBean = mNewsTextBean;
		this.mImageLoader = mImageLoader;
		this.options = options;
		this.clicks = clicks;
		this.columnID = columnID;
		this.columnTypeID = columnTypeID;
		// Any level of the nested bean may be null, and a missing level just leaves the matching
		// list empty.
		if (mNewsTextBean != null && mNewsTextBean.getData() != null) {
			if (mNewsTextBean.getData().getModel() != null) {
				if (mNewsTextBean.getData().getModel().getDataCollect() != null) {
					dataCollect.addAll(mNewsTextBean.getData().getModel()
							.getDataCollect());
				}
			}
			if (mNewsTextBean.getData().getAboutListItem() != null) {
				aboutListItem.addAll(mNewsTextBean.getData().getAboutListItem());
			}
		}
		// The "isNight" flag defaults to false, so light mode. The theme is set on the activity,
		// not on a view, and only once here.
		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			context.setTheme(R.style.NightMode);
		} else {
			context.setTheme(R.style.LightMode);
		}
	}

	public int getCount() {
		if (mNewsTextBean != null) {
			// The count is the sum of both lists, so 3 data entries and 2 related items give 5
			// rows; a null bean gives 0 rows.
			return dataCollect.size() + aboutListItem.size();
		} else {
			return 0;
		}
	}

	public void setData(NewsTextBean mNewsTextBean) {
		// A null bean is ignored and the previous rows stay. Otherwise both lists are rebuilt from
		// empty so repeated refreshes do not duplicate rows, and callers follow with
		// notifyDataSetChanged, as both fragments do.
		if (mNewsTextBean != null) {
			dataCollect.clear();
			aboutListItem.clear();
			this.mNewsTextBean = mNewsTextBean;
			if (mNewsTextBean.getData() != null) {
				if (mNewsTextBean.getData().getModel() != null
						&& mNewsTextBean.getData().getModel().getDataCollect() != null) {
					dataCollect.addAll(mNewsTextBean.getData().getModel()
							.getDataCollect());
				}
				if (mNewsTextBean.getData().getAboutListItem() != null) {
					aboutListItem.addAll(mNewsTextBean.getData().getAboutListItem());
				}
			}
		}
	}

	public void setADBeans(ADDataBeans mADDataBeans) {
		this.mADDataBeans = mADDataBeans;
	}

	public Object getItem(int position) {
		// Returns the position itself, not a bean; row data is resolved inside getView.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractViewHolder<Object> mHolder = null;
		if (convertView == null) {
			// A new holder receives the current bean, ads and flags, while a recycled view
			// supplies its holder from its tag.
			mHolder = new DetailContentAdapterViewHolder(context,
					mNewsTextBean, mADDataBeans, mImageLoader, options,
					isPlayCompleted, clicks, columnID, columnTypeID);
		} else {
			mHolder = (AbstractViewHolder<Object>) convertView.getTag();
		}
		NewsGetDataCollect dataCollect1 = null;
		NewsAboutDataBeans aboutBeans1 = null;
		// With 3 data entries, position 4 reads aboutListItem index 1. If the related list is
		// empty beyond the data range, both beans stay null and loadData receives null.
		if (position < dataCollect.size()) {
			dataCollect1 = dataCollect.get(position);
		} else if (position >= dataCollect.size()) {
			if (aboutListItem.size() > 0) {
				aboutBeans1 = aboutListItem.get(position
						- dataCollect.size());
			}
		}
		// Ads are pushed into every holder on each bind, recycled ones included, so a later
		// setADBeans reaches rows that were already built.
		if (mADDataBeans != null) {
			mHolder.setADBase(mADDataBeans);
		}
		mHolder.loadData(dataCollect1 != null ? dataCollect1 : aboutBeans1,
				position);
		return mHolder.getView();
	}
}
