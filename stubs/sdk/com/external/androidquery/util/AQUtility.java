/*
 * Stand-in for com.external.androidquery.util.AQUtility, the app's renamed copy of android-query's
 * AQUtility. It hands on to the served library (com.googlecode.android-query 0.25.9).
 */
package com.external.androidquery.util;

public class AQUtility {

	/**
	 * True when called on the main (UI) thread.
	 */
	public static boolean isUIThread() {
		return com.androidquery.util.AQUtility.isUIThread();
	}
}
