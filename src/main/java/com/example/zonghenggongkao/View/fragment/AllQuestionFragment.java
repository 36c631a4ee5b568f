/*
 * Shows a paged list of question answers for one course and knowledge point, fetched from the
 * question-answer list endpoint. Pull-to-refresh resets the page index to 1 and load-more raises
 * it, and both then call loadQuestions. Its success callback either replaces the shared questions
 * list (page 1) or appends to it (later pages), then hands a copy to the adapter. The loading view
 * takes the list's place when the first page is empty. setIds can be called at any time, but it
 * only starts a load once initViews has created the adapter.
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
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class AllQuestionFragment extends BaseFragment {
    private ListView listView;
    private SwipeRefreshView refreshView;
    private XHLoadingView loadingView;
    private QuestionAnswerAdapter adapter;
    /**
     * Both ids stay 0 until setIds is called; they are concatenated straight into the request URL.
     */
    private int courseId,knowledgeId;
    /**
     * Holds every page loaded so far; it is cleared only when a page-1 response brings results.
     */
    private List<QuestionAnswer> questions=new ArrayList<>();
    /**
     * Page number, starting at 1, shared by refresh, load-more and the URL; getUrl reads it when
     * the request is built, so it has to be changed before loadQuestions is called.
     */
    private int pageIndex = 1;
    private String keyword=" ";


    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.off_line_fragment, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        listView = (ListView) v.findViewById(R.id.rv_my_off_line);
        refreshView = (SwipeRefreshView) v.findViewById(R.id.srl);
        loadingView = (XHLoadingView) v.findViewById(R.id.lv_loading);


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry reloads whatever page pageIndex currently points at.
                        loadQuestions();
                    }
                })
                .build();
        //刷新颜色
        refreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshView.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        refreshView.setItemCount(20);
        refreshView.measure(0, 0);
        refreshView.setRefreshing(false);

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the response replaces the list instead of appending to
                // it.
                pageIndex=1;
                loadQuestions();
                // The spinner is switched off as soon as the request is created; the success
                // callback also switches it off if it is still showing.
                refreshView.setRefreshing(false);
            }
        });
        refreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The adapter is created only here, so setIds treats a non-null adapter as the sign that
        // the views are ready.
        adapter=new QuestionAnswerAdapter(context);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        // First load, using whatever ids setIds stored before this point (0 if it was not called).
        loadQuestions();
    }
    /**
     * Increments before loading, so the first load-more asks for page 2. That page's answers are
     * appended to the ones already loaded.
     */
    private void loadNextPage() {
        pageIndex++;
        loadQuestions();
        refreshView.setLoading(false);
    }
    private void searchQuestions(){
        BaseNetRequest request=new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                String source= ApiUrls.QUESTION_ANSWER_LIST+courseId+"&knowledgeId="+knowledgeId+"&keyword="+keyword+"&my=0&pageIndex="+pageIndex ;
                Log.e("TAG","url2223"+source+"--"+keyword);
                return source;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String content) {

                Log.e("TAG","QuestionAnswerListResponse" + "content"+content);
                PageModel<QuestionAnswer> pageModel=JSON.parseObject(content,new TypeReference<PageModel<QuestionAnswer>>(){});
                List<QuestionAnswer>answers=pageModel.getDataList();
                if (refreshView.isRefreshing())refreshView.setRefreshing(false);
                if(answers.size()==0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                    return;
                }else {
                    loadingView.setVisibility(View.GONE);
                    questions.clear();
                    questions.addAll(answers);


                    adapter.setAnswers(questions);

                }
            }


        };
        request.setContext(context);

    }
    private void loadQuestions() {

        NetRequest request=new NetRequest("get") {
            @Override
            public String getUrl() {
                // courseId is appended directly after the constant with no separator of its own;
                // with pageIndex 3 the URL ends in "&my=0&pageIndex=3".
                String source= ApiUrls.QUESTION_ANSWER_LIST+courseId+"&knowledgeId="+knowledgeId+"&my=0&pageIndex="+pageIndex ;
                Log.e("TAG","url2223"+source);
                return source;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String content) {
                // A null body changes nothing, not even the refresh spinner.
                if(null==content)return;
                Log.e("TAG","QuestionAnswerListResponse" + "content"+content);
                PageModel<QuestionAnswer> pageModel=JSON.parseObject(content,new TypeReference<PageModel<QuestionAnswer>>(){});
                List<QuestionAnswer>answers=pageModel.getDataList();
                if (refreshView.isRefreshing())refreshView.setRefreshing(false);
                // An empty first page hides the list and shows the empty state; an empty later
                // page keeps the loaded list and steps the page index back.
                if(answers.size()==0){
                    // Worked case: load-more moved pageIndex from 2 to 3 and page 3 came back
                    // empty, so it returns to 2 and the next load-more asks for page 3 again.
                    if(pageIndex>1){
                        pageIndex--;
                        return;
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                    listView.setVisibility(View.GONE);
                    return;
                }else{
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // Page 1 with 10 answers leaves 10 items; a following page 2 with 10 answers
                    // makes 20.
                    if(pageIndex==1)questions.clear();
                    questions.addAll(answers);
                    // The adapter gets a new list, so the later clear and addAll calls on
                    // questions do not touch the list it holds.
                    adapter.setAnswers(new ArrayList<>(questions));

                }
            }


        };
        request.setContext(context);
    }

    public void setIds(int courseId,int knowledgeId){
        this.courseId=courseId;
        this.knowledgeId=knowledgeId;
        // Before the views exist only the ids are stored, and initListeners later loads with them.
        if (adapter!=null) loadQuestions();
    }
}
