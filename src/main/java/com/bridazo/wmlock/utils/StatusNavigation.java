/*
 * Sets up an Activity window for a full-screen lock view. On API 19 and above, the status and
 * navigation bars are made translucent; brands other than Huawei and Motorola also get
 * layout-in-screen and no-limits flags, and every window gets the custom high-bit flag.
 */
package com.bridazo.wmlock.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class StatusNavigation {
	/**
	 * Applied with setFlags using itself as the mask, so only this bit changes in the window
	 * flags.
	 */
	private static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //需要自己定义标志
	public void setStatusNavigation(Context context){
		((Activity) context).requestWindowFeature(1);
		if(Build.VERSION.SDK_INT >= 19) {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
		}
		String mtyb = android.os.Build.BRAND;
		// For these two brands, only the translucency and the custom flag are applied.
		if(mtyb.equalsIgnoreCase("Huawei") || mtyb.equalsIgnoreCase("Motorola")) {
			
		}else{			
			hideStatusBar(context);
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		((Activity) context).getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
	}
	/**
	 * Adds FLAG_LAYOUT_IN_SCREEN to the current window attributes and writes them back; the caller
	 * then adds the same flag again with addFlags.
	 */
	private void hideStatusBar(Context context){
		WindowManager.LayoutParams attrs =((Activity) context).getWindow().getAttributes();
        attrs.flags |=WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		((Activity) context).getWindow().setAttributes(attrs);
	}
}
