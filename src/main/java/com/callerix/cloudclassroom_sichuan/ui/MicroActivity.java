/*
 * Lists the subjects returned by the microcourse endpoint and opens a course list for the one
 * tapped. With a network it shows the loading dialog and downloads the reply into micro.json;
 * without one it reads whatever micro.json already holds. Either way, getFileJson hides the
 * dialog, parses the file and pushes the new list to the adapter.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.SubjectListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Subject;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	
	/**
	 * Fixed when the activity is constructed; the download writes here and every read comes from
	 * here, so the last reply that was saved also serves as the offline copy.
	 */
	private String jsonPath = MyApplication.getUserJsonDir() + "/micro.json";
	private ArrayList<Subject> list;
	private SubjectListAdapter adapter;
	private ListView listView;
	
	/**
	 * Filled from the launching intent's user_id extra; it is null if the caller sent none.
	 */
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro);
		user_id = getIntent().getStringExtra("user_id");
		intiView();
		list = new ArrayList<Subject>();
		adapter = new SubjectListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
            	// The subject id and type 8 are passed on as extras, together with a fixed title.
            	Subject subject = (Subject) adapter.getItem(position);
            	Intent intent = new Intent(ctx, CourseListActivity.class);
    			intent.putExtra("type", 8);
    			intent.putExtra("subject_id", subject.getId());
    			intent.putExtra("name",  "课程列表");
    			ctx.startActivity(intent);
            }
        });
		if (netWorkUtil.isNetworkAvailable()) {//如果可以联网，那么先下载文件，然后在读取，执行成功之后现在再删除悬浮框
			dialog_loading.show();
			download();
		} else {
			getFileJson(jsonPath);
		}
		
		
	}

	public void intiView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.listView);
		iv_back.setOnClickListener(this);
	}

	public void download() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/tm/device/subject!microcourse.do", jsonPath, params,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						getFileJson(jsonPath);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed download still parses the file, so an earlier saved reply is
						// shown and the dialog is dismissed.
						getFileJson(jsonPath);
					}
				});
	}

	public void getFileJson(String jsonPath) {
		// Dismissed first so the dialog closes even when parsing fails; offline it was never
		// shown.
		dialog_loading.dismiss();
		String json = FileUtil.ReadTxtFile(jsonPath);

		ArrayList<Subject> microsList = new ArrayList<Subject>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// Only status 1 refreshes the list. Any other status, a missing key or text that is
			// not JSON leaves the current rows, and the last two raise a JSONException that is
			// caught below.
			if (jsonObject.getInt("status") == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("subject");
				for (int i = 0; i < jsonArray.length(); i++) {
					Subject micro = new Subject();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					// The opt getters give 0 or an empty string for missing fields instead of
					// throwing.
					micro.setId(jsonObject2.optInt("id"));
					micro.setName(jsonObject2.optString("name"));
					micro.setCreate_time(jsonObject2.optString("create_time"));
					micro.setTotal_period(jsonObject2.optInt("total_period"));
					micro.setType(jsonObject2.optInt("type"));
					micro.setLogo1(jsonObject2.optString("logo1"));
					micro.setLogo2(jsonObject2.optString("logo2"));
					micro.setCourse_count(jsonObject2.optInt("course_count"));
					microsList.add(micro);
				}
				adapter.refresh(microsList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
