package com.miberia.framework;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bridazo.nutslock.model.DebugMessageModel;

/**
 * Application base of the app: keeps the running instance, the framework's shared preferences and
 * the request log shown by showBug.
 */
public class BeeFrameworkApp extends Application {

	private static BeeFrameworkApp instance;

	/**
	 * Small string store of the framework, set up in onCreate.
	 */
	public static SharePre sharePre;

	public static BeeFrameworkApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sharePre = new SharePre(getSharedPreferences("framework", Context.MODE_PRIVATE));
	}

	/**
	 * Shows the logged requests and their replies, newest first, in a dialog over the given screen.
	 */
	public void showBug(Context context) {
		StringBuilder sb = new StringBuilder();
		for (int i = DebugMessageModel.messageList.size() - 1; i >= 0; i--) {
			sb.append(DebugMessageModel.messageList.get(i).toString()).append("\n\n");
		}
		new AlertDialog.Builder(context).setTitle("请求记录(" + DebugMessageModel.messageList.size() + ")")
				.setMessage(sb.toString()).setPositiveButton("确定", null).show();
	}

	public static class SharePre {
		private SharedPreferences sp;

		public SharePre(SharedPreferences sp) {
			this.sp = sp;
		}

		/**
		 * Null when the key was never written.
		 */
		public String readString(String key) {
			return sp.getString(key, null);
		}

		public void writeString(String key, String value) {
			sp.edit().putString(key, value).commit();
		}
	}
}
