package com.bridazo.wmweather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the city database (city_table: CITY, WEATHER_ID) that WeatherDBcitynameManager copies out of
 * the raw resources, so copyDatabase must have run before getReadableDatabase.
 */
public class WeatherDBcitynameHelper {
	private Context context;
	private SQLiteDatabase db;

	public WeatherDBcitynameHelper(Context context) {
		this.context = context;
	}

	/**
	 * Opens the copied file read-only on the first call and returns the same database until close.
	 */
	public SQLiteDatabase getReadableDatabase() {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(
					context.getDatabasePath(WeatherDBcitynameManager.DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		}
		return db;
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
