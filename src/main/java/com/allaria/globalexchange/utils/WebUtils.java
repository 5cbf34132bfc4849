/*
 * Static helpers for a WebView: initWebSettings turns JavaScript on, file access off and sets
 * UTF-8 as the default encoding, and loadWebData shows an HTML string with no base URL.
 */
package com.allaria.globalexchange.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 设置与加载 HTML 文字
 */
public class WebUtils {

	public static void initWebSettings(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setDefaultTextEncodingName("utf-8");
	}

	public static void loadWebData(WebView webView, String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
