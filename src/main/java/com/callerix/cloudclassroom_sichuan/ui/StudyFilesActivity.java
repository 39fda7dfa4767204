/*
 * Shows the user's required, elective and class-course hours for one year, picked from a row of
 * year tabs. getYWCdate builds the tabs from DateUtil.Arr_YearsDate and loads the first year;
 * tapping a tab restyles the row and loads that year. With a network, each load downloads the
 * record into a per-year JSON file, and otherwise it reads that file. getUserLRecordJson parses
 * the file that the userRecodJson field names and fills the four hour fields. findView must run
 * before getYWCdate, which uses hsv_content and hsv_view.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.UserRecord;
import com.callerix.cloudclassroom_sichuan.tools.DateUtil;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StudyFilesActivity extends BaseActivity implements View.OnClickListener{
 
	private ImageView iv_back;
	private TextView biXiuHours,xuanXiuHours,totalHours,tv_classhours;
	private LinearLayout hsv_content;
	private HorizontalScrollView hsv_view;
	
	/**
	 * Path of <year>_user_record.json in the user JSON directory. Download callbacks read this
	 * field when they run, so they parse whatever path the latest load set.
	 */
	private String userRecodJson;
	/**
	 * One inflated tab per year, kept in years order so a tap can reset every tab's style.
	 */
	private ArrayList<View> view_list;
	private String url = "http://203.0.113.10/tm/device/user_record.do";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_files);
		
		findView();
		getYWCdate();
	}
	
	public void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		biXiuHours = (TextView) findViewById(R.id.tv_bixiuhours);
		xuanXiuHours = (TextView) findViewById(R.id.tv_xuanxiuhours);
		totalHours = (TextView) findViewById(R.id.tv_totalhours);
		tv_classhours = (TextView) findViewById(R.id.tv_classhours);
		hsv_content = (LinearLayout) findViewById(R.id.hsv_content);
		hsv_view = (HorizontalScrollView) findViewById(R.id.hsv_view);
	}
	private void getYWCdate() {
		view_list  = new ArrayList<View>();
		final String[] years = DateUtil.Arr_YearsDate();
		// Index 0 loads first and is labelled 本年度; the other tabs show the year followed by 年.
		userRecodJson = MyApplication.getUserJsonDir()+"/"+years[0] + "_user_record.json";
		if(netWorkUtil.isNetworkAvailable()){
			DownloadUserLRecordJson(years[0]);
		}else{
			getFileJson(userRecodJson);
		}
		for(int i=0;i<years.length;i++){
			View item_ywcdate = LayoutInflater.from(ctx).inflate(R.layout.item_ywcdate, null);
			final TextView tv = (TextView) item_ywcdate.findViewById(R.id.tv);
			final View line = item_ywcdate.findViewById(R.id.line);
			if(i==0){
				tv.setText("本年度");
			}else{
				tv.setText(years[i]+"年");
			}
			
			tv.setGravity(Gravity.CENTER);
			view_list.add(item_ywcdate);
			// Each tab is a quarter of the screen width.
			hsv_content.addView(item_ywcdate, MyApplication.getWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);
			tv.setTextAppearance(ctx, R.style.Variable_date_black);
			line.setVisibility(View.GONE);
			
			if(i==0){
				tv.setTextAppearance(ctx, R.style.VariableCheck_date);
				line.setVisibility(View.VISIBLE);
			}
			final int j = i;
			item_ywcdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Puts the tapped tab in the second slot. With a width of 1080, tabs are 270
					// wide, so tab 3, which starts at 810, scrolls to 540 and appears at 270.
					hsv_view.smoothScrollTo((j-1)*(int) (MyApplication.getWidth()/4+0.5f), 0);
					
					// Resets every tab to the plain style with its underline hidden before marking
					// the tapped one.
					for(View views:view_list){
						TextView tv = (TextView) views.findViewById(R.id.tv);
						View line = views.findViewById(R.id.line);
						tv.setTextAppearance(ctx, R.style.Variable_date_black);
						line.setVisibility(View.GONE);
					}
					tv.setTextAppearance(ctx, R.style.VariableCheck_date);
					line.setVisibility(View.VISIBLE);
					userRecodJson = MyApplication.getUserJsonDir() + "/"+years[j] + "_user_record.json";
					if(netWorkUtil.isNetworkAvailable()){
				    	DownloadUserLRecordJson(years[j]);
				    }else{
				    	getFileJson(userRecodJson);
				    }
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}
	
	/**
	 * 获取本地学习记录JSON
	 */
	protected void getFileJson(String userRecodJson) {
		// A missing or non-JSON file gets the same error toast and leaves the shown hours
		// unchanged.
		String json = FileUtil.ReadTxtFile(userRecodJson);
		if(json!=null){
			if(FileUtil.isJson(json)){
				getUserLRecordJson(userRecodJson);
			}else{
				UIs.showToast(ctx, R.string.dialog_updating_err, 0);
			}
		}else {
			UIs.showToast(ctx, R.string.dialog_updating_err, 0);
		}
	}
	
	/**
	 * 解析本地学习记录JSON并显示学时
	 */
	protected void getUserLRecordJson(String userRecodJson) {
		String json = FileUtil.ReadTxtFile(userRecodJson);
		if(FileUtil.isJson(json)){
			//将json转化为实体类
			Gson gson = new Gson();
			UserRecord mBean = gson.fromJson(json, UserRecord.class);
			// Only status 1 shows real values; any other status, or invalid JSON, shows 0.00 in
			// all four fields.
			if(mBean.getStatus()==1){
				String bixiuHours = new DecimalFormat("##0.00").format(mBean.getRequired_period());
				biXiuHours.setText(bixiuHours);
				
				String xuanxiuHours = new DecimalFormat("##0.00").format(mBean.getElective_period());
				xuanXiuHours.setText(xuanxiuHours);
				
				String classhours = new DecimalFormat("##0.00").format(mBean.getClass_course_period());
				tv_classhours.setText(classhours);
				
				// The total is the sum of the three periods, so 10 + 2.5 + 1.25 gives 13.75.
				// ##0.00 always prints two decimals, so 0.5 shows as 0.50.
				String format = new DecimalFormat("##0.00").format(mBean.getRequired_period()+ mBean.getElective_period()+mBean.getClass_course_period());
				totalHours.setText(format);
			
			}else{
				biXiuHours.setText("0.00");
				xuanXiuHours.setText("0.00");
				tv_classhours.setText("0.00");
				totalHours.setText("0.00");
			}
		}else{
			biXiuHours.setText("0.00");
			xuanXiuHours.setText("0.00");
			tv_classhours.setText("0.00");
			totalHours.setText("0.00");
		}
	}
	
	public void DownloadUserLRecordJson(String year) {
		dialog_loading.show();
		RequestParams params = new RequestParams();  
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("year", year);
		HttpUtils http = netWorkUtil.getHttp();
		// The reply is saved to userRecodJson and parsed from that file on success.
		http.download(HttpRequest.HttpMethod.POST,
				url, userRecodJson, params, true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog_loading.dismiss();
						getUserLRecordJson(userRecodJson);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						// On failure, an existing saved file for this path is shown instead of the
						// error toast.
						if(FileUtil.isExists(userRecodJson)){
							getFileJson(userRecodJson);
						}else{
							UIs.showToast(ctx, R.string.dialog_updating_err, 0);
						}
					}
		});
 }
	
	
}
