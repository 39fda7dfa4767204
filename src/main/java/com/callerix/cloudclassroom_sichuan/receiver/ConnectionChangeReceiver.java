/*
 * On each connectivity broadcast, asks NetWorkUtil for the network kind and pauses all active
 * downloads when it reports 0 or 2; other values leave downloads running, and nothing here resumes
 * them.
 */
package com.callerix.cloudclassroom_sichuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callerix.cloudclassroom_sichuan.download.DownloadCourseService;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;

/**
 * 断网或处于不允许下载的移动网络时暂停正在进行的下载
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int network = NetWorkUtil.getInstance(context).isMPNetwork();
		if (network == 0 || network == 2) {
			DownloadCourseService.getDownloadManager(context).pauseAll();
		}
	}
}
