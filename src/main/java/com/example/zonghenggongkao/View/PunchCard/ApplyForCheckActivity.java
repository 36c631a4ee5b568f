/*
 * Collects four text entries for a check application on a card and posts them to the server.
 * initUi binds the fields, reads the CardId and status extras, and, when status is 5 or 6,
 * prefills the WeChat, RedBook and replenish fields from further extras. Tapping submit runs the
 * validation in onClick, which calls submitCheck only when every field is non-blank. The activity
 * finishes once the server reports success. dispatchTouchEvent hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ApplyForCheckActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private ImageButton backButton;
    private EditText wechatEdit;
    private EditText redBookEdit;
    private EditText repairEdit;
    private EditText weiboEdit;
    /**
     * Read from the "CardId" extra and defaults to 0 when the extra is absent.
     */
    private int cardId;
    private int status;
    private TextView submitButton;

    @Override
    protected void parseArguments(Bundle arguments) {

    }


    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        wechatEdit = findViewById(R.id.edit_wechat);
        // The edit fields register this listener, but onClick has no case for their ids, so a tap
        // on one only focuses it.
        wechatEdit.setOnClickListener(this);
        redBookEdit = findViewById(R.id.edit_redbook_url);
        redBookEdit.setOnClickListener(this);
        repairEdit = findViewById(R.id.edit_repaircard);
        repairEdit.setOnClickListener(this);
        weiboEdit = findViewById(R.id.edit_sina_name);
        weiboEdit.setOnClickListener(this);
        submitButton = findViewById(R.id.tv_submit_check);
        submitButton.setOnClickListener(this);
    }

    private void submitCheck() {
        // Values are trimmed here, once, into effectively final locals that the anonymous request
        // captures.
        String wechat = wechatEdit.getText().toString().trim();
        String redBook = redBookEdit.getText().toString().trim();
        String repair = repairEdit.getText().toString().trim();
        String weibo = weiboEdit.getText().toString().trim();
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("cardId", cardId + "");
                map.put("wechat", wechat);
                map.put("redBook", redBook);
                // The repair field goes to the server as "replenish", the same name as the extra
                // used to prefill it.
                map.put("replenish", repair);
                map.put("weibo", weibo);
                return map;
            }

            @Override
            protected Context getContext() {
                return ApplyForCheckActivity.this.context;
            }

            @Override
            protected void onResult(String response) {
                // A null response returns with no toast. Otherwise the server message is always
                // shown, and only a success closes the screen so the user can correct the fields
                // and resubmit.
                if (response == null) return;
                Common common = JSON.parseObject(response, Common.class);
                ToastUtils.show(ApplyForCheckActivity.this.context, common.getMessage());
                if (common.isSuccess()) ApplyForCheckActivity.this.finish();
            }

            @Override
            public String getUrl() {
                return ApiUrls.APPLY_CHECK_URL;
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press-down can hide the keyboard. The event is then dispatched normally, so the
        // touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(event);
        }
        // Every other event goes to the window first and falls back to onTouchEvent when the
        // window does not consume it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_for_check);
        initViews();
        cardId = getIntent().getIntExtra("CardId", 0);
        status = getIntent().getIntExtra("status", 0);
        LogUtils.log("applyForCheck", cardId + "-" + status);
        // Only these two status values prefill. The weibo field is never prefilled.
        if (status == 5 || status == 6) {
            String wechat = getIntent().getStringExtra("wechat");
            String redbook = getIntent().getStringExtra("redbook");
            String replenish = getIntent().getStringExtra("replenish");
            // A null or empty extra leaves the field's current text unchanged.
            if (wechat != null && !wechat.equals("")) wechatEdit.setText(wechat);
            if (redbook != null && !redbook.equals("")) redBookEdit.setText(redbook);
            if (replenish != null && !replenish.equals("")) repairEdit.setText(replenish);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, a field at (40, 200) sized 300x60 counts a touch as inside only for
     * 40<x<340 and 200<y<260. A touch exactly on an edge, such as x=40, counts as outside.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit_check:
                // Fields are checked in screen order. The first blank one shows its own toast and
                // stops the check, so submitCheck runs only when all four are non-blank after
                // trimming.
                if (wechatEdit.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "请填写微信号！");
                } else if (redBookEdit.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "请填写小红书链接！");
                } else if (repairEdit.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "请填写无或补卡日期！");
                } else if (weiboEdit.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "请填写您的微博昵称！");
                } else submitCheck();
                break;
        }
    }
}
