/*
 * Keeps the app's channel lists in a local cache through one ChannelDao, and falls back to
 * hard-coded default lists when the cache holds nothing. getManage hands out a single shared
 * instance. getUserList reads rows whose variable_status is "1". When there are none, it clears
 * the tables and writes the defaults. getOtherList reads rows with status "0". The userExist flag
 * links these reads: it is set by the user-list reads and decides what getOtherList returns when
 * it finds no rows, so that result depends on which calls ran earlier.
 */
package com.evvarix.jldd.beans;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.evvarix.jldd.dao.ChannelDao;
import com.evvarix.jldd.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
    private static ChannelManage channelManage;

    /**
     * This CityColumnItem list and the two like it stay empty in this class; the defaults that are
     * read and written are the NewNewsListBeans lists.
     */
    public static List<CityColumnItem> defaultUserChannels = new ArrayList<CityColumnItem>();
    // 默认用户频道
    public static List<NewNewsListBeans> newsListBeanses = new ArrayList<NewNewsListBeans>();



    public static List<CityColumnItem> defaultOtherChannels = new ArrayList<CityColumnItem>();
    // 默认其他频道
    public static List<NewNewsListBeans> otherNewsListBeanses = new ArrayList<NewNewsListBeans>();



    public static List<CityColumnItem> defaultAllChannels = new ArrayList<CityColumnItem>();
    // 默认全部频道
    public static List<NewNewsListBeans> aLLNewsListBeanses = new ArrayList<NewNewsListBeans>();
    private ChannelDao channelDao;
    /**
     * Set to true by getUserList or getUserFlagList when they find stored rows, and never reset.
     * On the shared instance it remembers any earlier successful read.
     */
    private boolean userExist = false;


    static {

        // Eleven default user channels: the first is built with "0" as its third argument and the
        // rest with "1", and all share "无" as the fourth. These same objects are written to the
        // cache and returned as the fallback list.
        newsListBeanses = new ArrayList<>();
        newsListBeanses.add(new NewNewsListBeans("1", "热点","0","无"));
        newsListBeanses.add(new NewNewsListBeans("2", "关注","1","无"));
        newsListBeanses.add(new NewNewsListBeans("3", "政务","1","无"));
        newsListBeanses.add(new NewNewsListBeans("4", "美食","1","无"));
        newsListBeanses.add(new NewNewsListBeans("5", "游玩","1","无"));
        newsListBeanses.add(new NewNewsListBeans("6", "文化","1","无"));
        newsListBeanses.add(new NewNewsListBeans("7", "汽车","1","无"));
        newsListBeanses.add(new NewNewsListBeans("8", "婚庆","1","无"));
        newsListBeanses.add(new NewNewsListBeans("9", "房产","1","无"));
        newsListBeanses.add(new NewNewsListBeans("10", "教育","1","无"));
        newsListBeanses.add(new NewNewsListBeans("11", "健康","1","无"));

        // Repeats the same eleven entries three times, once for each fourth argument "无", "男" and
        // "女", with the order shuffled in the last two groups. That gives 33 entries for
        // saveAllUserList.
        aLLNewsListBeanses = new ArrayList<>();
        aLLNewsListBeanses.add(new NewNewsListBeans("1", "热点","0","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("2", "关注","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("3", "政务","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("4", "美食","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("5", "游玩","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("6", "文化","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("7", "汽车","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("8", "婚庆","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("9", "房产","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("10", "教育","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("11", "健康","1","无"));
        aLLNewsListBeanses.add(new NewNewsListBeans("1", "热点","0","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("2", "关注","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("3", "政务","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("4", "美食","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("5", "游玩","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("7", "汽车","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("6", "文化","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("8", "婚庆","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("9", "房产","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("10", "教育","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("11", "健康","1","男"));
        aLLNewsListBeanses.add(new NewNewsListBeans("1", "热点","0","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("4", "美食","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("3", "政务","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("5", "游玩","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("2", "关注","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("6", "文化","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("10", "教育","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("8", "婚庆","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("11", "健康","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("9", "房产","1","女"));
        aLLNewsListBeanses.add(new NewNewsListBeans("7", "汽车","1","女"));

    }

    private ChannelManage(SQLHelper paramDBHelper) throws SQLException {
        if (channelDao == null)
            channelDao = new ChannelDao(paramDBHelper.getContext());
    }


    /**
     * Creates the instance from dbHelper on the first call only. Later calls ignore their
     * argument, so the first helper decides which context the DAO uses.
     */
    public static ChannelManage getManage(SQLHelper dbHelper) throws SQLException {
        if (channelManage == null)
            channelManage = new ChannelManage(dbHelper);
        return channelManage;
    }

    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }
    /**
     * Clears the table named by the argument; initDefaultChannel passes "alluser".
     */
    public void deleteAllChannel(String table) {
        channelDao.clearFeedTable(table);
    }

    public List<NewNewsListBeans> getUserList() {
        List<Map<String, String>> userList = channelDao.listCache("variable_status= ?", new String[]{"1"});
        List<NewNewsListBeans> channels;
        // Only rows stored with status "1" get here. A null or empty result skips the copy and
        // falls through to seeding the defaults.
        if (userList != null && !userList.isEmpty()) {
            userExist = true;
            int count = userList.size();
            channels = new ArrayList<NewNewsListBeans>();
            for (int i = 0; i < count; ++i) {
                NewNewsListBeans channel = new NewNewsListBeans();
                // Map keys must match the stored column names exactly, including the capitalised
                // "Typed".
                channel.setColumn_name(userList.get(i).get("column_name"));
                channel.setColumn_id(userList.get(i).get("column_id"));
                channel.setType(userList.get(i).get("Typed"));
                channel.setVariable_status(userList.get(i).get("variable_status"));
                channels.add(channel);
            }
            if (channels.size() != 0)
                return channels;

        }
        // Reached only when nothing is stored. For example, with an empty cache the tables are
        // cleared, the eleven defaults are written with status "1", and those same eleven objects
        // are returned.
        initDefaultChannel();
        // This is the shared static list, not a copy, so a caller that edits it also changes later
        // fallbacks.
        return newsListBeanses;
    }
    public List<NewNewsListBeans> getUserFlagList(String flag) {
        // Same as getUserList, but it also requires Typed to equal flag.
        List<Map<String, String>> userList = channelDao.listFlagCache("variable_status= ? AND Typed= ?", new String[]{"1",flag});
        List<NewNewsListBeans> channels;
        if (userList != null && !userList.isEmpty()) {
            userExist = true;
            int count = userList.size();
            channels = new ArrayList<NewNewsListBeans>();
            for (int i = 0; i < count; ++i) {
                NewNewsListBeans channel = new NewNewsListBeans();
                channel.setColumn_name(userList.get(i).get("column_name"));
                channel.setColumn_id(userList.get(i).get("column_id"));
                channel.setType(userList.get(i).get("Typed"));
                channel.setVariable_status(userList.get(i).get("variable_status"));
                channels.add(channel);
            }
        }else{

            // Unlike getUserList, an empty result returns the shared default list without writing
            // anything, and userExist keeps its earlier value.
            channels = ChannelManage.newsListBeanses;
        }

        return channels;
    }
    public List<NewNewsListBeans> getOtherList() {
        NewNewsListBeans channel;
        List<Map<String, String>> otherList = channelDao.listCache("variable_status= ?", new String[]{"0"});
        List<NewNewsListBeans> channels = new ArrayList<NewNewsListBeans>();
        if (otherList != null && !otherList.isEmpty()) {
            int count = otherList.size();
            for (int i = 0; i < count; ++i) {
                 channel = new NewNewsListBeans();
                channel.setColumn_name(otherList.get(i).get("column_name"));
                channel.setColumn_id(otherList.get(i).get("column_id"));
                channel.setType(otherList.get(i).get("Typed"));
                channel.setVariable_status(otherList.get(i).get("variable_status"));
                channels.add(channel);
            }
        } else if (!userExist){
            // Reached with no status "0" rows and no earlier successful user read: the static
            // other-defaults list is returned. After a successful user read, the fresh empty list
            // from above is returned instead.
            channels = otherNewsListBeanses;
        }
        return channels;
    }

    /**
     * Changes the caller's objects in place by setting status "1", then passes each one to
     * addCache.
     */
    public void saveUserList(List<NewNewsListBeans> userList) {
        NewNewsListBeans channel;
        for (int i = 0; i < userList.size(); i++) {
             channel = userList.get(i);
            // These setters write back each item's own values, so the status line is the only
            // change.
            channel.setColumn_id(userList.get(i).getColumn_id());

            channel.setColumn_name(userList.get(i).getColumn_name());
            channel.setVariable_status("1");
            channel.setType(userList.get(i).getType());
            channelDao.addCache(channel);
        }
    }
    /**
     * Same as saveUserList but goes through addAllCache; initDefaultChannel uses it for the
     * 33-entry list.
     */
    public void saveAllUserList(List<NewNewsListBeans> userList) {
        NewNewsListBeans channel;
        for (int i = 0; i < userList.size(); i++) {
             channel = userList.get(i);
            channel.setColumn_id(userList.get(i).getColumn_id());

            channel.setColumn_name(userList.get(i).getColumn_name());
            channel.setVariable_status("1");
            channel.setType(userList.get(i).getType());
            channelDao.addAllCache(channel);
        }
    }


    /**
     * Stamps status "0" before addCache, so these rows come back from getOtherList rather than
     * getUserList.
     */
    public void saveOtherList(List<NewNewsListBeans> otherList) {
        NewNewsListBeans channel;
        for (int i = 0; i < otherList.size(); i++) {
             channel = otherList.get(i);
            channel.setColumn_id(otherList.get(i).getColumn_id());

            channel.setColumn_name(otherList.get(i).getColumn_name());
            channel.setVariable_status("0");
            channel.setType(otherList.get(i).getType());
            channelDao.addCache(channel);
        }
    }


    /**
     * Both clears run before the three saves, so the saves write the defaults after the tables
     * have been cleared.
     */
    private void initDefaultChannel() {
        Log.d("deleteAll","deleteAll");
        deleteAllChannel();
        deleteAllChannel("alluser");
        saveUserList(newsListBeanses);
        // otherNewsListBeanses is empty as initialised in this class, so this loop writes nothing.
        saveOtherList(otherNewsListBeanses);
        saveAllUserList(aLLNewsListBeanses);
    }

    /**
     * 更新已选中的条目
     * */
    public void updateUserChannel(List<NewNewsListBeans> userList, int isdefault) {
        // Makes one updateCache call per item, setting isDefault to the given value and passing
        // the item's column id, as a string, as the only where argument. An empty list makes no
        // calls.
        for (int i = 0; i < userList.size(); i++) {
            NewNewsListBeans item = userList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("isDefault", isdefault);
            String where = "columnID";
            String[] whereValue = {String.valueOf(item.getColumn_id())};
            channelDao.updateCache(cv, where, whereValue);
        }

    }

}
