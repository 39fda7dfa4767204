/*
 * Builds the recommend list, whose rows hold a title, a subtitle and the Intent to start when
 * tapped. Five fixed news rows always come first. The rest come from recommend.json in the user's
 * JSON folder, fetched by ReadFileCallBack.load, whose read() callback rebuilds the list. These
 * are recommended courses, a micro courses entry with its subjects, teachers and recommended
 * categories. When the file is not JSON or its status is not 1, only the five news rows appear.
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
import com.callerix.cloudclassroom_sichuan.bean.Recommend;
import com.callerix.cloudclassroom_sichuan.bean.RecommendBig;
import com.callerix.cloudclassroom_sichuan.bean.RecommendSmall;
import com.callerix.cloudclassroom_sichuan.bean.Recommend_Category;
import com.callerix.cloudclassroom_sichuan.bean.Teacher;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.callerix.cloudclassroom_sichuan.ui.MicroActivity;
import com.callerix.cloudclassroom_sichuan.ui.SetActivity;
import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.tools.ReadFileCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐：资讯栏目、推荐课程、微课程、教师和推荐栏目，每行{标题, 说明, 点击后打开的界面}
 */
public class RecommendFragment extends BaseFragment {
	/**
	 * Each row is {String title, String subtitle, Intent}; bind and the click handler rely on that
	 * order and these types.
	 */
	private SimpleListAdapter<Object[]> adapter;
	private String target;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend, null);
		view.findViewById(R.id.iv_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx, SetActivity.class));
			}
		});
		ListView list = (ListView) view.findViewById(R.id.list);
		adapter = new SimpleListAdapter<Object[]>(ctx, null, R.layout.item_list) {
			@Override
			protected void bind(View view, Object[] row, int position) {
				text(view, R.id.tv_name, (String) row[0]);
				text(view, R.id.tv_info, (String) row[1]);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The third element is the ready-made Intent built in show, so a tap needs no
				// lookup.
				startActivity((Intent) ((Object[]) adapter.getItem(position))[2]);
			}
		});
		target = MyApplication.getUserJsonDir() + "/recommend.json";
		ReadFileCallBack.load(netWorkUtil, HttpUrls.RECOMMEND_URL, target, user_id, new ReadFileCallBack() {
			@Override
			public void read() {
				show();
			}
		});
		return view;
	}

	/**
	 * Builds an Intent for the in-app web page with a title and a url; the url may be null.
	 */
	private Intent web(String name, String url) {
		return new Intent(ctx, LocalWebActivity.class).putExtra("name", name).putExtra("url", url);
	}

	private void show() {
		List<Object[]> rows = new ArrayList<Object[]>();
		// These five rows do not depend on the download and pass a null url.
		for (int id : new int[] { R.string.item_zxdt, R.string.item_gszq, R.string.item_tzgg, R.string.item_zcwj, R.string.item_xxph }) {
			rows.add(new Object[] { getString(id), "资讯", web(getString(id), null) });
		}
		Recommend recommend = null;
		// The file is read twice, once to check it is JSON and once to parse it; a missing or
		// broken file leaves recommend null.
		if (FileUtil.isJson(FileUtil.ReadTxtFile(target))) {
			recommend = new Gson().fromJson(FileUtil.ReadTxtFile(target), Recommend.class);
		}
		if (recommend != null && recommend.getStatus() == 1) {
			for (RecommendBig course : recommend.getRecommend_big()) {
				rows.add(new Object[] { course.getCourse_name(), "推荐课程  " + course.getLecturer(),
						new Intent(ctx, CourseDetailOneActivity.class).putExtra("course_id", course.getId())
								.putExtra("user_course_id", course.getUser_course_id()) });
			}
			// Header row for micro courses, placed before the subject rows it introduces.
			rows.add(new Object[] { "微课程", "更多 >", new Intent(ctx, MicroActivity.class).putExtra("user_id", user_id) });
			for (RecommendSmall small : recommend.getRecommend_small()) {
				rows.add(new Object[] { small.getName(), "微课程  " + small.getCourse_count() + "门课程",
						new Intent(ctx, CourseListActivity.class).putExtra("type", 8).putExtra("subject_id", small.getId())
								.putExtra("name", small.getName()) });
			}
			for (Teacher teacher : recommend.getRecommend_teacher().getTeacher()) {
				rows.add(new Object[] { teacher.getTeacher_name(), "推荐教师  " + teacher.getDuty_title_short(),
						web("推荐", recommend.getRecommend_teacher().getUrl() + teacher.getId()) });
			}
			for (Recommend_Category category : recommend.getCategory()) {
				rows.add(new Object[] { category.getName(), "推荐栏目", web("推荐", category.getUrl()) });
			}
		}
		adapter.setData(rows);
	}
}
