package com.bridazo.wmlock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：在线程池里解码，解码结果放进内存缓存，回调在主线程执行。
 */
public class NativeImageLoader {

	private static NativeImageLoader mInstance = new NativeImageLoader();
	private LruCache<String, Bitmap> mMemoryCache;
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// 用最大可用内存的 1/8 缓存图片，以 KB 计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * @param path 图片路径
	 * @param mPoint 需要的大小，为 null 时按原图解码
	 * @param mCallBack 解码完成后在主线程回调
	 * @return 缓存里已有的图片；没有时返回 null，解码完成后走回调
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack mCallBack) {
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap mBitmap = decodeThumbBitmapForFile(path,
							mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y);
					if (mBitmap != null) {
						mMemoryCache.put(path, mBitmap);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallBack.onImageLoader(mBitmap, path);
						}
					});
				}
			});
		}
		return bitmap;
	}

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// 按需要的大小缩小，宽高都不小于要求
		if (viewWidth > 0 && viewHeight > 0) {
			while (options.outWidth / (options.inSampleSize * 2) >= viewWidth
					&& options.outHeight / (options.inSampleSize * 2) >= viewHeight) {
				options.inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 加载本地图片的回调
	 */
	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}
}
