/*
 * Lists the interview entries of one supervisor task or shows a notice text, depending on the type
 * extra. Type 2 titles the screen with the name extra, shows the requirement with a prefix,
 * requests the interview status and loads the list into the RecyclerView. It reloads that list
 * whenever the activity restarts. Any other type shows only the notice text under a fixed title
 * and makes no network requests.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.inspectorBean.InspectorDetailBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorInterViewListAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

public class InspectorInterViewListActivity extends BaseActivity {

    private Context context = this;
    private TextView tv_title;
    private ImageButton iv_back;
    private int superId;
    private RecyclerView rcv_inspector_interview;
    private String require;
    private TextView tv_require;
    private int type;
    private String name;

    @Override
    protected void initUi(Bundle bundle) {
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_inter_view_list);
        initView();
        rcv_inspector_interview.setLayoutManager(new LinearLayoutManager(context));
        // The extras are read after initView so the views they fill already exist. superId and
        // type default to 0, and require and name may be null.
        superId=getIntent().getIntExtra("superId",0);
        require=getIntent().getStringExtra("require");
        type=getIntent().getIntExtra("type",0);
        name=getIntent().getStringExtra("name");
        Log.e("InspectorList", superId +"--"+require);
        if(type==2){
            tv_title.setText(name);
            // A null or empty requirement hides the row instead of showing only the prefix.
            if(require==null||require.equals("")){
                tv_require.setVisibility(View.GONE);
            }else {
                tv_require.setVisibility(View.VISIBLE);
                tv_require.setText("题目要求："+require);

            }

        }else {
            tv_title.setText("通知");
            // In notice mode the requirement text is shown as is, without the prefix used for type
            // 2.
            if(require==null||require.equals("")){
                tv_require.setVisibility(View.GONE);
            }else {
                tv_require.setVisibility(View.VISIBLE);
                tv_require.setText(require);

            }

        }

    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {
        // Only type 2 loads anything from the network.
        if(type==2){
            requestInterviewStatus();
            loadInterviewList();
        }
    }

    /**
     * Builds a GET to INTERVIEW_STATUS with superId appended. onSuccess ignores the reply, so no
     * state changes.
     */
    private void requestInterviewStatus() {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.INTERVIEW_STATUS+superId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String content) {

            }
        }.setContext(context);
    }

    private void initView() {
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        rcv_inspector_interview = (RecyclerView) findViewById(R.id.rcv_inspector_interview);
        tv_require = (TextView) findViewById(R.id.tv_require);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the activity comes back after being stopped, so changes made on
        // another screen appear. loadData is not repeated here, so the status request is not sent
        // again.
        if(type==2){
            loadInterviewList();

        }
    }
    private void loadInterviewList() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String content) {
                // A null body or an empty array returns early, so an adapter set by an earlier
                // load keeps showing its old items.
                if (content == null) return;
                List<InspectorDetailBean> beans = JSON.parseArray(content, InspectorDetailBean.class);
                if (beans.size() == 0) {
                    return;
                } else {
                    // Each non-empty load replaces the adapter with a new one built from the fresh
                    // list.
                    InspectorInterViewListAdapter adapter = new InspectorInterViewListAdapter(context, beans);
                    rcv_inspector_interview.setAdapter(adapter);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.INTERVIEW_LIST+superId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }
}
