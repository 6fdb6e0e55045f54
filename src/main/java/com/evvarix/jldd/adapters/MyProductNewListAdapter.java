/*
 * Feeds a list view from an in-memory list of OrderInfo rows that callers fill through appendData
 * or setAddressList before the view asks for the count and the row views. Each row is inflated
 * from item_product_new_list and reused through a ViewHolder kept in the view's tag, and an
 * edit-mode flag is held for callers to set and read.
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

public class MyProductNewListAdapter extends BaseAdapter {

    /**
     * 上下文实例
     */
    private Context context;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private List<OrderInfo> myorderList = new ArrayList<OrderInfo>();
    private boolean isInEditMode;

    public MyProductNewListAdapter(Activity context) {
        super();
        this.context = context;
    }

    /**
     * Adds to the end of the list without notifying the view, so the new row only shows after a
     * refresh.
     */
    public void appendData(OrderInfo orderInfo) {
        myorderList.add(orderInfo);
    }

    public List<OrderInfo> getAddressList() {
        return myorderList;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument don't
     * reach the adapter; a null list makes addAll throw.
     */
    public void setAddressList(List<OrderInfo> list) {
        myorderList.clear();
        myorderList.addAll(list);
    }

    @Override
    public int getCount() {
        return myorderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the OrderInfo at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // A null convertView means nothing can be recycled, so a fresh row is inflated and its
        // holder is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_product_new_list, parent, false);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    static class ViewHolder {

    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
    }

}
