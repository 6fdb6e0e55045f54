package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.view.DragGrid;

import java.util.List;

/**
 * 频道编辑页上方可拖动的"我的频道"网格. The rows are the caller's list itself, so a tap that
 * moves a channel in ChanelActivity shows after notifyDataSetChanged; a drag in DragGrid reorders
 * that list through exchange and marks it changed, so the back key saves the new order.
 */
public class DragAdapter extends BaseAdapter implements DragGrid.DragGridAdapter {

	private LayoutInflater inflater;
	private List<NewNewsListBeans> channelList;
	/** 是否拖动过 */
	private boolean isListChanged = false;

	public DragAdapter(Context context, List<NewNewsListBeans> channelList) {
		this.inflater = LayoutInflater.from(context);
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public NewNewsListBeans getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.column_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.columnName)).setText(channelList.get(position)
				.getColumn_name());
		return convertView;
	}

	/** 拖动中: 把 from 位置的频道移到 to 位置, 中间的依次挪一位 */
	@Override
	public void exchange(int from, int to) {
		NewNewsListBeans moved = channelList.remove(from);
		channelList.add(to, moved);
		isListChanged = true;
		notifyDataSetChanged();
	}

	/** 是否改变了频道顺序 */
	public boolean isListChanged() {
		return isListChanged;
	}
}
