/*
 * Shows the course storage folder, MyApplication.rootFile, with its usable space formatted for
 * display. Usable space counts only what this app may write, which can be less than the free
 * space.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;

/**
 * 课程下载位置及其剩余空间
 */
public class DownloadLocationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		((TextView) findViewById(R.id.tv_info)).setText("课程保存在：" + MyApplication.rootFile.getAbsolutePath()
				+ "\n可用空间：" + Formatter.formatFileSize(this, MyApplication.rootFile.getUsableSpace()));
		// Called after setContentView so the title bar views exist.
		setTitleBar("下载位置");
	}
}
