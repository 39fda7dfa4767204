/*
 * Course detail screen: online, onCreate downloads the course JSON to a per-course file; offline,
 * it goes straight to show. show parses that file into a Course, publishes it through
 * MyApplication, stores its SCORM items locally, lists them and loads the intro fragment. Item
 * taps and the study button open StudyCourseActivity at a position, download queues the whole
 * course, and exam opens LocalWebActivity. mCourse stays null until show succeeds, so the buttons
 * check it.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.SimpleListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Course;
import com.callerix.cloudclassroom_sichuan.bean.Scorm;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseService;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.cloudclassroom_sichuan.ui.fragment.IntroFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callerix.cloudclassroom_sichuan.tools.ReadFileCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 课程详情：简介、讲师和课件目录，可学习、下载和考试
 */
public class CourseDetailOneActivity extends BaseActivity implements View.OnClickListener {
	public Course mCourse;
	/**
	 * Copied from mCourse in show; 0 until then.
	 */
	public int courseware_type;
	/**
	 * Passed on to the study and exam screens; 0 when the intent lacks it.
	 */
	private int user_course_id;
	private String target;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		int course_id = getIntent().getIntExtra("course_id", 0);
		user_course_id = getIntent().getIntExtra("user_course_id", 0);
		for (int id : new int[] { R.id.iv_back, R.id.tv_study, R.id.tv_download, R.id.tv_exam }) {
			findViewById(id).setOnClickListener(this);
		}
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				study(position);
			}
		});
		// For example course_id 12 gives <json dir>/course_12.json. The same file is read when
		// offline.
		target = MyApplication.getUserJsonDir() + "/course_" + course_id + ".json";
		if (netWorkUtil.isNetworkAvailable()) {
			dialog_loading.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			params.addBodyParameter("course_id", course_id + "");
			params.addBodyParameter("user_course_id", user_course_id + "");
			netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, HttpUrls.COURSE_URL, target, params,
					new ReadFileCallBack() {
						@Override
						public void read() {
							dialog_loading.dismiss();
							show();
						}
					});
		} else {
			show();
		}
	}

	private void show() {
		Gson gson = new Gson();
		try {
			JsonObject json = JsonParser.parseString(parse.ReadTxtFile(target)).getAsJsonObject();
			mCourse = gson.fromJson(json.get("course"), Course.class);
		} catch (Exception e) {
		}
		if (mCourse == null) {
			UIs.showToast(this, R.string.getdata_err, 0);
			return;
		}
		MyApplication.setmCourse(mCourse);
		courseware_type = mCourse.getCourseware_type();
		((TextView) findViewById(R.id.tv_title)).setText(mCourse.getCourse_name());
		((TextView) findViewById(R.id.tv_info)).setText("讲师：" + mCourse.getLecturer() + "  " + mCourse.getPeriod() + "学时");
		for (Scorm sco : mCourse.getScorm()) {
			JsonObject row = gson.toJsonTree(sco).getAsJsonObject();
			// The stored row drops the item's own id and gains course_id linking it to this
			// course. Each run of show saves the rows again.
			row.remove("id");
			row.addProperty("course_id", mCourse.getId());
			dbHelper.save("scorm", row);
		}
		list.setAdapter(new SimpleListAdapter<Scorm>(this, mCourse.getScorm(), R.layout.item_list) {
			@Override
			protected void bind(View view, Scorm sco, int position) {
				text(view, R.id.tv_name, sco.getSco_name());
				// Integer division by 60, so a duration of 150 shows as 2.
				text(view, R.id.tv_info, sco.getDuration() / 60 + "分钟");
			}
		});
		// commitAllowingStateLoss lets the commit go through even when the download finishes after
		// the activity state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_intro, new IntroFragment()).commitAllowingStateLoss();
	}

	/** 简介展开或收起后，按其高度调整简介区域 */
	public void setHeight(int i, int height) {
		// Sets the intro container to the given height and requests a new layout pass.
		View intro = findViewById(R.id.fl_intro);
		intro.getLayoutParams().height = height;
		intro.requestLayout();
	}

	private void study(int position) {
		Intent intent = new Intent(this, StudyCourseActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("user_course_id", user_course_id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_study:
			// Needs show to have succeeded and the course to have at least one item.
			if (mCourse != null && !mCourse.getScorm().isEmpty()) {
				study(0);
			}
			break;
		case R.id.tv_download:
			if (mCourse != null) {
				DownloadCourseService.getDownloadManager(this).addCourse(mCourse);
				UIs.showToast(this, "已加入下载队列", 0);
			}
			break;
		case R.id.tv_exam:
			// The exam needs only user_course_id, so it works even when mCourse is null.
			Intent intent = new Intent(this, LocalWebActivity.class);
			intent.putExtra("name", "课程考试");
			intent.putExtra("user_course_id", user_course_id);
			startActivity(intent);
			break;
		}
	}
}
