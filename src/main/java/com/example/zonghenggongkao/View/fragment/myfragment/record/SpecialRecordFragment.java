/*
 * Lists practice records fetched page by page from ApiUrls.SPECIAL_RECORD_URL, with
 * pull-to-refresh, paging driven by scrolling and a PDF link on every row. loadSpecialRecords
 * requests the page numbered pageIndex. Its handler replaces records on page 1 or appends to them
 * on later pages. pageRecords holds just the newest page, and the load-more callback asks for the
 * next page only when that page was full. onResume and onRefresh set pageIndex back to 1 before
 * loading. A row's PDF link opens PDFActivity at once when the record carries a URL; otherwise
 * loadPdf first asks the server for the address by practice id.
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
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.practice.PageModel;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.OnLoadMoreListener;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.newTopic.AnswerActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class SpecialRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page number appended to the list URL, starting at 1. The response handler treats page 1 as a
     * fresh list and any higher page as an addition.
     */
    private int pageIndex = 1;
    XHLoadingView loadingView;
    private RecyclerView recyclerView;
    private boolean isRefreshing = false;
    private SpecialRecordAdapter recordAdapter;
    /**
     * Accumulated rows shown by the adapter, position for position. It is cleared only when a
     * page-1 response arrives.
     */
    private List<PageModel.RecordIndex> records=new ArrayList<>();
    /**
     * Holds the latest response's rows and nothing else. Its size reaching pageSize is what allows
     * the next page to be fetched.
     */
    private List<PageModel.RecordIndex> pageRecords = new ArrayList<>();
    /**
     * Compared with each page's row count to detect the last page. The request itself carries only
     * the page number.
     */
    private int pageSize = 20;
    private SwipeRefreshLayout refreshLayout;
    private int totalPageCount;
    /**
     * Total row count reported by the server. It both gates the footer row and switches the footer
     * between the spinner and the end text.
     */
    private int totalCount;

    public SpecialRecordFragment(){

    }

    /**
     * Reads records and totalCount from the enclosing fragment, so after notifyDataSetChanged it
     * shows whatever the last response left there.
     */
    private class SpecialRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            if (records == null || records.size()==0){
                return 0;
            }else {
                // Example: totalCount 20 with 20 rows loaded gives 21 items, with a footer at
                // position 20 showing the end text. totalCount 19 gives 19 items and no footer row
                // at all.
                if(totalCount >= pageSize){
                    return records.size()+1;
                }else {
                    return records.size();
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the position just past the records. Typing it 0 instead would bind it
            // as a record and index past the end of records.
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
                // The spinner shows until the loaded row count reaches the server total. For
                // example, 20 of 45 loaded keeps it visible; 45 of 45 hides it and shows the end
                // text.
                if (records.size() == totalCount){
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.footerText.setText("没有更多数据了");
                }else {
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.footerText.setText("正在加载更多数据");
                }
            }else {
                RecordHolder recordHolder = (RecordHolder) holder;
                // Set on every bind; this adapter never hides the PDF area.
                recordHolder.pdfLayout.setVisibility(View.VISIBLE);
                // The pause branch reopens the practice in NewTopicActivity, passing its
                // practiceId under the knowledgeId key. The finish branch opens AnswerActivity
                // with practiceId and the record's type, and shows the server summary. Rows with
                // any other status get no label, handler or summary here.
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
                //点击PDF
                recordHolder.pdfView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns without doing anything whenever ClickUtils.canClick() reports
                        // false.
                        if (!ClickUtils.canClick()){
                            return;
                        }
                        // A record without a URL is resolved through loadPdf, which opens the
                        // viewer only after the server answers. A record with a URL opens the
                        // viewer at once, with the same Uri and Name extras.
                        if(TextUtils.isEmpty(records.get(position).getUrl())){
                            loadPdf(records.get(position).getPracticeId(),records.get(position).getName());
                        }else{
                            Intent intent = new Intent(context, PDFActivity.class);
                            intent.putExtra("Uri", records.get(position).getUrl());
                            intent.putExtra("Name",records.get(position).getName());
                            context.startActivity(intent);
                        }
                    }
                });
                recordHolder.titleView.setText(records.get(position).getName());
                recordHolder.timeView.setText(records.get(position).getSubmitTime());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == 1){
                return new FooterHolder(View.inflate(MyApplication.appContext, R.layout.swipe_refresh_foot_view, null));
            }else {
                return new RecordHolder(View.inflate(MyApplication.appContext, R.layout.error_record_item_fragment, null));
            }
        }

        /**
         * Uses the same row layout as the paper record list, plus the PDF link and its container.
         */
        class RecordHolder extends RecyclerView.ViewHolder {
            TextView pdfView;
            TextView titleView;
            TextView timeView;
            TextView summaryView;
            TextView actionView;
            LinearLayout timeLayout;
            RelativeLayout pdfLayout;
            RelativeLayout liveRecentLayout;
            private final TextView typeView;

            public RecordHolder(View itemView) {
                super(itemView);
                pdfView = itemView.findViewById(R.id.tv_pdf);
                titleView = itemView.findViewById(R.id.tv_error_title);
                timeView = itemView.findViewById(R.id.tv_error_data);
                summaryView = itemView.findViewById(R.id.tv_record_message);
                actionView = itemView.findViewById(R.id.iv_live_play);
                timeLayout = itemView.findViewById(R.id.al_time);
                pdfLayout = itemView.findViewById(R.id.rl_pdf);
                liveRecentLayout = itemView.findViewById(R.id.rl_live_recent);
                typeView = itemView.findViewById(R.id.tv_type);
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

    /**
     * Fetches the PDF address for one practice and opens it. The response JSON carries the address
     * in message when success is true; otherwise the same field carries an error text, which is
     * shown as a toast. The address is not written back to the record, so each click on such a row
     * asks the server again.
     */
    private void loadPdf(final int practiceId, final String name){
        BaseNetRequest mNetRequest = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.RECORD_PDF_URL+practiceId;
            }

            @Override
            protected void handleResponse(String result) {
                // A null result ends here without any feedback to the user.
                if(result == null){
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String message=jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // name comes from the clicked row and is captured when the request is built,
                    // so the viewer title matches the row that was tapped.
                    Intent intent = new Intent(SpecialRecordFragment.this.context, PDFActivity.class);
                    intent.putExtra("Uri", message);
                    intent.putExtra("Name",name);
                    SpecialRecordFragment.this.context.startActivity(intent);
                }else {
                    ToastUtils.show(SpecialRecordFragment.this.context,message);
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        };
        mNetRequest.setContext(context);
    }

    private void initRefreshLayout() {
        // Spinner colour, drag distance and background are set before this fragment is registered,
        // so a pull on the list calls onRefresh.
        refreshLayout.setColorSchemeResources(R.color.colorTextChecked);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup group) {
        // loadingView, recyclerView and recordAdapter are all assigned here. They must exist
        // before any list response arrives, since the response handler uses each of them.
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
        recordAdapter = new SpecialRecordAdapter();
        recyclerView.setAdapter(recordAdapter);
        OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

            @Override
            protected void onLoadMore(final int lastVisiblePosition, int totalItemCount) {
                // Waits 1 s on the shared application handler, then loads the next page only if
                // the previous page was full (pageSize rows). A shorter page marks the end of the
                // list. pageRecords is emptied when a page is requested, so repeated scroll
                // callbacks inside that second bump pageIndex only once.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a first page of 20 rows lets page 2 be requested. If page 2
                        // holds 7 rows, pageRecords.size() is 7 and the check fails. Scrolling
                        // then requests nothing more until a refresh or resume resets to page 1.
                        if(pageRecords.size() == pageSize) {
                            pageIndex = pageIndex + 1;
                            pageRecords.clear();
                            loadSpecialRecords();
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
        // Only one delayed reload is queued while isRefreshing is true. The flag goes back to
        // false after the reload has been issued.
        if (!isRefreshing) {
            isRefreshing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The spinner stops as soon as the reload is issued, not when the response
                    // arrives.
                    refreshLayout.setRefreshing(false);
                    SpecialRecordFragment.this.pageIndex = 1;
                    SpecialRecordFragment.this.loadSpecialRecords();
                    isRefreshing = false;
                }
            },500);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so returning from the answer, report or PDF screens
        // reloads the first page and discards later ones.
        pageIndex=1;
        loadSpecialRecords();
    }



    public void loadSpecialRecords(){
        BaseNetRequest mNetRequest = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
               // The page number is concatenated to the base URL at the moment getUrl runs.
               return ApiUrls.SPECIAL_RECORD_URL+pageIndex;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void handleResponse(String result) {
                pageRecords.clear();
                if (pageIndex == 1){
                    records.clear();
                }
                PageModel pageModel = JSON.parseObject(result, PageModel.class);
                // Both totals are replaced by each response; totalCount then drives the adapter's
                // footer.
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
                        // An empty first page leaves records empty after the clear above, so the
                        // list drops to zero rows while the empty state shows.
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                        recordAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Empty later pages add nothing and leave pageRecords empty, which keeps the
                    // load-more check from passing again.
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
        // getContext() is null if the fragment is no longer attached.
        mNetRequest.setContext(getContext());
    }

}
