/*
 * Reads and writes the app's lock-screen settings and controls the system keyguard. The on/off and
 * sound flags live in the "lock" SharedPreferences file, while the chosen launch app lives in
 * ShoujihApp.sharepre; every write uses commit, so it finishes before the method returns. openLock
 * ties these together: it stores the flag, then either starts LockService or re-enables the system
 * keyguard, and in both cases turns sound off.
 */
package com.talvelor.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.bridazo.wmlock.service.LockService;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.NativeAppModel;

/**
 * 核桃锁屏的设置
 * 
 */
public class LockSetting {

    /**
     * Shared by disableSysLock and reEnableSyslock and created by whichever runs first, so
     * re-enabling acts on the same KeyguardLock token that disabled the keyguard.
     */
    private static KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * 开启核桃锁屏.
     * 
     * @param open
     *            true就是值打开
     * @param context
     */
    public static void openLock(boolean open, Context context) {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("startLock", open);
        editor.commit();
        if (open) {
            // The intent is built from ShoujihApp.mContext, while startService is called on the
            // context passed in.
            context.startService(new Intent(ShoujihApp.mContext, LockService.class));
        } else {
            reEnableSyslock(context);
        }
        // Runs on both branches, so every openLock call resets sound to off.
        openLockSound(false, context);
    }

    /**
     * 查看核桃锁屏的状态.
     * 
     * @param context
     * @return true就是可用
     */
    public static boolean isLockAvalible(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        // Defaults to true, so the lock counts as enabled until openLock(false, ...) has stored
        // false.
        return sp.getBoolean("startLock", true);
    }

    /**
     * 是否开启声音
     * 
     * @param open
     * @param context
     */
    public static void openLockSound(boolean open, Context context) {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("lock_sound", open);
        editor.commit();
    }

    /**
     * 查看声音是否可以播放
     * 
     * @param context
     * @return true是播放声音
     */
    public static boolean isLockSoundAvalible(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        // Defaults to false; since openLock always writes false, sound is on only if
        // openLockSound(true, ...) runs after the last openLock.
        return sp.getBoolean("lock_sound", false);
    }

    public static void disableSysLock(Context context) {
        Common.log("disableSysLock");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("WHERE_LOCK");
        }
        keyguardLock.disableKeyguard();
    }

    public static void reEnableSyslock(Context context) {
        Common.log("reEnableSyslock");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("WHERE_LOCK");
        }
        keyguardLock.reenableKeyguard();
    }
    
    public static void saveLaunchApp(NativeAppModel appModel)
    {
    	SharedPreferences.Editor edit = ShoujihApp.sharepre.edit();
        // Only the package name is stored; getLaunchApp returns it, or the default below when
        // nothing has been saved.
        edit.putString("launch_app", appModel.getPackageName());
        edit.commit();
    }
    
    public static String getLaunchApp()
    {
    	return ShoujihApp.sharepre.getString("launch_app", "");
    }
    
    /** 播放声音
     * @param action*/
    public static void playLuckMusic(String action)
    {
    	// Plays only when the sound flag is set; the action argument does not change what is
    	// played.
    	if(LockSetting.isLockSoundAvalible(ShoujihApp.mContext))
		{
     		Uri uri = Uri.parse("android.resource://" + ShoujihApp.mContext.getPackageName() + "");
     		Ringtone ringtone = RingtoneManager.getRingtone(ShoujihApp.mContext, uri);
     		// Uses the system stream, so the volume follows the system volume setting.
     		ringtone.setStreamType(AudioManager.STREAM_SYSTEM);
     		ringtone.play();
		}
    }
}
