/*
 * Shows one supervision item's detail. initUi reads the "isRead", "superId" and "content" intent
 * extras, and when content is non-empty it shows that text in place of the list. loadData and each
 * onResume run loadReadStatus and then loadDetail. The first sends a GET to the read URL unless
 * the item came flagged as read. The second fetches the detail JSON array and binds it to the
 * RecyclerView, but only when no inline content was passed. Both requests use fields set in
 * initUi, so initUi must run before them.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.SuperType3_4Bean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorDetailAdapter;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

/**
 * 督学详情页
 */
public class InspectorStudyDetailActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView contentView;
    /**
     * Holds the activity itself, so the anonymous request classes and the adapter can reach it
     * without a qualified this.
     */
    private Context context = this;

    /**
     * Taken from the "isRead" extra; when true, loadReadStatus returns without sending anything.
     */
    private boolean readOnly;
    /**
     * Appended as-is to both request URLs, and 0 when the extra is absent.
     */
    private int superId;
    private String content;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rcv_content);
        contentView = findViewById(R.id.tvcontent);
    }

    private void loadDetail() {
        // Inline content replaces the fetched list, so no request is made when it exists; for
        // example, content "abc" shows that text and skips the network.
        if(!TextUtils.isEmpty(content))return;
        new NetRequest("get") {
            @Override
            public String getUrl() {
                // The id is concatenated straight onto the base URL; for example, superId 12 makes
                // the URL end in "12".
                return ApiUrls.SUPERVISE_DETAIL_URL + superId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String data) {
                if(data == null) {
                    return;
                } else {
                    // The body is parsed as a JSON array of SuperType3_4Bean, and each element
                    // becomes one row through InspectorDetailAdapter.
                    List<SuperType3_4Bean> superTypeBeans = JSON.parseArray(data, SuperType3_4Bean.class);
                    InspectorDetailAdapter adapter = new InspectorDetailAdapter(context, superTypeBeans);
                    recyclerView.setAdapter(adapter);
                }
            }
        }.setContext(context);
    }

    private void loadReadStatus() {
        if(readOnly) return;
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.SUPERVISE_READ_URL + superId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String data) {
                // The response is only logged; the screen is not changed.
                Log.e("SuperRead", data);
            }
        }.setContext(context);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets keep their current orientation setting.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_study_detail);

        initViews();

        readOnly = getIntent().getBooleanExtra("isRead", false);
        superId = getIntent().getIntExtra("superId", 0);
        content = getIntent().getStringExtra("content");

        // The layout manager is set here, before loadDetail can attach an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if(!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            contentView.setText(content);
        }
    }

    @Override
    protected void loadData() {
        loadReadStatus();
        loadDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Both requests repeat on every resume, so returning to this screen resends the read
        // status and rebuilds the list adapter.
        loadReadStatus();
        loadDetail();
    }


}
