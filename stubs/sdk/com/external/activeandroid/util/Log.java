/*
 * Stand-in for com.external.activeandroid.util.Log, the app's renamed copy of ActiveAndroid's log
 * helper: writes to android.util.Log, under the tag "ActiveAndroid" when none is given.
 */
package com.external.activeandroid.util;

public final class Log {
	private static final String TAG = "ActiveAndroid";

	private Log() {
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int e(String msg) {
		return android.util.Log.e(TAG, msg);
	}
}
