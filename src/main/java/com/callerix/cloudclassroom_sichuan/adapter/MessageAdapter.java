/*
 * Lists notices with title and creation time, prefixing unread ones; the read state comes from
 * MyDbHelper for each row, not from the Notice object.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Notice;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;

import java.util.List;

public class MessageAdapter extends SimpleListAdapter<Notice> {

	public MessageAdapter(Context context, List<Notice> list) {
		super(context, list, R.layout.item_list);
	}

	public void refreshList(List<Notice> list) {
		setData(list);
	}

	/**
	 * Runs one database query per bound row; a notice with no stored row counts as unread.
	 */
	@Override
	protected void bind(View view, Notice notice, int position) {
		// 打开通知时只改了数据库，已读状态从数据库读
		text(view, R.id.tv_name, (MyDbHelper.getInstance(context).isRead(notice.getId()) ? "" : "[未读] ") + notice.getTitle());
		text(view, R.id.tv_info, notice.getCreate_time());
	}
}
