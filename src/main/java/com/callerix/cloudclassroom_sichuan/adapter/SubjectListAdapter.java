/*
 * Lists subjects by name with course count, total hours and creation time on the second line, as
 * in "3门课程  12学时  <time>"; refresh swaps the list and redraws.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Subject;

import java.util.List;

public class SubjectListAdapter extends SimpleListAdapter<Subject> {

	public SubjectListAdapter(Context context, List<Subject> list) {
		super(context, list, R.layout.item_list);
	}

	public void refresh(List<Subject> list) {
		setData(list);
	}

	@Override
	protected void bind(View view, Subject subject, int position) {
		text(view, R.id.tv_name, subject.getName());
		text(view, R.id.tv_info, subject.getCourse_count() + "门课程  " + subject.getTotal_period() + "学时  " + subject.getCreate_time());
	}
}
