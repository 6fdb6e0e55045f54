/*
 * Declares a cache store for news items: add a bean, then list, view, delete or update rows picked
 * by a where clause with bound parameters, or clear the feed table.
 */
package com.evvarix.jldd.dao;

import android.content.ContentValues;

import com.evvarix.jldd.beans.NewNewsListBeans;

import java.util.List;
import java.util.Map;

public interface DaoInface {
	public boolean addCache(NewNewsListBeans value);

	public List<Map<String, String>> listCache(String where, String[] params);

	public Map<String, String> viewCache (String where, String[] params);

	public boolean deleteCache(String where, String[] params);

	public boolean updateCache(ContentValues value, String where, String[] params);

	void clearFeedTable();
}
