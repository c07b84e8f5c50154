/*
 * Application class that, on process start, fills the static fields the rest of the app reads: the
 * application context, the inflater, the "data" and "userInfo" preferences, screen size, device
 * identifier and three image display option sets. It also sets up the image loader, the shared
 * VolleyManager, crash handling and ads. If the lock setting is on, it starts the lock service
 * from a worker thread. It always finishes by requesting the lock-screen JSON list and caching its
 * text in the "lockData" preferences. The static login and point helpers only work after onCreate,
 * because mContext and sharepre are null until then.
 */
package com.bridazo.nutslock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.miberia.framework.BeeFrameworkApp;
import com.miberia.framework.utils.InstallationLogHelper;
import com.talvelor.util.AdDataManager;
import com.talvelor.util.Common;
import com.talvelor.util.CrashHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridazo.nutslock.topnewgrid.SQLHelper;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.wmlock.utils.LockPatternUtils;
import com.bridazo.wmlock.utils.LockUrl;
import com.bridazo.wmlock.utils.NativeRuntime;
import com.bridazo.wmlock.utils.WMLockSetting;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

import uu.qq.aa.AdManager;

public class ShoujihApp extends BeeFrameworkApp {

	public static Context mContext;
	public static boolean isInstallWechat = false;// 是否安装了微信
	private static RequestQueue requestQueue;
	private static ShoujihApp mAppApplication;
	public static LayoutInflater inflater;
	public static SharedPreferences sharepre;
	public static SharedPreferences userInfoSharePre;
	public static boolean SDCardCanUsed = false;
	public static int dWidth;
	public static int dHeight;
	public static String IMEI;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_head;
	public static DisplayImageOptions options_lock;
	public static final String[] UmenChannel = { "百度", "应用宝", "360" };

	@Override
	public void onCreate() {
		super.onCreate();

		// Must be set before VolleyManager is created, because newRequestQueue uses this flag to
		// choose between external storage and the internal cache directory for its caches.
		SDCardCanUsed = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		mAppApplication = this;
		AdDataManager.getInstance().startLocationService(this);
		// Must be set before VolleyManager.getInstance() below, which builds its queues from
		// ShoujihApp.mContext.
		mContext = getApplicationContext();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		sharepre = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
		userInfoSharePre = mContext.getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);

		dWidth = Common.getScreenWidth(this);
		dHeight = Common.getScreenHeight(this);
		IMEI = InstallationLogHelper.getIMEI(mContext);
		FrontiaApplication.initFrontiaApplication(mContext);

