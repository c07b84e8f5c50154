/*
 * Holds app-wide constants: third-party identifiers, page addresses, log tags, SharedPreferences
 * keys and numeric settings, with no behavior of its own. Several page addresses are built by
 * appending a news-item query to Enviroment.HOST_URL, so they point at whatever host that class
 * supplies when this class is initialized. Fields with literal initializers are compile-time
 * constants that javac inlines into callers, so changing one means recompiling the code that uses
 * it.
 */
package com.talvelor.util;

import com.bridazo.nutslock.constants.Enviroment;

/**
 * 
 * desc:
 * 
 */
public class Constant {

	/**
	 * 广点通APPID
	 */
	public static final String APP_ID = "";

	/**
	 * 点乐的PublisherId
	 */
	public static final String DIANLE_APP_ID = "";

	/**
	 * 有米的APP ID.
	 */
	public static final String YOUMI_APPID = "";

	/**
	 * 有米的 密钥.
	 */
	public static final String YOUMI_SECRET = "";

	/**
	 * 微信分享app id
	 */
	public static final String SHARE_APP_ID = "";

	/**
	 * 官网
	 */
	public static final String OFFICIAL_WEB = "";

	/**
	 * 简介页面
	 */
	public static final String JIANGUO_WEB = "http://www.lockapp.example/about/about.html";

	/**
	 * 下载核桃锁屏的页面
	 */
	public static final String DOWNHELO_URL = Enviroment.HOST_URL + "/News/NewsItemContent?newsItemId=23";

	/**
	 * 绑定教程页面
	 */
	public static final String NATIVE_APP_HELP_URL = Enviroment.HOST_URL + "/News/NewsItemContent?newsItemId=24";

	/**
	 * 绑定交巡页面
	 */
	public static final String BID_HELP_PAGE_URL = Enviroment.HOST_URL + "/News/NewsItemContent?newsItemId=7";

	/**
	 * 免责声明页面
	 */
	public static final String MIANZE_PAGE_URL = Enviroment.HOST_URL + "/News/NewsItemContent?newsItemId=9";

	/**
	 * 用户QA
	 */
	public static final String QA_PAGE_URL = Enviroment.HOST_URL + "/News/NewsItemContent?newsItemId=8";

	/**
	 * LOG的标签
	 */
	public static final String TAG = "splock";

	/**
	 * 锁屏参数的关键字.
	 */
	public static final String EFFECT_TASK_KEY = "task";

	/**
	 * 异常的日志标签.
	 */
	public static final String ERROR_TAG = "error";

	/**
	 * 通知栏运行查看任务的时间记录.
	 */
	public static final String PREFERENCE_TASK_NOTIFA_KEY = "last_task_time";

	/**
	 * 通知栏显示新皮肤的时间记录.
	 */
	public static final String PREFERENCE_LUCKY_NOTIFA_KEY = "last_lucky_time";

	/**
	 * 锁屏是否运行.
	 */
	public static final String PREFERENCE_SCREEN_SWITCH = "screen_switch";

	/**
	 * 是否允许通知栏通知.
	 */
	public static final String PREFERENCE_NOTIFACATION_SWITCH = "notifacation_switch";

	/**
	 * api 需要用到的.
	 */
	public static final String TEST_USERID = "";

	/**
	 * Paired with TEST_USERID, which the comment above that field marks as needed by the api.
	 */
	public static final String TEST_SESSIONID = "";

	public static final String NETWORK_ERROR = "";

	/**
	 * 返回预览的图片的大小.
	 */
	public static final int THUMB_SIZE = 150;

	/**
	 * 是否支持朋友圈的接口.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * The four YIMA_AD_* values are grouped settings for one ad source; the device and ad IDs are
	 * kept as strings rather than ints, so they can be passed on as text.
	 */
	public static final String YIMA_AD_KEY = "";

	public static final String YIMA_AD_FROM = "";

	public static final String YIMA_AD_DEVID = "80718";

	public static final String YIMA_AD_ID = "71200";
	
	/**
	 * WANGMAI_SHARE_WEB below is a page under this same host.
	 */
	public static final String WANGMAI_WEB = "http://www.studio.example";
	
	public static final String WANGMAI_SHARE_WEB = "http://www.studio.example/wxshare.html";
	
	/** 多盟的发布者ID */
	public static final String DUOMENG_PUBLISHID = "";
	
	/**
	 * A false compile-time constant, so an if (Constant.ISDEBUG) block in a caller is left out of
	 * the compiled class entirely.
	 */
	public final static boolean ISDEBUG = false;
	public final static String DIRE = "";
}
