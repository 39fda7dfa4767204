/*
 * Keeps local study records uploaded to the server: every start command and every later
 * connectivity change calls sync. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives only as long as the service. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package com.callerix.cloudclassroom_sichuan.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;

/**
 * 后台服务：启动时及网络恢复时把本地学习记录同步到服务器
 */
public class NetworkStateService extends Service {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 注册时收到的粘性广播不算网络恢复：启动时已同步一次
			if (!isInitialStickyBroadcast()) {
				sync();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sync();
		return START_STICKY;
	}

	/**
	 * Runs only when decrypted user fields exist and the network is up. The upload goes to a new
	 * thread so database and network work stay off the main thread. info[2] (uuid) and info[1]
	 * (user_id) follow the field order documented in Encrypt.
	 */
	private void sync() {
		final NetWorkUtil netWorkUtil = NetWorkUtil.getInstance(this);
		final String[] info = Encrypt.getUserFields(this);
		if (info != null && netWorkUtil.isNetworkAvailable()) {
			final MyDbHelper dbHelper = MyDbHelper.getInstance(this);
			new Thread() {
				@Override
				public void run() {
					netWorkUtil.syncStudyRecord(dbHelper, info[2], info[1]);
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
