/*
 * Checks NormalBrowserActivity. It shows the "title" extra and loads the "url" extra in its
 * WebView. Its back, refresh and stop buttons act on that WebView. Its WebViewClient sends links
 * that have a host to an outside ACTION_VIEW intent and returns false for other links. Started
 * without a url, it toasts "url is null".
 */
package com.allaria.globalexchange.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.BuildConfig;
import com.allaria.globalexchange.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NormalBrowserActivityTest extends AppTestCase {

	@Test
	public void showsItsTitleUnderTheTitleBarLoadsItsUrlAndItsButtonsGoBackStopAndRefresh() {
		String url = BuildConfig.URL + "/page/a.html";
		NormalBrowserActivity screen = start(NormalBrowserActivity.class,
				new Intent(app, NormalBrowserActivity.class).putExtra("url", url).putExtra("title", "活动"));
		assertEquals("活动", text(screen.getWindow().getDecorView(), R.id.tv_title));
		WebView web = (WebView) screen.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// History entries are pushed by hand because the shadow WebView does not add loads to its
		// history. With two entries, back returns to the first url.
		shadowOf(web).pushEntryToHistory(url);
		web.loadUrl(BuildConfig.URL + "/page/b.html");
		shadowOf(web).pushEntryToHistory(BuildConfig.URL + "/page/b.html");
		screen.findViewById(R.id.btn_back).performClick();
		assertEquals(url, web.getUrl());
		screen.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// the stand-in WebView of Robolectric keeps no record of stopLoading
		final int[] stops = {0};
		// The field is replaced after setup. The count only reaches 1 if the stop button's
		// listener reads screen.webView at click time rather than keeping the view found at start.
		screen.webView = new WebView(screen) {
			@Override
			public void stopLoading() {
				stops[0]++;
			}
		};
		screen.findViewById(R.id.btn_stop).performClick();
		assertEquals(1, stops[0]);
	}

	@Test
	public void linksWithAHostOpenOutsideAndNoUrlIsToasted() throws Exception {
		NormalBrowserActivity screen = start(NormalBrowserActivity.class);
		waitForToast("url is null");
		WebView web = (WebView) screen.findViewById(R.id.webView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the client handled the link itself, by starting the view intent
		// checked next.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://shop.example.com/a"));
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://shop.example.com/a"), view.getData());
		// A mailto link has no host, so the client returns false, leaves the link to the WebView,
		// and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(web, "mailto:shop@example.com"));
		assertNull(nextStarted());
	}
}
