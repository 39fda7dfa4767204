/*
 * Shows a course's introduction, its lecturer's name, bio and avatar inside a scroll view, with
 * the introduction clipped to five lines and a button that animates it open or shut. onCreate
 * caches the host activity, onCreateView fills the views from that activity's course and sets the
 * clipped height, and onStart, which runs once the views exist, decides whether the button is
 * needed and wires its clicks. Once on entry and after each toggle, the scroll container's height
 * is passed to the host activity's setHeight together with a flag.
 */
package com.callerix.cloudclassroom_sichuan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.ui.CourseDetailOneActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//课程简介
public class IntroFragment extends BaseFragment {

    private TextView tv_intro;
    private ImageView expand_view;
    private FragmentActivity ctx;
    private CourseDetailOneActivity parentActivity;
    private LinearLayout ll_scroll;
    /**
     * Lines shown while collapsed. It sets the first height, the collapse target, and the line
     * count above which the expand button appears.
     */
    int maxDescripLine = 5;
    /**
     * Flag passed to parentActivity.setHeight. It is set to 1 after expanding and 5 after
     * collapsing, and the entry report passes 1 directly.
     */
    int i = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        // The host must be a CourseDetailOneActivity or this cast throws ClassCastException.
        // onCreateView reads its mCourse, and the click handlers call its setHeight.
        parentActivity = (CourseDetailOneActivity) getActivity();
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting defers the line count check until after pending main-thread work such as layout.
        // Before layout, getLineCount returns 0, which would always hide the button.
        new Handler().post(new Runnable() {  //获得课程简介Textview行数
            @Override
            public void run() {
                // Example: with maxDescripLine 5, a 7-line text shows the button and a 4-line text
                // hides it.
                if (tv_intro.getLineCount() > maxDescripLine) {
                    expand_view.setVisibility(View.VISIBLE);
                } else {
                    expand_view.setVisibility(View.GONE);
                }
            }
        });

        expand_view.setOnClickListener(new View.OnClickListener() {  //展开和合拢
            // Toggle state belongs to this listener and starts false, so the first click expands.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                // Cancels a height animation still running from a quick earlier click, so the new
                // one starts from the height currently on screen.
                tv_intro.clearAnimation();
                final int startValue = tv_intro.getHeight();
                int endValue = 0;
                RotateAnimation rotateAnimation;
                final int duration = 100;
                if (isExpand) {
                    // Full height is line height times line count, e.g. 40 px × 12 lines = 480 px.
                    // Padding is not added.
                    endValue = tv_intro.getLineHeight()
                            * tv_intro.getLineCount();
                    // The arrow turns 180 degrees about its centre, and setFillAfter keeps it
                    // turned once the 100 ms run ends.
                    rotateAnimation = new RotateAnimation(0.0f, 180.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    rotateAnimation.setDuration(duration);
                    rotateAnimation.setFillAfter(true);
                    expand_view.setBackgroundResource(R.drawable.btn_group_close);
                    i = 1;
                } else {
                    // Collapse target, e.g. 40 px × 5 = 200 px.
                    endValue = tv_intro.getLineHeight() * maxDescripLine;
                    rotateAnimation = new RotateAnimation(180.0f, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    rotateAnimation.setDuration(duration);
                    rotateAnimation.setFillAfter(true);
                    expand_view.setBackgroundResource(R.drawable.btn_group_open);
                    i = 5;
                }
                // The pixel change in height, negative when collapsing, e.g. 200 - 480 = -280.
                final int heightChange = endValue - startValue;
                // Sets the TextView's real height on every frame instead of transforming its
                // drawing, so the layout around it reflows. Example: expanding from 200 to 480, at
                // interpolatedTime 0.5 the height is 200 + 280 × 0.5 = 340.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime,
                            Transformation t) {
                        tv_intro.setHeight((int) (startValue + heightChange
                                * interpolatedTime));
                    }
                };
                animation.setDuration(duration);
                tv_intro.startAnimation(animation);
                // Waits 200 ms, longer than the 100 ms animation, so ll_scroll's height reflects
                // the final text height. The field i is read when this runs, not when it is
                // posted.
                ll_scroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parentActivity.setHeight(i, ll_scroll.getHeight());

                    }
                }, 200);
            }
        });
        // The first report waits 300 ms so the initial layout pass has finished before the
        // container is measured.
        ll_scroll.postDelayed(new Runnable() { //进入页面取scrollView高度
            @Override
            public void run() {
                parentActivity.setHeight(1, ll_scroll.getHeight());

            }
        }, 300);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View introView = inflater.inflate(R.layout.fragment_intro, null);

        expand_view = (ImageView) introView.findViewById(R.id.expand_view);
        tv_intro = (TextView) introView.findViewById(R.id.tv_intro);

        ImageView iv_avatar = (ImageView) introView
                .findViewById(R.id.iv_avatar);
        TextView tv_name = (TextView) introView
                .findViewById(R.id.tv_introduce_name);
        TextView tv_detail = (TextView) introView
                .findViewById(R.id.tv_introduce_detail);
        final ScrollView mScrollView = (ScrollView) introView
                .findViewById(R.id.scrollView);
        ll_scroll = (LinearLayout) introView.findViewById(R.id.ll_scroll);
        // 课程为空时从全局取
        if (parentActivity.mCourse == null)
            parentActivity.mCourse = MyApplication.getmCourse();
        // These defaults stay empty if reading the course throws, so the views then show blank
        // text.
        String course_introduction = "", lecturer_avatar = "";

        String lecturer = "";

        String lecturer_introduction = "";
        try {
            course_introduction = parentActivity.mCourse
                    .getCourse_introduction();
            lecturer_avatar = parentActivity.mCourse.getLecturer_avatar();
            lecturer = parentActivity.mCourse.getLecturer();
            lecturer_introduction = parentActivity.mCourse
                    .getLecturer_introduction();
        } catch (Exception e) {

        }
        tv_intro.setText(course_introduction);
        // Starts collapsed at five line heights. Later heights are set only by the toggle
        // animation.
        tv_intro.setHeight(tv_intro.getLineHeight() * maxDescripLine);

        // The same placeholder is shown while the avatar loads and when loading fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pers_null);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pers_null);
        try {
            String url = "http://203.0.113.10/tm" + lecturer_avatar;
            // Only the last path segment is URL-encoded as UTF-8, e.g. a space becomes '+', while
            // the slashes stay intact. replace then swaps every occurrence of the raw name in the
            // URL for the encoded one.
            String fileName = URLEncoder.encode(getFileName(url), "UTF-8");
            String imgUrl = url.replace(getFileName(url), fileName);
            bitmapUtils.display(iv_avatar, imgUrl);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        tv_name.setText(lecturer);
        tv_detail.setText(lecturer_introduction);
        // The listener always returns false, so the ScrollView still performs its own scrolling.
        mScrollView.setOnTouchListener(new TouchListenerImpl());
        return introView;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". A string with no slash
     * is one part and yields "". split drops trailing empty parts, so "a/b/" gives "b".
     */
    public String getFileName(String oldFileName) {
        String fileName = "";
        String temp[] = oldFileName.split("/");
        if (temp.length > 1)
            fileName = temp[temp.length - 1];
        return fileName;
    }

    /**
     * Records the finger's y on ACTION_DOWN for comparison on ACTION_MOVE against the view's
     * scroll offset.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        private int lastY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int slideY = (int) event.getY();
                int scrollYY = view.getScrollY();
                if (scrollYY == 0 && slideY - lastY > 10) {
                }

                break;
            }
            return false;

        }
    }
}
