// Stand-in for Baidu's push SDK (PushManager). There is no push server here: starting the push
// work only logs the request, and no message or bind result ever comes back.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKeyOrToken) {
		Log.i("PushManager", "stand-in: no push service, startWork(" + loginType + ") ignored");
	}
}
