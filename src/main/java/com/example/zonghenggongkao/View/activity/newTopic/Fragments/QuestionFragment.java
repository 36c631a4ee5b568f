/*
 * Shows one exam question in a pager page hosted by NewTopicActivity. The question can be
 * single-choice, multiple-choice or short-answer. One of three constructors stores the question
 * bean and up to four display flags. onCreateView creates the option adapter, then initView binds
 * the widgets, wires adding, editing and deleting notes against the server, applies the saved text
 * size and theme, and calls setData to fill stem, options, statistics and analysis as the flags
 * direct. Option taps write choose flags and userAnswer straight into the question's option
 * models, and the host activity submits from those beans. EventBus delivers sticky dark-mode and
 * text-size events between onViewCreated and onDestroyView.
 */
package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Bean.AddNoteBean;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.question.AbstractSimpleQuestion;
import com.example.zonghenggongkao.Bean.question.AbstractSingleMultipleQuestion;
import com.example.zonghenggongkao.Bean.question.MultipleQuestion;
import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.Bean.question.SingleQuestion;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.newTopic.BooleanHolder;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.activity.newTopic.TextSizeEvent;
import com.example.zonghenggongkao.View.activity.newTopic.TopicTextHelper;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.QuestionChooseItemAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.utils.HtmlImageGetters;
import com.example.zonghenggongkao.View.activity.newTopic.utils.ImageTagHandler;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.example.zonghenggongkao.View.net.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint check is suppressed because the class has constructors that take arguments, which a
 * fragment normally avoids.
 */
@SuppressLint("ValidFragment")
public class QuestionFragment extends Fragment {
    private RecyclerView rv_option;
    private LinearLayout all_analysia;
    private TextView tv_type;
    private TextView tv_look;
    private TextView condition;
    private TextView tv_source;
    private TextView tv_centre;
    private TextView analyze_tongji;
    private TextView tv_person_statistics;
    private TextView tv_all_statistics;
    private TextView tv_fallible;
    /**
     * Becomes true only in onViewCreated, so setUserVisibleHint does not touch views or the
     * adapter before they exist.
     */
    private boolean canClick;
    /**
     * Written by setCanClick (not canClick). setData reads it once, and when it is true the
     * condition line shows only the correct options and leaves out the user's answer.
     */
    private boolean isLook;
    private int textSize;
    private QuestionChooseItemAdapter optionAdapter;
    private Button btn_answer;
    private LinearLayout linear_fill;
    private RelativeLayout rela_jiexi;
    private RelativeLayout relative_stem;
    private TextView tv_add_note;
    private TextView tv_note;
    private TextView analyze_content;
    private TextView tv_stem;
    private RelativeLayout relative_note;
    /**
     * Filled in initView only when a flag is set and the type is single or multiple. saveNote and
     * the delete request both send it.
     */
    private Integer questionId;
    /**
     * Holds the popup from the most recent tap on the note label. saveNote dismisses it only after
     * the server accepts the note.
     */
    private PopupWindow notePopup;
    private TextView tv_delete;
    /**
     * Expand/collapse state of the analysis toggle wired in addLookAnalyzeStyle. When false the
     * next tap expands.
     */
    private boolean isLookClick = false;
    private Context context;
    private MultipleQuestion multipleQuestion;
    /**
     * Compared against "single", "multiple" and "shortAnswer". It selects which of singleQuestion,
     * multipleQuestion or shortAnswerQuestion is populated and read.
     */
    private String questionType;
    /**
     * Set only by the single- and multiple-choice constructors. setData uses it to collect the
     * keys of the right options, and it stays null for short-answer questions.
     */
    private AbstractSingleMultipleQuestion abstractSimpleQuestion;
    /**
     * When true, analysis sits collapsed behind a toggle and no option tap listener is attached,
     * so the options cannot be answered.
     */
    private boolean isCanScreenshots;
    /**
     * When true, a single-choice tap reveals the analysis at once instead of moving on, and
     * multiple-choice gets a reveal button.
     */
    private boolean isShowCorrectAnswer;
    /**
     * When true, the adapter shows results and both tap listeners return without changing
     * anything.
     */
    private boolean isShowAnswer;
    private boolean isShowResultExplain;
    private ShortAnswerQuestion shortAnswerQuestion;
    private SingleQuestion singleQuestion;
    public Integer relateId;
    public String relateType;
    /**
     * Timestamp of the last submit attempt from this fragment. It starts at 0, so the first submit
     * always passes the 1000 ms check.
     */
    long lastClickTime;

