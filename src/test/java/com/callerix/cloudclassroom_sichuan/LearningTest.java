/*
 * Tests for learning. They cover the learning centre's lists, course detail, PDF and web study,
 * the study records written when leaving, syncing those records through the service, study files
 * and the exam tab. Study and sync state goes through MyDbHelper: leaving a study screen stores a
 * scorm_sync row, and the service sends stored rows and saves the progress the server answers. The
 * sync test swaps the proxy to a local server that answers with bad replies, to check that rows
 * are kept for another try.
 */
package com.callerix.cloudclassroom_sichuan;

import static com.callerix.cloudclassroom_sichuan.CatalogueTest.clickRow;
import static com.callerix.cloudclassroom_sichuan.CatalogueTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.bean.Scorm_Sync;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.receiver.NetworkStateService;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.callerix.cloudclassroom_sichuan.ui.DownloadManagerActivity;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.StudyCourseActivity;
import com.callerix.cloudclassroom_sichuan.ui.StudyFilesActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LearningTest extends AppTestCase {

	/** The course detail of a course of zhangwei's, loaded. */
	private CourseDetailOneActivity detail(int course_id, int user_course_id) {
		Intent intent = new Intent().putExtra("course_id", course_id).putExtra("user_course_id", user_course_id);
		CourseDetailOneActivity detail = start(CourseDetailOneActivity.class, intent);
		// Study and exam read the loaded course, so tests wait for mCourse before going on.
		waitFor(() -> detail.mCourse != null);
		return detail;
	}

	@Test
	public void learnCentreRowsOpenTheirScreensWithTheUsersCourses() {
		MainActivity main = login("zhangwei", "zw123456");
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		settle();
		// Row index i opens CourseListActivity with type i. courses[i] lists the names expected in
		// order, e.g. type 1 (required) gives two courses.
		int[] rows = { R.id.rl_unstudiedbixiu, R.id.rl_bixiu, R.id.rl_xuanxiu, R.id.rl_yiwancheng };
		String[][] courses = { { "基层治理概论" }, { "基层治理概论", "依法行政实务" }, { "当前经济形势", "表格处理技巧" }, { "当前经济形势" } };
		for (int type = 0; type < rows.length; type++) {
			click(main, rows[type]);
			CourseListActivity list = next(main, CourseListActivity.class);
			assertEquals(type, list.getIntent().getIntExtra("type", -1));
			ListView view = list.findViewById(R.id.list);
			// The count is checked without a wait, so each list must fill from stored data during
			// setup.
			assertEquals(courses[type].length, view.getAdapter().getCount());
			for (int i = 0; i < courses[type].length; i++) {
				assertEquals(courses[type][i], name(view.getAdapter(), i));
			}
		}
		click(main, R.id.rl_studyfiles);
		next(main, StudyFilesActivity.class);
		click(main, R.id.rl_xiazai);
		next(main, DownloadManagerActivity.class);
	}

	@Test
	public void courseDetailShowsTheCourseAndOpensStudyAndExam() {
		login("zhangwei", "zw123456");
		CourseDetailOneActivity detail = detail(1, 1001);
		assertEquals("基层治理概论", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("本课程介绍基层治理的基本概念、主要做法和典型案例。", ((TextView) detail.findViewById(R.id.tv_intro)).getText().toString());
		assertEquals("陈明", ((TextView) detail.findViewById(R.id.tv_introduce_name)).getText().toString());
		ListView scos = detail.findViewById(R.id.list);
		assertEquals(2, scos.getAdapter().getCount());
		// the intro reports its height to the detail screen, which sizes the intro area by it
		View intro = detail.findViewById(R.id.fl_intro);
		int scrollHeight = detail.findViewById(R.id.ll_scroll).getHeight();
		// The wait passes only once the intro area's layout height equals ll_scroll's height.
		waitFor(() -> intro.getLayoutParams().height == scrollHeight);
		clickRow(scos, 1);
		// Row 1 opens study at position 1, the second part.
		assertEquals(1, next(detail, StudyCourseActivity.class).getIntent().getIntExtra("position", -1));
		click(detail, R.id.tv_exam);
		Intent exam = shadowOf(detail).getNextStartedActivity();
		assertEquals(LocalWebActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("课程考试", exam.getStringExtra("name"));
		assertEquals(1001, exam.getIntExtra("user_course_id", 0));
	}

	@Test
	public void studyShowsPdfPagesAndRecordsTheStudyOnLeavingOnlyIfItOpened() {
		login("zhangwei", "zw123456");
		// Removing "pages" from the first part on the server leaves only the second part with
		// server page data.
		server.data.getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonArray("scorm").get(0).getAsJsonObject().remove("pages");
		detail(1, 1001);
		Intent intent = new Intent().putExtra("position", 1).putExtra("user_course_id", 1001);
		ActivityController<StudyCourseActivity> controller = Robolectric.buildActivity(StudyCourseActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StudyCourseActivity.class).putExtras(intent)).setup();
		StudyCourseActivity study = controller.get();
		ViewPager pages = study.findViewById(R.id.vp_pdf);
		waitFor(() -> pages.getAdapter() != null);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("1/2", ((TextView) study.findViewById(R.id.tv_page)).getText().toString());
		ImageView page = pages.getChildAt(0).findViewById(R.id.iv);
		waitFor(() -> page.getDrawable() != null);
		// the second lesson's pages are landscape: the width follows page 0's aspect ratio
		assertEquals(MyApplication.getHeight() * 842 / 595, page.getLayoutParams().width);
		page.performClick();
		// Tapping the page hides the controls.
		assertEquals(View.GONE, study.findViewById(R.id.ll_controller).getVisibility());
		// Moving to page 1 before destroying the screen gives the stored record lesson_location 1
		// and learn_times 1 for part "1_2".
		pages.setCurrentItem(1);
		controller.pause().stop().destroy();
		List<Scorm_Sync> records = MyDbHelper.getInstance(study).getInfo(1, 1001);
		assertEquals(1, records.size());
		assertEquals("1_2", records.get(0).getCourse_sco_id());
		assertEquals(1, records.get(0).getLearn_times());
		assertEquals(1, records.get(0).getLesson_location());
		// the first lesson's file is no PDF: it doesn't open, and leaving records nothing
		controller = Robolectric.buildActivity(StudyCourseActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				StudyCourseActivity.class).putExtra("user_course_id", 1001)).setup();
		waitFor(() -> "课件打开失败".equals(toast()));
		controller.pause().stop().destroy();
		// The record count is still 1: a study that failed to open writes nothing.
		assertEquals(1, MyDbHelper.getInstance(study).getInfo(1, 1001).size());
	}

	@Test
	public void webCoursesLoadTheirPage() {
		login("zhangwei", "zw123456");
		detail(3, 1003);
		StudyCourseActivity web = start(StudyCourseActivity.class, new Intent().putExtra("user_course_id", 1003));
		// A web course loads its index page on the server, built from the course number.
		assertEquals("http://203.0.113.10/tm/course/C003/index.html",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void syncSendsTheStudyAndStoresTheProgressItAnswers() throws Exception {
		MainActivity main = login("zhangwei", "zw123456");
		detail(1, 1001);
		MyDbHelper db = MyDbHelper.getInstance(main);
		JsonObject row = new JsonObject();
		row.addProperty("course_id", 1);
		row.addProperty("course_sco_id", "1_1");
		row.addProperty("user_course_id", 1001);
		row.addProperty("session_time", 900);
		row.addProperty("learn_times", 2);
		row.addProperty("lesson_location", 3);
		// A stored study of 900 seconds for part "1_1", which the service will send.
		db.save("scorm_sync", row);
		CourseListActivity required = start(CourseListActivity.class, new Intent().putExtra("type", 1));
		// Starting the service makes it send the stored rows.
		Robolectric.buildService(NetworkStateService.class).create().startCommand(0, 1);
		waitFor(() -> db.getCourseList(1, 0, null).get(0).getProgress() == 50);
		// Once the server accepts, the row's session_time is reset to 0 and the progress it
		// answered (50) is stored.
		assertEquals(0, db.getInfo(1, 1001).get(0).getSession_time());
		waitFor(() -> name(((ListView) required.findViewById(R.id.list)).getAdapter(), 0).length() > 0
				&& ((TextView) ((ListView) required.findViewById(R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.tv_info)).getText().toString().endsWith("进度50%"));
		// an answer that is not the encrypted result, or is empty, leaves the study to send again
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger answered = new AtomicInteger();
		plain.createContext("/", ex -> {
			// The first two requests get the body "error". Later ones get no body, since a length
			// of -1 sends headers only.
			byte[] body = (answered.get() < 2 ? "error" : "").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
			answered.incrementAndGet();
		});
		plain.start();
		// Pointing the proxy at this server makes every app request reach it instead.
		System.setProperty("http.proxyPort", String.valueOf(plain.getAddress().getPort()));
		row.addProperty("session_time", 600);
		db.save("scorm_sync", row);
		// Each service run is expected to make two requests. The first run gets "error" twice and
		// the second gets empty bodies, so answered reaches 2, then 4.
		for (int calls = 2; calls <= 4; calls += 2) {
			Robolectric.buildService(NetworkStateService.class).create().startCommand(0, 1);
			int expected = calls;
			waitFor(() -> answered.get() == expected);
			settle();
		}
		plain.stop(0);
		// The last record still holds 600, so neither reply counted as accepted.
		assertEquals(600, db.getInfo(1, 1001).get(db.getInfo(1, 1001).size() - 1).getSession_time());
		assertEquals(50, (int) db.getCourseList(1, 0, null).get(0).getProgress());
	}

	@Test
	public void studyFilesShowTheYearsHoursAndOfflineWithoutFileSayItFailed() {
		MainActivity main = login("zhangwei", "zw123456");
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		JsonObject record = new JsonObject();
		record.addProperty("user_id", 1);
		record.addProperty("year", year);
		record.addProperty("required_period", 12.5);
		record.addProperty("elective_period", 3);
		record.addProperty("class_course_period", 4);
		server.data.getAsJsonArray("records").add(record);
		StudyFilesActivity files = start(StudyFilesActivity.class, null);
		TextView total = files.findViewById(R.id.tv_totalhours);
		waitFor(() -> total.getText().length() > 0);
		// 12.5 + 3 + 4 = 19.5, shown to two places as "19.50".
		assertEquals("19.50", total.getText().toString());
		assertEquals("12.50", ((TextView) files.findViewById(R.id.tv_bixiuhours)).getText().toString());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((android.widget.LinearLayout) files.findViewById(R.id.hsv_content)).getChildAt(4).performClick();
		// Year child 4, chosen with no network and nothing cached for that year, shows the update
		// error.
		assertEquals(main.getString(R.string.dialog_updating_err), toast());
	}

	@Test
	public void testsTabListsExamsThatOpenTheCourseExam() {
		MainActivity main = login("zhangwei", "zw123456");
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(4);
		// settle lets the exam tab's load start before the list is looked up.
		settle();
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("当前经济形势", name(list.getAdapter(), 1));
		// Row 0 opens the course exam page for user course 1001.
		clickRow(list, 0);
		Intent exam = shadowOf(main).getNextStartedActivity();
		assertEquals("课程考试", exam.getStringExtra("name"));
		assertEquals(1001, exam.getIntExtra("user_course_id", 0));
	}
}
