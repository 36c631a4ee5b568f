/*
 * Lets a signed-in user set a new password by proving they own their phone with an SMS code.
 * loadData fetches the user's profile, keeps the full number in mobile and shows a masked copy.
 * Tapping the get-code label fetches an image captcha for that number, and the response also
 * yields a forward token kept in a field. The typed captcha is signed with forward and sent to
 * request the SMS code, and on success a 60-second countdown locks the label. Saving checks the
 * three inputs locally and then posts the number, the code and both password entries to the reset
 * endpoint.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.ResetPassword;
import com.example.zonghenggongkao.Bean.User;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.SignHelper;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.PunchCard.utils.BitmapBase64Util;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.CodedHttpRequest;
import com.example.zonghenggongkao.View.net.GetRequest;

import java.util.HashMap;
import java.util.Map;

//修改密码
public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    private TextView tvPhone;
    private TextView tvGainCode;
    private EditText etNewPass;
    private EditText etInputCode;
    private EditText etAgain;
    /**
     * Full phone number from the user-info response. It is null until that response arrives, and
     * the captcha URL and both POST bodies read it.
     */
    private String mobile;
    /**
     * Captcha dialog, kept in a field so the SMS request callback in submitVerifyCode can dismiss
     * it after a successful send.
     */
    private AlertDialog dialog;
    /**
     * Token handed to the captcha callback. It must be set before submitVerifyCode runs, because
     * that method signs the typed captcha with it.
     */
    private String forward;
    private ImageView ivAnthcodeDelete;
    private ImageView ivNewpassDelete;
    private ImageView ivNewpassAgain;
    /**
     * Time of the last accepted save tap, in milliseconds. It starts at 0, so the first tap always
     * passes the debounce.
     */
    private long lastClickTime;

    @Override
    protected void parseArguments(Bundle arguments) {
        // Phones are locked to portrait; on tablets the orientation is left to the system.
        if (!DeviceUtils.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_change_pass);
        // bindViews must run after setContentView, because findViewById looks only in the inflated
        // layout.
        bindViews();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save_my);
        tvSave.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvGainCode = (TextView) findViewById(R.id.tv_gaincode);
        tvGainCode.setOnClickListener(this);
        etNewPass = (EditText) findViewById(R.id.et_newpass);
        etInputCode = ((EditText) findViewById(R.id.et_inputcode));
        etAgain = (EditText) findViewById(R.id.et_again);
        ivAnthcodeDelete = findViewById(R.id.iv_anthcode_delete);
        ivAnthcodeDelete.setOnClickListener(this);
        ivNewpassDelete = findViewById(R.id.iv_newpass_delete);
        ivNewpassDelete.setOnClickListener(this);
        ivNewpassAgain = findViewById(R.id.iv_newpass_again);
        ivNewpassAgain.setOnClickListener(this);
    }

    @Override
    protected void initUi(Bundle arguments) {
        // Registers this screen with the app-wide ActivityStack singleton.
        ActivityStack.getInstance().push(this);
        // The phone input type brings up a numeric keypad for entering the SMS code.
        etInputCode.setInputType(InputType.TYPE_CLASS_PHONE);
        // Each of the three watchers shows its clear icon only while its field has text. Clearing
        // a field through the icon hides the icon again.
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.equals("")){
                    ivAnthcodeDelete.setVisibility(View.GONE);
                }else {
                    ivAnthcodeDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        etNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.equals("")){
                    ivNewpassDelete.setVisibility(View.GONE);
                }else {
                    ivNewpassDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        etAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.equals("")){
                    ivNewpassAgain.setVisibility(View.GONE);
                }else {
                    ivNewpassAgain.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadUserMobile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save_my:
                // Taps within 1000 ms of the last accepted tap are dropped. For example, with an
                // accepted tap at t=5000, a tap at 5800 gives 800 and is ignored, while a tap at
                // 6001 gives 1001 and goes through.
                if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                    return;
                }
                // The time is updated only for accepted taps, so repeated fast taps do not keep
                // pushing the window forward.
                lastClickTime = System.currentTimeMillis();
                submitNewPassword();
                break;
            case R.id.tv_gaincode:
                // Starts the captcha flow. While the countdown runs the label is disabled, so it
                // does not receive clicks until onFinish re-enables it.
                showImageCodeDialog();
                break;
            case R.id.iv_anthcode_delete:
                etInputCode.setText("");
                break;
            case R.id.iv_newpass_delete:
                etNewPass.setText("");
                break;
            case R.id.iv_newpass_again:
                etAgain.setText("");
                break;
        }
    }

    private void submitNewPassword() {
        // All three inputs are trimmed, so the length checks and the equality test use the text
        // without surrounding spaces. For example, " abc12 " counts as 5 characters and is
        // rejected.
        final String verifyCode = etInputCode.getText().toString().trim();
        final String newPassword = etNewPass.getText().toString().trim();
        final String confirmPassword = etAgain.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast.
        if (verifyCode.equals("")) {
            ToastUtils.show(ChangePassActivity.this, "验证码不能为空");
            return;
        }
        if (newPassword.equals("")) {
            ToastUtils.show(ChangePassActivity.this, "新密码不能为空");
            return;
        }
        // Accepted lengths are 6 to 30 inclusive: 6 and 30 pass, while 5 and 31 are rejected.
        if (newPassword.length() < 6) {
            ToastUtils.show(ChangePassActivity.this, "您输入的新密码不能少于6位");
            return;
        }
        if (newPassword.length() > 30) {
            ToastUtils.show(ChangePassActivity.this, "您输入的新密码不能多于30位");
            return;
        }
        // The confirmation must match the trimmed new password exactly, with case counted.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(ChangePassActivity.this, "您两次输入的密码不一致");
            return;
        }
        // This anonymous BaseHttpRequest supplies the form fields, the context, the result handler
        // and the URL. The mobile value it sends is the one stored by loadUserMobile.
        new BaseHttpRequest() {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("mobile", mobile);
                mParams.put("verifyCode", verifyCode);
                mParams.put("password", newPassword);
                // Both password entries are sent, even though they were already matched locally.
                mParams.put("confirmPassword", confirmPassword);
                return mParams;
            }

            @Override
            protected Context getContext() {
                return ChangePassActivity.this;
            }

            @Override
            protected void onResult(String result) {
                // A null result returns without any toast.
                if (result == null) {
                    return;
                }
                ResetPassword resetPassword = JSON.parseObject(result, ResetPassword.class);
                boolean success = resetPassword.isSuccess();
                // On success the screen closes. Otherwise the server's message is shown and the
                // typed input stays in place for another try.
                if (success) {
                    ToastUtils.show(ChangePassActivity.this, "修改密码成功");
                    finish();
                } else {
                    ToastUtils.show(ChangePassActivity.this, resetPassword.getMessage());
                }
            }

            @Override
            public String getUrl() {
                String url = ApiUrls.RESET_PASSWORD_URL;
                Log.e("RESETPASSWORD", url);
                return url;
            }
        };
    }

    /**
     *  加载用户手机号
     */
    private void loadUserMobile() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                // The profile JSON is mapped onto User. A null parse result leaves mobile and the
                // phone label unchanged.
                User user = JSON.parseObject(response, User.class);
                if (user != null) {
                    mobile = user.getMobile();
                    // Masks the middle four digits of an 11-digit run. For example, 13812345678
                    // becomes 138****5678. Text with no run of 11 digits is shown unchanged.
                    String systemMobile = mobile.toString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    tvPhone.setText(systemMobile);
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.USER_INFO_URL;
            }
        }.setContext(this);
    }

    /**
     * 显示图形验证码
     */
    private void showImageCodeDialog() {

        new GetRequest() {
            @Override
            protected String getBody() {
                return null;
            }

            @Override
            public String getUrl() {
                // The user's stored number is appended directly to the captcha URL.
                return ApiUrls.IMAGE_CODE_URL + mobile;
            }
            @Override
            protected void onSuccess(String response, String forward2) {
                // A null response stops here, so no dialog appears and forward keeps its old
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
                    // Without a token the dialog is not shown, since submitVerifyCode needs
                    // forward for the signature.
                    if (TextUtils.isEmpty(forward)) {
                        ToastUtils.show(ChangePassActivity.this, "forward is null");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePassActivity.this, R.style.dialog_soft_input);
                        dialog = builder.create();
                        View v = View.inflate(ChangePassActivity.this, R.layout.verify_code_popwindow, null);
                        dialog.setView(v);
                        // The dialog is not cancelable, so back presses and outside taps leave it
                        // open. Only the cancel button or a successful SMS request closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        Display display = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // The dialog is 70% of the display width: on a 1080-pixel-wide display
                        // that gives 756. The cast truncates any fraction.
                        params.width = (int) (display.getWidth() * 0.7);
                        dialog.getWindow().setAttributes(params);
                        ImageView ivVerify = (ImageView) v.findViewById(R.id.iv_verify);
                        EditText etCode = (EditText) v.findViewById(R.id.edit_code);
                        TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_comfirm);
                        // randomCode holds a Base64 image, which is decoded into a bitmap and
                        // placed in the ImageView.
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
                                    ToastUtils.show(ChangePassActivity.this, "请填写图中验证码!");
                                } else {
                                    submitVerifyCode(etCode.getText().toString());
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.show(ChangePassActivity.this, msg);
                }
            }

        }.setContext(this);
    }

    /**
     * 提交图形验证码
     */
    private void submitVerifyCode(String s) {
        final String verifyCode = s;
        // The signature combines forward from the captcha response with the typed captcha and is
        // passed to CodedHttpRequest. The body carries the number and the captcha.
        String sign = SignHelper.md5Signature(forward, verifyCode);
        new CodedHttpRequest(sign) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("mobile", mobile);
                mParams.put("verifyCode", verifyCode);
                return mParams;
            }

            @Override
            protected Context getContext() {
                return ChangePassActivity.this;
            }

            @Override
            protected void onResult(String result) {
                if (result == null) {
                    return;
                }
                final Common common = JSON.parseObject(result, Common.class);
                // On success the countdown starts before the dialog is dismissed. The server's
                // message is shown whether or not the request succeeded.
                if (common.isSuccess()) {
                    startCountDown();
                    dialog.dismiss();
                    ToastUtils.show(ChangePassActivity.this, common.getMessage());
                } else {
                    ToastUtils.show(ChangePassActivity.this, common.getMessage());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SEND_SMS_CODE_URL;
            }
        };

    }

    private void startCountDown() {
        // 倒计时60秒，一次1秒
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder. For example, 42500 ms left shows "42秒".
                tvGainCode.setText(millisUntilFinished / 1000 + "秒");
                // The label stays disabled on every tick, so no new captcha request can start
                // during the countdown.
                tvGainCode.setEnabled(false);
                tvGainCode.setBackgroundResource(R.drawable.bg_identify_code_normal);
            }

            @Override
            public void onFinish() {
                // When time runs out the label is re-enabled with resend text and the highlighted
                // background.
                tvGainCode.setText("重新获取验证码");
                tvGainCode.setEnabled(true);
                tvGainCode.setBackgroundResource(R.drawable.bg_identify_yellow_press);
            }
        }.start();
    }


}
