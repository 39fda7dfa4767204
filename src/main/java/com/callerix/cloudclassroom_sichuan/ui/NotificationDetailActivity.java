package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.R;

/**
 * Shows the notification text passed in the "content" extra, under the notification title.
 */
public class NotificationDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("content"));
		setTitleBar(getString(R.string.notification));
	}
}
