package com.bridazo.wmlock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 查找手机上的相机、计算器、时钟等应用的包名。
 * 找不到时列表里只有系统原生应用的包名，调用方取第 0 个，启动不了时走自己的备用方案。
 */
public class ListPackagesUtils {

	private PackageManager pm;

	public ListPackagesUtils(Context context) {
		pm = context.getPackageManager();
	}

	/**
	 * 能处理拍照动作的应用
	 */
	public ArrayList<String> getCameraPackages() {
		ArrayList<String> list = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)) {
			if (!list.contains(info.activityInfo.packageName)) {
				list.add(info.activityInfo.packageName);
			}
		}
		if (list.isEmpty()) {
			list.add("com.android.camera");
		}
		return list;
	}

	public ArrayList<String> getCalculatorPackages() {
		return getAppPackages("calculator");
	}

	/**
	 * 包名中含有 keyword 的已安装应用，例如 "clock"
	 */
	public ArrayList<String> getAppPackages(String keyword) {
		ArrayList<String> list = new ArrayList<String>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.packageName.toLowerCase(Locale.ENGLISH).contains(keyword)) {
				list.add(info.packageName);
			}
		}
		// 调用方只查 "clock" 和 "calculator"：找不到时给系统原生时钟或计算器
		if (list.isEmpty()) {
			list.add("clock".equals(keyword) ? "com.android.deskclock" : "com.android.calculator2");
		}
		return list;
	}
}
