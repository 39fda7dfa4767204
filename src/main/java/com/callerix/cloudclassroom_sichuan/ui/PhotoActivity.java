/*
 * Shows one class album as a list of photos with the uploader's name and like count. The list is
 * fetched into a per-album JSON file when online and always drawn from that file. Liking or
 * deleting calls the network helper on a background thread and then runs load again. Delete is
 * offered only on photos whose user_id matches the signed-in user.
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
import com.google.gson.JsonObject;
import com.callerix.cloudclassroom_sichuan.tools.ReadFileCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 班级相册：点赞，删除自己上传的照片
 */
public class PhotoActivity extends BaseActivity {
	/**
	 * Album id, taken from the "uuid" extra and sent as relation_id with every request.
	 */
	private String relation_id;
	private String target;
	private SimpleListAdapter<JsonObject> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		relation_id = getIntent().getStringExtra("uuid");
		setTitleBar(getIntent().getStringExtra("name"));
		adapter = new SimpleListAdapter<JsonObject>(this, null, R.layout.item_action) {
			@Override
			protected void bind(View view, JsonObject photo, int position) {
				final String id = photo.get("id").getAsString();
				// The row layout is shared with the download list, so its ring progress bar is
				// hidden here.
				view.findViewById(R.id.pb_round).setVisibility(View.GONE);
				text(view, R.id.tv_name, photo.get("realname").getAsString());
				text(view, R.id.tv_info, "赞 " + photo.get("zan_count").getAsInt());
				bitmapUtils.display((ImageView) view.findViewById(R.id.iv_icon), HttpUrls.HTTP + photo.get("url").getAsString());
				text(view, R.id.tv_action, "赞").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						change(id, false);
					}
				});
				View delete = view.findViewById(R.id.tv_delete);
				// Set in both directions because recycled rows may carry the previous photo's
				// visibility.
				delete.setVisibility(photo.get("user_id").getAsString().equals(user_id) ? View.VISIBLE : View.GONE);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						change(id, true);
					}
				});
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		target = MyApplication.getUserJsonDir() + "/" + relation_id + "_photo.json";
		load();
	}

	/**
	 * Offline, the cached file is shown as it is; online, the POST reply is saved to target and
	 * read() then fills the list.
	 */
	private void load() {
		if (!netWorkUtil.isNetworkAvailable()) {
			show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("relation_id", relation_id);
		params.addBodyParameter("user_id", user_id);
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, HttpUrls.PHOTO_URL, target, params,
				new ReadFileCallBack() {
					@Override
					public void read() {
						show();
					}
				});
	}

	private void show() {
		adapter.setData(parse.getList(target, "photo", JsonObject.class));
	}

	/** 点赞或删除后重新获取相册 */
	private void change(final String photo_id, final boolean delete) {
		// The network helper calls run on a separate thread; load is then posted back to the UI
		// thread because it touches the adapter.
		new Thread() {
			@Override
			public void run() {
				try {
					if (delete) {
						netWorkUtil.deletePhoto(photo_id, user_id, relation_id);
					} else {
						netWorkUtil.clickFavour(photo_id, user_id, relation_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						load();
					}
				});
			}
		}.start();
	}
}
