/*
 * Feeds a list screen with a header row, banner rows and one grid row of goods, which together
 * give three or four rows. setHotFruitData supplies three lists: goods, banner entries and section
 * titles. getCount and getItemViewType lay out the rows from the banner list's size alone. getView
 * binds each row and starts a search, store or goods-detail screen on taps. The grid row hosts a
 * nested ComAdapter that reads the same goods list, and a night-mode flag read on every bind picks
 * text colours and placeholder images.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.evvarix.jldd.activities.SendFruitSearchActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.MyShopGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SendFruitAdapter extends BaseAdapter{
	private Context context;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Rebuilt on every banner bind and every grid cell bind, so it holds whichever placeholder was
	 * set last; the nested adapter writes to this same field.
	 */
	private DisplayImageOptions options;
	private List<ZeiGoodsDataListBeans> hotFruitDatas = new ArrayList<ZeiGoodsDataListBeans>();
	private List<ZeiGoodsECListBeans> hotFruitEC = new ArrayList<ZeiGoodsECListBeans>();
	/**
	 * Section titles: index 0 titles the header when banners exist, and the grid title uses index
	 * 1 in that case, otherwise index 0.
	 */
	private List<String> hotFruitName = new ArrayList<String>();
	/**
	 * Replaced with a new instance each time the grid row is bound; only the newest one is kept
	 * here.
	 */
	private ComAdapter mComAdapter;
	private Activity mactivity;
	public SendFruitAdapter(Activity activity) {
		context = activity;
		mactivity = activity;
	}
	/**
	 * Stores the caller's three lists by reference rather than copying them, then asks the list to
	 * redraw.
	 */
	public void setHotFruitData(List<ZeiGoodsDataListBeans> zeigoodsDatas,
			List<ZeiGoodsECListBeans> zeigoodsEC,List<String> hotFruitName) {
		this.hotFruitDatas = zeigoodsDatas;
		this.hotFruitEC = zeigoodsEC;
		this.hotFruitName = hotFruitName;
		notifyDataSetChanged();
	}
	/**
	 * Appends to the current goods list in place. After the three-list overload, that list is the
	 * caller's own, so the caller's list grows too.
	 */
	public void setHotFruitData(List<ZeiGoodsDataListBeans> zeigoodsDatas) {
		this.hotFruitDatas.addAll(zeigoodsDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One banner gives header + banner + grid = 3 rows. Any other banner count, including
		// zero, gives 4 rows, so exactly two banner slots are shown.
		return hotFruitEC.size() == 1 ? 3 : 4;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	// 返回此项目适配器的不同类型选项卡的数量
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	@Override
	public int getItemViewType(int position) {
		// With the row counts from getCount, type 3 is never produced. One banner gives types
		// 0,1,2 for positions 0..2; otherwise positions 0..3 give 0,1,1,2.
		int type = 3;
		if (hotFruitEC.size() == 1){
			if (position == 0) {
				type = 0;
			} else if (position < 2) {
				type = 1;
			} else if (position == 2) {
				type = 2;
			} else {
				type = 3;
			}
		}else{
			if (position == 0) {
				type = 0;
			} else if (position < 3) {
				type = 1;
			} else if (position == 3) {
				type = 2;
			} else {
				type = 3;
			}
		}
		return type;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		switch (getItemViewType(position)) {
		case 0:// 头部
			// A new holder is created on every call, but when a view is recycled it is swapped for
			// the one stored in the view's tag.
			holder1 = new ViewHolder1();
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sendfruit_head, parent, false);
				holder1.serch_btn = (ImageView) convertView.findViewById(R.id.serch_btn);
				holder1.shophead_text = (TextView) convertView.findViewById(R.id.shophead_image);
				convertView.setTag(holder1);
			}else{
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// The night-mode flag is read on each bind rather than cached, so a theme change shows
			// on the next redraw.
			if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
				holder1.shophead_text.setTextColor(context.getResources().getColor(R.color.text_color_999999));
			} else {
				holder1.shophead_text.setTextColor(context.getResources().getColor(R.color.text_color_666666));
			}
			// The header title depends on the banner list, yet it reads the title list, so it
			// needs at least one title whenever a banner exists.
			if (hotFruitEC.size() != 0) {
				holder1.shophead_text.setVisibility(View.VISIBLE);
				holder1.shophead_text.setText(hotFruitName.get(0));
			} else {
				holder1.shophead_text.setVisibility(View.GONE);
			}
			holder1.serch_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Takes the trader type from the first goods entry, so the goods list must not
					// be empty when search is tapped.
					intent.putExtra("trad", hotFruitDatas.get(0).getTrader_type());
					intent.setClass(context, SendFruitSearchActivity.class);
					context.startActivity(intent);
				}
			});
			break;
		case 1:// 图片
			holder2 = new ViewHolder2();
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sendfruit_img, parent, false);
				holder2.recommend_image = (ImageView) convertView.findViewById(R.id.recommend_image);
				holder2.recom_img = (RelativeLayout) convertView.findViewById(R.id.recom_img);// item_sendfruit_img
				ViewGroup.LayoutParams param = holder2.recommend_image.getLayoutParams();
				// Integer maths, multiplying before dividing keeps precision. For example,
				// densityWidth 1080 and dip2px(100) = 300 gives 324000 / 290 = 1117 px. The height
				// is set only when the view is inflated, and recycled views keep it.
				int imgHeight = ConstantsSys.densityWidth * DensityUtil.dip2px(100.0F)/290;
				param.height = imgHeight;
				holder2.recommend_image.setLayoutParams(param);
				convertView.setTag(holder2);
			}else{
				holder2 = (ViewHolder2) convertView.getTag();
			}
			options = initOptions(R.drawable.benzhouzhuda_day580x200);
			if (hotFruitEC.size() != 0) {
				holder2.recom_img.setVisibility(View.VISIBLE);
				holder2.recommend_image.setVisibility(View.VISIBLE);
				// Row position 1 maps to banner index 0, and position 2 to index 1. With zero
				// banners both rows hide, and with four rows they need at least two banners.
				mImageLoader.displayImage(
						hotFruitEC.get(position - 1).getEc_img(),
						holder2.recommend_image, options);
			} else {
				holder2.recom_img.setVisibility(View.GONE);
				holder2.recommend_image.setVisibility(View.GONE);
			}
			
			// The listener is attached even when the banner is hidden; the hidden view simply gets
			// no taps.
			holder2.recom_img.setOnClickListener(new View.OnClickListener() {// 每个店铺
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, FruitStoreActivity.class);
					intent.putExtra("t_id",hotFruitEC.get(position-1).getT_id());
					intent.putExtra("Ec_name",hotFruitEC.get(position-1).getEc_name());
					intent.putExtra("Ec_tra",hotFruitEC.get(position-1).getTrader_type());
					context.startActivity(intent);
				}
			});
			break;
		case 2:// 标题
			holder3 = new ViewHolder3();
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sendfruit_gride, parent, false);
				holder3.sendfruit_item_gridview = (MyShopGridView) convertView.findViewById(R.id.sendfruit_item_gridview);
				holder3.shop_timestr = (TextView) convertView.findViewById(R.id.shop_timestr);
				convertView.setTag(holder3);
			}else{
				holder3 = (ViewHolder3) convertView.getTag();
			}
			if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
				holder3.shop_timestr.setTextColor(context.getResources().getColor(R.color.text_color_999999));
			} else {
				holder3.shop_timestr.setTextColor(context.getResources().getColor(R.color.text_color_666666));
			}
			// With banners present this needs two titles; without banners one title is enough.
			if (hotFruitName.size() != 0) {
				if (hotFruitEC.size() != 0){
					holder3.shop_timestr.setText(hotFruitName.get(1));
				}else{
					holder3.shop_timestr.setText(hotFruitName.get(0));
				}
			}
			// The grid gets a fresh adapter over the same goods list object, so goods appended
			// later show after the next rebind of this row.
			mComAdapter = new ComAdapter(mactivity, hotFruitDatas);
			holder3.sendfruit_item_gridview.setAdapter(mComAdapter);
			break;
		case 3:// 商品
			break;
		}
		
		return convertView;
	}
	/*************************************** 显示图片 ***************************************/
	public DisplayImageOptions initOptions(int imgId) {
		// One placeholder drawable is used for loading, empty URI and failure. Caching in memory
		// and on disk, with RGB_565, roughly halves bitmap memory against ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgId).showImageForEmptyUri(imgId) // 空view生成
				.showImageOnFail(imgId) // error时的图像
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/***********************************************************************************
	 **************************************** 内部类 ****************************************
	 ***********************************************************************************/
	class ViewHolder1 {
		ImageView serch_btn;
		TextView shophead_text;
	}

	class ViewHolder2 {
		RelativeLayout recom_img;
		ImageView recommend_image;
	}

	class ViewHolder3 {
		MyShopGridView sendfruit_item_gridview;
		TextView shop_timestr;
	}

	/**
	 * Binds one grid cell per goods entry and opens the goods-detail screen on tap.
	 */
	class ComAdapter extends BaseAdapter {
		private Context context;
		private List<ZeiGoodsDataListBeans> hotFruitDatas;
		private Activity mAC;

		public ComAdapter(Activity mcontext,
				List<ZeiGoodsDataListBeans> hotFruitDatas) {
			this.context = mcontext;
			mAC = mcontext;
			this.hotFruitDatas = hotFruitDatas;
		}

		@Override
		public int getCount() {
			// Sized by the goods list it was handed; an empty list gives an empty grid.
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
		public View getView(final int position, View converView, ViewGroup parent) {
			// 每次都新建视图，不复用converView
			View converView1 = LayoutInflater.from(context).inflate(
			R.layout.item_shop_commodity, parent, false);
			// The layout is inflated fresh on every call and the recycled view is ignored, so each
			// bind costs a full inflation but no stale state can leak between cells.
			final ImageView item_img = (ImageView) converView1.findViewById(R.id.item_img_com);
			final TextView item_str = (TextView) converView1.findViewById(R.id.item_text_comstr);
			RelativeLayout  item_grid_shop = (RelativeLayout) converView1.findViewById(R.id.item_grid_shop);
			item_grid_shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mAC, ShopGoodsDetailsActivity.class);
					// The detail screen receives id, trader type, thumbnail and timestamp of the
					// tapped entry, read at tap time from the shared list.
					intent.putExtra("com_id", hotFruitDatas.get(position).getCom_id());
					intent.putExtra("goostra",hotFruitDatas.get(position).getTrader_type());
					intent.putExtra("goosthuimg", hotFruitDatas.get(position).getThumbnail_img());
					intent.putExtra("timestamp", hotFruitDatas.get(position).getTimestamp());
					context.startActivity(intent);
				}
			});
			
			final TextView item_pic = (TextView) converView1.findViewById(R.id.item_text_price);
			final TextView item_price = (TextView) converView1.findViewById(R.id.item_text_price1);
			// 更改主题
			if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
				// The theme picks both the cell background colour and the thumbnail placeholder;
				// as an inner class this writes the outer adapter's options field.
				options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
				item_grid_shop.setBackgroundColor(0xFF232528);
				item_str.setTextColor(context.getResources().getColor(R.color.text_color_999999));
			} else {
				options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
				item_grid_shop.setBackgroundColor(0xFFFFFFFF);
				item_str.setTextColor(context.getResources().getColor(R.color.text_color_666666));
			}
			mImageLoader.displayImage(hotFruitDatas.get(position).getThumbnail_img(), item_img, options);
			item_str.setText(hotFruitDatas.get(position).getCom_name());
			item_pic.setText(hotFruitDatas.get(position).getEnjoy_num());
			// String concatenation turns a null price into the text "null" after the currency
			// sign. For example, a price of 12.5 shows as ￥12.5.
			String price = "￥" + hotFruitDatas.get(position).getDd_price();
			SpannableString styledText = new SpannableString(price);
			// Styles the whole price string, from 0 to its length, in one text appearance.
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.styletext13colorRed), 0, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Start and end are both price.length(), so this span covers no characters.
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.styletext13colorRed), price.length(),
					price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// SPANNABLE keeps the styled text editable as spans inside the TextView.
			item_price.setText(styledText, TextView.BufferType.SPANNABLE);
			return converView1;
		}
	}
}
