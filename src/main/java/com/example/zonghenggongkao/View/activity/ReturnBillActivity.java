/*
 * Collects a refund request for the record named by the "informationId" intent extra and posts it
 * to the server. parseArguments sets the layout, wires the views to onClick and reads the id.
 * loadData then fetches the refund info, which prefills the phone and keeps the amount for
 * submission. On submit, onClick checks the fields, builds a RefundBillBean and passes it to
 * submitRefund, which closes the screen on success.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.RefundBillBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

/**
 * 退款校验及提交
 */
public class ReturnBillActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton;
    private TextView submitView;
    private EditText nameEdit, phoneEdit, wechatEdit, priceEdit, causeEdit;
    private Context context = this;
    /**
     * mobile and refundMoney are filled by the info request. informationId is both the info URL
     * suffix and the record id sent back on submit.
     */
    private String mobile, refundMoney, informationId;

    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    /**
     * 提交退款申请信息
     */
    private void submitRefund(RefundBillBean info) {
        new NetRequest("post") {
            @Override
            protected String getBody() {
                Log.e("SubmitInformation", JSON.toJSONString(info));
                return JSON.toJSONString(info);
            }

            @Override
            protected void onSuccess(String result) {
                // A null reply is dropped without a toast, so the user stays on the form and can
                // submit again.
                if (result == null) {
                    return;
                }
                JSONObject resultJSON = JSON.parseObject(result);
                // Only a reply whose "success" is true closes the screen. Any other reply shows
                // the server's "message" and keeps the typed values.
                if (resultJSON.getBoolean("success")) {
                    ToastUtils.show(context, "提交成功!");
                    finish();
                } else {
                    ToastUtils.show(context,"" + resultJSON.getString("message"));
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.REFUND_SUBMIT_URL;
            }
        }.setContext(this);
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        wechatEdit = findViewById(R.id.edit_wechat);
        priceEdit = findViewById(R.id.edit_price);
        causeEdit = findViewById(R.id.edit_cause);
        submitView = findViewById(R.id.tv_submit);

        backButton.setOnClickListener(this);
        // The edit fields are registered too, but onClick only acts on the back and submit ids, so
        // taps on them have no effect.
        nameEdit.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        wechatEdit.setOnClickListener(this);
        priceEdit.setOnClickListener(this);
        causeEdit.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * 加载退款信息
     */
    private void loadRefundInfo() {

        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                JSONObject refundJSON = JSON.parseObject(result);
                mobile = refundJSON.getString("mobile");
                refundMoney = refundJSON.getString("refundMoney");
                Log.e("RefundBill", mobile + "---" + refundMoney);

                // The amount field is locked and shows the server value with a 元 suffix, so "50"
                // becomes "50元". The submission sends the refundMoney field, so the suffix never
                // reaches the server.
                priceEdit.setEnabled(false);
                priceEdit.setText(refundMoney + "元");
                phoneEdit.setText(mobile);
            }

            @Override
            public String getUrl() {
                // The id is appended to the base URL, so parseArguments must already have set it.
                return ApiUrls.REFUND_INFO_URL + informationId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_return_bill);
        bindViews();
        informationId = getIntent().getStringExtra("informationId");
    }

    @Override
    protected void loadData() {
        loadRefundInfo();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }else if (viewId == R.id.tv_submit){
            RefundBillBean refundBillBean = new RefundBillBean();

            // Each check toasts and returns on the first failure, so nothing is sent until all
            // four fields pass.
            if (nameEdit.getText().toString().equals("")) {
                ToastUtils.show(context,"请填写姓名！");
                return;
            } else {
                refundBillBean.setName(nameEdit.getText().toString());
            }

            // The trimmed text must be exactly 11 characters, so a 10-digit entry is rejected. The
            // stored value is the untrimmed text.
            if (phoneEdit.getText().toString().equals("") || phoneEdit.getText().toString().trim().length() != 11) {
                ToastUtils.show(context, "请检查手机号！");
                return;
            } else {
                refundBillBean.setMobile(phoneEdit.getText().toString());
            }

            if (wechatEdit.getText().toString().equals("")) {
                ToastUtils.show(context,"请填写微信号！");
                return;
            } else {
                // The empty check runs before spaces are stripped. "wx 123" is sent as "wx123",
                // and an entry of only spaces passes and is sent empty.
                refundBillBean.setWechat(wechatEdit.getText().toString().replaceAll(" ", ""));
            }

            if (causeEdit.getText().toString().equals("")) {
                ToastUtils.show(context,"请填写原因！");
                return;
            } else {
                refundBillBean.setReason(causeEdit.getText().toString());
            }

            refundBillBean.setRefundMoney(refundMoney);
            // Integer.decode also accepts 0x, # and leading-zero octal forms, so "012" becomes 10.
            // A non-numeric id throws NumberFormatException.
            refundBillBean.setRefundInformationId(Integer.decode(informationId));
            submitRefund(refundBillBean);
        }
    }
}
