/*
 * Lists practice records fetched page by page from ApiUrls.PAPER_RECORD_URL in a RecyclerView,
 * with pull-to-refresh and paging driven by scrolling. loadPaperRecords requests the page numbered
 * pageIndex. Its response handler replaces records on page 1 or appends to them on later pages.
 * pageRecords keeps only the newest page, so the load-more callback can judge whether another page
 * may follow. onResume and onRefresh reset pageIndex to 1 before loading, and only the load-more
 * runnable raises it. PaperRecordAdapter reads records and totalCount straight from the fragment,
 * adds a footer row once totalCount reaches pageSize, and wires each row's action to a resume or
 * report screen by its status.
 */
package com.example.zonghenggongkao.View.fragment.myfragment.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.practice.PageModel;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.OnLoadMoreListener;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.newTopic.AnswerActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class PaperRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * One-based page number appended to the request URL. A response that arrives while it is 1
     * replaces the list instead of extending it.
     */
    private int pageIndex = 1;
    XHLoadingView loadingView;
    private RecyclerView recyclerView;
    private boolean isRefreshing = false;
    private PaperRecordAdapter recordAdapter;
    /**
     * Every row loaded since the last page-1 response, in the order the pages arrived. The adapter
     * indexes it directly by position.
     */
    private List<PageModel.RecordIndex> records=new ArrayList<>();
    /**
     * Rows of the most recent response only. Its size equalling pageSize is the sole condition
     * under which the next page is requested.
     */
    private List<PageModel.RecordIndex> pageRecords = new ArrayList<>();
    /**
     * Never sent to the server. It only has to equal the row count of a full server page, because
     * the load-more check compares each page's size with it.
     */
    private int pageSize = 20;
    private SwipeRefreshLayout refreshLayout;
    private int totalPageCount;
    /**
     * Total row count reported by the server in the latest response. It decides whether the footer
     * row exists and which text that footer shows.
     */
    private int totalCount;

    public PaperRecordFragment(){

    }

    /**
     * Binds the fragment's own records list without copying it, so calling notifyDataSetChanged
     * after records changes is all a refresh needs. View type 0 is a record row and type 1 is the
     * footer.
     */
    private class PaperRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            if (records == null || records.size()==0){
                return 0;
            }else {
                // The footer appears only when the total can span more than one page. Example:
                // totalCount 35 with 20 rows loaded gives 21 items, with the footer at position
                // 20; totalCount 12 gives 12 items and no footer.
                if(totalCount >= pageSize){
                    return records.size()+1;
                }else {
                    return records.size();
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to records.size() is the extra row that getItemCount adds, and it
            // is always typed as the footer.
            if (position == records.size()){
                return 1;//添加脚布局
            }else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            if (viewType == 1){
                FooterHolder holder1 = (FooterHolder) holder;
                // Example: with totalCount 35, page 1 leaves 20 rows and the footer shows the
                // spinner. After page 2 adds 15 rows, 35 equals the total, so the spinner hides
                // and the end text shows.
                if (records.size() == totalCount){
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.footerText.setText("没有更多数据了");
                }else {
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.footerText.setText("正在加载更多数据");
                }
            }else {
                RecordHolder recordHolder = (RecordHolder) holder;
                recordHolder.titleView.setText(records.get(position).getName());
                // Visibility is set in both branches because holders are recycled. Otherwise a row
                // without tags could keep the previous row's text, and a row with tags could stay
                // hidden.
                if (!TextUtils.isEmpty(records.get(position).getRelateKnowledge())){
                    recordHolder.tagsView.setVisibility(View.VISIBLE);
                    recordHolder.tagsView.setText(records.get(position).getRelateKnowledge());
                }else {
                    recordHolder.tagsView.setVisibility(View.GONE);
                }
                recordHolder.timeView.setText(records.get(position).getSubmitTime());



                // Only the pause and finish statuses set the action label, its click handler and
                // the summary. Any other status leaves those views untouched on this bind. The
                // pause branch passes practiceId under the knowledgeId key.
                if ("pause".equals(records.get(position).getStatus())){
                    recordHolder.actionView.setText("继续答题");
                    recordHolder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewTopicActivity.class);
                            intent.putExtra("knowledgeId",records.get(position).getPracticeId());
                            intent.putExtra("type","specialRecord");
                            intent.putExtra("isRecord", false);
                            context.startActivity(intent);
                        }
                    });
                    recordHolder.summaryView.setText("未完成");
                }else if("finish".equals(records.get(position).getStatus())){
                    recordHolder.actionView.setText("查看报告");
                    recordHolder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, AnswerActivity.class);
                            intent1.putExtra("practiceId", records.get(position).getPracticeId());
                            intent1.putExtra("type",records.get(position).getType());
                            context.startActivity(intent1);
                        }
                    });
                    recordHolder.summaryView.setText(records.get(position).getSummary());
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Type 1 must give a FooterHolder, because onBindViewHolder casts the holder according
            // to the type returned by getItemViewType.
            if (viewType == 1){
                return new FooterHolder(View.inflate(MyApplication.appContext, R.layout.swipe_refresh_foot_view, null));
            }else {
                return new RecordHolder(View.inflate(MyApplication.appContext, R.layout.error_record_item_fragment, null));
            }
        }

        class RecordHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView summaryView;
            TextView actionView;
            LinearLayout timeLayout;
            RelativeLayout liveRecentLayout;
            private final TextView typeView;
            private final TextView tagsView;

            public RecordHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_error_title);
                timeView = itemView.findViewById(R.id.tv_error_data);
                summaryView = itemView.findViewById(R.id.tv_record_message);
                actionView = itemView.findViewById(R.id.iv_live_play);
                timeLayout = itemView.findViewById(R.id.al_time);
                liveRecentLayout = itemView.findViewById(R.id.rl_live_recent);
                typeView = itemView.findViewById(R.id.tv_type);
                tagsView = itemView.findViewById(R.id.tv_tags);
            }
        }

        class FooterHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout footerLayout;
            private ProgressBar progressBar;
            private TextView footerText;

            public FooterHolder(View itemView) {
                super(itemView);
                footerLayout = itemView.findViewById(R.id.rl_footer);
                progressBar = itemView.findViewById(R.id.loading_progress);
                footerText = itemView.findViewById(R.id.tv_foot_view);
            }
        }

    }

    private void initRefreshLayout() {
        // Styles the pull spinner and sets how far the user must drag. Registering this fragment
        // makes a completed pull call onRefresh.
        refreshLayout.setColorSchemeResources(R.color.colorTextChecked);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup group) {
        // Views are found and the adapter attached here, ahead of any load, because the response
        // handler in loadPaperRecords uses loadingView, recyclerView and recordAdapter.
        // refreshLayout must be assigned before initRefreshLayout dereferences it.
        View inflate = inflater.inflate(R.layout.error_record_fragment, group, false);
        loadingView = inflate.findViewById(R.id.lv_loading);
        loadingView.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorText("")
                .withErrorIcon(R.drawable.sxicon)
                .withNoNetText("网弄好了，重试")
                .withNoNetIcon(R.drawable.sxicon)
                .withLoadingText("")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                    }
                })
                .build();
        refreshLayout = inflate.findViewById(R.id.swipe_refresh);
        recyclerView = inflate.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initRefreshLayout();
        recordAdapter = new PaperRecordAdapter();
        recyclerView.setAdapter(recordAdapter);
        OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
            @Override
            protected void onLoadMore(final int lastVisiblePosition, int totalItemCount) {
                // The load runs after a 1 s delay on the shared application handler, and only if
                // the last page came back full. A page with fewer than pageSize rows means it was
                // the last one. pageRecords is emptied when a page is requested, so repeated
                // scroll callbacks inside that second bump pageIndex only once.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with 40 rows in all: pages 1 and 2 each return 20 rows, so page
                        // 3 is requested. It comes back empty and nothing is added. pageRecords
                        // stays empty, so later scrolls request nothing more.
                        if(pageRecords.size() == pageSize) {
                            pageIndex = pageIndex + 1;
                            pageRecords.clear();
                            loadPaperRecords();
                        }
                    }
                }, 1000);
            }
        };
        recyclerView.addOnScrollListener(onLoadMoreListener);
        return inflate;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public void onRefresh() {
        // Stops a second pull inside the 500 ms window from posting a second reload.
        if (!isRefreshing) {
            isRefreshing = true;
            // This Handler uses the looper of the thread calling onRefresh. After 500 ms it stops
            // the spinner and issues the reload on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    // Setting page 1 makes the response handler clear records, so the list is
                    // rebuilt rather than appended to.
                    PaperRecordFragment.this.pageIndex = 1;
                    PaperRecordFragment.this.loadPaperRecords();
                    isRefreshing = false;
                }
            },500);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the answer or report screen, refetches page 1 and
        // drops any later pages that were loaded.
        pageIndex=1;
        loadPaperRecords();
    }



    public void loadPaperRecords(){
        BaseNetRequest mNetRequest = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
               // getUrl reads pageIndex when it is called, so the request asks for whatever page
               // the field holds then. For example, page 3 yields the base URL followed by 3.
               return ApiUrls.PAPER_RECORD_URL+pageIndex;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void handleResponse(String result) {
                // Cleared first, so pageRecords reflects only this response, even when the page
                // comes back empty.
                pageRecords.clear();
                if (pageIndex == 1){
                    records.clear();
                }
                // Both totals are overwritten by every response, so the footer follows the
                // server's latest count.
                PageModel pageModel = JSON.parseObject(result, PageModel.class);
                totalPageCount = pageModel.getTotalPageCount();
                totalCount = pageModel.getTotalCount();
                if (pageIndex == 1){
                    if (pageModel.getDataList().size() != 0){
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        records.addAll(pageModel.getDataList());
                        pageRecords.addAll(pageModel.getDataList());
                        recordAdapter.notifyDataSetChanged();
                    }else {
                        // records was already cleared above, so this notify shows zero rows while
                        // the loading view shows its empty state.
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                        recordAdapter.notifyDataSetChanged();
                    }
                }else {
                    // An empty later page changes nothing on screen. Leaving pageRecords empty is
                    // what stops further load-more requests.
                    if (pageModel.getDataList().size() != 0){
                        pageRecords.addAll(pageModel.getDataList());
                        records.addAll(pageModel.getDataList());
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        };
        // getContext() returns null when the fragment is not attached to a host.
        mNetRequest.setContext(getContext());
    }

}
