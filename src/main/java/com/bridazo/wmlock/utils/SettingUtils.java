package com.bridazo.wmlock.utils;

import android.content.Context;

import com.bridazo.wmlock.MyConstants;

/**
 * 锁屏设置页的开关（is_open_newsMsg、is_open_msgPreview 等），存放在 MyConstants.SHAREDNAME 配置文件中。
 */
public class SettingUtils {

	public static boolean get(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(MyConstants.SHAREDNAME, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static void set(Context context, String key, boolean value) {
		context.getSharedPreferences(MyConstants.SHAREDNAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}
}
