/*
 * Backs an expandable list of orders awaiting receipt. Each group row shows a shop title and an
 * order status, and each child row shows one purchased item with its prices, quantity and
 * thumbnail. Group beans come from grouds and the matching order data from chiles at the same
 * index, so the two lists must stay aligned. Tapping an item's left area copies that order into
 * static fields of ShopBuyCarActivity and ShopOrderPaymentAdapter and opens ShopOrderPayActivity.
 * The receipt button asks for confirmation, then getWaitPayShouList posts the receipt and, on
 * success, removes the order from both lists and refreshes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ShopBuyCarActivity;
import com.evvarix.jldd.activities.ShopOrderPayActivity;
import com.evvarix.jldd.activities.ShoppingActivity;
import com.evvarix.jldd.beans.NewWaitPayBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.beans.newSetInfoBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.ShopOrderPaymentFragment;
import com.evvarix.jldd.fragments.ShopOrderShouGoodsFragment;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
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

public class ShopOrderShouGoodsAdapter extends BaseExpandableListAdapter {
    /**
     * grouds和chiles 记录分组和子项数据
     */
    List<ShopBuyCarBeans> grouds = new ArrayList<ShopBuyCarBeans>();
    /**
     * Each entry at index i holds the items, address, times and status for the group at index i in
     * grouds; every position-based lookup below relies on this pairing.
     */
    List<NewWaitPayBeans> chiles = new ArrayList<NewWaitPayBeans>();
    /**
     * Universal Image Loader singleton that loads the child thumbnails with the options built by
     * initOptions.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context context;
    private ShoppingActivity mShopActivity;
    private Activity mActivity;
    /**
     * Overwritten on every child bind with the day or night placeholder options, just before
     * displayImage uses it.
     */
    private DisplayImageOptions options;
    /**
     * Holds the order number of the latest receipt request sent from the confirm dialog.
     */
    private String orderid;
    private ShopOrderShouGoodsFragment mShopOrderShouGoodsFragment;
    private ShopOrderPaymentFragment mShopOrderPaymentFragment;

    private String phono;
    /**
     * These public fields are set when an item's left area is tapped and record that order's
     * pre_trade_no, group bean and group position; prino starts as an empty string.
     */
    public String prino = "";
    public int groupss;
    public ShopBuyCarBeans mShopBuyCarBeans1;

    /**
     * Keeps references to the caller's lists rather than copies, so removals after a confirmed
     * receipt also change the fragment's lists; the clear() calls act only on the empty lists
     * created at field initialisation.
     */
    public ShopOrderShouGoodsAdapter(ShopOrderShouGoodsFragment mShopOrderShouGoodsFragment,
                                     Activity activity, ShoppingActivity mactivity, List<ShopBuyCarBeans> grous,
                                     List<NewWaitPayBeans> chile) {
        this.mShopOrderShouGoodsFragment = mShopOrderShouGoodsFragment;
        this.context = activity;
        this.mActivity = activity;
        this.mShopActivity = mactivity;
        grouds.clear();
        chiles.clear();
        this.grouds = grous;
        this.chiles = chile;
    }

    @Override
    public int getGroupCount() {
        // This runs on every count query the list makes, so the fragment's noOrder() can be called
        // several times while the list is empty.
        if (grouds.size() == 0) {
            mShopOrderShouGoodsFragment.noOrder();
        }
        return grouds.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the order entry at the group's index, so chiles needs at least as many entries as
        // grouds or this throws IndexOutOfBoundsException.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, with the first child of every group getting 0;
        // hasStableIds() returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is offered; a recycled row
        // reuses its tagged holder, so every property set below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopbuypay_group, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.shop_info = (TextView) convertView
                    .findViewById(R.id.textview1);
            holder.textview2 = (TextView) convertView
                    .findViewById(R.id.textview2);
            holder.fuyout = (LinearLayout) convertView
                    .findViewById(R.id.fuyout);
            holder.lllayout = (RelativeLayout) convertView
                    .findViewById(R.id.lllayout);
            holder.lilayout = (RelativeLayout) convertView
                    .findViewById(R.id.lilayout);
            holder.info_line = (ImageView) convertView.findViewById(R.id.info_line);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the text before the first comma is shown, so a title such as "ShopA,12" displays
        // "ShopA", and a title without commas is shown whole.
        String[] strarray = grouds.get(groupPosition).getTitle().toString()
                .split(",");

        // textview2 is made visible on each bind and shows the status text of the order at the
        // same index in chiles.
        holder.textview2.setVisibility(View.VISIBLE);
        holder.textview2.setText(chiles.get(groupPosition).getStatus());
        holder.shop_info.setText(strarray[0]);
        // Night mode is read from the stored preference on each bind, so a change applies to rows
        // as they are next bound without rebuilding the adapter.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            holder.fuyout.setBackgroundColor(0xff181a1d);

            // lilayout is hidden for the first group and shown for every later one, in both colour
            // schemes.
            holder.lilayout.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
            holder.info_line.setVisibility(View.GONE);
            holder.lllayout.setBackgroundColor(0xff232528);
            holder.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_999999));
        } else {
            holder.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_666666));
            holder.fuyout.setBackgroundColor(0xffeeeeee);
            holder.lilayout.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
            holder.info_line.setBackgroundColor(0xffdedede);
            holder.info_line.setVisibility(View.VISIBLE);
            holder.lllayout.setBackgroundColor(0xffffffff);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder1 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopshougoods_child, null);
            holder = new ViewHolder1();
            convertView.setTag(holder);
            holder.shougoods_layout = (RelativeLayout) convertView
                    .findViewById(R.id.shougoods_layout);
            holder.leftlayout = (RelativeLayout) convertView
                    .findViewById(R.id.leftlayout);
            holder.clflayout = (RelativeLayout) convertView
                    .findViewById(R.id.clflayout);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.bottom_item_line = convertView
                    .findViewById(R.id.bottom_item_line);
            holder.shop_info = (TextView) convertView
                    .findViewById(R.id.shop_info);
            holder.store_price1 = (TextView) convertView
                    .findViewById(R.id.store_price1);
            holder.store_price = (TextView) convertView
                    .findViewById(R.id.store_price);
            holder.item_buyitem = (TextView) convertView
                    .findViewById(R.id.item_buyitem);
            holder.payment_unit_text = (TextView) convertView
                    .findViewById(R.id.payment_unit_text);
            holder.store_itemnums = (TextView) convertView
                    .findViewById(R.id.store_itemnums);
            holder.shou_goods_btn = (TextView) convertView
                    .findViewById(R.id.shou_goods_btn);
            holder.shou_goodsd_btn = (TextView) convertView
                    .findViewById(R.id.shou_goodsd_btn);
            holder.shou_goodsd_btn1 = (TextView) convertView
                    .findViewById(R.id.shou_goodsd_btn1);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // Placeholder options are rebuilt per child bind and stored in the shared options field,
        // which the displayImage call below reads.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
            holder.leftlayout.setBackgroundColor(0xff1f2124);
            holder.clflayout.setBackgroundColor(0xff232528);
            holder.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_b4b8be));
            holder.bottom_item_line.setVisibility(View.INVISIBLE);
        } else {
            options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
            holder.leftlayout.setBackgroundColor(0xfff8f8f8);
            holder.shop_info.setTextColor(context.getResources().getColor(
                    R.color.text_color_333333));
            holder.clflayout.setBackgroundColor(0xffffffff);
            holder.bottom_item_line.setVisibility(View.VISIBLE);
            holder.bottom_item_line.setBackgroundColor(0xffdedede);
        }

        // only the last child of a group shows the receipt/call actions
        if ((childPosition + 1) != chiles.get(groupPosition).getArr_com().size()) {
            holder.bottom_line.setVisibility(View.GONE);
            holder.shougoods_layout.setVisibility(View.GONE);
        } else {
            // For a group of three items, only childPosition 2 reaches this branch, since 2 + 1
            // equals the size 3.
            holder.bottom_line.setVisibility(View.GONE);
            holder.shougoods_layout.setVisibility(View.VISIBLE);
        }

        // Every element of getArr_com() must be a WaitPayBeans. Any other type throws
        // ClassCastException on these reads.
        phono = chiles.get(groupPosition).getArr_com().get(childPosition)
                .getT_tel();

        holder.shop_info.setText(chiles.get(groupPosition).getArr_com()
                .get(childPosition).getCom_name());
        holder.item_buyitem.setText(chiles.get(groupPosition).getArr_com()
                .get(childPosition).getProduct_specification());
        // An empty or failing thumbnail URI falls back to the day or night placeholder chosen
        // above.
        mImageLoader.displayImage(chiles.get(groupPosition).getArr_com()
                .get(childPosition).getThumbnail_img(), holder.leftImage, options);
        // The span covers the whole string, so for "￥12.50" the red 13 style applies to characters
        // 0 through 6.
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
        holder.store_price1.setText(styledText, TextView.BufferType.SPANNABLE);
        // The paid amount shows unitprice, while store_price1 shows dd_price and store_price shows
        // original_price, all read from the same item bean.
        holder.payment_unit_text.setText("实付款：￥"
                + chiles.get(groupPosition).getArr_com().get(childPosition)
                .getUnitprice());
        holder.store_price.setText("￥"
                        + chiles.get(groupPosition).getArr_com()
                        .get(childPosition).getOriginal_price());
        // setFlags replaces every paint flag with strike-through plus anti-alias, crossing out the
        // original price; the recycled TextView keeps these flags across binds.
        holder.store_price.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
        holder.store_itemnums.setText("x"
                + chiles.get(groupPosition).getArr_com().get(childPosition)
                .getNumber());

        holder.shou_goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, and trim() drops surrounding spaces before the number becomes a tel: URI.
                Intent call = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:"
                                + chiles.get(groupPosition)
                                .getArr_com().get(childPosition)
                                .getT_tel().trim()));
                mActivity.startActivity(call);
            }
        });

        holder.leftlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static hand-off collections in ShopBuyCarActivity are replaced so they hold
                // only this order: its group bean, and its item list keyed by the group's id.
                ShopBuyCarActivity.mgrouds1 = new ArrayList<ShopBuyCarBeans>();
                ShopBuyCarActivity.mchiles1 = new HashMap<>();
                ShopBuyCarActivity.mgrouds1.clear();
                ShopBuyCarActivity.mchiles1.clear();
                ShopBuyCarActivity.mgrouds1.add(grouds.get(groupPosition));
                // The group's id is overwritten with its title before it becomes the map key, so
                // the bean inside grouds is changed as a side effect.
                grouds.get(groupPosition).setId(grouds.get(groupPosition).getTitle());
                ShopBuyCarActivity.mchiles1.put(grouds.get(groupPosition).getId(), chiles.get(groupPosition).getArr_com());
                ShopOrderPaymentAdapter.mynewSetInfoBeans = new newSetInfoBeans();
                // The order's address is published through a static field of
                // ShopOrderPaymentAdapter for the opened screen to read.
                ShopOrderPaymentAdapter.mynewSetInfoBeans = chiles.get(groupPosition).getAddress();
                Intent intent = new Intent();
                // totalnum carries the tapped item's dd_price, not a sum over all items of the
                // order.
                intent.putExtra("totalnum", chiles.get(groupPosition).getArr_com().get(childPosition).getDd_price());
                intent.putExtra("gotype", "1");
                intent.putExtra("gogotype", "3");
                intent.putExtra("pretrade", chiles.get(groupPosition).getPre_trade_no());
                prino = chiles.get(groupPosition).getPre_trade_no();
                mShopBuyCarBeans1 = grouds.get(groupPosition);
                groupss = groupPosition;
                intent.putExtra("pretime", chiles.get(groupPosition).getTime());
                intent.putExtra("paytime", chiles.get(groupPosition).getTrade_time());
                intent.putExtra("express_company", chiles.get(groupPosition).getExpress_company());
                intent.putExtra("tracking_number", chiles.get(groupPosition).getTracking_number());
                intent.putExtra("statusno", chiles.get(groupPosition).getStatus_no());
                // The explicit target is ShopOrderPayActivity, started from the hosting activity
                // passed to the constructor.
                intent.setClass(mActivity, ShopOrderPayActivity.class);
                mActivity.startActivity(intent);
            }
        });
        // Status number "1" shows shou_goodsd_btn1 and makes shou_goodsd_btn INVISIBLE, keeping
        // its space; any other status shows shou_goodsd_btn and removes shou_goodsd_btn1 with
        // GONE. A null status_no throws NullPointerException here.
        if (chiles.get(groupPosition).getStatus_no().equals("1")) {
            holder.shou_goodsd_btn1.setVisibility(View.VISIBLE);
            holder.shou_goodsd_btn.setVisibility(View.INVISIBLE);
        } else {
            holder.shou_goodsd_btn1.setVisibility(View.GONE);
            holder.shou_goodsd_btn.setVisibility(View.VISIBLE);

        }
        holder.shou_goodsd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status is checked again at click time, so a tap on an order whose status is
                // "1" opens no dialog.
                if (!chiles.get(groupPosition).getStatus_no().equals("1")) {
                    try {
                        // The dialog is built on the ShoppingActivity instance, not mActivity; any
                        // exception while building or showing it is caught and ignored, leaving no
                        // dialog.
                        final ConfirmDialog exitCommontDialog = new ConfirmDialog(
                                mShopActivity, "您是否已收到该订单商品");
                        exitCommontDialog.setPositiveBtn("已收到",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        exitCommontDialog.dismiss();
                                        orderid = chiles.get(groupPosition).getPre_trade_no();
                                        // The group bean is passed along so the response handler
                                        // can locate the order by indexOf instead of trusting this
                                        // position once the response arrives.
                                        getWaitPayShouList(orderid, grouds.get(groupPosition), groupPosition);
                                    }
                                });
                        exitCommontDialog.setNegativeBtn("未收到",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        exitCommontDialog.dismiss();
                                    }
                                });
                        exitCommontDialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        });
        return convertView;
    }

    public void getWaitPayShouList(final String orderid,
                                   final ShopBuyCarBeans mShopBuyCarBeans, final int groupPosition) {
        // The request carries the user id stored under "userid" in the "loginuserid" preferences,
        // or an empty string if absent, plus the order's pre_trade_no.
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_CON_RECEIPT;
        SharedPreferences userInfo = mActivity.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", userInfo.getString("userid", ""));
        map.put("pre_trade_no", orderid);
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // onSuccess only means an HTTP response arrived; the JSON status field decides the
                // outcome, and only status 1 changes the list.
                LogUtil.i("getCommentContentList:result", responseInfo.result);
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    // getInt throws JSONException when status is missing or not numeric; the catch
                    // below prints it and the list stays unchanged.
                    int status = jsonObj.getInt("status");
                    if (status == 1) {

                        mShopOrderShouGoodsFragment.getWatiCom();
                        // The group and its child entry are removed at the group's current index,
                        // so the lists stay parallel.
                        int index = grouds.indexOf(mShopBuyCarBeans);
                        // indexOf gives -1 when the bean is no longer in grouds, and the guard
                        // then leaves both lists untouched.
                        if (index >= 0) {
                            grouds.remove(index);
                            chiles.remove(index);
                        }
                        // notifyDataSetChanged makes the list query getGroupCount again, which
                        // calls noOrder() once the last order is gone.
                        ShopOrderShouGoodsAdapter.this.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a network failure the error is only logged and the order stays in the list.
                LogUtil.i("getCommentContentList:Exception", arg1);
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable by the list, so taps reach only the listeners set on the
        // child's views in getChildView.
        return false;
    }

    /**
     * Caches the group row's views on the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView shop_info;
        TextView textview2;
        LinearLayout fuyout;
        RelativeLayout lllayout;
        RelativeLayout lilayout;
        ImageView info_line;
    }

    /**
     * Caches the child row's views on the row's tag; getChildView rebinds every one of them,
     * including visibility and listeners, on each call.
     */
    class ViewHolder1 {
        RelativeLayout shougoods_layout;
        RelativeLayout leftlayout;
        RelativeLayout clflayout;
        View bottom_line;
        View bottom_item_line;
        TextView shop_info;
        TextView store_price1;
        TextView store_price;
        TextView item_buyitem;
        TextView payment_unit_text;
        TextView store_itemnums;
        TextView shou_goods_btn;
        TextView shou_goodsd_btn;
        TextView shou_goodsd_btn1;
        ImageView leftImage;
    }

    /**
     * The same drawable serves for loading, an empty URI and failure; images are cached in memory
     * and on disk, EXIF orientation is applied, and RGB_565 uses 2 bytes per pixel instead of 4,
     * with no alpha.
     */
    public DisplayImageOptions initOptions(int mImage) {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mImage)
                .showImageForEmptyUri(mImage)
                .showImageOnFail(mImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }
}