    /**
     * questionType comes from the bean's getType, so setData picks its branch from the type string
     * inside the bean, not from which constructor was called.
     */
    public QuestionFragment(Context context, MultipleQuestion multipleQuestion, boolean isCanScreenshots, boolean isShowAnswer, boolean isShowCorrectAnswer, boolean isShowResultExplain) {
        this.context = context;
        this.multipleQuestion = multipleQuestion;
        questionType = multipleQuestion.getType();
        abstractSimpleQuestion = multipleQuestion;
        this.isCanScreenshots = isCanScreenshots;
        this.isShowAnswer = isShowAnswer;
        this.isShowCorrectAnswer = isShowCorrectAnswer;
        this.isShowResultExplain = isShowResultExplain;
    }

    /**
     * Asks the server whether an answer is correct and shows a "correct" toast only when the
     * parsed Common reports success. A null response is ignored and a failed check shows nothing.
     */
    private void getIsRight(int plan, int problem, String step) {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String json) {
                if (json == null) {
                    return;
                }
                Common common = JSON.parseObject(json, Common.class);
                if (common.isSuccess()) {
                    ToastUtils.show(context, "回答正确");
                }
            }


            @Override
            public String getUrl() {
                // Example: plan 12, problem 345 and step "simple" append
                // "12&questionSimpleId=345&questionType=simple" to CHECK_ANSWER. The plan id is
                // appended bare, so CHECK_ANSWER must already end with its parameter name.
                return ApiUrls.CHECK_ANSWER + plan + "&questionSimpleId=" + problem + "&questionType=" + step;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Sets process-wide StrictMode policies and runs on every onCreateView. Disk and network
     * access on the main thread is only logged, but a leaked SQLite object is logged and then
     * kills the process through penaltyDeath.
     */
    public static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }


