/*
 * Shows the page named by the intent's "url" extra in a WebView inside the base frame. It reloads
 * the page when the no-network bar is tapped and puts each received page title into the title bar.
 */
package com.allaria.globalexchange.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.WebUtils;

/**
 * WebView 浏览页: 显示 intent 中 "url" 的页面, 标题栏显示网页标题
 */
public class BrowserActivity extends BaseActivity {
	protected WebView webView;

	@Override
	protected void findViewById() {
		webView = (WebView) view.findViewById(R.id.webView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_browser;
	}

	@Override
	protected void initData() {
		WebUtils.initWebSettings(webView);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getDataAgain() {
		webView.reload();
	}

	@Override
	protected void onHeadRightButton(View v) {
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			setTitle(title);
		}
	}
}
