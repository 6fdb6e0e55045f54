/*
 * Shows an expandable list of paid orders, one group per shop and one child per purchased item,
 * for the order evaluation screen. Group rows come from grouds and child rows from the matching
 * index in chiles, so both lists must be kept aligned by position. Each row's colours and
 * placeholder image follow the day or night flag read from SharedPreTools on every bind. Tapping a
 * child's store_itemnums view opens MyOrderEvaluateActivity with that item's ids, image, name and
 * trader type.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.MyOrderEvaluateActivity;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycled row views keep their found child views in a tag holder, so each bind must reset every
 * property it changes in both theme branches.
 */
public class ShopOrderEvaluateAdapter extends BaseExpandableListAdapter {
	List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	private Context context;
	private Activity mActivity;
	private String phono;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * The caller's lists are stored as given rather than copied, so changes the caller makes to
	 * them show up after the list view is told the data changed.
	 */
	public ShopOrderEvaluateAdapter(Activity activity,
			List<ShopBuyCarBeans> grouds2, List<NewWaitPayBeans> chiles2) {
		grouds.clear();
		chiles.clear();
		this.context = activity;
		this.mActivity = activity;
		this.grouds = grouds2;
		this.chiles = chiles2;
	}

	@Override
	public int getGroupCount() {
		return grouds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes chiles by group position, so chiles needs at least as many entries as grouds or
		// this throws IndexOutOfBoundsException.
		return chiles.get(groupPosition).getArr_com().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grouds.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chiles.get(groupPosition).getArr_com().get(childPosition);
	}

