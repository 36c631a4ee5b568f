/*
 * Shows the user's mock exam records in a list, each row opening MockActivity for its mock. Every
 * onResume calls loadRecords, which parses the response as an array of AppleMockBean and either
 * installs a new RecordAdapter or switches the loading view to its empty state and hides the list.
 * The views are set up in createView2; the other BaseFragment hooks have empty bodies.
 */
package com.example.zonghenggongkao.View.fragment.myfragment.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.AppleMockBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.MockActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class MockRecordFragment extends BaseFragment {

    private RecyclerView recordList;
    private RecordAdapter adapter;
    XHLoadingView loadingView;

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.mock_record_fragment, container, false);
        loadingView = view.findViewById(R.id.lv_loading);
        // Sets up the loading view's empty, no-network and loading states; the no-network and
        // loading texts are empty strings, and the retry listener has an empty body.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withNoNetText("").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon).withLoadingText("").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).build();
        recordList = view.findViewById(R.id.rcv);
        // Uses the context field inherited from BaseFragment.
        recordList.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    /**
     * Holds the context it is given, which it uses both to inflate rows and to start MockActivity.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<AppleMockBean> records;

        public RecordAdapter(Context context, List<AppleMockBean> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            recordViewHolder.nameView.setText(records.get(position).getName());
            recordViewHolder.timeView.setText(records.get(position).getShowTime());
            // Status 1, 2 and 3 map to the three labels; any other status sets no text on the row.
            switch (records.get(position).getStatus()) {
                case 1:
                    recordViewHolder.statusView.setText("未开始");
                    break;
                case 2:
                    recordViewHolder.statusView.setText("进入答题");
                    break;
                case 3:
                    recordViewHolder.statusView.setText("查看报告");
                    break;
            }

            recordViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MockActivity.class);
                    // The mock id goes out as a string through + "", e.g. 42 becomes "42", along
                    // with type "miniTest".
                    intent.putExtra("mockId", records.get(position).getMockId() + "");
                    intent.putExtra("type", "miniTest");

                    context.startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row gets no layout params from the RecyclerView.
            View view = View.inflate(context, R.layout.mock_record_item, null);
            return new RecordViewHolder(view);
        }

        /**
         * Item ids are simply the positions, so an id changes when rows shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        class RecordViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final TextView timeView;
            private final RelativeLayout rootLayout;
            private final TextView statusView;

            public RecordViewHolder(@NonNull View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.tv_mock_title);
                timeView = itemView.findViewById(R.id.tv_mock_time);
                rootLayout = itemView.findViewById(R.id.rl_live_recent);
                statusView = itemView.findViewById(R.id.tv_live_play);
            }
        }
    }

    public void loadRecords() {

        new BaseNetRequest("get") {

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {

                // An empty array switches to the empty state and hides the list; otherwise the
                // list is shown with a fresh adapter.
                List<AppleMockBean> who = JSON.parseArray(response, AppleMockBean.class);
                if (who.size() != 0) {
                    loadingView.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);

                    // Each load builds a new adapter over the parsed list, replacing any earlier
                    // one.
                    adapter = new RecordAdapter(MockRecordFragment.this.context, who);
                    recordList.setAdapter(adapter);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                    recordList.setVisibility(View.GONE);
                }


            }

            @Override
            public String getUrl() {
                return ApiUrls.MOCK_RECORD_LIST;
            }

        }.setContext(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records are fetched again every time the fragment resumes, including after returning
        // from MockActivity.
        loadRecords();
    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

}
