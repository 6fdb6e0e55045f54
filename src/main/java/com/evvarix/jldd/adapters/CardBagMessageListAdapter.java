/*
 * Lists card-bag messages as rows of item_card_bag_msg, each binding the sponsor name as its title
 * and the sponsor logo through the shared ImageLoader. Data comes in through appendData or
 * setCardBagInfoList. Neither notifies the view, so callers must follow them with
 * notifyDataSetChanged. getCardBagInfoList returns the live list the rows are read from, and
 * getItem returns the message object at a position.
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
import com.evvarix.jldd.activities.CardBagMessageActivity;
import com.evvarix.jldd.net.CardBagListResponse.CardBagInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包消息列表适配器
 */
public class CardBagMessageListAdapter extends BaseAdapter {

	private Context context;
	private List<CardBagInfo> myCardBagList = new ArrayList<CardBagInfo>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CardBagMessageListAdapter(CardBagMessageActivity activity,
			ImageLoader imageLoader) {
		this.context = activity;
		this.imageLoader = imageLoader;
		// Every logo state, loading, empty URI and failure, shows img_order_shotcut; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.img_order_shotcut)
				.showImageOnFail(R.drawable.img_order_shotcut)
				.showStubImage(R.drawable.img_order_shotcut).build();
	}
	
	/**
	 * 追加消息
	 */
	public void appendData(List<CardBagInfo> cardBagInfo) {
		myCardBagList.addAll(cardBagInfo);
	}
	
	/**
	 * 获取所有消息实体
	 */
	public List<CardBagInfo> getCardBagInfoList() {
		return myCardBagList;
	}

	/**
	 * 设置消息
	 */
	public void setCardBagInfoList(List<CardBagInfo> cardBagInfo) {
		// Clears, then copies, so the adapter keeps its own list and later changes to the caller's
		// list do not reach the rows.
		myCardBagList.clear();
		myCardBagList.addAll(cardBagInfo);
	}

	@Override
	public int getCount() {
		return myCardBagList.size();
	}

	@Override
	public Object getItem(int position) {
		return myCardBagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mHolder;
		// 如果没有convertView，则要新建一个view
		if (view == null) {
			// New rows cache their views in a ViewHolder stored as the tag; recycled rows reuse it
			// instead of searching the layout again.
			view = LayoutInflater.from(context).inflate(R.layout.item_card_bag_msg,
					parent, false);
			mHolder = new ViewHolder();
			mHolder.rootView = view.findViewById(R.id.root_view);
			mHolder.msgIcon = (ImageView) view.findViewById(R.id.img_msg_icon);
			mHolder.msgTitle = (TextView) view.findViewById(R.id.tv_msg_title);
			mHolder.msgNote = (TextView) view.findViewById(R.id.tv_msg_note);
			mHolder.msgTime = (TextView) view.findViewById(R.id.tv_msg_time);
			view.setTag(mHolder);
		}

		// 有convertView，则直接使用该view
		else {
			mHolder = (ViewHolder) view.getTag();
		}

		CardBagInfo cardBagInfo = myCardBagList.get(position);

		// The title comes from the sponsor name, and the icon below is loaded from the sponsor
		// logo URL with the placeholder options built in the constructor.
		mHolder.msgTitle.setText(cardBagInfo.getSponsorName());
		imageLoader.displayImage(cardBagInfo.getSponsorLogo(),
				mHolder.msgIcon, options);

		return view;
	}

	// 内部类：提高效率
	static class ViewHolder {
		View rootView;
		ImageView msgIcon;
		TextView msgTitle;
		TextView msgNote;
		TextView msgTime;
	}

}
