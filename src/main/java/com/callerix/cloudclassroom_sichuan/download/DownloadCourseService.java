/*
 * Lazily creates one shared DownloadCourseManager bound to the application context and returns
 * that same instance on every later call.
 */
package com.callerix.cloudclassroom_sichuan.download;

import android.content.Context;

public class DownloadCourseService {
	private static DownloadCourseManager downloadManager;

	public static DownloadCourseManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadCourseManager(context.getApplicationContext());
		}
		return downloadManager;
	}
}
