/*
 * Handles a download-complete broadcast by opening the package installer, but only for the
 * download whose id was saved under "downloadId" in shared preferences.
 */
package com.allaria.globalexchange.stemdownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allaria.globalexchange.utils.SharedPreferencesManager;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, so the broadcast only matches if that same value was stored.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long reference = SharedPreferencesManager.getInstance(context).getLong("downloadId");
		if (reference == downloadId) {
			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
			// A null Uri ends handling without launching anything.
			if (downloadFileUri == null) {
				return;
			}
			install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
			// NEW_TASK is required to start an activity from a receiver's Context, and the read
			// grant lets the installer open the content Uri.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		}
	}
}
