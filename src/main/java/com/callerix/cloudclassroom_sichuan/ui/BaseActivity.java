/*
 * Base for the app's screens: onCreate registers the activity with AppManager, reads the user
 * fields from encrypted preferences and sets up shared helpers. These are network, database,
 * parser, image loader and a loading dialog, which subclasses use through public fields. onDestroy
 * dismisses the dialog and unregisters the activity. It also offers a title bar helper and an
 * update check that can download and open a new installer. Subclasses must call super.onCreate
 * before touching any field.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.tools.AppManager;
import com.callerix.cloudclassroom_sichuan.tools.BitmapHelp;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;
import com.callerix.cloudclassroom_sichuan.tools.Parse;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 各界面的基类：用户信息、网络、数据库和加载框
 */
public class BaseActivity extends FragmentActivity {
	public Activity ctx;
	public Context context;
	public LayoutInflater mInflater;
	public SharedPreferences sp;
	public String user_id;
	public String uuid;
	public String realname;
	public String avatar;
	public String is_class_teacher;
	public NetWorkUtil netWorkUtil;
	public MyDbHelper dbHelper;
	public Parse parse;
	public BitmapUtils bitmapUtils;
	public ProgressDialog dialog_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		ctx = this;
		context = this;
		mInflater = getLayoutInflater();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Starts from a plain "user_id" preference, default "no", and is overwritten by the
		// decrypted field when a full user record exists. Without one, uuid, realname, avatar and
		// is_class_teacher stay null.
		user_id = sp.getString("user_id", "no");
		String[] info = Encrypt.getUserFields(this);
		if (info != null) {
			user_id = info[1];
			uuid = info[2];
			realname = info[4];
			avatar = info[5];
			is_class_teacher = info[6];
		}
		netWorkUtil = NetWorkUtil.getInstance(this);
		dbHelper = MyDbHelper.getInstance(this);
		parse = new Parse(this);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		// Created for every screen, so onDestroy can dismiss it without a null check.
		dialog_loading = new ProgressDialog(this);
		dialog_loading.setMessage("加载中...");
	}

	/** 标题栏：显示标题，返回键关闭界面 */
	protected void setTitleBar(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		// The layout must already contain tv_title and iv_back, or findViewById returns null.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing first avoids leaving a dialog window showing over a finished activity.
		dialog_loading.dismiss();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 检查新版本，有则提示下载安装包
	 * @param type 1 手动检查，已是最新版本时也提示
	 */
	public void setVersion(final int type) {
		// Asks for the version on a worker thread and hands the result to the UI thread, because
		// dialogs and toasts must be shown there. "1" means an update exists, null counts as a
		// failed check, and any other value as up to date. The automatic check (type other than 1)
		// stays silent unless there is an update.
		new Thread() {
			@Override
			public void run() {
				final String result = netWorkUtil.checkUpdateVersion(MyApplication.getInstance().getVersion());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("1".equals(result)) {
							new AlertDialog.Builder(ctx).setTitle("版本更新").setMessage("发现新版本，是否下载更新？")
									.setPositiveButton("更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											downloadApk();
										}
									}).setNegativeButton("取消", null).show();
						} else if (type == 1) {
							UIs.showToast(ctx, result == null ? "检查更新失败" : "已是最新版本", 0);
						}
					}
				});
			}
		}.start();
	}

	private void downloadApk() {
		dialog_loading.show();
		// Saves to the same file FileUtil.deleteApp removes.
		String apk = new File(MyApplication.rootFile, FileUtil.APK_NAME).getPath();
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.GET, HttpUrls.UPDATE_URL, apk, null,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog_loading.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Hands the downloaded file, as a file: URI, to the package installer.
						intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
						startActivity(intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						UIs.showToast(ctx, "下载失败", 0);
					}
				});
	}
}
