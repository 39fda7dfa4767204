/*
 * Shows the stored notices for one relation_id from the local database, marks a notice read when
 * it is tapped and opens its full text. A publish button appears only for a class teacher whose
 * screen was opened with the fabu flag, and it leads to FabuActivity with the class_id extra.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.MessageAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Notice;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	ListView mListView;
	private List<Notice> mNotice = new ArrayList<Notice>();
	private MessageAdapter adapter;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.iv_fabu)
	ImageView iv_fabu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.notification));
		String relation_id = getIntent().getStringExtra("relation_id");
		boolean fabu = getIntent().getBooleanExtra("fabu", false);
		// Visible only when fabu is true and is_class_teacher is present and not "0"; e.g. fabu
		// true with "1" shows it, while "0" or null hides it.
		if (fabu && is_class_teacher != null && !is_class_teacher.equals("0")) {
			iv_fabu.setVisibility(View.VISIBLE);
		} else {
			iv_fabu.setVisibility(View.GONE);
		}
		adapter = new MessageAdapter(this, mNotice);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new lvItemListener());
		// The adapter starts with an empty list; this line replaces the field with the database
		// result, which refreshList hands over only when it has rows. Clicks index into this same
		// list.
		mNotice = dbHelper.getNoticeList(relation_id);
		if (mNotice != null && mNotice.size() > 0) {
			adapter.refreshList(mNotice);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@OnClick({ R.id.iv_back,R.id.iv_fabu })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_fabu:
			String class_id = getIntent().getStringExtra("class_id");
			Intent intent = new Intent(this,FabuActivity.class);
			intent.putExtra("class_id", class_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private class lvItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Marks the notice read in the database before the detail screen opens, then asks the
			// adapter to redraw.
			dbHelper.updateIsRead(mNotice.get(arg2).getId());
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(NotificationActivity.this,
					NotificationDetailActivity.class);
			intent.putExtra("content", mNotice.get(arg2).getContent());
			startActivity(intent);
		}
	}
}
