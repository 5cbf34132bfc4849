/*
 * Tests the update prompt that the login screen shows after asking the backend for the version.
 * The backend answers 2 (forced) when the app's code is below "lowest", otherwise 1 (optional)
 * when it is below "latest", otherwise 0, so the tests raise these seed values to pick a dialog.
 * The first test follows the confirm button into DownloadManager and checks that only a successful
 * completion broadcast for the stored download id opens the package installer. The other tests
 * cover the two cancel buttons and the "d" flag, which sends the user to a web page instead.
 */
package com.allaria.globalexchange.ui.login;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.BuildConfig;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BrowserActivity;
import com.allaria.globalexchange.stemdownloader.Downloader;
import com.allaria.globalexchange.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends AppTestCase {

	@Test
	public void updateDownloadsTheApkAndItsCompletionOpensTheInstaller() throws Exception {
		// With latest at 2 and lowest as seeded, an app code below 2 gets answer 1, the optional
		// dialog.
		version().put("latest", 2);
		start(LoginActivity.class);
		View dialog = waitForDialog().getWindow().getDecorView();
		assertEquals("发现新版本，是否现在更新？", text(dialog, R.id.base_dialog_message));
		dialog.findViewById(R.id.base_dialog_confirm_btn).performClick();

		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		// Confirming must queue exactly one download.
		assertEquals(1, downloads.getRequestCount());
		// The app stores the DownloadManager id under "downloadId"; completion broadcasts are
		// matched against this id.
		long id = SharedPreferencesManager.getInstance(app).getLong("downloadId");
		assertEquals(BuildConfig.URL + "/apk/globalexchange.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
		// The completion handling reads this status when it queries the download.
		shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// A broadcast for another id (id + 1) must start nothing.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
		// Broadcast receivers run on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer reads the APK through a URI that ends with the download id, and it needs
		// the read-grant flag for that URI.
		assertEquals(String.valueOf(id), install.getData().getLastPathSegment());
		assertTrue("the installer may read the APK", (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// a download that failed opens nothing
		new Downloader(app, BuildConfig.URL + "/apk/globalexchange.apk").start();
		// start() replaced the stored id with the id of this new request.
		long failed = SharedPreferencesManager.getInstance(app).getLong("downloadId");
		shadowOf(downloads.getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
	}

	@Test
	public void laterClosesTheOptionalDialogAndCancelOfTheForcedOneClosesTheApp() throws Exception {
		version().put("latest", 2);
		LoginActivity login = start(LoginActivity.class);
		AlertDialog optional = waitForDialog();
		// The optional dialog offers "下次再说" as its cancel button, and tapping it keeps the screen
		// open.
		assertEquals("下次再说", text(optional.getWindow().getDecorView(), R.id.base_dialog_cancel_btn));
		optional.getWindow().getDecorView().findViewById(R.id.base_dialog_cancel_btn).performClick();
		assertFalse(optional.isShowing());
		assertFalse(login.isFinishing());

		// The backend checks lowest before latest, so lowest at 2 gives answer 2, the forced
		// dialog, even though latest is also 2.
		version().put("lowest", 2);
		// Clears the recorded dialogs, so waitForDialog waits for the second screen's dialog
		// instead of returning the first one.
		ShadowAlertDialog.reset();
		LoginActivity second = start(LoginActivity.class);
		View forced = waitForDialog().getWindow().getDecorView();
		assertEquals("当前版本过低，请更新后使用", text(forced, R.id.base_dialog_message));
		assertEquals("退出", text(forced, R.id.base_dialog_cancel_btn));
		forced.findViewById(R.id.base_dialog_cancel_btn).performClick();
		assertTrue(second.isFinishing());
		// Leaving from the forced dialog finishes the earlier login screen as well.
		assertTrue("every open screen closes", login.isFinishing());
	}

	@Test
	public void pageFlagOpensTheUpdatePageInTheBrowser() throws Exception {
		version().put("latest", 2);
		// The backend passes d only when an update exists (b is not 0); with d = 1 the app opens
		// the page URL instead of showing the dialog.
		version().put("d", 1);
		LoginActivity login = start(LoginActivity.class);
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(BrowserActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(BuildConfig.URL + "/page/update.html", started[0].getStringExtra("url"));
		// The login screen finishes after handing off to the browser.
		assertTrue(login.isFinishing());
	}

	/**
	 * Returns the live seed object, so a put here changes the next version answer.
	 */
	private JSONObject version() {
		return server.data().getJSONObject("version");
	}

	private AlertDialog waitForDialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
