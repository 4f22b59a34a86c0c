/*
 * Opens the app's SQLite file database.db at version 1 and creates the channel table the first
 * time it is opened. getInstance hands out one helper per application context and builds a new one
 * when a different application context arrives.
 */
package com.garvavia.dbuntls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：新闻栏目表 channel（selected 为 1 是用户的栏目，0 是其他栏目，orderId 为顺序）
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "database.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";

	private static DBHelper mdbHelper;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	// 每个应用一个
	public static synchronized DBHelper getInstance(Context context) {
		// Holding the application context keeps the shared helper from keeping an activity alive.
		Context app = context.getApplicationContext();
		if (mdbHelper == null || mdbHelper.context != app) {
			mdbHelper = new DBHelper(app);
		}
		return mdbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row key; id is the column's own id and is not unique.
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT,"
				+ " nodePics TEXT, orderId INTEGER, selected INTEGER)");
	}

	/**
	 * With DB_VERSION at 1 there is no upgrade step; raising it runs this empty method and leaves
	 * the table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
