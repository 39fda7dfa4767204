/*
 * Sets up process-wide state when the app starts: it installs a crash handler, listens for
 * connectivity changes, picks a storage root and caches the display metrics. Most shared state
 * sits in public static fields, so any class can read the current user, course, handlers and
 * per-download progress views without holding the instance. The directory helpers build a nested
 * tree under rootFile (user id, then COURSE, course number, sub-path) and create each level on
 * demand. They all depend on onCreate having set rootFile and context first.
 */
package com.callerix.cloudclassroom_sichuan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.callerix.cloudclassroom_sichuan.bean.Course;
import com.callerix.cloudclassroom_sichuan.bean.Title_Manifest;
import com.callerix.cloudclassroom_sichuan.receiver.ConnectionChangeReceiver;
import com.callerix.cloudclassroom_sichuan.tools.CrashHandler;
import com.callerix.cloudclassroom_sichuan.view.RoundProgressBar;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	public static MyApplication instance;
	public static Context context;

	public static final String Delete_DIRNAME = "CloudClassRoom";
	public static final String DIRNAME = "CloudClassRoom_sichuan";
	public static DisplayMetrics metrics;
	private ConnectionChangeReceiver myReceiver;

	public static String Course_name;
	public static int userCourseID;
	public static Course mCourse;
	public static String user_id;
	public static TabHost onlyTabHost = null;
	public static boolean IsGPRS =false;
	/**
	 * group and child are instance fields, unlike most state here, so they are reached through
	 * getInstance(); setGroup and setChild replace the references rather than copying the lists.
	 */
	private List<Title_Manifest> group = new ArrayList<Title_Manifest>();
	private HashMap<String, List<Title_Manifest>> child = new HashMap<String, List<Title_Manifest>>();
	public static File rootFile,deleteFile;
	public static int mark = 0;
	/**
	 * The _r maps and the plain maps below form two parallel sets keyed by a string, each tracking
	 * a progress bar, an image view and an xUtils download handle.
	 */
	public static Map<String, RoundProgressBar> pbMaps_r = new HashMap<String, RoundProgressBar>();
	public static Map<String, ImageView> ivMaps_r = new HashMap<String, ImageView>();

	// 下载的handler
	public static Map<String, HttpHandler<File>> downloadHandlers_r = new HashMap<String, HttpHandler<File>>();

	public static Map<String, RoundProgressBar> pbMaps = new HashMap<String, RoundProgressBar>();
	public static Map<String, ImageView> ivMaps = new HashMap<String, ImageView>();
	// 下载的handler
	public static Map<String, HttpHandler<File>> downloadHandlers = new HashMap<String, HttpHandler<File>>();
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private static Handler studyhandler = null;
	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		//注册崩溃处理
		CrashHandler.getInstance().init(getApplicationContext());
		// The receiver is kept in myReceiver so unregisterReceiver() can detach the same instance;
		// until then it stays registered on the application.
		registerReceiver(myReceiver = new ConnectionChangeReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		//创建文件根结点
		
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		// External storage is used only when it is mounted and its root exists; if either check
		// fails, both folders go under the app's internal files directory instead.
		boolean rootFileExist = Environment.getExternalStorageDirectory().exists();//判断是sd卡是否有根结点
		if (sdCardExist && rootFileExist) {
			File sd = Environment.getExternalStorageDirectory();
			rootFile = new File(sd, DIRNAME);
			if (!rootFile.exists())
				rootFile.mkdirs();

			deleteFile = new File(sd,Delete_DIRNAME);
			if (!deleteFile.exists())
				deleteFile.mkdirs();

		} else {
			// getInstance() returns this same object here, because instance was assigned at the
			// top of onCreate.
			File file = MyApplication.getInstance().getFilesDir();
			rootFile = new File(file, DIRNAME);
			if (!rootFile.exists())
				rootFile.mkdirs();

			deleteFile = new File(file,Delete_DIRNAME);
			if (!deleteFile.exists())
				deleteFile.mkdirs();
		}

		// getWidth and getHeight read this field, so they throw NullPointerException if called
		// before onCreate sets it.
		metrics = getResources().getDisplayMetrics();
	}

	private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
	}

	/**
	 * Only a fallback: an object made here with new has no base Context attached, so getVersion or
	 * getFilesDir cannot work on it; normally onCreate has already set instance.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public static String getJsonDir(){
		File file = new File(rootFile, "Json");
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * Names the folder after the user_id stored in the config preferences, or "no" when none is
	 * stored, so all data before login shares one folder. The preference is read on every call, so
	 * after a user switch the next call already returns the new folder.
	 */
	public static String getUserDir() {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		File file = new File(rootFile, sp.getString("user_id", "no"));
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getUserJsonDir(){
		File file = new File(getUserDir(), "Json");
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getUserCourseDir(){
		File file = new File(getUserDir(), "COURSE");
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getCourseDir(String no) {
		File file = new File(getUserCourseDir(), no);
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getCoursePathDir(String no, String path) {
		File file = new File(getCourseDir(no), path);
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * Example: for stored user 42, getDataSavePath("7", "a") gives
	 * rootFile/42/COURSE/7/a/data.zip; every folder on the way is created, but data.zip itself is
	 * not.
	 */
	public static String getDataSavePath(String no, String path) {
		File file = new File(getCoursePathDir(no, path), "data.zip");
		return file.getAbsolutePath();
	}

	public static String getResourceDir() {
		File file = new File(getUserDir(), "resource");
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}
	
	public static String getImgDir() {
		File file = new File(getUserDir(), "img");
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static Context getAppContext() {
		return context;
	}

	public static int getWidth() {
		return metrics.widthPixels;
	}

	public static int getHeight() {
		return metrics.heightPixels;
	}

	/* 获得一级标题标题 */
	public List<Title_Manifest> getGroup() {
		return group;
	}

	/* 设置一级标题标题 */
	public void setGroup(List<Title_Manifest> group) {
		this.group = group;
	}

	/* 获得二标题标题 */
	public HashMap<String, List<Title_Manifest>> getChild() {
		return child;
	}

	/* 设置二标题标题 */
	public void setChild(HashMap<String, List<Title_Manifest>> child) {
		this.child = child;
	}
	
	/**
	 * Static slot filled through the instance method setHandler; getHandler returns null until
	 * that is called.
	 */
	private static Handler handler = null;
	public static Handler getHandler() {
		return handler;
	}
	
	public void setHandler(Handler handler) {
		MyApplication.handler = handler;
	}
	
	/**
	 * Returns the placeholder text if the package lookup throws; versionName itself can also be
	 * null when the package declares none.
	 */
	public String getVersion() {
		String version = "版本号未知";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getCourse_name() {
		return Course_name;
	}

	public static void setCourse_name(String course_name) {
		Course_name = course_name;
	}
	
	public static int getUserCourseID() {
		return userCourseID;
	}

	public static void setUserCourseID(int userCourseID) {
		MyApplication.userCourseID = userCourseID;
	}

	public static Course getmCourse() {
		return mCourse;
	}

	public static void setmCourse(Course mCourse) {
		MyApplication.mCourse = mCourse;
	}

	public static Handler getStudyhandler() {
		return studyhandler;
	}

	public static void setStudyhandler(Handler studyhandler) {
		MyApplication.studyhandler = studyhandler;
	}

	public static int getMark() {
		return mark;
	}

	public static void setMark(int mark) {
		MyApplication.mark = mark;
	}

	public static boolean isIsGPRS() {
		return IsGPRS;
	}

	public static void setIsGPRS(boolean isGPRS) {
		IsGPRS = isGPRS;
	}
}
