/*
 * Lists classes by name, marking ended ones, and outside mode 3 shows four actions that each open
 * an activity for that class. One click listener per row serves all four actions and picks the
 * target from the clicked view's id. The mode is set by the constructor or by setList, which also
 * replaces the context used to start activities.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.User_Class;
import com.callerix.cloudclassroom_sichuan.ui.ChatActivity;
import com.callerix.cloudclassroom_sichuan.ui.LocalWebActivity;
import com.callerix.cloudclassroom_sichuan.ui.NotificationActivity;

import java.util.List;

/**
 * 班级列表；1 我管理的班级，2 我的班级：每行带班级交流、通知、教学评估和考试中心；3 全部班级
 */
public class MyManagerClassFragmentAdapter extends SimpleListAdapter<User_Class> {
	/**
	 * Mode 3 hides the actions; mode 1 is the only one that passes true as the fabu extra.
	 */
	private int m;

	public MyManagerClassFragmentAdapter(Context context, List<User_Class> list, int m) {
		super(context, list, R.layout.item_class);
		this.m = m;
	}

	public void setList(Context context, List<User_Class> list, int m) {
		this.context = context;
		this.m = m;
		setData(list);
	}

	@Override
	protected void bind(View view, final User_Class clazz, int position) {
		// Status 0 shows the plain name; any other status appends the ended mark.
		text(view, R.id.tv_name, clazz.getClass_name() + (clazz.getStatus() == 0 ? "" : "（已结束）"));
		view.findViewById(R.id.ll_actions).setVisibility(m == 3 ? View.GONE : View.VISIBLE);
		// The class id goes into the intents as text, e.g. 42 becomes "42".
		final String id = clazz.getId() + "";
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (v.getId() == R.id.tv_chat) {
					intent.setClass(context, ChatActivity.class);
					intent.putExtra("uuid", id);
					intent.putExtra("name", clazz.getClass_name());
				} else if (v.getId() == R.id.tv_notice) {
					intent.setClass(context, NotificationActivity.class);
					intent.putExtra("relation_id", id);
					intent.putExtra("class_id", id);
					intent.putExtra("fabu", m == 1);
				} else {
					intent.setClass(context, LocalWebActivity.class);
					intent.putExtra("name", v.getId() == R.id.tv_evaluate ? "教学评估" : "考试中心");
					intent.putExtra("class_id", id);
				}
				context.startActivity(intent);
			}
		};
		for (int action : new int[] { R.id.tv_chat, R.id.tv_notice, R.id.tv_evaluate, R.id.tv_exam }) {
			view.findViewById(action).setOnClickListener(listener);
		}
	}
}
