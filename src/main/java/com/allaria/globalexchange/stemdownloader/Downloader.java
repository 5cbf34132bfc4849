/*
 * Hands an APK download to the system DownloadManager, titled with the app name and shown in the
 * notification area both during and after the download.
 */
package com.allaria.globalexchange.stemdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.SharedPreferencesManager;

/**
 * 用系统 DownloadManager 下载新版本 APK, 下载编号存为 "downloadId", 下载完成由 DownLoadBroadcastReceiver 打开安装
 */
public class Downloader {
	private Context context;
	private String url;

	public Downloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void start() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(context.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadId = manager.enqueue(request);
		// Each start enqueues a new download and overwrites the stored id, so only the latest one
		// is remembered.
		SharedPreferencesManager.getInstance(context).putExtra("downloadId", downloadId);
	}
}
