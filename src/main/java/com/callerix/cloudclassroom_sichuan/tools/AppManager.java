/*
 * Tracks open activities in the shared PublicWay.activityList so they can all be finished at once.
 * BaseActivity adds each screen in onCreate and removes it in onDestroy.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 管理打开的Activity（存于PublicWay.activityList），退出时逐个结束
 */
public class AppManager {
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		PublicWay.activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		PublicWay.activityList.remove(activity);
	}

	public void AppExit(Context context) {
		// Iterates over a copy so the loop is not disturbed if the shared list changes while
		// activities finish.
		for (Activity activity : new ArrayList<Activity>(PublicWay.activityList)) {
			activity.finish();
		}
		PublicWay.activityList.clear();
	}
}
