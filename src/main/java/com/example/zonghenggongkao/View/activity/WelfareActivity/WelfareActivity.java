/*
 * Lists the user's welfares. initUi locks phones to portrait and sets up the list. It also
 * configures the loading view with texts and icons for its empty, error, no-network and loading
 * states, and its retry listener calls loadData again. loadData fetches ApiUrls.MY_WELFARE_URL and
 * then either shows the empty state or sets a new adapter. Each row opens AlreadyWelfareActivity
 * with that row's "welfareId".
 */
package com.example.zonghenggongkao.View.activity.WelfareActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.MyWelfare;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

/**
 * 我的福利: the welfares the user has received. A tap opens what the welfare gives in
 * AlreadyWelfareActivity; with none received the loading view shows its empty state.
 */
public class WelfareActivity extends BaseActivity {

    private RecyclerView welfareRecycler;
    private XHLoadingView loadingView;
    /**
     * Set to this when the activity is constructed; used in place of the activity reference for
     * the layout manager, inflation and the intents.
     */
    private Context context = this;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_welfare);
        ImageButton backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的福利");
        welfareRecycler = findViewById(R.id.rcv_welfare);
        welfareRecycler.setLayoutManager(new LinearLayoutManager(context));
        loadingView = findViewById(R.id.lv_load);
        // The empty state has its button turned off, so a user with no welfares has no retry from
        // it. The error and no-network states get button texts and share the retry listener.
        loadingView.withEmptyText("暂时没有福利").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞ᗒᗒ 你走").withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry runs the same request again; a later success replaces the adapter.
                loadData();
            }
        }).build();
    }

    @Override
    protected void loadData() {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.MY_WELFARE_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String responseJson) {
                // An empty JSON array gives size 0 and the empty state. The list and the loading
                // view are toggled opposite ways, so only one of them is visible.
                List<MyWelfare> welfares = JSON.parseArray(responseJson, MyWelfare.class);
                if (welfares.size() == 0) {
                    welfareRecycler.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    loadingView.setVisibility(View.GONE);
                    welfareRecycler.setVisibility(View.VISIBLE);
                    // Each successful load sets a new adapter, replacing the old list as a whole.
                    welfareRecycler.setAdapter(new WelfareListAdapter(welfares));
                }
            }
        }.setContext(context);
    }

    class WelfareListAdapter extends RecyclerView.Adapter<WelfareListAdapter.WelfareHolder> {
        /**
         * Holds the parsed list by reference; rows read from it by position.
         */
        private final List<MyWelfare> welfares;

        WelfareListAdapter(List<MyWelfare> welfares) {
            this.welfares = welfares;
        }

        @NonNull
        @Override
        public WelfareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, so the RecyclerView can add the row
            // itself.
            return new WelfareHolder(LayoutInflater.from(context).inflate(R.layout.welfare_name_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WelfareHolder holder, int position) {
            final MyWelfare welfare = welfares.get(position);
            holder.nameText.setText(welfare.getName());
            // The welfare is captured at each bind, so a recycled row opens the welfare it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AlreadyWelfareActivity.class);
                    intent.putExtra("welfareId", welfare.getWelfareId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return welfares.size();
        }

        class WelfareHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder, so binding does not search the row's views again.
             */
            final TextView nameText;

            WelfareHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_welfare_name);
            }
        }
    }
}
