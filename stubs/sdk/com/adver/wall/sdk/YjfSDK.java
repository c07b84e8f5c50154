// Stand-in for the Yijifen SDK (com.adver.wall.sdk.YjfSDK). There is no Yijifen server: closing the
// app is only counted (getCloseCount, for tests).
package com.adver.wall.sdk;

import android.content.Context;

public class YjfSDK {
	private static YjfSDK instance;
	private static int closeCount;

	/** listener: told of point changes by the real SDK; no points change here. */
	public static synchronized YjfSDK getInstance(Context context, Object listener) {
		if (instance == null) {
			instance = new YjfSDK();
		}
		return instance;
	}

	public void recordAppClose() {
		synchronized (YjfSDK.class) {
			closeCount++;
		}
	}

	public static synchronized int getCloseCount() {
		return closeCount;
	}
}
