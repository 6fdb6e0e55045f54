/*
 * Fills a shop page list that always has three rows: a header with a search button and an
 * auto-scrolling banner, a grid of category entries, and a grid of goods. The three-list
 * `setZeiGoodsData` stores the goods list and turns the banner and category beans into parallel
 * string arrays, then sets `firstItem`. The banner and the category grid read `firstItem` so that
 * they do not use those arrays before they exist. The inner `ServiceAdapter` and `ComAdapter` read
 * this adapter's arrays and goods list, and they share its `options` field. Taps start the search,
 * category, car-store or goods-detail activities through intents, and `TimeCount` splits a
 * countdown into six digit labels.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.SendFruitActivity;
import com.evvarix.jldd.activities.SendFruitSearchActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ZeiGoodsColumnListBeans;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans1;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.CircleImageViewExtend;
import com.evvarix.jldd.view.MyShopGridView;
import com.evvarix.jldd.view.autoviewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewShopAdapter extends BaseAdapter {
	/**
	 * `columnimages`, `columnstrings` and `columnstringstra` are parallel arrays indexed by
	 * category position. They stay null until the three-list `setZeiGoodsData` builds them.
	 */
	String  [] columnimages;
	String  [] columnstrings;
	String  [] columnstringstra;
	/**
	 * Holds one banner image URL per element of `zeigoodsEC`, in the same order. `ShopImgAdapter`
	 * receives both this array and that list.
	 */
	String  [] top_img;
	private Activity  mactivity;
	private ImageLoader                     mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions             options;
    private List<ZeiGoodsDataListBeans>     zeigoodsDatas = new ArrayList<ZeiGoodsDataListBeans>();
    private List<ZeiGoodsECListBeans1>             zeigoodsEC = new ArrayList<ZeiGoodsECListBeans1>();
    private List<ZeiGoodsColumnListBeans> zeigoodsColumn = new ArrayList<ZeiGoodsColumnListBeans>();
    /**
     * Stays false until data is set. While it is false, row 0 skips the banner and
     * `ServiceAdapter` reports zero cells, so the null arrays are never read.
     */
    private boolean firstItem=false;
    private Context context;
    private ShopImgAdapter mImgAdapter;
    private ServiceAdapter mServiceAdapter;
    private ComAdapter mComAdapter;
    /**
     * These starting values are only placeholders, because `onTick` overwrites `hour`, `min` and
     * `second` on each tick.
     */
    private int hour = 12;
    private int min = 50;
    private int second = 50;
    private TimeCount time;
    private int sellast;
    /**
     * Holds the tens and units digit of each of hours, minutes and seconds, one for each of the
     * six countdown labels.
     */
    private int hour1, hour2, min1, min2, second1, second2;
    /**
     * `onTick` writes to `textControl1` through `textControl6`, so those six must refer to views
     * before any `TimeCount` is started.
     */
    TextView textControl;
    TextView textControl1;
    TextView textControl2;
    TextView textControl3;
    TextView textControl4;
    TextView textControl5;
    TextView textControl6;
    /**
     * The same activity is kept both as a `Context`, for inflating and starting activities, and as
     * an `Activity`, for the inner adapters and `JlddUtil`.
     */
    public NewShopAdapter(Activity activity) {
        this.context = activity;
        mactivity = activity;
    }

	 /**
	  * Stores the caller's list objects themselves, not copies, and then rebuilds the banner and
	  * category arrays from them. A null list throws at `size()`. An empty banner list gives an
	  * empty `top_img`, which hides the banner in row 0.
	  */
	 public void setZeiGoodsData(List<ZeiGoodsDataListBeans> listData1, List<ZeiGoodsECListBeans1> listDataEC, List<ZeiGoodsColumnListBeans> listDataColumn) {
	        this.zeigoodsDatas = listData1;
	        this.zeigoodsEC = listDataEC;
	        this.zeigoodsColumn = listDataColumn;
	        top_img = new String[zeigoodsEC.size()];
	        for(int i=0;i<zeigoodsEC.size();i++){
	        	top_img[i] = zeigoodsEC.get(i).getSlide_show_img();
	        }
	        columnimages = new String[zeigoodsColumn.size()];
	        columnstrings= new String[zeigoodsColumn.size()];
	        columnstringstra= new String[zeigoodsColumn.size()];
	        for(int i=0;i<zeigoodsColumn.size();i++){
	        	columnstrings[i] = zeigoodsColumn.get(i).getName();
	        	columnimages[i] = zeigoodsColumn.get(i).getLogo_img();
	        	columnstringstra[i] = zeigoodsColumn.get(i).getTrader_type();
	          		
	        }
	        firstItem = true;
	        notifyDataSetChanged();
	    }
	 /**
	  * Appends to whatever `zeigoodsDatas` currently refers to. After the three-list overload has
	  * run, that is the caller's own list. Call the three-list overload first, because this method
	  * sets `firstItem` without building `top_img`, and row 0 reads `top_img.length`.
	  */
	 public void setZeiGoodsData(List<ZeiGoodsDataListBeans> listData1) {
	        this.zeigoodsDatas.addAll(listData1);
	        firstItem = true;
	        notifyDataSetChanged();
	    }
	@Override
	public int getCount() {
		// The count is fixed at three, one for each row type that `getItemViewType` returns,
		// whether or not any data has loaded.
		return 3;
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
	        // Three view types make the `ListView` recycle each row kind separately, so a non-null
	        // `view` in `getView` always has the layout for that position.
	        return 3;
	    }
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each case makes a fresh holder. When the row is recycled, that holder is replaced by the
		// one stored in the view's tag.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder4 holder4 = null;
		switch (getItemViewType(position)) {
        case 0:
        	holder1 = new ViewHolder1();
            if (view == null) {
            	view = LayoutInflater.from(context).inflate(R.layout.item_shoppinghead, parent,
                        false);
                holder1.serch_btn = (ImageView) view.findViewById(R.id.serch_btn);
                holder1.autoViewPager = (AutoScrollViewPager)view.findViewById(R.id.auto_viewpager);
                holder1.topViewpager = (RelativeLayout)view.findViewById(R.id.top_viewpager);
                ViewGroup.LayoutParams param =  holder1.topViewpager.getLayoutParams();
    			// Integer arithmetic multiplies before it divides, so the only truncation is at
    			// the end. For example, a `densityWidth` of 360 and a `dip2px(155f)` of 465 give
    			// 167400 / 290 = 577. This height is set only when the row is inflated, and
    			// recycled rows keep it.
    			int imgHeight=  ConstantsSys.densityWidth*DensityUtil.dip2px(155f) /290;
    			param.height = imgHeight;
    			holder1.topViewpager.setLayoutParams(param);
                view.setTag(holder1);
            } else {
            	holder1 = (ViewHolder1) view.getTag();
            }
            // On every bind with data loaded, a new `ShopImgAdapter` is set on the banner. An
            // empty `top_img` hides the banner container instead.
            if (firstItem) {
            	if(top_img.length==0){
            		holder1.topViewpager.setVisibility(View.GONE);
            	}else{
            		holder1.topViewpager.setVisibility(View.VISIBLE);
                	mImgAdapter = new ShopImgAdapter(mactivity,top_img,zeigoodsEC);
                    holder1.autoViewPager.setAdapter(mImgAdapter);
            	}
            	
            }
            // The listener is attached again on every bind. It opens the search screen with the
            // extra `"trad"` set to `"0"`.
            holder1.serch_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
	                Intent intent = new Intent();
	        		intent.putExtra("trad", "0");
	        		intent.setClass(context, SendFruitSearchActivity.class);
	        		context.startActivity(intent);
	        		
				}
			});
        	return view;
        	
        case 1:
        	holder2 = new ViewHolder2();
            if (view == null) {
            	view = LayoutInflater.from(context).inflate( R.layout.item_shoppinggridview, parent,
                        false);
            	holder2.shopping_gridview = (MyShopGridView) view.findViewById(R.id.shopping_gridview);
                view.setTag(holder2);
            } else {
            	holder2 = (ViewHolder2) view.getTag();
            }
            
            // A new `ServiceAdapter` is attached on each bind. It reads the category arrays when
            // its cells are drawn, not when it is created.
            mServiceAdapter = new ServiceAdapter(mactivity);
        	holder2.shopping_gridview.setAdapter(mServiceAdapter);
        	holder2.shopping_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View itemView, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(context, SendFruitActivity.class);
						// Here `position` is the tapped grid cell, which hides the row position,
						// and it indexes the parallel category arrays. A trader type of `"2"`
						// opens `CarStoreMarketActivity` instead, so the extras on this intent go
						// unused. `equals` is called on each entry, so entries must not be null.
						intent.putExtra("title", columnstrings[position]);
						intent.putExtra("traid", columnstringstra[position]);
						if(columnstringstra[position].equals("2")){
							JlddUtil.startActivity(mactivity, CarStoreMarketActivity.class, false);
						}else{
							context.startActivity(intent);
						}
						
					}
				});
        	return view;
        case 2:
        	holder4 = new ViewHolder4();
            if (view == null) {
            	view = LayoutInflater.from(context).inflate(R.layout.item_shop_comlayout, parent,
                        false);
            	holder4.shopping_item_gridview = (MyShopGridView) view.findViewById(R.id.shopping_item_gridview);
            	holder4.shop_timestr = (TextView) view.findViewById(R.id.shop_timestr);
                view.setTag(holder4);
            } else {
            	holder4 = (ViewHolder4) view.getTag();
            }
            // The `"nightAndDay"`/`"nightDay"` flag picks the lighter grey text in night mode and
            // the darker grey otherwise. Both inner adapters make the same check.
            if(SharedPreTools.readIsBoolean("nightAndDay", "nightDay")){
                holder4.shop_timestr.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            }else{
                holder4.shop_timestr.setTextColor(context.getResources().getColor(R.color.text_color_666666));

            }
        	// `ComAdapter` wraps the `zeigoodsDatas` list object itself, so goods appended later
        	// show up the next time this row binds.
        	mComAdapter = new ComAdapter(mactivity,zeigoodsDatas);
        	holder4.shopping_item_gridview.setAdapter(mComAdapter);
        
        	return view;
        default:
            break;
		}
		// This point is reached only through the `default` case, which `getItemViewType` never
		// produces, since it returns only 0, 1 or 2.
		return view;

	}
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and position 1 is the category grid. Every other position maps
        // to type 2, the goods grid.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }
	 /**
	  * One placeholder drawable is used for loading, for an empty URI and for failure. The inner
	  * adapters call this for each cell they draw, so each bind builds a new options object.
	  */
	 public DisplayImageOptions initOptions(int photoID) {
	        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(photoID) // 设置图片在加载期间显示的图片

	                .showImageForEmptyUri(photoID) // 设置图片Uri为空或是错误的时候显示的图片

	                .showImageOnFail(photoID) // 设置图片加载或解码过程中发生错误显示的图片

	                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中

	                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
	                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）

	                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型

	                .build(); // 创建配置过的DisplayImageOption对象
	        return options;

	    }
	/**
	 * Draws the category grid from the outer parallel arrays. Each cell shows the logo from
	 * `columnimages` and the name from `columnstrings` at the same index.
	 */
	class ServiceAdapter extends BaseAdapter{
    	 private Context context;
    	 public ServiceAdapter(Activity mcontext)
         {
             this.context = mcontext;
         }
		@Override
		public int getCount() {
			// The gate on `firstItem` keeps this adapter from reading `columnimages` while it is
			// still null.
			if(firstItem){
				return columnimages.length;
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return columnimages[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and `convertView` is never reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_gridview, parent, false);
            
            LinearLayout grid_shoplayout = (LinearLayout) view.findViewById(R.id.grid_shoplayout);
            ViewGroup.LayoutParams param = grid_shoplayout.getLayoutParams();
            // Every category cell gets a fixed height of 63 dp, whatever the screen width.
            int imgHeight= DensityUtil.dip2px(63f);
            param.height = imgHeight;
            grid_shoplayout.setLayoutParams(param);
            TextView item_shop_text = (TextView) view.findViewById(R.id.item_shop_text);
            if(SharedPreTools.readIsBoolean("nightAndDay", "nightDay")){
            	// This assigns the outer `options` field, which `ComAdapter` also overwrites. Each
            	// image load uses the value set just before it.
            	options =initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
                grid_shoplayout.setBackgroundResource(R.drawable.bg_nightgv);
                item_shop_text.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            }else{
            	options =initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
                grid_shoplayout.setBackgroundResource(R.drawable.bg_gv);
                item_shop_text.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            }
            CircleImageViewExtend item_grid_image=(CircleImageViewExtend) view.findViewById(R.id.item_grid_image);
            mImageLoader.displayImage(columnimages[position], item_grid_image,options);
            item_shop_text.setText(columnstrings[position]);;
			return view;
		}
    }
	/**
	 * Draws the goods grid from the list passed to its constructor. Each cell shows a thumbnail, a
	 * name, the enjoy count and a styled price, and a tap opens the goods detail screen.
	 */
	class ComAdapter extends BaseAdapter{
   	 private Context context;
   	 private Activity mAC;
   	 private List<ZeiGoodsDataListBeans> mzeigoodsDatas;
        public ComAdapter(Activity mcontext,List<ZeiGoodsDataListBeans>  zeigoodsData)
        {
            this.context = mcontext;
            this.mAC = mcontext;
            this.mzeigoodsDatas = zeigoodsData;
        }
		@Override
		public int getCount() {
			return mzeigoodsDatas.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_commodity, parent, false);
            final ImageView item_img_com = (ImageView) view.findViewById(R.id.item_img_com);
            RelativeLayout item_grid_shop =(RelativeLayout) view.findViewById(R.id.item_grid_shop);
            final TextView item_text_comstr = (TextView) view.findViewById(R.id.item_text_comstr);
            TextView item_text_price = (TextView) view.findViewById(R.id.item_text_price);
            TextView item_text_price1 = (TextView) view.findViewById(R.id.item_text_price1);
            
            RelativeLayout item_grid_commodity = (RelativeLayout) view.findViewById(R.id.item_grid_shop);
            item_grid_commodity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mAC, ShopGoodsDetailsActivity.class);
						// The tapped item is looked up by the captured position when the tap
						// happens, so it reflects the list's contents at that moment.
						intent.putExtra("com_id", mzeigoodsDatas.get(position).getCom_id());
						intent.putExtra("goostra", mzeigoodsDatas.get(position).getTrader_type());
						intent.putExtra("goosthuimg", mzeigoodsDatas.get(position).getThumbnail_img());
						intent.putExtra("timestamp", mzeigoodsDatas.get(position).getTimestamp());
						context.startActivity(intent);
				}
			});
            
            if(SharedPreTools.readIsBoolean("nightAndDay", "nightDay")){
            	options =initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
            	// The background uses hard-coded opaque ARGB colours, one for night mode and one
            	// for day mode.
            	item_grid_shop.setBackgroundColor(0xff232528);
            	item_text_comstr.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            }else{
            	options =initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
            	item_grid_shop.setBackgroundColor(0xffffffff);
            	item_text_comstr.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            }
            mImageLoader.displayImage(mzeigoodsDatas.get(position).getThumbnail_img(), item_img_com,options);
            item_text_comstr.setText(mzeigoodsDatas.get(position).getCom_name());
            item_text_price.setText(mzeigoodsDatas.get(position).getEnjoy_num());
        	// The price gets a `"￥"` prefix, and then the whole string is styled. For example, a
        	// price of `"12.5"` becomes `"￥12.5"`, and the span covers characters 0 to 5.
        	String goodsmum = "￥"+mzeigoodsDatas.get(position).getDd_price();
        	SpannableString styledText =new SpannableString(goodsmum);
        	styledText.setSpan(new TextAppearanceSpan(context,R.style.styletext13colorRed), 0, goodsmum.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// This second span starts and ends at the string length. It is zero-length and
        	// exclusive, so it styles no characters.
        	styledText.setSpan(new TextAppearanceSpan(context,R.style.styletext13colorRed), goodsmum.length(),goodsmum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	item_text_price1.setText(styledText, TextView.BufferType.SPANNABLE);
			return view;
		}
   }
	class ViewHolder1 {
        ImageView serch_btn;
        ImageView shophead_image;
        AutoScrollViewPager autoViewPager;
        RelativeLayout topViewpager;
    }
	class ViewHolder2 {
        MyShopGridView shopping_gridview;
    }
	class ViewHolder3 {
		ImageView shop_saleimg;
        LinearLayout shop_timeout;
    }
	class ViewHolder4 {
        MyShopGridView shopping_item_gridview;
        TextView shop_timestr;
    }
	 /**
	  * A `CountDownTimer` that converts each tick's remaining time into hour, minute and second
	  * digits and writes them to the six `textControl` labels.
	  */
	 class TimeCount extends  CountDownTimer {

	        public TimeCount( long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
	        }
	        @Override
	        public void onTick(long millisUntilFinished) {// 计时过程显示

	            // The cast to `int` happens before the divisions. For example, 3723000 ms becomes
	            // 3723 s, which gives hour 1, min 2 and second 3. Hours are taken modulo 24, so
	            // whole days are dropped.
	            hour = (int) millisUntilFinished / 1000 / 3600 % 24;
	            min = (int) millisUntilFinished / 1000 / 60 % 60;
	            second = (int) millisUntilFinished / 1000 % 60;
	            // Each value is split into tens and units digits. With the example above, the
	            // labels read 0, 1, 0, 2, 0 and 3.
	            hour1 = hour / 10;
	            hour2 = hour % 10;
	            min1 = min / 10;
	            min2 = min % 10;
	            second1 = second / 10;
	            second2 = second % 10;

	            textControl1.setText(""+hour1);
	            textControl2.setText(""+hour2);
	            textControl3.setText(""+min1);
	            textControl4.setText(""+min2);
	            textControl5.setText(""+second1);
	            textControl6.setText(""+second2);
	        }
	        @Override
	        public void onFinish() {// 计时完毕时触发
	        }
	    }
    
   
}
