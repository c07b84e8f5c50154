package com.bridazo.wmlock.service;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bridazo.wmlock.activity.WMLockActivity;

/**
 * 监听通知栏：每条新通知的 extras（标题、内容、大图标）广播给锁屏界面，
 * 发出通知的应用从 mPostedNotification 取。
 */
public class MyNotificationListener extends NotificationListenerService {

	/**
	 * 最近一条发出的通知
	 */
	public static StatusBarNotification mPostedNotification;

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		mPostedNotification = sbn;
		Bundle extras = new Bundle(sbn.getNotification().extras);
		// 新系统上大图标是 Icon，锁屏按 Bitmap 读取，这里转成 Bitmap
		if (Build.VERSION.SDK_INT >= 23 && extras.get("android.largeIcon") instanceof Icon) {
			Drawable drawable = ((Icon) extras.get("android.largeIcon")).loadDrawable(this);
			extras.putParcelable("android.largeIcon",
					drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
		}
		Intent intent = new Intent(WMLockActivity.INTENT_ACTION_NOTIFICATION);
		intent.putExtras(extras);
		sendBroadcast(intent);
	}

}
