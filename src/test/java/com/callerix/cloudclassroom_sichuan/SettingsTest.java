/*
 * Drives the settings screen and the screens it opens, with the app talking to the test server
 * whose state sits in server.data, a JSON object the tests read to check what arrived and change
 * to steer the next answer. Each test first calls settings(), which signs in as zhangwei (user id
 * 1) and opens SetActivity. It then presses buttons and checks toasts, files, preferences, started
 * intents and the server's data. Results that arrive off the main thread are awaited with waitFor,
 * while those checked straight after a click are expected to be ready by then.
 */
package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.receiver.NetworkStateService;
import com.callerix.cloudclassroom_sichuan.tools.CrashHandler;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.ui.AboutActivity;
import com.callerix.cloudclassroom_sichuan.ui.DownloadLocationActivity;
import com.callerix.cloudclassroom_sichuan.ui.LoginActivity;
import com.callerix.cloudclassroom_sichuan.ui.SetActivity;
import com.callerix.cloudclassroom_sichuan.ui.StudyCourseActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.VideoClarityActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTestCase {

	/**
	 * Signing in first matters, because the paths checked below carry user id 1, such as
	 * "/upload/avatar/1_" and "1_CloudClassRoom.db".
	 */
	private SetActivity settings() {
		login("zhangwei", "zw123456");
		return start(SetActivity.class, null);
	}

	/** Picks a picture from the gallery through the avatar popup. */
	private void pickPicture(SetActivity set, boolean picture) throws Exception {
		// The upload button must open the avatar popup and show the top_view overlay before the
		// popup's buttons are used.
		click(set, R.id.btn_uploading);
		assertEquals(android.view.View.VISIBLE, set.findViewById(R.id.top_view).getVisibility());
		// The gallery result fed back below is an empty Intent, so the tests expect this file to
		// be what is uploaded: a 30x30 JPEG written here should give "上传成功", and no file should
		// give "上传失败".
		File file = new File(MyApplication.getImgDir(), "tmp_pic_icon.jpg");
		if (picture) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} else {
			file.delete();
		}
		// The popup is reached through the application's shadow, as the latest PopupWindow shown,
		// not through the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
		// Replays the pick request with RESULT_OK, as if the gallery had answered, which is what
		// starts the upload.
		shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void avatarIsShownAndAPickedPictureIsUploaded() throws Exception {
		SetActivity set = settings();
		assertEquals("张伟", ((TextView) set.findViewById(R.id.tv_user_name)).getText().toString());
		ImageView avatar = set.findViewById(R.id.roundImage_two_border);
		// The 16-pixel width is the avatar the user has before any upload; waitFor polls until the
		// image has loaded in the background.
		waitFor(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
		pickPicture(set, true);
		waitFor(() -> "上传成功".equals(toast()));
		String stored = server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("avatar").getAsString();
		// The server stores the avatar under a path that begins with the user id, here 1.
		assertTrue(stored.startsWith("/upload/avatar/1_"));
		// Field 5 of the locally stored user info must hold the same path, so the upload also
		// updates the copy kept on the device.
		assertEquals(stored, Encrypt.getUserFields(set)[5]);
		// After the upload, the 30x30 picture written by pickPicture replaces the 16-pixel one.
		waitFor(() -> ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 30);
		pickPicture(set, false);
		waitFor(() -> "上传失败".equals(toast()));
		// stored user info that no longer decrypts still takes the upload
		set.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("user_info", "broken").commit();
		pickPicture(set, true);
		waitFor(() -> "上传成功".equals(toast()));
		// Taking a photo is checked only up to the camera request; no result is fed back for it.
		click(set, R.id.btn_uploading);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(set).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void clearCacheKeepsOnlyThisUsersDataAndDownloadedCourses() throws Exception {
		SetActivity set = settings();
		// The parent of any database path is the databases folder, found here without opening a
		// database.
		File databases = set.getDatabasePath("x").getParentFile();
		// This database and the folder under rootFile are named for user id 9, another user;
		// clearing must delete both and keep the ones named for user 1.
		File other = new File(databases, "9_CloudClassRoom.db");
		other.createNewFile();
		File otherUser = new File(MyApplication.rootFile, "9");
		otherUser.mkdirs();
		// A course folder under the user's JSON folder must also be removed by clearing.
		File cachedCourse = new File(MyApplication.getUserJsonDir(), "C005");
		cachedCourse.mkdirs();
		click(set, R.id.btn_cache);
		// The toast is checked with no wait, so clearing is expected to finish within the click.
		assertEquals("缓存清除完毕!", toast());
		assertFalse(other.exists());
		assertFalse(otherUser.exists());
		assertFalse(cachedCourse.exists());
		assertTrue(new File(databases, "1_CloudClassRoom.db").exists());
		assertTrue(new File(MyApplication.rootFile, "1").exists());
	}

	@Test
	public void chosenVideoClarityIsKeptAndUsedByTheStudyVideo() {
		SetActivity set = settings();
		click(set, R.id.btn_video_clarity);
		VideoClarityActivity clarity = next(set, VideoClarityActivity.class);
		// iv_tick02 is the tick shown before any pick is made.
		assertEquals(android.view.View.VISIBLE, clarity.findViewById(R.id.iv_tick02).getVisibility());
		// Picking rl_undamage and confirming must store the choice and close the screen.
		click(clarity, R.id.rl_undamage);
		click(clarity, R.id.iv_confirm);
		assertTrue(clarity.isFinishing());
		// confirming again without a pick keeps the choice
		click(set, R.id.btn_video_clarity);
		click(next(set, VideoClarityActivity.class), R.id.iv_confirm);
		// The detail screen for course 2 is loaded and awaited first, since the video screen is
		// then started with no extras; the URL it plays must end in "?clarity=1", the value the
		// pick above stored.
		CourseDetailOneActivity detail = start(CourseDetailOneActivity.class, new Intent().putExtra("course_id", 2));
		waitFor(() -> detail.mCourse != null);
		StudyCourseActivity video = start(StudyCourseActivity.class, null);
		assertTrue(shadowOf((android.widget.VideoView) video.findViewById(R.id.video)).getVideoURIString().endsWith("?clarity=1"));
	}

	@Test
	public void versionCheckOffersTheNewerVersionOrSaysItIsTheNewest() {
		SetActivity set = settings();
		click(set, R.id.btn_VersionUpdate);
		// The dialog is awaited because the version check answers off the main thread; its
		// positive button accepts the newer version.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download is expected at rootFile/CloudClassRoom.apk and to end in an ACTION_VIEW
		// intent typed as an Android package.
		File apk = new File(MyApplication.rootFile, "CloudClassRoom.apk");
		waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		assertTrue(apk.exists());
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Opening the login screen must delete the downloaded package.
		start(LoginActivity.class, null);
		assertFalse(apk.exists());
		// With the server reporting "1.0", the same version About shows, the check must report the
		// app as the newest.
		server.data.addProperty("version", "1.0");
		click(set, R.id.btn_VersionUpdate);
		waitFor(() -> "已是最新版本".equals(toast()));
		// a server error is no answer
		server.data.remove("version");
		click(set, R.id.btn_VersionUpdate);
		waitFor(() -> "检查更新失败".equals(toast()));
	}

	@Test
	public void aboutAndDownloadLocationShowVersionAndFolder() {
		SetActivity set = settings();
		click(set, R.id.btn_about);
		AboutActivity about = next(set, AboutActivity.class);
		// About shows "版本号：" followed by 1.0 and loads HttpUrls.URL_GYWM in its web view.
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_info)).getText().toString());
		assertEquals(HttpUrls.URL_GYWM, shadowOf((android.webkit.WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
		click(set, R.id.btn_download_location);
		DownloadLocationActivity location = next(set, DownloadLocationActivity.class);
		// Only the start of the text is checked, and it must name rootFile as the folder.
		assertTrue(((TextView) location.findViewById(R.id.tv_info)).getText().toString().startsWith("课程保存在：" + MyApplication.rootFile));
	}

	@Test
	public void exitClearsTheSettingsButNameAndPasswordAndReturnsToLogin() {
		SetActivity set = settings();
		SharedPreferences sp = set.getSharedPreferences("config", Context.MODE_PRIVATE);
		// An extra preference key is written so the test can see that exit removes settings other
		// than the user name.
		sp.edit().putInt("key", 3).commit();
		click(set, R.id.iv_exit);
		assertEquals("zhangwei", sp.getString("username", null));
		assertFalse(sp.contains("key"));
		// After exit, the stored user info yields no fields, the database helper singleton is
		// dropped, the sync service is stopped and the login screen is started.
		assertNull(Encrypt.getUserFields(set));
		assertNull(MyDbHelper.instance);
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void crashReportReachesTheServerAndIsHandedOn() {
		Throwable[] handedOn = new Throwable[1];
		// A recording handler is made the default before CrashHandler.init takes over as default;
		// the test expects the crash to be passed on to this earlier handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException crash = new RuntimeException("课件解析失败");
		// The crash is handed to the default handler directly rather than thrown, so the test
		// thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		// The report begins as Throwable.toString() does: class name, colon, message.
		assertTrue(server.data.getAsJsonArray("exceptions").get(0).getAsString().startsWith("java.lang.RuntimeException: 课件解析失败"));
	}
}
