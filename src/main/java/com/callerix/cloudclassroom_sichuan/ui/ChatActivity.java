/*
 * Shows one group's chat: it loads messages from the server or the local database, polls for new
 * ones every five seconds, sends typed messages, and loads older history when the list is pulled
 * down. Every server call goes through download, which writes the response to a JSON file, after
 * which the file is either parsed into the database and reloaded, or merged into the in-memory
 * list by addChat. The chats list, paramsId and isBottom are shared by the UI callbacks, the timer
 * task and the pull-to-refresh task. onStart must run after findView has built the adapter.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.ChatMsgViewAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Chat;
import com.callerix.cloudclassroom_sichuan.bean.MyComparator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Overlay made visible while a sent message is in flight and hidden when the reply is merged
	 * or the request fails.
	 */
	private FrameLayout pd;// 空载
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	private EditText mEditTextContent;
	private InputMethodManager imm;

	/**
	 * Message id passed to the server as "id". It is refreshed from the database before each load
	 * or poll, and taken from the last list entry before each send.
	 */
	private int paramsId;
	private String mContent;
	private Activity activity;
	/**
	 * True while the last row of the list is visible; addChat only jumps to the end of the list
	 * when this is true.
	 */
	private boolean isBottom;
	private String relation_id;// 群ID就是群发信息的ID
	/**
	 * Page size: how many rows are read from the database on first load, and how many more on each
	 * pull-down.
	 */
	private int count = 20;
	private List<Chat> chats = new ArrayList<Chat>();
	/**
	 * One timer for the activity's lifetime; each onStart replaces its task, and onDestroy cancels
	 * both.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;

	// 定时刷新下载完成后在主线程合并新消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				addChat((String) msg.obj, 200);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		relation_id = getIntent().getStringExtra("uuid");
		findView();
	}

	private void findView() {
		TextView tView = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		String name = getIntent().getStringExtra("name");
		tView.setText(name);

		pd = (FrameLayout) findViewById(R.id.pd);
		ImageView mBtnSend = (ImageView) findViewById(R.id.iv_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Always-scroll mode keeps the view pinned to the newest row as rows are added; addChat
		// and GetDataTask switch it off when the user is reading older rows.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		isBottom = true;
		mAdapter = new ChatMsgViewAdapter(this, chats,realname);
		mListView.setAdapter(mAdapter);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				// Example: with first visible 15, 5 visible and 20 total, 15 + 5 == 20, so the
				// last row is on screen.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount)
				{
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pulling down from the top loads one more page of older messages from the
						// database rather than from the server.
						new GetDataTask().execute();
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When online, the newest stored id is sent, so the server can reply with what is missing;
		// the loading dialog is dismissed in either download callback.
		if (netWorkUtil.isNetworkAvailable()) {
			paramsId = dbHelper.getMaxChatId(relation_id + "");
			dialog_loading.show();
			download(paramsId, 1);
		}else{
			// Offline: show the last count rows from the database, then select the final position
			// of the sorted list.
			chats = dbHelper.getChats(count, relation_id);
			MyComparator myComparator = new MyComparator();
			Collections.sort(chats, myComparator);
			mAdapter.setlist(chats);
			mListView.setSelection(chats.size()-1);
	
		}
		// onStart runs each time the screen returns, so the previous polling task is cancelled
		// first to keep only one poll running.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				paramsId = dbHelper.getMaxChatId(relation_id + "");
				download(paramsId, 0);
			}
		};
		// First poll after 5 s, then one every 5 s until the task is cancelled.
		timer.schedule(task, 5 * 1000, 5 * 1000);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_send://发送聊天信息
			mContent = mEditTextContent.getText().toString();
			// Empty input sends nothing. The text is cleared right away and restored by onFailure
			// if the send fails.
			if (!TextUtils.isEmpty(mContent)) {
				pd.setVisibility(View.VISIBLE);
				mEditTextContent.setText("");
				if (chats.size() > 0) {
					// The id of the last shown message tells the server which replies are already
					// held; it is 0 when the list is empty.
					paramsId = chats.get(chats.size() - 1).getId();
				} else {
					paramsId = 0;
				}
				download(paramsId, 2);
			}
			break;
		case R.id.iv_back:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.et_sendmessage:
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		task.cancel();
		timer.cancel();
	}
	
	/**
	 * 下载聊天列表以及发送聊天信息
	 * @param paramsId 最后一条信息的id
	 * @param type 0：定时刷新，1：加载聊天列表，2：发送聊天信息
	 */
	public void download(int paramsId, final int type) {
		RequestParams params = new RequestParams();
		String httpUrl = null;
		final String target;
		if(type == 2){
			params.addBodyParameter("relation_id", relation_id+"");// 所属id
			params.addBodyParameter("user_id", user_id + "");// 主键id
			params.addBodyParameter("content", mContent);// 内容
			params.addBodyParameter("id",paramsId + "");// 最后一条信息的id
			httpUrl = "http://203.0.113.10/tm/device/chat!submit.do";
			target = MyApplication.getUserJsonDir() + "/Mychat.json";
		}else{
			params.addBodyParameter("relation_id", relation_id+"");// 所属id
			params.addBodyParameter("id", paramsId+"");// 最后一条信息的id
			// A very large count asks the server for every message after the given id.
			params.addBodyParameter("count", "9999999");
			params.addBodyParameter("type", "2");
			httpUrl = "http://203.0.113.10/tm/device/chat.do";
			target = MyApplication.getUserJsonDir() + "/Hchat.json";
		}
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,httpUrl,target,params, true,new RequestCallBack<File>(){
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog_loading.dismiss();
						if(type == 0){
							// Message code 200 is the only one the handler acts on.
							handler.sendMessage(handler.obtainMessage(200, target));
						}else if(type == 1){
							// The first load stores the reply in the database and then reads back
							// only the newest count rows, so the list matches the offline path.
							parse.ParserChats(target, dbHelper, relation_id);
							chats = dbHelper.getChats(count, relation_id);
							MyComparator myComparator = new MyComparator();
							Collections.sort(chats, myComparator);
							mAdapter.setlist(chats);
							mListView.setSelection(chats.size()-1);
						}else if(type == 2){
							addChat(target,2);
						}
						// Also ends a pull-down spinner that may still be showing.
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						pd.setVisibility(View.GONE);
						if (type == 2) {
							mEditTextContent.setText(mContent);
						}
						// Whatever the request type, the list falls back to what the database
						// holds.
						chats = dbHelper.getChats(count, relation_id);
						MyComparator myComparator = new MyComparator();
						Collections.sort(chats, myComparator);
						mAdapter.setlist(chats);
						mListView.setSelection(chats.size()-1);
						}
		});
	}
	
	/**
	 * 合并服务器返回的新增和已删除的聊天记录并刷新列表
	 * @param target 文件地址
	 * @param type 请求类型
	 */
	public void addChat(String target,int type) {
		pd.setVisibility(View.GONE);
		// 所需加入中的Chat对象
		List<Chat> list = parse.getListChats(target, dbHelper, relation_id);
		//获取需要删除的对象
		int[] delChat = parse.getdelChats(target, dbHelper);
		int count = chats.size();// 临时储存聊天记录的数量
		int delCount = 0;// 是否有删除的信息
		int listCount = 0;// 是否有增加的聊天纪录
		// 删除数据
		if (delChat != null) {
			for (int i = 0; i < chats.size(); i++) {
				int id = chats.get(i).getId();
				for (int j = 0; j < delChat.length; j++) {
					if (id == delChat[j]) {
						// Removing shifts the next element into slot i, so i is stepped back to
						// check it. Example: ids [1,2,3] with deletion [2] removes index 1, then
						// rechecks index 1, which now holds 3.
						chats.remove(i);
						i--;
						delCount++;
						break;
					}
				}
			}
		}
		
		int countdel = chats.size();//临时储存删除以后聊天记录剩余的记录数量
		// 增加数据的方法
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Chat mJsonChat = list.get(i);
				// Chat's own equality decides duplicates, so a message already in the list, such
				// as one a poll delivered earlier, is not added twice.
				if (!chats.contains(mJsonChat)) {
					chats.add(mJsonChat);
					listCount++;
				}
			}
		}
	
		// 更新视图
		if (delCount != 0 || listCount != 0) {
			int jsoncount = chats.size();
			MyComparator myComparator = new MyComparator();
			Collections.sort(chats, myComparator);
			// Example: 20 rows, 1 deleted and 1 added gives count 20, countdel 19 and jsoncount
			// 20; the size is unchanged but the second test still triggers a redraw.
			if ((count != jsoncount) || (count != countdel)) {
				// A reader scrolled up keeps their place (normal mode); at the bottom, the view
				// follows the new rows.
				if (isBottom) {
					mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				} else {
					mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				}
				mAdapter.setlist(chats);
				if (isBottom) {
					mListView.setSelection(jsoncount - 1);
				}
			}
		}
	}

	/**
	 * Handles a pull-down: it waits one second in the background, then reloads a larger slice from
	 * the database and keeps the view near the rows that were on screen.
	 */
	class GetDataTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
				mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			} catch (InterruptedException e) {
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 0:
				int oldCount = chats.size();
				// Requests one more page than is currently shown. Example: 20 shown gives a
				// request for 40.
				chats = dbHelper.getChats(chats.size() + count, relation_id);
				MyComparator myComparator = new MyComparator();
				Collections.sort(chats, myComparator);
				mAdapter.setlist(chats);
				int newCount = chats.size();
				// Example: old 20 and new 40 selects position 19, at the top of the screen, so the
				// user lands at the edge of the newly loaded block rather than at the start.
				mListView.setSelectionFromTop(newCount-oldCount-1,0);
				break;
			default:
				break;
			}
			mPullToRefreshListView.onRefreshComplete();
		}
	}
}
