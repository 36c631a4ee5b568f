/*
 * Shows a study screen driven by two spinners: a course spinner filled from a combobox request,
 * and a type spinner filled once a course is picked. Each type choice sets courseId and typeId and
 * calls loadPageData. That method picks a plan-list or face-list endpoint by the current category
 * and fills the recycler view, top plan banner and empty state from the response. Plan items can
 * open a score picker: fetchGradeList loads score options, showScorePicker displays them, and
 * submitGrade posts the pick and opens a feedback screen. Returning to the screen reloads the list
 * for the same course and type.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.inspectorBean.DownGradListBean;
import com.example.zonghenggongkao.Bean.inspectorBean.InspectorBean;
import com.example.zonghenggongkao.Bean.inspectorBean.InspectorFaceListBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.SwipeRefreshView;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.NewQuestionActivity;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorFaceAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.view.OptionsPickerView1Self;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back button, new-question and report views registered in bindViews.
 */
public class InspectorStudyActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;

    private TextView titleView;

    private int pageFlag;

    /**
     * Package-private so the loader and select listeners in this package can set adapters and
     * listeners on them directly.
     */
    Spinner courseSpinner;
    Spinner typeSpinner;

    private RelativeLayout topPlanLayout;
    private RecyclerView recyclerView;
    private TextView topTitleView;
    private TextView lookView;
    private XHLoadingView loadingView;
    private TextView tvNewQuestion;
    private TextView tvReport;
    private LinearLayout linearEnd;

    ArrayAdapter<String> courseAdapter;
    ArrayAdapter<String> typeAdapter;
    SwipeRefreshView refreshView;
    /**
     * These three lists are cleared and refilled in place by CourseComboboxLoader, and the spinner
     * adapters hold these same instances.
     */
    List<String> courseNames = new ArrayList<>();
    List<String> supervisorTypeNames = new ArrayList<>();
    List<String> supervisorTypeFaceNames = new ArrayList<>();
    /**
     * Both stay -1 until a course and a type are selected, and are concatenated as-is into the
     * page-data URL.
     */
    int courseId =-1;
    int typeId =-1;
    /**
     * Set at construction to this activity; used as the context for adapters, requests, toasts and
     * intents.
     */
    Context context=this;

    /**
     * Grade options from the last fetchGradeList response; courseNameList and courseIdList hold
     * its texts and ids as parallel lists, index for index.
     */
    private List<DownGradListBean> downGradList;
    private ArrayList<String> courseNameList = new ArrayList<>();
    private ArrayList<String> courseIdList = new ArrayList<>();
    /**
     * Set by CourseSelectListener; it keeps the int default of 0 until then, so any page load
     * before a course choice takes the non-9 path.
     */
    int category;
    private String pendingKey;
    /**
     * Plan item being graded; written only when a grade-list response arrives, and read by the
     * picker callback and the submit result.
     */
    private int userSupervisorId;

    @Override
    protected void parseArguments(Bundle args) {
    }

    /**
     * Looks up every view from the layout; must run after setContentView, since the fields are
     * null until then.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        courseSpinner = findViewById(R.id.spinner_one);
        typeSpinner = findViewById(R.id.spinner_two);
        topPlanLayout = findViewById(R.id.rela_topplan);
        recyclerView = findViewById(R.id.rcv_plan);
        topTitleView = findViewById(R.id.tv_top_title);
        lookView = findViewById(R.id.tv_look);
        loadingView = findViewById(R.id.lv_load);
        refreshView = findViewById(R.id.srf_view);
        tvNewQuestion = findViewById(R.id.tv_new_question);
        tvNewQuestion.setOnClickListener(this);
        tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);
        linearEnd = findViewById(R.id.linear_end);
    }

    /**
     * Requests the score options for one plan item and shows them in a picker; a null body ends
     * here without a picker and without storing userSupervisorId.
     */
    private void fetchGradeList(int userSupervisorId, String title) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String json) {
                if (json == null) {

                    return;
                }
                downGradList = JSON.parseArray(json, DownGradListBean.class);
                // Stored on the activity because the picker callback and the submit result read
                // the field, not this parameter.
                InspectorStudyActivity.this.userSupervisorId = userSupervisorId;
                // Both lists are cleared first so they stay parallel: entry i of each comes from
                // downGradList entry i, and the id is turned into a string, e.g. 7 becomes "7".
                courseNameList.clear();
                courseIdList.clear();
                for (int i = 0; i < downGradList.size(); i++) {
                    courseNameList.add(downGradList.get(i).getText());
                    courseIdList.add(downGradList.get(i).getId() + "");
                }
                showScorePicker(courseNameList, courseIdList, title);
            }

            @Override
            public String getUrl() {
                return ApiUrls.GRADE_LIST;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);

    }

    /**
     * Shows a single-column picker over courseNameList; the selected index options1 looks up the
     * matching id in courseIdList, so both lists must have the same length and order.
     */
    private void showScorePicker(ArrayList<String> courseNameList, ArrayList<String> courseIdList, String title) {
        OptionsPickerView1Self pvOptions = new OptionsPickerView1Self.OptionsPickerBuilder(this, new OptionsPickerView1Self.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String courseName = courseNameList.get(options1);
                String courseId = courseIdList.get(options1);
                // Uses the userSupervisorId field, which fetchGradeList set before the picker
                // opened.
                submitGrade(userSupervisorId, courseId);
            }
        })
                .setCancelText("选择分数")
                .setTitleText(title)
                .setTitleColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setTextSizeCenter(20)
                .setCyclic(false).build();
        // Only the first column is filled; the second and third get null.
        pvOptions.setData(courseNameList, null, null);

        pvOptions.show();
    }

    /**
     * Configures the pull-to-refresh colours and ties a pull to loadPageData, which reuses the
     * current category, courseId and typeId; a pull does not reload the course spinner.
     */
    private void setupRefresh() {
        refreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshView.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        refreshView.setItemCount(10);
        refreshView.measure(0, 0);
        //设置不进入界面就开始刷新
        refreshView.setRefreshing(false);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator is stopped at once rather than after the response arrives.
                if (refreshView.isRefreshing()) {
                    refreshView.setRefreshing(false);
                }

                loadPageData();

            }
        });
    }



    /**
     * Posts the chosen score id for one plan item. On success it shows the server's message and
     * opens InspectorFeedBackTextActivity with type 2 and the stored userSupervisorId; on failure
     * it only shows the message.
     */
    private void submitGrade(int userSupervisorId, String comboboxId) {
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Int ids are sent as strings, e.g. 42 as "42".
                params.put("userSupervisorId", userSupervisorId + "");
                params.put("comboboxId", comboboxId);
                return params;
            }

            @Override
            protected Context getContext() {
                return context;
            }

            @Override
            protected void onResult(String json) {
                if (json == null) {
                    return;
                }
                Common common = JSON.parseObject(json, Common.class);
                if (common.isSuccess()) {
                    ToastUtils.show(context, common.getMessage());
                    Intent intent = new Intent(context, InspectorFeedBackTextActivity.class);
                    intent.putExtra("type", 2);
                    // This reads the activity field, not the method parameter of the same name;
                    // showScorePicker passes the field in, so the two are equal.
                    intent.putExtra("userSuperId", InspectorStudyActivity.this.userSupervisorId);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, common.getMessage());
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_GRADE;
            }
        };
    }

    /**
     * Starts the chain that fills both spinners; the page list itself loads only once a type is
     * selected.
     */
    private void loadComboboxes() {
        new CourseComboboxLoader(this, "get").setContext(context);
    }

    /**
     * Loads and renders the list for the current course and type. It is called by the type
     * listeners and by pull-to-refresh; reloadPageData renders a response the same way, through
     * NetRequest instead of BaseNetRequest.
     */
    final void loadPageData() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String json) {
                // A null body leaves the current screen untouched, including linearEnd.
                if (json == null) {
                    return;
                }
                // Hidden first, so it shows again only when this response holds more than 10
                // items.
                linearEnd.setVisibility(View.GONE);
                if (category == 9) {
                    tvReport.setVisibility(View.VISIBLE);
                    InspectorBean inspector = JSON.parseObject(json, InspectorBean.class);
                    // Both branches show the new-question button only when the response's
                    // questionAnswer flag is true.
                    if (inspector.isQuestionAnswer()) {
                        tvNewQuestion.setVisibility(View.VISIBLE);
                    } else {
                        tvNewQuestion.setVisibility(View.GONE);
                    }
                    // With no data and no top plan, the empty state is shown and rendering stops.
                    // With no data but a top plan it falls through, and the empty list and the
                    // banner are both shown.
                    if (inspector.getData() == null || inspector.getData().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        if (inspector.getTopPlan() == null) {
                            topPlanLayout.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setState(LoadingState.STATE_EMPTY);
                            return;
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Reached with data, or with empty data but a top plan present.
                    if (inspector.getTopPlan() == null) {
                        topPlanLayout.setVisibility(View.GONE);
                    } else {
                        topPlanLayout.setVisibility(View.VISIBLE);
                        topTitleView.setText(inspector.getTopPlan().getSummary());
                        // The click listener captures this response's inspector, so the PDF screen
                        // opens with the summary and relateInfo of the last rendered top plan.
                        lookView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PDFActivity.class);
                                intent.putExtra("Name", inspector.getTopPlan().getSummary());
                                intent.putExtra("Uri", inspector.getTopPlan().getRelateInfo());
                                startActivity(intent);
                            }
                        });
                    }
                    // A null data list becomes an empty ArrayList, so the adapter always gets a
                    // list.
                    InspectorAdapter inspectorAdapter = new InspectorAdapter(context, inspector.getData() != null ? inspector.getData() : new ArrayList<>());
                    recyclerView.setAdapter(inspectorAdapter);
                    // Counts supervisors across all groups; e.g. three groups of four give 12,
                    // which exceeds 10 and shows linearEnd.
                    int i = 0;
                    for (int j = 0; inspector.getData() != null && j < inspector.getData().size(); j++) {
                        for (int k = 0; k < inspector.getData().get(j).getUserSupervisors().size(); k++) {
                            i++;
                        }
                    }
                    if (i > 10) {
                        linearEnd.setVisibility(View.VISIBLE);
                    }
                    // Each plan item asking for grades goes through fetchGradeList with its own id
                    // and title.
                    inspectorAdapter.setGradeListListener(new InspectorAdapter.setGradeList() {
                        @Override
                        public void getComboboxList(int userSupervisorId, String title) {
                            fetchGradeList(userSupervisorId, title);
                        }
                    });

                } else {
                    // The face branch never shows the report button or the top plan banner.
                    tvReport.setVisibility(View.GONE);
                    topPlanLayout.setVisibility(View.GONE);
                    InspectorFaceListBean inspectorFaceListBean = JSON.parseObject(json, InspectorFaceListBean.class);
                    if (inspectorFaceListBean.isQuestionAnswer()) {
                        tvNewQuestion.setVisibility(View.VISIBLE);
                    } else {
                        tvNewQuestion.setVisibility(View.GONE);
                    }
                    // A non-empty face list replaces the adapter and an empty one shows the empty
                    // state; the count below sums getSupervisorFaces() over all groups, as the
                    // plan branch does.
                    if (inspectorFaceListBean.getSupervisorFaceIndexList().size() != 0) {
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        InspectorFaceAdapter inspectorFaceAdapter = new InspectorFaceAdapter(context, inspectorFaceListBean.getSupervisorFaceIndexList());
                        recyclerView.setAdapter(inspectorFaceAdapter);
                        int i = 0;
                        for (int j = 0; j < inspectorFaceListBean.getSupervisorFaceIndexList().size(); j++) {
                            for (int k = 0; k < inspectorFaceListBean.getSupervisorFaceIndexList().get(j).getSupervisorFaces().size(); k++) {
                                i++;
                            }
                        }
                        if (i > 10) {
                            linearEnd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);

                    }
                }
            }

            @Override
            public String getUrl() {
                // Both endpoints get courseId then typeId appended; e.g. courseId 5 and typeId 2
                // add "5&type=2", and before any selection both are -1, giving "-1&type=-1".
                if (category == 9) {
                    return ApiUrls.INSPECTOR_PLAN_LIST + courseId + "&type=" + typeId;
                } else {
                    return ApiUrls.INSPECTOR_FACE_LIST + courseId + "&type=" + typeId;
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Same rendering as loadPageData but issued through NetRequest; called from onRestart so the
     * list reflects changes made on screens opened from here.
     */
    private void reloadPageData() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String json) {
                if (json == null) {
                    return;
                }
                // Rendering matches loadPageData step for step, so the two paths have to be
                // changed together to keep the screen consistent.
                linearEnd.setVisibility(View.GONE);
                if (category == 9) {
                    tvReport.setVisibility(View.VISIBLE);
                    InspectorBean inspector = JSON.parseObject(json, InspectorBean.class);
                    if (inspector.isQuestionAnswer()) {
                        tvNewQuestion.setVisibility(View.VISIBLE);
                    } else {
                        tvNewQuestion.setVisibility(View.GONE);
                    }
                    if (inspector.getData() == null || inspector.getData().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        if (inspector.getTopPlan() == null) {
                            topPlanLayout.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setState(LoadingState.STATE_EMPTY);
                            return;
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (inspector.getTopPlan() == null) {
                        topPlanLayout.setVisibility(View.GONE);
                    } else {
                        topPlanLayout.setVisibility(View.VISIBLE);
                        topTitleView.setText(inspector.getTopPlan().getSummary());
                        lookView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PDFActivity.class);
                                intent.putExtra("Name", inspector.getTopPlan().getSummary());
                                intent.putExtra("Uri", inspector.getTopPlan().getRelateInfo());
                                startActivity(intent);
                            }
                        });
                    }
                    InspectorAdapter inspectorAdapter = new InspectorAdapter(context, inspector.getData() != null ? inspector.getData() : new ArrayList<>());
                    recyclerView.setAdapter(inspectorAdapter);
                    int i = 0;
                    for (int j = 0; inspector.getData() != null && j < inspector.getData().size(); j++) {
                        for (int k = 0; k < inspector.getData().get(j).getUserSupervisors().size(); k++) {
                            i++;
                        }
                    }
                    if (i > 10) {
                        linearEnd.setVisibility(View.VISIBLE);
                    }
                    inspectorAdapter.setGradeListListener(new InspectorAdapter.setGradeList() {
                        @Override
                        public void getComboboxList(int userSupervisorId, String title) {
                            fetchGradeList(userSupervisorId, title);
                        }
                    });

                } else {
                    tvReport.setVisibility(View.GONE);
                    topPlanLayout.setVisibility(View.GONE);
                    InspectorFaceListBean inspectorFaceListBean = JSON.parseObject(json, InspectorFaceListBean.class);
                    if (inspectorFaceListBean.isQuestionAnswer()) {
                        tvNewQuestion.setVisibility(View.VISIBLE);
                    } else {
                        tvNewQuestion.setVisibility(View.GONE);
                    }
                    if (inspectorFaceListBean.getSupervisorFaceIndexList().size() != 0) {
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        InspectorFaceAdapter inspectorFaceAdapter = new InspectorFaceAdapter(context, inspectorFaceListBean.getSupervisorFaceIndexList());
                        recyclerView.setAdapter(inspectorFaceAdapter);
                        int i = 0;
                        for (int j = 0; j < inspectorFaceListBean.getSupervisorFaceIndexList().size(); j++) {
                            for (int k = 0; k < inspectorFaceListBean.getSupervisorFaceIndexList().get(j).getSupervisorFaces().size(); k++) {
                                i++;
                            }
                        }
                        if (i > 10) {
                            linearEnd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);

                    }
                }
            }

            @Override
            public String getUrl() {
                // Built from the same fields as loadPageData's URL, so the restart shows the last
                // selected course and type.
                if (category == 9) {
                    return ApiUrls.INSPECTOR_PLAN_LIST + courseId + "&type=" + typeId;
                } else {
                    return ApiUrls.INSPECTOR_FACE_LIST + courseId + "&type=" + typeId;
                }
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Phones are locked to portrait; tablets keep their default orientation.
        if (!DeviceUtils.isTablet(this)) {
            //android强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_study);
        bindViews();
        titleView.setText(R.string.title_duxue);
        // Vertical scrolling is turned off in the recycler view's own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {  //禁止滑动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        //空布局的配置
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon).withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).build();

        // Refresh wiring is set last, after bindViews has assigned refreshView.
        setupRefresh();
    }

    @Override
    protected void loadData() {
        // Loads only the spinner options; the page list follows from the selection listeners.
        loadComboboxes();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isValidClick gates the two screen-opening buttons; the back button finishes
        // unconditionally.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new_question:
                if (ClickUtils.isValidClick()) {
                    startActivity(new Intent(this, NewQuestionActivity.class));
                }
                break;
            case R.id.tv_report:
                if (ClickUtils.isValidClick()) {
                    Intent intent = new Intent(this, InspectorStudyReportActivity.class);
                    // Passes the current courseId, which is -1 if no course has been selected.
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                }

                break;
        }
    }

    //返回本页面时重新获取数据刷新页面
    @Override
    protected void onRestart() {
        super.onRestart();
        // The spinners are not rebuilt; only the list is refetched for the stored selection.
        reloadPageData();
    }
}
