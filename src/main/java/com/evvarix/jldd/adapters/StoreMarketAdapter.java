/*
 * Feeds a car-selection ListView with two sections, each led by a header row: the "本周主打" feature
 * banners from hotCarEC, then the "热销车" car rows from hotCarDatas. getCount and getItemViewType
 * lay the sections out by position, and getView maps each position back to an index in the right
 * list. getView inflates one of four layouts and reuses the holder cached for that layout.
 * setHotCarData either replaces both lists or appends more hot cars, then refreshes the list.
 * Clicking a banner or a car row starts a detail activity, and a car click also records the car's
 * id through SharedPreTools, which later binds read to recolor that car's name as already viewed.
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
import com.evvarix.jldd.activities.NewsCarInformationActivity;
import com.evvarix.jldd.activities.WeekTheMainActivity;
import com.evvarix.jldd.beans.HotCarDataListBeans;
import com.evvarix.jldd.beans.HotCarECListBeans;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车Adapter
 */
public class StoreMarketAdapter extends BaseAdapter {
    /**
     * Held as passed to the constructor, which takes an Activity, so the click listeners call
     * startActivity from an activity context.
     */
    private Context context;
    //数据"热销车"下面的数据
    private List<HotCarDataListBeans> hotCarDatas = new ArrayList<>();
    //数据"本周主打"下面的数据
    private List<HotCarECListBeans> hotCarEC = new ArrayList<HotCarECListBeans>();
    /**
     * Shared by every bind: getView overwrites it with the placeholder options for the row type it
     * is about to load, just before calling displayImage.
     */
    private DisplayImageOptions options;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public StoreMarketAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both headers are counted only when at least one list has data, so with both lists empty
        // the list shows nothing rather than two bare headers. Example: 3 banners and 5 cars give
        // 3 + 5 + 2 = 10 rows.
        if (hotCarEC.size() == 0 && hotCarDatas.size() == 0)
            return 0;
        return hotCarDatas.size() + hotCarEC.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a bean; callers that need data must index the lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns, so the ListView only hands getView a
        // convertView inflated for the same type and the holder casts in getView hold.
        return 4;
    }

    /**
     * 更新适配器数据
     *
     * @param lists
     */
    public void setHotCarData(List<HotCarDataListBeans> lists, List<HotCarECListBeans> listsEC) {
        // Keeps the caller's list references rather than copying them, so the one-argument
        // overload later appends into this same list object. Neither list may be null, since
        // getCount calls size() on both.
        this.hotCarDatas = lists;
        this.hotCarEC = listsEC;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据 适配器数据
     *
     * @param lists
     */
    public void setHotCarData(List<HotCarDataListBeans> lists) {
        // Appends to the current hot-car list and leaves the banners unchanged, so the new rows
        // appear after the existing ones at the end.
        this.hotCarDatas.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Trace with 3 banners: position 0 is the banner header (type 0), 1 to 3 are banners (type
        // 1), 4 is the hot-car header (type 2), and 5 onward are car rows (type 3). With no
        // banners, the hot-car header sits at position 1.
        if (position == 0) {
            return 0;
        } else if (position < hotCarEC.size() + 1 ) {
            return 1;
        } else if (position == hotCarEC.size() + 1) {
            return 2;
        } else{
            return 3;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder1 holder1 = new ViewHolder1();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_text_type_text13, parent, false);
                    holder1.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }
                holder1.typeTv.setText("本周主打");
                break;
            case 1:
                ViewHolder2 holder2 = new ViewHolder2();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_car_ad, parent, false);
                    holder2.adImage = (ImageView) convertView.findViewById(R.id.ad_image);
                    // Sizes the banner from ConstantsSys.densityWidth, multiplying before the
                    // integer division so only one truncation happens. For example, if
                    // densityWidth is 1080 and dip2px(100) is 300, the height is 324000 / 290 =
                    // 1117 pixels. This runs only on inflation, so recycled rows keep the size.
                    ViewGroup.LayoutParams param=holder2.adImage.getLayoutParams();
                    int imgHeight = ConstantsSys.densityWidth * DensityUtil.dip2px(100)/290;
                    param.height= imgHeight;
                    holder2.adImage.setLayoutParams(param);
                    holder2.adText = (TextView) convertView.findViewById(R.id.ad_text);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
                // Position 0 is the header, so banner k sits at position k + 1 and is read at
                // position - 1.
                options = initOptions(R.drawable.benzhouzhuda_day580x200);
                holder2.adText.setText(hotCarEC.get(position - 1).getEc_name());
                mImageLoader.displayImage(hotCarEC.get(position - 1).getEc_img(), holder2.adImage, options);
                // Set again on every bind so a recycled view opens the banner it now shows; the
                // listener reads hotCarEC at click time through the captured position.
                holder2.adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, WeekTheMainActivity.class);
                        intent.putExtra("t_id", hotCarEC.get(position - 1).getT_id());
                        intent.putExtra("Ec_name", hotCarEC.get(position - 1).getEc_name());
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                ViewHolder4 holder4 = new ViewHolder4();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_car_re, parent, false);
                    holder4.typeRe = (TextView) convertView.findViewById(R.id.type_re);
                    convertView.setTag(holder4);
                } else {
                    holder4 = (ViewHolder4) convertView.getTag();
                }
                holder4.typeRe.setText("热销车");
                break;
            case 3:
                ViewHolder3 holder3 = new ViewHolder3();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_car_list_info, parent, false);
                    holder3.newsCarInfo = (RelativeLayout) convertView.findViewById(R.id.news_car_info);
                    holder3.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
                    ViewGroup.LayoutParams param=holder3.leftImage.getLayoutParams();
                    // The thumbnail is fixed at 80 by 110 dp and stretched with FIT_XY, so images
                    // of any aspect ratio fill it.
                    param.height= DensityUtil.dip2px(80);
                    param.width= DensityUtil.dip2px(110);
                    holder3.leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder3.leftImage.setLayoutParams(param);
                    holder3.carInfo = (TextView) convertView.findViewById(R.id.car_info);
                    holder3.depreciatePrice = (TextView) convertView.findViewById(R.id.depreciate_price);
                    holder3.storePrice = (TextView) convertView.findViewById(R.id.store_price);
                    holder3.store_price_tv = (TextView) convertView.findViewById(R.id.store_price_tv);
                    holder3.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }
                options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
                // Skips the banners and both headers; for example, with 3 banners position 5 maps
                // to hotCarDatas index 0.
                final int index = position - hotCarEC.size() - 2;
                //按日夜间模式设置文字颜色，已看过的车辆名称另用颜色
                if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
                    if (SharedPreTools.readShare("carID", hotCarDatas.get(index).getCar_id())) {
                        holder3.carInfo.setTextColor(0xff717071);
                    } else {
                        holder3.carInfo.setTextColor(0xffa5a7aa);
                    }
                    holder3.store_price_tv.setTextColor(0xff666666);
                    holder3.depreciatePrice.setTextColor(0xff555555);
                    holder3.originalPrice.setTextColor(0xff777777);
                } else {
                    if (SharedPreTools.readShare("carID", hotCarDatas.get(index).getCar_id())) {
                        holder3.carInfo.setTextColor(0xff717071);
                        holder3.depreciatePrice.setTextColor(0xff888888);
                    } else {
                        holder3.carInfo.setTextColor(0xff000000);
                        holder3.depreciatePrice.setTextColor(0xff717071);
                    }
                    holder3.store_price_tv.setTextColor(0xff999999);
                    holder3.originalPrice.setTextColor(0xff898989);
                }
                // A dd_price of exactly "0" hides both the store price and its label. Both
                // branches set the visibility, so recycled rows are reset.
                if (hotCarDatas.get(index).getDd_price().equals("0")) {
                    holder3.store_price_tv.setVisibility(View.GONE);
                    holder3.storePrice.setVisibility(View.GONE);
                } else {
                    holder3.store_price_tv.setVisibility(View.VISIBLE);
                    holder3.storePrice.setVisibility(View.VISIBLE);
                }
                mImageLoader.displayImage(hotCarDatas.get(index).getThumbnail_img(), holder3.leftImage, options);
                holder3.carInfo.setText(hotCarDatas.get(index).getCar_name());
                holder3.depreciatePrice.setText(hotCarDatas.get(index).getSlogan());
                // The number gets the 14 style and the last character, "万", gets the 10 style. For
                // "12.5万" (length 5), characters 0 to 3 take the first span and character 4 takes
                // the second.
                String price = hotCarDatas.get(index).getDd_price() + "万";
                SpannableString styledText = new SpannableString(price);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.styletext14colorRed), 0, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.styletext10colorRed), price.length() - 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder3.storePrice.setText(styledText, TextView.BufferType.SPANNABLE);
                holder3.originalPrice.setText("指导价" + hotCarDatas.get(index).getOriginal_price() + "万");
                // Passes the car's id, timestamp, name, prices and thumbnail to the detail screen,
                // then records the visit.
                holder3.newsCarInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, NewsCarInformationActivity.class);
                        intent.putExtra("CarID", hotCarDatas.get(index).getCar_id());
                        intent.putExtra("TimeStamp", hotCarDatas.get(index).getTimestamp());
                        intent.putExtra("carName", hotCarDatas.get(index).getCar_name());
                        intent.putExtra("originalPrice", hotCarDatas.get(index).getOriginal_price());
                        intent.putExtra("storePrice", hotCarDatas.get(index).getDd_price());
                        intent.putExtra("carthimg", hotCarDatas.get(index).getThumbnail_img());
                        context.startActivity(intent);

                        // Builds a comma-separated id list under "carid"/"carinfo": the first id
                        // is written alone and later ones are appended after a comma. This happens
                        // on every click, including repeat clicks on the same car.
                        if (SharedPreTools.readString("carid", "carinfo").equals("")) {
                            SharedPreTools.writeString("carid", "carinfo", hotCarDatas.get(index).getCar_id());
                        } else {
                            SharedPreTools.writeString("carid", "carinfo", SharedPreTools.readString("carid", "carinfo") + "," + hotCarDatas.get(index).getCar_id());
                        }
                        // Marks this car as viewed, so the next bind of its row uses the viewed
                        // name color.
                        SharedPreTools.writeShare("carID", hotCarDatas.get(index).getCar_id(), true);
                    }
                });
                break;
        }


        return convertView;
    }

    class ViewHolder1 {
        /**
         * 类型标识（本周主打）
         */
        TextView typeTv;
    }

    class ViewHolder2 {
        /**
         * 广告图
         */
        ImageView adImage;
        /**
         * 广告内容
         */
        TextView adText;
    }

    class ViewHolder3 {
        /**
         * 车辆信息
         */
        RelativeLayout newsCarInfo;
        /**
         * 左边图标
         */
        ImageView leftImage;
        /**
         * 车辆名称
         */
        TextView carInfo;
        /**
         * 车辆跌价广告信息
         */
        TextView depreciatePrice;
        /**
         * 店内价格
         */
        TextView storePrice;
        /**
         * Price label beside storePrice, shown and hidden together with it.
         */
        TextView store_price_tv;
        /**
         * 车辆原始价格
         */
        TextView originalPrice;
    }

    class ViewHolder4 {
        /**
         * 类型标识（热销车）
         */
        TextView typeRe;
    }

    /**
     * 初始化ImageLoader
     */
    public DisplayImageOptions initOptions(int drawableId) {
        // The same drawable is used while loading, for an empty URI and on failure, so a recycled
        // row shows the placeholder instead of the old image while loading. RGB_565 stores two
        // bytes per pixel and has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(drawableId) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableId) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 构建完成
        return options;
    }

}
