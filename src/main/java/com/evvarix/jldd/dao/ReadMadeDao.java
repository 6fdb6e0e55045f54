package com.evvarix.jldd.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvarix.jldd.beans.ReadMadeBeans;
import com.evvarix.jldd.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已读表操作 on table readwake (columnID, columnTypedID, infoID, featureID, isRead). isRead is
 * stored as 1 or 0. Rows come back as maps from column name to text, in insertion order.
 */
public class ReadMadeDao {

	private SQLHelper helper;

	public ReadMadeDao(Context context) {
		helper = new SQLHelper(context);
	}

	public boolean addCache(ReadMadeBeans item) {
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_READ_WAKE, null,
				toValues(item)) != -1;
	}

	/** Rows of readwake; a null selection gives all rows. */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_READ_WAKE, null,
				selection, selectionArgs, null, null, "_id");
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

	/**
	 * Writes all five fields of item into the rows that whereClause selects; its one "?" takes
	 * infoID.
	 */
	public boolean updateCache(ReadMadeBeans item, String whereClause, int infoID) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_READ_WAKE, toValues(item),
				whereClause, new String[] { String.valueOf(infoID) }) > 0;
	}

	/** 清空已读表 */
	public void clearFeedTable() {
		helper.getWritableDatabase().delete(SQLHelper.TABLE_READ_WAKE, null, null);
	}

	private ContentValues toValues(ReadMadeBeans item) {
		ContentValues values = new ContentValues();
		values.put("columnID", item.getColumnID());
		values.put("columnTypedID", item.getColumnTypedID());
		values.put("infoID", item.getInfoID());
		values.put("featureID", item.getFeatureID());
		values.put("isRead", item.isRead() ? 1 : 0);
		return values;
	}
}
