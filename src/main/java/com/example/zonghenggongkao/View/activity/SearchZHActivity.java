/*
 * Runs a keyword search for the content kind named by the "type" extra ("tiny", "live" or
 * "special") and shows the results. Requests go through the handler: message 1 resets paging and
 * calls loadSearchResults, and message 2 fetches the next special page through loadNextPage.
 * loadNextPage reuses the searchUrl that getUrl stored. Special results fill a RecyclerView
 * adapter that grows page by page, and tiny results fill it once. Live results are split into
 * recent, past and anytime lists, which showTab displays as fragments under three radio tabs.
 * liveTab remembers the chosen tab so the next live search reopens it.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.MicroCourseSearch;
import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.Bean.study.PageModel;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.SearchViewAdapter;
import com.example.zonghenggongkao.View.fragment.OldLiveFragment1;
import com.example.zonghenggongkao.View.fragment.PickLearningFragmentSearch;
import com.example.zonghenggongkao.View.fragment.RecentLiveFragment1;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchZHActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private ImageButton searchButton, msgButton, backButton;
    private TextView sizeText;
    private SearchViewAdapter searchAdapter;
    private XHLoadingView loadingView;
    /**
     * Page of special results. Message 1 resets it to 1, and the adapter's "more" callback raises
     * it before message 2 reads it.
     */
    private int pageIndex = 1;
    private String searchType;//tiny or live or special
    /**
     * Read from the "way" extra with default 1. It becomes the "&way=" parameter of the special
     * search and picks the screen an item opens: 3 the interview question screen, 2 the argument
     * screen, any other value the topic screen.
     */
    private int searchWay;

    //live
    private int liveTab = 0;//0,recent,1,old,2,anyTime
    /**
     * Filled from the latest live reply and read later by showTab and the tab listener, so
     * switching tabs without a new search shows the last results.
     */
    private MyCourseList courseList;
    private List<MyCourseList.CourseInfoBean> recentCourses, pastCourses;
    private List<MyCourseList.AnytimeBean> anytimeCourses;
    private RecentLiveFragment1 recentLiveFragment;
    private OldLiveFragment1 oldLiveFragment;
    private PickLearningFragmentSearch pickLearningFragment;
    private RadioGroup titleGroup;
    private RadioButton oldLiveButton, recentLiveButton, pickLearningButton;
    private LinearLayout titleLayout;
    private ImageView deleteIcon;


    private Context context;
    /**
     * Set inside getUrl. For special searches it stops before the page parameter so loadNextPage
     * can append one. The tiny URL already ends in "&pageIndex=1" and is never paged.
     */
    private String searchUrl = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during construction, so both cases run their UI work there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //重置数据
                    titleLayout.setVisibility(View.GONE);
                    pageIndex = 1;
                    // -1 is the only liveType this class passes, and only the live URL includes
                    // it.
                    loadSearchResults(-1);
                    break;
                case 2:
                    // After one "more" tap pageIndex is 2, so the request goes to the stored
                    // special URL plus "&pageIndex=2".
                    loadNextPage(searchUrl + "&pageIndex=" + pageIndex);
                    break;
            }
        }
    };

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_search_all);
        backButton = (ImageButton) findViewById(R.id.back_my);
        sizeText = (TextView) findViewById(R.id.tv_size);
        msgButton = (ImageButton) findViewById(R.id.iv_msg);
        searchButton = (ImageButton) findViewById(R.id.ib_search);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        loadingView = (XHLoadingView) findViewById(R.id.lv_loading);
        titleLayout = (LinearLayout) findViewById(R.id.all_title);
        oldLiveButton = (RadioButton) findViewById(R.id.btn_old_live);
        recentLiveButton = (RadioButton) findViewById(R.id.btn_recent_live);
        pickLearningButton = (RadioButton) findViewById(R.id.btn_pick_learning);
        titleGroup = (RadioGroup) findViewById(R.id.rg_title_ive);
        deleteIcon = (ImageView) findViewById(R.id.iv_search_delete);
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults(int liveType) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                // A null reply only sets the not-found text. The loading view and any old adapter
                // stay as they were.
                if (result == null) {
                    sizeText.setText("对不起，暂未找到您所需要的信息");
                    return;
                }
                if ("special".equals(searchType)) {
                    // A totalCount of 0 shows the empty state and leaves the previous adapter in
                    // place.
                    PageModel pageModel = JSON.parseObject(result, PageModel.class);
                    if (pageModel.getTotalCount() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        // A fresh adapter replaces the old one on every special search, so pages
                        // appended earlier are dropped.
                        searchAdapter = new SearchViewAdapter("special", context, pageModel, 2);
                        searchAdapter.setOnItemClickListener(new SearchViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItem1Click(View view, int relatedAnalysisId) {
                                if (searchWay == 3) {
                                    Intent intent = new Intent(SearchZHActivity.this, InterViewQuestionActivity.class);
                                    intent.putExtra("type", "search");
                                    intent.putExtra("id", relatedAnalysisId);
                                    startActivity(intent);
                                } else if (searchWay == 2) {
                                    Intent intent = new Intent(context, ArgumentActivity.class);
                                    intent.putExtra("id", relatedAnalysisId);
                                    intent.putExtra("type", 5);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SearchZHActivity.this, NewTopicActivity.class);
                                    intent.putExtra("type", "search");
                                    intent.putExtra("knowledgeId", relatedAnalysisId);
                                    intent.putExtra("IsAnswer", true);
                                    startActivity(intent);
                                }
                            }
                        });

                        searchAdapter.setOnMoreListener(new SearchViewAdapter.OnMoreListener() {
                            @Override
                            public void onItem1Click(View view) {
                                // The page is raised before the message is sent because the
                                // handler builds the URL from pageIndex when it runs.
                                pageIndex++;
                                handler.sendEmptyMessage(2);
                            }
                        });

                        // The count is the server's total across all pages, not the number of rows
                        // loaded so far.
                        sizeText.setText("共搜索到" + pageModel.getTotalCount() + "条");
                        sizeText.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(searchAdapter);
                    }
                }
                if ("tiny".equals(searchType)) {
                    //微课
                    List<MicroCourseSearch> microCourseSearchList;
                    // Tiny results arrive as one JSON array. The count is its size, and there is
                    // no paging or item action for them.
                    microCourseSearchList = JSON.parseArray(result, MicroCourseSearch.class);
                    if (microCourseSearchList.size() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        sizeText.setVisibility(View.VISIBLE);
                        sizeText.setText("共搜索到" + microCourseSearchList.size() + "条");
                        searchAdapter = new SearchViewAdapter("tiny", context, microCourseSearchList);
                        searchAdapter.setOnItemClickListener(new SearchViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItem1Click(View view, int id) {
                            }
                        });
                        recyclerView.setAdapter(searchAdapter);
                    }
                }
                if ("live".equals(searchType)) {
                    courseList = JSON.parseObject(result, MyCourseList.class);
                    // A null course list shows the empty state and returns before the tab listener
                    // is attached.
                    if (courseList == null) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                        return;
                    } else {
                        recentCourses = courseList.getRecent();
                        pastCourses = courseList.getPast();
                        anytimeCourses = courseList.getAnytime();
                        loadingView.setVisibility(View.GONE);
                        // Live results are shown in fragments, so the shared list is hidden.
                        recyclerView.setVisibility(View.GONE);

                        // liveTab picks the tab to reopen. For example, searching while the past
                        // tab is checked sets liveTab to 1 in onClick, so showTab(1) runs here and
                        // the count shows pastCourses.size().
                        if (liveTab == 0) {
                            showTab(0);
                            sizeText.setVisibility(View.VISIBLE);
                            sizeText.setText("共搜索到" + recentCourses.size() + "条");
                        } else if (liveTab == 1) {
                            showTab(1);
                            sizeText.setVisibility(View.VISIBLE);
                            sizeText.setText("共搜索到" + pastCourses.size() + "条");
                        } else if (liveTab == 2) {
                            showTab(2);
                            sizeText.setVisibility(View.VISIBLE);
                            sizeText.setText("共搜索到" + anytimeCourses.size() + "条");
                        }

                    }
                    // The listener is attached again after every live search that returns a body. It reads the course
                    // lists through fields, so switching tabs always uses the latest results.
                    titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            // The switch uses the id of the newly checked radio button. Each case
                            // sets the count from the matching list and rebuilds that tab's
                            // fragment through showTab.
                            switch (i) {
                                case R.id.btn_old_live:
                                    showTab(1);
                                    sizeText.setVisibility(View.VISIBLE);
                                    sizeText.setText("共搜索到" + pastCourses.size() + "条");
                                    break;
                                case R.id.btn_recent_live:
                                    sizeText.setVisibility(View.VISIBLE);
                                    sizeText.setText("共搜索到" + recentCourses.size() + "条");
                                    showTab(0);
                                    break;
                                case R.id.btn_pick_learning:
                                    sizeText.setVisibility(View.VISIBLE);
                                    sizeText.setText("共搜索到" + anytimeCourses.size() + "条");
                                    showTab(2);
                                    break;

                            }
                        }
                    });

                }
            }

            @Override
            public String getUrl() {
                if ("tiny".equals(searchType)) {
                    // The tiny keyword is only trimmed at its ends, while the live and special
                    // keywords have every space removed: " a b " becomes "a b" here but "ab"
                    // below.
                    return searchUrl = ApiUrls.MICRO_COURSE_SEARCH_URL + searchEdit.getText().toString().trim() + "&pageIndex=1";
                }
                if ("live".equals(searchType)) {
                    // Message 1 hides the tab row before the request. Building a live URL shows it
                    // again, so it stays hidden for the other types.
                    titleLayout.setVisibility(View.VISIBLE);

                    String keyword = searchEdit.getText().toString().replace(" ", "");

                    searchUrl = ApiUrls.LIVE_SEARCH_URL + liveType + "&keyword=" + keyword;
                    return searchUrl;
                }
                if ("special".equals(searchType)) {
                    searchUrl = ApiUrls.SPECIAL_SEARCH_URL + "keyword=" + searchEdit.getText().toString().replace(" ", "") + "&way=" + searchWay;
                    // The stored URL has no page so paging can add one, and this first request
                    // asks for page 1.
                    return searchUrl + "&pageIndex=1";
                }
                // Any other or missing type yields a null URL.
                return null;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);

    }


    private void loadNextPage(String url) {
        new NetRequest("get") {

            @Override
            protected void onSuccess(String result) {
                // Each next page is added to the adapter from the last special search. In this
                // class message 2 is sent only by that adapter's "more" callback, so the adapter
                // exists by then.
                PageModel pageModel = JSON.parseObject(result, PageModel.class);
                searchAdapter.appendData(pageModel);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }


    /**
     * 隐藏fragment
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        // When a past-tab fragment exists, every sticky EventBus event is removed and this
        // activity is unregistered if it is registered, before that fragment is hidden.
        if (oldLiveFragment != null) {
            EventBus.getDefault().removeAllStickyEvents();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            fragmentTransaction.hide(oldLiveFragment);
        }
        if (recentLiveFragment != null) {
            fragmentTransaction.hide(recentLiveFragment);
        }
        if (pickLearningFragment != null) {
            fragmentTransaction.hide(pickLearningFragment);
        }
        // The transaction is committed here, so showTab adds the chosen fragment in a transaction
        // of its own.
        fragmentTransaction.commit();
    }


    private void initView() {
        msgButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The retry button of the error and no-network states sends message 1, which repeats the
        // search from page 1.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")

                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        handler.sendEmptyMessage(1);
                    }
                }).build();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown only while the box holds text.
                if (editable.toString().equals("")) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // context must be set before any request reply, since the adapters and intents use it.
        context = this;

        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_search);
        // Views are bound before initView and before the handler message, because both touch them.
        bindViews();
        // The activity is pushed on ActivityStack so the back button can remove it by class.
        ActivityStack.getInstance().push(this);
        searchType = getIntent().getStringExtra("type");
        searchWay = getIntent().getIntExtra("way", 1);
        initView();
        // A live search starts at once with the current box text. The other types wait for the
        // search button.
        if ("live".equals(searchType)) {
            titleLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(1);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void showTab(int i) {
        // The hiding transaction is committed inside hideAllFragments, so the chosen fragment is
        // added in a second transaction committed at the end of this method.
        hideAllFragments(getSupportFragmentManager().beginTransaction());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (i) {
            case 0:
                // setChecked fires the group's listener only when the checked button changes.
                recentLiveButton.setChecked(true);
                // An empty list shows the empty state and adds no fragment, so the tab area stays
                // blank with all fragments hidden.
                if (recentCourses.size() == 0) {

                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    loadingView.setVisibility(View.GONE);

                    // Both branches build a new fragment and add it under the same tag. The
                    // earlier instance, if any, is removed first, so only the newest instance
                    // stays in the manager.
                    if (recentLiveFragment == null) {
                        recentLiveFragment = new RecentLiveFragment1(recentCourses);
                        fragmentTransaction.add(R.id.fl_live_content1, recentLiveFragment, "RecentLiveFragment");
                        sizeText.setText("共搜索到" + recentCourses.size() + "条");

                    } else {
                        fragmentTransaction.remove(recentLiveFragment);
                        recentLiveFragment = new RecentLiveFragment1(recentCourses);
                        fragmentTransaction.add(R.id.fl_live_content1, recentLiveFragment, "RecentLiveFragment");
                        sizeText.setText("共搜索到" + recentCourses.size() + "条");

                    }
                }
                break;
            case 1:
                // Works like the recent tab, but with the past list, and this fragment also
                // receives the activity.
                oldLiveButton.setChecked(true);

                if (pastCourses.size() == 0) {

                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);

                } else {
                    loadingView.setVisibility(View.GONE);
                    if (oldLiveFragment == null) {
                        oldLiveFragment = new OldLiveFragment1(pastCourses, this);
                        fragmentTransaction.add(R.id.fl_live_content1, oldLiveFragment, "oldLiveFragment");
                        sizeText.setText("共搜索到" + pastCourses.size() + "条");

                    } else {
                        fragmentTransaction.remove(oldLiveFragment);
                        oldLiveFragment = new OldLiveFragment1(pastCourses, this);
                        fragmentTransaction.add(R.id.fl_live_content1, oldLiveFragment, "oldLiveFragment");
                        sizeText.setText("共搜索到" + pastCourses.size() + "条");

                    }
                }
                break;
            case 2:
                // Works the same way for the anytime list.
                pickLearningButton.setChecked(true);

                if (anytimeCourses.size() == 0) {

                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    loadingView.setVisibility(View.GONE);
                    if (pickLearningFragment == null) {
                        pickLearningFragment = new PickLearningFragmentSearch(anytimeCourses);
                        fragmentTransaction.add(R.id.fl_live_content1, pickLearningFragment, "oldLiveFragment");
                        sizeText.setText("共搜索到" + anytimeCourses.size() + "条");

                    } else {
                        fragmentTransaction.remove(pickLearningFragment);
                        pickLearningFragment = new PickLearningFragmentSearch(anytimeCourses);
                        fragmentTransaction.add(R.id.fl_live_content1, pickLearningFragment, "oldLiveFragment");
                        sizeText.setText("共搜索到" + anytimeCourses.size() + "条");

                    }
                }
                break;

        }
        fragmentTransaction.commit();
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_my:
                // Back removes this activity through ActivityStack rather than calling finish
                // directly.
                ActivityStack.getInstance().removeByClass(SearchZHActivity.class);
                break;
            //消息
            case R.id.iv_msg:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            //搜索
            case R.id.ib_search:
                // The checked tab is saved before searching so the live reply reopens it. The
                // other types ignore liveTab.
                if (recentLiveButton.isChecked()) {
                    liveTab = 0;
                } else if (oldLiveButton.isChecked()) {
                    liveTab = 1;
                } else if (pickLearningButton.isChecked()) {
                    liveTab = 2;
                }
                handler.sendEmptyMessage(1);
                break;
            //输入框
            case R.id.et_search_content:
                searchEdit.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.iv_search_delete:
                // Clearing the text fires afterTextChanged, which hides the delete icon.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
