/*
 * Loads a practice report by id and fills the title, score line, two lists and a course grid from
 * it. initUi only wires the views and the back and all-analysis buttons. loadData then sends a
 * GET, parses the response into PracticeReport and hands it to showReport, which sets every
 * adapter. A null response leaves the screen empty.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.study.report.PracticeReport;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.AnswerPowderAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.ChooseItemTitleAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.MyGridViewAdapter1;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * Report of a finished practice (extra "practiceId"): the score and time, the change of ability
 * per knowledge point, every question's result, and courses to study next. A question number
 * opens that question's analysis.
 */
public class AnswerActivity extends BaseActivity {
    private int practiceId;
    private TextView titleView;
    private TextView scoreView;
    private RecyclerView powderList;
    private RecyclerView questionList;
    private GridView courseGrid;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are held in portrait, while tablets may rotate.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_answer);
        // A missing extra gives 0, and the request asks for that id as it is.
        practiceId = getIntent().getIntExtra("practiceId", 0);
        titleView = findViewById(R.id.tv_title);
        scoreView = findViewById(R.id.tv_score);
        powderList = findViewById(R.id.rv_powder);
        powderList.setLayoutManager(new LinearLayoutManager(this));
        questionList = findViewById(R.id.rv_questions);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        courseGrid = findViewById(R.id.gv_course);
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_all_analysis).setOnClickListener(v -> {
            // NewTopicActivity uses the first of knowledgeId, paperId, wrongId, favoriteId and
            // noteId that is present as its id, so the practice id travels under knowledgeId with
            // type "answer". IsAnswer makes that screen show the user's answers without running
            // its clock.
            Intent intent = new Intent(this, NewTopicActivity.class);
            intent.putExtra("type", "answer");
            intent.putExtra("knowledgeId", practiceId);
            intent.putExtra("IsAnswer", true);
            startActivity(intent);
        });
    }

    @Override
    protected void loadData() {
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // The id is appended directly, so ApiUrls.PRACTICE_REPORT must end where the id
                // belongs.
                return ApiUrls.PRACTICE_REPORT + practiceId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                if (response == null) {
                    return;
                }
                showReport(JSON.parseObject(response, PracticeReport.class));
            }
        }.setContext(this);
    }

    private void showReport(PracticeReport report) {
        titleView.setText(report.getName());
        // Seconds are split by integer division and remainder, so 125 seconds reads as 2分5秒.
        scoreView.setText("答对" + report.getCorrectCount() + "/" + report.getTotalCount() + "题，用时"
                + report.getTotalSecond() / 60 + "分" + report.getTotalSecond() % 60 + "秒");
        powderList.setAdapter(new AnswerPowderAdapter(this, report.getPracticePowders()));
        // The practice id rides in the adapter's third argument, which its question numbers open.
        questionList.setAdapter(new ChooseItemTitleAdapter(report.getQuestions(), this, practiceId));
        // With no recommended courses the grid is hidden rather than left blank.
        if (report.getRecommendCourses().isEmpty()) {
            courseGrid.setVisibility(View.GONE);
        } else {
            courseGrid.setAdapter(new MyGridViewAdapter1(this, R.layout.recommend_course_item, report.getRecommendCourses()));
        }
    }
}
