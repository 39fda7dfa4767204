/*
 * Keeps a one-at-a-time download queue in the download_course table, where each sco row moves
 * between WAIT, DOWNLOADING, PAUSE and DOWNLOAD_COMPLETE. onNewDownLoad is the one place that
 * starts a transfer: it returns while a row is active, otherwise marks the first waiting row as
 * downloading and starts its HTTP download. Success, failure, pause, resume and addCourse all call
 * it, so the queue advances by itself; pauseAll does not.
 */
package com.callerix.cloudclassroom_sichuan.download;

import android.content.Context;

import com.callerix.cloudclassroom_sichuan.DownloadStatus;
import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.bean.Course;
import com.callerix.cloudclassroom_sichuan.bean.Download_Course;
import com.callerix.cloudclassroom_sichuan.bean.Scorm;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;
import com.callerix.cloudclassroom_sichuan.ui.DownloadManagerActivity;
import com.callerix.cloudclassroom_sichuan.view.RoundProgressBar;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程下载队列：每次下载一个sco的资源包，完成后接着下载下一个等待中的
 */
public class DownloadCourseManager {
	/**
	 * Static and keyed by course_sco_id; entries are removed on success, failure, pause and
	 * pauseAll, which lets a running transfer be cancelled.
	 */
	public static Map<String, HttpHandler<File>> downloadHandlers = new HashMap<String, HttpHandler<File>>();
	private Context context;

	DownloadCourseManager(Context context) {
		this.context = context;
	}

	private MyDbHelper db() {
		return MyDbHelper.getInstance(context);
	}

	/** 已完成的不再改变状态 */
	private void setStatus(String course_sco_id, int status) {
		// The guard keeps a late pause or resume from changing a finished download.
		db().execute("update download_course set status=? where course_sco_id=? and status<>?", status, course_sco_id,
				DownloadStatus.DOWNLOAD_COMPLETE);
		changed();
	}

	/** 我的下载界面随下载刷新 */
	private static void changed() {
		if (DownloadManagerActivity.mHandler != null) {
			DownloadManagerActivity.mHandler.sendEmptyMessage(666);
		}
	}

	/** 课程的各sco加入下载队列 */
	public void addCourse(Course course) {
		for (Scorm sco : course.getScorm()) {
			JsonObject row = new JsonObject();
			row.addProperty("course_sco_id", sco.getCourse_sco_id());
			row.addProperty("course_id", course.getId());
			row.addProperty("course_no", course.getCourse_no());
			row.addProperty("sco_id", sco.getSco_id());
			row.addProperty("sco_name", course.getCourse_name() + " " + sco.getSco_name());
			row.addProperty("sco_url", sco.getSco_url());
			row.addProperty("status", DownloadStatus.WAIT);
			row.addProperty("progress", 0);
			// CONFLICT_IGNORE keeps existing rows, so adding a course again does not reset units
			// already queued or finished.
			db().save("download_course", row, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
		}
		onNewDownLoad();
	}

	/** 没有正在下载的任务时开始下一个等待中的 */
	public void onNewDownLoad() {
		List<Download_Course> waiting = db().getDownloads(DownloadStatus.WAIT);
		if (db().isDownLoading() || waiting.isEmpty()) {
			return;
		}
		final Download_Course item = waiting.get(0);
		final String id = item.getCourse_sco_id();
		// Marked before the request starts, so any reentrant onNewDownLoad call sees an active row
		// and returns.
		setStatus(id, DownloadStatus.DOWNLOADING);
		downloadHandlers.put(id, NetWorkUtil.getInstance(context).getHttp().download(HttpRequest.HttpMethod.GET,
				HttpUrls.HTTP + item.getSco_url(), MyApplication.getDataSavePath(item.getCourse_no(), item.getSco_id()),
				null, true, new RequestCallBack<File>() {
					// Last written percent; it starts at -1 so the first callback, even at 0, is
					// written.
					int progress = -1;

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Whole percent, e.g. 500 of 2000 bytes gives 25, and a total of 0 or less
						// counts as 0. Writing only when the value changes limits database writes
						// and redraws to one per percent.
						int now = total > 0 ? (int) (current * 100 / total) : 0;
						if (now != progress) {
							progress = now;
							db().execute("update download_course set progress=? where course_sco_id=?", now, id);
							RoundProgressBar bar = MyApplication.pbMaps.get(id);
							if (bar != null) {
								bar.setProgress(now);
							}
							changed();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downloadHandlers.remove(id);
						// Written directly rather than through setStatus, so the same statement
						// also sets progress to 100.
						db().execute("update download_course set status=?, progress=100 where course_sco_id=?",
								DownloadStatus.DOWNLOAD_COMPLETE, id);
						RoundProgressBar bar = MyApplication.pbMaps.get(id);
						if (bar != null) {
							bar.setProgress(100);
						}
						changed();
						onNewDownLoad();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downloadHandlers.remove(id);
						// A failed download is paused, not retried, and the queue moves on.
						setStatus(id, DownloadStatus.PAUSE);
						onNewDownLoad();
					}
				}));
	}

	/**
	 * Also applies to waiting rows, which then stay out of the queue until resumed.
	 */
	public void pause(String course_sco_id) {
		HttpHandler<File> handler = downloadHandlers.remove(course_sco_id);
		if (handler != null) {
			handler.cancel();
		}
		setStatus(course_sco_id, DownloadStatus.PAUSE);
		onNewDownLoad();
	}

	/** 停止全部正在进行的下载（断网时） */
	public void pauseAll() {
		// Cancels the handler of every active row, then marks those rows paused; no next download
		// starts, so waiting rows keep waiting.
		for (Download_Course item : db().getINTODownloadCourse()) {
			HttpHandler<File> handler = downloadHandlers.remove(item.getCourse_sco_id());
			if (handler != null) {
				handler.cancel();
			}
		}
		db().PauseDownload();
		changed();
	}

	public void resume(String course_sco_id) {
		// The row rejoins the queue and starts now only if nothing else is active.
		setStatus(course_sco_id, DownloadStatus.WAIT);
		onNewDownLoad();
	}

	public void delete(Download_Course item) {
		// Pausing first cancels a running transfer before its row and files are removed; it may
		// also start the next waiting row.
		pause(item.getCourse_sco_id());
		db().execute("delete from download_course where course_sco_id=?", item.getCourse_sco_id());
		FileUtil.delete(new File(MyApplication.getCoursePathDir(item.getCourse_no(), item.getSco_id())));
	}

	/** 已下载完成时为本地文件路径，否则为null */
	public String getLocalPath(String course_sco_id) {
		// Null unless the row exists and is DOWNLOAD_COMPLETE.
		List<Download_Course> done = db().query(Download_Course.class,
				"select * from download_course where course_sco_id=? and status=?", course_sco_id, DownloadStatus.DOWNLOAD_COMPLETE + "");
		return done.isEmpty() ? null : MyApplication.getDataSavePath(done.get(0).getCourse_no(), done.get(0).getSco_id());
	}
}
