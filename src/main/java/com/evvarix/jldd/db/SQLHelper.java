/*
 * Opens the app's SQLite database under a fixed name and version and builds its schema. On
 * creation it makes three tables: two with matching column id, name, type and status columns, and
 * a read-tracking table keyed by column, type, info and feature ids.
 */
package com.evvarix.jldd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库文件
 */

public class SQLHelper extends SQLiteOpenHelper {

	private Context context;
	// 数据库版本号
	public static final int VERSION = 1;

	public static final String LASTMODIFIED = "lastModified";

	// 频道表
	public static final String TABLE_USER = "user";
	// 全部频道表
	public static final String TABLE_ALL_USER = "alluser";
    // 已读信息表
	public static final String TABLE_READ = "read";
	// 已读列表
	public static final String TABLE_READ_WAKE = "readwake";
	// 频道 表
	public static final String TABLE_CHANNEL = "channel";
	// 数据库名称
	public static final String DB_NAME = "jldddatabase3.db";
	// 所有频道表
	public static final String TABLE_ALL_CHANNEL = "allchannel";

	public static final String COLUMNID = "column_id";
	public static final String COLUMNNAME = "column_name";
	public static final String TYPED = "Typed";
	public static final String FIXEDORDER = "fixedOrder";
	public static final String VARIABLESTATUS = "variable_status";

	public static final String COLUMNTYPEID = "columnTypeID";
	public static final String ISDEFAULT = "isDefault";
	public static final String CHANGE = "change";
	public static final String COMMEND = "commend";
	public static final String STATIONID = "stationID";

	/**
	 * A null cursor factory gives the default SQLite cursors; the context is kept only so
	 * getContext can return it.
	 */
	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context=context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses "if not exists", so running onCreate again on an existing database
		// leaves present tables and their rows as they are.
		String sql="create table if not exists " + TABLE_USER
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNID + " TEXT , " + COLUMNNAME + " TEXT , "
				+ TYPED + " TEXT , " + VARIABLESTATUS + " TEXT)";
		String sqlall="create table if not exists " + TABLE_ALL_USER
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNID + " TEXT , " + COLUMNNAME + " TEXT , "
				+ TYPED + " TEXT , " + VARIABLESTATUS + " TEXT)";

		// SQLite accepts the isRead type name as written and, by its affinity rules, gives that
		// column numeric affinity.
		String readmakesql="create table if not exists " + TABLE_READ_WAKE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, columnID INTEGER, " + "columnTypedID INTEGER, "
				+ "infoID INTEGER, " + "featureID INTEGER, " + "isRead SELECTED)";
		db.execSQL(sql);
		db.execSQL(sqlall);
		db.execSQL(readmakesql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only reruns the create statements, so missing tables appear while existing
		// tables keep their old columns and data.
		onCreate(db);

	}

}
