/*
 * Shows a course's supervision report: a completion percentage in a circular progress view, plus
 * two lists of completed and uncompleted tasks that two tabs switch between. initUi reads
 * "courseId", configures the loading/empty/error view and sets up two non-scrolling RecyclerViews.
 * loadReport runs from loadData and again on every onResume. It takes the user id from the stored
 * auth token, fetches the report, fills both list fields and adapters, and then shows either the
 * completed list or the empty state. onClick reads the same list fields, so a tab tap before the
 * first response finds them null and shows the empty state.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.InspectorReportBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.CircularProgressView;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.AuthUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorReportAccomplishAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorReportUnaccomplishAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

/**
 * 督学报告
 */
public class InspectorStudyReportActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private TextView progressText;
    private CircularProgressView progressView;
    private RecyclerView unaccomplishRecycler;
    private RecyclerView accomplishRecycler;
    private LinearLayout accomplishTab;
    private LinearLayout unaccomplishTab;
    private XHLoadingView loadingView;
    /**
     * Holds the activity itself, for use inside the anonymous request and the layout managers.
     */
    private Context context = this;

    /**
     * Taken from the "courseId" extra in initUi, and 0 when absent; loadReport passes it into the
     * URL.
     */
    private int courseId;
    /**
     * Null until the first successful response; onClick treats null the same as an empty list.
     */
    private List<InspectorReportBean.SupervisorFeedbackBean.UnAccomplishBean> unaccomplishList;
    private List<InspectorReportBean.SupervisorFeedbackBean.AccomplishBean> accomplishList;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        progressText = findViewById(R.id.tv_jindu);
        progressView = findViewById(R.id.circle_percent_progress);
        unaccomplishRecycler = findViewById(R.id.rcv_unaccomplish);
        accomplishRecycler = findViewById(R.id.rcv_accomplish);
        accomplishTab = findViewById(R.id.lin_accomplish);
        accomplishTab.setOnClickListener(this);
        unaccomplishTab = findViewById(R.id.lin_unaccomplish);
        unaccomplishTab.setOnClickListener(this);
        loadingView = findViewById(R.id.lv_loading);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_study_report);

        initViews();

        courseId = getIntent().getIntExtra("courseId", 0);

        // The same icon is used for the empty, error, no-network and loading states; build()
        // applies the chained settings to the view.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).build();

        // Both managers refuse vertical scrolling, so each list lays out its rows without
        // scrolling on its own.
        LinearLayoutManager unaccomplishManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager accomplishManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        unaccomplishRecycler.setLayoutManager(unaccomplishManager);
        unaccomplishRecycler.setNestedScrollingEnabled(false);
        // The uncompleted list starts hidden, which makes the completed tab the one shown first.
        unaccomplishRecycler.setVisibility(View.GONE);
        accomplishRecycler.setLayoutManager(accomplishManager);
        accomplishRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadData() {
        loadReport(courseId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.lin_accomplish:
                // The checked background follows the tapped tab, and the other tab gets the
                // unchecked one.
                accomplishTab.setBackgroundResource(R.drawable.inspector_report_complete_checked);
                unaccomplishTab.setBackgroundResource(R.drawable.inspector_report_complete_unchecked);
                // A null list and an empty list are handled the same way: the loading view
                // switches to its empty state and the completed list is hidden.
                if (accomplishList == null || accomplishList.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    accomplishRecycler.setVisibility(View.GONE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    accomplishRecycler.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // The uncompleted list is hidden only when there are completed rows to show in
                    // its place.
                    unaccomplishRecycler.setVisibility(View.GONE);
                }
                break;
            case R.id.lin_unaccomplish:
                unaccomplishTab.setBackgroundResource(R.drawable.inspector_report_complete_checked);
                accomplishTab.setBackgroundResource(R.drawable.inspector_report_complete_unchecked);
                // This mirrors the completed-tab branch with the roles of the two lists swapped.
                if (unaccomplishList == null || unaccomplishList.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    unaccomplishRecycler.setVisibility(View.GONE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    unaccomplishRecycler.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    accomplishRecycler.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report is fetched again on each resume, which replaces both adapters and the stored
        // lists.
        loadReport(courseId);
    }

    /**
     * 督学报告
     */
    public void loadReport(int courseId) {
        // The token is read from preferences and decoded before every request, so a changed login
        // is used on the next call.
        String s = AuthUtils.decode(getAuthToken());
        // the user id is the part before the first colon
        String id = s.split(":")[0];
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String data) {
                // A null or empty body leaves every view and list field unchanged.
                if (data != null && !"".equals(data)) {
                    Log.e("inspctorReport", data);
                    // 列表数据
                    InspectorReportBean.SupervisorFeedbackBean bean = JSON.parseObject(data, InspectorReportBean.class).getSupervisorFeedback();
                    // The rate arrives as text such as "75%". Removing "%" gives 75.0 for the
                    // progress view, while the text view keeps the original "75%".
                    progressView.setProgress(Float.parseFloat(bean.getAccomplishRate().replace("%", "")));
                    progressText.setText(bean.getAccomplishRate());
                    // Both lists are stored in fields so that later tab taps in onClick can decide
                    // between the list and the empty state.
                    unaccomplishList = bean.getUnAccomplish();
                    accomplishList = bean.getAccomplish();

                    InspectorReportUnaccomplishAdapter unAccomplishAdapter = new InspectorReportUnaccomplishAdapter(context, unaccomplishList);
                    unaccomplishRecycler.setAdapter(unAccomplishAdapter);

                    InspectorReportAccomplishAdapter accomplishAdapter = new InspectorReportAccomplishAdapter(context, accomplishList);
                    accomplishRecycler.setAdapter(accomplishAdapter);

                    // Visibility is set here as for the completed tab, the tab shown by default.
                    if (accomplishList.size() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        accomplishRecycler.setVisibility(View.GONE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        accomplishRecycler.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public String getUrl() {
                // The course id goes directly after the base URL, followed by a userId parameter;
                // for example, courseId 7 and id "42" append "7&userId=42".
                return ApiUrls.INSPECTOR_REPORT_URL + courseId + "&userId=" + id;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this.context);
    }

    /**
     * Returns the "auth" preference from the auth preferences, or "" when nothing is stored under
     * that key.
     */
    public String getAuthToken() {
        SharedPreferences deguPrefs = PrefsManager.getInstance().getAuthPrefs();
        String auth = deguPrefs.getString("auth", "");
        return auth;
    }
}
