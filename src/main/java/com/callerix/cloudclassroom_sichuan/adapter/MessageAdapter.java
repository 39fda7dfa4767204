package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Notice;

import java.util.List;

public class MessageAdapter extends SimpleListAdapter<Notice> {

	public MessageAdapter(Context context, List<Notice> list) {
		super(context, list, R.layout.item_list);
	}

	public void refreshList(List<Notice> list) {
		setData(list);
	}

	@Override
	protected void bind(View view, Notice notice, int position) {
		text(view, R.id.tv_name, (notice.getIs_read() == 0 ? "[未读] " : "") + notice.getTitle());
		text(view, R.id.tv_info, notice.getCreate_time());
	}
}
