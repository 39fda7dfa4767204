/*
 * Wraps one shared xUtils HttpUtils client to call the backend's device endpoints: liking and
 * deleting photos, reporting exceptions, checking for updates, downloading group and member lists
 * into JSON files, and uploading study progress. Apart from the final upload in syncStudyRecord,
 * every request uses sendSync and blocks the calling thread. syncStudyRecord fetches the server
 * time synchronously, posts an encrypted progress report asynchronously, and its callback writes
 * the returned course progress back through MyDbHelper. The connectivity checks use the Context
 * kept from the first getInstance call.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.bean.CourseData;
import com.callerix.cloudclassroom_sichuan.bean.CourseDataBean;
import com.callerix.cloudclassroom_sichuan.bean.CourseSco;
import com.callerix.cloudclassroom_sichuan.bean.Scorm_Sync;
import com.callerix.cloudclassroom_sichuan.bean.Scorm_data;
import com.callerix.cloudclassroom_sichuan.bean.StudySync;
import com.callerix.cloudclassroom_sichuan.bean.StudySyncBean;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.ui.ClassDetailActivity;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {
	/**
	 * Context from the first getInstance call, used only by the two connectivity checks.
	 */
	Context context;
	private static NetWorkUtil instance = null;
	/**
	 * Static client shared by every request; getHttp recreates it if it is null.
	 */
	private static HttpUtils httpUtils;
	/**
	 * Last study-sync outcome. It starts as "0" and syncStudyRecord's callback overwrites it with
	 * the decrypted reply, the raw reply if decryption throws, or "0" on failure; it persists on
	 * the singleton between calls.
	 */
	protected String sync_result = "0";

	private NetWorkUtil(Context context) {
		this.context = context;
		httpUtils = new HttpUtils();
	}

	/**
	 * Lazily creates the singleton, so a context passed on any later call is ignored and the first
	 * caller's Context stays referenced by the static instance.
	 */
	public static NetWorkUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NetWorkUtil(context);
		}
		return instance;
	}

	public HttpUtils getHttp() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/**
	 * Posts a like and blocks until the reply arrives: HTTP 200 returns the body text, any other
	 * status returns "0", and network errors propagate as the declared exception. Appending ""
	 * turns a null uuid or user_id into the text "null" rather than dropping the field.
	 */
	public String clickFavour(String photoId, String user_id, String uuid)
			throws Exception {
		String strResult = null;

		RequestParams params = new RequestParams();
		params.addBodyParameter("relation_id", uuid + "");
		params.addBodyParameter("user_id", user_id + "");
		params.addBodyParameter("photo_id", photoId);

		ResponseStream responseStream = getHttp().sendSync(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.30/tm/device/photo!zan.do", params);
		if (responseStream.getStatusCode() == 200) {
			strResult = responseStream.readString();
		} else {
			strResult = "0";
			responseStream.close();
		}
		return strResult;
	}

	/**
	 * Same request shape and return convention as clickFavour, sent to the photo-delete endpoint.
	 */
	public String deletePhoto(String photoId, String user_id, String uuid)
			throws Exception {
		String strResult = null;

		RequestParams params = new RequestParams();
		params.addBodyParameter("relation_id", uuid + "");
		params.addBodyParameter("user_id", user_id + "");
		params.addBodyParameter("photo_id", photoId);

		ResponseStream responseStream = getHttp().sendSync(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.30/tm/device/photo!delete.do", params);
		if (responseStream.getStatusCode() == 200) {
			strResult = responseStream.readString();
		} else {
			strResult = "0";
			responseStream.close();
		}
		return strResult;
	}

	/**
	 * True whenever an active network exists, without checking whether it is actually connected.
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conMan.getActiveNetworkInfo();
		if (networkinfo != null) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns 0 for no connection, or 1 or 2 from the Wi-Fi and mobile states combined with
	 * MyApplication.IsGPRS. Trace with both interfaces present, Wi-Fi down and mobile up: IsGPRS
	 * false gives 2 and true gives 1.
	 */
	public int isMPNetwork() {
		int flag = 1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 获取网络状态
		NetworkInfo wifiinfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobileinfo != null && wifiinfo != null) {
			if (!mobileinfo.isConnected() && !wifiinfo.isConnected()) {
				flag = 0;// 没网
			} else if (wifiinfo.isConnected()) {
				flag = 1;// wifi
			} else if (!wifiinfo.isConnected() && !MyApplication.IsGPRS) {
				flag = 2;// mobile并且不是流量网络
			} else {
				flag = 1;// mobile而且是流量网络
			}
		} else if (wifiinfo == null) {// 没有wifi时按移动网络判断
			flag = (mobileinfo == null || !mobileinfo.isConnected()) ? 0 : (MyApplication.IsGPRS ? 1 : 2);
		} else {
			if (!wifiinfo.isConnected()) {
				flag = 0;
			} else if (wifiinfo.isConnected()) {
				flag = 2;
			}
		}
		return flag;
	}

	/**
	 * Sends an error text synchronously and closes the response unread; HttpException is only
	 * logged, so the caller never sees a failure.
	 */
	public void putCatchException(String s) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("exception", s);
		params.addBodyParameter("device", "2");
		try {
			getHttp()
					.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://203.0.113.30/tm/device/exception!push.do", params).close();
		} catch (HttpException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns the body only for HTTP 200 with a non-null body; any other status and any HTTP or
	 * read error return null.
	 */
	public String checkUpdateVersion(String version) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", version);
		params.addBodyParameter("device", "2");
		try {

			ResponseStream responseStream = getHttp()
					.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://203.0.113.30/tm/device/version_check.do", params);
			// the stream can only be read once
			String result = responseStream.readString();
			if (result != null && responseStream.getStatusCode() == 200) {
				return result;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Shared download helper: on HTTP 200 it streams the body into the file at path and returns 1;
	 * any other status or an HTTP or IO error returns 0.
	 */
	public Integer getFile(String path, String url, RequestParams params) {
		try {

			ResponseStream responseStream = getHttp().sendSync(
					HttpRequest.HttpMethod.POST, url, params);
			if (responseStream.getStatusCode() == 200) {
				responseStream.readFile(path);
				return 1;
			}
			responseStream.close();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}

	public Integer downloadGroup(String user_id) {
		String path =MyApplication.getUserJsonDir()+"/group.json";
		String url = "http://203.0.113.30/tm/device/group!list.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		return getFile(path, url, params);

	}

	/**
	 * Both branches write <uuid>_user.json, so a later call for the same uuid overwrites it. When
	 * is is true the id goes to the group endpoint as group_id; otherwise it goes to the class
	 * endpoint as class_id.
	 */
	public Integer downloadGroupUser(String group_id, String uuid, boolean is) {
		String url = "http://203.0.113.30/tm/device/group!user.do";
		String path = MyApplication.getUserJsonDir() + "/" + uuid
				+ "_user.json";
		if (!is) {
			url = "http://203.0.113.30/tm/device/clazz!user.do";
			RequestParams params = new RequestParams();
			params.addBodyParameter("class_id", group_id);
			return getFile(path, url, params);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("group_id", group_id);
			return getFile(path, url, params);
		}

	}

	/**
	 * Fetches the server time, hashes it with the uuid into a digest, then pairs each course from
	 * getCourseID with its per-SCO records. The JSON is encrypted with DesUtil and posted
	 * asynchronously, so the returned value is whatever sync_result held before this upload's
	 * callback runs. A non-200 or failed time request returns that value without uploading.
	 */
	public String syncStudyRecord(final MyDbHelper dbHelper, String uuid,
			String user_id) {
		final List<Scorm_Sync> courseID = dbHelper.getCourseID();
		try {
			ResponseStream response = getHttp().sendSync(HttpRequest.HttpMethod.POST,
					"http://203.0.113.30/tm/device/datetime.do");
			if (response.getStatusCode() == 200) {
				String result = response.readString();
				StudySync mStudySync = new StudySync();
				mStudySync.setDatatime(result);
				String md5 = MD5.toMd5(result + uuid + "CloudStudy");
				mStudySync.setDigest(md5);
				mStudySync.setUser_id(user_id);

				List<CourseSco> lists = new ArrayList<CourseSco>();
				for (int i = 0; i < courseID.size(); i++) {
					CourseSco courseSco = new CourseSco();
					int course_id = courseID.get(i).getCourse_id();
					int user_course_id = courseID.get(i).getUser_course_id();

					courseSco.setCourse_id(course_id);
					courseSco.setUser_course_id(user_course_id);
					List<Scorm_Sync> userStudyInfo = dbHelper.getInfo(
							course_id, user_course_id);
					List<Scorm_data> scorm_data = new ArrayList<Scorm_data>();
					for (int j = 0; j < userStudyInfo.size(); j++) {
						String course_sco_id = userStudyInfo.get(j).getCourse_sco_id();
						
						// getScoID must return non-null here or replace throws. replace removes
						// every "<course_id>_" occurrence: with course 12, both "12_3" and
						// "12_12_3" become "3".
						String sco_id =  dbHelper.getScoID(course_sco_id);
						sco_id = sco_id.replace(course_id+"_", "");
						String last_learn_time = userStudyInfo.get(j)
								.getLast_learn_time();
						// A missing or empty last-learn time is sent as the current time rather
						// than left blank.
						if (last_learn_time == null
								|| TextUtils.isEmpty(last_learn_time)) {
							last_learn_time = DateUtil.getCurrentTime();
						}
						int learn_times = userStudyInfo.get(j).getLearn_times();
						int lesson_location = userStudyInfo.get(j)
								.getLesson_location();
						int session_time = userStudyInfo.get(j)
								.getSession_time();

						Scorm_data data = new Scorm_data();
						data.setLast_learn_time(last_learn_time);
						data.setLearn_times(learn_times);
						data.setLesson_location(lesson_location);
						data.setSco_id(sco_id);
						data.setSession_time(session_time);
						scorm_data.add(data);

					}
					courseSco.setScorm_data(scorm_data);
					lists.add(courseSco);

				}

				mStudySync.setCourse(lists);

				StudySyncBean studySyncBean = new StudySyncBean();
				studySyncBean.setStatus(1);
				studySyncBean.setStudy_sync(mStudySync);
				 Gson gson = new Gson();  
				 String jsonObj=gson.toJson(studySyncBean);
				RequestParams params = new RequestParams();
				// If encryption throws, the error is only logged and the request still goes out,
				// without a data parameter.
				try {
					String data = DesUtil.encrypt(jsonObj);
					params.addBodyParameter("data", data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				getHttp().send(
						HttpRequest.HttpMethod.POST,
						"http://203.0.113.30/tm/device/study_sync.do",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// The raw reply is stored before decryption, so a decryption
								// failure leaves that text in sync_result and skips the database
								// update.
								sync_result = responseInfo.result;
								try {
									sync_result = DesUtil.decrypt(sync_result);
									System.out.println(sync_result);
								} catch (IOException e1) {
									e1.printStackTrace();
									return;
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
								Gson gson = new Gson();
								CourseDataBean bean = gson.fromJson(sync_result,
										CourseDataBean.class);
								// Only replies with status 1 and a non-null course list change
								// anything: each course's progress and SCO time are written, then
								// message 666 goes to whichever list-screen handlers exist.
								if (bean != null && bean.getStatus() == 1) {
									List<CourseData> course = bean.getCourse();
                                    if(course!=null) {
										for (int i = 0; i < course.size(); i++) {
											dbHelper.setCourseProgress(course.get(i).getCourse_id(), course.get(i).getProgress(), course.get(i).getUser_course_id());
											dbHelper.setScoTime(course.get(i).getCourse_id(), course.get(i).getUser_course_id());
										}

										if (CourseListActivity.mHandler != null) {
											CourseListActivity.mHandler.sendEmptyMessage(666);
										}
										if (ClassDetailActivity.mHandler != null) {
											ClassDetailActivity.mHandler.sendEmptyMessage(666);
										}
									}
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failed upload resets sync_result to "0" and leaves the
								// database untouched.
								sync_result = "0";
							}
						});
			}
		} catch (HttpException e) {
			return sync_result;
		} catch (IOException e) {
			return sync_result;
		}
		return sync_result;
	}
}
