/*
 * Shows a two-level course catalogue: a category JSON is downloaded to a per-user file, or read
 * from that file when offline, and its first group fills a grid in the list header. The subjects
 * of the chosen category are then downloaded to their own file and listed below. A row of year
 * tabs filters the full subject list (mSubjectList) into the shown one (mSubjects) by create_time
 * prefix. The hosting MainActivity's loading dialog is shown and dismissed across the network
 * callbacks. onCreate must run before onCreateView, and infoTitleView must create categoryAdapter
 * before getFileJson refreshes it.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.CategoryAdapter;
import com.callerix.cloudclassroom_sichuan.adapter.SubjectListAdapter;
import com.callerix.cloudclassroom_sichuan.bean.Category;
import com.callerix.cloudclassroom_sichuan.bean.CategoryGroupBean;
import com.callerix.cloudclassroom_sichuan.bean.Category_group;
import com.callerix.cloudclassroom_sichuan.bean.Subject;
import com.callerix.cloudclassroom_sichuan.bean.SubjectBean;
import com.callerix.cloudclassroom_sichuan.tools.DateUtil;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.cloudclassroom_sichuan.ui.CourseListActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.callerix.cloudclassroom_sichuan.ui.SerachActivity;
import com.callerix.cloudclassroom_sichuan.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.listView)
	private ListView mListView;
	@ViewInject(R.id.tv_suspension)
	private TextView tv_suspension;
	@ViewInject(R.id.iv_search)
	private ImageView iv_search;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	/**
	 * Holds a reference to mSubjects at construction, so later list swaps reach the view only
	 * through refresh(...).
	 */
	private SubjectListAdapter subjectListAdapter;
	//title 布局部分
	private MyGridView gvCategory;
	private CategoryAdapter categoryAdapter;
	private LayoutInflater mInflater;
	private Activity ctx;
	/**
	 * Cast in onCreate, so hosting this fragment in any other Activity throws ClassCastException.
	 */
	private MainActivity parentActivity;
	/**
	 * File paths under the user JSON dir; subjectJson changes with each selected category id.
	 */
	private String categoryJson,subjectJson;
	private CategoryGroupBean mBean;
	private List<Category> mCategorys = new ArrayList<Category>();
	/**
	 * Subjects currently shown after the year filter.
	 */
	private List<Subject> mSubjects = new ArrayList<Subject>();
	/**
	 * Unfiltered subjects of the current category, kept so year tabs can re-filter without
	 * reloading.
	 */
	private List<Subject> mSubjectList = new ArrayList<Subject>();
	//列表头部的view
	private View TitleView;
	private LinearLayout hsv_contentView;
	private   HorizontalScrollView hsv_view;
	/**
	 * Position of the selected category in the grid; setText reads it for the floating label.
	 */
	protected int indexCheck = 0;
	private ArrayList<View>list;
	private String[] years;
	private String AllYear="所有年份";
	/**
	 * Display form of the year filter, with the year suffix added, e.g. "2016年"; tvYear holds the
	 * bare year used for prefix matching.
	 */
	private String tvSort=AllYear;
	private String tvYear = AllYear;	
	/**
	 * Drives both the course type passed on and whether the year row is hidden.
	 */
	private  String categoryName="全部";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		parentActivity = (MainActivity) getActivity();
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category,null);
		ViewUtils.inject(this, view);	
		subjectListAdapter = new SubjectListAdapter(ctx,mSubjects);
		TitleView = infoTitleView();
		// Header is added unselectable, so every list position is one above its adapter index.
		mListView.addHeaderView(TitleView, null, false);
		mListView.setAdapter(subjectListAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any first visible item of 1 or more means the header has scrolled off, so the
				// floating label takes its place.
				if (firstVisibleItem>=1) {
					tv_suspension.setVisibility(View.VISIBLE);
					setText();
				}else {
					tv_suspension.setVisibility(View.GONE);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Subtracts the header row; position 1 maps to adapter item 0.
				Subject subject = (Subject) subjectListAdapter.getItem(position-1);
				Intent intent = new Intent(ctx, CourseListActivity.class);
				// Courses of that category are opened with type 12, every other category with 8.
				if (categoryName.equals("高层讲坛")){
					intent.putExtra("type", 12);
				}else {
					intent.putExtra("type", 8);
				}
				intent.putExtra("subject_id", subject.getId());
				intent.putExtra("name", "课程列表");
				ctx.startActivity(intent);
			}
		});
		categoryJson =MyApplication.getUserJsonDir() + "/category.json";
		// Online, the dialog stays up until the category and subject callbacks dismiss it;
		// offline, only the cached file is read.
		if(netWorkUtil.isNetworkAvailable()){
			parentActivity.dialog_loading.show();
			DownloadJson();
		}else{
			getFileJson();
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the label from tvYear, e.g. tvYear "2016" gives "2016年", and AllYear stays as
		// is.
		tvSort = tvYear.equals(AllYear) ? AllYear : tvYear + "年";
	}

	private void DownloadJson() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		// Writes the response straight to categoryJson; success and cached-file failure both
		// continue in getFileJson.
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,"http://203.0.113.10/tm/device/category.do", categoryJson, params, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				getFileJson();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if (FileUtil.isExists(categoryJson)) {
					getFileJson();
				} else {
					if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
						parentActivity.dialog_loading.dismiss();	
					};			
					UIs.showToast(ctx, R.string.dialog_updating_err, 0);
				}
			}
		});
	}
	
	protected void getFileJson() {
		String json = FileUtil.ReadTxtFile(categoryJson);
		// Parses only non-empty text that FileUtil.isJson accepts; otherwise the dialog is
		// dismissed and nothing changes.
		if ((json != null) && (!TextUtils.isEmpty(json)) && (FileUtil.isJson(json))) {
			Gson gson = new Gson();
			mBean = gson.fromJson(json, CategoryGroupBean.class);
			// A status other than 1 leaves the grid and list untouched.
			if (mBean.getStatus() != 1) {
				if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
					parentActivity.dialog_loading.dismiss();	
				};	
				
			} else {
				List<Category_group> mCategoryGroups = mBean.getCategory_group();
				if (mCategoryGroups!=null&&mCategoryGroups.size()>0) {		
					// Starts with the first group; get(0) below needs that group to hold at least
					// one category.
					mCategorys=mCategoryGroups.get(0).getCategory();
					int category_id=mCategorys.get(0).getId();
					categoryAdapter.refreshList(mCategorys);
					// Resets selection, year tabs and filter to group 0 and starts loading its
					// first category's subjects.
					TitleReset(0);
					// Per-category cache file, e.g. id 7 gives "7_subject.json".
					subjectJson = MyApplication.getUserJsonDir() + "/"+category_id+"_subject.json";
					if (netWorkUtil.isNetworkAvailable()) {
						
						if (parentActivity.dialog_loading != null	&& !parentActivity.dialog_loading.isShowing()&&isVisible()) {
							parentActivity.dialog_loading.show();	
						}
						DownloadSubjectJson(category_id);
					}else{
						if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
							parentActivity.dialog_loading.dismiss();	
						}
						getsubjectJson();		
					}		
				}else {
					if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
						parentActivity.dialog_loading.dismiss();	
					};	
				}
			}
		}else{
			if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
				parentActivity.dialog_loading.dismiss();	
			};	
		}
	}
	
	/**
	 * Switches the grid to the given group, selects its first category, rebuilds the year tabs
	 * with AllYear checked, scrolls to the top and loads that category's subjects from network or
	 * cache.
	 */
	public void TitleReset(int parentCategoryIndex) {
		// Shows the dialog without the null check used elsewhere.
		parentActivity.dialog_loading.show();
		mCategorys = mBean.getCategory_group().get(parentCategoryIndex).getCategory();		
		categoryName=mCategorys.get(0).getName();
		int category_id=mCategorys.get(0).getId();
		categoryAdapter.refreshList(mCategorys);
		categoryAdapter.refresh(0);
		indexCheck=0;
		// Recreates all year tab views, which also returns the highlight to tab 0.
		getDate();
		tvSort =AllYear;
		tvYear = AllYear;	
		setText();
		mListView.setSelection(0);
		subjectJson = MyApplication.getUserJsonDir() + "/"+category_id+"_subject.json";
		if (netWorkUtil.isNetworkAvailable()) {
			DownloadSubjectJson(category_id);
		}else{
			getsubjectJson();	
		}	 		
	}
	
	private void DownloadSubjectJson(int category_id){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("category_id", category_id+"");
		String URL ="";
		// Category id 0 is served by a separate endpoint; every other id uses the common one.
		if (category_id==0) {
			URL="http://203.0.113.10/tm/device/subject!microcourse.do";
		}else {
			URL="http://203.0.113.10/tm/device/subject.do";
		}
		netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,URL, subjectJson, params, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Dismissal is skipped while the fragment is not visible, so the dialog can stay
				// open after switching away.
				if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()&&isVisible()) {
					parentActivity.dialog_loading.dismiss();		
				};
				getsubjectJson();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()&&isVisible()) {
					parentActivity.dialog_loading.dismiss();		
				};
				// Falls back to an earlier download of the same category if one exists.
				if (FileUtil.isExists(subjectJson)) {
					getsubjectJson();
				} else {
					UIs.showToast(ctx, R.string.dialog_updating_err, 0);
				}
			}
		});
	}
	
	/**
	 * Loads subjects without applying the year filter, unlike refreshView.
	 */
	protected void getsubjectJson() {
		String json = FileUtil.ReadTxtFile(subjectJson);
		if (TextUtils.isEmpty(json)) {
			UIs.showToast(ctx, R.string.getdata_err, 0);
		} else {
			Gson gson = new Gson();
			SubjectBean mBean = gson.fromJson(json, SubjectBean.class);
			if (mBean.getStatus() == 1) {
				mSubjectList=mBean.getSubject();
				// A new list replaces mSubjects, so the adapter sees it only through refresh
				// below.
				mSubjects = new ArrayList<Subject>();
				subjectListAdapter.notifyDataSetChanged();
				mSubjects.addAll(mSubjectList);
				subjectListAdapter.refresh(mSubjects);	
			} else {
				UIs.showToast(ctx, R.string.getdata_err, 0);
			}
		}
	}
	
	/**
	 * Builds the list header: category grid plus the horizontal year row, and wires the grid
	 * clicks.
	 */
	private View infoTitleView(){
		View title_view;
		title_view = mInflater.inflate(R.layout.title_course, null);		
		gvCategory =(MyGridView) title_view.findViewById(R.id.gv_category);
		hsv_view =(HorizontalScrollView) title_view.findViewById(R.id.hsv_view);
		hsv_contentView = (LinearLayout) title_view.findViewById(R.id.hsv_content);		
		hsv_view.setVisibility(View.VISIBLE);
		
		// Needs hsv_contentView, assigned just above.
		getDate();
		// Created over the empty initial mCategorys; getFileJson fills it later through
		// refreshList.
		categoryAdapter = new CategoryAdapter(getActivity(),mCategorys);
		gvCategory.setAdapter(categoryAdapter);
		Listener();
		return title_view ;
	}
	/**
	 * Rebuilds the year tabs from DateUtil.Arr_YearsDate1, overwriting entry 0 with AllYear so the
	 * first tab means no filter.
	 */
	private void getDate() {
		hsv_contentView.removeAllViews();
		list=new ArrayList<View>();
		years = DateUtil.Arr_YearsDate1();
		years[0] = AllYear;
		for (int i = 0; i < years.length; i++) {
			final int j=i;
			View view = LayoutInflater.from(ctx).inflate(R.layout.item_linearlayout, null);
			final TextView year=(TextView) view.findViewById(R.id.tv_item);
			final View line=view.findViewById(R.id.tv_bottom);
			
			if(i==0)
			{
				year.setText(years[0]);
			}else{
			year.setText(years[i]+"年");
			}
			year.setGravity(Gravity.CENTER);
			list.add(view);
			// Each tab is a fifth of the screen width, e.g. width 1080 gives 216 px.
			hsv_contentView.addView(view, (int) (MyApplication.getWidth()/5 + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			line.setVisibility(View.GONE);
			// Every tab starts unchecked and only tab 0 gets the checked style and underline.
			year.setTextAppearance(ctx, R.style.Variable_date);
			if (i == 0) {			
				year.setTextAppearance(ctx, R.style.VariableCheck_date);
				line.setVisibility(View.VISIBLE);
			} 
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击一个item时候 调滚动条 处理以下两个问题
					// 1、点击的item在屏幕中处于聚焦位置；
					// 2、保证点击的前后的item都能完全显示（Home键那样效果）
					hsv_view.smoothScrollTo((j - 1)* (int) (MyApplication.getWidth() / 5 + 0.5f) , 0);
					// Clears every tab's style and underline before marking the clicked one.
					for (View views : list) {
						TextView tv=(TextView)views.findViewById(R.id.tv_item);
						View line=views.findViewById(R.id.tv_bottom);
						tv.setTextAppearance(ctx, R.style.Variable_date);
						line.setVisibility(View.GONE);
					}
					if(j==0){
						tvSort =AllYear;
						tvYear =AllYear;	
						setText();
					}else {
						tvSort =years[j]+"年";
						tvYear =years[j];
						setText();
					}
					year.setTextAppearance(ctx, R.style.VariableCheck_date);
					line.setVisibility(View.VISIBLE);					
					mSubjects = new ArrayList<Subject>();
					subjectListAdapter.notifyDataSetChanged();
					// Keeps subjects whose create_time begins with the year, e.g. "2016-03-01"
					// matches "2016"; with AllYear selected every subject passes.
					for (int i = 0; i < mSubjectList.size(); i++) {
							String create_time = mSubjectList.get(i).getCreate_time();

							if (create_time.startsWith(tvYear)||tvSort.equals(AllYear)) {
								mSubjects.add(mSubjectList.get(i));
							} 
					}
					subjectListAdapter.refresh(mSubjects);	
				}
			});		
		}
	}
	
	/**
	 * Wires grid taps: selecting a category downloads its subjects, then refreshView reapplies the
	 * current year filter.
	 */
	private void Listener() {
		gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				indexCheck = position;	
				categoryAdapter.refresh(position);
				String URL ="";
				int category_id =  mCategorys.get(position).getId();	
				categoryName=mCategorys.get(position).getName();
				// This category has no year row; the year filter chosen before stays in effect.
				if (categoryName.equals("高层讲坛")) {
					hsv_view.setVisibility(View.GONE);
				}else{
					hsv_view.setVisibility(View.VISIBLE);
				}
				if (category_id==0) {
					URL="http://203.0.113.10/tm/device/subject!microcourse.do";
				}else {
					URL="http://203.0.113.10/tm/device/subject.do";
				}			
				subjectJson = MyApplication.getUserJsonDir() + "/" +category_id+"_subject.json";
				if(netWorkUtil.isNetworkAvailable()){	
					parentActivity.dialog_loading.show();
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_id", user_id);
					params.addBodyParameter("category_id", category_id+"");
					netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,URL,subjectJson, params, true, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
								parentActivity.dialog_loading.dismiss();		
							};
							// Success and failure both read the cache file; if none exists
							// refreshView shows an empty list.
							refreshView();
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								if (parentActivity.dialog_loading != null	&& parentActivity.dialog_loading.isShowing()) {
									parentActivity.dialog_loading.dismiss();					
								}
								refreshView();
							}
					});		
				}else{
					refreshView();
				}
			}
		});
	}
	
	/**
	 * Reads the current subjectJson and applies the year filter; an empty file or a status other
	 * than 1 yields an empty list.
	 */
	public void refreshView() {
		String json = FileUtil.ReadTxtFile(subjectJson);
		Gson gson = new Gson();
		if(TextUtils.isEmpty(json)){		
			mSubjects = new ArrayList<Subject>();
			subjectListAdapter.notifyDataSetChanged();
			subjectListAdapter.refresh(mSubjects);
		} else {	
			SubjectBean mBean = gson.fromJson(json, SubjectBean.class);
				if (mBean.getStatus() == 1) {			
					mSubjects = new ArrayList<Subject>();
					subjectListAdapter.notifyDataSetChanged();	
					mSubjectList=mBean.getSubject();				
				for (int i = 0; i < mSubjectList.size(); i++) {
						String create_time = mSubjectList.get(i).getCreate_time();
						// Same filter as the year tabs, so a category switch keeps the chosen
						// year.
						if (create_time.startsWith(tvYear)||tvSort.startsWith(AllYear)) {
							mSubjects.add(mSubjectList.get(i));
						} 
				}		
				subjectListAdapter.refresh(mSubjects);
			}else {
				mSubjects = new ArrayList<Subject>();
				subjectListAdapter.notifyDataSetChanged();
				subjectListAdapter.refresh(mSubjects);
			}	
		}
	}
	
	@Override
	@OnClick({R.id.iv_search,R.id.iv_back,R.id.tv_suspension})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(getActivity(),SerachActivity.class);			
			startActivity(intent);
			break;
		case R.id.iv_back:
			ctx.finish();
			break;
		case R.id.tv_suspension:	
			// Tapping the floating label scrolls back to the header.
			mListView.setSelection(0);
			break;
		}
		
	}
	/**
	 * Sets the floating label to "category-yearLabel", using the first category's name when
	 * indexCheck is out of range and an empty name when there are no categories.
	 */
	public void setText() {
		String name="";
		if(mCategorys.size()>0)
		{
			name=mCategorys.get(0).getName();
		}
		if(indexCheck<mCategorys.size()){
			name=mCategorys.get(indexCheck).getName();	
		}
		tv_suspension.setText(name +"-"+tvSort);
	}
	

}
