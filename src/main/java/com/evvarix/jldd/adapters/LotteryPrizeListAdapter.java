/*
 * Backs a list of the user's prizes, with each row showing name, price, amount with its unit, and
 * sponsor name. appendData and setLotteryPrizeList change the backing list without notifying the
 * view, so the caller must call notifyDataSetChanged after either one. getLotteryPrizeList returns
 * the live list, so changes the caller makes to it show in the list.
 */
package com.evvarix.jldd.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PrizeDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的奖品列表适配器
 */
public class LotteryPrizeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setLotteryPrizeList copies into it rather than keeping the caller's
     * list.
     */
    private List<PrizeDetail> myPrizeList = new ArrayList<PrizeDetail>();

    public LotteryPrizeListAdapter(Activity activity ) {
        context = activity;
    }

    public void appendData(PrizeDetail prizeDetail){
        myPrizeList.add(prizeDetail);
    }
    public List<PrizeDetail> getLotteryPrizeList() {
        return myPrizeList;
    }

   public void setLotteryPrizeList(List<PrizeDetail> prizeList) {
        // Clear then addAll replaces the prizes with the given ones in order, and an empty list
        // leaves no rows.
        myPrizeList.clear();
        myPrizeList.addAll(prizeList);
    }
    
    @Override
    public int getCount() {
        return myPrizeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the PrizeDetail, so callers needing the prize must index
        // getLotteryPrizeList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A row is inflated and its views are looked up only when there is no recycled view.
        // Otherwise the ViewHolder stored as the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery_draw_prize, parent, false);
            mHolder = new ViewHolder();
            mHolder.rootView = convertView.findViewById(R.id.root_view);
            mHolder.prizeName = (TextView) convertView.findViewById(R.id.tv_prize_name);
            mHolder.prizePrice = (TextView) convertView.findViewById(R.id.tv_prize_price);
            mHolder.prizeNum = (TextView) convertView.findViewById(R.id.tv_prize_num);
            mHolder.prizeSrc = (TextView) convertView.findViewById(R.id.tv_prize_src);
            convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }

        PrizeDetail prizeItem = myPrizeList.get(position);
        mHolder.prizeName.setText(prizeItem.getPrizeName());
        // The price is shown with a ¥ sign in front, so a price of 20 reads "¥20".
        mHolder.prizePrice.setText("¥" + prizeItem.getPrizePrice());
        // Shows the sponsor total directly followed by the quantity unit, with no space between
        // them.
        mHolder.prizeNum.setText(prizeItem.getSponsorTotal() + prizeItem.getQuantityUnit());
        mHolder.prizeSrc.setText(prizeItem.getSponsorName());
        
        return convertView;
    }

    static class ViewHolder {
    	View rootView; 
    	TextView prizeName;
    	TextView prizePrice;
    	TextView prizeNum;
    	TextView prizeSrc;
    }
}
