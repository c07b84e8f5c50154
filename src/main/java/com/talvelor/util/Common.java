package com.talvelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adver.wall.sdk.YjfSDK;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.protocol.TASKSTATUS;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.miberia.framework.utils.InstallationLogHelper;
import com.miberia.framework.view.ToastView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import uu.qq.aa.os.OffersManager;

/**
 * Static helpers shared by the screens: toasts and log, screen sizes, device and network facts,
 * the server's time strings, list empty views, files and pictures.
 */
public class Common {

	private static final String TAG = "nutslock";

	/**
	 * Times the server sends and the app stores are written "yyyy-MM-dd HH:mm:ss".
	 */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * What the empty view of a list shows; before either is set it shows a loading spinner.
	 */
	public enum EmptyViewShowType {
		NetworkError, NoData
	}

	// 提示与日志

	public static void showToast(Context context, String text) {
		showToast(context, text, Gravity.CENTER);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}

	public static void showToast(Context context, String text, int gravity) {
		ToastView toast = new ToastView(context, text);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String msg, String className, String methodName) {
		Log.d(TAG, className + "." + methodName + ": " + msg);
	}

	/**
	 * Logs how much of the heap the app uses.
	 */
	public static void memoryWatch() {
		Runtime runtime = Runtime.getRuntime();
		long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
		log("memory used " + used + "k of " + runtime.maxMemory() / 1024 + "k");
	}

	// 屏幕

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, int dpValue) {
		return dip2px(context, (float) dpValue);
	}

	public static void hideInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Shows the guide view the first time key is met; a tap hides it for good.
	 */
	public static void showGuid(final String key, final View guideView) {
		if (ShoujihApp.sharepre.getBoolean(key, true)) {
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideView.setVisibility(View.GONE);
					SharedPreferences.Editor editor = ShoujihApp.sharepre.edit();
					editor.putBoolean(key, false);
					editor.commit();
				}
			});
		} else {
			guideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts a view beside the list that shows while the list is empty: child 0 a loading spinner,
	 * child 1 the network-error picture, child 2 the no-data text.
	 */
	public static void setEmptyView(Context context, AbsListView listView) {
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		center.addRule(RelativeLayout.CENTER_IN_PARENT);

		ProgressBar load = new ProgressBar(context);
		layout.addView(load, center);

		ImageView networkError = new ImageView(context);
		networkError.setImageResource(android.R.drawable.ic_dialog_alert);
		networkError.setVisibility(View.GONE);
		layout.addView(networkError, new RelativeLayout.LayoutParams(center));

		TextView noData = new TextView(context);
		noData.setText("暂无数据");
		noData.setVisibility(View.GONE);
		layout.addView(noData, new RelativeLayout.LayoutParams(center));

		((ViewGroup) listView.getParent()).addView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(layout);
	}

	public static void setEmptyViewShowType(AbsListView listView, EmptyViewShowType type) {
		ViewGroup layout = (ViewGroup) listView.getEmptyView();
		layout.getChildAt(0).setVisibility(View.GONE);
		layout.getChildAt(1).setVisibility(type == EmptyViewShowType.NetworkError ? View.VISIBLE : View.GONE);
		layout.getChildAt(2).setVisibility(type == EmptyViewShowType.NoData ? View.VISIBLE : View.GONE);
	}

	// 设备与网络

	public static String getImei(Context context) {
		return InstallationLogHelper.getIMEI(context);
	}

	/**
	 * The SIM's subscriber id; empty without a SIM or where the system keeps it from the app.
	 */
	public static String getSim(Context context) {
		String sim = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			sim = tm.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return sim == null ? "" : sim;
	}

	public static boolean checkNetworkState() {
		return NetworkUtils.isNetworkAvailable(ShoujihApp.mContext);
	}

	public static String getCurrentNetType() {
		return InstallationLogHelper.getCurrentNetType(ShoujihApp.mContext);
	}

	public static boolean isOPenGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Whether location from the network (cells and Wi-Fi) is on.
	 */
	public static boolean isOPenAGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isInstallApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(String packageName) {
		return isInstallApp(ShoujihApp.mContext, packageName);
	}

	/**
	 * Starts this run's session of the offer walls; the main screen ends it when the app exits.
	 */
	public static void setupAd(Activity activity) {
		OffersManager.getInstance(activity).onAppLaunch();
		YjfSDK.getInstance(activity, null);
	}

	/**
	 * A reply's "task" part counts the tasks the request moved on; when there are any, the task
	 * list is checked again so finished tasks are announced.
	 */
	public static void handEffectTask(JSONObject task) {
		try {
			TASKSTATUS status = TASKSTATUS.fromJson(task);
			if (status != null && status.effectTaskCount > 0) {
				TaskDataManager.getInstance().checkTask(ShoujihApp.mContext);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 时间

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).format(new Date());
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getCurrentTime2() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * The hour of day, "00" to "23".
	 */
	public static String getCurrentHour() {
		return new SimpleDateFormat("HH", Locale.CHINA).format(new Date());
	}

	public static long getCurrentMillSecond() {
		return System.currentTimeMillis();
	}

	/**
	 * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time.
	 */
	public static long getMillSecond2(String time) throws ParseException {
		return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time).getTime();
	}

	/**
	 * A server time shortened to "MM-dd HH:mm"; text that is not a server time is kept as it is.
	 */
	public static String formatTime(String time) {
		return reformat(time, "MM-dd HH:mm");
	}

	/**
	 * A server time shortened to its date "yyyy-MM-dd"; text that is not a server time is kept.
	 */
	public static String formatTime2(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	private static String reformat(String time, String pattern) {
		try {
			Date date = new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * How long ago a time was: "刚刚", "N分钟前", "N小时前", then the date.
	 */
	public static String formatDatetime(long millis) {
		long ago = System.currentTimeMillis() - millis;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * Whole days of a duration; the hour, minute and second helpers give what is left below it.
	 */
	public static int format2Day(long millis) {
		return (int) (millis / DAY);
	}

	public static int format2Hour(long millis) {
		return (int) (millis % DAY / HOUR);
	}

	public static int format2Minute(long millis) {
		return (int) (millis % HOUR / MINUTE);
	}

	public static int format2Seconds(long millis) {
		return (int) (millis % MINUTE / SECOND);
	}

	// 数字与文字

	/**
	 * Two decimals, e.g. 12.5 gives "12.50".
	 */
	public static String formatDouble(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * Points a price is worth (1 yuan is 100 points): "￥12.50" with mark "￥" gives 1250; a price
	 * that is not a number gives 0.
	 */
	public static int parsePointFromPrice(String price, String mark) {
		try {
			return (int) Math.round(Double.parseDouble(price.replace(mark, "").trim()) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes the characters of an address that are not plain ASCII (Chinese file names, spaces)
	 * and keeps its separators; null stays null.
	 */
	public static String UrlEncode(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > 0x7f || c == ' ') {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Text of an asset file (UTF-8).
	 */
	public static String getFromAssets(String fileName) {
		try {
			InputStream in = ShoujihApp.mContext.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 图片

	/**
	 * Decodes a picture file no bigger than it needs to be for a width x height view.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the picture as JPEG; true when the file was written.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The picture scaled to a size x size square, as WeChat takes share thumbnails; null stays
	 * null.
	 */
	public static Bitmap crateWeixinShareIcon(Bitmap image, int size) {
		if (image == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(image, size, size, true);
	}
}
