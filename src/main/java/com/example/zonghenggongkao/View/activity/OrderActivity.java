/*
 * Lists the user's orders in a RecyclerView filled from an ORDER_LIST request. loadOrders runs
 * from loadData, onResume and onRestart, each time replacing the orders list, creating the adapter
 * or handing it the new data, and setting the item listener. Deleting a waiting order removes its
 * row locally, sends a delete request and reloads on success; paying opens the course detail
 * screen and grouping opens the group booking screen. payHandler reads payment result messages and
 * toasts when the status is "8000".
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.OrderIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.adapter.OrderPagerAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import pay.PayResult;

import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    //支付宝支付
    private static final int PAY_RESULT_CODE = 1;
    /**
     * Set in the field initializer, so it is usable in initUi and in the request callbacks.
     */
    private Context context = this;
    RecyclerView recyclerView;
    /**
     * Replaced on every successful load and shared with the delete callback, which indexes it by
     * adapter position.
     */
    private List<OrderIndex> orders;
    private OrderPagerAdapter adapter;
    private LinearLayout endLayout;
    private ImageButton backButton;
    private String statusText;
    private String tagText;
    private String tokenText;
    private int pageSize, pageNum;

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        if (!DeviceUtils.isTablet(context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_order);
        recyclerView = findViewById(R.id.rv_to_order);
        backButton = findViewById(R.id.ib_back);
        endLayout = findViewById(R.id.linear_end);
        // The back button closes the screen through ActivityStack rather than finish.
        backButton.setEnabled(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(OrderActivity.class);
            }
        });
        // Nested scrolling is switched off for the list.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
           // onResume also calls loadOrders, so the first display sends two list requests.
           loadOrders();

}
    private void loadOrders() {
        new BaseNetRequest("get"){
            @Override
            protected void handleResponse(String response) {
                // The whole list is replaced by the parsed response; no paging is applied.
                orders = JSON.parseArray(response, OrderIndex.class);
                if (adapter!=null){
                    adapter.setData(orders);
                }else {
                    adapter = new OrderPagerAdapter(context, orders);
                    recyclerView.setAdapter(adapter);
                    // Checked only when the adapter is first created: with 11 orders the end
                    // marker shows, and later reloads do not change its visibility.
                    if (orders.size() > 10) {
                        endLayout.setVisibility(View.VISIBLE);
                    }
                }
                //点击事件
                adapter.setListener(new OrderPagerAdapter.OrderPagerItemOnClickListener() {
                    @Override
                    public void onDelete(int position, int orderId) {
                        // Only an order in the "waiting" state whose id matches the row at
                        // position is deleted; any other tap does nothing.
                        if (orders.get(position).getPayStatusEnum().equals("waiting") && orderId == orders.get(position).getOrderId()) {
                            // The row disappears before the server answers; a successful response
                            // then reloads the list from the server.
                            orders.remove(position);
                            adapter.setData(orders);
                            new NetRequest("delete") {
                                @Override
                                protected void onSuccess(String response) {
                                    ToastUtils.showToast(context, "删除成功");
                                    loadOrders();
                                }

                                @Override
                                public String getUrl() {
                                    // The order id travels as a query parameter, so the body stays
                                    // empty.
                                    return ApiUrls.ORDER_DELETE + "?orderId=" + orderId;
                                }

                                @Override
                                protected String getBody() {
                                    return "";
                                }
                            }.setContext(OrderActivity.this);
                        }
                    }
                    @Override
                    public void onPay(int tagId, String payType, int goodId) {
                        // Only tagId is used; it goes to CourseDetailActivity as the string extra
                        // "tagID", while payType and goodId are not read.
                        Intent intent = new Intent(OrderActivity.this, CourseDetailActivity.class);
                        intent.putExtra("tagID", "" + tagId);
                        startActivity(intent);
                    }

                    @Override
                    public void onGrouping(String token) {
                        // The group token is passed unchanged as the "token" extra.
                        Intent intent = new Intent(OrderActivity.this, GroupBookingActivity.class);
                        intent.putExtra("token", token);
                        startActivity(intent);

                    }
                });
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.ORDER_LIST;
            }
        }.setContext(this);
    }


    //写一个默认的handler，如果不需要则注释以下代码
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {

            }
        }
    };


    //支付宝支付的handler，如果不需要则注释以下代码
    private Handler payHandler = new Handler() {
        // Expects msg.obj to be a String-to-String map for PAY_RESULT_CODE messages and wraps it
        // in PayResult; other message codes are ignored.
        public void handleMessage(Message msg) {
            if (msg.what == PAY_RESULT_CODE) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                // 获取支付成功信息
                String result = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                // 判断支付是否成功
                if (TextUtils.equals(resultStatus, "9000")) {
                } else {
                    // 判断支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // A "8000" status only shows the confirming-payment toast; other statuses
                        // show nothing.
                        Toast.makeText(OrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Closes this screen and CourseDetailActivity together through ActivityStack.
     */
    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().removeByClass(OrderActivity.class);
        ActivityStack.getInstance().removeByClass(CourseDetailActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen runs onRestart and then onResume, so the list is
        // requested twice.
        loadOrders();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadOrders();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, removing the entry ActivityStack still holds for
        // this screen.
        ActivityStack.getInstance().removeByClass(OrderActivity.class);
    }

}
