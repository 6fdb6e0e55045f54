/*
 * Drives a fixed eight-row list whose first row is a flash-sale countdown clock and whose other
 * seven rows are product cards, each showing only a placeholder image. The header row builds eight
 * TextViews (six digits, two colons) and starts a TimeCount. Each tick of the TimeCount recomputes
 * the adapter's hour, min and second fields and rewrites the six digit views kept in textControl1
 * to textControl6. The header view must therefore be inflated before any tick arrives. An
 * attach-state listener cancels the timer when the header leaves the window and restarts it when
 * it comes back.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopBuyLimitAdapter extends BaseAdapter {

	/**
	 * Process-wide Universal Image Loader instance, shared with any other code that calls
	 * getInstance.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private TimeCount time;
	private int sellast;
	/**
	 * Countdown start and current value; TimeCount.onTick overwrites these, so a restart resumes
	 * from the last shown time rather than from 12:50:50.
	 */
	private int hour=12;
	private int min=50;
	private int second=50;
	private int hour1,hour2,min1,min2,second1,second2;
	
	TextView textControl;
	/**
	 * Direct handles to the six digit cells, written only while the header is built and read on
	 * every tick.
	 */
	TextView  textControl1,textControl2,textControl3,textControl4,textControl5,textControl6;

	public ShopBuyLimitAdapter(Activity activity) {
		this.context = activity;
	}

	@Override
	public int getCount() {
		// Row count is fixed at eight (one header plus seven product rows), independent of any
		// data.
		return 8;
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
	public int getItemViewType(int position) {
		// Separate view types keep recycled header and product views apart, so the getTag casts in
		// getView always match the holder class.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder1 viewHolder1 = null;
		int Type = getItemViewType(position);
		switch (Type) {
		case 0:
			viewHolder1 = new ViewHolder1();
			// The clock is built and the timer started only when the header view is first
			// inflated; a recycled header keeps its digits and running timer.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_shop_buyhead, parent, false);
				viewHolder1.shop_timeout = (LinearLayout)convertView.findViewById(R.id.shop_timeout);
				// Total seconds for the timer, e.g. 12:50:50 gives (12*60+50)*60+50 = 46250 s,
				// passed on as 46,250,000 ms.
				sellast=(hour*60+min)*60+second;
				hour1 = hour /10;//时十位
				hour2 =hour %10;//时个位
				min1 = min /10;//分十位
				min2 =min %10;//分个位
				second1 = second /10;//秒十位
				second2 =second %10;//秒个位
				// Cancelling any earlier timer ensures that only one timer writes into the digit
				// views.
				if (time != null) {
					time.cancel();
				}
				time=new TimeCount(sellast * 1000L, 1000L);
				time.start();
				convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
						// time is null only after a detach, so reattaching starts a new timer from
						// the last ticked values; time spent detached is not counted down.
						if (time == null) {
							time = new TimeCount(((hour * 60 + min) * 60 + second) * 1000L, 1000L);
							time.start();
						}
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
						if (time != null) {
							time.cancel();
							time = null;
						}
					}
				});

				// One LayoutParams object is reused for every cell added in the loop below.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);;     
				
				 // 8 个格子：时时:分分:秒秒
				 for (int i = 0; i < 8; i++) {
					 textControl = new TextView(context);
					 
					if(i == 2 || i == 5){
						textControl.setText(":");
						textControl.setTextColor(Color.BLACK);
						textControl.setPadding(2, 2, 2, 2);
					}else{
						if(i == 0){//时十位
							textControl.setText(hour1+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
								textControl1 = textControl;
						}else if(i == 1){//时个位
							textControl.setText(hour2+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
							textControl2 = textControl;
						}else if(i == 3){//分十位 
							textControl.setText(min1+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
							textControl3 = textControl;
						}else if( i==4){//分个位
							textControl.setText(min2+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
							textControl4 = textControl;
						}else if( i== 6){//秒十位
							textControl.setText(second1+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
							textControl5 = textControl;
						}else if( i == 7){//秒个位
							textControl.setText(second2+"");
							textControl.setTextColor(Color.WHITE);
							textControl.setPadding(5, 2, 5, 2);
							textControl.setBackgroundColor(Color.BLACK);
							textControl6 = textControl;
						}
					}
					textControl.setTextSize(15);
					textControl.setGravity(Gravity.CENTER);
					param.setMargins(2, 2, 2, 2);
					viewHolder1.shop_timeout.addView(textControl, param);
				}
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			break;

		case 1:
			viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_shop_buylimt, parent, false);
				viewHolder.shop_go_bus = (RelativeLayout) convertView
						.findViewById(R.id.shop_go_bus);

				viewHolder.leftImage = (ImageView) convertView
						.findViewById(R.id.left_image);
				ViewGroup.LayoutParams param = viewHolder.leftImage
						.getLayoutParams();
				param.height = DensityUtil.dip2px(80.0f);
				param.width = DensityUtil.dip2px(110.0f);
				viewHolder.leftImage.setScaleType(ScaleType.FIT_XY);
				viewHolder.leftImage.setLayoutParams(param);

				viewHolder.shop_info = (TextView) convertView
						.findViewById(R.id.shop_info);
				viewHolder.item_shop_num = (TextView) convertView
						.findViewById(R.id.item_shop_num);
				viewHolder.store_price1 = (TextView) convertView
						.findViewById(R.id.store_price1);
				viewHolder.store_price = (TextView) convertView
						.findViewById(R.id.store_price);
				viewHolder.buy_now = (Button) convertView
						.findViewById(R.id.buy_now);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Loading, empty-URI and failure images all use the same drawable, so each product row
			// shows that placeholder.
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			mImageLoader.displayImage("", viewHolder.leftImage, options);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout shop_go_bus;
		ImageView leftImage;
		TextView shop_info;
		TextView item_shop_num;
		TextView store_price;
		TextView store_price1;
		Button buy_now;
	}

	class ViewHolder1 {
		RelativeLayout buy_head;
		LinearLayout shop_timeout;
	}

	public DisplayImageOptions initOptions(final int resource) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resource).showImageForEmptyUri(resource)
				.showImageOnFail(resource).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into clock parts, e.g. 46,249,000 ms gives 46249 s, which
			// is 12 h, 50 min and 49 s; hours wrap modulo 24.
			hour = (int) (millisUntilFinished/1000/3600%24);
			min = (int) (millisUntilFinished/1000/60%60);
			second = (int) (millisUntilFinished/1000%60);
			hour1 = hour /10;//时十位
			hour2 =hour %10;//时个位
			min1 = min /10;//分十位
			min2 =min %10;//分个位
			second1 = second /10;//秒十位
			second2 =second %10;//秒个位
			// Writes straight into the header's cells, which is why this timer must not tick
			// before the header is built.
			textControl1.setText(hour1+"");
			textControl2.setText(hour2+"");
			textControl3.setText(min1+"");
			textControl4.setText(min2+"");
			textControl5.setText(second1+"");
			textControl6.setText(second2+"");

		}
	}

}
