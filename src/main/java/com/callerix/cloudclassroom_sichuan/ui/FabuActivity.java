/*
 * Lets a class teacher post a notice to the class whose id comes in the "class_id" extra. The
 * trimmed text must be non-empty; it is sent by POST with the user id. The activity closes only
 * when the JSON reply has status 1. Any other status shows the server's msg, and a failed request
 * or an unparsable reply shows a generic failure toast.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 班主任发布班级通知
 */
public class FabuActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		setTitleBar("发布通知");
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means input made only of spaces counts as empty and is rejected before
		// any request is made.
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UIs.showToast(this, "通知内容不能为空", 0);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("class_id", getIntent().getStringExtra("class_id"));
		params.addBodyParameter("content", content);
		// ctx is used inside the callback because this there refers to the callback object, not
		// the activity.
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.SEND_NOTICE_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// optInt yields 0 when status is missing, so a reply without that
							// field is treated as a failure and shows msg, which is empty if
							// absent.
							if (json.optInt("status") != 1) {
								UIs.showToast(ctx, json.optString("msg"), 0);
								return;
							}
						} catch (JSONException e) {
							UIs.showToast(ctx, "发布失败", 0);
							return;
						}
						// Reached only when the reply parsed and status was 1; finish then returns
						// to the previous screen.
						UIs.showToast(ctx, "发布成功", 0);
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIs.showToast(ctx, "发布失败", 0);
					}
				});
	}
}
