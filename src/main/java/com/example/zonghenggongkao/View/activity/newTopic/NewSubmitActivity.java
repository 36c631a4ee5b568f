/*
 * Answer-sheet screen for a practice session: it reads mode flags and a JSON list of questions
 * from the launching intent and shows one numbered cell per question in a five-column grid.
 * Tapping a cell tells the question screen, found through ActivityStack, to jump to that question,
 * then closes this screen. The commit button builds a PracticeSubmit from the question list and
 * grades single and multiple choice answers. It then picks a confirm, save or exit dialog based on
 * the exercise flags. Once confirmed, it posts the submission and, on response, closes or replaces
 * the question screens depending on the same flags.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.NewSubmitAllTypeBean;
import com.example.zonghenggongkao.Bean.question.MaterialQuestion;
import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.Bean.study.PracticeSubmit;
import com.example.zonghenggongkao.Bean.study.PracticeSubmitDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.SubmitAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class NewSubmitActivity extends BaseActivity {
    /**
     * Question screen that is still on the activity stack; used for jumping back to a question and
     * for the practice id sent to AnswerActivity after submitting.
     */
    private NewTopicActivity topicActivity;
    private RecyclerView recyclerView;
    private SubmitAdapter adapter;
    private ImageButton backButton;
    private TextView commitView;
    private Context context;
    private int practiceId;
    private List<NewSubmitAllTypeBean> questionBeans;
    private boolean backToFindOut;
    private boolean isMock;
    private String type;
    /**
     * Time of the last accepted commit tap, in epoch milliseconds; starts at 0, so the first tap
     * always passes the one-second debounce.
     */
    private long lastClickTime;
    /**
     * Filled by buildDetail with one "none" entry per unanswered single or multiple choice
     * question; its size is the count shown in the save and exit prompts.
     */
    private List<String> noneAnswerIds = new ArrayList<>();
    private boolean isAnswer;
    /**
     * Read from the "questionTypes" extra; the value 2 hides the commit button. The local of the
     * same name in buildSubmit shadows it there.
     */
    private int questionType;
    private boolean isQuestionPractice;
    /**
     * Elapsed seconds passed in under the "isTime" extra and copied unchanged into every
     * submission.
     */
    private int totalSecond;
    /**
     * Rebuilt by checkUnanswered with one entry per submission detail whose answer is the empty
     * string; its size is the count shown in the final submit confirmation.
     */
    private List<String> unansweredList = new ArrayList<>();
    private boolean isExercise;

    @Override
    protected void parseArguments(Bundle arg) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit);
        // Extra keys are read exactly as the launching screen spells them; a missing extra falls
        // back to null, false or 0.
        type = getIntent().getStringExtra("type");
        backToFindOut = getIntent().getBooleanExtra("backFindOutAct", false);
        isMock = getIntent().getBooleanExtra("isMock", false);
        totalSecond = getIntent().getIntExtra("isTime", 0);
        isExercise = getIntent().getBooleanExtra("isExercise", false);
        isAnswer = getIntent().getBooleanExtra("isAnwser", false);
        isQuestionPractice = getIntent().getBooleanExtra("isShuaTi", false);
        questionType = getIntent().getIntExtra("questionTypes", 0);
        Log.e("NewSubmitAct", "" + type + "-"
                + isMock + "-"
                + totalSecond + "-"
                + isExercise + "-"
                + isAnswer + "-"
                + isQuestionPractice + "-" + questionType
        );
        recyclerView = findViewById(R.id.recycler_choice);
        backButton = findViewById(R.id.ib_back);
        commitView = findViewById(R.id.tvCommit);
        // Must run after the views above are found, because initData sets the adapter on
        // recyclerView and may hide commitView.
        initData();
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(manager);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come within one second of the last accepted one. For example, a
                // tap accepted at 5000 ms makes a tap at 5800 ms return early, while one at 6001
                // ms submits again.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                submitAnswers();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void initData() {
        String answer = getIntent().getStringExtra("practiceSubmit");
        // The commit button is hidden when the sheet is only being checked ("is_Checked"), when
        // answers are being reviewed, or for question type 2; number cells still work.
        if (getIntent().getBooleanExtra("is_Checked", false) || isAnswer || questionType == 2) {
            commitView.setVisibility(View.GONE);
        }
        topicActivity = (NewTopicActivity) ActivityStack.getInstance().getActivity(NewTopicActivity.class);
        practiceId = getIntent().getIntExtra("practiceId", 0);
        // The "practiceSubmit" extra holds the JSON array of all questions; each element becomes
        // one NewSubmitAllTypeBean, and the list is shared by the adapter and buildSubmit.
        questionBeans = JSON.parseArray(answer, NewSubmitAllTypeBean.class);
        adapter = new SubmitAdapter(context, questionBeans);
        recyclerView.setAdapter(adapter);
        // The adapter reports two kinds of taps. A main cell jumps to its position as given; a
        // small cell jumps to position + 1. Both then close the sheet to reveal the question
        // screen.
        adapter.setOnNumberClickListener(new SubmitAdapter.OnNumberClickListener() {
            //这里其实就是一个点击事件
            @Override
            public void onNumberItemClick(View view, int position) {
                Log.e("positon1111++++", "" + position);
                topicActivity.jumpToQuestion(position);
                finish();
            }

            @Override
            public void onNumberSmallItemClick(View view, int position) {
                Log.e("positonposition1111++++", position + "--");
                topicActivity.jumpToQuestion(position + 1);
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (!DeviceUtils.isTablet(this)) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * buildSubmit must run before any prompt because it refills noneAnswerIds, and checkUnanswered
     * refills unansweredList from its result. Exercise with question practice gets the save
     * prompt, other exercises get the exit prompt, and everything else goes straight to the submit
     * confirmation.
     */
    public void submitAnswers() {
        PracticeSubmit practiceSubmit = buildSubmit();
        checkUnanswered(practiceSubmit);
        if (isExercise) {
            Log.e("c", "isExercise");
            if (isQuestionPractice) {
                Log.e("NewSubmitActivity", "isShuaTi");
                showSavePrompt(practiceSubmit);
            } else {
                showExitPrompt(practiceSubmit);
            }
        } else {
            showSubmitConfirm(practiceSubmit);
        }


    }

    /**
     * Counts only details whose answer equals the empty string; a detail whose answer was never
     * set is not counted.
     */
    private void checkUnanswered(PracticeSubmit practiceSubmit) {
        List<PracticeSubmitDetail> details = practiceSubmit.getPracticeSubmitDetails();
        unansweredList.clear();
        for (int i = 0; i < details.size(); i++) {
            if ("".equals(details.get(i).getUserAnswer())) {
                unansweredList.add("nullAnwser");
            }
        }


    }

    /**
     * Both branches differ only in the message: "yes" marks the practice finished and posts it,
     * while "no" just closes the dialog. Cancelable is off, so back or an outside touch cannot
     * dismiss it.
     */
    private void showSubmitConfirm(PracticeSubmit practiceSubmit) {
        if (unansweredList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示")
                    .setMessage("还有" + unansweredList.size() + "题未回答,是否交卷？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            practiceSubmit.setPracticeStatus("finish");
                            submitPractice(practiceSubmit);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示")
                    .setMessage("已经全部回答,是否交卷？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            practiceSubmit.setPracticeStatus("finish");
                            submitPractice(practiceSubmit);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }


    /**
     * Each bean is turned back into a JSONObject so its "type" can be read the same way for every
     * question kind. Single and multiple questions add one detail each; a material question adds
     * one detail per child; beans of any other type add nothing. For example, one single question
     * plus a material question with three children gives four details.
     */
    private PracticeSubmit buildSubmit() {
        PracticeSubmit practiceSubmit = new PracticeSubmit();
        practiceSubmit.setPracticeId(practiceId);
        practiceSubmit.setPracticeStatus("finish");
        practiceSubmit.setTotalSecond(totalSecond);
        List<PracticeSubmitDetail> detailList = new ArrayList<>();
        // Cleared so that repeated commit taps do not add to the unanswered count from earlier
        // builds.
        noneAnswerIds.clear();
        for (int i = 0; i < questionBeans.size(); i++) {
            JSONObject questionObject = JSON.parseObject(JSON.toJSONString(questionBeans.get(i)));
            String questionType = questionObject.getString("type");
            if ("single".equals(questionType) || "multiple".equals(questionType)) {
                detailList.add(buildDetail(questionObject));
            }
            if ("material".equals(questionType)) {
                // The material bean is parsed from its toString output, and each child is parsed
                // again from its own toString below.
                MaterialQuestion materialQuestion = JSON.parseObject(questionBeans.get(i).toString(), MaterialQuestion.class);
                List<?> childList = materialQuestion.getAbstractSimpleQuestions();
                for (int j = 0; j < childList.size(); j++) {
                    JSONObject childObject = JSON.parseObject(childList.get(j).toString());
                    detailList.add(buildDetail(childObject));
                }
            }
        }
        practiceSubmit.setPracticeSubmitDetails(detailList);
        return practiceSubmit;
    }


    /**
     * Only single and multiple questions get an answer, ids and a status; any other type returns
     * an empty detail. A missing "userAnswer" is treated as the empty string.
     */
    private PracticeSubmitDetail buildDetail(JSONObject questionObject) {
        PracticeSubmitDetail detail = new PracticeSubmitDetail();
        //类型
        String type = questionObject.getString("type");
        String userAnser = "";
        if (questionObject.getString("userAnswer") != null) {
            userAnser = questionObject.getString("userAnswer");
        }
        if ("single".equals(type) || "multiple".equals(type)) {
            detail.setUserAnswer(userAnser);
            //设置关联id和问题id
            detail.setRelateId(questionObject.getInteger("relateId"));
            detail.setQuestionId(questionObject.getInteger("questionId"));
            List<QuestionOption> optionList = JSON.parseArray(questionObject.getJSONArray("questionOptionModels").toString(), QuestionOption.class);
            if ("single".equals(type)) {
                // For every option marked right, the status is set by comparing its key with the
                // answer, so with several right options the last one decides. For example, if
                // right key "B" meets answer "B" the status is correct; answer "C" makes it
                // incorrect.
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionList.get(i).getRight()) {
                        if (userAnser.equals(optionList.get(i).getKey())) {
                            detail.setDetailStatus("correct");
                        } else {
                            detail.setDetailStatus("incorrect");
                        }
                    }
                }
                // An empty answer overrides the grading above with "none" and is counted in
                // noneAnswerIds.
                if ("".equals(userAnser)) {
                    detail.setDetailStatus("none");
                    noneAnswerIds.add("none");
                }
            }
            if ("multiple".equals(type)) {
                String rightAnswer = questionObject.getString("rightAnswer");

                // The whole answer string must equal rightAnswer exactly, so "AB" against "BA" is
                // graded incorrect.
                if (rightAnswer.equals(userAnser)) {
                    detail.setDetailStatus("correct");
                }
                if (!rightAnswer.equals(userAnser)) {
                    detail.setDetailStatus("incorrect");
                }
                if ("".equals(userAnser)) {
                    detail.setDetailStatus("none");
                    noneAnswerIds.add("none");
                }
            }
        }

        return detail;
    }


    /**
     * Uses noneAnswerIds, not unansweredList. With unanswered questions, "save" posts the practice
     * as "pause" so it can be resumed; when all are answered, "submit" posts it as "finish".
     */
    private void showSavePrompt(PracticeSubmit practiceSubmit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (noneAnswerIds.size() > 0) {//有未作答的题
            builder.setTitle("温馨提示")
                    .setMessage("您有" + noneAnswerIds.size() + "题没有作答，是否保存，以便下次继续答题，如果没有完成答题，则不会解锁后续的答题或学习直播课任务")
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            practiceSubmit.setPracticeStatus("pause");
                            Log.e("TTTime", practiceSubmit.getTotalSecond() + "");
                            submitPractice(practiceSubmit);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setCancelable(false);
            // 创建Dialog并设置
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            //都作答了
            builder.setTitle("温馨提示")
                    .setMessage("答题完成，是否提交")
                    .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            practiceSubmit.setPracticeStatus("finish");
                            submitPractice(practiceSubmit);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setCancelable(false);
            // 创建Dialog并设置
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * With unanswered questions this offers to save as "pause" and exit; once all are answered it
     * falls through to the normal submit confirmation.
     */
    private void showExitPrompt(PracticeSubmit practiceSubmit) {
        if (noneAnswerIds.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示")
                    .setMessage("保存答题后，可以在我的练习里继续答题哦~")
                    .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            practiceSubmit.setPracticeStatus("pause");
                            submitPractice(practiceSubmit);
                        }
                    })
                    .setNegativeButton("继续答题", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setCancelable(false);
            // 创建Dialog并设置
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            showSubmitConfirm(practiceSubmit);

        }


    }

    /**
     * Posts the submission as JSON to PRACTICE_SUBMIT; the response text is not read, and only the
     * navigation below depends on the flags.
     */
    public void submitPractice(PracticeSubmit practiceSubmit) {
        new BaseNetRequest("post") {
            @Override
            protected String getRequestBody() {
                Log.e("NewTopicMock_sub", JSON.toJSONString(practiceSubmit));
                return JSON.toJSONString(practiceSubmit);
            }

            @Override
            protected void handleResponse(String response) {
                // From the discovery flow, the question screen is dropped and this screen
                // finishes. Otherwise "paper" always opens AnswerActivity. Mock and exercise
                // sessions just close both screens, and every other case opens AnswerActivity too.
                // The practice id is taken from the question screen, not from this screen's field.
                if (backToFindOut) {
                    ActivityStack.getInstance().removeByClass(NewTopicActivity.class);
                    finish();
                } else {
                    if ("paper".equals(NewSubmitActivity.this.type)) {
                        Intent intent = new Intent(NewSubmitActivity.this.context, AnswerActivity.class);
                        intent.putExtra("type", NewSubmitActivity.this.type);
                        intent.putExtra("practiceId", topicActivity.practiceId);
                        startActivity(intent);
                        ActivityStack.getInstance().removeByClass(NewTopicActivity.class);
                        ActivityStack.getInstance().remove(NewSubmitActivity.this);
                    } else {
                        if (isMock || isExercise) {
                            ActivityStack.getInstance().remove(NewSubmitActivity.this);
                            ActivityStack.getInstance().removeByClass(NewTopicActivity.class);
                        } else {
                            Intent intent = new Intent(NewSubmitActivity.this.context, AnswerActivity.class);
                            intent.putExtra("type", NewSubmitActivity.this.type);
                            intent.putExtra("practiceId", topicActivity.practiceId);
                            startActivity(intent);
                            ActivityStack.getInstance().removeByClass(NewTopicActivity.class);
                            ActivityStack.getInstance().remove(NewSubmitActivity.this);

                        }
                    }
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.PRACTICE_SUBMIT;
            }
        }.setContext(this);
    }

}
