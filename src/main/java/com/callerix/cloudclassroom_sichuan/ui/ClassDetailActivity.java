/*
 * Shows one class stage: a title, a two-button grid that opens the classmate list or the class
 * album, and a course list for the stage. Course data is downloaded to a per-stage JSON file and
 * parsed from it, or read from that file alone when offline. The static handler lets a message
 * with code 666 reload the courses; onStart sends it each time the screen becomes visible, and
 * onDestroy clears and nulls it.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.CourseListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.view.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级详情显示
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it is reachable through the class while an instance is alive; it is null after
	 * onDestroy.
	 */
	public static Handler mHandler;
	private String stageName;
	private String className;
	private View gridView2;
	private ImageView iv_back;
	private String class_id;
	private String flow_id;
	private TextView tv_title;
	private CourseListAdapter adapter;
	private ListView list;
	/**
	 * Display type handed to CourseListAdapter for this screen's list.
	 */
	private int courseType = 9;
	/**
	 * Cache file for this stage's courses, named by flow_id; the online and offline paths both
	 * parse it.
	 */
	private String target;
	private List<DownCourse> courseList = new ArrayList<DownCourse>();// 课表
	private FrameLayout fl_notice;// 通知
	private BadgeView badgeView;
	private GridView gridview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);
		// Created before any network call, because onStart posts to it and expects it to exist.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 666:
					getClassJson();
					break;
				default:
					break;
				}
			}
		};
		class_id = getIntent().getStringExtra("class_id");
		flow_id = getIntent().getStringExtra("flow_id");
		className = getIntent().getStringExtra("class_name");
		stageName = getIntent().getStringExtra("stage_name");
		findView();
		// When online the courses are requested here and again by onStart's 666 message. Offline,
		// the last cached file for this stage is shown.
		if (netWorkUtil.isNetworkAvailable()) {
			getClassJson();
		} else {
			target = MyApplication.getUserJsonDir() + "/"+flow_id+"_class_course.json";
			courseList = parse.getClassCourseList(target, dbHelper,className);
			adapter.setList(courseList);
		}
		// A transparent selector keeps the grid images from showing a press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Downloads the stage's course list for this user and class into the cache file, then parses
	 * it, using className, and hands the result to the adapter. A failure only closes the dialog,
	 * so the list keeps its previous contents.
	 */
	private void getClassJson() {
		dialog_loading.show();
		target = MyApplication.getUserJsonDir() + "/"+flow_id+"_class_course.json";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("stage_id",flow_id); //stageId
		params.addBodyParameter("class_id",class_id);//班级ID
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,"http://203.0.113.10/tm/device/course!stageCourseList.do",
				target, params, new RequestCallBack<File>() {
							@Override
							public void onSuccess(
									ResponseInfo<File> responseInfo) {
								dialog_loading.dismiss();
								courseList = parse.getClassCourseList(target, dbHelper,className);
								adapter.setList(courseList);
							}
							@Override
							public void onFailure(HttpException error,
									String msg) {
								dialog_loading.dismiss();
							}
						});
	}

	public void findView() {
		// The grid comes from its own layout and is added into the ll_grid container, so lookups
		// for it go through gridView2 and not the activity.
		gridView2 = LayoutInflater.from(this).inflate(R.layout.gridview,null);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(stageName);
		gridview = (GridView) gridView2.findViewById(R.id.gridview);
		((android.view.ViewGroup) findViewById(R.id.ll_grid)).addView(gridView2);
		iv_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		// Grid position 0 is the first drawable and position 1 the second; ItemClickListener maps
		// these positions to the classmate list and the album.
		int[] resourceID = { R.drawable.btn_class1,R.drawable.btn_class2 };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < resourceID.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", resourceID[i]);
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this,lstImageItem,R.layout.grideview_item,new String[] {"ItemImage" },new int[] { R.id.ItemImage});
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		adapter = new CourseListAdapter(ctx, courseList,courseType);
		list.setAdapter(adapter);
		// Each course opens its detail screen with its id, course type 2 and the user-course id;
		// the position indexes courseList, which the adapter also holds.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ctx,CourseDetailOneActivity.class);
				intent.putExtra("course_id", courseList.get(position).getId());
				intent.putExtra("courseType",2);
				intent.putExtra("user_course_id",courseList.get(position).getUser_course_id());
				ctx.startActivity(intent);
			}
		});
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
	@Override
    protected void onStart() {
		super.onStart();
		// Fires on every start, including the first, and also when the device is offline.
		mHandler.sendEmptyMessage(666);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			// Drops any pending 666 message so that no reload runs for a destroyed screen.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
	/**
	 * Chooses the screen by grid position and forwards the "uuid" extra this activity received.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			setTitle((String) item.get("ItemText"));
			Intent intent = new Intent();
			switch (position)
			{
			case 0: //同学
				Bundle bundle = new Bundle();
				bundle.putString("group_id", class_id);
				bundle.putString("uuid", getIntent().getStringExtra("uuid"));
				bundle.putString("name", "同学名单");
				// GroupListActivity receives its values inside a nested bundle under "bun", not as
				// direct extras.
				intent.putExtra("bun", bundle);
				intent.setClass(ClassDetailActivity.this, GroupListActivity.class);  
				startActivity(intent);
				break;
			case 1: //相册
					intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
					intent.putExtra("name", "班级相册");
					intent.setClass(ClassDetailActivity.this, PhotoActivity.class);  
					ClassDetailActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
