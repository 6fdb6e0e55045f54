/*
 * Binds a list of hot-car entries to rows of item_car_list_info, each showing a thumbnail, name,
 * slogan, a styled store price and the original price. setAdapterData swaps in the bean's list and
 * allAdapterData appends to the held one, and both call notifyDataSetChanged so the ListView
 * re-binds. getView chooses text colors from two SharedPreTools reads, a stored boolean flag and a
 * per-car "carID" record. A row click writes that per-car record, opens NewsCarInformationActivity
 * and re-binds, so a row's colors can change once it has been opened.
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
import com.evvarix.jldd.beans.HotCarDataListBeans;
import com.evvarix.jldd.beans.WeekTraderHotCarBean;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarWeekListAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private List<HotCarDataListBeans> hotCarData = new ArrayList<HotCarDataListBeans>();
    private DisplayImageOptions options;
    private Activity carActivity;

    public CarWeekListAdapter(Activity activity, DisplayImageOptions options) {
        context = activity;
        carActivity = activity;
        this.options = options;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives no rows.
        return hotCarData.size() == 0 ? 0 : (hotCarData.size());
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    /**
     * Keeps the list object returned by data.getData() as the adapter's list, dropping the earlier
     * rows, then asks the view to re-bind.
     */
    public void setAdapterData(WeekTraderHotCarBean data) {
        hotCarData = data.getData();
        notifyDataSetChanged();
    }


    /**
     * Adds the bean's entries after the current ones, as when loading a further page; an empty
     * page adds nothing but still triggers a re-bind.
     */
    public void allAdapterData(WeekTraderHotCarBean data) {
        hotCarData.addAll(data.getData());
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against parent without attaching it, and its views are cached in a
        // ViewHolder stored as the tag. A recycled row reuses that holder, so findViewById runs
        // once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_car_list_info, parent, false);
            holder.newsCarInfo = (RelativeLayout) convertView
                    .findViewById(R.id.news_car_info);
            holder.leftImage = (ImageView) convertView
                    .findViewById(R.id.left_image);

            // The thumbnail box is fixed in code at the pixel sizes DensityUtil.dip2px gives for
            // 110 by 80, and FIT_XY stretches each image to fill it.
            ViewGroup.LayoutParams param =  holder.leftImage.getLayoutParams();
            param.height = DensityUtil.dip2px(80);
            param.width = DensityUtil.dip2px(110);
            holder.leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.leftImage.setLayoutParams(param);

            holder.carInfo = (TextView) convertView.findViewById(R.id.car_info);
            holder.depreciatePrice = (TextView) convertView
                    .findViewById(R.id.depreciate_price);
            holder.storePrice = (TextView) convertView
                    .findViewById(R.id.store_price);
            holder.originalPrice = (TextView) convertView
                    .findViewById(R.id.original_price);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // The same drawable stands in while loading, for an empty URI and on failure.
        options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
        // Both branches set every color they touch, because a recycled row would otherwise keep
        // the colors of the car it showed before.
        if (!SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            // readShare is asked about this car's id under "carID". The click handler below writes
            // true under the same key and id, so this result picks the color pair for rows already
            // opened.
            if (SharedPreTools.readShare("carID", hotCarData.get(position)
                    .getCar_id())) {
                holder.carInfo.setTextColor(0xFF717071);
                holder.depreciatePrice.setTextColor(0xFF888889);
            } else {
                holder.carInfo.setTextColor(0xFF000000);
                holder.depreciatePrice.setTextColor(0xFF717071);
            }
            holder.originalPrice.setTextColor(0xFF898989);
        } else {
            if (SharedPreTools.readShare("carID", hotCarData.get(position)
                    .getCar_id())) {
                holder.carInfo.setTextColor(0xFF717071);
            } else {
                holder.carInfo.setTextColor(0xFFA5A7AA);
            }
            holder.depreciatePrice.setTextColor(0xFF717071);
            holder.originalPrice.setTextColor(0xFF777777);
        }

        mImageLoader.displayImage(hotCarData.get(position).getThumbnail_img(),
                holder.leftImage, options);

        holder.carInfo.setText(hotCarData.get(position).getCar_name());
        holder.depreciatePrice.setText(hotCarData.get(position).getSlogan());
        // The price text is dd_price followed by the "万" suffix. For "12.5万" (length 5), the first
        // span covers indices 0 to 4, the number in styletext14colorRed, and the second covers 4
        // to 5, the suffix in styletext10colorRed.
        String str = hotCarData.get(position).getDd_price() + "万";

        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new TextAppearanceSpan(context,
                        R.style.styletext14colorRed), 0, str.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context,
                        R.style.styletext10colorRed), str.length() - 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.storePrice.setText(styledText, TextView.BufferType.SPANNABLE);
        holder.originalPrice.setText("原价"
                + hotCarData.get(position).getOriginal_price());
        // The listener is set again on every bind, so a recycled row opens the car at its current
        // position and not the one it showed before.
        holder.newsCarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewsCarInformationActivity.class);
                intent.putExtra("CarID", hotCarData.get(position).getCar_id());
                intent.putExtra("TimeStamp", hotCarData.get(position)
                        .getTimestamp());
                intent.putExtra("carName",
                        hotCarData.get(position).getCar_name());
                intent.putExtra("originalPrice",
                        hotCarData.get(position).getOriginal_price());
                intent.putExtra("storePrice",
                        hotCarData.get(position).getDd_price());
                intent.putExtra("carthimg",
                        hotCarData.get(position).getThumbnail_img());
                context.startActivity(intent);
                // Records this car under "carID", then re-binds the list so the row's colors are
                // recomputed from the new record.
                SharedPreTools.writeShare("carID",
                        hotCarData.get(position).getCar_id(), true);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * Uses imageID for the loading, empty-URI and failure states, caches in memory and on disk,
     * honours EXIF orientation, and decodes as RGB_565 at two bytes per pixel instead of four.
     */
    public DisplayImageOptions initOptions(int imageID) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(imageID)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(imageID)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(imageID)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成
        return options;

    }

    static class ViewHolder {
        RelativeLayout newsCarInfo;
        ImageView leftImage;
        TextView carInfo;
        TextView depreciatePrice;
        TextView storePrice;
        TextView originalPrice;
    }
}
