package com.bridazo.wmlock.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 读取系统桌面壁纸，用作锁屏背景
 */
public class WallpaperUtils {

	private Context mContext;

	public WallpaperUtils(Context context) {
		mContext = context;
	}

	/**
	 * @return 壁纸图片；没有壁纸、不是图片、没有读取权限或系统不提供壁纸服务时为 null
	 */
	public Bitmap getWallpager() {
		try {
			Drawable drawable = WallpaperManager.getInstance(mContext).peekDrawable();
			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable) drawable).getBitmap();
			}
		} catch (SecurityException | LinkageError e) {
			e.printStackTrace();
		}
		return null;
	}
}
