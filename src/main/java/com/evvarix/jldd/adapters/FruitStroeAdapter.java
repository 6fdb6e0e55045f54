/*
 * Shows the fruit store's product list as a single list row that holds a grid. The outer adapter
 * always reports one row, and each getView builds a new ComAdapter over the current product list
 * and attaches it to that row's MyShopGridView. ComAdapter draws each product with a thumbnail,
 * name, enjoy count and price, and opens ShopGoodsDetailsActivity when a cell is tapped. Both
 * adapters share the outer mImageLoader and options fields, and options is rebuilt for every cell
 * to match the day or night theme.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.FruitStoreActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.MyShopGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 水果界面水果专区
 * 
 */
public class FruitStroeAdapter extends BaseAdapter {
	private FruitStoreActivity mactivity;
	private Context context;

	/**
	 * Starts empty so the grid has no cells before data arrives. After setFruitStroeData it refers
	 * to the caller's own list rather than a copy.
	 */
	private List<ZeiGoodsDataListBeans> fruitStroeDatas = new ArrayList<ZeiGoodsDataListBeans>();
	private  ComAdapter mComAdapter; // 水果专区商品网格适配器

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options; // 商品图片

	/**
	 * The activity is kept twice: once as a Context for inflating and resources, and once as the
	 * Activity that ComAdapter uses for intents.
	 */
	public FruitStroeAdapter(FruitStoreActivity ac) {
		this.context = ac;
		this.mactivity = ac;
	}

	// 热门水果的数据
	public void setFruitStroeData(List<ZeiGoodsDataListBeans> zeigoodsDatas) {
		// Replaces the reference, so the adapter and the caller share one list object from here
		// on.
		fruitStroeDatas = zeigoodsDatas;
		notifyDataSetChanged();
	}

	// 添加更多热门水果的数据
	public void AllFruitStroeData(List<ZeiGoodsDataListBeans> zeigoodsDatas) {
		// Appends in place to the list held at this point, which after setFruitStroeData is the
		// caller's list, so that list grows too.
		fruitStroeDatas.addAll(zeigoodsDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The whole product set is one row, the grid, so this count does not depend on how many
		// products there are.
		return 1;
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
	public View getView(final int position,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fruitshop_gride, parent, false);
			holder.fruitshop_item_gridview = (MyShopGridView) convertView.findViewById(R.id.fruitshop_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 //商品适配器
		  mComAdapter = new ComAdapter(mactivity,fruitStroeDatas);
          holder.fruitshop_item_gridview.setAdapter(mComAdapter);
		return convertView;
	}

	class ViewHolder {
		MyShopGridView fruitshop_item_gridview;
	}

	// 下载图片
	public DisplayImageOptions initOptions(int nodDrewableId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(nodDrewableId)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(nodDrewableId)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(nodDrewableId) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
		return options;
	}
	
	/**
	 * 商品适配器
	 * 
	 */
	class ComAdapter extends BaseAdapter{
		private Context context;
		private List<ZeiGoodsDataListBeans> hotFruitDatas;
		private Activity mAC;
		public ComAdapter(Activity mcontext, List<ZeiGoodsDataListBeans> fruitStroeDatas) {
			this.context = mcontext;
			this.hotFruitDatas = fruitStroeDatas;
			mAC = mcontext;
			
		}


		@Override
		public int getCount() {
			return hotFruitDatas.size();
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
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			// Inflates a new cell on every call and does not reuse convertView, so no view state
			// carries over between positions.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_commodity, parent, false);
			ImageView item_img_com = (ImageView) convertView.findViewById(R.id.item_img_com);
			TextView item_text_comstr = (TextView) convertView.findViewById(R.id.item_text_comstr);
			TextView item_text_price = (TextView) convertView.findViewById(R.id.item_text_price);
			TextView item_text_price1 = (TextView) convertView.findViewById(R.id.item_text_price1);
			RelativeLayout item_grid_shop = (RelativeLayout) convertView.findViewById(R.id.item_grid_shop);
			// Each call reassigns the outer options field to suit the theme. The night branch uses
			// the dark placeholder, background 0xff232528 and a 999999 grey for the text; the day
			// branch uses a white background and 666666 grey.
			if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
				options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				item_grid_shop.setBackgroundColor(0xff232528);
				item_text_comstr.setTextColor(context.getResources().getColor(
						R.color.text_color_999999));
			} else {
				options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				item_grid_shop.setBackgroundColor(0xffffffff);
				item_text_comstr.setTextColor(context.getResources().getColor(
						R.color.text_color_666666));
			}
			// 下载商品的图片
			mImageLoader.displayImage(
					hotFruitDatas.get(position).getThumbnail_img(),item_img_com, options);
			// 商品名称
			item_text_comstr.setText(hotFruitDatas.get(position).getCom_name());
			//已享人数
			item_text_price.setText(hotFruitDatas.get(position).getEnjoy_num());
			// For example, a price of 12.5 gives "￥12.5", and the first span styles all six
			// characters with styletext13colorRed.
			String strr = "￥" + hotFruitDatas.get(position).getDd_price();
			SpannableString ss = new SpannableString(strr);
			ss.setSpan(new TextAppearanceSpan(context,
					R.style.styletext13colorRed), 0, strr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(context,
					R.style.styletext13colorRed), strr.length(), strr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			item_text_price1.setText(ss, TextView.BufferType.SPANNABLE);
			// position is final, so each cell's listener stays bound to the product that this cell
			// showed when it was built.
			item_grid_shop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    Intent intent = new Intent();	
					intent.setClass(mAC, ShopGoodsDetailsActivity.class);					
					intent.putExtra("com_id", hotFruitDatas.get(position).getCom_id());
					intent.putExtra("goostra", hotFruitDatas.get(position).getTrader_type());
					intent.putExtra("goosthuimg",  hotFruitDatas.get(position).getThumbnail_img());
					intent.putExtra("timestamp", hotFruitDatas.get(position).getTimestamp());
					context.startActivity(intent);
								
				}
			});
			return convertView;
		}
		
	}
}
