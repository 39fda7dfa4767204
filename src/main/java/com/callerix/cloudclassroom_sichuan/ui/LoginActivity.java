/*
 * Signs a user in with the typed name and password and opens the main screen on success. onCreate
 * fills both fields from the "config" preferences, decoding the saved password with DesUtil, and
 * watches the root layout's size to swap the background and hide the logo when the soft keyboard
 * shrinks the screen. Tapping the enter image validates the fields, posts the DesUtil-encoded
 * password to the login endpoint and saves the reply to a JSON file. getLogindatainfo then parses
 * that file and stores the user details and credentials. Each failure branch dismisses the
 * progress dialog and makes the login button clickable again.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Login;
import com.callerix.cloudclassroom_sichuan.bean.User;
import com.callerix.cloudclassroom_sichuan.tools.AppManager;
import com.callerix.cloudclassroom_sichuan.tools.DesUtil;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.NetWorkUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.cloudclassroom_sichuan.view.ResizeLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {

	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_password)
	EditText et_password;
	@ViewInject(R.id.enter)
	ImageView iv_login;
	@ViewInject(R.id.logo)
	ImageView iv_logo;
	@ViewInject(R.id.tv_reset_password)
	TextView tv_reset_password;
	@ViewInject(R.id.main)
	ResizeLayout layout;
	/**
	 * Used to hide the soft keyboard before a login attempt starts.
	 */
	private InputMethodManager imm;
	private SharedPreferences sp;
	private ProgressDialog m_Dialog;
	private NetWorkUtil netWorkUtil;
	private String username;
	private String password;
	/**
	 * Path of the downloaded login reply, set in getLogin and read back by getLogindatainfo once
	 * the download succeeds.
	 */
	private String target;
	/**
	 * Resize events are posted through this handler, so the view changes run in a later
	 * main-thread message and not inside the layout callback.
	 */
	private InputHandler mHandler = new InputHandler();
	private static final int MSG_RESIZE = 3;
	/**
	 * Sent in arg1 of MSG_RESIZE messages: BIGGER means full height, SMALLER means the keyboard is
	 * showing.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	/**
	 * Encoded password that is sent and then saved; it keeps its earlier value if DesUtil.encrypt
	 * throws.
	 */
	private String encrypt = "";
	/**
	 * Decoded saved password; it stays "" if decoding fails, so the field is filled with empty
	 * text.
	 */
	private String decrypt = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		netWorkUtil = NetWorkUtil.getInstance(this);
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				// A height below 90% of the old height counts as the keyboard opening. With oldh
				// 1000 the limit is 900: h 600 gives SMALLER and h 950 gives BIGGER. The
				// multiplication happens before the integer division.
				if (h < oldh * 9 / 10) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		// "no" marks a missing key, so a stored value that is literally "no" is treated as absent.
		String sp_username = sp.getString("username", "no");
		String sp_password = sp.getString("password", "no");
		if (!sp_username.equals("no")) {
			et_name.setText(sp_username);
		}
		if (!sp_password.equals("no")) {
			try {
				// The password is saved in encoded form (see the edit at the end of
				// getLogindatainfo), so it is decoded before being shown.
				decrypt = DesUtil.decrypt(sp_password);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			et_password.setText(decrypt);
		}

		FileUtil.deleteApp(this);
	}

	@OnClick({ R.id.enter, R.id.tv_reset_password })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			doLogin();
			break;
		case R.id.tv_reset_password:
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void doLogin() {
		username = et_name.getText().toString();
		password = et_password.getText().toString();
		if (checkLogin()) {
			if (netWorkUtil.isNetworkAvailable()) {
				// Disabling the button blocks repeat submits while the request runs; the result
				// branches turn it back on.
				iv_login.setClickable(false);
				// The dialog is indeterminate and cancelable, so the user can dismiss it while the
				// request keeps running.
				m_Dialog = ProgressDialog.show(this, "请等待...", "正在登录...",
						true, true);
				getLogin();
			} else {
				UIs.showToast(this, R.string.network_not_available,
						Toast.LENGTH_SHORT);
			}
		}
	}

	private void getLogin() {
		RequestParams params = new RequestParams();
		try {
			encrypt = DesUtil.encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", encrypt);

		// The reply is written to this file and read back, rather than parsed from memory.
		target = MyApplication.getJsonDir() + "/login.json";
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/tm/device/login.do", target, params,
				true, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Success here only means the file was saved; whether the login was
						// accepted is decided from the JSON.
						getLogindatainfo();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any transport or HTTP failure shows the same wrong-credentials message.
						m_Dialog.dismiss();
						iv_login.setClickable(true);
						UIs.showToast(LoginActivity.this, "用户名密码错误!",
								Toast.LENGTH_SHORT);
					}
				});
	}

	private void getLogindatainfo() {
		String jsonStr = FileUtil.ReadTxtFile(target);
		if (!TextUtils.isEmpty(jsonStr)) {
			Gson gson = new Gson();
			Login mBean = gson.fromJson(jsonStr, Login.class);
			// Status 1 means the server accepted the credentials; any other value falls through to
			// the wrong-credentials message.
			if (mBean.getStatus() == 1) {
				User user = mBean.getUser();
				// Joins seven fields with ':' in a fixed order: system uuid, user id, user uuid,
				// status, real name, avatar and the class-teacher flag, for example
				// "S:12:U:1:Name:a.png:0".
				String user_info = new StringBuilder().append(
						mBean.getSystem_uuid()).append(":").append(user.getId())
						.append(":").append(user.getUuid()).append(":")
						.append(user.getStatus()).append(":")
						.append(user.getRealname()).append(":")
						.append(user.getAvatar()).append(":")
						.append(mBean.getIs_class_teacher()).toString();
				try {
					Encrypt.saveUserInfo(this, user_info);
				} catch (Exception e) {
					UIs.showToast(this, R.string.activite_err,
							Toast.LENGTH_SHORT);
				}
				String info = Encrypt.getUserInfo(this);
				if (!TextUtils.isEmpty(info)) {
					try {
						Encrypt.decrypt("ENCRYPT_KEY_PLACEHOLDER", info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Credentials and the user id are saved before the account status check, so a
				// stopped account's login is also remembered. commit writes synchronously.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("username", username);
				edit.putString("password", encrypt);
				edit.putString("user_id", mBean.getUser().getId() + "");
				edit.commit();
				m_Dialog.dismiss();
				iv_login.setClickable(true);
				// Only account status 1 opens the main screen; other values keep the user on this
				// screen.
				if (mBean.getUser().getStatus() == 1) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					iv_login.setClickable(true);
					UIs.showToast(this, "该帐号已停用!", Toast.LENGTH_SHORT);
				}
			} else {
				m_Dialog.dismiss();
				iv_login.setClickable(true);
				UIs.showToast(this, "用户名密码错误!", Toast.LENGTH_SHORT);
			}
		} else {
			m_Dialog.dismiss();
			iv_login.setClickable(true);
			UIs.showToast(this, "用户名密码错误!", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns true only when both fields are non-empty; otherwise it shows a dialog whose button
	 * moves focus to the empty field.
	 */
	private boolean checkLogin() {
		boolean flag = false;
		if (TextUtils.isEmpty(username)) {
			UIs.callDialogMsgPositiveButton(this, R.string.name_not_null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							et_name.requestFocus();
						}
					});
		} else if (TextUtils.isEmpty(password)) {
			UIs.callDialogMsgPositiveButton(this, R.string.name_not_null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							et_password.requestFocus();
						}
					});
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Created during field setup on the main thread, so it handles messages on the main looper.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				// BIGGER brings back the full background and the logo; SMALLER uses the compact
				// background and hides the logo to leave room for the keyboard.
				if (msg.arg1 == BIGGER) {
					findViewById(R.id.main).setBackgroundResource(
							R.drawable.activate_bg_xy);
					findViewById(R.id.logo).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.main).setBackgroundResource(
							R.drawable.activate_bg_xys);
					findViewById(R.id.logo).setVisibility(View.GONE);
				}
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has finished this activity.
		AppManager.getAppManager().AppExit(this);
	}
}
