/*
 * Change-password form: it checks that both passwords are filled in and that the new one matches
 * its repeat. Both passwords are DES-encrypted and posted with the user id. On status 1 it stores
 * the encrypted new password in preferences and closes; otherwise it reports a wrong old password.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.tools.DesUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 修改密码，密码与登录时一样加密后发送
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_old, et_new, et_repeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setTitleBar("修改密码");
		et_old = (EditText) findViewById(R.id.et_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_repeat = (EditText) findViewById(R.id.et_repeat);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String old = et_old.getText().toString();
		String password = et_new.getText().toString();
		// Only emptiness is checked here. An empty repeat with a filled-in new password then fails
		// as a mismatch.
		if (TextUtils.isEmpty(old) || TextUtils.isEmpty(password)) {
			UIs.showToast(this, "密码不能为空", 0);
			return;
		}
		if (!password.equals(et_repeat.getText().toString())) {
			UIs.showToast(this, "两次输入的新密码不一致", 0);
			return;
		}
		// Final so the callback can store the same ciphertext that was sent.
		final String encrypt;
		RequestParams params = new RequestParams();
		try {
			encrypt = DesUtil.encrypt(password);
			params.addBodyParameter("old_password", DesUtil.encrypt(old));
			params.addBodyParameter("new_password", encrypt);
		} catch (Exception e) {
			// If encryption throws, no request is sent and no message is shown.
			return;
		}
		params.addBodyParameter("user_id", user_id);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.CHANGE_PASSWORD_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json;
						try {
							// An unparsable reply becomes an empty object, whose status reads as 0
							// and falls into the error branch.
							json = new JSONObject(responseInfo.result);
						} catch (Exception e) {
							json = new JSONObject();
						}
						if (json.optInt("status") == 1) {
							sp.edit().putString("password", encrypt).commit();
							UIs.showToast(ctx, "密码修改成功", 0);
							finish();
						} else {
							// Every status other than 1, a malformed reply included, is shown as a
							// wrong old password.
							UIs.showToast(ctx, "原密码错误", 0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a failed request reaches here, and it shows the string resource
						// instead.
						UIs.showToast(ctx, R.string.dialog_updating_err, 0);
					}
				});
	}
}
