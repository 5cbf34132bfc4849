/*
 * Static helpers that parse and format numbers, turn HTML into styled text and read the app's
 * version name. The number helpers and the version lookup catch their failures and return a
 * fallback instead of throwing.
 */
package com.allaria.globalexchange.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 数字、文字的格式化
 */
public class CommonUtil {

	/**
	 * 不是数字时返回 0
	 */
	public static double formatStringToDouble(String str) {
		try {
			// A null str throws on trim and the exception is caught, so null also gives 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 金额保留两位小数(四舍五入), 如 "37.5" -> "37.50"; type 0 是金额, 也是唯一用到的格式; 不是数字时原样返回
	 */
	public static String formatDataLength(String str, int type) {
		try {
			// HALF_UP rounds 2.345 to 2.35 and 2.344 to 2.34, and toPlainString keeps large values
			// out of exponent form.
			return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return str;
		}
	}

	public static Spanned formatHtml(String html) {
		if (html == null) {
			return null;
		}
		return Html.fromHtml(html);
	}

	/**
	 * 应用的版本名, 如 1.0.0
	 */
	public static String getPackageName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
