/*
 * Lets the user replace the account's phone number. They type a new number, pass an image captcha
 * to have an SMS code sent to it, then submit the number and the code. The post-auth button
 * fetches a captcha for the typed number, and the response supplies a forward token that signs the
 * typed captcha when it goes to the SMS endpoint. A successful SMS request starts a 60-second
 * CodeResendTimer on the button and closes the dialog. Saving posts the number and the code and,
 * on success, returns the new number to the caller under the PHONE extra with result code 20.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.login.verifyCodeRequest;
import com.example.zonghenggongkao.Bean.login.verifyCodeRequestItem;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.CodeResendTimer;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.SignHelper;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.PunchCard.utils.BitmapBase64Util;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.CodedHttpRequest;
import com.example.zonghenggongkao.View.net.GetRequest;

import java.util.HashMap;
import java.util.Map;

//修改手机号
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    private EditText etPhone;
    private Button btnPostAuth;
    private LinearLayout llPhone;
    private EditText etAuth;
    private RelativeLayout rootLayout;
    /**
     * Captcha dialog, kept in a field so the SMS request callback can dismiss it once the code is
     * sent.
     */
    private AlertDialog dialog;
    /**
     * Token from the captcha response. It must be set before submitVerifyCode runs, because that
     * method signs the typed captcha with it.
     */
    private String forward;
    private ImageView ivDeleteAll;

    @Override
    protected void parseArguments(Bundle arguments) {
        // Phones are locked to portrait; on tablets the orientation is left to the system.
        if (!DeviceUtils.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void initUi(Bundle arguments) {
        initView();
        initListeners();
    }

    /**
     * Nothing is loaded up front; every request starts from a button tap.
     */
    @Override
    protected void loadData() {

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivDeleteAll = findViewById(R.id.iv_delete_all);
        tvSave = (TextView) findViewById(R.id.tv_save_my);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnPostAuth = (Button) findViewById(R.id.btn_post_auth);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        etAuth = (EditText) findViewById(R.id.et_auth);
        // The phone input type brings up a numeric keypad for entering the SMS code.
        etAuth.setInputType(InputType.TYPE_CLASS_PHONE);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_change_phone);
    }

    private void initListeners() {
        ivBack.setVisibility(View.VISIBLE);
        btnPostAuth.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivDeleteAll.setOnClickListener(this);
        // Shows the clear icon only while the code field has text, so clearing the field hides the
        // icon again.
        etAuth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.equals("")){
                    ivDeleteAll.setVisibility(View.GONE);
                }else {
                    ivDeleteAll.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_auth:
                // The emptiness check uses the raw text, while the captcha request gets the
                // trimmed number.
                if (etPhone.getText().toString().isEmpty()) {
                    ToastUtils.show(this, "请填写手机号");
                } else {
                    requestImageCode(etPhone.getText().toString().trim());
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_all:
                etAuth.setText("");
                break;
            case R.id.tv_save_my:
                // The number is checked before the code, so an empty number is reported first.
                // Both checks look at the untrimmed text.
                if (etPhone.getText().toString().isEmpty()) {
                    ToastUtils.show(this, "请填写手机号");
                } else if (etAuth.getText().toString().isEmpty()) {
                    ToastUtils.show(this, "请输入验证码");
                } else {
                    // Sends the trimmed number and the trimmed code to the change-mobile endpoint.
                    new BaseHttpRequest() {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("mobile", etPhone.getText().toString().trim());
                            mParams.put("verifyCode", etAuth.getText().toString().trim());
                            return mParams;
                        }

                        @Override
                        protected Context getContext() {
                            return getActivity();
                        }

                        @Override
                        protected void onResult(String result) {
                            Common common = JSON.parseObject(result, Common.class);
                            String message = common.getMessage();
                            // Success hands the number back to the caller and closes the screen.
                            // Failure shows the server's message and keeps the screen open.
                            if (common.isSuccess()) {
                                // The launching intent is reused as the result data, with the
                                // untrimmed number placed under PHONE.
                                Intent intent = getIntent();
                                String phone = etPhone.getText().toString();
                                if (phone == null) {
                                    return;
                                }
                                intent.putExtra("PHONE", phone);
                                // Result code 20 is what the caller receives along with the PHONE
                                // extra.
                                setResult(20, intent);
                                finish();
                            } else {
                                ToastUtils.show(ChangePhoneActivity.this, message);
                            }
                        }
                        @Override
                        public String getUrl() {
                            return ApiUrls.CHANGE_MOBILE_URL;
                        }
                    };
                }
                break;
        }
    }
    /**
     * 请求图形验证码
     *
     * @param userId 用户输入的手机号码
     */
    private void requestImageCode(final String userId) {
        new GetRequest() {
            @Override
            protected String getBody() {
                return null;
            }

            @Override
            public String getUrl() {
                // The number typed at tap time is appended directly to the captcha URL.
                return ApiUrls.IMAGE_CODE_URL + userId;
            }

            @Override
            protected void onSuccess(String response, String forward2) {
                // A null response stops here, so no dialog appears and forward keeps its previous
                // value.
                if (response == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                String msg = jsonObject.getString("msg");
                String randomCode = jsonObject.getString("randomCode");
                // 这里得将返回forward传递给下个接口用
                forward = forward2;
                // 显示图形验证码
                if (msg.equals("success")) {
                    // Without a token the dialog is not shown, since the SMS request needs forward
                    // for its signature.
                    if (TextUtils.isEmpty(forward)) {
                        ToastUtils.show(ChangePhoneActivity.this, "forward is null");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePhoneActivity.this, R.style.dialog_soft_input);
                        dialog = builder.create();
                        View v = View.inflate(ChangePhoneActivity.this, R.layout.verify_code_popwindow, null);
                        dialog.setView(v);
                        // The dialog is not cancelable, so only the cancel button or a successful
                        // SMS request closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        Display display = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // The dialog is 70% of the display width: on a 720-pixel-wide display that
                        // gives 504. The cast truncates any fraction.
                        params.width = (int) (display.getWidth() * 0.7);
                        dialog.getWindow().setAttributes(params);
                        ImageView ivVerify = (ImageView) v.findViewById(R.id.iv_verify);
                        final EditText etCode = (EditText) v.findViewById(R.id.edit_code);
                        TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_comfirm);
                        // randomCode holds a Base64 image, which is decoded into a bitmap for the
                        // captcha view.
                        ivVerify.setImageBitmap(BitmapBase64Util.decodeBase64ToBitmap(randomCode));
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only an empty captcha is rejected. Any other text is sent
                                // exactly as typed, without trimming.
                                if (etCode.getText().toString().equals("")) {
                                    ToastUtils.show(ChangePhoneActivity.this, "请填写图中验证码!");
                                } else {
                                    submitVerifyCode(etCode.getText().toString());
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.show(ChangePhoneActivity.this, msg);
                }
            }

        }.setContext(this);
    }

    /**
     * 提交图形验证码
     *
     */
    private void submitVerifyCode(String s) {
        final verifyCodeRequest verifyCodeRequest = new verifyCodeRequest();
        final verifyCodeRequestItem verifyCodeRequestItem = new verifyCodeRequestItem();
        verifyCodeRequestItem.setMobile(etPhone.getText().toString());
        verifyCodeRequest.setVerifyCodeRequest(verifyCodeRequestItem);
        final String verifyCode = s;
        // The signature combines forward from the captcha response with the typed captcha and is
        // passed to CodedHttpRequest.
        String sign = SignHelper.md5Signature(forward, verifyCode);
        new CodedHttpRequest(sign) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams = new HashMap<String, String>();
                // The number is read again from the field and trimmed. If the user edited the
                // field after requesting the captcha, the SMS goes to the current text.
                mParams.put("mobile", etPhone.getText().toString().trim());
                mParams.put("verifyCode", verifyCode);
                return mParams;
            }

            @Override
            protected Context getContext() {
                return ChangePhoneActivity.this;
            }

            @Override
            protected void onResult(String result) {
                // A null result returns without a toast and leaves the dialog open.
                if (result == null) {
                    return;
                }
                final Common common = JSON.parseObject(result, Common.class);
                if (common.isSuccess()) {
                    // Starts a CodeResendTimer on the post-auth button with 60000 ms in total and
                    // a 1000 ms step. The dialog is dismissed after the timer starts.
                    new CodeResendTimer(btnPostAuth, 60000L, 1000L).start();
                    dialog.dismiss();
                    ToastUtils.show(ChangePhoneActivity.this, common.getMessage());
                } else {
                    ToastUtils.show(ChangePhoneActivity.this, common.getMessage());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SEND_SMS_CODE_URL;
            }
        };

    }
}
