/*
 * Shows the app version and loads the about page into a WebView under the shared title bar.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.HttpUrls;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;

/**
 * 关于我们：版本号和介绍页
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_info)).setText("版本号：" + MyApplication.getInstance().getVersion());
		((WebView) findViewById(R.id.web)).loadUrl(HttpUrls.URL_GYWM);
		// Must follow setContentView because setTitleBar looks up the title and back views in this
		// layout.
		setTitleBar("关于我们");
	}
}
