/*
 * Static helpers that read values from the application's manifest meta-data through the package
 * manager. The generic reader returns the raw object or null when the package lookup fails, the
 * boolean reader falls back to false, and the channel helper turns the generic result into a
 * string.
 */
package com.bridazo.nutslock.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaUtils {
	/**
	 * Needs the key to be present, since toString is called on the result as it is returned.
	 */
	public static String getUmenChannel(Context context) {
		 return getMetaValue_Application(context, "UMENG_CHANNEL").toString();
	}

	/**
	 * 读取应用的 META_DATA 值
	 * 
	 * @param context
	 * @param metaKey
	 * @return 读取失败时为 null
	 */
	public static Object getMetaValue_Application(Context context, String metaKey) {
		Object resultObject = null;
		try {
			String pkgName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// GET_META_DATA is what makes the package manager fill ai.metaData; without this flag
			// the bundle is not loaded.
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			resultObject = ai.metaData.get(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			resultObject = null;
			e.printStackTrace();
		}
		return resultObject;
	}

	/**
	 * 读取应用的 META_DATA 布尔值
	 * 
	 * @param context
	 * @param metaKey
	 * @return 读取失败时为 false
	 */
	public static boolean getMetaValue_Application_Boolean(Context context, String metaKey) {
		boolean resultBool = false;
		try {
			String pkgName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getBoolean gives the default false when the key is absent or holds a non-boolean
			// value.
			resultBool = ai.metaData.getBoolean(metaKey, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultBool;
	}
}
