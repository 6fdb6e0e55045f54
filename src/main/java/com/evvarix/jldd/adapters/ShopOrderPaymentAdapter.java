/*
 * Backs an expandable list of unpaid shop orders, where each group is an order header and its rows
 * are the items of the entry at the same index in a parallel detail list. Only the last row of a
 * group shows the pay bar with its cancel, contact and pay buttons, and that bar stays hidden for
 * a group whose title marks expired goods. Cancel opens a confirmation popup whose confirm button
 * posts a cancel request, and on status 1 the order is removed from both lists and the view is
 * refreshed. Tapping an item's image area copies the order into static fields here and on
 * ShopBuyCarActivity before starting the order pay screen.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ShopBuyCarActivity;
import com.evvarix.jldd.activities.ShopConfirmpayActivity;
import com.evvarix.jldd.activities.ShopOrderPayActivity;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.beans.newSetInfoBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.ShopOrderPaymentFragment;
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

/**
 * 商城 --+购物车--+带支付
 *
 */
public class ShopOrderPaymentAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Overwritten on every child bind with that item's phone, so it holds the phone of whichever
	 * row was bound last; the dial button reads the phone from the data instead.
	 */
	private String phono = "";// 联系电话
	/**
	 * grouds and chiles must stay parallel: group i's rows come from chiles.get(i).getArr_com(),
	 * so any removal has to hit both lists at the same index.
	 */
	List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
	List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
	List<WaitPayBeans> expiredGoods = new ArrayList<WaitPayBeans>();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private Activity mActivity;
	/**
	 * Group index saved when a cancel button is tapped and read later by the popup's confirm
	 * handler.
	 */
	private int mGroupPos;
	/**
	 * Static, so it outlives this adapter and is replaced each time an item's image area is
	 * tapped.
	 */
	public static newSetInfoBeans mynewSetInfoBeans;// 送货地址
	/**
	 * Rebuilt on every child bind so the placeholder matches the current night or day setting.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ShopOrderPaymentFragment mShopOrderPaymentFragment;
	/**
	 * Each child bind sets this to the item's pre_trade_no, but a cancel tap replaces it with the
	 * group-level pre_trade_no before the popup opens, so confirm sends the group's id.
	 */
	private String orderid;
	/**
	 * A new popup is created per cancel tap; the confirm listener dismisses whichever one is
	 * current.
	 */
	SelectOrderPopupWindow orderWindow;

	public ShopOrderPaymentAdapter(
			ShopOrderPaymentFragment mShopOrderPaymentFragment,
			Activity activity, List<WaitPayBeans> expiredGoods,
			List<ShopBuyCarBeans> grouds, List<NewWaitPayBeans> chiles) {
		this.mShopOrderPaymentFragment = mShopOrderPaymentFragment;
		this.context = activity;
		this.mActivity = activity;
		// Clearing only empties the adapter's own fresh lists; the next lines then keep the
		// caller's lists by reference, so removals made here change the caller's lists as well.
		this.grouds.clear();
		this.chiles.clear();
		this.expiredGoods.clear();
		this.expiredGoods = expiredGoods;
		this.grouds = grouds;
		this.chiles = chiles;
	}

	@Override
	public int getGroupCount() {
		// Runs each time the list view asks for the count, so the fragment's empty-order handler
		// fires on every such call while grouds is empty.
		if (this.grouds.size() == 0) {
			ShopOrderPaymentFragment.noOrder();
		}
		return grouds.size();
	}

	/**
	 * Requires chiles to have an entry at groupPosition, otherwise get throws.
	 */
	public int getChildrenCount(int groupPosition) {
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
	 * Ids are just positions, which is why hasStableIds reports false.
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
		ViewHolder holder;
		// Inflates and caches lookups only for a fresh view; a recycled view reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopbuypay_group, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.shop_info = (TextView) convertView.findViewById(R.id.textview1);
			holder.fuyout = (LinearLayout) convertView.findViewById(R.id.fuyout);
			holder.lllayout = (RelativeLayout) convertView.findViewById(R.id.lllayout);
			holder.lilayout = (RelativeLayout) convertView.findViewById(R.id.lilayout);
			holder.info_line = (ImageView) convertView.findViewById(R.id.info_line);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the text before the first comma is shown, e.g. title "StoreA,123" displays
		// "StoreA"; a title whose first part is the expired-goods marker shows an empty header.
		String[] sw = grouds.get(groupPosition).getTitle().toString()
				.split(",");

		if (sw[0].equals("过期商品")) {
			holder.shop_info.setText("");
		} else {
			holder.shop_info.setText(sw[0]);
		}
		// Night mode is a boolean in shared preferences; in both modes group 0 hides lilayout and
		// every other group shows it.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			holder.fuyout.setBackgroundColor(0xFF181A1D);
			if (groupPosition == 0) {
				holder.lilayout.setVisibility(View.GONE);
			} else {
				holder.lilayout.setVisibility(View.VISIBLE);
			}
			holder.info_line.setVisibility(View.GONE);
			holder.lllayout.setBackgroundColor(0xFF232528);
			holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_999999));
		} else {
			holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_666666));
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
		final ViewHolder1 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoppayment_child, null);
			holder = new ViewHolder1();
			convertView.setTag(holder);
			holder.pay_layout = (RelativeLayout) convertView.findViewById(R.id.pay_layout);// 显示支付的父布局
			holder.price_layout = (RelativeLayout) convertView.findViewById(R.id.price_layout);// 显示合计以及删除订单的布局
			holder.leftlayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);// 显示图标的布局
			holder.clflayout = (RelativeLayout) convertView.findViewById(R.id.clflayout);// 包含图片布局的
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);// 底部横线
			holder.bottom_item_line = convertView.findViewById(R.id.bottom_item_line);// 底部横线
			holder.shop_info = (TextView) convertView.findViewById(R.id.shop_info);// 商品标题
			holder.store_price1 = (TextView) convertView.findViewById(R.id.store_price1);// 商品现价
			holder.store_price = (TextView) convertView.findViewById(R.id.store_price);// 商品原价
			holder.store_itemnums = (TextView) convertView.findViewById(R.id.store_itemnums);// 商品数量
			holder.cancel_order_btn = (TextView) convertView.findViewById(R.id.cancel_order_btn);// 取消订单
			holder.payment_unit_text = (TextView) convertView.findViewById(R.id.payment_unit_text);// 共计多少件商品
			holder.item_buyitem = (TextView) convertView.findViewById(R.id.item_buyitem);// 规格型号
			holder.phono_order_btn = (TextView) convertView.findViewById(R.id.phono_order_btn);// 联系商家
			holder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);// 商品图片
			holder.payment_pay_btn = (TextView) convertView.findViewById(R.id.payment_pay_btn);// 去付款按钮
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}
		// Night mode sets bottom_item_line invisible, but the last-row branch below always
		// overrides its visibility again.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);

			holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_b4b8be));
			holder.leftlayout.setBackgroundColor(0xFF1F2124);
			holder.clflayout.setBackgroundColor(0xFF232528);
			holder.bottom_item_line.setVisibility(View.INVISIBLE);
		} else {
			options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);

			holder.shop_info.setTextColor(context.getResources().getColor(R.color.text_color_333333));
			holder.leftlayout.setBackgroundColor(0xFFF8F8F8);
			holder.clflayout.setBackgroundColor(0xFFFFFFFF);
			holder.bottom_item_line.setVisibility(View.VISIBLE);
			holder.bottom_item_line.setBackgroundColor(0xFFDEDEDE);
		}

		// Decides whether this is the group's last row, e.g. with 3 items, childPosition 2 gives
		// 2+1 == 3, so the pay bar shows with zero top margin; earlier rows hide it and get a 5
		// pixel top margin.
		if (childPosition + 1 == chiles.get(groupPosition).getArr_com()
				.size()) {
			holder.bottom_line.setVisibility(View.GONE);
			holder.pay_layout.setVisibility(View.VISIBLE);
			holder.payment_unit_text.setVisibility(View.VISIBLE);
			holder.payment_pay_btn.setVisibility(View.VISIBLE);
			holder.cancel_order_btn.setVisibility(View.VISIBLE);
			holder.phono_order_btn.setVisibility(View.VISIBLE);
			holder.bottom_item_line.setVisibility(View.VISIBLE);
			holder.pay_layout.setBackgroundColor(0xFFF8F8F8);
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.pay_layout
					.getLayoutParams();
			mLayoutParams.setMargins(0, 0, 0, 0);
			holder.pay_layout.setLayoutParams(mLayoutParams);
		} else {
			holder.bottom_line.setVisibility(View.GONE);
			holder.pay_layout.setVisibility(View.GONE);
			holder.payment_unit_text.setVisibility(View.GONE);
			holder.payment_pay_btn.setVisibility(View.GONE);
			holder.cancel_order_btn.setVisibility(View.GONE);
			holder.phono_order_btn.setVisibility(View.GONE);
			holder.bottom_item_line.setVisibility(View.GONE);
			holder.pay_layout.setBackgroundColor(0xFF1F2124);
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.pay_layout
					.getLayoutParams();
			mLayoutParams.setMargins(0, 5, 0, 0);
			holder.pay_layout.setLayoutParams(mLayoutParams);
		}
		// 更新子View的信息
		phono = chiles.get(groupPosition).getArr_com().get(childPosition)
				.getT_tel();
		holder.shop_info.setText(chiles.get(groupPosition).getArr_com()
				.get(childPosition).getCom_name());
		holder.item_buyitem.setText(chiles.get(groupPosition).getArr_com()
				.get(childPosition).getProduct_specification());
		// With num 2 and unitprice 30 this reads "共计2件商品 合计：￥30".
		holder.payment_unit_text.setText("共计"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getNum() + "件商品" + " 合计："
				+ "￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getUnitprice());
		mImageLoader.displayImage(
				chiles.get(groupPosition).getArr_com().get(childPosition)
						.getThumbnail_img(), holder.leftImage, options);
		String ys = "￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getDd_price();
		holder.store_price1.setText(ys);
		holder.store_price.setText("￥"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getOriginal_price());
		// setFlags replaces all paint flags, so only strike-through and anti-aliasing remain set.
		holder.store_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间加实划线
		holder.store_itemnums.setText("x"
				+ chiles.get(groupPosition).getArr_com().get(childPosition)
						.getNumber());
		orderid = chiles.get(groupPosition).getArr_com().get(childPosition)
				.getPre_trade_no();

		// 取消订单
		holder.cancel_order_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the group-level trade number, not the item's, and records the group so the
				// popup's confirm handler can find it.
				orderid = chiles.get(groupPosition).getPre_trade_no();
				mGroupPos = groupPosition;
				orderWindow = new SelectOrderPopupWindow(mActivity,
						cityitemsOnClick);
				// The popup is anchored to the activity's paymain view, so that view must exist in
				// the hosting layout.
				orderWindow.showAtLocation((View) mActivity.findViewById(R.id.paymain),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// 联系卖家
		holder.phono_order_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; trimming removes
				// surrounding whitespace from the stored phone.
				Intent intent = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:"
								+ chiles.get(groupPosition).getArr_com()
										.get(childPosition).getT_tel().trim()));
				mActivity.startActivity(intent);
			}
		});

		// 去支付的
		holder.payment_pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// Passes the fragment's current pay type and the group's trade number, and sets
				// the static flag on ShopOrderPayActivity before starting the confirm screen.
				mIntent.putExtra("mpay_type", mShopOrderPaymentFragment.paytp);
				mIntent.putExtra("mpay_comid",
						chiles.get(groupPosition).getPre_trade_no());
				ShopOrderPayActivity.shoppaylayout = true;
				mIntent.setClass(mActivity, ShopConfirmpayActivity.class);
				mActivity.startActivity(mIntent);
			}
		});

		// 进入订单支付页面
		holder.leftlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the static cart structures with just this one group so the pay screen
				// sees only this order.
				ShopBuyCarActivity.mgrouds1 = new ArrayList<ShopBuyCarBeans>();
				ShopBuyCarActivity.mchiles1 = new HashMap<String, List<WaitPayBeans>>();
				ShopBuyCarActivity.mgrouds1.clear();
				ShopBuyCarActivity.mchiles1.clear();
				ShopBuyCarActivity.mgrouds1.add(grouds.get(groupPosition));
				// Sets the group's id to its title, so the map key used next equals the title;
				// this mutates the shared bean.
				grouds.get(groupPosition).setId(
						grouds.get(groupPosition).getTitle());
				ShopBuyCarActivity.mchiles1.put(grouds.get(groupPosition)
						.getId(), chiles.get(groupPosition).getArr_com());
				mynewSetInfoBeans = new newSetInfoBeans();
				// The freshly created instance is immediately replaced by the order's address
				// object.
				mynewSetInfoBeans = chiles.get(groupPosition).getAddress();
				Intent intent = new Intent();
				// totalnum carries the tapped item's dd_price, not a sum over the group.
				intent.putExtra("totalnum",
						chiles.get(groupPosition).getArr_com()
								.get(childPosition).getDd_price());
				intent.putExtra("gotype", "1");
				intent.putExtra("mpay_type", mShopOrderPaymentFragment.paytp);// 支付的状态
				intent.putExtra("pretrade", chiles.get(groupPosition)
						.getPre_trade_no());// 订单id号
				intent.putExtra("pretime", chiles.get(groupPosition).getTime());// 订单的过期时间
				intent.setClass(mActivity, ShopOrderPayActivity.class);
				mActivity.startActivity(intent);
			}
		});
		// Runs after all other visibility settings so an expired-goods group never shows the pay
		// bar, even on its last row.
		if (grouds.get(groupPosition).getTitle().toString().split(",")[0]
				.equals("过期商品")) {
			holder.pay_layout.setVisibility(View.GONE);
		} else if (childPosition + 1 == chiles.get(groupPosition).getArr_com()
				.size()) {
			holder.pay_layout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 取消订单的操作
	private OnClickListener cityitemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any button closes the popup; only the confirm button triggers the cancel request,
			// using the reason held in OrderPicker.orderitem.
			orderWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_determine: // 确定
				// mGroupPos and orderid come from the most recent cancel tap, not from the row
				// currently bound.
				getWaitPayDelList(orderid, grouds.get(mGroupPos),
						OrderPicker.orderitem, mGroupPos);
				break;
			default:
				break;
			}
		}

	};

	// 取消订单
	@SuppressWarnings("static-access")
	public void getWaitPayDelList(String pre_trade_no,
			final ShopBuyCarBeans mShopBuyCarBeans, String cancelorderreason,
			final int groupPosition) {
		// Posts c_id read from the loginuserid preferences (empty string if absent), the trade
		// number and the cancel reason.
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_WAITDELORDER;
		SharedPreferences settings = mActivity.getSharedPreferences(
				"loginuserid", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("c_id", settings.getString("userid", ""));
		params.put("pre_trade_no", pre_trade_no);
		params.put("info", cancelorderreason);
		MyHttpUtils.sendPostPHPJson(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result", responseInfo.result);
				try {
					JSONObject jb = new JSONObject(responseInfo.result);
					int status = jb.getInt("status");
					// Only status 1 removes the order. The group and its child entry are removed at
					// the group's current index, so the lists stay parallel.
					if (status == 1) {
						// The bean is looked up by indexOf when the response arrives rather than
						// trusting groupPosition, so an earlier removal cannot shift the wrong
						// entry out; a miss (-1) removes nothing.
						int index = grouds.indexOf(mShopBuyCarBeans);
						if (index >= 0) {
							grouds.remove(index);
							chiles.remove(index);
						}
						// Refresh runs on every status-1 response, even when the order was already
						// gone.
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A malformed response is only printed and leaves both lists unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure is only logged; the order stays in the list.
				LogUtil.i("getCommentContentList:Exception", msg);
			}
		});
	}

	/**
	 * The same drawable serves as loading, empty-URI and failure placeholder; RGB_565 decodes at
	 * two bytes per pixel with no alpha.
	 */
	public DisplayImageOptions initOptions(int id) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(id) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(id) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(id) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build(); // 创建配置过得DisplayImageOption对象
		return options;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; all clicks go through the listeners set on inner views in
		// getChildView.
		return false;
	}

	// 父视图的ViewHolder
	class ViewHolder {
		TextView shop_info;
		LinearLayout fuyout;
		RelativeLayout lllayout;
		RelativeLayout lilayout;
		ImageView info_line;
	}

	// 子视图的ViewHolder
	class ViewHolder1 {
		RelativeLayout pay_layout; // 显示支付的父布局
		RelativeLayout price_layout; // 显示合计以及删除订单的布局
		RelativeLayout leftlayout; // 显示图标的布局
		RelativeLayout clflayout; // 包含图片布局的
		View bottom_line; // 底部横线
		View bottom_item_line; // 底部不满一行的下划线
		TextView shop_info; // 商品标题
		TextView store_price1; // 商品现价
		TextView store_price; // 商品原价
		TextView store_itemnums; // 商品数量
		TextView cancel_order_btn; // 取消订单
		TextView payment_unit_text; // 共计多少件商品
		TextView item_buyitem; // 规格型号
		TextView phono_order_btn; // 联系商家
		ImageView leftImage; // 商品图片
		TextView payment_pay_btn; // 去付款按钮
	}
}
