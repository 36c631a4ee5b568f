/*
 * Shows one message in full: initUi reads the message id from the "detail" extra, falling back to
 * DEFAULT_ID, and loadData then fetches that message from MESSAGE_DETAIL to fill the title, time,
 * content and a round avatar. initUi also pushes this screen onto ActivityStack, and both the back
 * icon and the system back press ask ActivityStack to remove it by class.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.CircleCropTransform;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

public class MsgItemActivity extends BaseActivity {
    private Context context = this;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private ImageView backButton;

    private ImageView headImage;

    private TextView titleBar;
    private int messageId;
    /**
     * Used when the intent has no "detail" extra, so the screen then asks for message 1.
     */
    private static final int DEFAULT_ID = 1;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_name);
        timeView = (TextView) findViewById(R.id.creat_time);
        contentView = (TextView) findViewById(R.id.content);
        backButton = (ImageView) findViewById(R.id.ib_back);
        titleBar = (TextView) findViewById(R.id.tv_title);
        headImage = (ImageView) findViewById(R.id.iv_head);
    }

    /**
     * Parses the whole reply as one MessageItem; the avatar loads through Glide with a placeholder
     * until it arrives, cropped to the center and then to a circle.
     */
    private void loadDetail() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                MessageItem messageItem = JSON.parseObject(response, MessageItem.class);
                Glide.with(context).load(messageItem.getUserHeadImageUri()).placeholder(R.drawable.icon_cir_logo_yellow).centerCrop().transform(new CircleCropTransform()).into(headImage);
                contentView.setText(messageItem.getContent());
                timeView.setText(messageItem.getSubmitTime());
                titleView.setText(messageItem.getTitle());
            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_DETAIL + messageId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_msg_item);
        initViews();
        Intent intent = getIntent();
        ActivityStack.getInstance().push(this);
        // loadDetail appends this id to MESSAGE_DETAIL, so it has to be set before loadData asks
        // for the detail.
        messageId = intent.getIntExtra("detail", DEFAULT_ID);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(MsgItemActivity.class);
            }
        });
    }

    @Override
    protected void loadData() {
        loadDetail();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen, and the entry pushed in initUi is then removed
        // by class.
        super.onBackPressed();
        ActivityStack.getInstance().removeByClass(MsgItemActivity.class);
    }
}
