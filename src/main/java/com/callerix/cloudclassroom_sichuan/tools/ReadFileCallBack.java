package com.callerix.cloudclassroom_sichuan.tools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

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
}
