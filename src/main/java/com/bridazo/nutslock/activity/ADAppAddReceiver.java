/*
 * A receiver holding a package name given at construction. On any broadcast it logs that name at
 * error level and ignores the intent.
 */
package com.bridazo.nutslock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ADAppAddReceiver extends BroadcastReceiver {

	private String appPackage;

	public ADAppAddReceiver(String appPackage) {
		this.appPackage = appPackage;
		return;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName =  appPackage;
		Log.e("ADAppAddReceiver", "安装完成" + packageName);
	}

}
