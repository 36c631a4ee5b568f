/*
 * Profile page. loadData fetches the user from ApiUrls.USER_INFO and fills in the head image,
 * nickname and phone. Taps on the rows open the change screens. onActivityResult copies a returned
 * value into its text view without fetching again. The password screen is started without a
 * result, since nothing here shows the password.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.User;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * 个人信息: the user's head image, nickname and phone number, with entries to change the
 * nickname, the phone number and the password. The first two screens hand the new value back
 * (result 10 with "NAME", result 20 with "PHONE"), which is shown at once.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the nickname and phone screens; onActivityResult tells them apart by result code,
     * not by this value.
     */
    private static final int REQUEST_CHANGE = 1;

    private RoundImageView headImage;
    private TextView nicknameText;
    private TextView phoneText;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets may rotate.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_person);
        findViewById(R.id.ib_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        headImage = findViewById(R.id.iv_head);
        nicknameText = findViewById(R.id.tv_nickname);
        phoneText = findViewById(R.id.tv_phone);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_password).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String body) {
                // A null body leaves the views as laid out.
                if (body == null) return;
                User user = JSON.parseObject(body, User.class);
                nicknameText.setText(user.getNickname());
                phoneText.setText(user.getMobile());
                // The placeholder shows until the image arrives, and Glide ties the load to this
                // activity's lifecycle.
                Glide.with(PersonActivity.this).load(user.getHeadImageUri())
                        .placeholder(R.mipmap.icon_logon_logon1).into(headImage);
            }

            @Override
            public String getUrl() {
                return ApiUrls.USER_INFO;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_nickname:
                startActivityForResult(new Intent(this, ChangeNameActivity.class), REQUEST_CHANGE);
                break;
            case R.id.rl_phone:
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), REQUEST_CHANGE);
                break;
            case R.id.rl_password:
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving a change screen without setting a result gives null data, which keeps the
        // current text. A result code other than 10 or 20 changes nothing, and the request code is
        // not checked.
        if (data == null) return;
        if (resultCode == 10) {
            nicknameText.setText(data.getStringExtra("NAME"));
        } else if (resultCode == 20) {
            phoneText.setText(data.getStringExtra("PHONE"));
        }
    }
}
