/*
 * Sets the device wallpaper from a bitmap after checking its shape against the wallpaper manager's
 * desired size. Only a landscape desired size with a landscape bitmap reaches setWallpaper2, which
 * applies the bitmap on a background thread and then recycles it.
 */
package com.bridazo.nutslock.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.talvelor.util.Common;
import com.bridazo.nutslock.ShoujihApp;

import java.io.IOException;

public class Wallpaper {

	public static void setWallpaper(final Context context, Bitmap bitmap, boolean isResize) {
		if (bitmap == null) {
			Common.showToast(context, "bitmap is null");
			return;
		}
		// A null bitmap has already returned with a toast, so both sizes here are real.
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		// 壁纸管理器
		WallpaperManager manager = WallpaperManager.getInstance(ShoujihApp.mContext);
		// 实际要设定的桌面的宽高
		int dWidth = manager.getDesiredMinimumWidth();
		int dHeight = manager.getDesiredMinimumHeight();
		int width = Common.getScreenWidth(context);
		int height = Common.getScreenHeight(context);
		// When the desired width is not greater than the desired height, the method does nothing
		// and shows no message.
		if (dWidth > dHeight)
		{
			if (bWidth > bHeight) {
				setWallpaper2(context, bitmap);
			} else {
				// The message prints height before width for both the bitmap and the desired size.
				Common.showToast(context, String.format("当前壁纸大小%d*%d不符合系统建议壁纸大小%d*%d", bHeight, bWidth, dHeight, dWidth));
			}
		}
	}

	public static void setWallpaper2(Context context, final Bitmap bmp) {
		Common.showToast(context, "设置壁纸中……");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// setBitmap runs off the UI thread; the bitmap is recycled only after a
					// successful set, so callers must not draw it again once passed in.
					WallpaperManager.getInstance(context).setBitmap(bmp);
					bmp.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
