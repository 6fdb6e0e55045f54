/*
 * Serves the rows of a news detail list: article body items, then related items, then comments.
 * The constructor copies the body and related lists out of the `NewsTextBean`, reads the saved
 * night-mode preference and applies the matching theme to the activity. Each new row gets a
 * `NewsContentAdapter` holder built from this adapter's current state. Every bind passes that
 * holder the comment list and calls `loadData` with the position. The activity must be a
 * `NewsDatailsActivity`, because the constructor casts it.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**   
 * 新闻详细
 *    
 */
public class NewsContentAdapterViewHolder extends BaseAdapter {
	private ADDataBeans mADDataBeans;
	private Context context;
	/**
	 * `clicks`, the column ids, `likeNum` and `likeFlag` reach a holder only when it is
	 * constructed. A change made through `setLike` therefore affects only holders created
	 * afterwards.
	 */
	private int clicks = 0;
	private NewsTextBean mNewsTextBean;
	private ImageLoader mImageLoader;
	private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
	private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();
	private List<CommentsBean> mCommentsBean = new ArrayList<CommentsBean>();
	private NewsDatailsActivity activity;
	private int columnID;
	private int columnTypeID;
	private String likeNum = "";
	private String likeFlag = "";
	private boolean isNight=false;
	private SharedPreferences nightSharedPreferences;
	public NewsContentAdapterViewHolder(Activity activity,
			NewsTextBean mNewsTextBean, ImageLoader mImageLoader, int clicks,
			int columnID, int columnTypeID, String likeNum, String likeFlag) {

		this.context = activity;
		// A `ClassCastException` is thrown here if the activity is not a `NewsDatailsActivity`.
		this.activity = (NewsDatailsActivity) activity;
		this.mNewsTextBean = mNewsTextBean;
		this.mImageLoader = mImageLoader;
		this.clicks = clicks;
		this.columnID = columnID;
		this.columnTypeID = columnTypeID;
		this.likeNum = likeNum;
		this.likeFlag = likeFlag;
		// Each level is checked for null. A bean that lacks its data, model or lists just leaves
		// the matching list empty.
		if (mNewsTextBean != null && mNewsTextBean.getData() != null) {
			if (mNewsTextBean.getData().getModel() != null
					&& mNewsTextBean.getData().getModel().getDataCollect() != null) {
				dataCollect.addAll(mNewsTextBean.getData().getModel()
						.getDataCollect());
			}
			if (mNewsTextBean.getData().getAboutListItem() != null) {
				aboutListItem.addAll(mNewsTextBean.getData()
						.getAboutListItem());
			}
		}
		 // The preference file `"usersetnight"` is read with key `"isNight"`, which defaults to
		 // false, meaning the light theme.
		 nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Activity.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			activity.setTheme(R.style.NightMode);
		} else {
			activity.setTheme(R.style.LightMode);
		}
	}
	

	@SuppressWarnings("unused")
	@Override
	public int getCount() {
		// A null bean gives zero rows, even if comments have been set.
		if (mNewsTextBean == null) {
			return 0;
		} else {

			// For example, 5 body items, 2 related items and 3 comments give 10 rows. A null or
			// empty comment list adds nothing.
			int count = dataCollect.size() + aboutListItem.size()
					+ ((null == mCommentsBean || 0 == mCommentsBean.size()) ? 0
							: mCommentsBean.size());

			return count;
		}

	}


	/**
	 * Unlike the constructor, this method does not null-check the bean's data, model or lists. It
	 * leaves the comments alone and does not notify the list. Holders that already exist keep the
	 * bean they were built with.
	 */
	public void setData(NewsTextBean mNewsTextBean) {
		if (mNewsTextBean != null) {

			dataCollect.clear();
			aboutListItem.clear();
			this.mNewsTextBean = mNewsTextBean;
			dataCollect.addAll(mNewsTextBean.getData().getModel()
					.getDataCollect());
			aboutListItem.addAll(mNewsTextBean.getData().getAboutListItem());
		}

	}

	public void setLike(String likeNum, String likeFlag) {
		this.likeNum = likeNum;
		this.likeFlag = likeFlag;
	}

	public void setADBeans(ADDataBeans mADDataBeans) {
		this.mADDataBeans = mADDataBeans;
	}

	/**
	 * A flag of 3 appends the new comments, and 2 replaces the list with the caller's own list
	 * object. A flag of 1 inserts only the first element at the top, and it throws on an empty
	 * list. Any other flag changes nothing.
	 */
	public void setNewsCommentData(List<CommentsBean> listData, int flag) {
		if (3 == flag) {

			mCommentsBean.addAll(listData);
		} else if (2 == flag) {

			mCommentsBean = listData;
		} else if (1 == flag) {
			mCommentsBean.add(0, listData.get(0));
		}

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractViewHolder<Object> mHolder;
		// A holder is built only for a new row. For a recycled row, the holder is expected to be
		// stored in the view's tag.
		if (null == convertView) {
			mHolder = new NewsContentAdapter(context, activity, mNewsTextBean,
					mADDataBeans, mImageLoader, clicks, columnID, columnTypeID,
					likeNum, likeFlag);
		} else {
			mHolder = (AbstractViewHolder<Object>) convertView.getTag();
		}
		// `data` stays null, so `loadData` receives null along with the row position.
		Object data = null;
		if (null != mADDataBeans) {
		}
		if (null != mCommentsBean) {

			mHolder.setCommentsBean(mCommentsBean);
		}
		mHolder.loadData(data, position);

		return mHolder.getView();
	}

}
