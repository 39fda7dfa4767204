/*
 * Shows the members of one class group with their real names and avatars. The group id, class uuid
 * and title come from a bundle in the "bun" extra. When a network is available, a background
 * thread asks the network helper to fetch the group's users. The list is then filled on the UI
 * thread from a per-class JSON file. Offline, the list is read straight from that file.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.SimpleListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.User;

/**
 * 同学名单
 */
public class GroupListActivity extends BaseActivity {
	private String group_id;
	private String target;
	private SimpleListAdapter<User> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// The caller must supply this bundle, since its fields are read without a null check.
		Bundle bun = getIntent().getBundleExtra("bun");
		group_id = bun.getString("group_id");
		final String class_uuid = bun.getString("uuid");
		setTitleBar(bun.getString("name"));
		adapter = new SimpleListAdapter<User>(this, null, R.layout.item_list) {
			@Override
			protected void bind(View view, User user, int position) {
				text(view, R.id.tv_name, user.getRealname());
				text(view, R.id.tv_info, "");
				bitmapUtils.display((ImageView) view.findViewById(R.id.iv_icon), HttpUrls.HTTP + user.getAvatar());
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// One file per class, named by its uuid with the _user.json suffix, inside the user's JSON
		// folder.
		target = MyApplication.getUserJsonDir() + "/" + class_uuid + "_user.json";
		if (netWorkUtil.isNetworkAvailable()) {
			dialog_loading.show();
			// The fetch runs off the main thread; the loading dialog and adapter may only be
			// touched again through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					netWorkUtil.downloadGroupUser(group_id, class_uuid, false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog_loading.dismiss();
							show();
						}
					});
				}
			}.start();
		} else {
			show();
		}
	}

	private void show() {
		// Reads the user array under the key user from the target file.
		adapter.setData(parse.getList(target, "user", User.class));
	}
}
