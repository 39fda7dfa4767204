/*
 * Tests for the class screens: the class tabs on the main screen, study stages, stage courses,
 * classmates, the photo album, class chat and notices. Tests wait on adapter counts, since lists
 * fill from server callbacks, and several check the server's JSON afterwards to confirm a change
 * reached it. The chat test also checks polling, failed sends, offline reading of stored messages,
 * and that timers stop when the screen goes away. The notice test covers read state and
 * publishing, including a publish the server refuses.
 */
package com.callerix.cloudclassroom_sichuan;

import static com.callerix.cloudclassroom_sichuan.CatalogueTest.clickRow;
import static com.callerix.cloudclassroom_sichuan.CatalogueTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.ui.ChatActivity;
import com.callerix.cloudclassroom_sichuan.ui.ClassDetailActivity;
import com.callerix.cloudclassroom_sichuan.ui.ClassStudyStagesActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.FabuActivity;
import com.callerix.cloudclassroom_sichuan.ui.GroupListActivity;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.NotificationActivity;
import com.callerix.cloudclassroom_sichuan.ui.NotificationDetailActivity;
import com.callerix.cloudclassroom_sichuan.ui.PhotoActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassesTest extends AppTestCase {

	/**
	 * Builds a fresh row view under the list itself, so its buttons carry the listeners the
	 * adapter attaches.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void classTabsListClassesAndTheirRowsOpenStagesChatNoticesAndPages() {
		MainActivity main = login("zhangwei", "zw123456");
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
		// settle lets the class tab's load start before the list is looked up.
		settle();
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is an ended class, so tapping it shows a toast and starts nothing. The next queued
		// intent is then the one started by row 0.
		clickRow(list, 1);
		assertEquals("该班已结束，不能进行学习", toast());
		clickRow(list, 0);
		Intent stages = shadowOf(main).getNextStartedActivity();
		assertEquals(ClassStudyStagesActivity.class.getName(), stages.getComponent().getClassName());
		assertEquals("501", stages.getStringExtra("uuid"));
		assertEquals("F501", stages.getStringExtra("flow_id"));
		// Buttons inside a row start their own screens, each keyed by the class uuid "501".
		row(list, 0).findViewById(R.id.tv_chat).performClick();
		assertEquals("501", next(main, ChatActivity.class).getIntent().getStringExtra("uuid"));
		row(list, 0).findViewById(R.id.tv_exam).performClick();
		Intent exam = shadowOf(main).getNextStartedActivity();
		assertEquals("考试中心", exam.getStringExtra("name"));
		assertEquals("501", exam.getStringExtra("class_id"));
		main.findViewById(R.id.relativeLayout01).performClick();
		// relativeLayout01 loads another set with the same count, so the wait also checks that row
		// 0's action bar has become visible.
		waitFor(() -> list.getAdapter().getCount() == 2 && row(list, 0).findViewById(R.id.ll_actions).getVisibility() == View.VISIBLE);
		row(list, 0).findViewById(R.id.tv_notice).performClick();
		Intent notices = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), notices.getComponent().getClassName());
		assertTrue(notices.getBooleanExtra("fabu", false));
		main.findViewById(R.id.relativeLayout03).performClick();
		// relativeLayout03 gives three classes, and none of them shows the action bar.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_actions).getVisibility());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With the network off, relativeLayout02 has to fill from stored data during the tap; the
		// count is checked with no wait.
		main.findViewById(R.id.relativeLayout02).performClick();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void stagesLeadToTheStageCoursesClassmatesAndAlbum() {
		login("zhangwei", "zw123456");
		Intent intent = new Intent().putExtra("flow_id", "F501").putExtra("name", "2026年春季干部培训班").putExtra("uuid", "501");
		ClassStudyStagesActivity stages = start(ClassStudyStagesActivity.class, intent);
		ListView list = stages.findViewById(R.id.list);
		// The class has two stages; tapping the first opens that stage's courses, still keyed by
		// uuid 501.
		waitFor(() -> list.getAdapter().getCount() == 2);
		clickRow(list, 0);
		ClassDetailActivity detail = next(stages, ClassDetailActivity.class);
		assertEquals("501", detail.getIntent().getStringExtra("uuid"));
		ListView courses = detail.findViewById(R.id.list);
		waitFor(() -> courses.getAdapter().getCount() == 2);
		assertEquals("依法行政实务", name(courses.getAdapter(), 1));
		clickRow(courses, 1);
		assertEquals(2, next(detail, CourseDetailOneActivity.class).getIntent().getIntExtra("course_id", 0));
		GridView grid = detail.findViewById(R.id.gridview);
		// Grid item 0 opens classmates and item 1 opens the album.
		grid.performItemClick(null, 0, 0);
		GroupListActivity group = next(detail, GroupListActivity.class);
		ListView members = group.findViewById(R.id.list);
		waitFor(() -> members.getAdapter().getCount() == 2);
		assertEquals("李娜", name(members.getAdapter(), 1));
		grid.performItemClick(null, 1, 1);
		PhotoActivity album = next(detail, PhotoActivity.class);
		ListView photos = album.findViewById(R.id.list);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		// Delete is hidden on row 0, while row 1's delete is used below.
		assertEquals(View.GONE, row(photos, 0).findViewById(R.id.tv_delete).getVisibility());
		row(photos, 0).findViewById(R.id.tv_action).performClick();
		// A like on row 0 is shown only after the server answers, so the wait polls for the text
		// "赞 1".
		waitFor(() -> ((TextView) row(photos, 0).findViewById(R.id.tv_info)).getText().toString().equals("赞 1"));
		row(photos, 1).findViewById(R.id.tv_delete).performClick();
		waitFor(() -> photos.getAdapter().getCount() == 1);
		// One photo is left in the server data, so the delete reached the server, not only the
		// list.
		assertEquals(1, server.data.getAsJsonArray("photos").size());
	}

	@Test
	public void chatLoadsSendsPollsAndDropsDeletedMessages() {
		MainActivity main = login("zhangwei", "zw123456");
		ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("uuid", "501").putExtra("name", "班级交流"));
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The adapter count includes the pull-to-refresh list's header and footer views. extra
		// keeps that offset for the later checks.
		waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// Sending with an empty box must not reach the server, which still holds two chats after
		// settle.
		click(chat, R.id.iv_send);
		settle();
		assertEquals(2, server.data.getAsJsonArray("chats").size());
		type(chat, R.id.et_sendmessage, "收到，谢谢老师");
		click(chat, R.id.iv_send);
		waitFor(() -> list.getAdapter().getCount() == 3 + extra);
		assertEquals("收到，谢谢老师", server.data.getAsJsonArray("chats").get(2).getAsJsonObject().get("content").getAsString());
		// a send that can't reach the server hides the overlay and gives the text back
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		type(chat, R.id.et_sendmessage, "稍后再发");
		click(chat, R.id.iv_send);
		waitFor(() -> chat.findViewById(R.id.pd).getVisibility() == View.GONE);
		assertEquals("稍后再发", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		System.setProperty("http.proxyPort", port);
		JsonObject other = new JsonObject();
		other.addProperty("id", 4);
		other.addProperty("relation_id", "501");
		other.addProperty("user_id", 2);
		other.addProperty("content", "好的");
		other.addProperty("create_time", "2026-03-03 10:00:00");
		// One message added and one deleted on the server keep the count at 3 once polling sees
		// both. The wait also needs the stored maximum id to reach 4.
		server.data.getAsJsonArray("chats").add(other);
		server.data.getAsJsonArray("deleted_chats").add(1);
		waitFor(() -> list.getAdapter().getCount() == 3 + extra && MyDbHelper.getInstance(chat).getMaxChatId("501") == 4);
		assertEquals(3, MyDbHelper.getInstance(chat).getChats(20, "501").size());
		// offline, the stored chat is shown
		chat.finish();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Started with the network off, the screen must show the three stored messages straight
		// away.
		ChatActivity offline = start(ChatActivity.class, new Intent().putExtra("uuid", "501"));
		ListView stored = ((PullToRefreshListView) offline.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals(3 + extra, stored.getAdapter().getCount());
		offline.finish();
		// a chat screen started again and then closed leaves no polling timer behind
		long timers = timerThreads();
		Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uuid", "501")).setup().pause().stop().restart().start()
				.resume().pause().stop().destroy();
		waitFor(() -> timerThreads() <= timers);
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
	}

	@Test
	public void noticesShowReadAndPublish() {
		MainActivity main = login("zhangwei", "zw123456");
		MyDbHelper db = MyDbHelper.getInstance(main);
		// The class notice is stored in the database after login, which the notice screen reads.
		waitFor(() -> db.getNoticeList("501").size() == 1);
		Intent intent = new Intent().putExtra("relation_id", "501").putExtra("class_id", "501").putExtra("fabu", true);
		NotificationActivity notices = start(NotificationActivity.class, intent);
		ListView list = notices.findViewById(R.id.mListView);
		assertEquals("[未读] 开班通知", name(list.getAdapter(), 0));
		clickRow(list, 0);
		NotificationDetailActivity detail = next(notices, NotificationDetailActivity.class);
		assertEquals("2026年春季干部培训班3月1日开班，请按时参加。", ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
		// Opening a notice marks it read, so the "[未读]" prefix is gone when the row is built
		// again.
		assertEquals("开班通知", name(list.getAdapter(), 0));
		// a class that the user doesn't teach: the server refuses, and the screen stays
		FabuActivity refused = start(FabuActivity.class, new Intent().putExtra("class_id", "503"));
		type(refused, R.id.et_content, "周五下午集中讨论");
		click(refused, R.id.tv_submit);
		waitFor(() -> "只有班主任可以发布通知".equals(toast()));
		assertFalse(refused.isFinishing());
		click(notices, R.id.iv_fabu);
		FabuActivity fabu = next(notices, FabuActivity.class);
		click(fabu, R.id.tv_submit);
		// Empty content is refused before any request is made.
		assertEquals("通知内容不能为空", toast());
		type(fabu, R.id.et_content, "周五下午集中讨论");
		click(fabu, R.id.tv_submit);
		waitFor(fabu::isFinishing);
		// A new main screen fetches notices again. The new one is stored first, and the older
		// notice keeps its read mark.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> db.getNoticeList("501").size() == 2);
		assertEquals("周五下午集中讨论", db.getNoticeList("501").get(0).getContent());
		assertTrue(db.isRead(db.getNoticeList("501").get(1).getId()));
	}
}
