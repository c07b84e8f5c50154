package com.bridazo.wmweather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridazo.wmweather.jsonclass.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the province list fetched from the weather site, so that the province screen reads
 * it from the database after the first fetch. One instance per process.
 */
public class WeatherDB {
	private static final String DB_NAME = "weather.db";//数据库名

	private static final String CREATE_PROVINCE = "create table if not exists Province ("
			+ "id integer primary key autoincrement, "
			+ "province_name text, "
			+ "province_code text)";

	private static WeatherDB weatherDB;
	private SQLiteDatabase db;

	private WeatherDB(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL(CREATE_PROVINCE);
	}

	/**
	 * The application context is kept, so the activity passed in is not held.
	 */
	public synchronized static WeatherDB getInstance(Context context) {
		if (weatherDB == null) {
			weatherDB = new WeatherDB(context.getApplicationContext());
		}
		return weatherDB;
	}

	/**
	 * 保存省份
	 */
	public void saveProvince(Province province) {
		if (province != null) {
			ContentValues values = new ContentValues();
			values.put("province_name", province.getProvinceName());
			values.put("province_code", province.getProvinceCode());
			db.insert("Province", null, values);
		}
	}

	/**
	 * 读取全国所有的省份，按保存的先后顺序
	 */
	public List<Province> loadProvinces() {
		List<Province> list = new ArrayList<Province>();
		Cursor cursor = db.query("Province", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			Province province = new Province();
			province.setProvinceName(cursor.getString(cursor.getColumnIndex("province_name")));
			province.setProvinceCode(cursor.getString(cursor.getColumnIndex("province_code")));
			list.add(province);
		}
		cursor.close();
		return list;
	}
}
