/*
 * Process-wide holder of two started Volley request queues, each with its own disk cache
 * directory: a 40 MB one for general requests and a 15 MB one for lock-screen images. It keeps one
 * image loader per queue, and both hand their bitmaps to a single VolleyCache. The single instance
 * is created on the first getInstance() call from ShoujihApp.mContext, so ShoujihApp.onCreate must
 * set that field first. Static helpers report the on-disk cache size and build image listeners
 * that set the placeholder, error or loaded bitmap on an ImageView, with an optional entry
 * animation.
 */
package com.bridazo.nutslock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import java.io.File;

public class VolleyManager {
	private static Context mContext;
	private RequestQueue requestQueue;
	private RequestQueue lockerRequestQueue;
	private static VolleyManager mInstance;
	private ImageLoader imageLoader;// 普通图片
	private ImageLoader imageLoaderLock;// 锁屏图片
	private VolleyCache volleyCache;
	/**
	 * The queue fields are still null here, so the getters create both queues; both image loaders
	 * are given the same VolleyCache instance.
	 */
	private VolleyManager(Context context) {
		mContext = context;
		requestQueue = getRequestQueue();
		lockerRequestQueue = getLockerRequestQueue();
		volleyCache = new VolleyCache(mContext);
		imageLoader = new ImageLoader(requestQueue, volleyCache);
		imageLoaderLock = new ImageLoader(lockerRequestQueue, volleyCache);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static VolleyManager getInstance() {
		if (mInstance == null)
			mInstance = new VolleyManager(ShoujihApp.mContext);
		return mInstance;
	}

	/*
	 * 获取Volley请求队列，缓存40MB。普通路径
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// 40 * 1024 * 1024 = 41,943,040 bytes of disk cache in the general cache folder; the
			// lock queue gets 15 * 1024 * 1024 = 15,728,640.
			requestQueue = newRequestQueue(WebApi.CacheDir, 1024 * 1024 * 40);
		}
		return requestQueue;
	}
	/*
	 * 获取Volley请求队列，缓存15MB。锁屏图片
	 */
	
	public RequestQueue getLockerRequestQueue() {
		if (lockerRequestQueue == null) {
			lockerRequestQueue = newRequestQueue(WebApi.LockCacheDir, 1024 * 1024 * 15);
		}
		return lockerRequestQueue;
	}
	/**
	 * Clears both disk caches; this needs the constructor to have run, which getInstance
	 * guarantees.
	 */
	public void clearCache()
	{
		requestQueue.getCache().clear();
		lockerRequestQueue.getCache().clear();
	}
	/**
	 * On external storage only the two queue cache folders are counted; otherwise the whole
	 * internal cache directory is. Bytes are converted to MB and rounded to two decimals:
	 * 5,500,000 bytes is 5.2452 MB, which times 100 rounds to 525, giving 5.25.
	 */
	public static float getCacheSizeMb()
	{
		long size=0;
		//计算文件夹的大小
		if(ShoujihApp.SDCardCanUsed)
		{
			File cache = new File(
					Environment.getExternalStorageDirectory() + String.format("/%s/%s",WebApi.SDCardRoot,WebApi.CacheDir));
			if(cache.exists())
				size += getFolderSize(cache);
			
			File cacheLockAD = new File(
					Environment.getExternalStorageDirectory() + String.format("/%s/%s",WebApi.SDCardRoot,WebApi.LockCacheDir));
			if(cacheLockAD.exists())
				size += getFolderSize(cacheLockAD);
		}
		else
		{
			File cacheDir = ShoujihApp.mContext.getCacheDir();
			size = getFolderSize(cacheDir);
		}
		float sizeMb = size / 1024F / 1024F;
		return (float) (Math.round(sizeMb * 100)) / 100;
	}
	/**
	* 取得文件夹大小
	*/
	public static long getFolderSize(File f) 
	{
		// Recurses into subdirectories and adds up file lengths. If listFiles returns null (the
		// path is not a directory or is unreadable), the exception is caught and the size summed
		// so far is returned, so a missing folder counts as 0.
		long size = 0;
		try {
			File[] flist = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	private static RequestQueue newRequestQueue(String dir, int MaxCacheSize) {

		Context context = ShoujihApp.mContext;

        String cacheDirPath="";
		// Same location rule as getCacheSizeMb: a folder under WebApi.SDCardRoot on external
		// storage, else a subfolder of the internal cache directory.
		if (ShoujihApp.SDCardCanUsed) {

			cacheDirPath = Environment.getExternalStorageDirectory()
					+ String.format("/%s/%s", WebApi.SDCardRoot, dir);
		} else {
			cacheDirPath = context.getCacheDir() + "/" + dir;
		}
		
		File cacheDir = new File(cacheDirPath);


		String userAgent = "volley/0";

		synchronized (cacheDir) {
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}

		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			// The agent becomes the package name plus the version code, so a versionCode of 12
			// gives the package name followed by "/12". If the lookup fails it stays "volley/0".
			// Only the HttpClientStack branch uses it.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NameNotFoundException", e.getLocalizedMessage());
		}

		HttpStack stack;
		if (Build.VERSION.SDK_INT >= 9) {
			stack = new HurlStack();
		} else {
			stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));

		}
		Network network = new BasicNetwork(stack);
		RequestQueue queue=null;
		// A non-positive size disables caching by using NoCache instead of a disk cache.
		if (MaxCacheSize>0)
			queue = new RequestQueue(new DiskBasedCache(cacheDir,MaxCacheSize), network);
		else 
			queue = new RequestQueue(new NoCache(), network);
		// Queues are started here, so callers can add requests to them immediately.
		queue.start();
		return queue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	public ImageLoader getLockImageLoader() {
		return imageLoaderLock;
	}
	public VolleyCache getVlleyCache() {
		return volleyCache;
	}

	/*
	 * 获取图片加载监听器，加载成功后可选地给图片添加动画。
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view,
			final int defaultImageResId, final int errorImageResId,
			final boolean showAnimation, final GridViewAnimation animation) {
		// Volley calls onResponse first with a null bitmap when the image is not cached, so the
		// default image shows while loading; it calls again once the bitmap arrives.
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());// 图片的bitmap
	
					if (showAnimation) {// 如果要显示动画，给图片添加动画效果
						int animationId = 0;
						// AlphaIn selects gridview_item_in and AlphaAndTranslateIn selects
						// gridview_item_in2.
						if (animation == GridViewAnimation.AlphaIn) {
							animationId = R.anim.gridview_item_in;
						} else if (animation == GridViewAnimation.AlphaAndTranslateIn) {
							animationId = R.anim.gridview_item_in2;
						}
						Animation anim = AnimationUtils.loadAnimation(
								ShoujihApp.mContext, animationId);
						view.setAnimation(anim);
					}

				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}

		};

	}

	public static enum GridViewAnimation {
		AlphaIn, AlphaAndTranslateIn,
	}
}
