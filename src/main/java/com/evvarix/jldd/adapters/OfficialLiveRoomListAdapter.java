/*
 * Backs a list of official live rooms with OrderInfo records, which callers add one at a time or
 * replace as a whole. getView inflates the row layout and reuses recycled rows through an empty
 * holder kept in each row's tag. isInEditMode only stores a flag set by callers.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方直播间列表适配器
 */
public class OfficialLiveRoomListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; setAddressList copies entries into it rather than adopting the
     * caller's list.
     */
    private List<OrderInfo> myorderList = new ArrayList<OrderInfo>();
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private boolean isInEditMode;

    public OfficialLiveRoomListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so callers must do so for the list view to show the new
     * row.
     */
    public void appendData(OrderInfo orderInfo) {
        myorderList.add(orderInfo);
    }

    public List<OrderInfo> getAddressList() {
        return myorderList;
    }

    /**
     * Clearing first then adding gives a full replacement; passing this adapter's own list from
     * getAddressList would leave it empty.
     */
    public void setAddressList(List<OrderInfo> addressList) {
        this.myorderList.clear();
        this.myorderList.addAll(addressList);

    }

    @Override
    public int getCount() {
        return myorderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the OrderInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_official_live_room_list, parent, false);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
    }

    static class ViewHolder {
    }
}
