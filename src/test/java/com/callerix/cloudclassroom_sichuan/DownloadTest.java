/*
 * Tests for course downloads. They cover queueing one part at a time, the download manager screen,
 * pause and resume, deleting, and resuming on the main screen, plus pausing on exit or when the
 * network changes. A course's parts are tracked as download_course rows keyed like "1_2" and as
 * handlers in DownloadCourseManager, and tests check both together with the bytes of the saved
 * files. The first test also shows study reading the downloaded copy rather than server data.
 */
package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.bean.Download_Course;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.DownloadManagerActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.SetActivity;
import com.callerix.cloudclassroom_sichuan.ui.StudyCourseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

public class DownloadTest extends AppTestCase {

	/**
	 * Set by each test once it has signed in, because item reads through it.
	 */
	private MyDbHelper db;

	/**
	 * The download button needs the loaded course, so the wait for mCourse has to come before the
	 * click.
	 */
	private CourseDetailOneActivity queue(int course_id) {
		CourseDetailOneActivity detail = start(CourseDetailOneActivity.class, new Intent().putExtra("course_id", course_id));
		waitFor(() -> detail.mCourse != null);
		click(detail, R.id.tv_download);
		return detail;
	}

	private Download_Course item(String course_sco_id) {
		// Looks up the row whose course_sco_id matches; get(0) throws if that part was never
		// queued.
		return db.query(Download_Course.class, "select * from download_course where course_sco_id=?", course_sco_id).get(0);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private File file(String no, String sco) {
		return new File(MyApplication.getDataSavePath(no, sco));
	}

	@Test
	public void queuedCourseDownloadsItsScosInTurnAndStudyUsesTheCopy() {
		MainActivity main = login("zhangwei", "zw123456");
		db = MyDbHelper.getInstance(main);
		// Course 1 has two parts. Only one downloads at a time, so "1_1" has a handler while "1_2"
		// waits.
		queue(1);
		assertNotNull(DownloadCourseManager.downloadHandlers.get("1_1"));
		assertEquals(DownloadStatus.WAIT, item("1_2").getStatus());
		DownloadManagerActivity manager = start(DownloadManagerActivity.class, null);
		ListView list = manager.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// "1_2" is queued last, so waiting for it to complete also covers "1_1", as the next lines
		// check.
		waitFor(() -> item("1_2").getStatus() == DownloadStatus.DOWNLOAD_COMPLETE);
		// the open screen follows the downloads
		settle();
		// Row 1 is "1_2", which the screen has updated to complete at 100%.
		assertEquals("已完成  100%", text(list, 1, R.id.tv_info));
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE, item("1_1").getStatus());
		assertTrue(DownloadCourseManager.downloadHandlers.isEmpty());
		assertTrue(new String(readAll(file("C001", "2"))).startsWith("%PDF"));
		// the downloaded course now lists as downloaded, and study opens the local file without the server
		assertEquals("基层治理概论", db.getCourseList(4, 0, null).get(0).getCourse_name());
		// The server now claims 9 pages for the second part. The study screen still counts 2,
		// which shows it reads the local file.
		server.data.getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonArray("scorm").get(1).getAsJsonObject().addProperty("pages", 9);
		StudyCourseActivity study = start(StudyCourseActivity.class, new Intent().putExtra("position", 1));
		assertEquals(2, ((android.support.v4.view.ViewPager) study.findViewById(R.id.vp_pdf)).getAdapter().getCount());
	}

	private static byte[] readAll(File file) {
		try {
			return java.nio.file.Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void pausedDownloadResumesWhereItStoppedAndDeleteRemovesFileAndRow() {
		MainActivity main = login("zhangwei", "zw123456");
		db = MyDbHelper.getInstance(main);
		queue(2);
		// Waits until bytes exist, so the pause below leaves a partial file.
		waitFor(() -> file("C002", "1").length() > 0);
		DownloadManagerActivity manager = start(DownloadManagerActivity.class, null);
		ListView list = manager.findViewById(R.id.list);
		TextView action = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_action);
		assertEquals("暂停", action.getText().toString());
		action.performClick();
		assertEquals(DownloadStatus.PAUSE, item("2_1").getStatus());
		settle();
		long partial = file("C002", "1").length();
		// The full file is 2,000,000 bytes, so a pause in the middle leaves a length strictly
		// between 0 and that size.
		assertTrue(partial > 0 && partial < 2000000);
		assertTrue(text(list, 0, R.id.tv_info).startsWith("已暂停"));
		action = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_action);
		assertEquals("继续", action.getText().toString());
		action.performClick();
		// This button view is kept so that it can be tapped after the download finishes.
		TextView stalePause = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_action);
		assertEquals("暂停", stalePause.getText().toString());
		waitFor(() -> item("2_1").getStatus() == DownloadStatus.DOWNLOAD_COMPLETE);
		// a pause tapped too late leaves the finished item finished
		stalePause.performClick();
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE, item("2_1").getStatus());
		// The resumed file ends at exactly 2,000,000 bytes.
		assertEquals(2000000, file("C002", "1").length());
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
		assertTrue(db.getDownloads().isEmpty());
		assertFalse(file("C002", "1").exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void waitingDownloadsResumeWhenAFragmentAttachesAndExitPausesRunningOnes() {
		MainActivity main = login("zhangwei", "zw123456");
		db = MyDbHelper.getInstance(main);
		queue(2);
		// Removing and cancelling the handler and setting every row to WAIT leaves a queued
		// download with nothing running.
		DownloadCourseManager.downloadHandlers.remove("2_1").cancel();
		db.execute("update download_course set status=?", DownloadStatus.WAIT);
		// A new main screen restarts waiting downloads, so the row becomes DOWNLOADING and gets a
		// handler.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(DownloadStatus.DOWNLOADING, item("2_1").getStatus());
		assertNotNull(DownloadCourseManager.downloadHandlers.get("2_1"));
		SetActivity set = start(SetActivity.class, null);
		click(set, R.id.iv_exit);
		assertEquals(DownloadStatus.PAUSE, item("2_1").getStatus());
		settle();
		// Two settles with the same file size show that no bytes are written after the exit pauses
		// the download.
		long size = file("C002", "1").length();
		settle();
		assertEquals(size, file("C002", "1").length());
	}

	private static NetworkInfo network(int type, NetworkInfo.State state) {
		// The detailed state follows the given state: CONNECTED for CONNECTED and DISCONNECTED for
		// any other state.
		return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
	}

	/** Downloads a course, then tells the app that its networks are now these: the download pauses. */
	private void networkChangePausesTheDownload(NetworkInfo wifi, NetworkInfo mobile) {
		MainActivity main = login("zhangwei", "zw123456");
		db = MyDbHelper.getInstance(main);
		queue(2);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The connectivity broadcast makes the app read the networks set above.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertEquals(DownloadStatus.PAUSE, db.getDownloads().get(0).getStatus());
		assertTrue(DownloadCourseManager.downloadHandlers.isEmpty());
	}

	@Test
	public void losingTheNetworkPausesRunningDownloads() {
		networkChangePausesTheDownload(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED),
				network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void onAPhoneWithoutWifiMobileDataPausesRunningDownloads() {
		// No Wi-Fi at all with mobile data connected also pauses the download.
		networkChangePausesTheDownload(null, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
	}
}
