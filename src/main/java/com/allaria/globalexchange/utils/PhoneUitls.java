/*
 * Reads the installed version code, returning 0 if the package is not found, and the screen height
 * in pixels from the display metrics.
 */
package com.allaria.globalexchange.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机、应用信息
 */
public class PhoneUitls {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
