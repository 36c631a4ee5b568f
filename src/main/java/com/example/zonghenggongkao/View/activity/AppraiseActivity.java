/*
 * Shows a course evaluation, with course-level ratings, a remark and one row per teacher, and
 * submits it. initUi binds views, reads the "courseId" and "status" extras, wires listeners and
 * the teacher adapter, then loads the evaluation by id. The loaded evaluation, its course entry
 * and its teacher list are shared state: rating bars, the remark field and adapter callbacks all
 * write into them. Save opens a confirm dialog whose positive button posts the whole evaluation
 * with defaults filled in. On success, a delayed handler message removes this activity from
 * ActivityStack.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.CourseIndexResponse1v1;
import com.example.zonghenggongkao.Bean.bean.Evaluation;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.utilView.MyRelativeLayout;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.MyTeacherAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private RatingBar theoryRating;
    private LinearLayout theoryLayout;
    private RatingBar helpRating;
    private LinearLayout helpLayout;
    private RatingBar interviewRating;
    private LinearLayout interviewLayout;
    private ListView teacherList;
    private MyRelativeLayout remarkLayout;
    private EditText remarkEdit;

    private ImageButton backButton;
    private TextView saveText;
    private MyTeacherAdapter teacherAdapter;
    private Context context;
    private Evaluation evaluation;
    private String courseId;
    private String status;
    /**
     * Set from the loaded evaluation; positions reported by teacherAdapter index into this list,
     * and submit fills defaults on each entry.
     */
    private List<Evaluation.EvaluationDetail> teacherEvaluations;
    /**
     * The course-level entry that the three rating bars and the remark write to; it is null until
     * loadEvaluation's response arrives.
     */
    private Evaluation.EvaluationDetail courseEvaluation;


    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.back_my);
        saveText = (TextView) findViewById(R.id.tv_save_my);
        remarkEdit = (EditText) findViewById(R.id.remark_course);
        remarkLayout = (MyRelativeLayout) findViewById(R.id.rl_remark_course);
        titleLayout=(RelativeLayout)findViewById(R.id.title_video);
        theoryRating=(RatingBar)findViewById(R.id.rating_theory);
        theoryLayout=(LinearLayout)findViewById(R.id.ll_theory);
        helpRating=(RatingBar)findViewById(R.id.rating_help);
        helpLayout=(LinearLayout)findViewById(R.id.ll_help);
        interviewRating=(RatingBar)findViewById(R.id.rating_interview_help);
        interviewLayout=(LinearLayout)findViewById(R.id.ll_interview_help);
        teacherList=(ListView)findViewById(R.id.ll_teacher);
    }

    //解析传过来的intent
    private void readIntent() {

        //动态设置干货讲解语的评分间距
        float density=context.getResources().getDisplayMetrics().density;
        // Exact match only: at density 2.75 the padding is 25 dp in pixels, 25 * 2.75 + 0.5 =
        // 69.25, truncated to 69 px; any other density keeps the layout padding.
        if (density==2.75){
            int length=(int)(25*density+0.5f);
            theoryLayout.setPadding(0,0,length,0);
            helpLayout.setPadding(0,0,length,0);
            interviewLayout.setPadding(0,0,length,0);
        }

        Intent intent=getIntent();
        status =intent.getStringExtra("status");
        // Read as a String, which is why start converts the numeric id with +""; it is appended to
        // the evaluation URL.
        courseId=intent.getStringExtra("courseId");
    }

    //加载评价的内容
    private void loadEvaluation(){
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String responseString) {
                evaluation=JSON.parseObject(responseString,Evaluation.class);
                courseEvaluation=evaluation.getCourseEvaluation();
                //显示课程评价
                showEvaluation(courseEvaluation);


                //显示老师评价
                teacherEvaluations = evaluation.getTeacherEvaluations();
                // With no teacher entries the adapter is left empty and the list height is not
                // recalculated.
                if (teacherEvaluations==null||teacherEvaluations.size()==0)
                    return;
                teacherAdapter.setDetails(teacherEvaluations);
                // Must run after setDetails so the adapter's count and row views reflect the new
                // entries.
                fixListHeight(teacherList);
            }

            @Override
            public String getUrl() {
                return ApiUrls.EVALUATION +courseId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    //保存提交
    private void submitEvaluation(){
        // No request is made before the evaluation has loaded.
        if (courseEvaluation==null)
            return;
        new BaseNetRequest("post") {
            @Override
            protected String getRequestBody() {
                // Defaults are applied while the request builds its body: an empty trimmed remark
                // becomes a fixed default phrase and any unset star becomes 5. No rating bar
                // writes OnTimeStar, so it is sent as 5 unless the loaded data already held a
                // value.
                courseEvaluation.setContent(remarkEdit.getText().toString().trim());
                if ("".equals(courseEvaluation.getContent())){
                    courseEvaluation.setContent("非常好");
                }
                if (courseEvaluation.getAttitudeStar()==null)
                    courseEvaluation.setAttitudeStar(5);

                if (courseEvaluation.getHomeworkStar()==null)
                    courseEvaluation.setHomeworkStar(5);

                if (courseEvaluation.getContentStar()==null)
                    courseEvaluation.setContentStar(5);

                if (courseEvaluation.getOnTimeStar()==null)
                    courseEvaluation.setOnTimeStar(5);

                // teacherEvaluations is set by loadEvaluation and is null when the course has
                // no teacher list.
                for (int i=0;teacherEvaluations!=null&&i<teacherEvaluations.size();i++){
                    Evaluation.EvaluationDetail evaluationDetail=teacherEvaluations.get(i);
                    // Applies the same star and content defaults to each teacher entry.
                    fillDefaultStars(evaluationDetail);
                }
                // The whole evaluation object is serialized, holding the course entry and teacher
                // list that its getters returned and that were edited above.
                return JSON.toJSONString(evaluation);
            }

            @Override
            protected void handleResponse(String responseString) {
                Log.e("content",responseString+"++++++++");
                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                // Message 0 reaches messageHandler after 500 ms, so the toast appears before the
                // activity is removed from ActivityStack.
                messageHandler.sendEmptyMessageDelayed(0,500);
            }

            @Override
            public String getUrl() {
                return ApiUrls.SAVE_EVALUATION;
            }
        }.setContext(context);
    }

    /**
     * Same defaults as the course entry, except content is replaced only when it is exactly empty.
     */
    private void fillDefaultStars(Evaluation.EvaluationDetail evaluationDetail) {
        if ("".equals(evaluationDetail.getContent()))
            evaluationDetail.setContent("非常好");

        if (evaluationDetail.getAttitudeStar()==null)
            evaluationDetail.setAttitudeStar(5);

        if (evaluationDetail.getHomeworkStar()==null)
            evaluationDetail.setHomeworkStar(5);

        if (evaluationDetail.getContentStar()==null)
            evaluationDetail.setContentStar(5);

        if (evaluationDetail.getOnTimeStar()==null)
            evaluationDetail.setOnTimeStar(5);
    }

    //显示评价
    private void showEvaluation(Evaluation.EvaluationDetail courseEvaluation) {

        // A non-empty stored remark switches the remark to read-only: removing the key listener
        // stops typing while the text stays visible, and save is hidden.
        if (!"".equals(courseEvaluation.getContent())&&courseEvaluation.getContent()!=null
                ){
            remarkLayout.setEnabled(true);
            remarkEdit.setKeyListener(null);
            remarkEdit.setText(courseEvaluation.getContent());
            saveText.setVisibility(View.GONE);
        }

        if (courseEvaluation.getAttitudeStar()!=null)
            theoryRating.setRating(courseEvaluation.getAttitudeStar());


        if (courseEvaluation.getContentStar()!=null)
            interviewRating.setRating(courseEvaluation.getContentStar());


        // Unlike the other two bars, the help bar is disabled as soon as its own star is present.
        if (courseEvaluation.getHomeworkStar()!=null) {
            helpRating.setRating(courseEvaluation.getHomeworkStar());
            helpRating.setEnabled(false);
        }

        if (courseEvaluation.getOnTimeStar()!=null)
            courseEvaluation.setOnTimeStar(courseEvaluation.getOnTimeStar());

        // All four stars being present disables all three bars; OnTimeStar has no bar but still
        // counts here.
        if (courseEvaluation.getOnTimeStar()!=null&&courseEvaluation.getContentStar()!=null
                &&courseEvaluation.getHomeworkStar()!=null
                &&courseEvaluation.getAttitudeStar()!=null)
            disableRatings();
    }

    /**
     * Each listener acts only on user changes. The rating is rounded to a whole star (3.5 + 0.5
     * gives 4, 3.4 + 0.5 gives 3), written back to the bar and stored on courseEvaluation. The
     * write-back is a programmatic change, which RatingBar reports with fromUser false, so it does
     * not loop.
     */
    private void setRatingListeners() {
        // theoryRating maps to AttitudeStar, helpRating to HomeworkStar and interviewRating to
        // ContentStar.
        theoryRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser){
                    int newValue=(int)(rating+0.5f);
                    theoryRating.setRating(newValue);
                    courseEvaluation.setAttitudeStar(newValue);
                }
            }
        });

        helpRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if (fromUser){
                    int newValue=(int)(rating+0.5f);
                    helpRating.setRating(newValue);
                    courseEvaluation.setHomeworkStar(newValue);
                }
            }
        });

        interviewRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if (fromUser){
                    int newValue=(int)(rating+0.5f);
                    interviewRating.setRating(newValue);
                    courseEvaluation.setContentStar(newValue);
                }
            }
        });
    }

    private void disableRatings() {
        theoryRating.setEnabled(false);
        helpRating.setEnabled(false);
        interviewRating.setEnabled(false);
    }

    //提醒提交
    private void confirmSubmit() {
        // Only the positive button calls submitEvaluation; the negative one does nothing beyond
        // the dialog's own dismissal.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("评价提交后不可修改，确认提交吗？")
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEvaluation();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity; any message, whatever its what, removes this activity through ActivityStack.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ActivityStack.getInstance().removeByClass(AppraiseActivity.class);
        }
    };

    /**
     * Launcher for callers holding a CourseIndexResponse1v1.Evaluation; courseId is turned into a
     * String with +"" because readIntent reads it with getStringExtra.
     */
    public static void start(Context context, CourseIndexResponse1v1.Evaluation evaluation) {
        Intent intent=new Intent(context,AppraiseActivity.class);
        intent.putExtra("status",evaluation.getStatus());
        intent.putExtra("courseId",evaluation.getCourseId()+"");
        context.startActivity(intent);
    }

    private void initView(){
        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);

        // The adapter exists before loadEvaluation runs, so the response callback can hand it
        // teacher entries.
        teacherAdapter=new MyTeacherAdapter(context);
        teacherAdapter.setOnTeacherClickListener(new MyTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onContentClick(RatingBar ratingBar, float rating, int position) {
                // Teacher stars are truncated by the cast, not rounded, so 3.5 becomes 3; position
                // indexes teacherEvaluations, the list passed to setDetails.
                teacherEvaluations.get(position).setContentStar((int)rating);
            }

            @Override
            public void onHomeWorkClick(RatingBar ratingBar, float rating, int position) {
                teacherEvaluations.get(position).setHomeworkStar((int)rating);
            }

            @Override
            public void onMannerClick(RatingBar ratingBar, float rating, int position) {
                teacherEvaluations.get(position).setAttitudeStar((int)rating);
            }

            @Override
            public void onTimeClick(RatingBar ratingBar, float rating, int position) {
                teacherEvaluations.get(position).setOnTimeStar((int)rating);
            }
        });

        teacherAdapter.setOnEditContentClickListener(new MyTeacherAdapter.OnEditContentClick() {
            @Override
            public void onEditInput(String content, int position) {
                // Edited remark text for a teacher row is stored directly on that entry.
                teacherEvaluations.get(position).setContent(content);
            }
        });
        teacherList.setAdapter(teacherAdapter);
        setRatingListeners();

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click first; the remark case then shows it again on the
        // remark field.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()){
            case R.id.back_my:
                // Back does not call finish() here; closing goes through ActivityStack, as it does
                // after a submit.
                ActivityStack.getInstance().removeByClass(AppraiseActivity.class);
                break;

            case R.id.tv_save_my:
                confirmSubmit();
                break;
            case R.id.rl_remark_course:
                remarkEdit.requestFocus();
                manager.showSoftInput(remarkEdit,InputMethodManager.SHOW_FORCED);
                break;


        }
    }
    /**
     * 动态计算每个item，累加得到listView的高度
     */
    public void fixListHeight(ListView listView){
        MyTeacherAdapter adapter=(MyTeacherAdapter)listView.getAdapter();
        if (adapter==null){
            return;
        }
        // Each row is built, measured with unspecified size and summed, then the dividers between
        // rows are added. For example, three rows of 200 px with a 2 px divider give 600 + 2 * 2 =
        // 604 px, so the list is sized to show every row.
        int totalheight=0;
        for (int i=0;i<adapter.getCount();i++){
            View view=adapter.getView(i,null,listView);
            view.measure(0,0);
            totalheight+=view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params=listView.getLayoutParams();
        params.height=totalheight+(listView.getDividerHeight()*(adapter.getCount()-1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Order matters: views are bound before readIntent pads their layouts, context is set
        // before readIntent reads display metrics through it, and initView creates teacherAdapter
        // before loadEvaluation's callback uses it.
        setContentView(R.layout.activity_appraise);
        bindViews();
        //将Activity加入ActivityStack方便管理
        ActivityStack.getInstance().push(this);
        context=this;
        //解析传过来的intent
        readIntent();
        //初始化控件
        initView();
        //加载评价信息
        loadEvaluation();


    }

    /**
     * Both this and loadData are left empty; all setup happens in initUi.
     */
    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void loadData() {

    }
}
