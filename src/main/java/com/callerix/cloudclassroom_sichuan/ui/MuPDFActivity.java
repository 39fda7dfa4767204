/*
 * Shows the activity_mu_pdf layout and nothing else; it holds no state and makes no requests.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.app.Activity;
import android.os.Bundle;

import com.callerix.cloudclassroom_sichuan.R;

public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mu_pdf);
	}

}
