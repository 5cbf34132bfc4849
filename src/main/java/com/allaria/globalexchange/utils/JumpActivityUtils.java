/*
 * Opens the area picker in country mode through a boolean extra; the choice comes back through the
 * calling activity's onActivityResult with the given requestCode.
 */
package com.allaria.globalexchange.utils;

import android.app.Activity;
import android.content.Intent;

import com.allaria.globalexchange.ui.area.AreaSelectListActivity;

/**
 * 界面跳转
 */
public class JumpActivityUtils {

	/**
	 * 打开国家列表, 选中后以 requestCode 返回
	 */
	public static void jumpToCountryList(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AreaSelectListActivity.class);
		intent.putExtra(AreaSelectListActivity.INTENT_SELECT_COUNTRY, true);
		activity.startActivityForResult(intent, requestCode);
	}
}
