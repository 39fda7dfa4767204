/*
 * Base class for the app's Robolectric tests. Before each test it starts a new server and sets the
 * app's static singletons to null, so the app builds them again for this test's application. After
 * each test it cancels any downloads still running. Subclasses drive the UI through the helpers.
 * start and next bring activities through setup, type and click act on views, and waitFor runs the
 * main looper until a condition holds. login chains these helpers to reach the main screen once
 * courses have been stored. Because HTTP callbacks arrive on the main looper, waits for server
 * data go through waitFor or settle rather than a plain sleep.
 */
package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.ui.LoginActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * A new server is started for each test; tests read and edit its data to change what the app
	 * receives.
	 */
	protected StubServer server;

	/** A download left running would write into the next test's database. */
	@After
	public void stopDownloads() {
		// Cancelling a handler does not remove its map entry, so the map is cleared after the
		// loop.
		for (com.lidroid.xutils.http.HttpHandler<?> handler : com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager.downloadHandlers.values()) {
			handler.cancel();
		}
		com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager.downloadHandlers.clear();
		// Progress entries are cleared along with the handlers so that none of them carry into the
		// next test.
		MyApplication.pbMaps.clear();
	}

	@Before
	public void startServer() throws Exception {
		// The server is started before the singletons are reset.
		server = StubServer.start();
		// the app keeps these singletons in statics, which outlive one test's application
		for (String[] field : new String[][] { { "tools.NetWorkUtil", "instance" }, { "tools.BitmapHelp", "bitmapUtils" },
				{ "download.DownloadCourseService", "downloadManager" }, { "db.MyDbHelper", "instance" } }) {
			// Each pair names a class under the app package and one of its static fields. If a
			// field is renamed, getDeclaredField throws and every test fails in setup.
			java.lang.reflect.Field f = Class.forName("com.callerix.cloudclassroom_sichuan." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (background HTTP posts its callbacks there). */
	protected static void waitFor(BooleanSupplier condition) {
		// The 15-second deadline is checked only after the condition fails, so a condition that is
		// already true returns even if time has run out.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass runs the main-looper tasks due in the next 20 ms of scheduler time, then
			// sleeps 20 ms of wall time so that background threads can post their callbacks.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Pumps the looper for about 600 ms of wall time. It serves checks that have no condition to
	 * wait on, such as checking that something did not change.
	 */
	protected static void settle() {
		long end = System.currentTimeMillis() + 600;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * setup brings the activity through create, start and resume. A null extras argument gives a
	 * bare explicit intent for the type.
	 */
	protected static <T extends Activity> T start(Class<T> type, Intent extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** The activity that the given one started last, brought up. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once. Tests that only inspect extras call it directly.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		// The started intent is reused, so the new activity sees the same extras the app put in.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast has been shown. Otherwise it reads the toast text from the
		// view's R.id.message.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("no view " + id, view != null);
		view.performClick();
	}

	/** Signs in through the login screen and returns the main screen it opens. */
	protected static MainActivity login(String name, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_name, name);
		type(login, R.id.et_password, password);
		click(login, R.id.enter);
		// peek leaves the intent queued so that next can consume it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = next(login, MainActivity.class);
		// Returns only once at least one course of list type 1 is in the database. Tests rely on
		// that data being present as soon as they are signed in.
		waitFor(() -> MyDbHelper.getInstance(main).getCourseList(1, 0, null).size() > 0);
		return main;
	}
}
