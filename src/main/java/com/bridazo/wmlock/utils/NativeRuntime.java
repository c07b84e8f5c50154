package com.bridazo.wmlock.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.bridazo.nutslock.ShoujihApp;

/**
 * 按 "包名/类名" 启动一个服务组件（守护服务）。
 */
public class NativeRuntime {

	private static NativeRuntime instance;

	public static synchronized NativeRuntime getInstance() {
		if (instance == null) {
			instance = new NativeRuntime();
		}
		return instance;
	}

	/**
	 * @param name 例如 "com.bridazo.nutslock/com.bridazo.wmlock.service.HostMonitor"
	 * @return 启动的组件；组件不存在时为 null
	 */
	public ComponentName startService(String name) {
		Intent intent = new Intent();
		intent.setComponent(ComponentName.unflattenFromString(name));
		return ShoujihApp.mContext.startService(intent);
	}
}
