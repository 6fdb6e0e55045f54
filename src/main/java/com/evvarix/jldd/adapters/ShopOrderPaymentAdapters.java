/*
 * Drives an expandable list of orders awaiting payment: each group is a shop entry from grouds,
 * and its children are the items held by the NewWaitPayBeans at the same index in chiles. Group
 * rows show a shop title, and child rows show item details, with a payment bar only under a
 * group's last item. The cancel button opens a popup whose confirm button posts a delete request,
 * and on success the group and its child list are removed together. The pay button opens the
 * confirm-pay screen with the fragment's pay type and the item's pre-trade number.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ShopConfirmpayActivity;
import com.evvarix.jldd.activities.ShopOrderPayActivity;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.ShopOrderPaymentFragments;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.OrderPicker;
import com.evvarix.jldd.view.SelectOrderPopupWindow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderPaymentAdapters extends BaseExpandableListAdapter {
	private DisplayImageOptions options;
	private Context context;
	/**
	 * A new popup is created on every cancel click, and cityitemsOnClick dismisses it before
	 * acting on the choice.
	 */
	SelectOrderPopupWindow orderWindow;
	/**
	 * grouds and chiles must stay index-aligned: group i's children are
	 * chiles.get(i).getArr_com(), so every removal has to touch both lists at the same index.
	 */
	List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	List<WaitPayBeans> expiredGoods = new ArrayList<WaitPayBeans>();
	private Activity mActivity;
	/**
	 * mGroupPos and orderid are written by the cancel click and read later by the popup's confirm
	 * handler, which has no row position of its own.
	 */
	private int mGroupPos;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private String orderid;
	private ShopOrderPaymentFragments mShopOrderPaymentFragment;

	public ShopOrderPaymentAdapters(
			ShopOrderPaymentFragments mShopOrderPaymentFragment,
			Activity activity, List<WaitPayBeans> expiredGoods,
			List<ShopBuyCarBeans> grouds, List<NewWaitPayBeans> chiles) {
		// The caller's lists are kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.mShopOrderPaymentFragment = mShopOrderPaymentFragment;
		this.context = activity;
		this.mActivity = activity;
		this.grouds.clear();
		this.chiles.clear();
		this.expiredGoods.clear();
		this.expiredGoods = expiredGoods;
		this.grouds = grouds;
		this.chiles = chiles;
	}

	@Override
	public int getGroupCount() {
		// The fragment's static noOrder is called on every count query while the list is empty,
		// not just once.
		if (grouds.size() == 0) {
			ShopOrderPaymentFragments.noOrder();
		}
		return grouds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This assumes chiles has at least as many entries as grouds, otherwise get throws for the
		// missing index.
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

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the text before the first comma is shown; for example a title "ShopA,12" displays
		// "ShopA", and a group titled 过期商品 (expired goods) gets an empty header.
		String[] strarray = grouds.get(groupPosition).getTitle().toString()
				.split(",");
		if (strarray[0].equals("过期商品")) {
			holder.shop_info.setText("");
		} else {
			holder.shop_info.setText(strarray[0]);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoppayment_child, null);
			holder = new ViewHolder1();
			convertView.setTag(holder);
			holder.pay_layout = (RelativeLayout) convertView
					.findViewById(R.id.pay_layout);
			holder.price_layout = (RelativeLayout) convertView
					.findViewById(R.id.price_layout);
			holder.bottom_line = convertView
					.findViewById(R.id.bottom_line);
			holder.shop_info = (TextView) convertView
					.findViewById(R.id.shop_info);
			holder.store_price1 = (TextView) convertView
					.findViewById(R.id.store_price1);
			holder.store_price = (TextView) convertView
					.findViewById(R.id.store_price);
			holder.store_itemnums = (TextView) convertView
					.findViewById(R.id.store_itemnums);
			holder.cancel_order_btn = (TextView) convertView
					.findViewById(R.id.cancel_order_btn);
			holder.payment_unit_text = (TextView) convertView
					.findViewById(R.id.payment_unit_text);
			holder.item_buyitem = (TextView) convertView
					.findViewById(R.id.item_buyitem);
			holder.phono_order_btn = (TextView) convertView
					.findViewById(R.id.phono_order_btn);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.left_image);
			holder.payment_pay_btn = (TextView) convertView
					.findViewById(R.id.payment_pay_btn);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		// The divider and pay bar appear only under the last child; with 3 items, childPosition 2
		// gives 2+1 == 3, so only that row shows them.
		if (childPosition + 1 != chiles.get(groupPosition).getArr_com().size()) {
			holder.bottom_line.setVisibility(View.GONE);
			holder.pay_layout.setVisibility(View.GONE);
		} else {
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.pay_layout.setVisibility(View.VISIBLE);
		}

		// The night-mode flag is read on each bind, so the placeholder image follows a theme
		// change without rebuilding the adapter.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) { // 夜间
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
		} else {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
		}
		holder.shop_info.setText(chiles.get(groupPosition).getArr_com()
				.get(childPosition).getCom_name());
		holder.item_buyitem.setText(chiles.get(groupPosition).getArr_com()
				.get(childPosition).getProduct_specification());
		// The summary uses num and unitprice from the same item; the freight part is fixed text,
		// not computed.
		holder.payment_unit_text.setText("共计"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getNum()
				+ "件商品"
				+ " 合计：￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getUnitprice() + "（含运费￥0.00）");
		mImageLoader.displayImage(chiles.get(groupPosition).getArr_com()
				.get(childPosition).getThumbnail_img(), holder.leftImage,
				options);
		// The discounted price is styled red through a span over the whole string.
		String str = "￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getDd_price();
		SpannableString styledText = new SpannableString(str);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.styletext13colorRed), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.styletext13colorRed), str.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.store_price1.setText(styledText, BufferType.SPANNABLE);

		holder.store_price.setText("￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getOriginal_price());
		// setFlags replaces all existing paint flags with strike-through and anti-alias, marking
		// the original price as crossed out.
		holder.store_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.store_itemnums.setText("x"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getNumber());
		// Because rows are bound one after another, this field ends up holding the last bound
		// row's number, so the cancel listener reads it again at click time.
		orderid = chiles.get(groupPosition).getArr_com().get(childPosition)
				.getPre_trade_no();
		holder.cancel_order_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The final groupPosition and childPosition captured by the listener identify the
				// clicked row; the group position is stored for the popup handler.
				orderid = chiles.get(groupPosition).getArr_com()
						.get(childPosition).getPre_trade_no();
				mGroupPos = groupPosition;
				orderWindow = new SelectOrderPopupWindow(mActivity,
						cityitemsOnClick);
				orderWindow.showAtLocation(
						(View) mActivity.findViewById(R.id.paymain),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			}
		});

		holder.phono_order_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the trimmed number filled in; it does not
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"
								+ chiles.get(groupPosition).getArr_com()
										.get(childPosition).getT_tel().trim()));
				mActivity.startActivity(intent);
			}
		});

		holder.payment_pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				// paytp is read from the fragment at click time, and the static shoppaylayout flag
				// is set before the confirm-pay activity starts.
				mIntent.putExtra("mpay_type",
						mShopOrderPaymentFragment.paytp);
				mIntent.putExtra("mpay_comid", chiles.get(groupPosition)
						.getArr_com().get(childPosition).getPre_trade_no());
				ShopOrderPayActivity.shoppaylayout = true;
				mIntent.setClass(mActivity, ShopConfirmpayActivity.class);
				mActivity.startActivity(mIntent);
			}
		});
		// This second check overrides the earlier pay bar visibility: an expired-goods group never
		// shows the pay bar, and other groups repeat the last-child rule.
		String[] strarray = grouds.get(groupPosition).getTitle().toString()
				.split(",");
		if (strarray[0].equals("过期商品")) {
			holder.pay_layout.setVisibility(View.GONE);
		} else {
			holder.pay_layout.setVisibility(childPosition + 1 != chiles
					.get(groupPosition).getArr_com().size() ? View.GONE
					: View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; all actions go through the buttons inside each child row.
		return false;
	}

	/**
	 * ViewHolder caches the group header's text view so recycled views skip findViewById.
	 */
	class ViewHolder {
		TextView shop_info;
	}

	/**
	 * ViewHolder1 holds every child-row view looked up once when the layout is inflated and reused
	 * through the view tag.
	 */
	class ViewHolder1 {
		RelativeLayout pay_layout, price_layout;
		View bottom_line;
		TextView shop_info, store_price1, store_price, store_itemnums;
		TextView item_buyitem, payment_unit_text, phono_order_btn,
				payment_pay_btn, cancel_order_btn;
		ImageView leftImage;
	}

	//删除过期设定下的订单信息
	public void getWaitPayDelList(String orderid,
			final ShopBuyCarBeans mShopBuyCarBeans,String orderitem) {
		// The request carries c_id from the loginuserid preferences (empty string when no user is
		// stored), the pre-trade number, and the chosen reason text as info.
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_WAITDELORDER;
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_id", sharedPreferences.getString("userid", ""));
		map.put("pre_trade_no", orderid);
		map.put("info",orderitem);
		// Any status other than 1 leaves the list unchanged; a parse error is only printed and a
		// network failure only logged.
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtil.i("getCommentContentList:result", arg0.result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(arg0.result);
					int statuss = jsonObject.getInt("status");
					if (statuss == 1) {
						// The group is located by object identity or equality, and removed only
						// when the server answers status 1. The child list in chiles is removed at
						// the same index so both lists stay aligned.
						int index = grouds.indexOf(mShopBuyCarBeans);
						if (index >= 0) {
							grouds.remove(index);
							chiles.remove(index);
						}
						// notifyDataSetChanged runs on status 1 even when the group was already
						// gone and nothing was removed.
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("getCommentContentList:Exception", arg1);
			}
		});
	}

	// 为弹出窗口item的点击事件
	private OnClickListener cityitemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			orderWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_determine:
				getWaitPayDelList(orderid, grouds.get(mGroupPos),OrderPicker.orderitem);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The same drawable serves for loading, empty URI and failure; images are cached in memory and
	 * on disk, and RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	public DisplayImageOptions initOptions(int rid) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(rid)
				.showImageForEmptyUri(rid).showImageOnFail(rid).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
}
