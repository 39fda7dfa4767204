/*
 * Lists the user's classes under three tabs, and each tab downloads its own JSON file by POST with
 * the user id. The file is parsed into the shared studyClass list, which one adapter shows in a
 * mode matching the tab. The second tab loads on creation. With no network, the tab's list is
 * parsed from the file an earlier download left in the user JSON folder, and a failed download
 * shows the cached second-tab file whatever tab was chosen. The host must be a MainActivity, whose
 * loading dialog stays up during each download.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.adapter.MyManagerClassFragmentAdapter;
import com.callerix.cloudclassroom_sichuan.bean.User_Class;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.cloudclassroom_sichuan.ui.ClassStudyStagesActivity;
import com.callerix.cloudclassroom_sichuan.ui.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class MyClassFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab headers. Clicking one shows its own underline among line01 to line03 and hides the other
     * two.
     */
    private RelativeLayout layout01, layout02, layout03;
    private View line01, line02, line03;
    private ListView listView;
    private View view;
    private MyManagerClassFragmentAdapter managerAdapter;
    /**
     * Replaced, never modified in place, on each load. Item clicks index into it, so it has to be
     * the same list the adapter was last given.
     */
    private ArrayList<User_Class> studyClass = new ArrayList<User_Class>();
    private MainActivity parentActivity;
    /**
     * Cache file path for the second tab, set before the first download and again by showData.
     */
    private String target;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class, null);
        findView();
        // Mode 2 matches the second tab, which is the one loaded first.
        managerAdapter = new MyManagerClassFragmentAdapter(getActivity(),
                studyClass, 2);
        listView.setAdapter(managerAdapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Online, the second tab's file is downloaded. Offline, it is read from the copy a
        // previous download left on disk.
        if (netWorkUtil.isNetworkAvailable()) {
            target = MyApplication.getUserJsonDir() + "/user_class.json";
            downloadData("http://203.0.113.10/tm/device/user_class.do", target,
                    1, 2);
        } else
            showData();
        return view;
    }

    public void findView() {
        layout01 = (RelativeLayout) view.findViewById(R.id.relativeLayout01);
        layout02 = (RelativeLayout) view.findViewById(R.id.relativeLayout02);
        layout03 = (RelativeLayout) view.findViewById(R.id.relativeLayout03);

        line01 = view.findViewById(R.id.line01);
        line02 = view.findViewById(R.id.line02);
        line03 = view.findViewById(R.id.line03);
        layout01.setOnClickListener(this);
        layout02.setOnClickListener(this);
        layout03.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the tapped row's position in studyClass. Only classes with status 0 open
                // their study stages, and any other status shows a toast instead.
                if (studyClass.get(arg2).getStatus() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("class_id", studyClass.get(arg2).getId());
                    intent.putExtra("flow_id", studyClass.get(arg2).getFlow_id());
                    intent.putExtra("name", studyClass.get(arg2)
                            .getClass_name());
                    // The uuid extra carries the same class id, converted to a String.
                    intent.putExtra("uuid", studyClass.get(arg2).getId() + "");
                    intent.setClass(getActivity(), ClassStudyStagesActivity.class);
                    startActivity(intent);
                } else {
                    UIs.showToast(getActivity(), "该班已结束，不能进行学习", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    /**
     * path is the endpoint, target the file the response is saved to, key picks how parse reads
     * that file, and m the adapter mode. The tabs use key 1 with modes 1 and 2, and key 2 with
     * mode 3.
     */
    public void downloadData(String path, final String target,
            final int key, final int m) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        parentActivity.dialog_loading.show();
        // The response body is written to the target file, and onSuccess parses that file instead
        // of the response object.
        netWorkUtil.getHttp()
                .download(HttpRequest.HttpMethod.POST, path, target, params,
                        true, true, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<File> responseInfo) {

                                // The adapter gets the new list reference. The loading dialog is
                                // dismissed on both success and failure.
                                studyClass = parse.getStudyClass(target,
                                        key);
                                managerAdapter.setList(getActivity(),
                                        studyClass, m);
                                parentActivity.dialog_loading.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                // Falls back to the cached user_class.json in mode 2 whichever tab
                                // started the download.
                                showData();
                                parentActivity.dialog_loading.dismiss();
                            }
                        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.relativeLayout01:
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.GONE);
            line03.setVisibility(View.GONE);
            // Emptying the list first clears the previous tab's rows while the new ones load.
            studyClass = new ArrayList<User_Class>();
            managerAdapter.setList(getActivity(), studyClass, 1);
            if (netWorkUtil.isNetworkAvailable()) {

                String target = MyApplication.getUserJsonDir() + "/ssuser_class.json";
                downloadData("http://203.0.113.10/tm/device/teacher_class.do",
                        target, 1, 1);
            } else {
                String target = MyApplication.getUserJsonDir() + "/ssuser_class.json";
                // Offline, this tab parses the file its last successful download saved, using the
                // same key as the download.
                studyClass = parse.getStudyClass(target, 1);
                managerAdapter.setList(getActivity(), studyClass, 1);
            }
            break;
        case R.id.relativeLayout02:
            line02.setVisibility(View.VISIBLE);
            line01.setVisibility(View.GONE);
            line03.setVisibility(View.GONE);
            studyClass = new ArrayList<User_Class>();
            managerAdapter.setList(getActivity(), studyClass, 2);
            if (netWorkUtil.isNetworkAvailable()) {
                String target = MyApplication.getUserJsonDir() + "/user_class.json";
                downloadData("http://203.0.113.10/tm/device/user_class.do",
                        target, 1, 2);
            } else {
                String target = MyApplication.getUserJsonDir() + "/user_class.json";
                studyClass = parse.getStudyClass(target, 1);
                managerAdapter.setList(getActivity(), studyClass, 2);
            }
            break;
        case R.id.relativeLayout03:
            line03.setVisibility(View.VISIBLE);
            line02.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
            studyClass = new ArrayList<User_Class>();
            managerAdapter.setList(getActivity(), studyClass, 3);
            if (netWorkUtil.isNetworkAvailable()) {
                // This is the only tab parsed with key 2.
                String target = MyApplication.getUserJsonDir() + "/class.json";
                downloadData("http://203.0.113.10/tm/device/clazz.do", target,
                        2, 3);
            } else {
                String target = MyApplication.getUserJsonDir() + "/class.json";
                studyClass = parse.getStudyClass(target, 2);
                managerAdapter.setList(getActivity(), studyClass, 3);
            }
            break;
        }
    }

    /**
     * Parses the cached second-tab file with key 1 and shows it in mode 2. It is used offline on
     * creation and after any failed download.
     */
    void showData() {
        target = MyApplication.getUserJsonDir() + "/user_class.json";
        studyClass = parse.getStudyClass(target, 1);
        managerAdapter.setList(getActivity(), studyClass, 2);
    }
}
