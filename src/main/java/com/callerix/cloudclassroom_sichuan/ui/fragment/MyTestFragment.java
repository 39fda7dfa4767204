/*
 * Lists the user's exams with course name and score, and opens the course exam page for a tapped
 * exam. ReadFileCallBack.load fetches the list into exam.json under the user's JSON folder. Its
 * read() callback then fills the adapter from the file's exam array. Each row's user_course_id is
 * handed to LocalWebActivity.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.SimpleListAdapter;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.google.gson.JsonObject;
import com.callerix.cloudclassroom_sichuan.tools.ReadFileCallBack;

/**
 * 我的考试
 */
public class MyTestFragment extends BaseFragment {
	private SimpleListAdapter<JsonObject> adapter;
	private String target;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		adapter = new SimpleListAdapter<JsonObject>(ctx, null, R.layout.item_list) {
			@Override
			protected void bind(View view, JsonObject exam, int position) {
				text(view, R.id.tv_name, exam.get("course_name").getAsString());
				// A JSON null score means the exam was not taken yet; score must still be present
				// as a key, since get is called on it directly.
				text(view, R.id.tv_info, exam.get("score").isJsonNull() ? "未考试" : "成绩：" + exam.get("score").getAsString());
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item at the list position is the same JsonObject that was bound to
				// that row.
				JsonObject exam = (JsonObject) adapter.getItem(position);
				Intent intent = new Intent(ctx, LocalWebActivity.class);
				intent.putExtra("name", "课程考试");
				// Passed as an int, so the reply must hold a numeric value for this field.
				intent.putExtra("user_course_id", exam.get("user_course_id").getAsInt());
				startActivity(intent);
			}
		});
		target = MyApplication.getUserJsonDir() + "/exam.json";
		ReadFileCallBack.load(netWorkUtil, HttpUrls.TEST_URL, target, user_id, new ReadFileCallBack() {
			@Override
			public void read() {
				show();
			}
		});
		return view;
	}

	private void show() {
		adapter.setData(parse.getList(target, "exam", JsonObject.class));
	}
}
