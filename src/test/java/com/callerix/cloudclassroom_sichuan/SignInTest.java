/*
 * Covers signing in and what depends on the signed-in user. That includes refused logins, the
 * remembered name and password, closing the app from the login screen, and resetting and changing
 * the password. It also covers the main screen's tabs and background sync, separate data per user,
 * and a user disabled on the server. The server's users array is read and changed through user(i),
 * where index 0 is zhangwei (id 1) and index 1 is lina.
 */
package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.receiver.NetworkStateService;
import com.callerix.cloudclassroom_sichuan.tools.DesUtil;
import com.callerix.cloudclassroom_sichuan.ui.ChangePasswordActivity;
import com.callerix.cloudclassroom_sichuan.ui.LoginActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.ResetPasswordActivity;
import com.callerix.cloudclassroom_sichuan.ui.SetActivity;
import com.callerix.cloudclassroom_sichuan.ui.fragment.CategoryFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.LearnCenterFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.MyClassFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.MyTestFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.RecommendFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppTestCase {

	/**
	 * Gson's get returns the element held in the array, so addProperty on the result changes what
	 * the server answers next, as disabledUserIsSentBackToLogin relies on.
	 */
	private JsonObject user(int index) {
		return server.data.getAsJsonArray("users").get(index).getAsJsonObject();
	}

	@Test
	public void rightPasswordOpensMainAndIsRememberedAtNextStart() {
		MainActivity main = login("zhangwei", "zw123456");
		// main.user_id is kept as a string.
		assertEquals("1", main.user_id);
		assertEquals("张伟", main.realname);
		LoginActivity again = start(LoginActivity.class, null);
		// A new login screen must fill both fields from what the successful sign-in saved.
		assertEquals("zhangwei", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("zw123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		// offline, stored user info that no longer decrypts leaves the tabs on the stored user id
		main.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("user_info", "broken").commit();
		shadowOf((android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A fresh MainActivity, built and set up while offline, must still fill the recommended
		// list; waitFor polls until its adapter has 11 rows.
		ListView recommended = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
		waitFor(() -> recommended.getAdapter().getCount() == 11);
	}

	@Test
	public void wrongPasswordDisabledAccountAndEmptyFieldsAreRefused() {
		LoginActivity login = start(LoginActivity.class, null);
		// With no name entered, the refusal is an AlertDialog showing the name_not_null text, not
		// a toast.
		click(login, R.id.enter);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.name_not_null), shadowOf(dialog).getMessage().toString());
		type(login, R.id.et_name, "zhangwei");
		type(login, R.id.et_password, "wrong");
		click(login, R.id.enter);
		waitFor(() -> "用户名密码错误!".equals(toast()));
		// wangqiang gives the expected password but has a disabled account, so the toast differs
		// from the wrong-password case.
		type(login, R.id.et_name, "wangqiang");
		type(login, R.id.et_password, "wq000000");
		click(login, R.id.enter);
		waitFor(() -> "该帐号已停用!".equals(toast()));
		// None of the three attempts may start another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void backKeyOnLoginFinishesTheAppsActivities() {
		MainActivity main = login("zhangwei", "zw123456");
		SetActivity set = start(SetActivity.class, null);
		LoginActivity login = start(LoginActivity.class, null);
		// Back on the login screen must finish the MainActivity and SetActivity started earlier in
		// this test.
		login.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(set.isFinishing());
	}

	@Test
	public void resetPasswordFromTheLoginLink() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_reset_password);
		ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
		// Submitting with no name shows a dialog instead of sending a request.
		click(reset, R.id.tv_submit);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		type(reset, R.id.et_name, "lina");
		click(reset, R.id.tv_submit);
		TextView info = reset.findViewById(R.id.tv_info);
		waitFor(() -> info.getText().length() > 0);
		assertEquals("新密码已发送给用户，请登录后修改", info.getText().toString());
		// The reset changes lina's password on the server; only that it is no longer ln654321 is
		// checked, since the test does not know the new one.
		assertFalse(user(1).get("password").getAsString().equals("ln654321"));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheRepeat() throws Exception {
		login("zhangwei", "zw123456");
		ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
		type(change, R.id.et_old, "zw123456");
		type(change, R.id.et_new, "new-pass1");
		type(change, R.id.et_repeat, "new-pass2");
		// A repeat that differs is refused at once, with no wait, so this check happens before any
		// request.
		click(change, R.id.tv_submit);
		assertEquals("两次输入的新密码不一致", toast());
		// With the repeat now matching, a wrong old password is refused by the server's answer, so
		// the toast is awaited.
		type(change, R.id.et_old, "bad");
		type(change, R.id.et_repeat, "new-pass1");
		click(change, R.id.tv_submit);
		waitFor(() -> "原密码错误".equals(toast()));
		type(change, R.id.et_old, "zw123456");
		click(change, R.id.tv_submit);
		waitFor(change::isFinishing);
		// The new password must reach the server and also be saved locally DES-encrypted, which
		// DesUtil.decrypt turns back into it.
		assertEquals("new-pass1", user(0).get("password").getAsString());
		String stored = change.getSharedPreferences("config", Context.MODE_PRIVATE).getString("password", "");
		assertEquals("new-pass1", DesUtil.decrypt(stored));
	}

	@Test
	public void mainScreenLoadsCoursesNoticesAndTagsAndRunsTheSyncService() {
		MainActivity main = login("zhangwei", "zw123456");
		android.widget.TabHost tabs = main.findViewById(R.id.tabhost);
		Class<?>[] fragments = { RecommendFragment.class, CategoryFragment.class, LearnCenterFragment.class, MyClassFragment.class, MyTestFragment.class };
		for (int i = 0; i < fragments.length; i++) {
			// settle() lets the tab switch's fragment transaction run before the container is
			// inspected; tab i must show fragments[i].
			tabs.setCurrentTab(i);
			settle();
			assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
		}
		MyDbHelper db = MyDbHelper.getInstance(main);
		// zhangwei's database holds two courses for these arguments; lina's, checked below, holds
		// one.
		assertEquals(2, db.getCourseList(1, 0, null).size());
		// Notices and push tags arrive from background sync, hence waitFor; the tags are saved as
		// the set 501 and 502 in the xg_push preferences.
		waitFor(() -> db.getNoticeList("501").size() == 1);
		waitFor(() -> main.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getStringSet("tags", null) != null);
		assertEquals(java.util.Set.of("501", "502"), main.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getStringSet("tags", null));
		// Main must start the sync service, and the back key must both finish main and stop that
		// service.
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// another user signing in, in the same process, gets a database of their own
		MainActivity other = login("lina", "ln654321");
		assertEquals(1, MyDbHelper.getInstance(other).getCourseList(1, 0, null).size());
		// The helper fetched for the first user still reads that user's two courses after the
		// second sign-in.
		assertEquals(2, db.getCourseList(1, 0, null).size());
	}

	@Test
	public void disabledUserIsSentBackToLogin() {
		MainActivity main = login("zhangwei", "zw123456");
		// Setting status 0 on the server disables zhangwei, and a new MainActivity must detect
		// this while starting, finish, and open the login screen.
		user(0).addProperty("status", 0);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(again::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
