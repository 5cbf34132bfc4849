/*
 * Wraps one private preferences file, named by ConstantObj.APP, behind a singleton created on
 * first use. Both put methods write with commit, which blocks until the value is on disk, and a
 * missing string reads as the given default.
 */
package com.allaria.globalexchange.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.allaria.globalexchange.constantobj.ConstantObj;

/**
 * 应用的本地存储
 */
public class SharedPreferencesManager {
	private static SharedPreferencesManager instance;
	private SharedPreferences sp;

	private SharedPreferencesManager(Context context) {
		// Taking the application context means the singleton keeps no reference to the activity
		// passed to getInstance.
		sp = context.getApplicationContext().getSharedPreferences(ConstantObj.APP, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesManager(context);
		}
		return instance;
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public long getLong(String key) {
		// A missing key reads as 0.
		return sp.getLong(key, 0);
	}

	public void putExtra(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void putExtra(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
