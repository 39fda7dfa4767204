/*
 * Gives every subclass fragment, once attached, shared handles in public fields: the activity and
 * application contexts, the screen size from MyApplication, helper objects, the "config"
 * preferences and the user's identity. onAttach reads user_id from preferences first, then getdata
 * decrypts the stored user info and overwrites the identity fields. If the network is available
 * and the database helper reports waiting downloads, the download manager is told to start them,
 * so any attach while online can resume downloads. decode and isBackground are helpers for
 * subclasses.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseService;
import com.callerix.cloudclassroom_sichuan.tools.BitmapHelp;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;
import com.callerix.cloudclassroom_sichuan.tools.Parse;
import com.callerix.cloudclassroom_sichuan.tools.SPUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.util.List;

public class BaseFragment extends Fragment {
	public Context context;
	public Context appContext;
	public MyApplication app;
	public int mWidth;
	public int mHeight;
	public Activity ctx;
	public LayoutInflater mInflater;
	public FragmentManager mFragmentManager;
	public SharedPreferences sp;
	public String user_id;
	
	public MyDbHelper dbHelper;
	public NetWorkUtil netWorkUtil;
	public DbUtils dbUtil;
	public BitmapUtils bitmapUtils;
	public DownloadCourseManager downloadManager;
	public Parse parse;
	
	public String system_uuid;
	public String uuid;
	public String status;
	public String realname;
	public String avatar;
	public String is_class_teacher;
	public SPUtil spUtil;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.ctx = activity;
		
		this.appContext = activity.getApplicationContext();
		this.app = (MyApplication) activity.getApplication();
		
		mWidth =  MyApplication.getWidth();
		mHeight = MyApplication.getHeight();
		
		this.mInflater = activity.getLayoutInflater();
		
		netWorkUtil = NetWorkUtil.getInstance(context);
		dbHelper = MyDbHelper.getInstance(context);
		// When no helper is returned, dbUtil stays null.
		if(dbHelper!=null) {
			dbUtil = dbHelper.getDbUtils();
		}
		
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Falls back to "no" when nothing is stored. getdata below overwrites this with the
		// decrypted value when user info exists and decrypts.
		user_id = sp.getString("user_id", "no");
		
		parse = new Parse(ctx);
		
		spUtil = new SPUtil(ctx);
		// This runs after the preference read above so that a decrypted user_id replaces the
		// stored one.
		getdata();
		downloadManager = DownloadCourseService.getDownloadManager(ctx);
		if(netWorkUtil.isNetworkAvailable()){
			boolean waitDownload = dbHelper.isWaitDownload();
			if(waitDownload){
				downloadManager.onNewDownLoad();
			}
		}
		
	}
	
	/*	获取用户信息*/
	private void getdata(){
		String info=Encrypt.getUserInfo(context);
		if (!TextUtils.isEmpty(info)) {
			try {
				// If decryption throws, the fields keep the values set before.
				info = Encrypt.decrypt("CloudStudy", info);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The decrypted text must hold at least seven colon-separated fields in the order
			// assigned below: "a:b:c:d:e:f:g" sets system_uuid to a and is_class_teacher to g.
			// Fewer fields throw ArrayIndexOutOfBoundsException out of onAttach, and a colon
			// inside any value shifts every later field.
			String[] resultArr = info.split(":");
			system_uuid=resultArr[0];
			user_id=resultArr[1];
			uuid=resultArr[2];
			status=resultArr[3];
			realname=resultArr[4];
			avatar=resultArr[5];
			is_class_teacher=resultArr[6];
		}
	}
	
	/**
	 * Uses the same key as getdata. Returns null when decryption throws, so callers must handle a
	 * null result.
	 */
	public String decode(String chares){
		String sCharacters=null;
		try {
			sCharacters = Encrypt.decrypt("CloudStudy", chares);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return sCharacters;

	}

	/**
	 * Finds the first running process whose name equals this package. Returns true only when its
	 * importance is IMPORTANCE_BACKGROUND, and false for any other importance or when no process
	 * matches.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Takes no action when a child fragment is attached.
	 */
	public void onAttachFragment(Fragment childFragment) {
	}
	
}
