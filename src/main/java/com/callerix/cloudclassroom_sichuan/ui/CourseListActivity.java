/*
 * Course list screen: types below 8 list personal courses from the local database. Other types
 * download the subject's course list to a JSON file and read it, using the saved file when offline
 * or when the download fails. A static Handler lets other code request a reload with message 666
 * while the screen exists. Tapping a course opens CourseDetailOneActivity with its id, the list
 * type and its user course id.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.CourseListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.tools.ReadFileCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表：type 0-3 为学习中心的个人课程（本地数据库），8、12 为专题下的课程（服务器）
 */
public class CourseListActivity extends BaseActivity {
	/**
	 * Static so code with no reference to this activity can post a reload. It points to the newest
	 * list screen and is null once that screen is destroyed.
	 */
	public static Handler mHandler;
	private int type;
	private int subject_id;
	private String target;
	private CourseListAdapter adapter;
	/**
	 * Replaced whole by show, so the click listener reads the same list the adapter displays.
	 */
	private List<DownCourse> courseList = new ArrayList<DownCourse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		type = getIntent().getIntExtra("type", 0);
		subject_id = getIntent().getIntExtra("subject_id", 0);
		setTitleBar(getIntent().getStringExtra("name"));
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new CourseListAdapter(this, courseList, type);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, CourseDetailOneActivity.class);
				intent.putExtra("course_id", courseList.get(position).getId());
				intent.putExtra("courseType", type);
				intent.putExtra("user_course_id", courseList.get(position).getUser_course_id());
				startActivity(intent);
			}
		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 666) {
					load();
				}
			}
		};
		// For example subject 5 and type 8 give <json dir>/5_8_course.json, so each subject and
		// type keeps its own offline copy.
		target = MyApplication.getUserJsonDir() + "/" + subject_id + "_" + type + "_course.json";
		load();
	}

	private void load() {
		if (type < 8) {
			// Database types need no network, so they reload straight from the local table.
			show(dbHelper.getCourseList(type, 0, null));
		} else if (netWorkUtil.isNetworkAvailable()) {
			dialog_loading.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			params.addBodyParameter("subject_id", subject_id + "");
			params.addBodyParameter("type", type + "");
			netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, HttpUrls.COURSE_LIST_URL, target, params,
					new ReadFileCallBack() {
						@Override
						public void read() {
							dialog_loading.dismiss();
							readFile();
						}
					});
		} else {
			readFile();
		}
	}

	private void readFile() {
		show(parse.getList(target, "course", DownCourse.class));
	}

	private void show(List<DownCourse> list) {
		courseList = list;
		adapter.setList(list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops reload messages from reaching a destroyed screen and
		// lets it be collected.
		mHandler = null;
	}
}
