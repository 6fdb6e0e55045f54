/*
 * Backs the news detail list in NewsDetailActivity, counting rows over the data items, the
 * news_list of the news info, and the comments. The constructor takes the news and ad info from
 * the detail data and applies the night or light theme from shared preferences. Setters later
 * replace the data, the ad beans, the like count and the comments. getView passes the current ad
 * and comment state to an AbstractViewHolder and lets it build the row for each position, creating
 * a NewNewsContentAdapter holder when no view is recycled.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewsADInfo;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsDetailData;
import com.evvarix.jldd.beans.NewsDetailInfo;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewNewsContentAdapterViewHolder extends BaseAdapter {

    private Context context;

    private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
    private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();

    private List<CommentsBean> mCommentsBean = new ArrayList<CommentsBean>();


    //图片加载异步类
    private ImageLoader mImageLoader;


    private int clicks = 0;

    private int columnID, columnTypeID;

    private String likeNum = "";

    private NewsDetailData newsDetailData;

    private NewsDetailActivity activity;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;

    private NewsDetailInfo newsDetailInfo;
    private NewsADInfo newsADInfo;
    private NewNewADBeanData newNewADBeanData;
    private String likeFlag = "";

    public NewNewsContentAdapterViewHolder(Activity context, List<NewsGetDataCollect> dataCollect, ImageLoader mImageLoader, int clicks, int columnID, int columnTypeID, String likeNum, NewsDetailData newsDetailData) {
        super();
        this.context = context;
        // The context must be a NewsDetailActivity, or this cast throws ClassCastException.
        this.activity = (NewsDetailActivity) context;
        this.dataCollect.clear();
        // The adapter keeps the caller's list rather than a copy, so the clear and refill in
        // setData also change that list.
        this.dataCollect = dataCollect;
        this.mImageLoader = mImageLoader;
        this.clicks = clicks;
        this.columnID = columnID;
        this.columnTypeID = columnTypeID;
        this.likeNum = likeNum;
        this.newsDetailData = newsDetailData;

        // newsDetailData must not be null, and its news info decides in getCount whether any rows
        // exist.
        newsDetailInfo = newsDetailData.getNews_info();
        newsADInfo = newsDetailData.getAd_info();
        if (newsADInfo != null) {

        }


        nightSharedPreferences = context.getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        // Night mode defaults to off, so with no saved preference the light theme is applied.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            context.setTheme(R.style.NightMode);
        } else {
            context.setTheme(R.style.LightMode);
        }
    }

    @Override
    public int getCount() {
        int i = 0;
        // Without news info the list shows no rows. Otherwise it has one row per data item and one
        // per news_list entry, plus one per comment when there are comments; for example, 4 items,
        // 3 news entries and 2 comments give 9 rows.
        if (newsDetailInfo == null) {
            i = 0;
        } else {
            if (mCommentsBean == null || mCommentsBean.size() == 0) {
                i = dataCollect.size() + newsDetailInfo.getNews_list().size();
            } else {
                i = dataCollect.size() + mCommentsBean.size() + newsDetailInfo.getNews_list().size();
            }

        }


        return i;
    }


    public void setData(NewsTextBean newsTextBean) {


        if (newsTextBean != null) {
            this.dataCollect.clear();
            dataCollect.addAll(newsTextBean.getData().getModel().getDataCollect());
        }
    }

    public void setADBeans(NewsADInfo newsADInfo) {
        this.newsADInfo = newsADInfo;
    }

    public void setADBeans1(NewNewADBeanData newNewADBeanData) {
        this.newNewADBeanData = newNewADBeanData;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }


    public void setNewsCommentData(List<CommentsBean> list, int videoNewsIsOrNo) {
        // Mode 3 appends the comments, and mode 2 replaces the list with the caller's own
        // instance. Mode 1 puts only the first given comment at the front, so it needs a non-empty
        // list. Any other value changes nothing.
        if (3 == videoNewsIsOrNo) {
            mCommentsBean.addAll(list);
        } else if (2 == videoNewsIsOrNo) {
            mCommentsBean = list;
        } else if (1 == videoNewsIsOrNo) {
            mCommentsBean.add(0, list.get(0));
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AbstractViewHolder<Object> holder;
        Object ob = null;
        if (convertView == null) {
            // With no recycled view, a new holder is built from the constructor's values, so a
            // later setLikeNum only reaches holders built after it.
            holder = new NewNewsContentAdapter(context, activity, dataCollect, newsDetailData, mImageLoader, clicks, columnID, columnTypeID, likeNum);

        } else {
            holder = (AbstractViewHolder<Object>) convertView.getTag();
        }
        // The ad beans and comments are pushed into the holder on every call, for new and reused
        // holders alike, before it loads this position's row.
        if (newsADInfo != null) {
            holder.setADBase(newsADInfo);
        }
        if (newNewADBeanData != null) {
            holder.setADBase1(newNewADBeanData);
        }
        if (mCommentsBean != null) {
            holder.setCommentsBean(mCommentsBean);
        }
        holder.loadData(ob, position);

        return holder.getView();
    }
}
