/*
 * Hosts the five-tab home screen and refreshes the signed-in user's data from the server. With a
 * network, onCreate posts the stored credentials, and getLogindatainfo then reads the saved reply,
 * stores a colon-joined user record and starts three follow-ups: the course download, the notice
 * download and the push tag sync. Each request writes its reply to a JSON file under the user JSON
 * folder, and its callback reads that file back. The NetworkStateService is started in onCreate
 * and stopped when back is pressed.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Login;
import com.callerix.cloudclassroom_sichuan.bean.User;
import com.callerix.cloudclassroom_sichuan.receiver.NetworkStateService;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.FileHelper;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.ui.fragment.CategoryFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.LearnCenterFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.MyClassFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.MyTestFragment;
import com.callerix.cloudclassroom_sichuan.ui.fragment.RecommendFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity {
	private FileHelper fileHelper;
	/**
	 * Shared path of the latest download: login.json after getLogin, then notice_register.json
	 * once updatePushTags or getRegisterinfo runs. getLogindatainfo reads it before it calls
	 * updatePushTags, so at that moment it still names login.json.
	 */
	private String target;
	// 定义FragmentTabHost对象
	@ViewInject(R.id.tabhost)
	private FragmentTabHost mTabHost;
	// 定义数组来存放Fragment界面
	private Class[] fragmentArray = { RecommendFragment.class,
			CategoryFragment.class, LearnCenterFragment.class,
			MyClassFragment.class, MyTestFragment.class };

	// 定义数组来存放按钮图片
	private int[] iconArray = { R.drawable.menu1, R.drawable.menu2,
			R.drawable.menu3, R.drawable.menu4, R.drawable.menu5, };

	// Tab选项卡的文字
	private String[] titleArrays;
	/**
	 * Optional hook that runs after notices are parsed; it stays null until
	 * setButtonClickedListener is called, and getNotice checks for null.
	 */
	private OnButtonClickedListener buttonClickedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this); // 注入view和事件
		// Order must match fragmentArray and iconArray index by index, since setupTabView pairs
		// them by position.
		titleArrays = new String[] {
				getResources().getString(R.string.fm_recommend),
				getResources().getString(R.string.fm_category),
				getResources().getString(R.string.fm_learn_center),
				getResources().getString(R.string.fm_class),
				getResources().getString(R.string.fm_test) };
		if (netWorkUtil.isNetworkAvailable()) {
			getLogin();
		}
		setupTabView(titleArrays);
		Intent i = new Intent(context, NetworkStateService.class);
		startService(i);
	}

	/**
	 * 登录并保存用户信息，然后获取用户课程
	 */

	private void getLogin() {
		RequestParams params = new RequestParams();
		// Credentials come from the preferences store; a missing key sends the literal "no".
		params.addBodyParameter("username",
				sp.getString("username", "no"));
		params.addBodyParameter("password",
				sp.getString("password", "no"));
		target = MyApplication.getUserJsonDir() + "/login.json";

		// Only success continues the chain; after a failed login request, courses, notices and
		// tags are not refreshed from here.
		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				getLogindatainfo();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		};
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/tm/device/login.do", target, params, true, callBack);
	}

	/**
	 * Downloads all courses of user_id into all_user_course.json and, on success, stores them
	 * through dbHelper; called after login and again on every onStart, and failures are ignored.
	 */
	public void getUserCourse() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		final String coursePath = MyApplication.getUserJsonDir()
				+ "/all_user_course.json";

		String url = "http://203.0.113.10/tm/device/user_course!all.do";
		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				String json = FileUtil.ReadTxtFile(coursePath);
				parse.saveAllUserCourse(json, dbHelper, 1);
			}// 将获取到的课表数据存入本地数据库

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		};

		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, url, coursePath,
				params, true, callBack);
	}

	private void getLogindatainfo() {
		// Reads the reply that getLogin saved at target; an empty file or non-JSON text skips the
		// save step but not the follow-up requests.
		String jsonStr = FileUtil.ReadTxtFile(target);

		if (!TextUtils.isEmpty(jsonStr)) {
			if (FileUtil.isJson(jsonStr)) {
				Gson gson = new Gson();
				Login mBean = gson.fromJson(jsonStr, Login.class);
				// Only status 1 stores a user record; any other value leaves the saved one
				// unchanged.
				if (mBean.getStatus() == 1) {
					User user = mBean.getUser();
					// Seven fields joined by colons in fixed order, e.g. system uuid S, id 12,
					// uuid U, status 1, name N, avatar A and teacher flag 0 give "S:12:U:1:N:A:0".
					String user_info = mBean.getSystem_uuid() + ":"
							+ user.getId() + ":" + user.getUuid() + ":"
							+ user.getStatus() + ":" + user.getRealname() + ":"
							+ user.getAvatar() + ":"
							+ mBean.getIs_class_teacher();
					try {
						// A failure to save is swallowed, and the follow-up requests below still
						// run.
						Encrypt.saveUserInfo(context, user_info);
					} catch (Exception e) {
					}
				}
			} // 保存登录信息
		}
		if (netWorkUtil.isNetworkAvailable()) {
			getUserCourse();
			getNotice();
			updatePushTags();
		}
	}

	// 获取通知注册信息并保存到本地
	private void getRegisterinfo() {

		// Rebuilds the stored uuid list after updatePushTags has compared against the old one: the
		// same register endpoint is fetched again, uuidList.txt under the user folder is deleted,
		// then each uuid is handed to SavedToText in order.
		target = MyApplication.getUserJsonDir() + "/notice_register.json";
		fileHelper = new FileHelper();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);

		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				List<String> uuidList = parse.getNoticeRegister(target);
				FileHelper
						.deleteDirectory(MyApplication.getUserDir() + "/uuidList.txt");
				for (int i = 0; i < uuidList.size(); i++) {

					fileHelper.SavedToText(MainActivity.this, uuidList.get(i));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		};
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/tm/device/notice!register.do", target, params, true, true, callBack);
	}

	/**
	 * Syncs push tags with the notice uuids the server lists for user_id. With old [a, b] and new
	 * [b, c], tag a is deleted, tag c is set and b is left alone; with no stored list, every new
	 * uuid is set. getRegisterinfo then saves the new list for the next comparison.
	 */
	public void updatePushTags() {
		target = MyApplication.getUserJsonDir() + "/notice_register.json";
		fileHelper = new FileHelper();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);

		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				List<String> uuids = parse.getNoticeRegister(target);
				List<String> oldUuids = fileHelper.readFromFile(MainActivity.this);
				if (oldUuids != null) {
					for (int j = 0; j < oldUuids.size(); j++) {
						String old_uuid = oldUuids.get(j);
						if (!uuids.contains(old_uuid)) {
							XGPushManager.deleteTag(context, old_uuid);
						}
					}

					for (int i = 0; i < uuids.size(); i++) {
						String uuid = uuids.get(i);
						if (!oldUuids.contains(uuid)) {
							XGPushManager.setTag(context, uuid);
						}
					}
				} else {
					for (int i = 0; i < uuids.size(); i++) {
						XGPushManager.setTag(context, uuids.get(i));
					}
				}
				// Called only on success, so after a failed fetch the stored list stays as it was
				// and the next sync compares against it again.
				getRegisterinfo();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		};
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/tm/device/notice!register.do", target, params, true, true, callBack);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the first one right after onCreate, so on launch the
		// course download can run both here and after login.
		if (netWorkUtil.isNetworkAvailable()) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/tm/device/user_status.do",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// A body of exactly "0" opens LoginActivity, clearing the activities
							// above it, and closes this screen; any other body, or a failed
							// request, leaves the screen as it is.
							if (arg0.result.equals("0")) {
								Intent intent = new Intent(ctx,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});
			getUserCourse();
		}
	}

	/**
	 * Downloads notices for user_id into notice.json, has parse store them through dbHelper, then
	 * tells the registered listener so it can reload.
	 */
	private void getNotice() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		final String jsonPath = MyApplication.getUserJsonDir() + "/notice.json";

		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				parse.parseNotice(jsonPath, dbHelper);
				if (buttonClickedListener != null) {
					buttonClickedListener.onclicked();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		};
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, "http://203.0.113.10/tm/device/notice.do",
				jsonPath, params, true, true, callBack);
	}

	/**
	 * 初始化组件
	 */
	private void setupTabView(String[] titleArray) {
		// 实例化TabHost对象，得到TabHost
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		// 得到fragment的个数
		int count = fragmentArray.length;

		// Tabs are added by index, so titleArray and iconArray need at least as many entries as
		// fragmentArray, five each here; each title also serves as the tab's tag.
		for (int i = 0; i < count; i++) {

			// 为每一个Tab按钮设置图标和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);

		}
	}

	/**
	 * 在TabHost的标签上显示图标
	 */
	private View getTabItemView(int index) {
		// Only the icon is filled in; the title is used just as the tab tag.
		View view = mInflater.inflate(R.layout.tab_indicator, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);
		return view;

	}

	// 点击back键时关闭NetworkStateService服务并结束当前界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the service is stopped and the activity finished instead of the
		// default back handling. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(MainActivity.this,
					NetworkStateService.class);
			stopService(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnButtonClickedListener {
		void onclicked();
	}

	public void setButtonClickedListener(OnButtonClickedListener listener) {
		buttonClickedListener = listener;
	}

}
