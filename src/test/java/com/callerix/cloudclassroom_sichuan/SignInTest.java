package com.callerix.cloudclassroom_sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.callerix.cloudclassroom_sichuan.ui.LoginActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;

import org.junit.Test;

public class SignInTest extends AppTestCase {

	@Test
	public void rightPasswordOpensMainAndIsRememberedAtNextStart() {
		MainActivity main = login("zhangwei", "zw123456");
		assertEquals("1", main.user_id);
		assertEquals("张伟", main.realname);
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("zhangwei", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("zw123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void wrongPasswordAndDisabledAccountAreRefused() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_name, "zhangwei");
		type(login, R.id.et_password, "wrong");
		click(login, R.id.enter);
		waitFor(() -> "用户名密码错误!".equals(toast()));
		type(login, R.id.et_name, "wangqiang");
		type(login, R.id.et_password, "wq000000");
		click(login, R.id.enter);
		waitFor(() -> "该帐号已停用!".equals(toast()));
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
	}
}