		// ImageLoader

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The general option set decodes as RGB_565 (2 bytes per pixel instead of 4). The avatar
		// and lock option sets keep the default bitmap config and differ only in the placeholder
		// drawable, which is shown while loading, for an empty URI and on failure.
		options_head = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.profile_no_avarta_icon)
				.showImageForEmptyUri(R.drawable.profile_no_avarta_icon)
				.showImageOnFail(R.drawable.profile_no_avarta_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		options_lock = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.screen_default)
				.showImageForEmptyUri(R.drawable.screen_default)
				.showImageOnFail(R.drawable.screen_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Initialises the singleton with the default configuration; any display call that uses the
		// option sets above must come after this.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));

		// Forces creation of both request queues and their cache directories now, while mContext
		// and SDCardCanUsed are already set.
		VolleyManager.getInstance();

		// Runs asynchronously, so isInstallWechat stays false until the background check finishes.
		startCheckBaiduApk();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// LockInstance and mAppApplication both end up pointing at this same instance.
		LockInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);

		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET");

		// The lock service and the native monitor are started only when the lock setting reports
		// the lock as enabled; otherwise nothing lock-related starts here.
		boolean isOpenlock = WMLockSetting.isLockAvalible(this);
		if (isOpenlock) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					ShoujihApp.this.startService(new Intent(ShoujihApp.mAppApplication,
							LockService.class));

					// After LockService is started, the "forkCode" flag in the "closeFork"
					// preferences is set to "open". The commit writes synchronously, which is
					// acceptable because this runs off the main thread.
					SharedPreferences sp = getSharedPreferences(
							"closeFork", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("forkCode", "open");
					editor.commit();

					// A failure to start the native-side service is only printed, so it never
					// stops app startup or the LockService already started above.
					try {
						NativeRuntime.getInstance().startService(
								ShoujihApp.this.getPackageName()
										+ "/com.bridazo.wmlock.service.HostMonitor");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

		// 锁屏数据
		addLockData();
	}

	/**
	 * Sends one GET for the lock-screen list on a new Volley queue. Once it completes, the
	 * "lockDatas" entry holds either this response's JSON text or an empty string, never the value
	 * from an earlier launch.
	 */
	private void addLockData() {
		requestQueue = Volley.newRequestQueue(this);

		String lockUrl = LockUrl.getIntence().getLockUrl();
		// 定义获壁纸数据获取请求对象---GET方式
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(lockUrl,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray jsonArray) {

						if (jsonArray != null) {
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"lockData", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putString("lockDatas",
									jsonArray.toString());
							editor.commit();
						} else {
							SharedPreferences sp = getSharedPreferences("lockData",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("lockDatas", "");
							ed.commit();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On any network or parse error the cached list is cleared to an empty
						// string, the same as for a null response.
						Log.e("ShoujihApp", error.toString());
						SharedPreferences sp = getSharedPreferences("lockData",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("lockDatas", "");
						ed.commit();
					}
				});
		requestQueue.add(jsonArrayRequest);
		requestQueue.start();

	}

	
	// 用户登录部分
	
	public static boolean isLogined(){
		// Login state comes only from the stored sid: a missing or empty sid means logged out.
		SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String sid = sp.getString("sid", null);
		return sid!=null && !sid.equals("");
	}
	public static String getUid(){
		SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Returns null when no uid has been stored.
		return sp.getString("uid", null);
	}
	public static String getSid(){
		// When logged out, a fixed guest string is returned instead of null, so callers always get
		// a non-null sid.
		if (isLogined()) {
			SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			return sp.getString("sid", null);
		}else
			return "YOUR_GUEST_SID";
	}
	/**
	 * 是否是第三方登录
	 */
	public static boolean isThirdLogin(){
		SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return sp.getBoolean("isThird", false);
	}
	
	/**
	 * 积分
	 */
	public static void addPoint(int point) {

		// Read-modify-write on the "point" key, defaulting to 0: with 10 stored, addPoint(5)
		// stores 15.
		int totalPoint = sharepre.getInt("point", 0);

		SharedPreferences.Editor editor = sharepre.edit();
		editor.putInt("point", totalPoint + point);
		editor.commit();
	}

	/**
	 * Overwrites the stored total regardless of its current value.
	 */
	public static void replacePoint(int point) {

		SharedPreferences.Editor editor = sharepre.edit();
		editor.putInt("point", point);
		editor.commit();
	}

	public static int subPoint(int point) {

		// No lower bound is applied: with 3 stored, subPoint(5) stores and returns -2.
		int totalPoint = sharepre.getInt("point", 0);

		SharedPreferences.Editor editor = sharepre.edit();
		editor.putInt("point", totalPoint - point);
		editor.commit();

		return totalPoint - point;
	}

	public static int getPoint() {
		return sharepre.getInt("point", 0);
	}

	// 检查是否安装了微信
	public void startCheckBaiduApk() {
		// Checks on a worker thread whether the given package is installed, and publishes the
		// result through the static isInstallWechat flag.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				isInstallWechat = Common.isInstallApp(mContext,
						"com.tencent.mm");

				return null;
			}
		}.execute();
	}

	// Locker

	private static ShoujihApp LockInstance;
	private LockPatternUtils mLockPatternUtils;

	public static ShoujihApp getLockInstance() {
		return LockInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	public static ShoujihApp getApp() {
		return mAppApplication;
	}

	public List<Activity> unLockList = new LinkedList<Activity>();

	// SQLITE
	private SQLHelper sqlHelper;

	public SQLHelper getSQLHelper() {
		// Created lazily on first use with the application instance, then reused; onTerminate
		// closes it only if it was ever created.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	public static  boolean NetworkIsWifi;
}
