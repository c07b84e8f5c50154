/*
 * Holds the label, icon and package name of one installed application, read through the
 * PackageManager of ShoujihApp.mContext. That context must be set before any instance is built or
 * the static icon lookup runs.
 */
package com.bridazo.nutslock.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bridazo.nutslock.ShoujihApp;

/**
 * NativeApps表
 */
public class NativeAppModel {
	private String name;
	private Drawable drawable;
	private String packageName;
	
	public NativeAppModel(PackageInfo info){
		// The icon is looked up again by package name, so it is null if the PackageManager does
		// not know that name; the label lookup below has no such catch.
		this.drawable = getAppIcon(info);
		this.name = ShoujihApp.mContext.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
		this.packageName = info.applicationInfo.packageName;
	}
	/**
	 * 获取一个应用的图标
	 * @param pkgInfo 应用信息
	 * @return 返回此应用的图标
	 */
	public Drawable getAppIcon(PackageInfo pkgInfo) {
		PackageManager pkgMng = ShoujihApp.mContext.getPackageManager();
		Drawable ico = null;
		try {
			ico = pkgMng.getApplicationIcon(pkgInfo.applicationInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ico;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


	/**
	 *
	 * @param packageName 应用包名
	 * */
	public static Drawable getAppIcon(String packageName) {
		PackageManager pkgMng = ShoujihApp.mContext.getPackageManager();
		Drawable ico = null;
		try {
			ico = pkgMng.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ico;
	}
}
