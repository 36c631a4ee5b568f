/*
 * Runs an account-deletion screen: the user must tick the agreement row, then tap confirm, pass a
 * one-second repeat-tap guard and accept a confirmation dialog before logout() posts an empty body
 * to ApiUrls.LOGOUT. The agreed flag is the only state linking the agreement toggle to the confirm
 * button. When the response's success field is true, stored login data is wiped, the login screen
 * is started and earlier screens are removed from ActivityStack before this one finishes. The back
 * button and the ok text both just finish.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.HintDialog;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * 注销账号
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private ImageView checkIcon;
    private RelativeLayout agreeLayout;
    private TextView confirmLogoutView;
    private LinearLayout finishLayout;
    private LinearLayout applyLayout;
    private TextView okView;

    //是否同意--
    private boolean agreed = false;
    /**
     * Kept as a Context so the anonymous request and dialog listeners below can start activities
     * and build views with it.
     */
    private Context context = this;

    /**
     * Must run after setContentView in initUi, since findViewById needs the inflated layout;
     * clicks on the title reach onClick but match no case there.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        checkIcon = (ImageView) findViewById(R.id.iv_checked);
        agreeLayout = (RelativeLayout) findViewById(R.id.rela_agree);
        agreeLayout.setOnClickListener(this);
        confirmLogoutView = (TextView) findViewById(R.id.tv_confirm_logout);
        confirmLogoutView.setOnClickListener(this);
        finishLayout = (LinearLayout) findViewById(R.id.linear_finish);
        applyLayout = (LinearLayout) findViewById(R.id.linear_apply);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    /**
     * Millisecond time of the last confirm tap that got past the guard; starting at 0 lets the
     * very first tap through.
     */
    private long lastClickTime;

    private void logout() {
        new BaseNetRequest("post") {
            @Override
            protected void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The success field is cast straight to boolean; when it is false nothing happens
                // and the user stays on this screen.
                boolean success = (boolean) jsonObject.get("success");
                if (success == true) {
                    // Both the application's "auth" preferences and the store behind
                    // SharedPrefsUtil are cleared, so no saved login is left for the next start.
                    SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("auth", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    SharedPrefsUtil.clear(context);
                    // LoginActivity is started first, then MainActivity and SetActivity are
                    // removed through ActivityStack and this screen finishes, leaving the login
                    // screen in front.
                    startActivity(new Intent(context, LoginActivity.class));
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    finish();
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.LOGOUT;
            }

            @Override
            protected String getRequestBody() {
                // The request carries an empty body; the URL alone names the action.
                return "";
            }
        }.setContext(context);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout);
        initViews();
        applyLayout.setVisibility(View.VISIBLE);
        titleView.setText("注销账号");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
            case R.id.tv_ok:
                finish();
                break;
            case R.id.rela_agree:
                // Each tap flips agreed and swaps the icon to match, so the checked icon and the
                // flag change together.
                if (agreed) {
                    agreed = false;
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nocheck));
                } else {
                    agreed = true;
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check));
                }
                break;
            case R.id.tv_confirm_logout:

                // Example: last accepted tap at t=5000 ms, a tap at 5800 returns here, one at 6001
                // passes and becomes the new mark.
                if (System.currentTimeMillis() - lastClickTime <= 1000) { //快速点击屏蔽
                    return;
                }
                // The mark is updated before the agreement check, so an unticked tap also starts a
                // new 1000 ms window.
                lastClickTime = System.currentTimeMillis();

                if (agreed) {
                    // A new dialog is built for each accepted tap; confirm runs logout() and
                    // dismisses, cancel only dismisses.
                    HintDialog dialog = new HintDialog(context);
                    dialog.setOnConfirmListener(new HintDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnCancelListener(new HintDialog.OnCancleListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    // Back presses and touches outside can't close the dialog, so only its two
                    // buttons end it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                } else {
                    ToastUtils.showLong(context, "请勾选注销详情");
                }
                break;
        }
    }
}
