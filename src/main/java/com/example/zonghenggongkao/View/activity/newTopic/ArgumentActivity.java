/*
 * Shows an essay as swipeable pages: loadData fetches the questions and turns each material into
 * one page followed by one page per child question, then hands all pages to a ViewPager2.
 * fragments and questionPages grow together through addPage, so one index names both a page and
 * whether it can be a favorite. The page counter and the favorite label are refreshed on every
 * page change and once after loading. The favorite button sends the toggle through
 * NewTopicActivity.saveFavorite and flips the page's flag only when the server accepts it. A
 * novice practice is handed in as soon as its pages are built.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.question.MaterialQuestion;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.Bean.study.PracticeSubmit;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.ArgumentFragment;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.TopicPageAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Essay (申论) reading screen: each material, then each of its questions with the reference answer,
 * one page each. The int "type" extra says where the essay comes from (1 knowledge point, 2 paper,
 * 3 favorites, 4 new-user course, 5 search) and "id" which one. A new-user essay with "isCreate"
 * starts a novice practice of the paper "id", as NewTopicActivity does, and hands it in once shown:
 * reading the essay is its stage's step.
 */
public class ArgumentActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager2 viewPager;
    private TextView sortView;
    private TextView favoriteView;
    private final List<Fragment> fragments = new ArrayList<>();
    /** Whether each page is a question, which can be kept among the favorites, or a material. */
    private final List<Boolean> questionPages = new ArrayList<>();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep whatever orientation the system gives them.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_argument);
        viewPager = findViewById(R.id.argument_vp);
        TopicPageAdapter.dropRestoredPages(viewPager, getSupportFragmentManager());
        sortView = findViewById(R.id.tv_sort);
        favoriteView = findViewById(R.id.tv_favorite);
        favoriteView.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of 5 pages reads "1/5".
                sortView.setText((position + 1) + "/" + fragments.size());
                showFavorite();
            }
        });
    }

    @Override
    protected void loadData() {
        // Read once so that getUrl and handleResponse agree on which endpoint was asked and
        // whether to hand in.
        final boolean create = getIntent().getBooleanExtra("isCreate", false);
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // With isCreate the novice practice endpoint is used; otherwise the essay endpoint
                // gets the type appended, e.g. type 2 and id 35 give ESSAY_QUESTIONS + "2&id=35".
                return (create ? ApiUrls.PRACTICE_QUESTIONS + "novice" : ApiUrls.ESSAY_QUESTIONS + getIntent().getIntExtra("type", 0))
                        + "&id=" + getIntent().getIntExtra("id", 0);
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                // A null response stops here, leaving the pager without an adapter and the counter
                // as laid out.
                if (response == null) {
                    return;
                }
                JSONObject practice = JSON.parseObject(response);
                JSONArray questions = practice.getJSONArray("abstractQuestions");
                for (int i = 0; i < questions.size(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    // A material gets one page of its text, which cannot be a favorite, and each
                    // of its child questions follows directly as a question page, so screen order
                    // matches response order.
                    if ("material".equals(question.getString("type"))) {
                        MaterialQuestion material = question.toJavaObject(MaterialQuestion.class);
                        addPage(new ArgumentFragment(material.getQuestionMaterial(), ArgumentActivity.this), false);
                        for (JSONObject child : material.getAbstractSimpleQuestions()) {
                            addPage(new ArgumentFragment(child.toJavaObject(ShortAnswerQuestion.class), ArgumentActivity.this), true);
                        }
                    } else {
                        // Any other type is read as a short-answer question.
                        addPage(new ArgumentFragment(question.toJavaObject(ShortAnswerQuestion.class), ArgumentActivity.this), true);
                    }
                }
                // The adapter is set only after every page is collected, with the same list
                // addPage filled.
                viewPager.setAdapter(new TopicPageAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
                // The pager starts on the first page, so the counter reads "1/n", or "0/0" when
                // the response held no questions.
                sortView.setText((fragments.isEmpty() ? 0 : 1) + "/" + fragments.size());
                showFavorite();
                // The hand-in runs only after the pages exist, using the practice id from this
                // same response.
                if (create) {
                    handIn(practice.getIntValue("practiceId"));
                }
            }
        }.setContext(this);
    }

    private void handIn(int practiceId) {
        PracticeSubmit submit = new PracticeSubmit();
        submit.setPracticeId(practiceId);
        // Status "finish" with an empty detail list, since reading the essay records no answers.
        submit.setPracticeStatus("finish");
        submit.setPracticeSubmitDetails(new ArrayList<>());
        new BaseNetRequest("post") {
            @Override
            public String getUrl() {
                return ApiUrls.PRACTICE_SUBMIT;
            }

            @Override
            protected String getRequestBody() {
                return JSON.toJSONString(submit);
            }

            @Override
            protected void handleResponse(String response) {
            }
        }.setContext(this);
    }

    /**
     * Appending to both lists together keeps them the same length, so any page index is valid in
     * both.
     */
    private void addPage(ArgumentFragment page, boolean question) {
        fragments.add(page);
        questionPages.add(question);
    }

    private void showFavorite() {
        int position = viewPager.getCurrentItem();
        // Before loading the list is empty while the current item is 0, and material pages have no
        // favorite; both cases hide the button.
        if (position >= fragments.size() || !questionPages.get(position)) {
            favoriteView.setVisibility(View.GONE);
            return;
        }
        favoriteView.setVisibility(View.VISIBLE);
        favoriteView.setText(((ArgumentFragment) fragments.get(position)).isFavorite() ? "取消收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.tv_favorite) {
            // The button is visible only on question pages, so the current page is an
            // ArgumentFragment holding a question.
            final ArgumentFragment page = (ArgumentFragment) fragments.get(viewPager.getCurrentItem());
            // Asks for the opposite state; the flag and label change only in the callback, which
            // saveFavorite runs after a successful reply, so a failed request leaves both as they
            // were.
            NewTopicActivity.saveFavorite(this, page.getQuestionId(), page.getRelateId(), !page.isFavorite(), () -> {
                page.setFavorite(!page.isFavorite());
                showFavorite();
            });
        }
    }
}
