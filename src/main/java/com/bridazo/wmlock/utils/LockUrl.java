package com.bridazo.wmlock.utils;

import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.MyConstants;
import com.talvelor.util.Common;

/**
 * 锁屏广告（壁纸）数据的地址：MyConstants.URL_LOCKSREEN 的接口，参数换成本机的 imei、sim 和屏幕宽高。
 */
public class LockUrl {

	private static LockUrl intence;

	public static synchronized LockUrl getIntence() {
		if (intence == null) {
			intence = new LockUrl();
		}
		return intence;
	}

	public String getLockUrl() {
		String url = MyConstants.URL_LOCKSREEN;
		// 接口地址到 "?" 为止，后面的参数按本机重新拼
		return url.substring(0, url.indexOf('?') + 1) + "customerId=1"
				+ "&imei=" + Common.getImei(ShoujihApp.mContext)
				+ "&sim=" + Common.getSim(ShoujihApp.mContext)
				+ "&width=" + ShoujihApp.dWidth + "&height=" + ShoujihApp.dHeight
				+ "&longitude=0.0&latitude=0.0";
	}
}
