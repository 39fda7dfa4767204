/*
 * Lists the study stages of a class flow, fetching them to a per-flow JSON file when online and
 * parsing that file with Gson. Both the success and the failure callback parse the file, so a
 * failed download still shows the last cached copy. Tapping a stage opens ClassDetailActivity with
 * that stage's ids and the class name.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.ClazzStageAdapter;
import com.callerix.cloudclassroom_sichuan.bean.ClassStudyStagesBean;
import com.callerix.cloudclassroom_sichuan.bean.ClazzStage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * 班级学段阶段
 */
public class ClassStudyStagesActivity extends BaseActivity implements View.OnClickListener{
	private ClazzStageAdapter adapter;
	private ImageView iv_back;
	private String flow_id;
	private String className;
	private ListView list;
	private TextView tv_title;
	/**
	 * Null until a parse succeeds; the adapter and the click handler both read it.
	 */
	private List<ClazzStage> clazzStages;
	private String target;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_study_stages);
		flow_id = getIntent().getStringExtra("flow_id");
		className = getIntent().getStringExtra("name");
		findView();
		// target must be set before getData or parseJson run, because both use it.
		target = MyApplication.getUserJsonDir() + "/"+flow_id+"_class_StudyStages.json";
		if(netWorkUtil.isNetworkAvailable()){
			getData();
		}else{
			parseJson();
		}
	}
	
	
	private void findView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list = (ListView) findViewById(R.id.list);
		tv_title.setText(className);
		iv_back.setOnClickListener(this);
		adapter = new ClazzStageAdapter(this, clazzStages);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Passes the class name and uuid this screen received, along with the tapped
				// stage's class id, name and flow id.
				Intent intent = new Intent(ClassStudyStagesActivity.this, ClassDetailActivity.class);
				intent.putExtra("class_id", clazzStages.get(position).getClass_id());
				intent.putExtra("stage_name", clazzStages.get(position).getStage_name());
				intent.putExtra("class_name", className);
				intent.putExtra("flow_id", clazzStages.get(position).getFlow_id());
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				startActivity(intent);
			}
		});
	}
	
	
	private void getData(){
		dialog_loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flow_id", flow_id);
		// The response body is written to the target file, and the callbacks read that file back.
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,"http://203.0.113.10/tm/device/clazz!classStudyStages.do",target, params, new RequestCallBack<File>() {
							@Override
							public void onSuccess(
									ResponseInfo<File> responseInfo) {
								dialog_loading.dismiss();
								parseJson();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								dialog_loading.dismiss();
								parseJson();
							}
						});
	}

	/**
	 * Reads the cached file, converts it to a bean, and updates the list only when status is 1;
	 * any other status, or no bean, leaves the list unchanged.
	 */
	private void parseJson(){
		String json = parse.ReadTxtFile(target);
		Gson gson = new Gson();
		ClassStudyStagesBean stagesBean = gson.fromJson(json, ClassStudyStagesBean.class);
		// 本地没有缓存文件时解析结果为空
		if(stagesBean != null && stagesBean.getStatus() == 1){
			clazzStages = stagesBean.getClazzStage();
			adapter.setList(clazzStages);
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