    /**
     * 保存笔记
     *
     * @param note
     */
    private void saveNote(String note) {
        //根据问题ID覆盖笔记
        AddNoteBean addNoteBean = new AddNoteBean();
        // Uses the questionId captured in initView. The note replaces whatever is already stored
        // for that question.
        addNoteBean.setQuestionId(questionId);
        addNoteBean.setNote(note);
        new NetRequest("post") {
            @Override
            protected String getBody() {
                return JSON.toJSONString(addNoteBean);
            }

            @Override
            protected void onSuccess(String json) {
                // Reads "code" from the response and casts it to Integer. A value of 0 means the
                // note was saved.
                int code = (Integer) JSON.parseObject(json).get("code");
                if (code == 0) {
                    tv_add_note.setText("编辑笔记");
                    // Copies the note into the in-memory bean so that reopening the popup, which
                    // rereads the bean, pre-fills the saved text. Short-answer beans are not
                    // updated.
                    if (questionType.equals("single")) {
                        singleQuestion.setNote(note);
                    } else if (questionType.equals("multiple")) {
                        multipleQuestion.setNote(note);
                    }

                    tv_note.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_note.setText(note);
                    // The popup is dismissed only on success. On failure it stays open so the text
                    // is not lost.
                    notePopup.dismiss();
                    ToastUtils.show(context, "已保存笔记");
                } else {
                    // The server code is appended to the failure toast, for example "笔记保存失败-500"
                    // for code 500.
                    ToastUtils.show(context, "笔记保存失败-" + code);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.ADD_NOTE;
            }
        }.setContext(context);
    }


    /**
     * 添加查看解析的效果
     */
    private void addLookAnalyzeStyle() {
        // Shows the analysis bar with the panel collapsed. Each tap on tv_look flips isLookClick,
        // shows or hides the analysis and the condition line together, and swaps the label between
        // "view" and "collapse". setData calls it for the isCanScreenshots case and for every
        // short-answer question.
        rela_jiexi.setVisibility(View.VISIBLE);
        tv_look.setVisibility(View.VISIBLE);
        all_analysia.setVisibility(View.GONE);


        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLookClick) {
                    all_analysia.setVisibility(View.VISIBLE);
                    condition.setVisibility(View.VISIBLE);
                    tv_look.setText("收起解析");
                    isLookClick = true;
                } else {
                    all_analysia.setVisibility(View.GONE);
                    condition.setVisibility(View.GONE);
                    tv_look.setText("查看解析");
                    isLookClick = false;
                }
            }
        });
    }

    /**
     * Order matters here. Views are bound first, because applyPreferences and setData set sizes
     * and text on them. setData also needs optionAdapter, which onCreateView creates just before
     * calling this.
     */
    private void initView(View view) {
        tv_stem = (TextView) view.findViewById(R.id.tv_stem);
        // LinkMovementMethod makes links inside the HTML-rendered stem and analysis respond to
        // taps.
        tv_stem.setMovementMethod(LinkMovementMethod.getInstance());
        analyze_content = (TextView) view.findViewById(R.id.analyze_content);
        analyze_content.setMovementMethod(LinkMovementMethod.getInstance());
        all_analysia = (LinearLayout) view.findViewById(R.id.all_analysia);
        rv_option = (RecyclerView) view.findViewById(R.id.rv_option);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_look = (TextView) view.findViewById(R.id.tv_look);
        condition = (TextView) view.findViewById(R.id.condition);
        tv_source = (TextView) view.findViewById(R.id.tv_source);
        tv_centre = (TextView) view.findViewById(R.id.tv_centre);
        tv_person_statistics = (TextView) view.findViewById(R.id.tv_person_statistics);
        analyze_tongji = (TextView) view.findViewById(R.id.analyze_tongji);
        tv_all_statistics = (TextView) view.findViewById(R.id.tv_all_statistics);
        tv_fallible = (TextView) view.findViewById(R.id.tv_fallible);
        linear_fill = (LinearLayout) view.findViewById(R.id.linear_fill);
        relative_stem = (RelativeLayout) view.findViewById(R.id.relative_stem);
        btn_answer = (Button) view.findViewById(R.id.btn_answer);
        rela_jiexi = (RelativeLayout) view.findViewById(R.id.rela_jiexi);
        relative_note = (RelativeLayout) view.findViewById(R.id.relative_note);
        tv_add_note = (TextView) view.findViewById(R.id.tv_add_note);
        tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        String note = "";

        // The note row is shown only when a flag is set. Otherwise note stays "" and questionId
        // stays unset, and the row keeps its layout visibility.
        if (isCanScreenshots || isShowCorrectAnswer || isShowAnswer || isShowResultExplain) {
            relative_note.setVisibility(View.VISIBLE);
            if (questionType.equals("single")) {
                note = singleQuestion.getNote();
                this.questionId = singleQuestion.getQuestionId();
            } else if (questionType.equals("multiple")) {
                note = multipleQuestion.getNote();
                this.questionId = multipleQuestion.getQuestionId();
            }
        }


        // TextUtils.isEmpty treats null and "" alike. A question with no note shows the "add note"
        // label with the note text and delete button hidden.
        if (!TextUtils.isEmpty(note)) {
            tv_add_note.setText("编辑笔记");
            tv_note.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_note.setText(note);
        } else {
            tv_add_note.setText("添加笔记");
            tv_note.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }


        tv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                defaultDisplay.getSize(outSize);

                View contentView = View.inflate(context, R.layout.note_popup_layout, null);

                ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
                TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
                EditText editText = (EditText) contentView.findViewById(R.id.edit_note);
                RelativeLayout rl_note = (RelativeLayout) contentView.findViewById(R.id.rl_note);

                // The note is reread from the bean on every tap so the editor shows the latest
                // saved text, including a note saved earlier in this session.
                String noteStr = "";
                if (questionType.equals("single")) {
                    noteStr = singleQuestion.getNote();
                } else if (questionType.equals("multiple")) {
                    noteStr = multipleQuestion.getNote();
                }
                if (!TextUtils.isEmpty(noteStr)) {
                    editText.setText(noteStr);
                }
                // A full-screen, focusable popup, so the EditText can take keyboard input. The
                // transparent background lets the layout's own styling show through.
                notePopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                notePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                notePopup.setAnimationStyle(R.style.pop_style_anim);
                // 设置PopupWindow获得焦点
                notePopup.setFocusable(true);
                // 设置PopupWindow外部不可触摸
                notePopup.setOutsideTouchable(false);

                showKeyboard(editText);

                tv_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an exactly empty string is rejected. Text made only of spaces is
                        // still sent.
                        if (editText.getText().toString().equals("")) {
                            ToastUtils.show(context, "请先添加内容！");
                            return;
                        }
                        // saveNote is asynchronous. The keyboard is hidden right away, while the
                        // popup waits for a code of 0.
                        saveNote(editText.getText().toString());
                        hideKeyboard();
                    }
                });

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notePopup.dismiss();
                        hideKeyboard();
                    }
                });
                // `showAtLocation` is given the tapped label as its anchor, and
                // the popup is placed at the bottom of the screen.
                //设置PopupWindow的显示位置
                notePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        // Deleting posts questionId as a form parameter. Because String.valueOf is used, a null id
        // is sent as the text "null".
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PostRequest() {


                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("questionId", "" + String.valueOf(questionId));
                        return map;
                    }


                    @Override
                    protected Context getContext() {
                        return context;
                    }

                    @Override
                    protected void onResult(String str) {
                        LogUtils.d("DeleteNote", str + "---");
                        // An empty response leaves the local note and its views unchanged and asks
                        // the user to retry.
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, "请重试");
                            return;
                        }
                        // Any non-empty response clears the note locally and resets the row to
                        // "add note", whatever the message says. The server's msg is shown as a
                        // toast.
                        JSONObject jsonObject = JSON.parseObject(str);
                        String msg = (String) jsonObject.get("msg");
                        ToastUtils.show(context, msg);

                        if (questionType.equals("single")) {
                            singleQuestion.setNote("");
                        } else if (questionType.equals("multiple")) {
                            multipleQuestion.setNote("");
                        }
                        tv_add_note.setText("添加笔记");
                        tv_note.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.GONE);
                    }

                    @Override
                    public String getUrl() {
                        return ApiUrls.DELETE_NOTE;
                    }
                };
            }
        });

        // Text size and theme are applied before setData fills content. The sticky EventBus theme
        // and size events, which arrive after onViewCreated registers, can override these values.
        applyPreferences();
        setData();
    }

    /**
     * 设置View展示数据
     */
    private void setData() {
        // Vertical scrolling of the option list is turned off, and nested scrolling too, so the
        // page's outer scroll container moves the options along with the stem.
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        rv_option.setLayoutManager(manager);
        rv_option.setNestedScrollingEnabled(false);
        // The analysis bar starts hidden. Each type branch below reveals it as its flags require.
        tv_look.setVisibility(View.GONE);
        rela_jiexi.setVisibility(View.GONE);
        optionAdapter.setShowResult(isShowAnswer);
        SingleQuestion singleQuestion;

        // Joins the keys of options whose getRight is true, in list order and with no separator.
        // For example, options A–D with B and D right give "BD". For short-answer questions
        // abstractSimpleQuestion is null and the string stays empty.
        StringBuilder correctOptions = new StringBuilder();
        if (abstractSimpleQuestion!=null){
            for (int i = 0; i < abstractSimpleQuestion.getQuestionOptionModels().size(); i++) {
                if (abstractSimpleQuestion.getQuestionOptionModels().get(i).getRight()) {
                    correctOptions.append(abstractSimpleQuestion.getQuestionOptionModels().get(i).getKey());
                }
            }
        }

        // question holds the bean whose stem, parse, source and knowledge name are rendered at the
        // end. The branch matching questionType sets it.
        AbstractSimpleQuestion question = null;
        if (questionType.equals("single")) {
            tv_type.setText("(单选题)");
            singleQuestion = (SingleQuestion) this.singleQuestion;
            relateId = singleQuestion.getRelateId();
            relateType = singleQuestion.getType();

            // Single-choice fallible text goes through parseHtmlSmallImages. The multiple-choice
            // branch shows it unparsed.
            tv_fallible.setText("易错项：" + TopicTextHelper.create().parseHtmlSmallImages(singleQuestion.getPracticeFallible()));
            tv_person_statistics.setText("个人统计：本次作答" + singleQuestion.getPersonPracticeCount() + "次,错误" + singleQuestion.getPersonInCorrectCount() + "次");
            tv_all_statistics.setText("全站统计：本题共作答" + singleQuestion.getPracticeTotalCount() + "次，正确率" + singleQuestion.getPracticeCorrectRate() + "%");

            // Syncs the choose flags with the stored answer, so only the option whose key equals
            // userAnswer is chosen. For example, "C" selects C alone, and a null or empty answer
            // clears all options.
            if ("".equals(singleQuestion.getUserAnswer()) || singleQuestion.getUserAnswer() == null) {
                for (int j = 0; j < singleQuestion.getQuestionOptionModels().size(); j++) {
                    singleQuestion.getQuestionOptionModels().get(j).setChoose(false);
                }
            } else {
                for (int j = 0; j < singleQuestion.getQuestionOptionModels().size(); j++) {
                    if (singleQuestion.getUserAnswer().equals(singleQuestion.getQuestionOptionModels().get(j).getKey())) {
                        singleQuestion.getQuestionOptionModels().get(j).setChoose(true);
                    } else {
                        singleQuestion.getQuestionOptionModels().get(j).setChoose(false);
                    }
                }
            }
            optionAdapter.setOptions(singleQuestion.getQuestionOptionModels());
            // For single-choice, isShowResultExplain also opens the analysis. The multiple-choice
            // branch opens it only for isShowAnswer.
            if (isShowAnswer || isShowResultExplain) {
                rela_jiexi.setVisibility(View.VISIBLE);
                all_analysia.setVisibility(View.VISIBLE);
                condition.setVisibility(View.VISIBLE);
                condition.setText("正确选项是：" + correctOptions);
                tv_look.setVisibility(View.GONE);
            } else {
                all_analysia.setVisibility(View.GONE);
            }

            //只查看解析
            if (isCanScreenshots) {
                addLookAnalyzeStyle();
                condition.setText("正确选项是：" + correctOptions);
            }

            //根据是否显示答案分别处理
            else {
                if (isLook) {
                    condition.setText("正确选项是：" + correctOptions);
                }
                //练习解析背诵
                else if (isShowResultExplain) {
                    condition.setText("正确选项是：" + correctOptions);
                } else {
                    // An empty string or the literal text "null" counts as unanswered. Any other
                    // value is shown after the correct options as the user's choice.
                    condition.setText("正确选项是：" + correctOptions + ("".equals(singleQuestion.getUserAnswer()) || "null".equals(singleQuestion.getUserAnswer()) ? "    您没有作答" : "    你的选项是：" + singleQuestion.getUserAnswer()));
                }

                optionAdapter.setOnCheckedClickListener(new QuestionChooseItemAdapter.OnCheckedClickListener() {
                    @Override
                    public void onCheckedItemClick(String choice, int position) {
                        if (isShowAnswer) {
                            //查看答案模式，不允许点击选项
                            return;
                        }
                        SingleQuestion finalSingleQuestion;
                        finalSingleQuestion = QuestionFragment.this.singleQuestion;
                        // Every option is cleared first, so the check below always finds the
                        // tapped option unchosen and selects it. Tapping the same option again
                        // keeps it selected, and exactly one option ends up chosen.
                        for (int i = 0; i < optionAdapter.options.size(); i++) {
                            optionAdapter.options.get(i).setChoose(false);
                        }
                        if (optionAdapter.options.get(position).getChoose() == false) {
                            optionAdapter.options.get(position).setChoose(true);
                        } else {
                            optionAdapter.options.get(position).setChoose(false);
                        }
                        String finalUserResult = "";
                        // Leaves finalUserResult as the key of the one chosen option, and that key
                        // becomes the bean's userAnswer.
                        for (QuestionOption option : optionAdapter.options) {
                            if (option.getChoose() == true) {
                                finalUserResult = option.getKey();
                            }
                        }
                        finalSingleQuestion.setUserAnswer(finalUserResult);
                        optionAdapter.notifyDataSetChanged();

                        // Without showing the correct answer, the page moves on 500 ms after a
                        // tap. On the last page it submits instead.
                        if (!isShowCorrectAnswer) {
                            //不显示正确答案时，答完一题就自动跳到下一题
                            new Handler().postDelayed(new Runnable() {

                                public void run() {//最后一题时提交，否则跳到下一题
                                    // The host activity is looked up through ActivityStack. Its
                                    // viewPager is a static field, so it is read from the class.
                                    NewTopicActivity activity = (NewTopicActivity) ActivityStack.getInstance().getActivity(NewTopicActivity.class);
                                    int item;
                                    item = NewTopicActivity.viewPager.getCurrentItem() + 1;
                                    // item is one past the current page, so it equals totalCount
                                    // only on the last page. For example, with totalCount 10 and
                                    // the current page at 9, item is 10 and answers are submitted.
                                    if (item == activity.totalCount) {
                                        long time = System.currentTimeMillis();
                                        // Repeated taps on the last page submit at most once per
                                        // 1000 ms from this fragment.
                                        if (time - lastClickTime > 1000){
                                            lastClickTime = System.currentTimeMillis();
                                            activity.submitAnswers();
                                        }
                                    } else {
                                        NewTopicActivity.viewPager.setCurrentItem(item);
                                    }
                                }
                            }, 500);
                        } else {
                            //显示正确答案
                            rela_jiexi.setVisibility(View.VISIBLE);
                            all_analysia.setVisibility(View.VISIBLE);
                            condition.setVisibility(View.VISIBLE);
                            condition.setText("正确选项是：" + correctOptions);
                            tv_look.setVisibility(View.GONE);
                            // The check request goes out only when the tapped key equals
                            // getRightAnswer. It uses the bean's relateId and questionId with the
                            // type "simple".
                            if (QuestionFragment.this.singleQuestion.getRightAnswer().equals(choice)) {
                                getIsRight(QuestionFragment.this.singleQuestion.getRelateId(), QuestionFragment.this.singleQuestion.getQuestionId(), "simple");
                            }
                        }
                    }
                });
            }
            question = singleQuestion;
        }


        MultipleQuestion finalMultipleQuestion;
        if (questionType.equals("multiple")) {
            tv_type.setText("(多选题)");
            finalMultipleQuestion = multipleQuestion;
            question = multipleQuestion;
            relateId = multipleQuestion.getRelateId();
            relateType = multipleQuestion.getType();

            tv_fallible.setText("易错项：" + multipleQuestion.getPracticeFallible());
            tv_person_statistics.setText("个人统计：本次作答" + multipleQuestion.getPersonPracticeCount() + "次,错误" + multipleQuestion.getPersonInCorrectCount() + "次");
            tv_all_statistics.setText("全站统计：本题共作答" + multipleQuestion.getPracticeTotalCount() + "次，正确率" + multipleQuestion.getPracticeCorrectRate() + "%");

            // The multiple-choice analysis opens for isShowAnswer alone. isShowResultExplain only
            // changes the condition text below.
            optionAdapter.setOptions(multipleQuestion.getQuestionOptionModels());
            if (isShowAnswer) {
                rela_jiexi.setVisibility(View.VISIBLE);
                all_analysia.setVisibility(View.VISIBLE);
                condition.setVisibility(View.VISIBLE);
                condition.setText("正确选项是：" + correctOptions);
                tv_look.setVisibility(View.GONE);
            } else {
                all_analysia.setVisibility(View.GONE);
            }

            //只查看解析
            if (isCanScreenshots) {
                addLookAnalyzeStyle();
                condition.setText("正确选项是：" + correctOptions);
            }
            //根据是否显示答案分别处理
            else {
                if (isLook) {
                    condition.setText("正确选项是：" + correctOptions);
                }
                //练习解析背诵
                else if (isShowResultExplain) {
                    condition.setText("正确选项是：" + correctOptions);
                } else {
                    condition.setText("正确选项是：" + correctOptions + ("".equals(multipleQuestion.getUserAnswer()) || "null".equals(multipleQuestion.getUserAnswer()) ? "    您没有作答" : "    你的选项是：" + multipleQuestion.getUserAnswer()));
                }
                // The stored answer is comma-separated. An option is chosen if its key matches any
                // part, and the inner loop stops at the first match. For example, "A,C" selects A
                // and C and clears B and D.
                if (!TextUtils.isEmpty(multipleQuestion.getUserAnswer())) {
                    String[] strings = multipleQuestion.getUserAnswer().split(",");
                    for (int i = 0; i < multipleQuestion.getQuestionOptionModels().size(); i++) {
                        for (int j = 0; j < strings.length; j++) {
                            if (strings[j].equals(multipleQuestion.getQuestionOptionModels().get(i).getKey())) {
                                multipleQuestion.getQuestionOptionModels().get(i).setChoose(true);
                                break;
                            } else {
                                multipleQuestion.getQuestionOptionModels().get(i).setChoose(false);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < multipleQuestion.getQuestionOptionModels().size(); i++) {
                        multipleQuestion.getQuestionOptionModels().get(i).setChoose(false);
                    }
                }
                // Null choose flags become false so that unboxing getChoose() in the tap listener
                // cannot throw a NullPointerException.
                for (int i = 0; i < multipleQuestion.getQuestionOptionModels().size(); i++) {
                    if (multipleQuestion.getQuestionOptionModels().get(i).getChoose() == null) {
                        multipleQuestion.getQuestionOptionModels().get(i).setChoose(false);
                    }
                }
                optionAdapter.setOnCheckedClickListener(new QuestionChooseItemAdapter.OnCheckedClickListener() {
                    @Override
                    public void onCheckedItemClick(String key, int position) {
                        if (isShowAnswer) {
                            return;
                        }
                        // Unlike single-choice, a tap toggles just the tapped option and leaves
                        // the others alone.
                        if (!optionAdapter.options.get(position).getChoose()) {
                            optionAdapter.options.get(position).setChoose(true);
                        } else {
                            optionAdapter.options.get(position).setChoose(false);
                        }
                        String finalUserResult = "";
                        // Collects the chosen keys in option order, each followed by a comma. The
                        // substring then drops the last comma: choosing B and D builds "B,D," and
                        // stores "B,D".
                        for (QuestionOption option : finalMultipleQuestion.getQuestionOptionModels()) {
                            if (option.getChoose()) {
                                finalUserResult = finalUserResult + option.getKey() + ",";
                            }
                        }

                        // When every option is deselected the string is empty and userAnswer is
                        // left at its previous value.
                        if (!"".equals(finalUserResult)) {
                            finalMultipleQuestion.setUserAnswer(finalUserResult.substring(0, finalUserResult.length() - 1));
                        }
                        optionAdapter.notifyDataSetChanged();
                    }
                });
                // Multiple-choice has no auto-advance. With isShowCorrectAnswer, a button reveals
                // the analysis and correct options whenever the user taps it.
                if (isShowCorrectAnswer) {
                    btn_answer.setVisibility(View.VISIBLE);
                    btn_answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_analysia.setVisibility(View.VISIBLE);
                            condition.setText("正确选项是：" + correctOptions);
                        }
                    });
                }
            }
        }

        // Short-answer questions have no option data or correct keys. The statistics views are
        // hidden and the analysis always sits behind the toggle.
        if (questionType.equals("shortAnswer")) {
            tv_type.setText("(简答题)");
            question = shortAnswerQuestion;
            relateId = shortAnswerQuestion.getRelateId();
            relateType = shortAnswerQuestion.getType();
            analyze_tongji.setVisibility(View.GONE);
            tv_person_statistics.setVisibility(View.GONE);
            addLookAnalyzeStyle();
        }

        // Stem and analysis are HTML, normalized by formatHtml. They are rendered with an image
        // getter bound to the target TextView and a custom tag handler for image tags.
        tv_stem.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getStem()), HtmlImageGetters.create(context, tv_stem), new ImageTagHandler(context)));
        analyze_content.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getParse()), HtmlImageGetters.create(context, analyze_content), new ImageTagHandler(context)));
        tv_source.setText(question.getSource());
        tv_centre.setText(question.getKnowledgeName());
        optionAdapter.notifyDataSetChanged();
        rv_option.setVisibility(View.VISIBLE);
        // The adapter is attached last, after its options, result mode and listener are set.
        rv_option.setAdapter(optionAdapter);
    }

    /**
     * Only isLook is written. setData reads it once, so it must be called before the view is
     * created to take effect.
     */
    public void setCanClick(boolean canClick) {
        this.isLook = canClick;
    }

    /**
     * The no-argument constructor leaves `questionType` and the question unset: the system uses it
     * after a recreation, and the host drops that copy (see TopicPageAdapter.dropRestoredPages).
     */
    public QuestionFragment() {
    }

    /**
     * The four flags map in the same order as the multiple-choice constructor: screenshots, show
     * answer, show correct answer, show result explanation.
     */
    public QuestionFragment(Context context, SingleQuestion singleQuestion, boolean b, boolean c, boolean d, boolean e) {
        this.context = context;
        this.singleQuestion = singleQuestion;
        questionType = singleQuestion.getType();
        abstractSimpleQuestion = singleQuestion;
        this.isCanScreenshots = b;
        this.isShowAnswer = c;
        this.isShowCorrectAnswer = d;
        this.isShowResultExplain = e;
    }

    /**
     * Only isShowCorrectAnswer is set, and the other flags stay false. When b is true the note row
     * becomes visible, but no note or questionId is loaded, because initView reads them only for
     * single and multiple questions.
     */
    public QuestionFragment(Context context, ShortAnswerQuestion shortAnswerQuestion, boolean b) {
        this.context = context;
        this.shortAnswerQuestion = shortAnswerQuestion;
        questionType = shortAnswerQuestion.getType();
        this.isShowCorrectAnswer = b;
    }

    /**
     * 设置弹出软键盘
     *
     * @param et
     */
    public void showKeyboard(EditText et) {
        //请求获得焦点
        et.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag of 1 is InputMethodManager.SHOW_IMPLICIT. Focus is requested first so the
        // keyboard attaches to this EditText.
        inputManager.showSoftInput(et, 1);
    }

    /**
     * 黑夜模式操作
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ChangeDark(BooleanHolder booleanHolder) {
        if (booleanHolder.value) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
        optionAdapter.setDarkMode(booleanHolder.value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The StrictMode policies are reapplied on each view creation because the method is static
        // and global.
        enableStrictMode();
        View view = inflater.inflate(R.layout.single_fragment, container, false);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // A new adapter is made for each view, and setData later attaches its tap listener. It
        // takes questionType, which the constructors set.
        optionAdapter = new QuestionChooseItemAdapter(context, questionType);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        canClick = true;
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering along with the view stops sticky theme and size events from reaching views
        // that no longer exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 可见时按保存的字号设置题型和选项文字
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before the view exists. canClick guards it, and short-answer
        // pages are skipped. The stored size, default 15, is applied only to the type label and
        // the options.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && canClick && !questionType.equals("shortAnswer")){
            int textSize = (Integer) SharedPrefsUtil.get(context, "TiKuFragment", 15);
            tv_type.setTextSize(textSize);
            optionAdapter.setTextSize(textSize);
        }
    }

    /**
     * 修改文字大小的操作
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(TextSizeEvent event) {
        // Only sizes 13, 15 and 17 are handled, and any other size is ignored. Each applies to
        // every label and the adapter, then is stored under "TiKuFragment", which applyPreferences
        // and setUserVisibleHint read back. The event is sticky, so a size posted earlier is
        // replayed when the fragment registers.
        if (event.getSize() == 13) {
            tv_type.setTextSize(event.getSize());
            tv_stem.setTextSize(event.getSize());
            analyze_content.setTextSize(event.getSize());
            tv_source.setTextSize(event.getSize());
            tv_centre.setTextSize(event.getSize());
            tv_person_statistics.setTextSize(event.getSize());
            tv_all_statistics.setTextSize(event.getSize());
            tv_fallible.setTextSize(event.getSize());
            optionAdapter.setTextSize(event.getSize());
            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 15) {
            tv_stem.setTextSize(event.getSize());
            analyze_content.setTextSize(event.getSize());
            tv_type.setTextSize(event.getSize());
            tv_source.setTextSize(event.getSize());
            tv_centre.setTextSize(event.getSize());
            tv_person_statistics.setTextSize(event.getSize());
            tv_all_statistics.setTextSize(event.getSize());
            tv_fallible.setTextSize(event.getSize());
            optionAdapter.setTextSize(event.getSize());
            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 17) {
            tv_type.setTextSize(event.getSize());
            tv_stem.setTextSize(event.getSize());
            analyze_content.setTextSize(event.getSize());
            tv_source.setTextSize(event.getSize());
            tv_centre.setTextSize(event.getSize());
            tv_person_statistics.setTextSize(event.getSize());
            tv_all_statistics.setTextSize(event.getSize());
            tv_fallible.setTextSize(event.getSize());
            optionAdapter.setTextSize(event.getSize());
            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        }
    }

    /**
     * 读取数据&SharePreference
     */
    public void applyPreferences() {
        // Defaults to 15 when nothing is stored. The cast expects the stored value to be an
        // Integer, which is the type update puts.
        textSize = (Integer) SharedPrefsUtil.get(context, "TiKuFragment", 15);
        tv_stem.setTextSize(textSize);
        analyze_content.setTextSize(textSize);
        tv_type.setTextSize(textSize);
        tv_source.setTextSize(textSize);
        tv_centre.setTextSize(textSize);
        tv_person_statistics.setTextSize(textSize);
        tv_all_statistics.setTextSize(textSize);
        tv_fallible.setTextSize(textSize);
        // Dark mode defaults to off when no "isDark" value is stored.
        boolean isDark = (Boolean) SharedPrefsUtil.get(context, "isDark", Boolean.FALSE);
        if (isDark) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
    }


    protected void hideKeyboard() {
        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created, and in that case
        // nothing is hidden.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Restores light colors on the containers, type label, toggle text and analysis bar. The stem
     * and analysis backgrounds that applyDarkTheme makes transparent are not reset here.
     */
    public void applyLightTheme() {
        linear_fill.setBackgroundResource(R.color.colorWhite);
        relative_stem.setBackgroundResource(R.color.colorWhite);
        all_analysia.setBackgroundResource(R.color.colorWhite);
        tv_type.setTextColor(getResources().getColor(R.color.colorTextChecked));
        tv_look.setTextColor(getResources().getColor(R.color.colorWhite));
        rela_jiexi.setBackgroundResource(R.color.colorTextChecked);
    }

    /**
     * Dark colors for the same containers, plus transparent backgrounds on the stem and analysis
     * text so the dark container shows through.
     */
    public void applyDarkTheme() {
        linear_fill.setBackgroundResource(R.color.colorDark);
        relative_stem.setBackgroundResource(R.color.colorDark);
        all_analysia.setBackgroundResource(R.color.colorDark);
        tv_type.setTextColor(getResources().getColor(R.color.colorMyhui));
        tv_look.setTextColor(getResources().getColor(R.color.colorMyhui));
        rela_jiexi.setBackgroundResource(R.color.colorDark_back);
        tv_stem.setBackgroundColor(Color.TRANSPARENT);
        analyze_content.setBackgroundColor(Color.TRANSPARENT);

    }

}
