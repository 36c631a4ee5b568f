/*
 * Payment result page. initUi shows the serial number from the intent. loadData fetches the whole
 * order list from ApiUrls.ORDER_LIST and fills in course, price and status for the order with that
 * number. Both buttons close the page; "check order" opens OrderActivity first.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.OrderIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * Shown after the payment SDK reports success: finds the order by the "serialNumber" extra in the
 * user's orders and shows whether the backend has it as paid.
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private String serialNumber;
    private TextView resultText;
    private TextView courseNameText;
    private TextView priceText;

    @Override
    protected void parseArguments(Bundle bundle) {
        serialNumber = getIntent().getStringExtra("serialNumber");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_result);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_check_order).setOnClickListener(this);
        resultText = findViewById(R.id.tv_pay_result);
        courseNameText = findViewById(R.id.tv_course_name);
        priceText = findViewById(R.id.tv_price);
        ((TextView) findViewById(R.id.tv_serial_number)).setText("订单号：" + serialNumber);
    }

    @Override
    protected void loadData() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                // Set first as the default, so it stays only when no order in the list has this
                // serial number.
                resultText.setText("未找到该订单");
                // Every order is checked without stopping, so if several share the serial number,
                // the last one's values are shown.
                for (OrderIndex order : JSON.parseArray(response, OrderIndex.class)) {
                    if (order.getSerialNumber() != null && order.getSerialNumber().equals(serialNumber)) {
                        courseNameText.setText(order.getCourseName());
                        priceText.setText("¥" + order.getPrice());
                        // Only the status "payed" counts as paid; any other value, null included,
                        // shows that payment is not complete.
                        resultText.setText("payed".equals(order.getPayStatusEnum()) ? "支付成功" : "支付未完成");
                    }
                }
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_order) {
            startActivity(new Intent(this, OrderActivity.class));
        }
        // Runs for both buttons, so after opening OrderActivity, going back from there does not
        // return to this page.
        finish();
    }
}
