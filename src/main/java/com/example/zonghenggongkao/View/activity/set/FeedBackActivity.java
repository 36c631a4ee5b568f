/*
 * Collects free-text feedback and hands it to a BaseHttpRequest. initUi binds the shared title-bar
 * views and relabels the right-hand action as submit. It routes both that action and the back
 * button to onClick. On submit, empty text is rejected with a toast; otherwise an anonymous
 * request supplies the content parameter, a context and the feedback URL. Its onResult closes the
 * screen once a non-null response arrives.
 */
package com.example.zonghenggongkao.View.activity.set;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private TextView saveView;
    private EditText feedbackEditText;

    final Timer timer = new Timer();

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout.
     */
    private void bindViews() {
        backButton = findViewById(R.id.back_my);
        titleView = findViewById(R.id.title_my);
        saveView = findViewById(R.id.tv_save_my);
        feedbackEditText = findViewById(R.id.et_i_want);
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {

        if (!DeviceUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_feed_back);
        bindViews();
        /**
         *初始化ui
         * */
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("反馈");
        saveView.setText("提交");
        saveView.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_my:
                finish();
                break;
            case R.id.tv_save_my:
                String content = feedbackEditText.getText().toString();
                // Only exactly empty text is rejected; whitespace-only text is sent.
                if ("".equals(content)) {
                    Toast.makeText(FeedBackActivity.this, "您还没有填写内容呢", Toast.LENGTH_SHORT).show();
                } else {
                    //提交信息
                    new BaseHttpRequest() {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // The sole parameter sent, keyed "content", captured from the text
                            // read at click time.
                            params.put("content", content);
                            return params;
                        }

                        @Override
                        protected Context getContext() {
                            return getActivity();
                        }

                        @Override
                        protected void onResult(String result) {
                            // A null result leaves the screen open with the text intact, so the
                            // user can submit again.
                            if (result == null) {
                                return;
                            }
                            Common BallMessages = JSON.parseObject(result, Common.class);
                            // Any non-null response closes the screen, whatever it contains.
                            finish();

                        }

                        @Override
                        public String getUrl() {
                            // The endpoint comes from ApiUrls.FEEDBACK_URL.
                            return ApiUrls.FEEDBACK_URL;
                        }
                    };

                }
                break;
        }
    }
}
