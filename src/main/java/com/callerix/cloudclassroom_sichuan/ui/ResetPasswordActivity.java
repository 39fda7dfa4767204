/*
 * Asks the server to reset the password of the entered user name and shows the outcome in a text
 * view on the screen. An empty name brings up a dialog and stops before any request. A JSON reply
 * shows its msg field; a reply that is not JSON is shown as raw text. A failed request shows the
 * update error string.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码：服务器把新密码发给用户，并回答结果
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		setTitleBar("重置密码");
		et_name = (EditText) findViewById(R.id.et_name);
		tv_info = (TextView) findViewById(R.id.tv_info);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String username = et_name.getText().toString().trim();
		// The dialog receives et_name, presumably to return focus to the field; no request is
		// sent.
		if (TextUtils.isEmpty(username)) {
			UIs.showDialog(this, R.string.name_not_null, et_name);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.RESET_PASSWORD_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// optString yields an empty string when msg is missing, which leaves
							// the info line blank.
							tv_info.setText(new JSONObject(responseInfo.result).optString("msg"));
						} catch (JSONException e) {
							// A body that is not JSON is shown verbatim rather than dropped.
							tv_info.setText(responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						tv_info.setText(R.string.dialog_updating_err);
					}
				});
	}
}
