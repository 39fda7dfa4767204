/*
 * Turns the download of a JSON file into a single read() call. Success and failure both call read,
 * so the subclass reads whatever file is at the target path, fresh or left from an earlier
 * download. load chooses between downloading and reading directly from the network state.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 下载json文件后读取它；下载失败时读取上次保存的文件
 */
public abstract class ReadFileCallBack extends RequestCallBack<File> {

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		read();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		read();
	}

	public abstract void read();

	/** 在线时下载用户的json文件后读取，离线时读取上次保存的文件 */
	public static void load(NetWorkUtil netWorkUtil, String url, String target, String user_id, ReadFileCallBack callBack) {
		// Offline, read runs before load returns; online, it runs later from the library's
		// callback.
		if (netWorkUtil.isNetworkAvailable()) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST, url, target, params, true, callBack);
		} else {
			callBack.read();
		}
	}
}
