/*
 * Shows the user's courses in three tabs (recent live, past live and learn-anytime), each hosted
 * as a fragment in one container, with a course-filter spinner above them. loadData checks the
 * learn-anytime radio and starts two requests: one for the spinner options and one for the course
 * lists. Each course response fills the three list fields, and showTab then rebuilds the fragment
 * for a tab from them. Picking a spinner item reloads the course lists for that course id. Tapping
 * a tab radio stores its index in selectedTab and rebuilds that tab from the lists already held.
 * Every course load also creates download tasks for recorded past courses.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.MyIndexCombobox;
import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.courseTable.CourseTableActivity;
import com.example.zonghenggongkao.View.fragment.OldLiveFragment2;
import com.example.zonghenggongkao.View.fragment.PickLearningFragment;
import com.example.zonghenggongkao.View.fragment.RecentLiveFragment2;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCoursesActivity extends BaseActivity implements View.OnClickListener {
    private RecentLiveFragment2 recentLiveFragment;
    private OldLiveFragment2 oldLiveFragment;
    private PickLearningFragment pickLearningFragment;
    private RadioButton recentLiveRadio, oldLiveRadio, pickLearningRadio;
    private ImageButton backButton;
    private TextView  newQuestionText,spinnerText;

    private RelativeLayout spinnerLayout, searchLayout;
    private Spinner courseSpinner;
    private TextView courseTableText;
    private ImageView spinnerIcon;
    private View recentLiveIndicator, oldLiveIndicator, pickLearningIndicator;
    private List<String> courseNames = new ArrayList<>();
    private List<String> taskNames = new ArrayList<>();
    /**
     * Every course response replaces these lists, and showTab hands them to new fragments. They
     * stay null until the first response arrives.
     */
    private List<MyCourseList.CourseInfoBean> recentCourses,pastCourses;
    private List<MyCourseList.AnytimeBean> anytimeCourses;
    private ArrayAdapter<String> spinnerAdapter;
    private Context context;
    SharedPreferences preferences;
    /**
     * Serves both as the SharedPreferences file name and as the key written into that file in
     * checkPushIntent.
     */
    public String firstRunKey = "isFrist";
    private MyIndexCombobox indexData;
    /**
     * Stores the tab index that later reloads reopen: 0 is recent, 1 is past and 2 is
     * learn-anytime. It starts at 2 to match the radio that loadData checks.
     */
    private int selectedTab = 2;
    /**
     * Stays -1 until a spinner item is picked. The value goes into the URL unchanged, so the first
     * load requests courseId -1.
     */
    private int selectedCourseId = -1;
    private int selectedStudyType = -1;
    /**
     * Stays an empty string on this screen; it is appended after "&keyword=" in the course URL.
     */
    private String searchKeyword = "";
    private MyCourseList courseList;

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        newQuestionText=findViewById(R.id.tv_newquestion);
        newQuestionText.setOnClickListener(this);
        spinnerText = (TextView) findViewById(R.id.spinnerText1);
        courseSpinner = (Spinner) findViewById(R.id.spinner1);
        spinnerLayout=findViewById(R.id.rl_spinner1);
        spinnerLayout.setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(this);
        recentLiveRadio = (RadioButton) findViewById(R.id.rb_recent_live);
        recentLiveRadio.setOnClickListener(this);
        oldLiveRadio = (RadioButton) findViewById(R.id.rb_old_live);
        oldLiveRadio.setOnClickListener(this);
        pickLearningRadio = (RadioButton) findViewById(R.id.rb_pick_learning);
        pickLearningRadio.setOnClickListener(this);
        recentLiveIndicator = findViewById(R.id.view_recent);
        oldLiveIndicator = findViewById(R.id.view_old);
        pickLearningIndicator = findViewById(R.id.view_pick);

        courseTableText = findViewById(R.id.tv_course_table);
        courseTableText.setOnClickListener(this);
        spinnerIcon = (ImageView) findViewById(R.id.iv_spinner);
        spinnerIcon.setOnClickListener(this);
    }

    /**
     * When the response arrives, showTab gets the tab value passed in at request time, not
     * whatever selectedTab holds by then.
     */
    private void loadCourses(int tab, int courseId, int studyType, String keyword) {
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // The course id is appended directly to the base URL, followed by the keyword. For
                // example, id 12 with an empty keyword gives the suffix "12&keyword=".
                return ApiUrls.MY_COURSE_LIST_URL + courseId +"&keyword="+keyword;
            }

            @Override
            protected void handleResponse(String body) {
                // A null body ends handling: no lists change and no tab is rebuilt.
                if (body == null) {
                    return;
                }
                courseList=JSON.parseObject(body, MyCourseList.class);
                //最近听课的课程集合
                recentCourses = courseList.getRecent();
                //以前的课程集合
                pastCourses = courseList.getPast();
                //随学听课的课程集合
                anytimeCourses = courseList.getAnytime();
                // The new-question link is only ever made visible in this class, so once shown it
                // stays visible for the life of this screen.
                if (courseList.isQuestionAnswer() == true) {
                    newQuestionText.setVisibility(View.VISIBLE);
                }
                // Each past course with recordType 2 and a non-empty record URI gets a download
                // task built from its name, record URI and lesson id. This runs on every course
                // load, including reloads caused by the spinner.
                if (pastCourses.size() != 0) {
                    DownloadManager2 manager2 = new DownloadManager2();
                    for (int i = 0; i < pastCourses.size(); i++) {
                        MyCourseList.CourseInfoBean courseInfoBean = pastCourses.get(i);
                        if (courseInfoBean.getRecordType() == 2 && !TextUtils.isEmpty(courseInfoBean.getRecordUri())) {
                            manager2.createTask(courseInfoBean.getName(), courseInfoBean.getRecordUri(), courseInfoBean.getLessonId());
                        }
                    }
                }

                showTab(tab);


            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);

    }

    /**
     * Reads the "push" extra. When it is present, the firstRunKey preferences file is wiped and
     * its key is set to "first".
     */
    private void checkPushIntent() {
        String info = getIntent().getStringExtra("push");
        PrefsManager.getInstance().getAuthPrefs();
        preferences = MyApplication.getInstance().getSharedPreferences(firstRunKey, Context.MODE_PRIVATE);
        if (info != null) {//从推送进入时重置标记
            // commit is synchronous, so the clear is fully written before the separate edit stores
            // the new value.
            preferences.edit().clear().commit();//清空key
            preferences.edit().putString(firstRunKey, "first").commit();
        }
    }

    /**
     * Hides every fragment that exists and commits in its own transaction, separate from the one
     * showTab builds afterwards.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (oldLiveFragment != null) {
            // Only when the past-live fragment exists, all sticky EventBus events are removed and
            // this activity is unregistered before the hide.
            EventBus.getDefault().removeAllStickyEvents();//移除事件
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ft.hide(oldLiveFragment);
        }
        if (recentLiveFragment != null) {

            ft.hide(recentLiveFragment);
        }
        if (pickLearningFragment != null) {
            ft.hide(pickLearningFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the change possibly not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Course names fill the spinner in the same order as indexData.getCourses(), so a spinner
     * position maps to the course at the same index in onItemSelected.
     */
    public void loadComboboxData() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String body) {
                if (body == null) {
                    return;
                }
                indexData = JSON.parseObject(body, MyIndexCombobox.class);

                // Both name lists are cleared first, so a repeated call replaces the options
                // instead of appending to them.
                courseNames.clear();
                taskNames.clear();
                for (int i = 0; i < indexData.getCourses().size(); i++) {
                    courseNames.add(indexData.getCourses().get(i).getName());
                }
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.mycourse_spinner_item, courseNames);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                courseSpinner.setAdapter(spinnerAdapter);

                // Every selection, including one made when a new adapter is set, reloads the
                // course lists for the chosen course id, keeping the current tab, study type and
                // keyword.
                courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//设置选项
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The placeholder text over the spinner is hidden as soon as any course is
                        // selected.
                        spinnerText.setVisibility(View.GONE);
                        int courseId = indexData.getCourses().get(position).getCourseId();
                        selectedCourseId = courseId;
                        loadCourses(selectedTab, courseId, selectedStudyType, searchKeyword);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Study-task texts are gathered into taskNames; only course names feed the
                // spinner.
                for (int i = 0; i < indexData.getStudyTasks().size(); i++) {
                    taskNames.add(indexData.getStudyTasks().get(i).getText());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.MY_INDEX_COMBOBOX_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);

    }

    /**
     * On API 24 and above, the VM policy is replaced with a builder that has no checks enabled.
     */
    public void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Stored for the request callbacks and click handlers, which use context in place of this.
        context = this;
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_mycourses);
        bindViews();
        enableStrictMode();
        checkPushIntent();
    }

    @Override
    protected void loadData() {
        // setChecked does not fire the click listener, so no tab is shown here. The tab appears
        // when the course response calls showTab with selectedTab, which is 2 at this point.
        pickLearningRadio.setChecked(true);
        loadComboboxData();
        // The first course load uses courseId -1 and the empty keyword.
        loadCourses(selectedTab, selectedCourseId, selectedStudyType, searchKeyword);
    }

    public void showTab(int position) {
        // On every call a fresh fragment is created for the chosen tab, whether or not one existed
        // before. The tab's old fragment is removed in the same transaction, so at most one
        // fragment per tab stays in fl_live_content1.
        hideFragments(getActivity().getSupportFragmentManager().beginTransaction());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Any position outside 0 to 2 commits an empty transaction after hideFragments, which
        // leaves no fragment visible.
        switch (position) {
            case 0:
                if (recentLiveFragment == null) {
                    // A newly added fragment is visible by default, so this branch needs no show
                    // call. The constructor and the update both receive the same current list.
                    recentLiveFragment = new RecentLiveFragment2(recentCourses);
                    ft.add(R.id.fl_live_content1, recentLiveFragment, "RecentLiveFragment");
                    recentLiveFragment.updateCourses(recentCourses);
                } else {
                    ft.remove(recentLiveFragment);
                    recentLiveFragment = null;
                    recentLiveFragment = new RecentLiveFragment2(recentCourses);
                    ft.add(R.id.fl_live_content1, recentLiveFragment, "RecentLiveFragment");
                    recentLiveFragment.updateCourses(recentCourses);
                    ft.show(recentLiveFragment);
                }
                break;
            case 1:
                if (oldLiveFragment == null) {
                    oldLiveFragment = new OldLiveFragment2(pastCourses);

                    ft.add(R.id.fl_live_content1, oldLiveFragment, "oldLiveFragment");
                    oldLiveFragment.setCourses(pastCourses);
                } else {
                    ft.remove(oldLiveFragment);
                    oldLiveFragment=null;
                    oldLiveFragment = new OldLiveFragment2(pastCourses);

                    ft.add(R.id.fl_live_content1, oldLiveFragment, "oldLiveFragment");
                    oldLiveFragment.setCourses(pastCourses);
                    ft.show(oldLiveFragment);


                }
                break;
            case 2:
                if (pickLearningFragment == null) {
                    pickLearningFragment = new PickLearningFragment(anytimeCourses);
                    ft.add(R.id.fl_live_content1, pickLearningFragment, "pickLearningFragment");
                    pickLearningFragment.setAnytimeList(anytimeCourses);
                } else {
                    ft.remove(pickLearningFragment);
                    pickLearningFragment=null;
                    pickLearningFragment = new PickLearningFragment(anytimeCourses);
                    ft.add(R.id.fl_live_content1, pickLearningFragment, "pickLearningFragment");
                    pickLearningFragment.setAnytimeList(anytimeCourses);
                    ft.show(pickLearningFragment);
                }
                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Each tab radio records its index, colours its own indicator colorTextChecked and the
        // other two white, then rebuilds that tab from the lists last loaded, without a new
        // request.
        Intent intent;

        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().removeByClass(MyCoursesActivity.class);
                break;
            case R.id.iv_spinner:
            // The arrow icon and its surrounding layout both open the spinner's dropdown.
            case R.id.rl_spinner1:
                courseSpinner.performClick();
                break;
            case R.id.rl_search:
                // Opens the search screen with type "live".
                intent = new Intent(this, SearchZHActivity.class);
                intent.putExtra("type", "live");
                startActivity(intent);
                break;
            case R.id.rb_old_live:
                oldLiveRadio.setChecked(true);
                selectedTab = 1;
                oldLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                pickLearningIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                recentLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                showTab(1);
                break;
            case R.id.rb_pick_learning:
                pickLearningRadio.setChecked(true);
                selectedTab = 2;
                pickLearningIndicator.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                oldLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                recentLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                showTab(2);
                break;
            case R.id.rb_recent_live:
                recentLiveRadio.setChecked(true);
                selectedTab = 0;
                recentLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                oldLiveIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pickLearningIndicator.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                showTab(0);
                break;
            case R.id.tv_course_table:
                // The screen opens only when ClickUtils.isValidClick returns true; otherwise the
                // tap does nothing.
                if (ClickUtils.isValidClick()) {
                    context.startActivity(new Intent(context, CourseTableActivity.class));

                }
                break;

            case R.id.tv_newquestion:
                if (ClickUtils.isValidClick()) {
                    context.startActivity(new Intent(context, NewQuestionActivity.class));

                }
                break;
            default:
                break;
        }

    }


}
