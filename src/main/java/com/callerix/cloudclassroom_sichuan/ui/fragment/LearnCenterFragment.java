/*
 * Learning-centre menu in which each row opens another screen. Four rows open CourseListActivity
 * with an integer type and a title taken from string resources, and the study-files and download
 * rows open their own activities. xUtils ViewUtils.inject binds the annotated fields and the
 * @OnClick method to the inflated layout, so it must run in onCreateView before onStart touches
 * cancel_xiazai.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.callerix.cloudclassroom_sichuan.ui.DownloadManagerActivity;
import com.callerix.cloudclassroom_sichuan.ui.StudyFilesActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 学习中心
 */
public class LearnCenterFragment extends BaseFragment {
	/**
	 * These fields are set by ViewUtils.inject from the matching ids and stay null until
	 * onCreateView has run.
	 */
	@ViewInject(R.id.rl_xuanxiu)
	RelativeLayout rl_xuanxiu;
	@ViewInject(R.id.rl_yiwancheng)
	RelativeLayout rl_yiwancheng;
	@ViewInject(R.id.rl_bixiu)
	RelativeLayout rl_bixiu;
	// 我的下载
	@ViewInject(R.id.rl_xiazai)
	RelativeLayout rl_xiazai;
	@ViewInject(R.id.cancel_xiazai)
	ImageView cancel_xiazai;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_learncenter, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The icon is hidden again each time the fragment starts, not just once.
		cancel_xiazai.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Registered by ViewUtils.inject for every listed id. Any id without its own case reaches
	 * default and does nothing.
	 */
	@OnClick({ R.id.rl_unstudiedbixiu, R.id.rl_bixiu, R.id.rl_xuanxiu, R.id.rl_yiwancheng,
			R.id.rl_xiazai, R.id.rl_studyfiles, R.id.cancel_xiazai })
	public void onclick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The four course-list cases differ only in the type extra (0, 1, 2, 3) and the string
		// resource used for the name extra. CourseListActivity receives both.
		case R.id.rl_unstudiedbixiu:
			intent = new Intent(ctx, CourseListActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("name",
					getResources().getString(R.string.unstudiedbixiu));
			startActivity(intent);
			break;
		case R.id.rl_bixiu:
			intent = new Intent(ctx, CourseListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("name", getResources().getString(R.string.bixiu));
			startActivity(intent);
			break;
		case R.id.rl_xuanxiu:
			intent = new Intent(ctx, CourseListActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", getResources().getString(R.string.xuanxiu));
			startActivity(intent);
			break;
		case R.id.rl_yiwancheng:
			intent = new Intent(ctx, CourseListActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("name",
					getResources().getString(R.string.yiwancheng));
			
			startActivity(intent);
			break;
		case R.id.rl_studyfiles:
			intent = new Intent(ctx, StudyFilesActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_xiazai:
			intent = new Intent(ctx, DownloadManagerActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
