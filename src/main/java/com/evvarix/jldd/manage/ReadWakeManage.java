/*
 * Keeps one shared instance that wraps a ReadMadeDao built from the SQLHelper's context. It
 * converts between ReadMadeBeans and the DAO's rows, which come back as maps of column name to
 * string. Reads parse columnID, columnTypedID, featureID, infoID and isRead with Integer.valueOf,
 * so a missing or non-numeric value throws NumberFormatException. An isRead of 1 maps to true.
 */
package com.evvarix.jldd.manage;

import android.database.SQLException;

import com.evvarix.jldd.beans.ReadMadeBeans;
import com.evvarix.jldd.dao.ReadMadeDao;
import com.evvarix.jldd.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ReadMadeBeans 操作Dao层管理类
 */
public class ReadWakeManage {
	private static ReadWakeManage readWakeManage = null;
    private ReadMadeDao readMadeDao;
	private boolean userExist = false;

	private ReadWakeManage(SQLHelper dbHelper) throws SQLException {
		if (readMadeDao == null) {
			readMadeDao = new ReadMadeDao(dbHelper.getContext());
		}
	}

	/**
	 * Only the first call's dbHelper is used; every later call returns that same instance and
	 * ignores its argument.
	 */
	public static ReadWakeManage getManage(SQLHelper dbHelper)
			throws SQLException {
		if (readWakeManage == null) {
			readWakeManage = new ReadWakeManage(dbHelper);
		}
		return readWakeManage;
	}

	/** 向表中插入数据 */
	public void saveUserRead(ReadMadeBeans readmake) {
		// The five fields are copied into a new bean, and that copy, not the caller's object, goes
		// to addCache.
		ReadMadeBeans beans = new ReadMadeBeans();
		beans.setColumnID(readmake.getColumnID());
		beans.setColumnTypedID(readmake.getColumnTypedID());
		beans.setInfoID(readmake.getInfoID());
		beans.setFeatureID(readmake.getFeatureID());
		beans.setRead(readmake.isRead());
		readMadeDao.addCache(beans);
	}
	
	/** 返回所有未阅读的数据 */
	public List<ReadMadeBeans> getUserRead() {
		List<ReadMadeBeans> mRead = null;
		// The filter isRead = '0' keeps unread rows only. When none match, the method returns
		// null, not an empty list.
		List<Map<String, String>> mapList = readMadeDao.listCache("isRead= ?",
				new String[] { "0" });
		int count;
		if (mapList != null && !mapList.isEmpty()) {
			userExist = true;
			count = mapList.size();
			mRead = new ArrayList<ReadMadeBeans>();
			for (int i = 0; i < count; i++) {
				ReadMadeBeans readMade = new ReadMadeBeans();
				readMade.setColumnID(Integer
						.valueOf(mapList.get(i).get("columnID")));
				readMade.setColumnTypedID(Integer.valueOf(mapList.get(i).get("columnTypedID")));
				readMade.setFeatureID(Integer
						.valueOf(mapList.get(i).get("featureID")));
				readMade.setInfoID(Integer
						.valueOf(mapList.get(i).get("infoID")));
				// For example, "1" becomes true, while "0" or any other number becomes false.
				readMade.setRead(Integer.valueOf(mapList.get(i).get("isRead")) == 1 ? true
						: false);
				mRead.add(readMade);
			}
		}

		return mRead;
	}

	/** 返回所有的数据 */
	public List<ReadMadeBeans> getAllUserRead() {
		List<ReadMadeBeans> mRead = null;
		// A null selection and null arguments ask for every row in the table.
		List<Map<String, String>> mapList = readMadeDao.listCache(null, null);
		int count;
		if (mapList != null && !mapList.isEmpty()) {
			userExist = true;
			count = mapList.size();
			mRead = new ArrayList<ReadMadeBeans>();
			for (int i = 0; i < count; i++) {
				ReadMadeBeans readMade = new ReadMadeBeans();
				readMade.setColumnID(Integer
						.valueOf(mapList.get(i).get("columnID")));
				readMade.setColumnTypedID(Integer.valueOf(mapList.get(i).get("columnTypedID")));
				readMade.setFeatureID(Integer
						.valueOf(mapList.get(i).get("featureID")));
				readMade.setInfoID(Integer
						.valueOf(mapList.get(i).get("infoID")));
				readMade.setRead(Integer.valueOf(mapList.get(i).get("isRead")) == 1 ? true
						: false);
				mRead.add(readMade);
			}
		} else if (mapList != null) {
			// an empty result stays an empty list, only a missing one is null
			mRead = new ArrayList<ReadMadeBeans>();
		}

		return mRead;
	}
	

	public void updateReadMake(ReadMadeBeans readmake, int infoID) {
		// The new values go to every row whose infoID equals the given infoID.
		readMadeDao.updateCache(readmake, "infoID= ?", infoID);
	}

	public void deleteAllChannel() {
		// Empties the read-status table through clearFeedTable.
		readMadeDao.clearFeedTable();
	}

}
