/*
 * Shows one question tied to a reading material as a page of NewTopicActivity's question pager:
 * the material text, the stem, the choice options and an analysis panel with answer, source,
 * knowledge point and statistics. createView2 first reads the host's composite flag, then initView
 * finds the views and sets up the note area, and then bindQuestionData fills them from the
 * question at position and wires option taps that write the user's answer back into that question
 * object. A single-choice tap either moves the pager on or submits after a delay; in composite
 * mode it instead reveals the analysis and reports a right answer. Notes are saved and deleted
 * through network requests, and sticky EventBus events switch the dark theme and the text size.
 */
package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.AddNoteBean;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.question.AbstractQuestion;
import com.example.zonghenggongkao.Bean.question.AbstractSingleMultipleQuestion;
import com.example.zonghenggongkao.Bean.question.MaterialQuestion;
import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.Bean.question.SingleQuestion;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.SlideBar;
import com.example.zonghenggongkao.View.activity.newTopic.BooleanHolder;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.activity.newTopic.TextSizeEvent;
import com.example.zonghenggongkao.View.activity.newTopic.TopicTextHelper;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.MaterialChooseItemAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.MyItemClick1Listener;
import com.example.zonghenggongkao.View.activity.newTopic.utils.FlexibleView;
import com.example.zonghenggongkao.View.activity.newTopic.utils.HtmlImageGetters;
import com.example.zonghenggongkao.View.activity.newTopic.utils.ImageTagHandler;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.example.zonghenggongkao.View.net.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's ValidFragment check is suppressed because pages are built through a constructor that
 * takes arguments, not through a Bundle.
 */
@SuppressLint("ValidFragment")
public class MaterialFragment extends BaseFragment {

    /**
     * Only cleared in initView; nothing shown here adds to it.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * The current question after a cast, set both by the note setup in initView and by
     * bindQuestionData; the option tap handler and the note callbacks read it later.
     */
    private AbstractSingleMultipleQuestion multipleQuestion;
    /**
     * Set the same way as multipleQuestion when the current question's type is "single".
     */
    private SingleQuestion singleQuestion;

    /**
     * Copied from the host NewTopicActivity in createView2 before initView runs, because both the
     * note area setup and the single-choice tap handler read it.
     */
    private boolean compositeMode;

    //题型
    private TextView typeView;

    //材料
    private TextView materialView;
    //题干
    private TextView stemView;
    //解析
    private TextView analysisView;
    //查看解析
    private TextView lookButton;
    //当前选项的答案
    private TextView answerView;
    //出处
    private TextView sourceView;
    //考点
    private TextView knowledgeView;
    //统计
    private TextView statisticsView;
    //个人统计
    private TextView personStatView;
    //全站统计
    private TextView allStatView;
    //易错项
    private TextView fallibleView;
    //所有的解析
    private LinearLayout analysisLayout;
    //解析
    private RelativeLayout analysisContainer;
    //选项答案
    private RecyclerView optionRecycler;

    /**
     * Shown by default and hidden on pages whose pageType is "material"; its pop text view is
     * attached in initView.
     */
    private SlideBar slideBar;
    /**
     * Follows the slide bar's visibility and takes the same text size as the question text.
     */
    private TextView topView;
    //字体大小
    private int textSize;
    //解析展开收起
    private boolean analysisExpanded = false;
    //位置
    private int position;
    //所有题目的集合
    private List<AbstractQuestion> questions;
    /**
     * Compared against "material", which hides the slide bar, and "essay", for which ChangeDark
     * leaves the option adapter alone.
     */
    private String pageType;
    /**
     * When true, option taps do nothing and the answer line shows only the right answer, without
     * the user's choice.
     */
    private boolean reviewMode;
    /**
     * When true, option taps do nothing and the analysis panel starts open.
     */
    private boolean submitted;
    /**
     * Opens the analysis panel, makes the note area visible and, for single choice, drops the
     * user's choice from the answer line.
     */
    private boolean showAnalysis;
    /**
     * Rebuilt on each bindQuestionData for single and multiple questions; it stays null on
     * short-answer pages.
     */
    MaterialChooseItemAdapter optionAdapter;
    /**
     * Supplies the material's name for the message line and its HTML description for the material
     * view.
     */
    MaterialQuestion materialQuestion;
    /**
     * Null until initView finds it, which ChangeDark checks before using it; its height is set to
     * a third of the screen.
     */
    FlexibleView flexibleView;
    /**
     * The context given to the constructor; HTML image loading, toasts, network requests and the
     * input method manager all use it.
     */
    private Context context3;
    /**
     * Only read inside bindQuestionData, so it must be set through setForceShowAnswer before
     * createView2 runs to take effect.
     */
    private boolean forceShowAnswer;
    /**
     * Filled in initView only when the note area is shown; otherwise it keeps its default of 0.
     */
    int questionId;
    /**
     * Time in milliseconds of the last automatic submit, used to ignore a second submit within one
     * second.
     */
    long lastClickTime;

