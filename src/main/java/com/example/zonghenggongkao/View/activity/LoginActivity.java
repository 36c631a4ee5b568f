/*
 * Implements the app's login screen, supporting password login and SMS-code login, where the SMS
 * code is only sent after the user solves an image captcha. initUi opens three preference files,
 * skips straight to MainActivity when a stored token and login flag exist, then inflates the
 * layout, binds views (bindViews) and restores saved input (initViews). onClick routes every
 * button: the login button calls submitLogin or submitVerifyLogin depending on isPasswordLogin,
 * and the send-code button calls requestImageCode, whose dialog later calls submitVoiceCode with
 * the typed captcha. Both login paths store the token and login flag, then call
 * checkWelfarePopups, which either shows a newcomer welfare dialog or opens MainActivity.
 * forwardUrl, verifyDialog and the preference handles are shared state between these steps.
 */
package com.example.zonghenggongkao.View.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.JudgeFirseBean;
import com.example.zonghenggongkao.Bean.ResponseBean;
import com.example.zonghenggongkao.Bean.login.loginRequest;
import com.example.zonghenggongkao.Bean.login.loginRequestItem;
import com.example.zonghenggongkao.Bean.login.verifyCodeRequest;
import com.example.zonghenggongkao.Bean.login.verifyCodeRequestItem;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.CodeResendTimer;
import com.example.zonghenggongkao.Utils.DialogWelfare;
import com.example.zonghenggongkao.Utils.OtherLoginDialog;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.SignHelper;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.PunchCard.utils.BitmapBase64Util;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.CodedHttpRequest;
import com.example.zonghenggongkao.View.net.GetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for every bound view, so all taps arrive at the single
 * onClick switch near the end.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobileEdit;
    private EditText passwordEdit;
    private TextView registerText;
    private Button loginButton;
    private TextView loginStyleText;
    private TextView postAuthText;
    private RelativeLayout authCodeLayout;
    private ImageView clearPhoneIcon;
    private ImageView clearPassIcon;
    private ImageView clearCodeIcon;
    private ImageView checkedIcon;
    private TextView textLabel;
    private TextView privacyText;
    private TextView userText;
    /**
     * Mirrors the terms checkbox; restored from the "loginChecked" preference, toggled in onClick,
     * and checked first by both login methods before any other validation.
     */
    private boolean agreed;
        /**
         * Used twice: as the name of the preferences file and as the key under which the auth
         * token is stored inside it.
         */
        String authPrefName = "auth";
    /**
     * Key in the "target" preferences whose non-empty value, together with a stored token, lets
     * initUi skip this screen.
     */
    private  String loginKey="isLogin";
    // 默认是密码登录
    private boolean isPasswordLogin = true;

    /**
     * Set from the captcha response in requestImageCode and later fed into the signature in
     * submitVoiceCode, so the captcha request must succeed before a code can be sent.
     */
    private String forwardUrl;
    /**
     * Held in a field so the confirm and cancel handlers and submitVoiceCode's success branch can
     * dismiss the captcha dialog.
     */
    private AlertDialog verifyDialog;
    /**
     * Opened in initUi from three files: "auth" holds the token, "mobile" the last number used,
     * "target" the login flag.
     */
    private SharedPreferences authPrefs;
    private SharedPreferences mobilePrefs;
    private SharedPreferences targetPrefs;

    // 登录的时候，判断首页福利弹窗
    private List<JudgeFirseBean.DataBean> popUpWelfares = new ArrayList<>();

    /**
     * Must run after setContentView, and before initViews, because the text watchers added there
     * read clearPhoneIcon, clearPassIcon, clearCodeIcon and loginStyleText.
     */
    private void bindViews() {
        registerText = (TextView) findViewById(R.id.tv_now_register);
        registerText.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        loginStyleText = (TextView) findViewById(R.id.loging_style);
        loginStyleText.setOnClickListener(this);
        postAuthText = (TextView) findViewById(R.id.btn_post_auth);
        postAuthText.setOnClickListener(this);
        authCodeLayout = (RelativeLayout) findViewById(R.id.rela_auth_code);
        authCodeLayout.setOnClickListener(this);

        clearPhoneIcon = (ImageView) findViewById(R.id.iv_delete_phone);
        clearPhoneIcon.setOnClickListener(this);

        clearPassIcon = (ImageView) findViewById(R.id.iv_delete_pass);
        clearPassIcon.setOnClickListener(this);

        clearCodeIcon = (ImageView) findViewById(R.id.iv_delete_code);
        clearCodeIcon.setOnClickListener(this);

        checkedIcon = (ImageView) findViewById(R.id.iv_checked);
        checkedIcon.setOnClickListener(this);
        textLabel = (TextView) findViewById(R.id.tv_text);
        textLabel.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.tv_privacy);
        privacyText.setOnClickListener(this);
        userText = (TextView) findViewById(R.id.tv_user);
        userText.setOnClickListener(this);
    }
    // 请求验证码图片
    private void requestImageCode(final String mobile) {
        // Fetches a captcha image for the given mobile number by appending it to the base address;
        // the request has no body.
        GetRequest getRequest = new GetRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.IMAGE_CODE_URL +mobile;
            }
            @Override
            protected String getBody() {
                return null;
            }
            @Override
            protected void onSuccess(String result,String forward) {
                if (result == null) {
                    return;
                }
                // The response is expected to carry "msg" and a base64 image in "randomCode"; the
                // forward value comes separately through the callback.
                JSONObject jsonObject = JSON.parseObject(result);
                String msg = jsonObject.getString("msg");
                String randomCode = jsonObject.getString("randomCode");
                // Any msg other than "success" is shown to the user as a toast and no dialog is
                // built.
                if(msg.equals("success")){

                    // Without a forward value no SMS signature can be computed later, so the
                    // dialog is not shown.
                    if(TextUtils.isEmpty(forward)){
                        ToastUtils.show(LoginActivity.this,"forward is null");
                        return;
                    }
                    forwardUrl=forward;
                    // The dialog is not cancellable by the back key, so it closes only through the
                    // cancel button or a successful send in submitVoiceCode.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.dialog_soft_input);
                    verifyDialog = builder.create();
                    View view = View.inflate(LoginActivity.this, R.layout.verify_code_popwindow, null);
                    verifyDialog.setView(view);
                    verifyDialog.setCancelable(false);//禁止回退键取消弹窗
                    verifyDialog.show();
                    Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams params = verifyDialog.getWindow().getAttributes(); // 获取对话框当前的参值
                    // Width is 70% of the screen width, truncated to an int: on a 1080 px wide
                    // display the dialog becomes 756 px wide.
                    params.width = (int)(d.getWidth() *0.7); // 宽度设置为屏幕的0.7
                    verifyDialog.getWindow().setAttributes(params); // 设置生效
                    /***** 初始化控件 ****/
                    ImageView verifyIv = (ImageView) view.findViewById(R.id.iv_verify);
                    EditText editCode = (EditText) view.findViewById(R.id.edit_code);
                    TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
                    TextView comfirmText = (TextView) view.findViewById(R.id.tv_comfirm);

                    // The captcha image arrives as base64 text and is decoded straight into a
                    // bitmap.
                    verifyIv.setImageBitmap(BitmapBase64Util.decodeBase64ToBitmap(randomCode));

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            verifyDialog.dismiss();
                        }
                    });
                    // 发送验证码
                    comfirmText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty captcha entry is rejected with a toast; otherwise the typed
                            // text goes to submitVoiceCode, which signs it with forwardUrl.
                            if(editCode.getText().toString().equals("")){
                                ToastUtils.show(LoginActivity.this,"请填写图中验证码!");
                            }else{
                                submitVoiceCode(editCode.getText().toString());

                            }
                        }
                    });
                }else{
                    ToastUtils.show(LoginActivity.this,msg);
                }
            }
        };
        // setContext is the only call made on the request object after it is built.
        getRequest.setContext(this);
    }
    // 判断是否有首页福利弹窗
    private void checkWelfarePopups() {
        // Asks the server which welfare popups are active; its result decides what follows a
        // successful login, so both login paths end here.
        NetRequest request = new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.POPUP_CHECK_URL;
            }
            @Override
            protected String getBody() {
                return null;
            }
            @Override
            protected void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                JudgeFirseBean judgeFirseBean = JSON.parseObject(result,JudgeFirseBean.class);

                // Cleared first so a repeated call does not keep entries from an earlier response.
                popUpWelfares.clear();
                boolean hasNewcomer = false;
                // Keeps only entries with popUp equal to 1; hasNewcomer becomes true if any kept
                // entry has type 1.
                for (int i =0;i<judgeFirseBean.getData().size();i++){
                    if( judgeFirseBean.getData().get(i).getPopUp()==1){
                        popUpWelfares.add(judgeFirseBean.getData().get(i));
                        if (judgeFirseBean.getData().get(i).getType() == 1) {
                            hasNewcomer = true;
                        }
                    }
                }
                // With a newcomer entry the user stays here until the welfare is claimed; without
                // one MainActivity opens immediately in the else branch.
                if(hasNewcomer){
                    for(int i =0;i<popUpWelfares.size();i++){
                        // One dialog is built and shown for each kept entry of type 1, so two such
                        // entries give two stacked dialogs.
                        if( popUpWelfares.get(i).getType()==1){
                            //判断是新手
                            int welfareId = popUpWelfares.get(i).getWelfareId();
                            // 弹出新手弹窗
                            DialogWelfare dialog = new DialogWelfare(LoginActivity.this.getActivityContext(),"new");
                            // Neither an outside touch nor the back key closes this dialog; it
                            // closes only after a successful claim.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);//禁止回退键取消弹窗
                            dialog.setListener(new DialogWelfare.DialogHomeAdClickListener() {
                                @Override
                                public void doIt() {
                                    // 领取新手福利
                                    NetRequest request = new NetRequest("get") {
                                        @Override
                                        public String getUrl() {
                                            // The welfare id and the stored userId are appended to
                                            // the claim address; a missing userId yields 0. For
                                            // welfareId 12 and userId 345 the tail is
                                            // "12&userId=345".
                                            return ApiUrls.RECEIVE_WELFARE_URL+welfareId+"&userId="+
                                                    PrefsManager.getInstance().getUserNamePrefs().getInt("userId",0);
                                        }
                                        @Override
                                        protected String getBody() {
                                            return null;
                                        }
                                        @Override
                                        protected void onSuccess(String result) {
                                            if (result == null) {
                                                return;
                                            }
                                            ResponseBean bean = JSON.parseObject(result,ResponseBean.class);
                                            // Only a "success" msg dismisses the dialog and moves
                                            // on; a failure shows a toast and keeps the dialog
                                            // open so doIt can be tapped again.
                                            if(bean.getMsg().equals("success")){
                                                ToastUtils.show(LoginActivity.this,"领取成功");
                                                dialog.dismiss();
                                                Bundle bundle = new Bundle();
                                                // Both exits to MainActivity pass "login" = "old" in
                                                // the extras and then remove this activity from
                                                // ActivityStack.
                                                bundle.putString("login", "old");
                                                ActivityJumper.with(LoginActivity.this.getActivityContext(), MainActivity.class)
                                                        .putExtras(bundle)
                                                        .start();
                                                ActivityStack.getInstance().remove(LoginActivity.this);
                                            }else{
                                                ToastUtils.show(LoginActivity.this,"领取失败");
                                            }


                                        }
                                    };
                                    request.setContext(LoginActivity.this);
                                }
                            });
                            dialog.show();
                        }
                    }

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("login", "old");
                    ActivityJumper.with(LoginActivity.this.getActivityContext(), MainActivity.class)
                            .putExtras(bundle)
                            .start();
                    ActivityStack.getInstance().remove(LoginActivity.this);
                }

            }
        };
        request.setContext(this);
    }

    /**
     * Password login: reads the trimmed mobile and password and validates them in a fixed order
     * before building the request.
     */
    private void submitLogin() {
        final String mobile  = mobileEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        loginRequest mloginRequest = new loginRequest();
        loginRequestItem loginRequestItem = new loginRequestItem();
        loginRequestItem.setMobile(mobile);
        loginRequestItem.setPassword(password);
        loginRequestItem.setVersion(getVersionName());
        loginRequestItem.setAppType("android");
        mloginRequest.setLoginRequest(loginRequestItem);
        // Order of checks: terms accepted, mobile not empty, exactly 11 characters, password not
        // empty, at least 6 and at most 30 characters. A 5-character password such as "abc12"
        // stops at the minimum-length toast.
        if(!agreed){
            ToastUtils.show(LoginActivity.this, "请先同意服务条款");
        }else{
            if (mobile.equals("")) {
                ToastUtils.show(LoginActivity.this, "手机号不能为空");
            } else if (mobile.length() != 11) {
                ToastUtils.show(LoginActivity.this, "请输入正确的手机号码");
            } else if (password.equals("")) {
                ToastUtils.show(LoginActivity.this, "密码不能为空");
            } else if (password.length() < 6) {
                ToastUtils.show(LoginActivity.this, "您输入的密码不能少于6位");
            } else if (password.length() > 30) {
                ToastUtils.show(LoginActivity.this, "您输入的密码不能多于30位");
            } else {
                // The request is created only after every check passes; it supplies its address,
                // form parameters, context and result handler through overrides.
                BaseHttpRequest request = new BaseHttpRequest() {
                    @Override
                    public String getUrl() {
                        return ApiUrls.PASSWORD_LOGIN_URL;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        final Map<String, String> params = new HashMap<>();
                        params.put("mobile", mobile);
                        params.put("password", password);
                        // Building the parameters also saves the untrimmed mobile text to the
                        // "mobile" preferences, so the number is stored whenever this hook runs,
                        // whatever the login outcome.
                        mobilePrefs.edit().putString("mobile", mobileEdit.getText().toString()).commit();
                        return params;
                    }

                    @Override
                    protected Context getContext() {
                        return LoginActivity.this.getActivityContext();
                    }

                    @Override
                    protected void onResult(String result) {
                        // A result that does not parse into Common ends handling silently.
                        Common common = JSON.parseObject(result, Common.class);
                        if (common == null) {
                            return;
                        }
                        // 更新登录状态
                        targetPrefs.edit().putString(loginKey, "message").commit();

                        if (common.isSuccess()) {
                            // In this path the token is the message field of the response; the
                            // code-login path reads a separate "token" field instead.
                            authPrefs.edit().putString(authPrefName, common.getMessage()).commit();
                            //工具类保存用户数据
                            SharedPrefsUtil.put(LoginActivity.this, "loginMobile",mobile);
                            // The saved password is removed after every successful login, so
                            // initViews normally restores only the mobile number.
                            SharedPrefsUtil.remove(LoginActivity.this, "loginPassword");
                            SharedPrefsUtil.put(LoginActivity.this, "loginChecked",true);


                            // Navigation is left to checkWelfarePopups, which decides between the
                            // newcomer dialog and MainActivity.
                            checkWelfarePopups();

                        } else {
                            ToastUtils.show(LoginActivity.this.getActivityContext(), common.getMessage());
                        }
                    }
                };
            }
        }
    }

    /**
     * SMS-code login reuses passwordEdit as the code field, since the mode toggle in onClick only
     * changes its hint.
     */
    private void submitVerifyLogin() {
        final String mobile  = mobileEdit.getText().toString().trim();
        final String code = passwordEdit.getText().toString().trim();
        // Only the terms flag and non-empty mobile and code are checked here; unlike submitLogin,
        // the 11-digit length is not.
        if(!agreed){
            ToastUtils.show(LoginActivity.this, "请先同意服务条款");
        }else{
            if (mobile.equals("")) {
                ToastUtils.show(LoginActivity.this, "手机号不能为空");
            } else if (code.equals("")) {
                ToastUtils.show(LoginActivity.this, "请输入验证码");
            } else {
                BaseHttpRequest request = new BaseHttpRequest() {
                    @Override
                    public String getUrl() {
                        return ApiUrls.CODE_LOGIN_URL;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        final Map<String, String> params = new HashMap<>();
                        params.put("mobile", mobile);
                        params.put("verifyCode", code);
                        return params;
                    }

                    @Override
                    protected Context getContext() {
                        return LoginActivity.this.getActivityContext();
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    protected void onResult(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // getBoolean returns a Boolean that is unboxed here, so the response needs
                        // a "success" field.
                        boolean success = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("message");
                        if (success) {
                            // 更新登录状态
                            targetPrefs.edit().putString(loginKey, "message").commit();
                            // Registers the signed-in mobile number with the analytics profile.
                            MobclickAgent.onProfileSignIn(mobile.toString());
                            ToastUtils.show(LoginActivity.this.getActivityContext(), msg);
                            //工具类保存用户数据
                            SharedPrefsUtil.put(LoginActivity.this, "loginMobile",mobile);
                            SharedPrefsUtil.put(LoginActivity.this, "loginChecked",true);
                            SharedPrefsUtil.remove(LoginActivity.this, "loginPassword");

                            // Stores the "token" field of the response as the auth token read by
                            // initUi.
                            authPrefs.edit().putString(authPrefName, jsonObject.getString("token")).commit();
                            checkWelfarePopups();

                        } else {
                            ToastUtils.show(LoginActivity.this.getActivityContext(), msg);
                        }
                    }
                };
            }
        }
    }
    // 请求验证码
    private void submitVoiceCode(final String vieryfyCode) {
        // Despite the voice wording, this sends the SMS login code: it posts the mobile number and
        // the typed captcha text, signed with forwardUrl.
        verifyCodeRequest mverifyCodeRequest = new verifyCodeRequest();
        verifyCodeRequestItem verifyCodeRequestItem = new verifyCodeRequestItem();
        verifyCodeRequestItem.setMobile(mobileEdit.getText().toString());
        mverifyCodeRequest.setVerifyCodeRequest(verifyCodeRequestItem);

        // The signature combines the forward value from the captcha response with the captcha
        // text, so it is only meaningful after requestImageCode has succeeded.
        String sig = SignHelper.md5Signature(forwardUrl,vieryfyCode );

        // The signature is passed to the request's constructor rather than added to the form
        // parameters.
        CodedHttpRequest request = new CodedHttpRequest(sig) {
            @Override
            public String getUrl() {
                return ApiUrls.SEND_CODE_URL;
            }

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params2 = new HashMap<>();
                params2.put("mobile", mobileEdit.getText().toString());
                params2.put("verifyCode", vieryfyCode);
                // Like submitLogin, building the parameters also saves the mobile number and signs
                // the profile in with analytics.
                mobilePrefs.edit().putString("mobile", mobileEdit.getText().toString()).commit();
                MobclickAgent.onProfileSignIn(mobileEdit.getText().toString());
                return  params2;
            }

            @Override
            protected Context getContext() {
                return LoginActivity.this.getActivityContext();
            }

            @Override
            protected void onResult(String result) {
                if (result == null) {
                    return;
                }
                // Common.isSuccess decides between starting the countdown and only showing the
                // server message.
                Common common = JSON.parseObject(result, Common.class);
                if (common.isSuccess()) {

                    /*******倒计时*******/
                    CodeResendTimer timer = new CodeResendTimer(postAuthText, 60 * 1000, 1000);
                    // Counts down on the send-code text for 60 seconds in 1-second ticks, 60 ticks
                    // in all.
                    timer.start();
                    // The captcha dialog closes only on success, so a wrong captcha leaves it open
                    // for another attempt.
                    verifyDialog.dismiss();
                    ToastUtils.show(LoginActivity.this, common.getMessage());
                }else {
                    ToastUtils.show(LoginActivity.this, common.getMessage());

                }
            }
        };
    }

    /**
     * Opens the registration screen on top of this one; this activity stays in place.
     */
    private void openRegister() {
        Intent intent = new Intent(this, RegeditActivity.class);
        startActivity(intent);
    }
    // 绑定键盘输入事件
    private void addTextWatchers() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the phone clear icon only while the mobile field holds text.
                if(editable.toString().equals("")){
                    clearPhoneIcon.setVisibility(View.GONE);
                }else{
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label reads "密码登录" only in code mode (it offers switching back), so the
                // label text picks which clear icon follows the shared field's emptiness.
                if(editable.toString().equals("")){
                    if(loginStyleText.getText().toString().equals("密码登录")){
                        clearCodeIcon.setVisibility(View.GONE);
                    }else{
                        clearPassIcon.setVisibility(View.GONE);
                    }
                }else{
                    if(loginStyleText.getText().toString().equals("密码登录")){
                        clearCodeIcon.setVisibility(View.VISIBLE);
                    }else{
                        clearPassIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Preferences are opened from the application instance, so every screen using these names
        // reads the same files.
        authPrefs = MyApplication.getInstance().getSharedPreferences(authPrefName, Context.MODE_PRIVATE);
        mobilePrefs = MyApplication.getInstance().getSharedPreferences("mobile", Context.MODE_PRIVATE);
        targetPrefs = MyApplication.getInstance().getSharedPreferences("target", Context.MODE_PRIVATE);
        // Missing values come back as empty strings.
        String auth = authPrefs.getString(authPrefName, "");
        String loginState = targetPrefs.getString(loginKey,"");
        // Pushed onto ActivityStack so later calls can remove this screen by instance or by class.
        ActivityStack.getInstance().push(this);

        // With a stored token and a non-empty login flag, MainActivity opens and this screen and
        // the welcome screen are removed from the stack.
        if (!"".equals(auth) &&!"".equals(loginState)&loginState!=null) {
            ActivityJumper.with(LoginActivity.this, MainActivity.class)
                    .start();
            ActivityStack.getInstance().removeByClass(LoginActivity.class);
            ActivityStack.getInstance().removeByClass(WelcomeActivity.class);
        }

        // Execution continues after the jump above, so the layout is still inflated and bound
        // either way.
        setContentView(R.layout.activity_login);
        bindViews();
        initViews();
    }
    // 获取版本名
    public String getVersionName() {
        try {
            // Version name of this package, added to the password login item; a lookup failure
            // falls back to a string resource.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.can_not_find_version_name);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds; for any other view, or null, it returns false.
     */
    public boolean isTouchOutside(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            // The bounds come from the view's position in the window plus its size. An EditText at
            // (40, 300) sized 600 by 120 spans x 40 to 640 and y 300 to 420, so a touch at (700,
            // 350) is outside.
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + view.getHeight(), right = left + view.getWidth();
            // Comparisons are strict, so a touch exactly on an edge counts as outside and hides
            // the keyboard.
            return !(motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom);
        }
        return false;
    }

    // 点击输入框以外区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only the initial down event is tested, so the keyboard hides once per gesture; the event
        // is still passed on normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocusView = getCurrentFocus();
            if (isTouchOutside(currentFocusView, motionEvent)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }
        // Other events follow the usual activity order: the window gets the event first, then
        // onTouchEvent if nothing consumed it.
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }
        return onTouchEvent(motionEvent);
    }


    // 页面展示准备
    private void initViews() {
        // These two fields are bound here rather than in bindViews, and the watchers must be added
        // after the clear icons are bound.
        mobileEdit = (EditText) findViewById(R.id.txt_mobile);
        passwordEdit = (EditText) findViewById(R.id.txt_password);// 检测键盘输入情况，出现删除键
        addTextWatchers();
        //工具类获取Preferences
        String mobileS = (String) SharedPrefsUtil.get(this, "loginMobile","");
        // Restores the last mobile number, a stored password if any, and the terms flag written by
        // the login methods.
        String passwordS = (String) SharedPrefsUtil.get(this, "loginPassword","");
        agreed = (boolean) SharedPrefsUtil.get(this, "loginChecked",false);
        if(mobileS!=null||mobileS.equals("")){
            mobileEdit.setText(mobileS.toString().trim());
        }
        if(passwordS!=null||passwordS.equals("")) {
            passwordEdit.setText(passwordS.toString().trim());
        }
        // The checkbox image follows the restored flag so the UI and agreed start out consistent.
        if(agreed){
            checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
        }else{
            checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocheck));

        }



        // An absent or empty "GetNet" extra ends setup here; "401" shows a dialog, presumably
        // about a session ended elsewhere, closed by its confirm button.
        String netTag = getIntent().getStringExtra("GetNet");
        if (netTag == null || netTag.equals("")) {
            return;
        } else if (netTag.equals("401")) {
            final OtherLoginDialog loginDialog = new OtherLoginDialog(LoginActivity.this);
            loginDialog.setClickListener(new OtherLoginDialog.DiaologManagerClickListener() {
                @Override
                public void tvYes() {
                    loginDialog.dismiss();
                }
            });
            loginDialog.show();
        }

    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both login buttons and the send-code button are gated by
                // ClickUtils.isClickAllowed to limit repeated taps.
                if (ClickUtils.isClickAllowed()) {
                    if(isPasswordLogin){
                        submitLogin();
                    }else{
                        //验证码登录
                        submitVerifyLogin();
                    }
                }
                break;
            case R.id.btn_post_auth:
                // 发送验证码
                String mobile = mobileEdit.getText().toString().trim();
                // Same mobile checks as password login: not empty and exactly 11 characters before
                // a captcha is requested.
                if (mobile.equals("")) {
                    ToastUtils.show(LoginActivity.this, "手机号不能为空");
                } else if (mobile.length() != 11) {
                    ToastUtils.show(LoginActivity.this, "请输入正确的手机号码");
                }else {
                    if (ClickUtils.isClickAllowed()) {
                        requestImageCode(mobile);
                    }
                }
                break;
            case R.id.loging_style:
                // Switches between modes. Entering code mode shows the send-code layout and sets
                // the hint to enter the code; returning hides it and restores the password hint.
                // In each case the clear icon follows whether the field holds text.
                if (isPasswordLogin) {
                    loginStyleText.setText("密码登录");
                    authCodeLayout.setVisibility(View.VISIBLE);
                    clearPassIcon.setVisibility(View.GONE);
                    passwordEdit.setHint("请输入验证码");
                    if( passwordEdit.getText().toString().equals("")){
                        clearCodeIcon.setVisibility(View.GONE);
                    }else{
                        clearCodeIcon.setVisibility(View.VISIBLE);
                    }
                    isPasswordLogin = false;
                } else {
                    loginStyleText.setText("用短信验证码登录");
                    authCodeLayout.setVisibility(View.GONE);
                    clearPassIcon.setVisibility(View.VISIBLE);
                    passwordEdit.setHint(R.string.login_password);
                    if( passwordEdit.getText().toString().equals("")){
                        clearPassIcon.setVisibility(View.GONE);
                    }else{
                        clearPassIcon.setVisibility(View.VISIBLE);
                    }
                    isPasswordLogin = true;
                }
                break;
            case R.id.tv_now_register:
                openRegister();
                break;

            case R.id.iv_delete_phone:
                mobileEdit.setText("");
                break;
            // Both clear icons empty the same field, because the password and the code share
            // passwordEdit.
            case R.id.iv_delete_pass:
            case R.id.iv_delete_code:
                passwordEdit.setText("");
                break;
            case R.id.iv_checked:
            case R.id.tv_text:
                // The checkbox and its label both toggle agreed and swap the image; the new value
                // is saved only on a successful login.
                if(agreed){
                    agreed=false;
                    checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocheck));
                }else{
                    agreed=true;
                    checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
                }
                break;
            case R.id.tv_privacy:
                // The privacy and user agreement entries open fixed web pages through the system
                // VIEW action.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.study-portal.example/#/applepage");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.tv_user:
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri content_url2 = Uri.parse("https://www.study-portal.example/#/appuseragreement");
                intent2.setData(content_url2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means the first press always shows
     * the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A second back press within 2000 ms exits. A press at 10000 ms shows the hint; one at
            // 11500 ms is 1500 ms later and exits, while one at 12500 ms shows the hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {

                //退出App
                ActivityStack.getInstance().finishAll();
                // Finishes every activity in ActivityStack and then ends the process.
                System.exit(0);
            }

            // Back presses are consumed either way, so the default back behaviour never runs on
            // this screen.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
