/*
 * Searches courses by keyword and opens the detail screen of a tapped result. Each search posts
 * the user id and the trimmed keyword, and saves the reply to search.json in the user's JSON
 * folder, replacing the previous search. The file's course array becomes both the adapter's list
 * and the list the click handler reads. A loading dialog covers the request and is dismissed on
 * success and on failure.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.CourseListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 按课程名搜索课程
 */
public class SerachActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_keyword;
	private CourseListAdapter adapter;
	/**
	 * Shared by the adapter and the click listener; onSuccess replaces it, so positions in a tap
	 * always refer to the newest results.
	 */
	private List<DownCourse> courses = new ArrayList<DownCourse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitleBar("搜索");
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new CourseListAdapter(this, courses, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, CourseDetailOneActivity.class);
				// The list position maps straight to this list, e.g. tapping the third row opens
				// the course at index 2.
				intent.putExtra("course_id", courses.get(position).getId());
				intent.putExtra("user_course_id", courses.get(position).getUser_course_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		String keyword = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			UIs.showToast(this, "请输入搜索内容", 0);
			return;
		}
		dialog_loading.show();
		final String target = MyApplication.getUserJsonDir() + "/search.json";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("keyword", keyword);
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, HttpUrls.SEARCH_URL, target, params,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog_loading.dismiss();
						// Reassigning the field before setList keeps the click handler and the
						// adapter on the same list.
						courses = parse.getList(target, "course", DownCourse.class);
						adapter.setList(courses);
						// An empty result still clears the list; the toast only explains why it is
						// empty.
						if (courses.isEmpty()) {
							UIs.showToast(ctx, "没有找到相关课程", 0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						UIs.showToast(ctx, R.string.dialog_updating_err, 0);
					}
				});
	}
}
