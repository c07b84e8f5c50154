/*
 * Reads this app's own version code and version name from PackageManager through a single instance
 * created when the class loads.
 */
package com.bridazo.wmlock.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridazo.nutslock.R;

public class VersionMsg {

	private static VersionMsg instance = new VersionMsg();

	public static VersionMsg getInstance() {
		return instance;
	}
	 /**  
     * 获取版本号  
     * @return 当前应用的版本号  
     */
	public  int getVersionCode(Context context) {
			// Stays 0 if the app's own package lookup fails.
			int i = 0;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				  i = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}	
	        return i;
	}
	
	/**  
     * 获取版本UI名字  
     * @return 当前应用的版本名  
     */
	public  String getVersionName(Context context) {
			// May still be null if the package has no version name; the fallback string is used
			// only when the lookup throws.
			String versionName = null;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				  versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				 versionName =  context.getString(R.string.versionName_unknown);
			}
	        return versionName;
	}
}