	/**
	 * Ids are plain positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopbuypay_group, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.shop_info = (TextView) convertView
					.findViewById(R.id.textview1);
			holder.fuyout = (LinearLayout) convertView
					.findViewById(R.id.fuyout);
			holder.lllayout = (RelativeLayout) convertView
					.findViewById(R.id.lllayout);
			holder.lilayout = (RelativeLayout) convertView
					.findViewById(R.id.lilayout);
			holder.info_line = (ImageView) convertView
					.findViewById(R.id.info_line);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text before the first comma is shown, so a title of "ShopA,12" displays
		// "ShopA"; a title without commas is shown whole.
		String[] strarray = grouds.get(groupPosition).getTitle().toString()
				.split(",");
		holder.shop_info.setText(strarray[0]);
		// The same night flag is read again in getChildView, so group and child rows switch theme
		// together.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			holder.fuyout.setBackgroundColor(0xFF181A1D);
			// Both theme branches hide lilayout for the first group and show it for the others, so
			// no spacer sits above the first shop.
			if (groupPosition == 0) {
				holder.lilayout.setVisibility(View.GONE);
			} else {
				holder.lilayout.setVisibility(View.VISIBLE);
			}
			// In night mode the divider is hidden instead of recoloured; day mode sets both its
			// colour and its visibility because a recycled view may arrive hidden.
			holder.info_line.setVisibility(View.GONE);
			holder.lllayout.setBackgroundColor(0xFF232528);
			holder.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_999999));
		} else {
			holder.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_666666));
			holder.fuyout.setBackgroundColor(0xFFEEEEEE);
			if (groupPosition == 0) {
				holder.lilayout.setVisibility(View.GONE);
			} else {
				holder.lilayout.setVisibility(View.VISIBLE);
			}
			holder.info_line.setBackgroundColor(0xFFDEDEDE);
			holder.info_line.setVisibility(View.VISIBLE);
			holder.lllayout.setBackgroundColor(0xFFFFFFFF);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopevaluate_child, null);
			holder1 = new ViewHolder1();
			convertView.setTag(holder1);
			holder1.bottom_line = convertView
					.findViewById(R.id.bottom_line);
			holder1.shop_info = (TextView) convertView
					.findViewById(R.id.shop_info);
			holder1.leftImage = (ImageView) convertView
					.findViewById(R.id.left_image);
			holder1.item_buyitem = (TextView) convertView
					.findViewById(R.id.item_buyitem);
			holder1.store_price = (TextView) convertView
					.findViewById(R.id.store_price);
			holder1.store_itemnums = (TextView) convertView
					.findViewById(R.id.store_itemnums);
			holder1.leftlayout = (RelativeLayout) convertView
					.findViewById(R.id.leftlayout);
			holder1.clflayout = (RelativeLayout) convertView
					.findViewById(R.id.clflayout);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}
		// Options are rebuilt on every bind so the loading, empty and failure placeholder matches
		// the current theme.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
			holder1.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_b4b8be));
			holder1.leftlayout.setBackgroundColor(0xFF1F2124);
			holder1.clflayout.setBackgroundColor(0xFF232528);
			holder1.bottom_line.setVisibility(View.INVISIBLE);
		} else {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			holder1.shop_info.setTextColor(context.getResources().getColor(
					R.color.text_color_333333));
			holder1.leftlayout.setBackgroundColor(0xFFF8F8F8);
			holder1.clflayout.setBackgroundColor(0xFFF8F8F8);
			holder1.bottom_line.setVisibility(View.VISIBLE);
			holder1.bottom_line.setBackgroundColor(0xFFDEDEDE);
		}
		// only the last child of a group shows its bottom line
		if (childPosition + 1 != chiles.get(groupPosition).getArr_com().size()) {
			holder1.bottom_line.setVisibility(View.INVISIBLE);
		} else {
			holder1.bottom_line.setVisibility(View.VISIBLE);
		}
		// Every child in arr_com must be a WaitPayBeans, or these reads throw ClassCastException.
		phono = chiles.get(groupPosition).getArr_com()
				.get(childPosition).getT_tel();
		mImageLoader.displayImage(chiles.get(groupPosition)
				.getArr_com().get(childPosition).getThumbnail_img(),
				holder1.leftImage, options);
		holder1.shop_info.setText(chiles.get(groupPosition)
				.getArr_com().get(childPosition).getCom_name());
		holder1.item_buyitem.setText(chiles.get(groupPosition)
				.getArr_com().get(childPosition).getProduct_specification());
		holder1.store_price.setText(chiles.get(groupPosition)
				.getArr_com().get(childPosition).getNumber());
		// A new listener replaces the previous one on each bind; it captures the final positions
		// and reads chiles only when clicked, so it uses whatever item sits at those positions at
		// that moment.
		holder1.store_itemnums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, MyOrderEvaluateActivity.class);
				intent.putExtra("tr_id", chiles
						.get(groupPosition).getArr_com().get(childPosition)
						.getTr_id());
				intent.putExtra("com_id", chiles
						.get(groupPosition).getArr_com().get(childPosition)
						.getCom_id());
				intent.putExtra("thum_img", chiles
						.get(groupPosition).getArr_com().get(childPosition)
						.getThumbnail_img());
				intent.putExtra("com_name", chiles
						.get(groupPosition).getArr_com().get(childPosition)
						.getCom_name());
				intent.putExtra("tra_type", chiles
						.get(groupPosition).getArr_com().get(childPosition)
						.getTrader_type());
				// Starting the activity from the adapter's context works because the constructor
				// stores the Activity passed in as that context.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so the list does not dispatch child clicks; opening the
		// evaluation screen depends on the store_itemnums listener alone.
		return false;
	}

	/**
	 * Holds the views of one child row, found once at inflation and reused through the view tag.
	 */
	class ViewHolder1 {
		RelativeLayout leftlayout;
		RelativeLayout clflayout;
		ImageView leftImage;
		TextView item_buyitem;
		TextView store_price;
		TextView shop_info;
		TextView store_itemnums;
		View bottom_line;
	}

	/**
	 * Holds the views of one group row, found once at inflation and reused through the view tag.
	 */
	class ViewHolder {
		TextView shop_info; // 商家名称
		LinearLayout fuyout; // 父节点
		RelativeLayout lilayout;
		RelativeLayout lllayout;
		ImageView info_line;
	}

	/**
	 * 设置图片属性
	 * 
	 * @param adViewsId
	 *            图片资源id
	 * @return DisplayImageOptions对象
	 */
	public DisplayImageOptions initOptions(int adViewsId) {
		// One drawable serves as the loading, empty URI and failure image, and images are cached
		// in memory and on disk; RGB_565 stores two bytes per pixel instead of four for ARGB_8888,
		// at the cost of transparency.
		DisplayImageOptions options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(adViewsId) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(adViewsId) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(adViewsId) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 构建完成
		return options1;

	}

}
