/*
 * Creates and upgrades the SQLite file that stores push messages in one table. SocketService opens
 * it through this helper to insert notifications, check their ids and delete recalled ones. Any
 * version change drops the table, so stored messages are lost on upgrade.
 */
package com.sc.push;

import static com.sc.push.UdpMessageDbHelper.MessageColumns.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class UdpMessageDbHelper extends SQLiteOpenHelper {

	/** 表名 */
	public static final String MESSAGE_TABLE_NAME = "messages";
	/** 数据库名 */
	public static final String DATABASE_NAME = "database";
	/**
	 * Raising this makes existing installs run onUpgrade, which drops every row.
	 */
	public static final int MESSAGE_DATABASE_VISION = 2;

	/**
	 * Column names shared by the table definition and SocketService; the primary key is _ID from
	 * BaseColumns.
	 */
	public static final class MessageColumns implements BaseColumns {

		/** 消息推送类型 1-通知，2-撤回 */
		public static final String SIGNAL_TYPE = "signal_type";
		/** 消息内容类型 */
		public static final String MSG_TYPE = "msg_type";
		/** 消息推送优先级 */
		public static final String MSG_PRIORITY = "msg_priority";
		/** 圆圈消失特效 */
		public static final String CIRCLE_EFFECT = "circle_effect";
		/** 消息ID */
		public static final String SIGNAL_ID = "signal_id";
		/** 圆圈图片url */
		public static final String CRICLE_IMAGEURL = "cricle_imageurl";
		/** 消息建立时间 */
		public static final String CREATE_TIME = "create_time";
		/** 消息推送时间 */
		public static final String SEND_TIME = "send_time";
		/** 消息存活时间 */
		public static final String ALIVE_TIME = "alive_time";
		/** 消息内容json串 */
		public static final String MSG_MODLE = "msg_modle";
		/** 是否已读 */
		public static final String IS_READED = "is_readed";
		/** 超时时间 */
		public static final String OUTDATE_TIME = "outdate_time";

		/** ID */
		public static final String ID = "id";

	}



	public UdpMessageDbHelper(Context context) {
		super(context, DATABASE_NAME, null, MESSAGE_DATABASE_VISION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// signal_id, cricle_imageurl and msg_modle are NOT NULL, so an insert whose values hold
		// null for any of them fails, and SQLiteDatabase.insert returns -1.
		String create_table = "create table " + MESSAGE_TABLE_NAME + " ("
				+ _ID + " integer primary key autoincrement,"
				+ SIGNAL_TYPE + " integer,"
				+ MSG_TYPE + " integer,"
				+ MSG_PRIORITY + " integer,"
				+ CIRCLE_EFFECT + " integer,"
				+ SIGNAL_ID + " text not null,"
				+ CRICLE_IMAGEURL+ " text not null,"
				+ CREATE_TIME + " integer,"
				+ SEND_TIME + " integer,"
				+ ALIVE_TIME + " integer,"
				+ MSG_MODLE + " text not null,"
				+ IS_READED + " integer,"
				+ OUTDATE_TIME + " integer"
				+ ")";
		db.execSQL(create_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table whatever the old and new versions are, then rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME);
		onCreate(db);

	}

}
