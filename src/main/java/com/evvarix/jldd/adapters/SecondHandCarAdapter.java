/*
 * Drives a fixed ten-row list of used-car entries with two row layouts. Position 0 is a spacer
 * whose height is SecondHandCarActivity.STICKY_HEIGHT2, matching the pinned area. Positions 1 to 9
 * inflate the car-info row and set a two-size red price. Declaring two view types lets the list
 * recycle each layout separately, so the convertView passed to getView always comes from the same
 * layout as the row being drawn.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.SecondHandCarActivity;

public class SecondHandCarAdapter extends BaseAdapter {
	private Context context;

	public SecondHandCarAdapter(Activity context){
		
		this.context = context;
		
	}
	
	@Override
	public int getCount() {
		
		// The row count is fixed at ten regardless of any data, so positions 1 to 9 all show the
		// same price.
		return 10;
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
	public int getViewTypeCount() {
		
		// Two types give the list separate recycle pools; getItemViewType must stay within 0 and 1
		// to match this count.
		return 2;
		
	}

	@Override
	public int getItemViewType(int position) {
		
		// Only position 0 gets type 0, so at most one spacer is drawn.
		if(0==position){
			return 0;
		}
		else{
			return 1;
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		  switch (getItemViewType(position)) {  
          case 0:  
              // 首项为占位视图，高度与悬停区域一致
              if (view == null) {  
                  view = LayoutInflater.from(context).inflate(R.layout.item_view, parent, false);  
                  TextView textView = (TextView) view.findViewById(R.id.placeHolder);  
                  LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView  
                          .getLayoutParams();  
                  // The height is set only at inflation; a recycled spacer keeps it. The cast
                  // assumes the TextView's parent in item_view is a LinearLayout.
                  lp.height = SecondHandCarActivity.STICKY_HEIGHT2;  
              }  
              break;  
          case 1:  
        	  
        	// 声明一个ViewHolder类对象
      		ViewHolder mHolder;

      		// 判断是否存在View对象。 
      		// 获得的view为null，就创建一个View对象，找到相关的显示组件
      		// 获得的view不为null，就直接使用该View对象，避免新建对象
      		if (view == null) {
      			
      			mHolder = new ViewHolder();
      		
      			// 给View对象赋值
      			// false表示不选择parent（父视图）作为最终布局的根视图
      			view = LayoutInflater.from(context).inflate(R.layout.item_car_list_info, parent, false);
      			
      			// 初始化界面中的组件
      			mHolder.leftImage = (ImageView) view
      					.findViewById(R.id.left_image);
      			
      			mHolder.carInfo = (TextView) view
      					.findViewById(R.id.car_info);
      			
      			mHolder.depreciatePrice = (TextView) view
      					.findViewById(R.id.depreciate_price);
      			
      			mHolder.storePrice = (TextView) view
      					.findViewById(R.id.store_price);
      			
      			mHolder.originalPrice = (TextView) view
      					.findViewById(R.id.original_price);
      		
      			// 将ViewHolder对象赋给相应的View对象
      			view.setTag(mHolder);
      		} else {
      			// 获取ViewHolder对象
      			mHolder = (ViewHolder) view.getTag();
      		}
      		
      		// Span offsets depend on this text: 0 to 5 covers the five characters "28.88" with the
      		// 14 style, and 5 to 6 covers "万" with the 10 style. Changing the text means changing
      		// these offsets, or setSpan throws for out-of-range indices.
      		SpannableString builder = new SpannableString("28.88万");  
      		
      		builder.setSpan(  
                    new TextAppearanceSpan(context,  
                            R.style.styletext14colorRed),  
                    0,  
                    5,  
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            builder.setSpan(  
                    new TextAppearanceSpan(context,  
                            R.style.styletext10colorRed),  
                    5,  
                    6,  
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            
            // SPANNABLE keeps the styled spans on the stored text instead of flattening them.
            mHolder.storePrice.setText(builder, TextView.BufferType.SPANNABLE);
      		
          }
		
		return view;
	}
	
		/**
		 * Built only for car rows; the spacer row sets no tag, and the separate type pools keep
		 * this cast away from it.
		 */
		static class ViewHolder {

		ImageView leftImage;
		TextView carInfo;
		TextView depreciatePrice;
		TextView storePrice;
		TextView originalPrice;

	}

}
