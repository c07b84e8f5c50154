/*
 * Lazily creates one SQLiteOpenHelper for the whole process, bound to the context held in
 * ShoujihApp, and creates the lock_ad table the first time the database file is opened. The SQL
 * text is built by initTable inside onCreate, so it exists only when the database is new.
 */
package com.bridazo.nutslock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridazo.nutslock.ShoujihApp;

public class DbHelper extends SQLiteOpenHelper {
	public static final String DATABASE = "wm";
	public static int VERSION = 1;// 每次修改数据库结构，此版本加1
	public static final String LOG_TAG = "DbHelper";
	private static DbHelper dbHelper;
	public static final String TASKLIST_TABLE = "tasks";
	private String taskListSql;
	public static final String LOCK_AD_TABLE = "lock_ad";
	private String lockAdSql;	
	
	/**
	 * Not synchronized: the first caller creates the instance, and every later call gets the same
	 * one.
	 */
	public static DbHelper getInstance() {
		if (dbHelper == null)
			dbHelper = new DbHelper(ShoujihApp.mContext);
		return dbHelper;
	}
	private DbHelper(Context context) {
		super(context, DATABASE, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// initTable must run before execSQL, because lockAdSql is null until it is built.
		initTable();
		try {
			db.execSQL(lockAdSql);
		} catch (Exception e) {
			Log.i(LOG_TAG, e.getMessage());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void initTable() {
		lockAdSql = "CREATE TABLE ["
				+ LOCK_AD_TABLE
				+ "] ([id] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL, [uid] VARCHAR(200) NULL,"
				+ "[ad_id] INTEGER DEFAULT '''0''' NOT NULL,[limit_count] INTEGER NULL, [current_post_count] INTEGER NULL, [post_time] VARCHAR(200) NULL)";
	}
}
