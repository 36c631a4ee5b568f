/*
 * Shows a novice course activity with three stages (a pre-class practice, a video and an
 * after-class practice) and sends taps on each stage card to the screen that runs it. Every
 * onResume calls loadActivityDetail, which GETs the detail for the noviceUserId taken from the
 * launching intent, stores it in activityBean and updates lock icons, scores, labels and the image
 * list. onClick reads that same activityBean to open ArgumentActivity for type 5 and
 * NewTopicActivity otherwise, with extras that depend on whether a practice id exists and whether
 * it is finished. The video needs the preview practice done, and for non-type-5 activities the
 * after-class practice needs the video done.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.FindOutBean;
import com.example.zonghenggongkao.Bean.NoviceImageListEntity;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ChatLoginManager;
import com.example.zonghenggongkao.Utils.CountDownDialog;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.MyListView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.activity.novice.adapter.NoviceImageAdapter;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class FindOutActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private Context toastContext = this;
    private ImageButton backBtn;
    /**
     * Time of the last accepted tap on the service or rule link; the two share it, so one debounce
     * window covers both.
     */
    private long lastClickTime;
    private String noviceUserId;
    /**
     * Null until the first detail response arrives, then replaced whole by each later one.
     */
    private FindOutBean activityBean;
    private ImageView lockBefore;
    private TextView correctBefore;
    private TextView correctCountBefore;
    private TextView finishTextBefore;
    private TextView finishTimeBefore;
    private RelativeLayout finishBeforeRelative;
    private RelativeLayout relativeBeforePaper;
    private ImageView lockVideo;
    private RelativeLayout relativeAfterPaper;
    private RelativeLayout relativeVideo;
    private ImageView lockAfter;
    private TextView correctAfter;
    private TextView correctCountAfter;
    private TextView finishTextAfter;
    private TextView finishTimeAfter;
    private RelativeLayout finishAfterRelative;
    private TextView service;
    private TextView tipsBefore;
    private TextView tipsAfter;
    private TextView titleText;
    private TextView tipsDetail;
    private MyListView listView;
    private List<NoviceImageListEntity> imageList;
    private NestedScrollView nestedScrollView;
    private LinearLayout afterExercise;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView( R.layout.activity_find_out);
        initViews();
        // Read after initViews; loadActivityDetail appends this value to the URL, and if the extra
        // is missing the concatenation appends the text null.
        noviceUserId = getIntent().getStringExtra("noviceUserId");

    }

    @Override
    protected void loadData() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void initViews() {
        backBtn = findViewById(R.id.ib_back);
        backBtn.setOnClickListener(this);
        lockBefore = findViewById(R.id.iv_lock_before);
        correctBefore = findViewById(R.id.tv_correct_text_before);
        correctCountBefore = findViewById(R.id.tv_correct_count_before);
        finishTextBefore = findViewById(R.id.tv_finish_text_before);
        finishTimeBefore = findViewById(R.id.tv_finish_time_before);
        finishBeforeRelative = findViewById(R.id.relative_finish_before);
        lockVideo = findViewById(R.id.iv_lock_video);
        lockAfter = findViewById(R.id.iv_lock_after);
        correctAfter = findViewById(R.id.tv_correct_text_after);
        correctCountAfter = findViewById(R.id.tv_correct_count_after);
        finishTextAfter = findViewById(R.id.tv_finish_text_after);
        finishTimeAfter = findViewById(R.id.tv_finish_time_after);
        finishAfterRelative = findViewById(R.id.relative_finish_after);
        relativeBeforePaper = findViewById(R.id.relative_before_paper);
        relativeAfterPaper = findViewById(R.id.relative_after_paper);
        relativeAfterPaper.setOnClickListener(this);
        relativeBeforePaper.setOnClickListener(this);
        relativeVideo = findViewById(R.id.relative_video);
        relativeVideo.setOnClickListener(this);
        service = findViewById(R.id.tv_service);
        service.setOnClickListener(this);
        tipsBefore = findViewById(R.id.tv_tips_before);
        tipsAfter = findViewById(R.id.tv_tips_after);
        titleText = findViewById(R.id.tv_title_text);
        tipsDetail = findViewById(R.id.tv_tips_detail);
        tipsDetail.setOnClickListener(this);
        listView = findViewById(R.id.listview);
        nestedScrollView = findViewById(R.id.nested_scrollview);
        afterExercise = findViewById(R.id.linear_after_exercise);
    }
    /**
     * Every branch except back and service reads activityBean, which stays null until the first
     * detail response arrives; such taps before then are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (activityBean == null && id != R.id.ib_back && id != R.id.tv_service) {
            return;
        }
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.relative_before_paper:
                // Declared in this case but in the switch's single shared scope, so the
                // after-paper case below reuses the same variable.
                Intent intent;
                // Type 5 opens ArgumentActivity with an int type of 4, while every other type
                // opens NewTopicActivity with a string type.
                if(activityBean.getActivityDetail().getType()==5){
                    intent = new Intent(context, ArgumentActivity.class);
                    // String.valueOf never returns an empty string, so the nonzero check alone
                    // decides: a nonzero preview practice id reopens that practice by id, and zero
                    // asks ArgumentActivity to create one from the preview paper with status 1.
                    if(!TextUtils.isEmpty(String.valueOf(activityBean.getActivityDetail().getPreviewPracticeId()))&&activityBean.getActivityDetail().getPreviewPracticeId()!=0){

                        intent.putExtra("type",4);
                        intent.putExtra("id",activityBean.getActivityDetail().getPreviewPracticeId());
                    }else {
                        intent.putExtra("type",4);
                        intent.putExtra("noviceUserId",activityBean.getActivityDetail().getNoviceUserId());
                        intent.putExtra("id",activityBean.getActivityDetail().getPreviewPaperId());
                        intent.putExtra("isCreate",true);
                        intent.putExtra("kind",5);
                        intent.putExtra("status",1);
                    }
                }else {
                    intent = new Intent(context, NewTopicActivity.class);
                    // An unfinished preview either resumes the practice already created
                    // (specialRecord, keyed by knowledgeId) or starts a new one from the preview
                    // paper; a finished one opens answer mode with IsAnswer set.
                    if(!activityBean.getActivityDetail().isPreviewPracticeStatus()){

                        if(!TextUtils.isEmpty(String.valueOf(activityBean.getActivityDetail().getPreviewPracticeId()))&&activityBean.getActivityDetail().getPreviewPracticeId()!=0){
                            //之前已经新建了,需要传knowledgeId
                            intent.putExtra("type", "specialRecord");
                            intent.putExtra("backFindOutAct", true);
                            intent.putExtra("knowledgeId", activityBean.getActivityDetail().getPreviewPracticeId());

                        }else {
                            intent.putExtra("type", "novice");
                            intent.putExtra("backFindOutAct", true);
                            intent.putExtra("noviceUserId", activityBean.getActivityDetail().getNoviceUserId());
                            intent.putExtra("paperId", activityBean.getActivityDetail().getPreviewPaperId());
                            intent.putExtra("status", 1);
                            intent.putExtra("kind",activityBean.getActivityDetail().getType());
                        }
                    } else {
                        intent.putExtra("type", "answer");
                        intent.putExtra("backFindOutAct", true);
                        intent.putExtra("IsAnswer", true);
                        intent.putExtra("knowledgeId", activityBean.getActivityDetail().getPreviewPracticeId());
                    }
                }



                startActivity(intent);
                break;
            case R.id.relative_after_paper:
                // Type 5 after-class cards are not gated on the video, unlike the other types, and
                // this branch reads the preview practice and paper ids, sending status 2 when it
                // creates one.
                if(activityBean.getActivityDetail().getType()==5){
                 if(!TextUtils.isEmpty(String.valueOf(activityBean.getActivityDetail().getPreviewPracticeId()))&&activityBean.getActivityDetail().getPreviewPracticeId()!=0){

                     intent = new Intent(context, ArgumentActivity.class);
                     intent.putExtra("type",4);
                     intent.putExtra("id",activityBean.getActivityDetail().getPreviewPracticeId());
                 }else {
                     intent = new Intent(context, ArgumentActivity.class);
                     intent.putExtra("type",4);
                     intent.putExtra("noviceUserId",activityBean.getActivityDetail().getNoviceUserId());
                     intent.putExtra("id",activityBean.getActivityDetail().getPreviewPaperId());
                     // As on the pre-class card, only a practice not yet made is created.
                     intent.putExtra("isCreate",true);
                     intent.putExtra("kind",5);
                     intent.putExtra("status",2);
                 }
                }else {
                    // For other types the after-class practice stays locked until the video is
                    // watched; the return skips startActivity, since no intent is assigned on this
                    // path.
                    if (activityBean.getActivityDetail().isVideoStatus()) {

                        intent = new Intent(context, NewTopicActivity.class);
                        // Same three-way choice as the pre-class card but on the review ids:
                        // finished opens answer mode, a nonzero review practice id resumes that
                        // practice, and zero creates one from the review paper with status 2 and
                        // the activity type as kind.
                        if (activityBean.getActivityDetail().isReviewPracticeStatus()) {
                            intent.putExtra("type", "answer");
                            intent.putExtra("backFindOutAct", true);
                            intent.putExtra("IsAnswer", true);
                            intent.putExtra("knowledgeId", activityBean.getActivityDetail().getReviewPracticeId());
                        } else {
                            if(!TextUtils.isEmpty(String.valueOf(activityBean.getActivityDetail().getReviewPracticeId()))&&activityBean.getActivityDetail().getReviewPracticeId() != 0){
                                intent.putExtra("type", "specialRecord");
                                intent.putExtra("backFindOutAct", true);
                                intent.putExtra("knowledgeId", activityBean.getActivityDetail().getReviewPracticeId());
                            }else {
                                intent.putExtra("type", "novice");
                                intent.putExtra("backFindOutAct", true);
                                intent.putExtra("noviceUserId", activityBean.getActivityDetail().getNoviceUserId());
                                intent.putExtra("paperId", activityBean.getActivityDetail().getReviewPaperId());
                                intent.putExtra("status", 2);
                                intent.putExtra("kind",activityBean.getActivityDetail().getType());
                            }
                        }
                    } else {
                        ToastUtils.showToast(toastContext, "请先观看视频课程");
                        return;
                    }
                }


                startActivity(intent);
                break;
            case R.id.relative_video:
                // The video opens only once the preview practice is finished; the user id is sent
                // as a String through the empty-string concatenation.
                if (activityBean.getActivityDetail().isPreviewPracticeStatus()) {

                Intent intentVideo = new Intent(context, VideoPlayerActivity.class);
                intentVideo.putExtra("path", activityBean.getActivityDetail().getRecordUri());
                intentVideo.putExtra("postType", "noviceType");
                intentVideo.putExtra("noviceUserId", "" + activityBean.getActivityDetail().getNoviceUserId());
                    context.startActivity(intentVideo);
                } else {
                    ToastUtils.showToast(toastContext, "请先通过课前预习");
                }
                break;
            case R.id.tv_service:
                // Debounce: a tap within 1000 ms of the last accepted one is dropped. Example:
                // after a tap accepted at 5000, a tap at 5800 gives 800 and is ignored, while one
                // at 6001 gives 1001 and opens the chat. lastClickTime starts at 0, so the first
                // tap passes.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                    ChatLoginManager.getInstance().startChat(context);
                }
                break;
            case R.id.tv_tips_detail:
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                    // The rule text is trimmed before display; handleResponse hides this link when
                    // the rule equals the empty string.
                    CountDownDialog dialog = new CountDownDialog(toastContext, activityBean.getActivityDetail().getRule().trim(), 0, false, true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);

                    // The tvKnow callback only dismisses the dialog; the two setters above also
                    // let a touch outside or the back key close it.
                    dialog.setListener(new CountDownDialog.DiaologManagerClickListener() {
                        @Override
                        public void tvKnow() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume rather than once in loadData means each return to this screen
        // re-reads stage status from the server, and the scroll is reset to the top each time.
        loadActivityDetail();

        nestedScrollView.scrollTo(0,0);
    }
    /**
     * Issues a GET with no body through BaseNetRequest; a null response leaves activityBean and
     * the views as they were. This handler only switches views on, never back off, except for the
     * rule link.
     */
    private void loadActivityDetail() {
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.NOVICE_ACTIVITY_DETAIL + noviceUserId;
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
                // fastjson maps the response into FindOutBean; everything below needs
                // getActivityDetail to be non-null.
                activityBean = JSON.parseObject(response, FindOutBean.class);
               titleText.setText(activityBean.getActivityDetail().getTitle());
                if(activityBean.getActivityDetail().getRule().equals("")){
                    tipsDetail.setVisibility(View.GONE);
                }else {
                    tipsDetail.setVisibility(View.VISIBLE);
                }
                // Type 5 hides the after-exercise block and gives both stage tips the analysis
                // text from the start, whatever their status.
                if(activityBean.getActivityDetail().getType()==5){
                  afterExercise.setVisibility(View.GONE);
                  tipsBefore.setText("查看解析");
                    tipsAfter.setText("查看解析");
                }
                // A finished preview swaps in the icon_jsuo drawable on its lock and, for
                // non-type-5 activities, shows the score as correct/total (7 correct of 10
                // questions gives 7/10) plus the getMinutes text.
                if (activityBean.getActivityDetail().isPreviewPracticeStatus()) {
                    //完成
                    tipsBefore.setText("查看解析");
                    lockBefore.setImageDrawable(getResources().getDrawable(R.drawable.icon_jsuo));
                    if(activityBean.getActivityDetail().getType()!=5){
                        finishBeforeRelative.setVisibility(View.VISIBLE);
                        correctCountBefore.setText(activityBean.getActivityDetail().getPreviewPracticeDetail().getCorrectCount() + "/" + activityBean.getActivityDetail().getPreviewPracticeDetail().getQuestionCount());
                        finishTimeBefore.setText(activityBean.getActivityDetail().getPreviewPracticeDetail().getMinutes());
                    }
                }
                // The video card unlocks on its own status flag, separate from the practices.
                if (activityBean.getActivityDetail().isVideoStatus()) {
                    lockVideo.setImageDrawable(getResources().getDrawable(R.drawable.icon_jsuo));
                }
                // Mirrors the preview block for the after-class practice, reading
                // getReviewPracticeDetail.
                if (activityBean.getActivityDetail().isReviewPracticeStatus()) {
                    tipsAfter.setText("查看解析");

                    lockAfter.setImageDrawable(getResources().getDrawable(R.drawable.icon_jsuo));
                    if(activityBean.getActivityDetail().getType()!=5) {
                        finishAfterRelative.setVisibility(View.VISIBLE);
                        correctCountAfter.setText(activityBean.getActivityDetail().getReviewPracticeDetail().getCorrectCount() + "/" + activityBean.getActivityDetail().getReviewPracticeDetail().getQuestionCount());
                        finishTimeAfter.setText(activityBean.getActivityDetail().getReviewPracticeDetail().getMinutes());
                    }
                }
                // The adapter is set only for a non-empty list; a null or empty list leaves any
                // earlier adapter in place.
                if (activityBean.getActivityDetail().getNoviceImageList() != null && activityBean.getActivityDetail().getNoviceImageList().size() != 0) {
                    imageList = activityBean.getActivityDetail().getNoviceImageList();
                    listView.setAdapter(new NoviceImageAdapter(context, imageList));
                }
            }

        }.setContext(this);


    }

}
