/*
 * Stores in the "lock" preferences whether the app's own lock is on. Enabling it starts
 * LockService on a new thread, and disabling it re-enables the system keyguard through a static
 * KeyguardLock that is shared across calls.
 */
package com.bridazo.wmlock.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvelor.util.Common;
import com.bridazo.wmlock.service.LockService;

public class WMLockSetting {
	/**
	 * Created on the first re-enable call and reused afterwards, so later calls act on the same
	 * keyguard lock.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * 圆点密码锁 打开和关闭
     */
	public static void openLock(boolean save,final Context context){
		SharedPreferences preferences =context.getSharedPreferences("lock", 0);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putBoolean("startLock", save);
		// The flag is committed synchronously before the service is started or the keyguard is
		// re-enabled.
		editor.commit();
		if(save){
			// The service is started from a new thread, so openLock returns before the start
			// request is made.
			new Thread(new Runnable() {
				@Override
				public void run() { 
					/** 圆点密码锁*/
			 		context.startService(new Intent(context,
			 				LockService.class));
				}
			}).start();			
		}else{
			/** 系统原装锁*/
			reEnableSyslock(context);
		} 
	}
	
    /**
     * 是否启用圆点锁的解锁界面，默认启用
     */
	public static	boolean isLockAvalible(Context context){
    	SharedPreferences preferences =context.getSharedPreferences("lock", 0);
    	// Defaults to true when the flag was never saved.
    	return preferences.getBoolean("startLock", true);
	}
	public static void reEnableSyslock(Context context){
		/** 系统原装锁*/
		Common.log("reEnableSyslock");
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		 if(keyguardLock==null)
		 {
		      keyguardLock = km.newKeyguardLock("WHERE_LOCK");//TAG可为任意字符串
		 }
		  // Called on every disable, even when this lock never disabled the keyguard.
		  keyguardLock.reenableKeyguard();
	}
}
