package com.evvarix.jldd.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvarix.jldd.beans.NewNewsListBeans;
import com.evvarix.jldd.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表操作: the user's channels in table user, and the full catalogue of channels (with the
 * "无"/"男"/"女" presets in Typed) in table alluser. Rows come back as maps from column name
 * (column_id, column_name, Typed, variable_status, _id) to text, in insertion order.
 */
public class ChannelDao implements DaoInface {

	private SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	/** 向频道表(user)插入一条 */
	@Override
	public boolean addCache(NewNewsListBeans item) {
		return insert(SQLHelper.TABLE_USER, item);
	}

	/** 向全部频道表(alluser)插入一条 */
	public boolean addAllCache(NewNewsListBeans item) {
		return insert(SQLHelper.TABLE_ALL_USER, item);
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_USER, whereClause,
				whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_USER, values, whereClause,
				whereArgs) > 0;
	}

	/** First matching row of user, or an empty map when none matches. */
	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = query(SQLHelper.TABLE_USER, selection, selectionArgs);
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	/** Rows of user; a null selection gives all rows. */
	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(SQLHelper.TABLE_USER, selection, selectionArgs);
	}

	/** Rows of alluser; a null selection gives all rows. */
	public List<Map<String, String>> listFlagCache(String selection, String[] selectionArgs) {
		return query(SQLHelper.TABLE_ALL_USER, selection, selectionArgs);
	}

	/** 清空频道表(user) */
	@Override
	public void clearFeedTable() {
		clearFeedTable(SQLHelper.TABLE_USER);
	}

	/** 清空表 table */
	public void clearFeedTable(String table) {
		helper.getWritableDatabase().delete(table, null, null);
	}

	private boolean insert(String table, NewNewsListBeans item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.COLUMNID, item.getColumn_id());
		values.put(SQLHelper.COLUMNNAME, item.getColumn_name());
		values.put(SQLHelper.TYPED, item.getType());
		values.put(SQLHelper.VARIABLESTATUS, item.getVariable_status());
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	private List<Map<String, String>> query(String table, String selection,
			String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection,
				selectionArgs, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
