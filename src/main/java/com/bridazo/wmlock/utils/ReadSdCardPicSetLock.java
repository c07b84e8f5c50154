package com.bridazo.wmlock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读取 SD 卡上设为锁屏的图片
 */
public class ReadSdCardPicSetLock {

	/**
	 * @param pathString 图片的完整路径
	 * @return 图片；文件不存在或不能解码时为 null
	 */
	public Bitmap getDiskBitmap(String pathString) {
		if (pathString == null || !new File(pathString).exists()) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 锁屏背景不需要透明通道，RGB_565 省一半内存
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			return BitmapFactory.decodeFile(pathString, opt);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
