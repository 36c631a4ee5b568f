/*
 * Registration in three requests. Tapping "get code" with an 11-character number fetches a picture
 * code for that number; the response carries the picture and a value kept in forward. The user
 * types the picture code in a dialog. submitImageCode then sends the mobile and picture code,
 * signed from forward and that code, to ask for the SMS code; on success the dialog closes and the
 * button counts down. The register button sends mobile, SMS code and password, and a successful
 * reply closes this page.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.CodeResendTimer;
import com.example.zonghenggongkao.Utils.SignHelper;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.PunchCard.utils.BitmapBase64Util;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.CodedHttpRequest;
import com.example.zonghenggongkao.View.net.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、短信验证码（先过图形验证码）和密码，注册成功后回到登录页。
 */
public class RegeditActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView postAuthText;
    /**
     * Replaced by a new dialog on each picture-code request; submitImageCode dismisses whichever
     * one is current.
     */
    private AlertDialog verifyDialog;
    /** Value handed back with the picture code; the SMS request signature is built from it. */
    private String forward;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regedit);
        mobileEdit = findViewById(R.id.txt_mobile);
        codeEdit = findViewById(R.id.et_auth);
        passwordEdit = findViewById(R.id.txt_password);
        postAuthText = findViewById(R.id.btn_post_auth);
        postAuthText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_regedit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for every click, trimmed, and passed to both flows; only its length is
        // checked, so any 11 characters pass.
        String mobile = mobileEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_post_auth:
                if (mobile.length() != 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                } else {
                    requestImageCode(mobile);
                }
                break;
            case R.id.btn_regedit:
                submitRegister(mobile);
                break;
        }
    }

    // 请求验证码图片
    private void requestImageCode(final String mobile) {
        new GetRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.IMAGE_CODE_URL + mobile;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result, String forward2) {
                JSONObject jsonObject = JSON.parseObject(result);
                // Needs both a "success" msg and a non-empty forward value; otherwise the server's
                // msg is shown as a toast and no dialog opens.
                if (!"success".equals(jsonObject.getString("msg")) || TextUtils.isEmpty(forward2)) {
                    ToastUtils.show(RegeditActivity.this, jsonObject.getString("msg"));
                    return;
                }
                // Kept for submitImageCode to sign with; a later picture-code request overwrites
                // it.
                forward = forward2;
                View view = View.inflate(RegeditActivity.this, R.layout.verify_code_popwindow, null);
                verifyDialog = new AlertDialog.Builder(RegeditActivity.this, R.style.dialog_soft_input).create();
                verifyDialog.setView(view);
                // Not cancelable, so only the cancel button or a successful send closes it.
                verifyDialog.setCancelable(false);
                verifyDialog.show();
                WindowManager.LayoutParams params = verifyDialog.getWindow().getAttributes();
                // The width is 70% of the screen width, cut to an int; for example, 1080 px gives
                // 756 px. It is set on the window after show().
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
                verifyDialog.getWindow().setAttributes(params);
                ((ImageView) view.findViewById(R.id.iv_verify))
                        .setImageBitmap(BitmapBase64Util.decodeBase64ToBitmap(jsonObject.getString("randomCode")));
                final EditText editCode = view.findViewById(R.id.edit_code);
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty entry is refused here without a request; the text is not
                        // trimmed first.
                        if (editCode.getText().toString().equals("")) {
                            ToastUtils.show(RegeditActivity.this, "请填写图中验证码!");
                        } else {
                            submitImageCode(mobile, editCode.getText().toString());
                        }
                    }
                });
            }
        }.setContext(this);
    }

    // 提交图形验证码，发送短信验证码
    private void submitImageCode(final String mobile, final String imageCode) {
        // The signature is computed from forward and the typed code when this runs, so it always
        // uses the forward from the latest picture request.
        new CodedHttpRequest(SignHelper.md5Signature(forward, imageCode)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("verifyCode", imageCode);
                return params;
            }

            @Override
            protected Context getContext() {
                return RegeditActivity.this;
            }

            @Override
            protected void onResult(String result) {
                // A null result ends here without a toast; otherwise the server message is shown
                // on both success and failure.
                if (result == null) {
                    return;
                }
                Common common = JSON.parseObject(result, Common.class);
                if (common.isSuccess()) {
                    // Counts down 60 s in 1 s steps on the "get code" text. On failure the dialog
                    // stays open, so the user can try another code.
                    new CodeResendTimer(postAuthText, 60 * 1000, 1000).start();
                    verifyDialog.dismiss();
                }
                ToastUtils.show(RegeditActivity.this, common.getMessage());
            }

            @Override
            public String getUrl() {
                return ApiUrls.SEND_CODE_URL;
            }
        };
    }

    private void submitRegister(final String mobile) {
        // Code and password are trimmed, so "  secret1  " counts as 7 characters.
        final String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // The checks run in order and only the first failing one is shown: a number of length 11,
        // a non-empty code, then a password of 6 to 30 characters inclusive.
        if (mobile.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号码");
        } else if (code.equals("")) {
            ToastUtils.show(this, "请输入验证码");
        } else if (password.length() < 6 || password.length() > 30) {
            ToastUtils.show(this, "密码长度为6-30位");
        } else {
            new BaseHttpRequest() {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("verifyCode", code);
                    params.put("password", password);
                    return params;
                }

                @Override
                protected Context getContext() {
                    return RegeditActivity.this;
                }

                @Override
                protected void onResult(String result) {
                    if (result == null) {
                        return;
                    }
                    Common common = JSON.parseObject(result, Common.class);
                    ToastUtils.show(RegeditActivity.this, common.getMessage());
                    // The server message is shown either way; only on success does the page close.
                    if (common.isSuccess()) {
                        finish();
                    }
                }

                @Override
                public String getUrl() {
                    return ApiUrls.REGISTER_URL;
                }
            };
        }
    }
}
