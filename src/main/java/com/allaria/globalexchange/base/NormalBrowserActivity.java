/*
 * Shows a web page in a WebView with back, stop and refresh buttons whose enabled state follows
 * page loading. onCreate sets the layout, then initViews binds the widgets before initData
 * configures the WebView and loads the url from the start intent. When that url is empty, it loads
 * a fixed page and shows a toast instead. MyWebViewClient toggles the buttons as each page starts
 * and finishes, and hands links that carry a host to an outside ACTION_VIEW activity.
 */
package com.allaria.globalexchange.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.ToastUtils;

/**
 * WebView浏览页,和BrowserActivity的区别是:加载页面状态显示,后退、停止、刷新按钮等
 * 
 */
public class NormalBrowserActivity extends BrowserActivity implements
		View.OnClickListener {

	protected ImageButton btn_back;
	protected ImageButton btn_stop;
	protected ImageButton btn_refresh;
	protected ImageButton btn_share;
	protected String title;
	protected String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser_ads);

		// initViews must run before initData, which uses the webView field it assigns.
		initViews();
		initData();
	}

	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_stop = (ImageButton) findViewById(R.id.btn_stop);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_refresh = (ImageButton) findViewById(R.id.btn_refresh);
		btn_back.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true); // 关键点

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false); // 禁止访问文件
		webView.getSettings().setDisplayZoomControls(false);

		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// 获取Intent中的title和url
		Intent startParams = getIntent();
		// An empty or missing title leaves the activity's current title unchanged.
		title = startParams.getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		url = startParams.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl("http://www.baidu.com");
			ToastUtils.showToast(this, "url is null");

		}
	}

	public class MyWebViewClient extends WebViewClient {

		/**
		 * 点击网页内的链接, 打开新的页面
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself. A link with a host
			// goes to whatever activity handles ACTION_VIEW, so it leaves this screen. A link with
			// no host, such as a mailto: link, returns false and is left to the WebView.
			boolean canGo = true;
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (TextUtils.isEmpty(host)) {
				canGo = false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				NormalBrowserActivity.this.startActivity(intent);
				canGo = true;
			}
			return canGo;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			btn_stop.setEnabled(true);
			btn_refresh.setEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// btn_back is updated only here, so its state reflects the history as of the last
			// finished page.
			btn_back.setEnabled(webView.canGoBack());
			btn_stop.setEnabled(false);
			btn_refresh.setEnabled(true);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only a toast is shown; the button states are not touched here.
			ToastUtils.showToast(getApplicationContext(), getString(R.string.xlistview_footer_load_failed));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBack();
			break;
		case R.id.btn_stop:
			webView.stopLoading();
			break;
		case R.id.btn_refresh:
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * 后退
	 */
	private void onBack() {
		// Does nothing when there is no history, so this button never closes the activity.
		if (webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		}
	}
}
