/*
 * Three error-level loggers that differ only in tag: the base tag, the base tag plus _chan, or the
 * base tag plus _lyb. All of them do nothing when ConstantObj.LOG is false.
 */
package com.allaria.globalexchange.utils;

import android.util.Log;

import com.allaria.globalexchange.constantobj.ConstantObj;

/**
 * 日志,只在 ConstantObj.LOG 打开时输出
 */
public class DebugLog {
	private static final String TAG = "globalexchange";

	public static void e(String msg) {
		if (ConstantObj.LOG) {
			Log.e(TAG, msg);
		}
	}

	public static void EChan(String msg) {
		if (ConstantObj.LOG) {
			Log.e(TAG + "_chan", msg);
		}
	}

	public static void lyb(String msg) {
		if (ConstantObj.LOG) {
			Log.e(TAG + "_lyb", msg);
		}
	}
}
