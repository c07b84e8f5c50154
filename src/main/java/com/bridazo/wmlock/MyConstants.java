/*
 * Holds app-wide constants: the two password-setup mode codes, a notification broadcast action, a
 * window flag, SharedPreferences key names, remote endpoints and storage directory names. Most
 * fields are static final. INTENT_ACTION_NOTIFICATION and KEY_SAVEMSGPACKAGENAME are static but
 * not final, so any code can reassign them at runtime.
 */
package com.bridazo.wmlock;

public class MyConstants {

	/**
	 * Compared against CreatePasswordLockActivity.type. 0 also matches the default that activity
	 * reads from its "type" extra, so it starts in first-entry mode.
	 */
	public static final int SETTING_PASSWORD = 0;

	/**
	 * Confirmation mode. The password activity switches to it after the first four digits are
	 * accepted.
	 */
	public static final int SURE_SETTING_PASSWORD = 2;
	/**通知广播action*/
	public static String INTENT_ACTION_NOTIFICATION = "com.wmnutslock.views.LockMainView.notifications";
	// 需要自己定义标志
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	/**
	 * Preference key names. A key must be read back with exactly the same string it was written
	 * with.
	 */
	public static final String KEY_SAVEALARMPACKAGE = "key_saveAlarmPackage";
	public static final String KEY_SAVECALCULATORPACKAGE = "key_saveCalculatorPackage";
	public static final String KEY_SAVECAMERAPACKAGE = "key_saveCameraPackage";
	/**
	 * Not final, unlike its neighbouring keys, so its value can be changed at runtime.
	 */
	public static String KEY_SAVEMSGPACKAGENAME = "key_saveMsgPackagename";
	//壁纸推荐
	public static final String URL_WALLPAPER = "http://203.0.113.10:81/ImageApi/GetADPosition?id=1&limit=4&apiVersion=0";
	public static final String KEY_WALLPAPERBG = "key_wallpaperBg";
	public static final String KEY_WALLPAPERDATA = "key_wallpapgerData";
	public static final String IS_FIRSTOPEN_WALLPAPER = "is_firstOpen_wallpaper";
	public static final String KEY_WALLPAPERMOREFLAG = "key_wallpapgerMoreFlag";
	public static final String KEY_WALLPAPERPOSITION = "key_wallpapgerPosition";

	//屏保
	public static final String URL_LOCKSREEN = "http://lockscreen.example/Plugins/MiscLockScreenADServer/GetADInfosJSONByPhone?" +
			"customerId=1&imei=000000000000000&sim=000000000000000&width=1080&height=1920&longitude=0.0&latitude=0.0";
	/**
	 * Relative path for the cached lock-screen ads. It begins with a slash, so it is meant to be
	 * appended to a base directory.
	 */
	public static final String CacheLockAD = "/mobile/CacheLockAD";
	public static final String LockCacheDir = "cachelock";


	//生活罗盘
	public static final String KEY_LIFEMOREFLAG = "key_lifeMoreFlag";
	public final static String KEY_LOCATIONCITY = "key_locationCity";
	public final static String KEY_LOCATIONCITYFLAG = "key_locationCityFlag";
	public final static String KEY_USERSETCITY = "key_userSetCity";
	public final static String KEY_USERSETCITYCODE= "key_userSetCityCode";
	/**
	 * The base URL ends with "?", so query parameters are appended directly without another
	 * separator.
	 */
	public static final String URL_WEATHER = "http://op.juhe.cn/onebox/weather/query?";
	public static final String KEY_WEATHERDATAUPTIME = "key_weatherDataUpTime";
	public static final String KEY_WEATHERDATA = "key_weatherData";

	//设置页
	public static final String SHAREDNAME = "sharedName";
	/**
	 * Setting switch keys read from the preferences file named by SHAREDNAME.
	 */
	public static final String IS_OPEN_NEWSMSG = "is_open_newsMsg";
	public static final String IS_OPEN_VIBRATION = "is_open_vibration";
	public static final String IS_OPEN_PUSHNOTIFY = "is_open_pushNotify";
	public static final String IS_OPEN_SHOWWORDS = "is_open_showwords";
	public static final String KEY_GESTURELOCK = "key_gestureLock";
	public static final String KEY_PASSWORDLOCK = "key_passwordLock";

	//新闻
	public static final String URL_NEWSZAKER = "http://iphone.myzaker.com/zaker/article_telecom.php?app_id=YOUR_APP_ID&for=nutslock";



	/**
	 *
	 * SD卡根目录名称
	 */
	public static final String SDCardRoot = "nutslock";

	/**
	 *
	 * 缓存目录
	 */
	public static final String CacheDir = "cache";

}
