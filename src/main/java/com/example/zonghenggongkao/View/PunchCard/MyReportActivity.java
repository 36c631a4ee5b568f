/*
 * Shows the report for one past check-in activity, identified by the "cardId" extra. loadData
 * fetches that activity's task list, counts the tasks checked in on time or made up later, writes
 * that count over the total, and hands the list to PunchCardTasksAdapter. The back button closes
 * the screen, and the refund button opens BackMoneyActivity with the same cardId.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.card.CardTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.PunchCard.adapter.PunchCardTasksAdapter;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

/**
 * The report of a past check-in activity the user joined ("cardId" extra): how many of its tasks
 * were checked in, the tasks with their states, and the way to the fee refund.
 */
public class MyReportActivity extends BaseActivity implements View.OnClickListener {
    private String cardId;
    private TextView summaryText;
    private RecyclerView taskList;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_report);
        // If the extra is missing, cardId is null and string concatenation puts "cardId=null" into
        // the request address.
        cardId = getIntent().getStringExtra("cardId");
        ImageButton backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.tv_back_money).setOnClickListener(this);
        summaryText = findViewById(R.id.tv_report_summary);
        taskList = findViewById(R.id.rcv_report);
        taskList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.CARD_TASK_LIST_URL + "?cardId=" + cardId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String response) {
                // The response body is parsed as a JSON array of CardTask objects.
                List<CardTask> tasks = JSON.parseArray(response, CardTask.class);
                int done = 0;
                for (CardTask task : tasks) {
                    // Both "finish" and "replenishFinish" count as checked in. For example, 7
                    // finished and 1 made-up task out of 10 give "已打卡 8/10 天".
                    if ("finish".equals(task.getStatus()) || "replenishFinish".equals(task.getStatus())) {
                        done++;
                    }
                }
                summaryText.setText("已打卡 " + done + "/" + tasks.size() + " 天");
                // false means no rules bar floats over this list, so the first row gets no extra
                // top padding.
                PunchCardTasksAdapter adapter = new PunchCardTasksAdapter(MyReportActivity.this, false);
                adapter.setData(tasks);
                taskList.setAdapter(adapter);
            }
        }.setContext(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_back_money:
                Intent intent = new Intent(this, BackMoneyActivity.class);
                intent.putExtra("cardId", cardId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
