package com.bridazo.wmlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数字锁、手势锁以及解锁后待执行动作的标记，存放在 numberLock 配置文件中。
 * 没有保存过的键读出 ""，调用方直接对结果调用 equals。
 */
public class NumberLockShare {

	private static final String NAME = "numberLock";
	private static NumberLockShare instance;
	private SharedPreferences sp;

	public static synchronized NumberLockShare getInstance() {
		if (instance == null) {
			instance = new NumberLockShare();
		}
		return instance;
	}

	public NumberLockShare initSharedPreferences(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return this;
	}

	public String readString(String key) {
		return sp.getString(key, "");
	}

	public void writeString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 清除标记：写入 value（调用方都传 ""）。
	 */
	public void clearString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
