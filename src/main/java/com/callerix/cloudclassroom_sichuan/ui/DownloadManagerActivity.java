/*
 * Lists every download record from the local database with its status text, percent and a ring
 * progress bar, and lets the user pause, resume or delete each one. Each button calls the download
 * manager and then reloads the whole list from the database. Each row's bar is registered in the
 * shared pbMaps map under its item's sco id. The static handler lets other code ask for a reload
 * while this screen is alive.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.DownloadStatus;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.SimpleListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Download_Course;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseService;
import com.callerix.cloudclassroom_sichuan.view.RoundProgressBar;

/**
 * 我的下载：各下载项的进度，可暂停、继续和删除
 */
public class DownloadManagerActivity extends BaseActivity {
	/**
	 * The status code is used directly as the index, so every status stored in the database must
	 * lie between 0 and 7.
	 */
	private static final String[] STATUS = { "未下载", "等待中", "准备中", "下载中", "已暂停", "已完成", "等待中", "已暂停" };
	private DownloadCourseManager manager;
	private SimpleListAdapter<Download_Course> adapter;
	/** 666 = 下载状态或进度有变化，刷新列表 */
	public static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitleBar("我的下载");
		manager = DownloadCourseService.getDownloadManager(this);
		adapter = new SimpleListAdapter<Download_Course>(this, null, R.layout.item_action) {
			@Override
			protected void bind(View view, final Download_Course item, int position) {
				text(view, R.id.tv_name, item.getSco_name());
				text(view, R.id.tv_info, STATUS[item.getStatus()] + "  " + item.getProgress() + "%");
				RoundProgressBar bar = (RoundProgressBar) view.findViewById(R.id.pb_round);
				bar.setProgress(item.getProgress());
				// Row views are recycled, so this bar may still be registered under the previous
				// item's id. Removing it by value first keeps one bar from standing for two items.
				MyApplication.pbMaps.values().remove(bar);
				MyApplication.pbMaps.put(item.getCourse_sco_id(), bar);
				view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
				// Captured when the row is bound, so the click acts on the status shown on screen;
				// a waiting item counts as running and can be paused.
				final boolean running = item.getStatus() == DownloadStatus.DOWNLOADING || item.getStatus() == DownloadStatus.WAIT;
				TextView action = text(view, R.id.tv_action, running ? "暂停" : "继续");
				action.setVisibility(item.getStatus() == DownloadStatus.DOWNLOAD_COMPLETE ? View.GONE : View.VISIBLE);
				action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (running) {
							manager.pause(item.getCourse_sco_id());
						} else {
							manager.resume(item.getCourse_sco_id());
						}
						refresh();
					}
				});
				view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						manager.delete(item);
						refresh();
					}
				});
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		refresh();
		// Created on the main thread inside onCreate, so handleMessage runs there too; any what
		// other than 666 is ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 666) {
					refresh();
				}
			}
		};
	}

	private void refresh() {
		adapter.setData(dbHelper.getDownloads());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the map drops every bar of this screen. The handler is set to null so the
		// static field no longer refers to this destroyed activity.
		MyApplication.pbMaps.clear();
		mHandler = null;
	}
}
