package com.bridazo.wmlock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏上日期、星期、时间的显示格式
 */
public class MyDateUtil {

	/** 例如 "5月20日" */
	public static String getChangeDateFormat(Date date) {
		return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
	}

	/** 例如 "星期三" */
	public static String getChangeWeekFormat(Date date) {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
	}

	/** 样式 8–14、16 用英文星期，例如 "WEDNESDAY" */
	public static String getWeekWord8(Date date) {
		return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date).toUpperCase(Locale.ENGLISH);
	}

	/** 通知卡片上的时间，例如 "09:05" */
	public static String getChangeTimeFormat(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}
}
