package com.bridazo.wmlock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bridazo.wmlock.activity.WMLockActivity;
import com.bridazo.wmlock.utils.WMLockSetting;

/**
 * 锁屏服务：关闭系统锁屏，熄屏时打开坚果锁屏界面。服务停止时恢复系统锁屏。
 */
public class LockService extends Service {

	private KeyguardManager.KeyguardLock mKeyguardLock;

	/**
	 * 熄屏广播只能动态注册
	 */
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 锁屏开关关着时（服务可能由开机广播启动）不显示
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
					&& WMLockSetting.isLockAvalible(context)) {
				Intent lockIntent = new Intent(context, WMLockActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lockIntent);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.setPriority(1000);
		registerReceiver(mScreenOffReceiver, filter);
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = km.newKeyguardLock("WMLock");
		mKeyguardLock.disableKeyguard();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统杀掉后重新启动
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mScreenOffReceiver);
		mKeyguardLock.reenableKeyguard();
	}
}
