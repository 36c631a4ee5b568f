/*
 * Fetches the question-and-answer entries for a course and knowledge id from the server and shows
 * them in a list with pull-to-refresh and a loading/empty view. createView2 inflates the layout
 * and binds the views. initViews configures the loading view, the refresh colours and an empty
 * adapter. initListeners then starts the first fetch and installs the final refresh and load-more
 * listeners. The ids stored by setCourse are read each time loadQuestions builds its URL, and
 * onSuccess either fills the adapter or switches the loading view to its empty state.
 */
package com.example.zonghenggongkao.View.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.zonghenggongkao.Bean.PageModel;
import com.example.zonghenggongkao.Bean.QuestionAnswer;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.SwipeRefreshView;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.QuestionAnswerAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends BaseFragment {

    private List<?> items = new ArrayList<>();
    private QuestionAnswerAdapter adapter;
    /**
     * Page number appended to the request URL; the shown code only ever sets it to 1, both at
     * declaration and in the first refresh listener.
     */
    private int pageIndex = 1;
    /**
     * Set only by setCourse; courseId and knowledgeId stay 0 until then and are read each time
     * loadQuestions builds its URL.
     */
    private int courseId;
    private int knowledgeId;
    SwipeRefreshView swipeRefresh;
    ListView listView;
    XHLoadingView loadingView;

    private void bindViews(View view) {
        listView = view.findViewById(R.id.rv_my_off_line);
        swipeRefresh = view.findViewById(R.id.srl);
        loadingView = view.findViewById(R.id.lv_loading);
    }

    @Override
    protected void handleArguments(Bundle args) {
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.off_line_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // loadingView and swipeRefresh are used directly here, so bindViews must already have run
        // from createView2. The retry callback reruns loadQuestions with whatever ids and page are
        // current.
        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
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
                        loadQuestions();

                    }
                })
                .build();
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        swipeRefresh.setItemCount(20);
        swipeRefresh.measure(0, 0);
        swipeRefresh.setRefreshing(false);
        // This listener resets the page to 1 before loading, but setListeners later installs
        // another refresh listener that loads without the reset and replaces this one.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadQuestions();
            }
        });
        // The adapter starts empty and is filled only from onSuccess when a page has at least one
        // answer.
        adapter = new QuestionAnswerAdapter(context);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        // The same adapter is set again, and the first page is fetched before the refresh and
        // load-more listeners are attached.
        listView.setAdapter(adapter);
        loadQuestions();
        setListeners();
    }

    private void setListeners() {
        // Replaces the refresh listener set in initViews, so from here on a pull reloads with the
        // current pageIndex instead of forcing it to 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuestions();
            }
        });
        swipeRefresh.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

    }

    //加载问答列表，页数初始为1，内容为null
    private void loadQuestions() {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                // For courseId 5, knowledgeId 12 and pageIndex 1 this yields
                // QUESTION_ANSWER_LIST_URL + "5&knowledgeId=12&my=1&pageIndex=1"; courseId is
                // appended directly to the constant with no separator.
                String url = ApiUrls.QUESTION_ANSWER_LIST_URL + courseId + "&knowledgeId=" + knowledgeId + "&my=1&pageIndex=" + pageIndex;
                Log.e("TAG","url2223" + url);
                return url;
            }
            @Override
            protected String getBody() {
                return null;
            }
            @Override
            protected void onSuccess(String content) {
                Log.e("TAG","QuestionAnswerListResponsecontent" + content);
                // The TypeReference keeps the generic PageModel<QuestionAnswer> type, so fastjson
                // builds QuestionAnswer items rather than generic maps.
                PageModel<QuestionAnswer> response = JSON.parseObject(content, new TypeReference<PageModel<QuestionAnswer>>() {});
                List<QuestionAnswer> answers = response.getDataList();
                // The spinner is stopped before the result is inspected, so it ends whether the
                // page is empty or not.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // On an empty page the adapter is not touched, so any answers it held from an
                // earlier load stay in it while the loading view shows its empty state.
                if (answers.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    loadingView.setVisibility(View.GONE);
                    adapter.setAnswers(answers);
                }
            }

        }.setContext(context);
    }

    private void loadMore() {
    }

    /**
     * Only stores the ids and fetches nothing, so new ids take effect on the next loadQuestions
     * from a refresh or retry. The null check covers calls made before initViews created the
     * adapter, and notifyDataSetChanged only redraws the rows it already has.
     */
    public void setCourse(int courseId, int knowledgeId) {
        this.courseId = courseId;
        this.knowledgeId=knowledgeId;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
