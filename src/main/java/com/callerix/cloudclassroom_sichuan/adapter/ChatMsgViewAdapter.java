/*
 * Shows each chat message with sender name, time, text and avatar, aligning name and text right
 * when the message's real name equals the one given to the constructor, otherwise left.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Chat;
import com.callerix.cloudclassroom_sichuan.tools.BitmapHelp;

import java.util.List;

/**
 * 聊天列表，自己发的信息靠右
 */
public class ChatMsgViewAdapter extends SimpleListAdapter<Chat> {
	private String realname;

	public ChatMsgViewAdapter(Context context, List<Chat> list, String realname) {
		super(context, list, R.layout.item_list);
		this.realname = realname;
	}

	public void setlist(List<Chat> list) {
		setData(list);
	}

	@Override
	protected void bind(View view, Chat chat, int position) {
		// Gravity is set on every bind because rows are reused; a message with no real name aligns
		// left.
		int gravity = chat.getRealname() != null && chat.getRealname().equals(realname) ? Gravity.RIGHT : Gravity.LEFT;
		text(view, R.id.tv_name, chat.getRealname() + "  " + chat.getCreate_time()).setGravity(gravity);
		text(view, R.id.tv_info, chat.getContent()).setGravity(gravity);
		// The stored avatar path is appended to HttpUrls.HTTP to form the address loaded into the
		// icon.
		BitmapHelp.getBitmapUtils(context).display((ImageView) view.findViewById(R.id.iv_icon), HttpUrls.HTTP + chat.getAvatar());
	}
}
