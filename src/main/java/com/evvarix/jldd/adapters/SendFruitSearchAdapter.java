/*
 * Backs a two-row list on a fruit search screen: row 0 is a header with a search box, a banner and
 * three sort tabs, and row 1 holds a grid whose inner adapter draws one cell per goods item. A tap
 * on a sort tab recolors the tabs and calls setItemData, which posts the search parameters. A
 * successful reply is parsed and passed to setHotFruitData, whose notifyDataSetChanged redraws
 * both rows. The header's labels and arrows are copied into fields on each bind so the tab
 * listeners can reach them. A night-mode flag in shared preferences is read on every bind to pick
 * colors and placeholder images.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.FruitStoreActivity;
import com.evvarix.jldd.activities.SendFruitSearchActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans;
import com.evvarix.jldd.beans.ZeiGoodsListBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.MyShopGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendFruitSearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the concrete activity so the search button can call viewGone and the grid adapter
	 * gets an Activity to start screens from.
	 */
	private SendFruitSearchActivity mactivity;
	/**
	 * Replaced by a new instance every time row 1 is bound, so it always wraps the current goods
	 * list.
	 */
	private ComAdapter mComAdapter;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Shared by the header and every grid cell; each bind overwrites it just before use, so the
	 * last assignment decides the placeholder image.
	 */
	private DisplayImageOptions options;
	/**
	 * Held by reference; the four-argument setter swaps in the caller's list, and the
	 * three-argument setter then appends to that same list.
	 */
	private List<ZeiGoodsDataListBeans> hotFruitDatas = new ArrayList<ZeiGoodsDataListBeans>();
	/**
	 * Banner entries; only entry 0 is ever read, and a null or empty list hides the banner.
	 */
	private List<ZeiGoodsECListBeans> hotFruitEC = new ArrayList<ZeiGoodsECListBeans>();
	/**
	 * A non-empty value is written into the search box on each header bind and is sent as com_name
	 * by every sort request.
	 */
	private String searchStr = "";
	private String trad = "";
	/**
	 * Order code sent with sort requests: "1" or "2" from the first two tabs, and "3" or "4" from
	 * the third.
	 */
	private String comStr = "1";
	/**
	 * Flips on each tap of the third tab, so its taps alternate between order "3" and order "4".
	 */
	private boolean sort = false;
	/**
	 * Set from the most recently bound header, so the click listeners recolor the views on screen
	 * now, not those of an older bind.
	 */
	private ImageView sendfruit_imgs, sendfruit_imgs1, sendfruit_imgs2;
	private TextView sendfruit_strs, sendfruit_strs1, sendfruit_strs2;
	private View bgView;

	public SendFruitSearchAdapter(SendFruitSearchActivity activity, View bgView) {
		this.context = activity;
		this.mactivity = activity;
		this.bgView = bgView;
	}

	/**
	 * Replaces both lists outright, e.g. for page 0 of a search, and redraws the rows; row 1 then
	 * builds a new grid adapter over the new goods list.
	 */
	public void setHotFruitData(List<ZeiGoodsDataListBeans> zeigoodsDatas,
			List<ZeiGoodsECListBeans> zeigoodsEC, String searchStr, String trad) {
		this.hotFruitDatas = zeigoodsDatas;
		this.hotFruitEC = zeigoodsEC;
		this.searchStr = searchStr;
		this.trad = trad;
		notifyDataSetChanged();

	}

	/**
	 * For later pages: appends goods to the current list and leaves the banner list unchanged.
	 */
	public void setHotFruitData(List<ZeiGoodsDataListBeans> zeigoodsDatas,
			String searchStr, String trad) {
		this.hotFruitDatas.addAll(zeigoodsDatas);
		this.searchStr = searchStr;
		this.trad = trad;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is fixed at two whatever the data; the goods count only affects the grid
		// inside row 1.
		return 2;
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header type and any other position is the grid type; this agrees with
		// the two types above, so recycled views reach the matching holder.
		return position == 0 ? 0 : 1;
	}

	/**
	 * 数据显示
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取ITEM的类型
		final int type = getItemViewType(position);
		// 各ITEM下有ViewHolder区分
		ViewHolder1 holder1 = new ViewHolder1();
		ViewHolder2 holder2 = new ViewHolder2();
		// A view is inflated and its holder filled only when convertView is null; otherwise the
		// holder is read back from the tag, and the data binding below runs on every call.
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sendfruit_serarch, parent, false);
				holder1.fruit_search_box = (EditText) convertView
						.findViewById(R.id.fruit_search_box);
				holder1.fruitserch_layout = (RelativeLayout) convertView
						.findViewById(R.id.fruitserch_layout);
				holder1.fruithead_image = (ImageView) convertView
						.findViewById(R.id.fruithead_image);

				holder1.serch_btn = (ImageView) convertView
						.findViewById(R.id.serch_btn);
				
				holder1.sendfruit_img = (ImageView) convertView
						.findViewById(R.id.sendfruit_img);
				holder1.sendfruit_img1 = (ImageView) convertView
						.findViewById(R.id.sendfruit_img1);
				holder1.sendfruit_img2 = (ImageView) convertView
						.findViewById(R.id.sendfruit_img2);

				holder1.shop_timestr = (TextView) convertView
						.findViewById(R.id.shop_timestr);
				ViewGroup.LayoutParams param = holder1.fruithead_image
						.getLayoutParams();
				// The banner height is derived from the screen width by integer math, multiplying
				// before dividing; e.g. width 1080 with dip2px(100) = 300 gives 324000 / 290 =
				// 1117 pixels after truncation.
				int imgHeight = ConstantsSys.densityWidth
						* DensityUtil.dip2px(100) / 290;
				param.height = imgHeight;
				holder1.fruithead_image.setLayoutParams(param);
				holder1.sendfruit_str = (TextView) convertView
						.findViewById(R.id.sendfruit_str);

				holder1.sendfruit_str1 = (TextView) convertView
						.findViewById(R.id.sendfruit_str1);
				holder1.sendfruit_str2 = (TextView) convertView
						.findViewById(R.id.sendfruit_str2);
				holder1.sendfruit_btn = (RelativeLayout) convertView
						.findViewById(R.id.sendfruit_btn);

				holder1.sendfruit_btn1 = (RelativeLayout) convertView
						.findViewById(R.id.sendfruit_btn1);
				holder1.sendfruit_btn2 = (RelativeLayout) convertView
						.findViewById(R.id.sendfruit_btn2);
				holder1.item_fruitserchhead = (RelativeLayout) convertView
						.findViewById(R.id.item_fruitserchhead);
				
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// Header views are copied to fields here because the listeners below read the fields,
			// not the holder.
			sendfruit_strs = holder1.sendfruit_str;
			sendfruit_strs1 = holder1.sendfruit_str1;
			sendfruit_strs2 = holder1.sendfruit_str2;
			sendfruit_imgs = holder1.sendfruit_img;
			sendfruit_imgs1 = holder1.sendfruit_img1;
			sendfruit_imgs2 = holder1.sendfruit_img2;
			// An empty search string leaves the box's current text alone instead of clearing it.
			if (!searchStr.equals("")) {
				holder1.fruit_search_box.setText(searchStr);
			}
			//替换背景颜色
			if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
				holder1.item_fruitserchhead.setBackgroundColor(0xFF181A1D);
				holder1.fruit_search_box.setTextColor(context.getResources().getColor(
						R.color.text_color_999999));
			} else {
				holder1.item_fruitserchhead.setBackgroundColor(0xFFEEEEEE);
				holder1.fruit_search_box.setTextColor(context.getResources().getColor(
						R.color.text_color_666666));
			}
			
			// The banner placeholder is set before displayImage so the library shows it while the
			// image loads, when the URI is empty and when loading fails.
			options = initOptions(R.drawable.benzhouzhuda_day580x200);
			if (hotFruitEC != null) {
				if (hotFruitEC.size() != 0) {
					holder1.shop_timestr.setVisibility(View.VISIBLE);
					holder1.fruithead_image.setVisibility(View.VISIBLE);
					// position is 0 in this branch, so the first banner entry supplies both the
					// caption and the image.
					holder1.shop_timestr.setText(hotFruitEC.get(position)
							.getEc_name()
							+ "  ＞");
					mImageLoader.displayImage(hotFruitEC.get(position)
							.getEc_img(), holder1.fruithead_image, options);
				} else {
					holder1.shop_timestr.setVisibility(View.GONE);
					holder1.fruithead_image.setVisibility(View.GONE);
				}
			} else {
				holder1.shop_timestr.setVisibility(View.GONE);
				holder1.fruithead_image.setVisibility(View.GONE);
			}

			// Highlights the first tab and resets the other two, then requests page 0 with order
			// "1", which replaces both lists.
			holder1.sendfruit_btn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendfruit_strs.setTextColor(context.getResources()
									.getColor(R.color.newstatusbar_bg));
							sendfruit_strs1.setTextColor(context
									.getResources().getColor(
											R.color.text_color_717071));
							sendfruit_strs2.setTextColor(context
									.getResources().getColor(
											R.color.text_color_717071));
							sendfruit_imgs.setImageResource(R.drawable.img_down_arr);
							sendfruit_imgs1.setImageResource(R.drawable.downward_jiantou);
							sendfruit_imgs2.setImageResource(R.drawable.downward_jiantou);
							comStr = "1";
							setItemData(0, searchStr, comStr, trad);
						}
					});
			holder1.sendfruit_btn1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendfruit_strs.setTextColor(context.getResources()
									.getColor(R.color.text_color_717071));
							sendfruit_strs1.setTextColor(context
									.getResources().getColor(
											R.color.newstatusbar_bg));
							sendfruit_strs2.setTextColor(context
									.getResources().getColor(
											R.color.text_color_717071));
							sendfruit_imgs.setImageResource(R.drawable.downward_jiantou);
							sendfruit_imgs1.setImageResource(R.drawable.img_down_arr);
							sendfruit_imgs2.setImageResource(R.drawable.downward_jiantou);
							comStr = "2";
							setItemData(0, searchStr, comStr, trad);

						}
					});
			holder1.sendfruit_btn2
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendfruit_strs.setTextColor(context.getResources()
									.getColor(R.color.text_color_717071));
							sendfruit_strs1.setTextColor(context
									.getResources().getColor(
											R.color.text_color_717071));
							sendfruit_strs2.setTextColor(context
									.getResources().getColor(
											R.color.newstatusbar_bg));
							sendfruit_imgs.setImageResource(R.drawable.downward_jiantou);
							sendfruit_imgs1.setImageResource(R.drawable.downward_jiantou);
							sendfruit_imgs2.setImageResource(R.drawable.img_down_arr);
							// The flag is tested before it flips: the first tap sends "3", the
							// second "4", the third "3" again.
							if (sort) {
								comStr = "4";
								setItemData(0, searchStr, comStr, trad);
							} else {
								comStr = "3";
								setItemData(0, searchStr, comStr, trad);
							}
							sort = !sort;
						}
					});

			// The banner is only visible when the banner list is non-empty, so this lookup of
			// entry 0 runs only while an entry exists.
			holder1.fruithead_image
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, FruitStoreActivity.class);
							intent.putExtra("t_id",
									hotFruitEC.get(position).getT_id());
							intent.putExtra("Ec_name",
									hotFruitEC.get(position).getEc_name());
							intent.putExtra("Ec_tra",
									hotFruitEC.get(position).getTrader_type());
							context.startActivity(intent);

						}
					});

			// Hiding views is left to the activity; the adapter only forwards the tap.
			holder1.serch_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mactivity.viewGone();
				}
			});
			break;
		case 1:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_fruitshop_gride, parent, false);
				holder2.shopgridbg = (RelativeLayout) convertView
						.findViewById(R.id.shopgridbg);
				holder2.fruitshop_item_gridview = (MyShopGridView) convertView
						.findViewById(R.id.fruitshop_item_gridview);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// Same night flag as the header, so both rows switch theme together on the next
			// redraw.
			if(SharedPreTools.readIsBoolean("nightAndDay", "nightDay")){
				holder2.shopgridbg.setBackgroundColor(0xFF181A1D);
 			}
 			else{

 				holder2.shopgridbg
 			.setBackgroundColor(0xFFEEEEEE);
 			}
			// A fresh grid adapter per bind means the grid shows whatever hotFruitDatas holds at
			// the moment, including goods appended by later pages.
			mComAdapter = new ComAdapter(mactivity, hotFruitDatas);

			holder2.fruitshop_item_gridview.setAdapter(mComAdapter);
			break;
		}
		return convertView;
	}

	/**
	 * Num is the page number: 0 replaces the goods and banner lists through the four-argument
	 * setter, and any other value appends goods only.
	 */
	private void setItemData(int Num, String serachstr, String com,
			String trad) {
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_SEARCH;
		Map<String, String> map;
		map = new HashMap<String, String>();
		// The page number goes into the map as a decimal string, e.g. 0 becomes "0".
		map.put("pagenum", Num + "");
		map.put("com_name", serachstr);
		map.put("order", com);
		map.put("trader_type", trad);

		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = null;
				// A malformed or empty body ends in an exception or a null bean; both are caught,
				// logged and reported to the user.
				try {
					gson = new Gson();

					ZeiGoodsListBeans mZeiGoodsListBeans = gson.fromJson(
							responseInfo.result, ZeiGoodsListBeans.class);
					// Responses with any other status are dropped silently, so the list keeps its
					// old contents.
					if (mZeiGoodsListBeans.getStatus() == ConstantResultState.FINISH) {
						List<ZeiGoodsDataListBeans> zeigoodsDatass = mZeiGoodsListBeans
								.getData();

						// Only page 0 reads the banner list from the reply; later pages keep the
						// banner that page 0 set.
						if (Num == 0) {
							List<ZeiGoodsECListBeans> zeigoodsEC = mZeiGoodsListBeans
									.getEC();

							setHotFruitData(zeigoodsDatass, zeigoodsEC,
									serachstr, trad);
						} else
							setHotFruitData(zeigoodsDatass, serachstr, trad);

					}

				} catch (Exception e) {
					// Parse errors are logged and shown to the user as the same load-failed
					// message that network failures produce.
					Log.i("解析异常", e.toString());
					Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the lists are not touched, so the list keeps showing the
				// previous results.
				Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});

	}

	class ViewHolder1 {
		EditText fruit_search_box;
		RelativeLayout fruitserch_layout,item_fruitserchhead;
		RelativeLayout sendfruit_btn, sendfruit_btn1, sendfruit_btn2;
		ImageView fruithead_image, serch_btn, sendfruit_img, sendfruit_img1, sendfruit_img2;
		TextView shop_timestr, sendfruit_str, sendfruit_str1, sendfruit_str2;

	}

	class ViewHolder2 {
		MyShopGridView fruitshop_item_gridview;
		RelativeLayout shopgridbg;
	}

	/**
	 * Draws one grid cell per goods item and opens the details screen when a cell is tapped.
	 */
	class ComAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Holds the outer adapter's list by reference, so appends to that list also change this
		 * adapter's count.
		 */
		private List<com.evvarix.jldd.beans.ZeiGoodsDataListBeans> mzeigoodsDatas;
		private Activity mAC;

		public ComAdapter(Activity mcontext,
				List<com.evvarix.jldd.beans.ZeiGoodsDataListBeans> zeigoodsDatas) {
			this.context = mcontext;
			this.mAC = mcontext;
			this.mzeigoodsDatas = zeigoodsDatas;
		}

		/**
		 * The cell count equals the goods count, so an empty list gives an empty grid.
		 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new cell is inflated on every call and convertView is not reused, so each call
			// sets up its views and click listener from scratch.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop_commodity, parent, false);
			ImageView item_img_com = (ImageView) convertView
					.findViewById(R.id.item_img_com);
			TextView item_text_comstr = (TextView) convertView
					.findViewById(R.id.item_text_comstr);
			TextView item_text_price = (TextView) convertView
					.findViewById(R.id.item_text_price);
			TextView item_text_price1 = (TextView) convertView
					.findViewById(R.id.item_text_price1);
			RelativeLayout item_grid_commodity = (RelativeLayout) convertView
					.findViewById(R.id.item_grid_shop);
			// The listener captures this cell's position and passes that item's id, trader type,
			// thumbnail and timestamp to the details screen.
			item_grid_commodity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mAC,
							ShopGoodsDetailsActivity.class);
					intent.putExtra("com_id", mzeigoodsDatas.get(position)
							.getCom_id());
					intent.putExtra("goostra", mzeigoodsDatas.get(position)
							.getTrader_type());
					intent.putExtra("goosthuimg", mzeigoodsDatas.get(position)
							.getThumbnail_img());
					intent.putExtra("timestamp", mzeigoodsDatas.get(position).getTimestamp());
					context.startActivity(intent);
				}

			});
			//替换背景颜色
			if(SharedPreTools.readIsBoolean("nightAndDay", "nightDay")){
   				options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
   				item_grid_commodity
   				.setBackgroundColor(0xFF232528);
   				item_text_comstr.setTextColor(context.getResources().getColor(
   						R.color.text_color_999999));
   			}
   			else{
   				item_grid_commodity
   				.setBackgroundColor(0xFFFFFFFF);
   				options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
   				item_text_comstr.setTextColor(context.getResources().getColor(
   						R.color.text_color_666666));
   			}
			mImageLoader.displayImage(mzeigoodsDatas.get(position)
					.getThumbnail_img(), item_img_com, options);
			item_text_comstr.setText(mzeigoodsDatas.get(position).getCom_name());
			item_text_price
					.setText(mzeigoodsDatas.get(position).getEnjoy_num());
			// The price label is the currency sign followed by dd_price, e.g. "12.5" gives
			// "￥12.5", and the first span styles the whole string.
			String str = "￥"
					+ mzeigoodsDatas.get(position).getDd_price();
			SpannableString styledText = new SpannableString(str);
			styledText.setSpan(
					new TextAppearanceSpan(context, R.style.styletext13colorRed),
					0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// This span starts and ends at str.length(), so it covers no characters.
			styledText.setSpan(
					new TextAppearanceSpan(context, R.style.styletext13colorRed),
					str.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			item_text_price1.setText(styledText, TextView.BufferType.SPANNABLE);
			return convertView;
		}
	}

	// 封装imageloader的显示配置
	public DisplayImageOptions initOptions(int imageId) {
		// One drawable serves as the placeholder for loading, empty-URI and failure states; images
		// are cached in memory and on disk, and RGB_565 stores each pixel in two bytes with no
		// alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imageId) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(imageId) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(imageId) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 构建完成
		return options;
	}
}
