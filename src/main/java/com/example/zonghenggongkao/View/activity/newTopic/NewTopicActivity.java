/*
 * Runs a practice session: loadData asks the server for the practice's questions, showPractice
 * turns each into a page and starts the timer, and submitAnswers passes every question with its
 * material index to NewSubmitActivity. fragments, pageQuestions and parentIndexes are filled
 * together in addPage and share one index per page. The static viewPager is reassigned in onResume
 * so it points at the pager of the screen in front. The menu changes text size and colours for the
 * pages through stored preferences and EventBus events, and toggles the favorite mark through
 * saveFavorite, which ArgumentActivity also calls.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.question.AbstractQuestion;
import com.example.zonghenggongkao.Bean.question.AbstractSimpleQuestion;
import com.example.zonghenggongkao.Bean.question.MaterialQuestion;
import com.example.zonghenggongkao.Bean.question.MultipleQuestion;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.Bean.question.SingleQuestion;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.ArgumentFragment;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.MaterialFragment;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.QuestionFragment;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.TopicPageAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Answering screen of a practice: one page per question, a question of a material getting its own
 * page. The "type" extra names what is practised ("special", "combo", "paper", "wrong", ...) and
 * the id extra which one. Extra "is_Checked" opens the questions with their answers to read,
 * "IsAnswer" shows a finished practice with the user's answers.
 */
