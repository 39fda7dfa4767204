/*
 * Shows a web page picked by the "name" intent extra inside an in-app WebView, with a title bar
 * and a loading overlay. onCreate reads the name, findView maps it to a URL and sets up the
 * WebView through show_web, and onStart then loads that URL, so the starting page is loaded again
 * each time the activity comes back from the stopped state. The WebViewClient stores the last
 * finished URL in urlString. Both the back icon and the system back key read it, stepping back in
 * WebView history only on detail pages and closing the activity otherwise.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.R;

public class LocalWebActivity extends BaseActivity implements View.OnClickListener{
	private WebView mWebView;
	/**
	 * Shown as the title and also used as the key that selects which URL to load.
	 */
	private String name;
	private String url;
	private LinearLayout ll_loading;
	/**
	 * Last URL whose load finished, set in onPageFinished; it stays null until the first page
	 * completes.
	 */
	private String urlString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_web);
		
		// findView calls name.equals, so callers must always supply the "name" extra.
		name = getIntent().getStringExtra("name");
		findView();
	}
	private void findView() {
		TextView tView = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tView.setText(name);
		mWebView = (WebView) findViewById(R.id.mWebView);
		ll_loading = (LinearLayout)findViewById(R.id.ll_wv_loading);
		// The first four titles are compared as literal text; the later branches compare against
		// string resources. If name matches no branch, url stays null.
		if(name.equals("教学评估")){
			String class_id = getIntent().getStringExtra("class_id");
			// user_id is inherited from BaseActivity; class_id is appended as is, so a missing
			// extra turns into the text "null" in the query.
			url="http://203.0.113.10/tm/device/evaluation.do?class_id="+class_id+"&user_id="+user_id;
		}else if(name.equals("考试中心")){
			String class_id = getIntent().getStringExtra("class_id");
			url = "http://203.0.113.10/tm/device/exam_user!classExam.do?class_id="+class_id+"&user_id="+user_id;
		}else if(name.equals("推荐")){
			url = getIntent().getStringExtra("url");
		}else if(name.equals("课程考试")){
			// A missing extra gives -1, which is sent as user_course_id=-1.
			int userCourseID = getIntent().getIntExtra("user_course_id",-1);
			url = "http://203.0.113.10/tm/device/course_exam!start.do?user_course_id="+userCourseID+"&user_id="+user_id;
		}else if(name.equals(getResources().getString(R.string.item_zxdt))){
			url = "http://203.0.113.10/portal/info!mobileInfoList.action?info.category_id=teaching";
		}else if(name.equals(getResources().getString(R.string.item_gszq))){
			url = "http://203.0.113.10/portal/info!mobileInfoList.action?info.category_id=cityzone";
		}else if(name.equals(getResources().getString(R.string.item_tzgg))){
			url = "http://203.0.113.10/portal/info!mobileInfoList.action?info.category_id=notice";
		}else if(name.equals(getResources().getString(R.string.item_zcwj))){
			url = "http://203.0.113.10/portal/info!mobileInfoList.action?info.category_id=policy";
		}else if(name.equals(getResources().getString(R.string.item_xxph))){
			url = "http://203.0.113.10/portal/index!mobileOrder.action";
		}else if(name.equals(getResources().getString(R.string.item_notice))){
			 // Without an "id" extra the detail page for info.id=1 is requested.
			 int id = getIntent().getIntExtra("id",1);
			 url = "http://203.0.113.10/portal/info!mobileDetail.action?info.id="+id;
		}
		
		// The WebView must be configured here before onStart calls loadUrl.
		show_web(mWebView);
	}
	@Override
	protected void onStart() {
		super.onStart();
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Steps back only when history exists and the last finished page is a detail page
			// (mobileDetail.action). For example, list then detail goes back to the list, but from
			// the list the activity closes even though history exists.
			if (mWebView.canGoBack()&&urlString.contains("mobileDetail.action")) {
				mWebView.goBack();
			}else{
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void show_web(WebView my_web) {
		my_web.requestFocus();
		my_web.getSettings().setJavaScriptEnabled(true);
		my_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		my_web.setHorizontalScrollBarEnabled(false);
		// The only caller passes mWebView, so this is the same view as my_web.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局
		mWebView.getSettings().setLoadWithOverviewMode(true);
		my_web.setWebViewClient(new WebViewClient() {
			// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				// Returning true tells the WebView this load was handled here, after it has been
				// restarted in the same view.
				view.loadUrl(url);
				return true;
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Redirects report their final URL here, and the back logic matches against that
				// value.
				urlString = url;
			}
		});
		my_web.setWebChromeClient(new WebChromeClient() {
			
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The overlay is hidden only at full progress; nothing in this class shows it
				// again on later navigations.
				if (newProgress == 100) {
					// 网页加载完成
					ll_loading.setVisibility(View.GONE);
				}
			}

			// Shows the page's alert text in a dialog titled with the app name and confirms the
			// result at once, so page script continues without waiting for the OK tap.
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton("确定", null);
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				result.confirm();
				return true;
			}

			// The page's confirm() gets true from the positive button and false from the neutral
			// button or from a cancel, so each way of closing the dialog settles the result.
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.cancel();
									}
								});
				// A cancel, such as from the back key, resolves the result as cancelled so the
				// page's confirm() call does not stay pending.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						result.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				builder.setCancelable(false);
				return true;
			}
		});

	}
	
	
	@Override
	public void onBackPressed() {
		// Same rule as the back icon in onClick.
		if (mWebView.canGoBack()&&urlString.contains("mobileDetail.action")) {
			mWebView.goBack();
		}else{
			finish();
		}
	}

}
