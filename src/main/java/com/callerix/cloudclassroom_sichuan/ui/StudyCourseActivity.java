/*
 * Plays one sco of the course held in MyApplication, picked by the "position" extra. PDFs are
 * shown page by page in a ViewPager, using the downloaded file when one exists or fetching it
 * first. Single and split videos play in a VideoView, from the local file or from a stream with
 * the saved clarity. Anything else loads in a WebView. When the screen closes after the courseware
 * opened, the time spent and the position reached are written to the scorm_sync table. Each close
 * adds to an existing row or creates one.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.callerix.cloudclassroom_sichuan.CourseType;
import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.ViewPagerPdfAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Course;
import com.callerix.cloudclassroom_sichuan.bean.Scorm;
import com.callerix.cloudclassroom_sichuan.bean.Scorm_Sync;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseService;
import com.callerix.cloudclassroom_sichuan.tools.DateUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.pdf.MuPDFCore;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * 学习一个sco：PDF逐页显示，视频按所选清晰度播放，网页课程用WebView；离开时记录学习情况
 */
public class StudyCourseActivity extends BaseActivity {
	private Course course;
	private Scorm sco;
	/**
	 * Defaults to 0 when the extra is missing; together with the sco id it picks the scorm_sync
	 * row.
	 */
	private int user_course_id;
	/**
	 * Taken as early as possible so session_time covers the whole visit, including any PDF
	 * download.
	 */
	private long startTime;
	/**
	 * Zero-based page index for PDFs and seconds of playback for video. Web courses never set it,
	 * so they record 0.
	 */
	private int location;
	private View ll_controller;
	private TextView tv_page;
	private VideoView video;
	/** 课件打开了才记录学习 */
	private boolean opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_course);
		course = MyApplication.getmCourse();
		sco = course.getScorm().get(getIntent().getIntExtra("position", 0));
		user_course_id = getIntent().getIntExtra("user_course_id", 0);
		startTime = System.currentTimeMillis();
		ll_controller = findViewById(R.id.ll_controller);
		tv_page = (TextView) findViewById(R.id.tv_page);
		setTitleBar(sco.getSco_name());
		// Null when the sco has not been downloaded, which selects the network path below.
		String local = DownloadCourseService.getDownloadManager(this).getLocalPath(sco.getCourse_sco_id());
		int type = course.getCourseware_type();
		// Video and web courses count as opened at once; a PDF counts only after showPdf succeeds,
		// so a failed download or file records nothing.
		opened = type != CourseType.PDFCOURSE;
		if (type == CourseType.PDFCOURSE) {
			if (local != null) {
				showPdf(local);
			} else {
				dialog_loading.show();
				// Downloaded copies are saved in the resource folder as the sco id with a .pdf
				// suffix.
				netWorkUtil.getHttp().download(HttpRequest.HttpMethod.GET, HttpUrls.HTTP + sco.getSco_url(),
						MyApplication.getResourceDir() + "/" + sco.getCourse_sco_id() + ".pdf", null,
						new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								dialog_loading.dismiss();
								showPdf(responseInfo.result.getPath());
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog_loading.dismiss();
								UIs.showToast(ctx, R.string.dialog_updating_err, 0);
							}
						});
			}
		} else if (type == CourseType.SINGLEVIDEO || type == CourseType.SINGLEANDSPLIT) {
			video = (VideoView) findViewById(R.id.video);
			video.setVisibility(View.VISIBLE);
			video.setVideoURI(local != null ? Uri.fromFile(new File(local))
					: Uri.parse(HttpUrls.HTTP + sco.getSco_url() + "?clarity=" + sp.getInt("key", 2)));
			video.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						showController();
					}
					// Returning true consumes every touch, so only the release of a tap toggles
					// the controller.
					return true;
				}
			});
			video.start();
		} else {
			WebView web = (WebView) findViewById(R.id.web);
			web.setVisibility(View.VISIBLE);
			web.loadUrl(HttpUrls.HTTP + sco.getSco_url());
		}
	}

	private void showPdf(String path) {
		try {
			// Any failure here is caught below, leaving opened false for PDFs.
			final MuPDFCore core = new MuPDFCore(path);
			ViewPager vp_pdf = (ViewPager) findViewById(R.id.vp_pdf);
			vp_pdf.setAdapter(new ViewPagerPdfAdapter(this, mInflater, core));
			// The first page is shown by default, e.g. "1/12" for a twelve-page file.
			tv_page.setText("1/" + core.countPages());
			opened = true;
			vp_pdf.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Stored zero-based and shown one-based: selecting the third page gives
					// location 2 and the text "3/12".
					location = position;
					tv_page.setText((position + 1) + "/" + core.countPages());
				}
			});
		} catch (Exception e) {
			UIs.showToast(this, "课件打开失败", 0);
		}
	}

	/** 显示或隐藏标题栏和页码 */
	public void showController() {
		ll_controller.setVisibility(ll_controller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		if (!opened) {
			super.onDestroy();
			return;
		}
		if (video != null) {
			// Milliseconds to whole seconds, e.g. 75,400 ms stops at 75.
			location = video.getCurrentPosition() / 1000;
		}
		// Whole seconds, truncated: a visit of 95,900 ms records 95.
		int session_time = (int) ((System.currentTimeMillis() - startTime) / 1000);
		List<Scorm_Sync> old = dbHelper.query(Scorm_Sync.class,
				"select * from scorm_sync where course_sco_id=? and user_course_id=?", sco.getCourse_sco_id(), user_course_id + "");
		// No row yet for this sco and enrolment: insert one with learn_times 1.
		if (old.isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("course_id", course.getId());
			row.addProperty("course_sco_id", sco.getCourse_sco_id());
			row.addProperty("user_course_id", user_course_id);
			row.addProperty("session_time", session_time);
			row.addProperty("learn_times", 1);
			row.addProperty("lesson_location", location);
			row.addProperty("last_learn_time", DateUtil.getCurrentTime());
			dbHelper.save("scorm_sync", row);
		} else {
			// Adds the new seconds to session_time and one to learn_times, and overwrites location
			// and last time; only the first matching row is updated.
			dbHelper.execute("update scorm_sync set session_time=session_time+?, learn_times=learn_times+1, lesson_location=?, last_learn_time=? where id=?",
					session_time, location, DateUtil.getCurrentTime(), old.get(0).getId());
		}
		super.onDestroy();
	}
}