    /**
     * For the system, which makes a page again after a recreation; its host drops that copy, which
     * has no question (see TopicPageAdapter.dropRestoredPages).
     */
    public MaterialFragment() {
    }

    /**
     * Stores the page state, which is only read later, when createView2 builds the view. position
     * indexes questions, and the element there must really be of the class that matches its type
     * string, because bindQuestionData and initView cast on that string.
     */
    public MaterialFragment(Context context, int position, MaterialQuestion materialQuestion, boolean reviewMode, List<AbstractQuestion> questions, String pageType, boolean submitted, boolean showAnalysis) {
        this.reviewMode = reviewMode;
        this.context3 = context;
        this.position = position;
        this.questions = questions;
        this.pageType = pageType;
        this.materialQuestion = materialQuestion;
        this.submitted  = submitted;
        this.showAnalysis = showAnalysis;
    }
    /**
     * 加载数据
     */
    private void bindQuestionData() {
        //材料名称
        messageView.setText(materialQuestion.getQuestionMaterial().getName());

        // Each type string picks one branch: "multiple" and "single" fill the option list and
        // build an adapter, while "shortAnswer" hides the options. Any other type leaves the views
        // as the layout made them, apart from the material name.
        if ("multiple".equals(questions.get(position).getType())) {
            typeView.setText("多");
            // This cast is safe only if the question reporting "multiple" extends
            // AbstractSingleMultipleQuestion.
            multipleQuestion = (AbstractSingleMultipleQuestion) questions.get(position);
            //出处
            sourceView.setText(TopicTextHelper.create().parseHtmlSmallImages(multipleQuestion.getSource()));
            //考点
            knowledgeView.setText(TopicTextHelper.create().parseHtmlSmallImages(multipleQuestion.getKnowledgeName()));
            //材料

            materialView.setText(Html.fromHtml(HtmlLabelUtil.format(materialQuestion.getQuestionMaterial().getDescribe()), HtmlImageGetters.createForMaterial(context3, materialView), new ImageTagHandler(context3)));

            //题干

            stemView.setText(Html.fromHtml(HtmlLabelUtil.format(multipleQuestion.getStem()), HtmlImageGetters.create(context3, stemView), new ImageTagHandler(context3)));

            //解析
            analysisView.setText(Html.fromHtml(HtmlLabelUtil.format(multipleQuestion.getParse()), HtmlImageGetters.create(context3, analysisView), new ImageTagHandler(context3)));

            // Once answers are submitted, or the analysis is to be shown, the panel opens at once
            // and the "look" button is hidden, since there is nothing left to reveal.
            if (submitted||showAnalysis) {
                analysisContainer.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
                lookButton.setVisibility(View.GONE);
                analysisLayout.setVisibility(View.VISIBLE);
            } else {
                analysisLayout.setVisibility(View.GONE);
            }

            // Review pages show only the right answer. Other pages add the user's pick; for
            // example right "B" with user answer "" gives "正确选项是：B   您没有作答".
            if (reviewMode) {
                analysisContainer.setVisibility(View.VISIBLE);
                answerView.setText("正确选项是：" + multipleQuestion.getRightAnswer());
            } else {
                // Both an empty string and the literal text "null" count as not answered here.
                answerView.setText("正确选项是：" + multipleQuestion.getRightAnswer() + (multipleQuestion.getUserAnswer().equals("") || multipleQuestion.getUserAnswer().equals("null") ? "   您没有作答" : "   您的选项是：" + multipleQuestion.getUserAnswer()));
            }

            // Runs after the review check, so a forced answer always ends with the plain
            // right-answer text whatever the mode.
            if(forceShowAnswer){
                answerView.setText("正确选项是：" + multipleQuestion.getRightAnswer());
            }

            //易错项
            fallibleView.setText("易错项：" + TopicTextHelper.create().parseHtmlSmallImages(multipleQuestion.getPracticeFallible()));
            //个人统计
            personStatView.setText("个人统计：本次作答" + multipleQuestion.getPersonPracticeCount() + "次,错误" + multipleQuestion.getPersonInCorrectCount() + "次");
            //全站统计
            allStatView.setText("全站统计：本题共作答" + multipleQuestion.getPracticeTotalCount() + "次，正确率" + multipleQuestion.getPracticeCorrectRate() + "%");

            // Multiple answers are stored as keys joined by commas. For example "A,C" splits into
            // A and C, and those two options are marked chosen; an empty answer splits into one
            // empty key that matches no option.
            String[] userAnswers = multipleQuestion.getUserAnswer().split(",");
            for (int answerIndex = 0; answerIndex < userAnswers.length; answerIndex++) {
                for (int optionIndex = 0; optionIndex < multipleQuestion.getQuestionOptionModels().size(); optionIndex++) {
                    if (multipleQuestion.getQuestionOptionModels().get(optionIndex).getKey().equals(userAnswers[answerIndex])) {
                        multipleQuestion.getQuestionOptionModels().get(optionIndex).setChoose(true);
                    }

                    // Options that have never been chosen get false in place of null, so that the
                    // getChoose() checks in the tap handler can unbox without failing.
                    if (multipleQuestion.getQuestionOptionModels().get(optionIndex).getChoose() == null) {
                        multipleQuestion.getQuestionOptionModels().get(optionIndex).setChoose(false);
                    }
                }
            }


            // The adapter gets the question's own option list, so the setChoose calls below show
            // up after notifyDataSetChanged without building a new list.
            optionAdapter = new MaterialChooseItemAdapter(new MyItemClick1Listener() {
                @Override
                public void onItemClick(String key, int position) {
                    // In this handler position is the tapped option's index, which shadows the
                    // fragment's question position.
                    if(reviewMode){
                        return;
                    }

                    if(submitted){
                        return;
                    }

                    // A tap flips just the tapped option, so several options can be chosen at
                    // once.
                    if (!multipleQuestion.getQuestionOptionModels().get(position).getChoose()) {
                        multipleQuestion.getQuestionOptionModels().get(position).setChoose(true);
                    } else {
                        multipleQuestion.getQuestionOptionModels().get(position).setChoose(false);
                    }

                    // Joins the chosen keys in option order; for example A and C chosen give
                    // "A,C,", and the substring drops the trailing comma to store "A,C".
                    String answer = "";
                    for (QuestionOption questionOptionModel : multipleQuestion.getQuestionOptionModels()) {
                        if (questionOptionModel.getChoose()) {
                            answer += questionOptionModel.getKey() + ",";
                        }
                    }
                    // The answer is written back only when at least one option is chosen.
                    if (!"".equals(answer)) {
                        multipleQuestion.setUserAnswer(answer.substring(0, answer.length() - 1));
                    }
                    optionAdapter.notifyDataSetChanged();
                }
            }, multipleQuestion.getQuestionOptionModels(), pageType, getActivity(), submitted);

        }

        // Checked after the multiple branch on its own, so exactly one of the two branches runs
        // for a given question.
        if ("single".equals(questions.get(position).getType())) {
            typeView.setText("单");
            singleQuestion = (SingleQuestion) questions.get(position);

            // The user's earlier answer, matched against option keys below to restore the chosen
            // state.
            String s = singleQuestion.getUserAnswer();

            if (submitted || showAnalysis) {
                analysisContainer.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
                lookButton.setVisibility(View.GONE);
                analysisLayout.setVisibility(View.VISIBLE);
            } else {
                analysisLayout.setVisibility(View.GONE);
            }

            if (reviewMode) {
                analysisContainer.setVisibility(View.VISIBLE);
                answerView.setText("正确选项是：" + singleQuestion.getRightAnswer());
            } else {
                answerView.setText("正确选项是：" + singleQuestion.getRightAnswer() + (singleQuestion.getUserAnswer().equals("") || singleQuestion.getUserAnswer().equals("null") ? "   您没有作答" : "   您的选项是：" + singleQuestion.getUserAnswer()));
            }
            // In composite mode, or when the analysis is shown, the answer line leaves out the
            // user's choice even on pages that are not in review mode.
            if(forceShowAnswer || compositeMode||showAnalysis){
                answerView.setText("正确选项是：" + singleQuestion.getRightAnswer());
            }

            // The material text is set only when the description is not empty; otherwise the view
            // keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(materialQuestion.getQuestionMaterial().getDescribe()) && !materialQuestion.getQuestionMaterial().getDescribe().equals("")) {
                materialView.setText(Html.fromHtml(HtmlLabelUtil.format(materialQuestion.getQuestionMaterial().getDescribe()), HtmlImageGetters.createForMaterial(context3, materialView), new ImageTagHandler(context3)));
            }
            stemView.setText(Html.fromHtml(HtmlLabelUtil.format(singleQuestion.getStem()), HtmlImageGetters.create(context3, stemView), new ImageTagHandler(context3)));
            analysisView.setText(Html.fromHtml(HtmlLabelUtil.format(singleQuestion.getParse()), HtmlImageGetters.create(context3, analysisView), new ImageTagHandler(context3))); //解析
            sourceView.setText(singleQuestion.getSource());
            knowledgeView.setText(singleQuestion.getKnowledgeName());
            personStatView.setText("个人统计：本次作答" + singleQuestion.getPersonPracticeCount() + "次,错误" + singleQuestion.getPersonInCorrectCount() + "次");
            allStatView.setText("全站统计：本题共作答" + singleQuestion.getPracticeTotalCount() + "次，正确率" + singleQuestion.getPracticeCorrectRate() + "%");
            fallibleView.setText("易错项：" + TopicTextHelper.create().parseHtmlSmallImages(singleQuestion.getPracticeFallible()));


            //查询用户之前做过的选项
            for (int i = 0; i < singleQuestion.getQuestionOptionModels().size(); i++) {
                // A single answer is one key, so at most the option equal to it is marked chosen.
                if (s.equals(singleQuestion.getQuestionOptionModels().get(i).getKey())) {
                    singleQuestion.getQuestionOptionModels().get(i).setChoose(true);
                }
                // Same null-to-false step as in the multiple branch, needed before any tap reads
                // getChoose().
                if (singleQuestion.getQuestionOptionModels().get(i).getChoose() == null) {
                    singleQuestion.getQuestionOptionModels().get(i).setChoose(false);
                }
            }

            // Tapping an option records it as the single answer, then either reveals the analysis
            // in composite mode or moves to the next question.
            optionAdapter = new MaterialChooseItemAdapter(new MyItemClick1Listener() {
                @SuppressLint({"NotifyDataSetChanged", "NonConstantResourceId"})
                @Override
                public void onItemClick(String key, int position) {
                    if(reviewMode){
                        return;
                    }

                    if(submitted){
                        return;
                    }

                    // All options are cleared first, so after the next step the tapped option is
                    // the only one chosen.
                    for (int i = 0; i < singleQuestion.getQuestionOptionModels().size(); i++) {
                        singleQuestion.getQuestionOptionModels().get(i).setChoose(false);
                    }

                    if (!singleQuestion.getQuestionOptionModels().get(position).getChoose()) {
                        singleQuestion.getQuestionOptionModels().get(position).setChoose(true);
                    } else {
                        singleQuestion.getQuestionOptionModels().get(position).setChoose(false);
                    }

                    // After the clearing step only one option is chosen, so the loop leaves answer
                    // set to that option's key.
                    String answer = "";
                    for (QuestionOption questionOptionModel : singleQuestion.getQuestionOptionModels()) {
                        if (questionOptionModel.getChoose()) {
                            answer = questionOptionModel.getKey();
                        }
                    }

                    // Unlike the multiple handler, this writes the answer even when it is empty.
                    singleQuestion.setUserAnswer(answer);

                    optionAdapter.notifyDataSetChanged();
                    // In composite mode the tap opens the whole analysis panel on this page and
                    // shows the right answer, instead of paging on.
                    if (compositeMode) {//复合题模式不自动翻页
                        analysisContainer.setVisibility(View.VISIBLE);
                        answerView.setVisibility(View.VISIBLE);
                        lookButton.setVisibility(View.GONE);
                        analysisLayout.setVisibility(View.VISIBLE);
                        answerView.setText("正确选项是：" + singleQuestion.getRightAnswer());

                        // Only a right answer is reported, with the question's relate id as the
                        // collection id and the type "composite".
                        if (singleQuestion.getRightAnswer().equals(key)) {
                            reportCorrectAnswer(singleQuestion.getRelateId(), singleQuestion.getQuestionId(), "composite");
                        }

                    } else {
                        // The Handler is bound to the looper of the thread that delivers the
                        // click, and after 500 ms it either moves the pager one page on or
                        // submits.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The host is looked up through ActivityStack, and its static
                                // viewPager gives the page currently shown.
                                NewTopicActivity activity = (NewTopicActivity) ActivityStack.getInstance().getActivity(NewTopicActivity.class);
                                int count = NewTopicActivity.viewPager.getCurrentItem();
                                int total = activity.getQuestionCount();

                                // On the last page, for example item 4 of 5, the answers are
                                // submitted instead of moving on.
                                if (count + 1 == total) {
                                    long currentTime = System.currentTimeMillis();
                                    // A second run within 1000 ms of the last submit is dropped,
                                    // so two quick taps on the last question submit only once.
                                    if (currentTime - lastClickTime <= 1000) {
                                        return;
                                    }
                                    lastClickTime = System.currentTimeMillis();
                                    activity.submitAnswers();
                                } else {
                                    // Any earlier page moves on by one, for example from item 2 to
                                    // item 3.
                                    NewTopicActivity.viewPager.setCurrentItem(count + 1);
                                }
                            }
                        }, 500);


                        optionAdapter.notifyDataSetChanged();

                    }
                }
            }, singleQuestion.getQuestionOptionModels(), pageType, getActivity(), submitted);
        }
        // On a short-answer page optionAdapter may be null here; the recycler is hidden just
        // below.
        optionRecycler.setAdapter(optionAdapter);

        // Runs after both choice branches, so on review pages the detailed analysis stays hidden
        // even when submitted or showAnalysis opened it above.
        if (reviewMode) {
            analysisContainer.setVisibility(View.VISIBLE);
            analysisLayout.setVisibility(View.GONE);
        }

        // Short answers have no options and no statistics lines, so those views are hidden and the
        // analysis container is opened directly.
        if ("shortAnswer".equals(questions.get(position).getType())) {
            statisticsView.setVisibility(View.GONE);
            personStatView.setVisibility(View.GONE);
            typeView.setText("简");
            // Cast on the type string alone, like the choice branches above.
            ShortAnswerQuestion shortAnswerQuestion = (ShortAnswerQuestion) questions.get(position);
            //材料
            materialView.setText(Html.fromHtml(HtmlLabelUtil.format(materialQuestion.getQuestionMaterial().getDescribe()), HtmlImageGetters.createForMaterial(context3, stemView), new ImageTagHandler(context3)));
            //题干
            stemView.setText(Html.fromHtml(HtmlLabelUtil.format(shortAnswerQuestion.getStem()), HtmlImageGetters.create(context3, stemView), new ImageTagHandler(context3)));
            //解析
            analysisView.setText(Html.fromHtml(HtmlLabelUtil.format(shortAnswerQuestion.getParse()), HtmlImageGetters.create(context3, stemView), new ImageTagHandler(context3)));

            sourceView.setText(shortAnswerQuestion.getSource());
            knowledgeView.setText(shortAnswerQuestion.getKnowledgeName());
            // Hiding the recycler covers the case where setAdapter above received null.
            optionRecycler.setVisibility(View.GONE);

            analysisContainer.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 报告正确
     *
     * @param questionSimpleId 问题简单id
     */
    private void reportCorrectAnswer(int collectionId, int questionSimpleId, String type) {
        // A "get" request whose URL carries all the data and whose body is null; the response is
        // parsed as Common, and a success shows a toast.
        BaseNetRequest request = new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String result) {
                // A null result ends the handler without a toast.
                if (result == null) {
                    return;
                }
                Common common = JSON.parseObject(result, Common.class);
                if (common.isSuccess()) {
                  ToastUtils.show(context3,"回答正确");
                }
            }

            @Override
            public String getUrl() {
                // For example collectionId 12, question 34 and type "composite" give
                // REPORT_CORRECT followed by "12&questionSimpleId=34&questionType=composite".
                return ApiUrls.REPORT_CORRECT + collectionId + "&questionSimpleId=" + questionSimpleId + "&questionType=" + type;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        };
        // setContext is the only call made on the request after it is built.
        request.setContext(context3);
    }

    /**
     * Sends the note text with the questionId set in initView as a JSON body. On success it
     * updates the in-memory question, the note views and the popup; on failure it shows the
     * returned code.
     */
    private void saveNote(String note) {
        AddNoteBean addNoteBean = new AddNoteBean();
        addNoteBean.setQuestionId(questionId);
        addNoteBean.setNote(note);
        // The body is the AddNoteBean serialized with fastjson.
        NetRequest request = new NetRequest("post") {
            @Override
            protected String getBody() {
                return JSON.toJSONString(addNoteBean);
            }

            @Override
            protected void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // The response's "code" field decides the outcome: 0 means saved, and any other
                // value is shown in the failure toast.
                int code = (Integer) jsonObject.get("code");
                if (code == 0) {
                    addNoteView.setText("编辑笔记");
                    // The note is copied into the cached question object so that reopening the
                    // popup shows the saved text.
                    if (questions.get(position).getType().equals("single")) {
                        singleQuestion.setNote(note);
                    } else if (questions.get(position).getType().equals("multiple")) {
                        multipleQuestion.setNote(note);
                    }
                    noteView.setVisibility(View.VISIBLE);
                    deleteNoteView.setVisibility(View.VISIBLE);
                    noteView.setText(note);
                    // Closes the popup that was opened by the most recent tap on the add-note
                    // view.
                    notePopup.dismiss();
                    ToastUtils.showText(context3, "已保存笔记");
                } else {
                    ToastUtils.showText(context3, "笔记保存失败-" + code);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.ADD_NOTE;
            }
        };
        request.setContext(context3);
    }

    private void initView(View view) {
        // Finds and sets up every view the page uses; it must run before bindQuestionData, which
        // writes into these fields.
        optionRecycler = view.findViewById(R.id.chooseItemRecyclerView);
        //材料
        materialView = view.findViewById(R.id.tv_material);
        // Lets clickable spans in the HTML rendered into this view react to taps; the stem and the
        // analysis get the same setting.
        materialView.setMovementMethod(LinkMovementMethod.getInstance());
        //题干
        stemView = view.findViewById(R.id.tv_stem);
        stemView.setMovementMethod(LinkMovementMethod.getInstance());
        //解析
        analysisView = view.findViewById(R.id.analyze_content);
        analysisView.setMovementMethod(LinkMovementMethod.getInstance());
        //提示
        messageView = view.findViewById(R.id.tv_msg);

        //类型
        typeView = view.findViewById(R.id.tv_type);
        //查看解析
        lookButton = view.findViewById(R.id.tv_look);
        // Toggles the analysis and answer views and keeps analysisExpanded in step with the
        // button's label.
        lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!analysisExpanded) {
                    analysisLayout.setVisibility(View.VISIBLE);
                    answerView.setVisibility(View.VISIBLE);
                    lookButton.setText("收起解析");
                    analysisExpanded = true;
                } else {
                    analysisLayout.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                    lookButton.setText("查看解析");
                    analysisExpanded = false;
                }
            }
        });

        //答案
        answerView = view.findViewById(R.id.condition);

        //出处
        sourceView = view.findViewById(R.id.tv_source);
        //考点
        knowledgeView = view.findViewById(R.id.tv_centre);
        //统计
        statisticsView = view.findViewById(R.id.analyze_tongji);
        //个人统计
        personStatView = view.findViewById(R.id.tv_person_statistics);
        //全站统计
        allStatView = view.findViewById(R.id.tv_all_statistics);
        //易错项
        fallibleView = view.findViewById(R.id.tv_fallible);

        // analysisLayout holds the detailed analysis lines, and analysisContainer is the outer
        // panel that holds it together with the button.
        analysisLayout = view.findViewById(R.id.all_analysia);
        analysisContainer = view.findViewById(R.id.rela_jiexi);


        // The note area stays as the layout sets it unless the mode check below makes it visible.
        RelativeLayout relativeLayoutNote = view.findViewById(R.id.relative_note);
        addNoteView = view.findViewById(R.id.tv_add_note);
        noteView = view.findViewById(R.id.tv_note);
        deleteNoteView = view.findViewById(R.id.tv_delete);
        // Stays empty when the note area is not shown, which leads to the "添加笔记" state below.
        String note = "";
        // The note area appears only once answers can be seen. questionId is taken from the
        // current question for both the save and delete requests.
        if (submitted || compositeMode||showAnalysis||reviewMode) {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            if (questions.get(position).getType().equals("single")) {
                singleQuestion = (SingleQuestion) questions.get(position);
                note = singleQuestion.getNote();
            } else if (questions.get(position).getType().equals("multiple")) {
                multipleQuestion = (AbstractSingleMultipleQuestion) questions.get(position);
                note = multipleQuestion.getNote();
            }

            // Set here for every question type, including short answers, whose note is not read.
            questionId = questions.get(position).getQuestionId();

        }
        // A non-empty note shows the note text and the delete button; an empty or null one shows
        // only the add button.
        if (!TextUtils.isEmpty(note)) {
            addNoteView.setText("编辑笔记");
            noteView.setVisibility(View.VISIBLE);
            deleteNoteView.setVisibility(View.VISIBLE);
            noteView.setText(note);
        } else {
            addNoteView.setText("添加笔记");
            noteView.setVisibility(View.GONE);
            deleteNoteView.setVisibility(View.GONE);
        }

        // Each tap builds a new full-screen popup holding the current note, ready to edit.
        addNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);

                // The popup layout is inflated with no parent, because the PopupWindow supplies
                // the window.
                View popView = View.inflate(context3, R.layout.note_popup_layout, null);
                ImageView close = popView.findViewById(R.id.iv_close);
                TextView sureButton = popView.findViewById(R.id.tv_save);
                EditText edContent = popView.findViewById(R.id.edit_note);
                RelativeLayout relativeLayout = popView.findViewById(R.id.rl_note);
                // Read again at each tap, so a note saved or deleted since the view was built is
                // used.
                String note = "";
                if (questions.get(position).getType().equals("single")) {
                    note = singleQuestion.getNote();
                } else if (questions.get(position).getType().equals("multiple")) {
                    note = multipleQuestion.getNote();
                }
                if (!TextUtils.isEmpty(note)) {
                    edContent.setText(note);
                }

                // MATCH_PARENT in both directions makes the popup cover the whole screen.
                notePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                notePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                notePopup.setAnimationStyle(R.style.pop_style_anim);
                // Focusable is needed for the EditText inside the popup to receive typing; outside
                // touches do not dismiss it.
                notePopup.setFocusable(true);
                notePopup.setOutsideTouchable(false);
                // Asks for the keyboard before the popup is shown.
                showKeyboard(edContent);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty text is refused with a toast; anything else is sent and the
                        // keyboard is hidden, while the popup stays open until the save succeeds.
                        if (edContent.getText().toString().equals("")) {
                            ToastUtils.showText(context3, "请先添加内容！");
                        } else {
                            saveNote(edContent.getText().toString());
                            hideKeyboard();
                        }


                    }
                });

                // The close icon dismisses the popup without saving anything.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notePopup.dismiss();
                        hideKeyboard();
                    }
                });
                // The activity's decor view is used only as the anchor for showing the popup at
                // the bottom.
                View root = getActivity().getWindow().getDecorView();
                notePopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);


            }
        });
        // Sends a delete request for questionId and, when any result arrives, clears the note
        // locally and shows the server's message.
        deleteNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous request supplies its parameters, context and URL through
                // overrides; nothing else is called on it.
                new PostRequest() {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The id is sent as a string form parameter.
                        params.put("questionId", "" + questionId);
                        return params;
                    }

                    @Override
                    protected Context getContext() {
                        return context3;
                    }

                    @Override
                    protected void onResult(String result) {
                        // The "msg" field from the response is shown as a toast before the local
                        // note is cleared.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                        String msg = (String) jsonObject.get("msg");
                        ToastUtils.show(context3, msg);

                        // The local note is cleared whatever the response says.
                        if (questions.get(position).getType().equals("single")) {
                            singleQuestion.setNote("");
                        } else if (questions.get(position).getType().equals("multiple")) {
                            multipleQuestion.setNote("");
                        }
                        addNoteView.setText("添加笔记");
                        noteView.setVisibility(View.GONE);
                        deleteNoteView.setVisibility(View.GONE);
                    }

                    @Override
                    public String getUrl() {
                        return ApiUrls.DELETE_NOTE;
                    }
                };
            }
        });

        // materialLayout is one of the backgrounds that the theme methods switch.
        materialLayout = view.findViewById(R.id.rela_meterial);
        flexibleView = view.findViewById(R.id.flexible);
        // The material panel is made a third of the screen height; for example a 1920-pixel
        // display gives 640.
        int heightTotal = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flexibleView.getLayoutParams();
        layoutParams.height = heightTotal / 3;
        flexibleView.setLayoutParams(layoutParams);

        slideBar = view.findViewById(R.id.slide_bar);
        topView = view.findViewById(R.id.tv_top);
        TextView pop = view.findViewById(R.id.pop_tv);
        slideBar.setPopTextView(pop);


        // Clearing here keeps the list empty each time the view is built.
        fragments.clear();

        // The stored size under "TiKuFragment" applies to all text views, 15 when nothing is
        // stored; update() writes this key.
        textSize = (Integer) SharedPrefsUtil.get(MyApplication.getInstance(), "TiKuFragment", 15);

        messageView.setTextSize(textSize);

        allStatView.setTextSize(textSize);
        personStatView.setTextSize(textSize);
        knowledgeView.setTextSize(textSize);

        sourceView.setTextSize(textSize);
        fallibleView.setTextSize(textSize);
        topView.setTextSize(textSize);
        materialView.setTextSize(textSize);
        stemView.setTextSize(textSize);

        analysisView.setTextSize(textSize);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context3, LinearLayoutManager.VERTICAL, false);
        optionRecycler.setLayoutManager(layoutManager);
        optionRecycler.setNestedScrollingEnabled(false);
        optionRecycler.setVisibility(View.VISIBLE);
        // Resets the shared font size each time a page view is built; setFontSize is the only
        // other writer shown.
        MyApplication.fontSize = -1;
        new ArrayList<>();

        slideBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        // Material pages hide the slide bar and the top label, which are otherwise shown.
        if ("material".equals(pageType)) {
            slideBar.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }


    }

    /**
     * Hides the soft keyboard using the activity window's decor view token.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context3
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        View view = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null when the decor view does not exist yet, and then nothing is
        // hidden.
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Replaced on each tap of the add-note view, and dismissed by saveNote on success or by the
     * close icon.
     */
    private PopupWindow notePopup;

    /**
     * Background switched by setLightTheme and setDarkTheme.
     */
    private RelativeLayout materialLayout;
    /**
     * Shows the material's name.
     */
    private TextView messageView;
    /**
     * Its label switches between "添加笔记" and "编辑笔记" to show whether a note exists.
     */
    private TextView addNoteView;
    /**
     * Shows the saved note; it is hidden when there is none.
     */
    private TextView noteView;
    /**
     * Shown only while a note exists.
     */
    private TextView deleteNoteView;

    /**
     * Sticky, so the last posted theme is delivered again when the fragment registers in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ChangeDark(BooleanHolder event) {
        // A sticky event delivered during onCreate comes before initView has found the views, so
        // it is ignored then; createView2 applies the stored theme itself.
        if (flexibleView == null) {
            return;
        }
        flexibleView.setLinearLayoutBack(event.value);
        if (event.value) {
            setDarkTheme();
            // Essay pages skip the option adapter's dark mode; both branches pass event.value
            // straight on.
            if (!pageType.equals("essay")) {
                optionAdapter.setDarkMode(event.value);
            }
        } else {
            setLightTheme();
            if (!pageType.equals("essay")) {
                optionAdapter.setDarkMode(event.value);
            }
        }
    }

    /**
     * Light backgrounds for the material, the flexible view and the analysis views.
     */
    public void setLightTheme() {
        materialLayout.setBackgroundResource(R.color.colorWhite);
        flexibleView.setBackgroundResource(R.color.colorWhite);
        analysisLayout.setBackgroundResource(R.color.colorWhite);
        analysisContainer.setBackgroundResource(R.color.colorTextChecked);
    }

    /**
     * Dark counterpart of setLightTheme, applied to the same four views.
     */
    public void setDarkTheme() {
        materialLayout.setBackgroundResource(R.color.colorDark);
        flexibleView.setBackgroundResource(R.color.colorDark);
        analysisLayout.setBackgroundResource(R.color.colorDark);
        analysisContainer.setBackgroundResource(R.color.colorDark_back);
    }

    /**
     * Only writes the shared MyApplication value; this class reads back none of it, and initView
     * resets it to -1.
     */
    public void setFontSize(int size) {
        MyApplication.fontSize = size;
    }


    /**
     * Takes effect only when called before the view is built.
     */
    public void setForceShowAnswer(boolean forceShowAnswer) {
        this.forceShowAnswer = forceShowAnswer;
    }

    /**
     * The EditText must have focus for showSoftInput to open the keyboard for it.
     */
    public void showKeyboard(EditText ed_content) {
        ed_content.requestFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) context3.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        mInputMethodManager.showSoftInput(ed_content, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds the page in a fixed order: composite flag, views, data, then the stored theme.
     */
    @Override
    public View createView2(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.frag_read, viewGroup, false);
        // Read from the host activity before initView, because the note visibility check uses it.
        compositeMode = ((NewTopicActivity) ActivityStack.getInstance().getActivity(NewTopicActivity.class)).compositeMode;
        // initView must come before bindQuestionData, which fills the views it finds.
        initView(view);
        bindQuestionData();

        // The "isDark" preference picks the starting theme, and ChangeDark events switch it later.
        if ((Boolean) SharedPrefsUtil.get(context3, "isDark", Boolean.FALSE)) {
            setDarkTheme();
        } else {
            setLightTheme();
        }
        return view;
    }

    /**
     * Empty, because all state arrives through the constructor.
     */
    @Override
    protected void handleArguments(Bundle bundle) {

    }

    /**
     * Empty; createView2 does the view setup.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Registers for the theme and text-size events, which are sticky and so may be delivered right
     * away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The isRegistered check keeps this instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Empty; the listeners are set in initView and bindQuestionData.
     */
    @Override
    protected void initListeners() {

    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Sticky, on the main thread, so the last size chosen reaches newly created pages as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(TextSizeEvent event) {
        // Only sizes 13, 15 and 17 are handled; each resizes the same text views and the adapter,
        // and any other size is ignored.
        if (event.getSize() == 13) {
            materialView.setTextSize(event.getSize());
            stemView.setTextSize(event.getSize());
            analysisView.setTextSize(event.getSize());
            allStatView.setTextSize(event.getSize());
            personStatView.setTextSize(event.getSize());
            knowledgeView.setTextSize(event.getSize());
            sourceView.setTextSize(event.getSize());
            fallibleView.setTextSize(event.getSize());
            topView.setTextSize(event.getSize());
            messageView.setTextSize(event.getSize());
            if (optionAdapter != null) {
                optionAdapter.updateTextSize(event.getSize());
            }
            // Replaces the stored size so that pages built later start at it through initView.
            SharedPrefsUtil.remove(context3, "TiKuFragment");
            SharedPrefsUtil.put(context3, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 15) {
            materialView.setTextSize(event.getSize());
            stemView.setTextSize(event.getSize());
            analysisView.setTextSize(event.getSize());
            allStatView.setTextSize(event.getSize());
            personStatView.setTextSize(event.getSize());
            knowledgeView.setTextSize(event.getSize());
            sourceView.setTextSize(event.getSize());
            messageView.setTextSize(event.getSize());
            fallibleView.setTextSize(event.getSize());
            topView.setTextSize(event.getSize());
            if (optionAdapter != null) {
                optionAdapter.updateTextSize(event.getSize());
            }
            SharedPrefsUtil.remove(context3, "TiKuFragment");
            SharedPrefsUtil.put(context3, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 17) {
            materialView.setTextSize(event.getSize());
            stemView.setTextSize(event.getSize());
            analysisView.setTextSize(event.getSize());
            allStatView.setTextSize(event.getSize());
            personStatView.setTextSize(event.getSize());
            knowledgeView.setTextSize(event.getSize());
            sourceView.setTextSize(event.getSize());
            fallibleView.setTextSize(event.getSize());
            messageView.setTextSize(event.getSize());
            topView.setTextSize(event.getSize());
            if (optionAdapter != null) {
                optionAdapter.updateTextSize(event.getSize());
            }
            SharedPrefsUtil.remove(context3, "TiKuFragment");
            SharedPrefsUtil.put(context3, "TiKuFragment", event.getSize());
        }

    }
}
