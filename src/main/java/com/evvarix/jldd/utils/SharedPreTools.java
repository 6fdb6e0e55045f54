/*
 * Static helpers that read and write named SharedPreferences files through
 * MyApplication.getInstance(), with the caller passing the file name and the key. Reads return a
 * default when the key is absent (false, 0 or an empty string), and every write finishes with a
 * synchronous commit. Most methods are get/put pairs for booleans, longs, strings or ints. The
 * rest clear whole files per user channel, keep comma-joined id strings, and store refresh times
 * through PreferenceUtil.
 */
package com.evvarix.jldd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.beans.ChannelManage;
import com.evvarix.jldd.beans.NewNewsListBeans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SharedPreTools {
    /**
     * Reassigned by readShare, writeShare and the no-argument clearShare, so it always points at
     * the file opened most recently by one of them.
     */
    static SharedPreferences user;

    public static boolean readShare(String sharename, String key) {
        user = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns false when the key has never been written.
        return user.getBoolean(key, false);
    }

    public static void writeShare(String sharename, String key, boolean isRead) {
        user = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putBoolean(key, isRead);
        // commit writes to disk before returning. Its boolean result is ignored.
        editor.commit();
    }

    /**
     * 批量清除SharedPreTools
     *
     * @param id
     */
    public static void clearShare(List<String> id) {
        // Each id is written as false in the "carID" file rather than removed, so the keys stay
        // present. An empty list writes nothing.
        for (int i = 0; i < id.size(); i++) {
            writeShare("carID", id.get(i), false);
        }
    }

    /**
     * 清除用户频道下的SharedPreTools
     */
    public static void clearShare() {
        ChannelManage mChannelManage = null;
        // The user's channel list is loaded through ChannelManage using the application's SQL
        // helper.
        mChannelManage = ChannelManage.getManage(MyApplication.getApp().getSQLHelper());
        ArrayList<NewNewsListBeans> mUserChannel = (ArrayList<NewNewsListBeans>) mChannelManage.getUserList();
        for (int i = 0; i < mUserChannel.size(); i++) {
            // Each channel's numeric column_id, turned into a string, names its own preferences
            // file.
            user = MyApplication.getInstance().getSharedPreferences(
                    mUserChannel.get(i).getColumn_id() + "",
                    Context.MODE_PRIVATE);
            user.edit();
            // Removes every key in that channel's file in a single commit.
            user.edit().clear().commit();
        }
    }

    // 读取贴吧的评论时间
    public static long readTimeShare(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns 0 when no time has been stored.
        return sp.getLong(key, 0);
    }

    // 写入贴吧的评论时间
    public static void writeTimeShare(String sharename, String key, long time) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, time);
        editor.commit();
    }

    // 读取广告的url
    public static String readAD(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns an empty string when no URL has been stored.
        return sp.getString(key, "");
    }

    // 广告页1个月是否保存过一次
    public static boolean readIsSave(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 广告页1个月是否过期
    public static boolean readIsBoolean(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Reads the same way as readIsSave; the two differ only in the key the caller passes.
        return sp.getBoolean(key, false);
    }

    // 广告页1个月是否过期
    public static void writeIsBoolean(String sharename, String key, boolean isSave) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, isSave);
        editor.commit();
    }

    // 写入广告的url
    public static void writeAD(String sharename, String key, boolean isSave, String urlKey, String url) {
        // The flag and the URL are stored in one commit, so both are saved together.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, isSave);
        editor.putString(urlKey, url);
        editor.commit();
    }

    // 读取广告的打开状态
    public static boolean readShareADBl(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 写入广告的打开状态
    public static void writeShareADBl(String sharename, String key, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    // 读取引导页文件是否存在
    public static boolean readShareAboutNews(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 写入引导页文件是否存在
    public static void writeShareAboutNews(String sharename, String key, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    // 读取登陆前轮播广告的状态
    public static boolean readShareAdToLogin(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 写入登陆前轮播广告的状态
    public static void writeShareAdToLogin(String sharename, String key, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    // 读取登陆前轮播广告的url
    public static String readShareAdToLoginURL(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored.
        return sp.getString(key, "");
    }

    // 写入登陆前轮播广告的url
    public static void writeShareAdToLoginURL(String sharename, String key, String b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, b);
        editor.commit();
    }

    // 查询该用户是否有获取城市字典表的信息
    public static boolean readIsLocationInfo(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 写入该用户是否有获取城市字典表的信息
    public static void writeIsLocationInfo(String sharename, String key, boolean IsLocationInfo) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, IsLocationInfo);
        editor.commit();
    }

    // 读取字符串
    public static String readString(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return sp.getString(key, "");
    }

    // 写入字符串
    public static void writeString(String sharename, String key, String value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 读取ContentIDShare
    public static int readContentIDShare(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return sp.getInt(key, 0);
    }

    // 写入ContentIDShare
    public static void writeContentIDShare(String sharename, String key1, int value1, String key2, int value2, String key3,
                                           int value3, String key4, int value4) {
        // Writes all four ints in one commit. Passing the same key twice keeps the later value.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key1, value1);
        editor.putInt(key2, value2);
        editor.putInt(key3, value3);
        editor.putInt(key4, value4);
        editor.commit();
    }

    // 读取公共数据类，中奖信息
    public static int readLottery(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    // 写入公共数据类，中奖信息
    public static void writeLottery(String sharename, String key1, int value1, String key2, int value2, String key3,
                                    int value3) {
        // Writes the three ints in one commit, in the same way as writeContentIDShare.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key1, value1);
        editor.putInt(key2, value2);
        editor.putInt(key3, value3);
        editor.commit();
    }

    public static void writegroup(String sharename, String key, String id) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String curgroup = sp.getString(key, "");

        // Reads the text stored under key. If id is not found in it as a substring, "," + id is
        // appended and saved. Matching is by substring, so 3 is found inside ",13".
        if (curgroup.indexOf(id) < 0) {
            // Every entry gets a leading comma. For example, starting from "", id 5 gives ",5",
            // and then id 7 gives ",5,7".
            curgroup += "," + id;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, curgroup);
            editor.commit();
        }
    }

    /**
     * key is both the preference key that is read and the text removed from its value. For
     * example, key "7" with stored value ",5,7" leaves ",5".
     */
    public static void removegroup(String sharename, String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String curgroup = sp.getString(key, "");

        // Every occurrence of "," + key is removed, matched as plain text rather than as whole
        // entries.
        curgroup = curgroup.replace("," + key, "");

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, curgroup);
        editor.commit();
    }

    public static String getRefreashTime(Context context, int pageTypeValue) {
        // Reads the "INFOS_" + pageTypeValue entry from the "variable" file through
        // PreferenceUtil.
        String result = PreferenceUtil.readString(context, "variable", "INFOS_"
                + pageTypeValue);
        if (TextUtils.isEmpty(result)) {
            // When nothing has been stored yet, the method returns this fixed literal instead.
            result = "2131362098...";
        }
        return result;
    }

    public static void setRefreashTime(Context context, int pageTypeValue) {
        // The time of the call is formatted with the pattern yyyy-MM-dd HH:mm:ss in the default
        // locale, which is the form getRefreashTime later returns.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        PreferenceUtil.write(context, "variable", "INFOS_" + pageTypeValue,
                sdf.format(new Date()));
    }


    public static void removeObjectPre(String per_name, String preName) {
        SharedPreferences loginUserInfo = MyApplication.getInstance()
                .getSharedPreferences(per_name, Context.MODE_APPEND);
        SharedPreferences.Editor preEd = null;
        if (loginUserInfo != null) {
            preEd = loginUserInfo.edit();
        }
        preEd.remove(preName);
        preEd.commit();
    }

    /**
     * 获取当前时间的Id
     */
    public static long getTimeId() {
        // Milliseconds since the epoch, so calls made within the same millisecond return the same
        // id.
        return new Date().getTime();
    }

}
