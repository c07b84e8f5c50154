package com.bridazo.wmlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护服务：锁屏打开时（closeFork/forkCode 为 "open"）启动锁屏服务，关闭时（"close"）什么也不做。
 */
public class HostMonitor extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String forkCode = getSharedPreferences("closeFork", Context.MODE_PRIVATE).getString("forkCode", "");
		if ("open".equals(forkCode)) {
			startService(new Intent(this, LockService.class));
		}
		// 被系统杀掉后重新启动
		return START_STICKY;
	}
}
