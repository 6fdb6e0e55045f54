/*
 * Lists saved vehicles and their counts of unhandled violations. setDatas copies records into the
 * adapter's own list, and getView reads each record's basic vehicle info (plate via getHphm) and
 * its statistics (count, money, fen) into four TextViews of a recycled row.
 */
package com.evvarix.jldd.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.IllegalQueryActivity;
import com.evvarix.jldd.beans.SubscribeRecordData;
import com.evvarix.jldd.beans.SubscribeRecordItem;
import com.evvarix.jldd.beans.SubscribeRecordTj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The image loader and options are stored by the constructor, but getView sets no image.
 */
public class IlleagalQueryAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Owned by the adapter: setDatas copies into it, and getCarIllInfoList hands out this same
     * live list.
     */
    private List<SubscribeRecordData> subscribeRecords = new ArrayList<SubscribeRecordData>();//预约记录
    private SubscribeRecordItem mSubscribeRecordItem=new SubscribeRecordItem();//预约机动车基本信息
    private SubscribeRecordTj mSubscribeRecordTj;//预约机动车统计信息(用户统计未处理违章信息)

	public IlleagalQueryAdapter(IllegalQueryActivity mactivity,ImageLoader mImageLoader) {
		this.context = mactivity;
		this.imageLoader = mImageLoader;
		 // Shows img_order_shotcut while an image loads, for an empty URI and on failure, and
		 // caches in memory and on disc.
		 options = new DisplayImageOptions.Builder()
        	.cacheInMemory()
        	.cacheOnDisc()
        	.showImageForEmptyUri(R.drawable.img_order_shotcut)
        	.showImageOnFail(R.drawable.img_order_shotcut)
        	.showStubImage(R.drawable.img_order_shotcut)	
        	.build();
	}
	
	public List<SubscribeRecordData> getCarIllInfoList() {
		return subscribeRecords;
	}
   
	 @Override
	 public int getCount() {
	 	return subscribeRecords.size();
	 }

	 @Override
	 public Object getItem(int position) {
	 	// Returns the SubscribeRecordData itself, unlike adapters that return the position.
	 	return subscribeRecords.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	 	return position;
	 }

	 @SuppressLint("InflateParams")
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 // Rows are recycled through the ViewHolder stored as the tag, so the findViewById lookups
		 // run only when a row is first inflated.
		 ViewHolder mHolder = null;
	 	if (convertView == null) {
	 		convertView = LayoutInflater.from(context).inflate(R.layout.itemilleaglquery, parent, false);
	 		mHolder = new ViewHolder();
	 		mHolder.rootView=convertView.findViewById(R.id.illroot_view);
	 		
	 		mHolder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_service_adress_pic);
	 		mHolder.msgcarnum = (TextView) convertView.findViewById(R.id.tv_car_nummber);
	 		mHolder.msgillnum = (TextView) convertView.findViewById(R.id.tv_illegal_num);
	 		mHolder.msgcarrmb = (TextView) convertView.findViewById(R.id.tv_car_rmb);
	 		mHolder.msgcarfen = (TextView) convertView.findViewById(R.id.tv_car_fen);
	 		convertView.setTag(mHolder);
	 	} else {
	 		mHolder = (ViewHolder) convertView.getTag();
	 	}
	 	// These two fields are overwritten on each getView call and only ever hold the values of
	 	// the last position drawn.
	 	mSubscribeRecordItem=subscribeRecords.get(position).getSubscribeRecord();//预约机动车基本信息
	 	mSubscribeRecordTj=subscribeRecords.get(position).getTj();//预约机动车统计信息(用户统计未处理违章信息)
	 	
	 	mHolder.msgcarnum.setText(mSubscribeRecordItem.getHphm());
	 	// Concatenating with "" turns each statistic into a String before it is set, so a count of
	 	// 3 shows as "3".
	 	mHolder.msgillnum.setText(""+mSubscribeRecordTj.getCount());
	 	mHolder.msgcarrmb.setText(""+mSubscribeRecordTj.getMoney());
	 	mHolder.msgcarfen.setText(""+mSubscribeRecordTj.getFen());
	 	
	 	return convertView;
	 }

	 static class ViewHolder {
		 View rootView;
		 ImageView msgIcon;
		 TextView msgcarnum;
		 TextView msgillnum;
		 TextView msgcarrmb;
		 TextView msgcarfen;
      }
	 
	/**
	 * Clears first and then copies, so the adapter holds exactly the given records in their order.
	 * The passed list is not kept.
	 */
	public void setDatas(List<SubscribeRecordData> subscribeRecords) {
		 this.subscribeRecords.clear();
		 this.subscribeRecords.addAll(subscribeRecords);
	  }
	
}
