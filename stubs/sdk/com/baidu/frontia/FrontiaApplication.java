// Stand-in for Baidu's Frontia SDK (FrontiaApplication). There are no Baidu services here: setting
// it up only logs the call, so the app's start runs on.
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
		Log.i("FrontiaApplication", "stand-in: no Baidu services for " + context.getPackageName());
	}
}
