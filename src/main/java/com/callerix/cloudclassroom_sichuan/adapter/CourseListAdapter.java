/*
 * Binds each course row to its name and a second line with lecturer, period and progress,
 * replacing the list through setList.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;

import java.util.List;

/**
 * 课程列表：课程名、讲师、学时和学习进度
 */
public class CourseListAdapter extends SimpleListAdapter<DownCourse> {

	public CourseListAdapter(Context context, List<DownCourse> list, int type) {
		super(context, list, R.layout.item_list);
	}

	public void setList(List<DownCourse> list) {
		setData(list);
	}

	@Override
	protected void bind(View view, DownCourse course, int position) {
		text(view, R.id.tv_name, course.getCourse_name());
		// Period is a double and progress is cast to int, so period 2 with progress 45.8 shows as
		// "2.0学时  进度45%".
		text(view, R.id.tv_info, course.getLecturer() + "  " + course.getPeriod() + "学时  进度" + (int) course.getProgress() + "%");
	}
}
