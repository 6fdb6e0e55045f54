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

/**
 * Static wrappers around app-private SharedPreferences. Every write uses commit(), which blocks
 * until it is written.
 */
public class SharedPreTools {
    /**
     * Overwritten by each call that opens a file; it caches nothing between calls.
     */
    static SharedPreferences user;

    public static boolean readShare(String sharename, String arg) {
        user = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns false when the key was never written.
        boolean isRead = user.getBoolean(arg, false);
        return isRead;
    }

    public static void writeShare(String sharename, String arg, boolean isRead) {
        user = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putBoolean(arg, isRead);
        editor.commit();
    }

    /**
     * 批量清除SharedPreTools
     *
     * @param id
     */
    public static void clearShare(List<String> id) {
        for (int i = 0; i < id.size(); i++) {
            // Each id in the carID file is set to false rather than removed.
            writeShare("carID", id.get(i), false);
        }
    }

    /**
     * 清除用户频道下的SharedPreTools
     */
    public static void clearShare() {
        ChannelManage mChannelManage = null;
        mChannelManage = ChannelManage.getManage(MyApplication.getApp().getSQLHelper());
        // Each user channel has its own preferences file named after its column id, and each file
        // is emptied completely.
        ArrayList<NewNewsListBeans> mUserChannel = (ArrayList<NewNewsListBeans>) mChannelManage.getUserList();
        for (int i = 0; i < mUserChannel.size(); i++) {
            user = MyApplication.getInstance().getSharedPreferences(
                    mUserChannel.get(i).getColumn_id() + "",
                    Context.MODE_PRIVATE);
            user.edit();
            user.edit().clear().commit();
        }
    }

    // 读取贴吧的评论时间
    public static long readTimeShare(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        // Returns 0 when no time was ever stored.
        long isRead = sp.getLong(arg, 0);
        return isRead;
    }

    // 写入贴吧的评论时间
    public static void writeTimeShare(String sharename, String arg, long isRead) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(arg, isRead);
        editor.commit();
    }

    // 读取广告的url
    public static String readAD(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String isRead = sp.getString(arg, "");
        return isRead;
    }

    // 广告页1个月是否保存过一次
    public static boolean readIsSave(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 广告页1个月是否过期
    public static boolean readIsBoolean(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 广告页1个月是否过期
    public static void writeIsBoolean(String sharename, String arg, boolean isSave) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, isSave);
        editor.commit();
    }

    // 写入广告的url
    public static void writeAD(String sharename, String arg, boolean isSave, String arg1, String arg2) {
        // The flag and the url are written in one commit, so they change together.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, isSave);
        editor.putString(arg1, arg2);
        editor.commit();
    }

    // 读取广告的打开状态
    public static boolean readShareADBl(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 写入广告的打开状态
    public static void writeShareADBl(String sharename, String arg, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, b);
        editor.commit();
    }

    // 读取引导页文件是否存在
    public static boolean readShareAboutNews(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 写入引导页文件是否存在
    public static void writeShareAboutNews(String sharename, String arg, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, b);
        editor.commit();
    }

    // 读取登陆前轮播广告的状态
    public static boolean readShareAdToLogin(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 写入登陆前轮播广告的状态
    public static void writeShareAdToLogin(String sharename, String arg, boolean b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, b);
        editor.commit();
    }

    // 读取登陆前轮播广告的url
    public static String readShareAdToLoginURL(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String isRead = sp.getString(arg, "");
        return isRead;
    }

    // 写入登陆前轮播广告的url
    public static void writeShareAdToLoginURL(String sharename, String arg, String b) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(arg, b);
        editor.commit();
    }

    // 查询该用户是否有获取城市字典表的信息
    public static boolean readIsLocationInfo(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean(arg, false);
        return isRead;
    }

    // 写入该用户是否有获取城市字典表的信息
    public static void writeIsLocationInfo(String sharename, String arg, boolean IsLocationInfo) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(arg, IsLocationInfo);
        editor.commit();
    }

    // 读取字符串
    public static String readString(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String isRead = sp.getString(arg, "");
        return isRead;
    }

    // 写入字符串
    public static void writeString(String sharename, String arg, String IsLocationInfo) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(arg, IsLocationInfo);
        editor.commit();
    }

    // 读取ContentIDShare
    public static int readContentIDShare(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        int isRead = sp.getInt(arg, 0);
        return isRead;
    }

    // 写入ContentIDShare
    public static void writeContentIDShare(String sharename, String arg, int iarg, String arg1, int iarg1, String arg2,
                                           int iarg2, String arg3, int iarg3) {
        // All four int keys are saved in a single commit.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(arg, iarg);
        editor.putInt(arg1, iarg1);
        editor.putInt(arg2, iarg2);
        editor.putInt(arg3, iarg3);
        editor.commit();
    }

    // 读取公共数据类，中奖信息
    public static int readLottery(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        int isRead = sp.getInt(arg, 0);
        return isRead;
    }

    // 写入公共数据类，中奖信息
    public static void writeLottery(String sharename, String arg, int iarg, String arg1, int iarg1, String arg2,
                                    int iarg2) {
        // All three int keys are saved in a single commit.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(arg, iarg);
        editor.putInt(arg1, iarg1);
        editor.putInt(arg2, iarg2);
        editor.commit();
    }

    public static void writegroup(String sharename, String arg, String arg1) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String curgroup = sp.getString(arg, "");

        // Reads the text under key arg. If arg1 is not found in it as a substring, "," + arg1 is
        // appended and saved. Matching is by substring, so 3 is found inside ",13".
        if (curgroup.indexOf(arg1) < 0) {
            curgroup += "," + arg1;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(arg, curgroup);
            editor.commit();
        }
    }

    public static void removegroup(String sharename, String arg) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(sharename, Context.MODE_PRIVATE);
        String curgroup = sp.getString(arg, "");

        // Every occurrence of "," + arg is removed, matched as plain text rather than as whole
        // entries.
        curgroup = curgroup.replace("," + arg, "");

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(arg, curgroup);
        editor.commit();
    }

    /**
     * Reads the key "INFOS_" + pageTypeValue from the variable file, for example INFOS_2 for page
     * type 2.
     */
    public static String getRefreashTime(Context context, int pageTypeValue) {
        String result = PreferenceUtil.readString(context, "variable", "INFOS_"
                + pageTypeValue);
        if (TextUtils.isEmpty(result)) {
            // When nothing has been stored yet, a fixed placeholder string is returned instead of
            // a time.
            result = "2131362098...";
        }
        return result;
    }

    public static void setRefreashTime(Context context, int pageTypeValue) {
        // Stored as text in the device default locale and read back by getRefreashTime under the
        // same key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        PreferenceUtil.write(context, "variable", "INFOS_" + pageTypeValue,
                sdf.format(new Date()));
    }


    /**
     * Removes the single key preName from the file per_name and commits.
     */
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
        // Milliseconds since the epoch. Two calls within the same millisecond return the same id.
        Date data = new Date();
        long time = data.getTime();
        return time;
    }

}