public class NewTopicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sizes of the three menu buttons, smallest first; the menu compares the stored size against
     * them to mark one.
     */
    private static final int[] TEXT_SIZES = {13, 15, 17};
    /** The pager of the screen open now; question pages turn it after an answer. */
    public static ViewPager2 viewPager;
    /**
     * Number of pages, set in showPractice; a material with three questions counts three.
     */
    public int totalCount;
    /**
     * Taken from the server's response and sent along with the answer sheet.
     */
    public int practiceId;
    /** Wrong-question practice: an answer shows its analysis at once instead of turning the page. */
    public boolean compositeMode;
    private String type;
    private boolean reciteMode;
    private boolean answerMode;
    private boolean isDark;
    private final List<Fragment> fragments = new ArrayList<>();
    /** The question of each page, and the index of the material it belongs to or -1. */
    private final List<AbstractQuestion> pageQuestions = new ArrayList<>();
    private final List<Integer> parentIndexes = new ArrayList<>();
    private TextView sortView;
    private Chronometer chronometer;
    private View functionButton;
    private RelativeLayout topLayout;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_new_topic);
        // Registered on ActivityStack while open; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        type = getIntent().getStringExtra("type");
        reciteMode = getIntent().getBooleanExtra("is_Checked", false);
        // Either spelling of the extra turns answer mode on.
        answerMode = getIntent().getBooleanExtra("IsAnswer", false) || getIntent().getBooleanExtra("isAnswer", false);
        compositeMode = "wrong".equals(type);
        viewPager = findViewById(R.id.topic_vp);
        TopicPageAdapter.dropRestoredPages(viewPager, getSupportFragmentManager());
        sortView = findViewById(R.id.tv_sort);
        chronometer = findViewById(R.id.chronometer);
        topLayout = findViewById(R.id.rela_top);
        functionButton = findViewById(R.id.ib_function);
        functionButton.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_answer_card).setOnClickListener(this);
        // The stored night-mode flag is applied before any data arrives.
        isDark = (Boolean) SharedPrefsUtil.get(this, "isDark", false);
        applyTheme();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // totalCount is 0 until showPractice has run.
                sortView.setText((position + 1) + "/" + totalCount);
            }
        });
    }

    @Override
    protected void loadData() {
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                int id = 0;
                // The first extra present in this order supplies the id, e.g. an intent with
                // paperId 7 and noteId 3 gives 7; with none of them the id is 0.
                for (String key : new String[]{"knowledgeId", "paperId", "wrongId", "favoriteId", "noteId"}) {
                    if (getIntent().hasExtra(key)) {
                        id = getIntent().getIntExtra(key, 0);
                        break;
                    }
                }
                String tags = getIntent().getStringExtra("tags");
                // For type "paper", id 7 and no other extras this yields PRACTICE_QUESTIONS +
                // "paper&id=7&count=0&tags=&superTaskId=0".
                return ApiUrls.PRACTICE_QUESTIONS + type + "&id=" + id
                        + "&count=" + getIntent().getIntExtra("specialCount", 0)
                        + "&tags=" + (tags == null ? "" : tags)
                        + "&superTaskId=" + getIntent().getIntExtra("superTaskId", 0);
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                // A null response leaves the screen empty and the timer stopped.
                if (response == null) {
                    return;
                }
                showPractice(JSON.parseObject(response));
            }
        }.setContext(this);
    }

    private void showPractice(JSONObject practice) {
        // Stored before the pages are built, since submitAnswers sends it later.
        practiceId = practice.getIntValue("practiceId");
        JSONArray questions = practice.getJSONArray("abstractQuestions");
        for (int i = 0; i < questions.size(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if ("material".equals(question.getString("type"))) {
                MaterialQuestion material = question.toJavaObject(MaterialQuestion.class);
                List<AbstractQuestion> children = new ArrayList<>();
                // All children are converted first so every MaterialFragment receives the complete
                // sibling list and indexOf can find each child in it.
                for (JSONObject child : material.getAbstractSimpleQuestions()) {
                    children.add(toQuestion(child));
                }
                for (AbstractQuestion child : children) {
                    // i is the material's position in the top-level list, so all its children
                    // share it, e.g. a material at position 2 with three questions adds three
                    // pages with parent index 2.
                    addPage(child, i, material, children);
                }
            } else {
                // A question standing on its own carries parent index -1.
                addPage(toQuestion(question), -1, null, null);
            }
        }
        totalCount = fragments.size();
        viewPager.setAdapter(new TopicPageAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
        // A report opens the page of the question tapped there, numbered from 1.
        int page = Math.max(0, Math.min(totalCount - 1, getIntent().getIntExtra("parentPager", 1) - 1));
        viewPager.setCurrentItem(page, false);
        // Shows "0/0" when the practice has no pages.
        sortView.setText((totalCount == 0 ? 0 : page + 1) + "/" + totalCount);
        // The base is moved back by the seconds already spent so a resumed practice keeps
        // counting, e.g. totalSecond 90 puts it 90 000 ms before now and the clock reads 01:30.
        chronometer.setBase(SystemClock.elapsedRealtime() - practice.getIntValue("totalSecond") * 1000L);
        // When only reading answers the clock stays stopped at the time already spent.
        if (!reciteMode && !answerMode) {
            chronometer.start();
        }
    }

    /**
     * Adds the page of one question, which belongs to the given material and its questions or, with
     * a null material, stands on its own. Short answers are written on paper, so they show like
     * essay questions.
     */
    private void addPage(AbstractQuestion question, int parentIndex, MaterialQuestion material, List<AbstractQuestion> siblings) {
        Fragment page;
        boolean showAnswer = answerMode || reciteMode;
        // Short answers are tested first, so a short-answer child of a material gets an
        // ArgumentFragment rather than a material page.
        if (question instanceof ShortAnswerQuestion) {
            page = new ArgumentFragment((ShortAnswerQuestion) question, this);
        } else if (material != null) {
            // The child's position among its siblings tells the material page which question it
            // shows.
            page = new MaterialFragment(this, siblings.indexOf(question), material, reciteMode, siblings,
                    "material", answerMode, reciteMode);
        } else if (question instanceof SingleQuestion) {
            // showAnswer is true in answer or recite mode; the "search" type is passed as its own
            // flag.
            page = new QuestionFragment(this, (SingleQuestion) question, "search".equals(type), showAnswer, compositeMode, reciteMode);
        } else {
            // toQuestion only yields single, multiple or short-answer beans, so whatever reaches
            // here is a multiple-choice question.
            page = new QuestionFragment(this, (MultipleQuestion) question, "search".equals(type), showAnswer, compositeMode, reciteMode);
        }
        // The three lists are appended together so one index names a page, its question and its
        // parent index.
        fragments.add(page);
        pageQuestions.add(question);
        parentIndexes.add(parentIndex);
    }

    /** Reads a question of type "single", "multiple" or "shortAnswer" as its bean. */
    private static AbstractQuestion toQuestion(JSONObject question) {
        // Any other type, a missing one included, falls through to short answer.
        String questionType = question.getString("type");
        if ("single".equals(questionType)) {
            return question.toJavaObject(SingleQuestion.class);
        } else if ("multiple".equals(questionType)) {
            return question.toJavaObject(MultipleQuestion.class);
        }
        return question.toJavaObject(ShortAnswerQuestion.class);
    }

    public int getQuestionCount() {
        return totalCount;
    }

    /** Opens the answer sheet, where the answers are checked and handed in. */
    public void submitAnswers() {
        // One entry per page in page order: the question's fields as JSON plus its "parentindex".
        JSONArray sheet = new JSONArray();
        for (int i = 0; i < pageQuestions.size(); i++) {
            JSONObject item = (JSONObject) JSON.toJSON(pageQuestions.get(i));
            item.put("parentindex", parentIndexes.get(i));
            sheet.add(item);
        }
        Intent intent = new Intent(this, NewSubmitActivity.class);
        // Every extra of this screen is copied first, so the submit screen gets the type and ids
        // too, then the sheet and state are added.
        intent.putExtras(getIntent());
        intent.putExtra("practiceSubmit", sheet.toJSONString());
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("isAnwser", answerMode);
        // Whole seconds since the chronometer's base, e.g. a base 90 s back plus 30 s of work
        // gives 120.
        intent.putExtra("isTime", (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000));
        startActivity(intent);
    }

    public void jumpToQuestion(int position) {
        // Jumps without animation; position counts pages from 0.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Stores whether the user keeps a question among the favorites; onSaved runs once the server
     * has taken it.
     */
    static void saveFavorite(Context context, int questionId, int relateId, boolean favorite, Runnable onSaved) {
        JSONObject body = new JSONObject();
        body.put("questionId", questionId);
        body.put("relateId", relateId);
        body.put("favorite", favorite);
        new BaseNetRequest("post") {
            @Override
            public String getUrl() {
                return ApiUrls.FAVORITE_QUESTION;
            }

            @Override
            protected String getRequestBody() {
                return body.toJSONString();
            }

            @Override
            protected void handleResponse(String response) {
                if (response == null) {
                    return;
                }
                Common common = JSON.parseObject(response, Common.class);
                // onSaved and the toast run only on a successful reply; a null response or one
                // without success changes nothing.
                if (common != null && common.isSuccess()) {
                    onSaved.run();
                    ToastUtils.show(context, favorite ? "已收藏" : "已取消收藏");
                }
            }
        }.setContext(context);
    }

    private void applyTheme() {
        // Bar and page background follow isDark.
        topLayout.setBackgroundResource(isDark ? R.color.colorDark_back : R.color.colorTextChecked);
        viewPager.setBackgroundResource(isDark ? R.color.colorDark : R.color.colorWhite);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_answer_card:
                submitAnswers();
                break;
            case R.id.ib_function:
                showMenu();
                break;
        }
    }

    /** Menu of text sizes, the scratch pad, day or night colours and the favorite mark. */
    private void showMenu() {
        View view = View.inflate(this, R.layout.more_popwindow, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ImageView[] sizeViews = {view.findViewById(R.id.iv_fontsmall), view.findViewById(R.id.iv_font), view.findViewById(R.id.iv_fontbig)};
        // The stored size lives under key "TiKuFragment", defaulting to 15, the middle button.
        int textSize = (Integer) SharedPrefsUtil.get(this, "TiKuFragment", 15);
        for (int i = 0; i < sizeViews.length; i++) {
            final int size = TEXT_SIZES[i];
            // Only the button whose size equals the stored one is highlighted; a stored value
            // outside TEXT_SIZES highlights none.
            sizeViews[i].setBackgroundResource(size == textSize ? R.drawable.newtopic_font_w : R.drawable.newtopic_font_y);
            sizeViews[i].setOnClickListener(v -> {
                for (ImageView sizeView : sizeViews) {
                    sizeView.setBackgroundResource(sizeView == v ? R.drawable.newtopic_font_w : R.drawable.newtopic_font_y);
                }
                // Stored first, then posted as a TextSizeEvent so subscribers can resize their
                // text.
                SharedPrefsUtil.put(this, "TiKuFragment", size);
                EventBus.getDefault().post(new TextSizeEvent(size));
            });
        }
        final TextView dayView = view.findViewById(R.id.tv_day);
        final ImageView dayIcon = view.findViewById(R.id.iv_day);
        dayView.setText(isDark ? "日间模式" : "夜间模式");
        dayIcon.setImageResource(isDark ? R.drawable.icon_day : R.drawable.icon_night);
        view.findViewById(R.id.linear_pattern).setOnClickListener(v -> {
            // Flips the mode, relabels the entry, recolours this screen, stores the flag and posts
            // it as a BooleanHolder for subscribers.
            isDark = !isDark;
            dayView.setText(isDark ? "日间模式" : "夜间模式");
            dayIcon.setImageResource(isDark ? R.drawable.icon_day : R.drawable.icon_night);
            applyTheme();
            SharedPrefsUtil.put(this, "isDark", isDark);
            EventBus.getDefault().post(new BooleanHolder(isDark));
        });
        view.findViewById(R.id.linear_paper).setOnClickListener(v -> {
            // The scratch pad is added over paint_frame under the tag "paper" and the menu closes.
            getSupportFragmentManager().beginTransaction().add(R.id.paint_frame, new PaintViewFragment(), "paper").commit();
            popup.dismiss();
        });
        final TextView favoriteView = view.findViewById(R.id.tv_sc);
        // With no pages the favorite entry is hidden, since the current item would index an empty
        // list.
        if (pageQuestions.isEmpty()) {
            view.findViewById(R.id.linear_favorite).setVisibility(View.GONE);
        } else {
            // The question of the page current when the menu opens is captured; the cast gives
            // access to its favorite fields.
            final AbstractSimpleQuestion question = (AbstractSimpleQuestion) pageQuestions.get(viewPager.getCurrentItem());
            favoriteView.setText(question.getFavorite() ? "取消收藏" : "收藏");
            view.findViewById(R.id.linear_favorite).setOnClickListener(v ->
                    saveFavorite(this, question.getQuestionId(), question.getRelateId(), !question.getFavorite(), () -> {
                        // Flag and label flip only after the server accepted the change.
                        question.setFavorite(!question.getFavorite());
                        favoriteView.setText(question.getFavorite() ? "取消收藏" : "收藏");
                    }));
        }
        // The menu drops down below the function button.
        popup.showAsDropDown(functionButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A later NewTopicActivity may have reassigned the static pager; taking it again here
        // makes it this screen's pager while it is in front.
        viewPager = findViewById(R.id.topic_vp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
}
