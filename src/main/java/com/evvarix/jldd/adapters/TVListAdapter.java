/*
 * Fills a TV program list in which the first row shows a large picture with a description. Every
 * other row shows a channel logo, a program picture, the current and next program names, and a bar
 * showing how much of the current program has run. The three-argument constructor reads the
 * night-mode flag, sets the theme and starts an HTTP request for the server's time. The response
 * is parsed into currenttime and posted to the handler, which refreshes the list so the progress
 * bars are recomputed against that time; until then currenttime is 0.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.TelevisionChannelModel;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.NumberProgressBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配电视节目列表item
 */
public class TVListAdapter extends JLDDBaseAdapter<TelevisionChannelModel> {


    private ImageLoader mImageLoader;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
    private DisplayImageOptions options;
    private long currenttime;

    /**
     * Passes only context and list to the base; the image loader, night flag and server time stay
     * at their defaults.
     */
    public TVListAdapter(Context context, List<TelevisionChannelModel> list) {
        super(context, list);
    }

    public TVListAdapter(Context context, List<TelevisionChannelModel> list, ImageLoader mImageLoader) {
        super(context, list);
        this.mImageLoader = mImageLoader;
        nightSharedPreferences = context.getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        // Night mode is read once here with a default of false; isNight is never read again, so
        // later changes to the stored flag do not reach this adapter.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            context.setTheme(R.style.NightMode);
        } else {
            context.setTheme(R.style.LightMode);
        }
        // Runs after the field initializers, so the handler already exists when the response
        // arrives.
        getSystemTime();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The options are rebuilt on every bind; only the placeholder drawable differs between
        // night and day.
        if (isNight) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.diandianxinwennight) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.diandianxinwennight) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.diandianxinwennight) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成
        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.diandianxinwenxiaotu) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.diandianxinwenxiaotu) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.diandianxinwenxiaotu) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成
        }
        //显示大图的自定义布局
        if (position == 0) {
            // The big-picture row is inflated fresh on each bind, ignoring convertView, and gets
            // no tag, so the instanceof check below never reuses it for other rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_program1_style, parent,
                    false);
            ImageView iv_program_big_pic = (ImageView) convertView
                    .findViewById(R.id.iv_program_big_pic);
            TextView tv_program_des = (TextView) convertView
                    .findViewById(R.id.tv_program_des);

            // Appending the current time in milliseconds makes the URL differ on each bind, so the
            // URL-keyed memory and disk caches cannot serve earlier loads and the picture is
            // fetched again.
            mImageLoader.displayImage(
                    list.get(position).getThumbnailUrl() + System.currentTimeMillis(), iv_program_big_pic, options);
            tv_program_des.setText(list.get(position).getProgramDes());

        } else {
            ViewHolder holder;
            // 复用的可能是第一项的大图布局，它没有ViewHolder
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_program, parent,
                        false);
                holder.iv_program_pict = (ImageView) convertView
                        .findViewById(R.id.iv_program_pict);
                holder.iv_channel_pic = (ImageView) convertView
                        .findViewById(R.id.iv_channel_pic);
                holder.tv_channel_name = (TextView) convertView
                        .findViewById(R.id.tv_channel_name);
                holder.tv_program_name = (TextView) convertView
                        .findViewById(R.id.tv_program_name);
                holder.tv_program_name_2play = (TextView) convertView
                        .findViewById(R.id.tv_program_name_2play);
                holder.npb_program_progress = (NumberProgressBar) convertView
                        .findViewById(R.id.npb_program_progress);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            mImageLoader.displayImage(list.get(position).getThumbnailUrl() + System.currentTimeMillis(),
                    holder.iv_program_pict, options);
            String url = URLConstant.IMAGE_BASE_URL
                    + list.get(position).getLogoName();
            mImageLoader.displayImage(url, holder.iv_channel_pic, options);
            holder.tv_channel_name.setText(list.get(position).getChannelName());
            holder.tv_program_name.setText("正在播放:"
                    + list.get(position).getProgramDes());
            holder.tv_program_name_2play.setText("即将播放:"
                    + list.get(position).getNextProgramDes());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            // substring(0, 11) keeps "yyyy-MM-dd " including its trailing space, so the device's
            // date is prefixed to the program's play and end times before they are parsed.
            String day = sdf.format(date).substring(0, 11);
            long start = DateTools.getLongTim(day + list.get(position).getPlayTime());
            long end = DateTools.getLongTim(day + list.get(position).getEndTime());
            holder.npb_program_progress.incrementProgressBy(1);
            float f = 0.00f;
            // The fraction is computed only strictly inside the program. For example, start 19:00,
            // end 20:00 and server time 19:15 give 15/60 = 0.25 and a progress of 25. If end is
            // not after start, no time passes both checks, so f stays 0 and there is no division
            // by zero.
            if (currenttime > start && currenttime < end) {
                f = (float) (currenttime - start) / (end - start);
            }
            NumberProgressBar.ProgressTextVisibility v = NumberProgressBar.ProgressTextVisibility.Invisible;
            //不显示进度条上的文字
            holder.npb_program_progress.setProgressTextVisibility(v);
            holder.npb_program_progress.setProgress((int) (100 * f));
        }
        return convertView;
    }


    class ViewHolder {
        // 控件
        ImageView iv_channel_pic;
        ImageView iv_program_pict;
        TextView tv_channel_name;
        TextView tv_program_name;
        TextView tv_program_name_2play;
        NumberProgressBar npb_program_progress;
    }

    private void getSystemTime() {

        MyHttpUtils.sendGetWithBase(URLConstant.SYSTEM_TIME_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj;
                try {
                    obj = new JSONObject(responseInfo.result);
                    // The "data" field holds a JSON string, so it is parsed a second time before
                    // systemDateTime is read.
                    JSONObject s = new JSONObject(obj.getString("data"));
                    // 年 and 月 become "-", 日 and 秒 are dropped, and 时 and 分 become ":", turning the
                    // Chinese date-time into a form getLongTim can parse.
                    String sysTime = s.getString("systemDateTime").replace("年", "-").replace("月", "-")
                            .replace("日", "").replace("时", ":").replace("分", ":").replace("秒", "");
                    currenttime = DateTools.getLongTim(sysTime);
                    // After a JSON error or an HTTP failure only a log entry is written, and
                    // currenttime keeps its previous value.
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    LogUtil.e("解析数据有误", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String strMsg) {
                LogUtil.e("exception获取时间", exception.getMessage() + strMsg);
            }
        });
    }

    /**
     * Created on the thread that builds the adapter. Message 0 redraws the rows against the new
     * time, and message 1 fetches the time again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                notifyDataSetChanged();
            } else if (msg.what == 1) {
                getSystemTime();
            }
        }
    };
}
