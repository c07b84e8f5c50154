package com.bridazo.nutslock.topnewgrid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridazo.nutslock.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道管理。第一次使用时按 NewsCategory 写入全部频道，默认的前 9 个为用户频道。
 */
public class ChannelManage {

	private static ChannelManage channelManage;
	private SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	public static synchronized ChannelManage getManage(SQLHelper dbHelper) {
		if (channelManage == null) {
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}

	/**
	 * 用户选中的频道，按 orderId 排序
	 */
	public List<ChannelItem> getUserChannel() {
		initDefaultChannel();
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null,
				SQLHelper.SELECTED + "=?", new String[] { "1" }, null, null, SQLHelper.ORDERID);
		while (cursor.moveToNext()) {
			list.add(new ChannelItem(cursor.getInt(cursor.getColumnIndex(SQLHelper.ID)),
					cursor.getString(cursor.getColumnIndex(SQLHelper.NAME))));
		}
		cursor.close();
		return list;
	}

	private void initDefaultChannel() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return;
		}
		List<NewsCategory> all = NewsCategory.getNewsCategoryList();
		int userCount = NewsCategory.getDefaultNewsCategoryList().size();
		db.beginTransaction();
		try {
			for (int i = 0; i < all.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(SQLHelper.ID, Integer.parseInt(all.get(i).pk));
				values.put(SQLHelper.NAME, all.get(i).title);
				values.put(SQLHelper.ORDERID, i);
				values.put(SQLHelper.SELECTED, i < userCount ? 1 : 0);
				db.insert(SQLHelper.TABLE_CHANNEL, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
