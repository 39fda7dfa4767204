/*
 * Tests for browsing: the main screen's recommend and category tabs, search, micro courses and the
 * web pages chosen by name. Each test signs in, waits for lists filled from the server, then
 * checks row names and the extras of the intents that taps start. The category test also turns the
 * connection off and checks that cached data is shown.
 */
package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.MicroActivity;
import com.callerix.cloudclassroom_sichuan.ui.SerachActivity;
import com.callerix.cloudclassroom_sichuan.ui.SetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CatalogueTest extends AppTestCase {

	/**
	 * Builds a fresh row for position i under a throwaway ListView and reads its tv_name, so it
	 * works whether or not the list has been laid out.
	 */
	static String name(ListAdapter adapter, int i) {
		View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}

	static void clickRow(ListView list, int position) {
		// Fires the item-click listener without a row view, using the position as the id.
		list.performItemClick(null, position, position);
	}

	@Test
	public void recommendTabOpensCoursesMicroCoursesNewsPagesAndSettings() {
		MainActivity main = login("zhangwei", "zw123456");
		ListView list = main.findViewById(R.id.list);
		// The eleven rows mix headers and items. Waiting on the exact count avoids reading an
		// adapter that is only half filled.
		waitFor(() -> list.getAdapter().getCount() == 11);
		String[] names = { "最新动态", "各市专区", "通知公告", "政策文件", "学习排行", "基层治理概论", "当前经济形势", "微课程", "五分钟微课", "陈明", "学习强国" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], name(list.getAdapter(), i));
		}
		// Row 5 is the first course. Its intent carries both the course id (1) and the user's
		// course id (1001).
		clickRow(list, 5);
		Intent course = shadowOf(main).getNextStartedActivity();
		assertEquals(CourseDetailOneActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(1, course.getIntExtra("course_id", 0));
		assertEquals(1001, course.getIntExtra("user_course_id", 0));
		clickRow(list, 7);
		assertEquals("1", next(main, MicroActivity.class).getIntent().getStringExtra("user_id"));
		clickRow(list, 1);
		assertEquals("各市专区", next(main, LocalWebActivity.class).getIntent().getStringExtra("name"));
		// The last row opens a web page. Its intent is read directly so that its name and URL
		// extras can be checked.
		clickRow(list, 10);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals("推荐", web.getStringExtra("name"));
		assertEquals("http://203.0.113.10/portal/index!mobileOrder.action?channel=study", web.getStringExtra("url"));
		click(main, R.id.iv_set);
		next(main, SetActivity.class);
	}

	@Test
	public void categoryTabListsSubjectsByCategoryAndYearAndWorksOffline() {
		MainActivity main = login("zhangwei", "zw123456");
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		// Changing the tab starts that tab's load, and settle lets it run before the list is
		// looked up.
		settle();
		ListView list = main.findViewById(R.id.listView);
		// Three rows: a header at 0, then two subjects.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("基层治理专题", name(list.getAdapter(), 1));
		assertEquals("依法行政专题", name(list.getAdapter(), 2));
		// the year strip: this year keeps the subject created this year
		android.widget.LinearLayout years = main.findViewById(R.id.hsv_content);
		// Child 1 leaves two rows, the header and one subject. Child 2 puts the other subject at
		// row 1. Child 0 brings the full list back for the key check.
		assertEquals(6, years.getChildCount());
		years.getChildAt(1).performClick();
		assertEquals(2, list.getAdapter().getCount());
		years.getChildAt(2).performClick();
		assertEquals("依法行政专题", name(list.getAdapter(), 1));
		years.getChildAt(0).performClick();
		// the confirm key on the list's first place opens the first subject, not the header
		list.requestFocus();
		list.setSelection(0);
		// Selection 0 is the header row, yet the started intent must name subject 101.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(8, open.getIntExtra("type", 0));
		assertEquals(101, open.getIntExtra("subject_id", 0));
		// 高层讲坛 lists its own subjects, opened as type 12
		android.widget.GridView categories = main.findViewById(R.id.gv_category);
		categories.performItemClick(null, 1, 1);
		// The wait checks the row name as well as the count, so a stale list that also has two
		// rows cannot pass.
		waitFor(() -> list.getAdapter().getCount() == 2 && name(list.getAdapter(), 1).equals("经济形势讲座"));
		clickRow(list, 1);
		assertEquals(12, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
		// offline, the cached files are read again
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		categories.performItemClick(null, 0, 0);
		assertEquals("依法行政专题", name(list.getAdapter(), 2));
	}

	@Test
	public void searchFindsCoursesAndRefusesAnEmptyKeyword() {
		login("zhangwei", "zw123456");
		SerachActivity search = start(SerachActivity.class, null);
		// An empty keyword only shows a toast.
		click(search, R.id.tv_submit);
		assertEquals("请输入搜索内容", toast());
		type(search, R.id.et_keyword, "形势");
		click(search, R.id.tv_submit);
		ListView list = search.findViewById(R.id.list);
		// The keyword matches exactly one course, whose row opens course 3.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("当前经济形势", name(list.getAdapter(), 0));
		clickRow(list, 0);
		assertEquals(3, next(search, CourseDetailOneActivity.class).getIntent().getIntExtra("course_id", 0));
	}

	@Test
	public void microCoursesOpenTheirCourseList() {
		login("zhangwei", "zw123456");
		// The user id is passed as a String extra, the same form the recommend tab sends.
		Intent intent = new Intent().putExtra("user_id", "1");
		MicroActivity micro = start(MicroActivity.class, intent);
		ListView list = micro.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		clickRow(list, 0);
		CourseListActivity courses = next(micro, CourseListActivity.class);
		ListView courseList = courses.findViewById(R.id.list);
		waitFor(() -> courseList.getAdapter().getCount() == 1);
		assertEquals("三分钟读懂政策", name(courseList.getAdapter(), 0));
		clickRow(courseList, 0);
		assertEquals(4, next(courses, CourseDetailOneActivity.class).getIntent().getIntExtra("course_id", 0));
	}

	@Test
	public void webPagesLoadTheUrlOfTheirName() {
		login("zhangwei", "zw123456");
		// The same three extras go to every page. Each name picks a URL, and the notice page's URL
		// uses none of the ids.
		String[][] pages = { { "教学评估", "http://203.0.113.10/tm/device/evaluation.do?class_id=501&user_id=1" },
				{ "考试中心", "http://203.0.113.10/tm/device/exam_user!classExam.do?class_id=501&user_id=1" },
				{ "课程考试", "http://203.0.113.10/tm/device/course_exam!start.do?user_course_id=1001&user_id=1" },
				{ "通知公告", "http://203.0.113.10/portal/info!mobileInfoList.action?info.category_id=notice" } };
		for (String[] page : pages) {
			Intent intent = new Intent().putExtra("name", page[0]).putExtra("class_id", "501").putExtra("user_course_id", 1001);
			LocalWebActivity web = start(LocalWebActivity.class, intent);
			// The URL is loaded during setup, so it can be read right after start.
			assertEquals(page[1], shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
		}
	}
}
