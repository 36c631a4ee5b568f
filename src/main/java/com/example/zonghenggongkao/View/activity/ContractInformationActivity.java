/*
 * Collects a user's personal and emergency-contact details for signing a contract, checks them,
 * and posts them with the contract id taken from the launching intent. At startup the fields are
 * refilled from SharedPrefsUtil. Leaving the screen with any input offers a choice: keep the form
 * (saveInfo) or wipe it (clearSavedInfo). Both write the same keys that restoreInfo reads.
 * Submitting checks the fields in a fixed order, stops at the first failure with a hint, and
 * closes the screen when the server reports success. Touch dispatch hides the keyboard on taps
 * outside the focused EditText, and an overflowing address field scrolls within itself.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.ContractSubmitBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LiumRadioGroup;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 签约时填写个人信息
 */
public class ContractInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to this activity when the object is built; used as the Context for SharedPrefsUtil,
     * the dialog, toasts and the request.
     */
    private Context context = this;
    private ImageButton backImage;
    private EditText name;
    private RadioButton boy, girl;
    private LiumRadioGroup sexRadioGroup;
    /**
     * Text fields in form order. iphone holds the ID card number and emile the email. ename,
     * ephone and erelation hold the emergency contact's name, phone and relationship, as the saved
     * keys and request parameters show.
     */
    private EditText age, phone, iphone, address, qq, emile, ename, ephone, erelation;
    //滚动条

    //地址过长换行滚动
    private void setupOnTouchForScrollableText(final EditText editText) {
        // While the address field holds more lines than its maximum, the parents are asked not to
        // intercept touches, so a drag scrolls the text instead of the page. The hold is released
        // on ACTION_UP. Returning false lets the EditText still handle the event itself.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_address &&
                        isTextOverflowing(editText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction()==MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    private boolean isTextOverflowing(EditText editText) {
        // True only when the laid-out line count exceeds maxLines, for example 5 lines against a
        // maximum of 3.
        return editText.getLineCount()>editText.getMaxLines();
    }
    //滚动条类结束
    private TextView submit;
    /**
     * Read from the intent's "contractId" extra in initUi (0 when absent) and set on the bean just
     * before submitting.
     */
    private int contractId;

    private void initViews() {

        // Must run after setContentView, since each lookup searches the inflated layout. Only the
        // back button and the submit text get click handlers here, and both are routed to onClick.
        backImage = findViewById(R.id.ib_back);
        backImage.setOnClickListener(this);

        name = (EditText) findViewById(R.id.edit_name);
        // 性别
        boy = (RadioButton) findViewById(R.id.rb_boy);
        girl = (RadioButton) findViewById(R.id.rb_girl);
        sexRadioGroup = (LiumRadioGroup) findViewById(R.id.rg_sex);
        age = (EditText) findViewById(R.id.edit_age);
        phone = (EditText) findViewById(R.id.edit_phone);
        iphone = (EditText) findViewById(R.id.edit_id_number);
        address = (EditText) findViewById(R.id.edit_address);
        qq = (EditText) findViewById(R.id.edit_QQ);
        emile = (EditText) findViewById(R.id.edit_email);
        ename = (EditText) findViewById(R.id.edit_linkman);
        ephone = (EditText) findViewById(R.id.edit_linkman_phone);
        erelation = (EditText) findViewById(R.id.edit_linkman_relationship);

        submit = (TextView) findViewById(R.id.tv_submit_information);
        submit.setOnClickListener(this);
    }

    private void showSaveDialog() {
        // Builds a keep-or-discard prompt from msg_remove_dialog. Both choices dismiss it and
        // finish the activity; they differ only in whether the form is written to SharedPrefsUtil
        // or wiped from it.
        final View dialogView = View.inflate(context, R.layout.msg_remove_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        TextView cancle, goTo, title;
        cancle = (TextView) dialogView.findViewById(R.id.tv_cancel);
        title = (TextView) dialogView.findViewById(R.id.tv_title);
        goTo = (TextView) dialogView.findViewById(R.id.tv_goto);
        title.setText("保留当前信息吗?");
        goTo.setText("保留");
        cancle.setText("不保留");

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
                dialog.dismiss();
                finish();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSavedInfo();
                dialog.dismiss();
                finish();
            }
        });

        // The width is set after show(), once the dialog window exists. On a 1080-pixel-wide
        // display, 80% gives a dialog 864 pixels wide.
        dialog.show();

        //设置宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Overwrites each form key with an empty string or 0, plus a "type" key that saveInfo does not
     * write, so the next restoreInfo shows a blank form.
     */
    private void clearSavedInfo() {
        //清空
        SharedPrefsUtil.put(context, "type", 0);
        SharedPrefsUtil.put(context, "name", "");
        SharedPrefsUtil.put(context, "gender", 0);
        SharedPrefsUtil.put(context, "age", "");
        SharedPrefsUtil.put(context, "mobile", "");
        SharedPrefsUtil.put(context, "idCard", "");
        SharedPrefsUtil.put(context, "address", "");
        SharedPrefsUtil.put(context, "email", "");
        SharedPrefsUtil.put(context, "qq", "");
        SharedPrefsUtil.put(context, "emergencyPerson", "");
        SharedPrefsUtil.put(context, "emergencyMobile", "");
        SharedPrefsUtil.put(context, "emergencyRelationship", "");
    }

    /**
     * Stores each trimmed field under the key restoreInfo reads back. Gender is stored as 1 when
     * the checked button reads 男 and 2 when it reads 女; if neither is checked, the gender key
     * keeps its earlier value.
     */
    private void saveInfo() {
        SharedPrefsUtil.put(context, "name", name.getText().toString().trim());
        //获取当前选择性别
        for (int i = 0; i < sexRadioGroup.getChildCount(); i++) {
            RadioButton temp = (RadioButton) sexRadioGroup.getChildAt(i);
            String tempText = temp.getText().toString();
            if (temp.isChecked()) {
                if (tempText.equals("男")) {
                    SharedPrefsUtil.put(context, "gender", 1);
                } else if (tempText.equals("女")) {
                    SharedPrefsUtil.put(context, "gender", 2);
                }
            }
        }
        SharedPrefsUtil.put(context, "age", age.getText().toString().trim());
        SharedPrefsUtil.put(context, "mobile", phone.getText().toString().trim());
        SharedPrefsUtil.put(context, "idCard", iphone.getText().toString().trim());
        SharedPrefsUtil.put(context, "address", address.getText().toString().trim());
        SharedPrefsUtil.put(context, "email", emile.getText().toString().trim());
        SharedPrefsUtil.put(context, "qq", qq.getText().toString().trim());
        SharedPrefsUtil.put(context, "emergencyPerson", ename.getText().toString().trim());
        SharedPrefsUtil.put(context, "emergencyMobile", ephone.getText().toString().trim());
        SharedPrefsUtil.put(context, "emergencyRelationship", erelation.getText().toString().trim());
    }

    /**
     * Returns true as soon as any text field is non-blank after trimming or either sex button is
     * checked. A form holding only spaces counts as empty and closes without the dialog.
     */
    private boolean hasUnsavedInput() {
        if (!"".equals(name.getText().toString().trim()) ||
                !"".equals(name.getText().toString().trim())) {
            return true;
        }
        // Assumes the group's first two children are the two RadioButtons; the casts depend on
        // that layout order.
        RadioButton radioButton1 = (RadioButton) sexRadioGroup.getChildAt(
                0);
        RadioButton radioButton2 = (RadioButton) sexRadioGroup.getChildAt(
                1);
        if (radioButton1.isChecked() || radioButton2.isChecked()) {
            return true;
        }
        if (!"".equals(age.getText().toString().trim()) ||
                !"".equals(phone.getText().toString().trim()) ||
                !"".equals(iphone.getText().toString().trim()) ||
                !"".equals(address.getText().toString().trim()) ||
                !"".equals(qq.getText().toString().trim()) ||
                !"".equals(emile.getText().toString().trim()) ||
                !"".equals(ename.getText().toString().trim()) ||
                !"".equals(ephone.getText().toString().trim()) ||
                !"".equals(erelation.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    /**
     * Fills the fields from SharedPrefsUtil, using empty-string defaults. The casts assume each
     * key holds the type saveInfo wrote: String for text and int for gender.
     */
    private void restoreInfo() {
        name.setText((String) SharedPrefsUtil.get(context, "name", ""));
        //获取上次选择性别
        int sex = (int)SharedPrefsUtil.get(context, "gender", 0);
        // 0 (nothing saved, or cleared) leaves both buttons unchecked, and any value other than 1
        // or 2 is ignored in the same way.
        switch (sex) {
            case 0:
                break;
            case 1:
                boy.setChecked(true);
                break;
            case 2:
                girl.setChecked(true);
                break;
        }
        age.setText((String) SharedPrefsUtil.get(context, "age", ""));
        phone.setText((String) SharedPrefsUtil.get(context, "mobile", ""));
        iphone.setText((String) SharedPrefsUtil.get(context, "idCard", ""));
        address.setText((String) SharedPrefsUtil.get(context, "address", ""));
        emile.setText((String) SharedPrefsUtil.get(context, "email", ""));
        qq.setText((String) SharedPrefsUtil.get(context, "qq", ""));
        ename.setText((String) SharedPrefsUtil.get(context, "emergencyPerson", ""));
        ephone.setText((String) SharedPrefsUtil.get(context, "emergencyMobile", ""));
        erelation.setText((String) SharedPrefsUtil.get(context, "emergencyRelationship", ""));
    }

    //提交签约信息
    private void submitContract(final ContractSubmitBean submitBean) {
        // Posts the bean's values as string parameters to CONTRACT_SUBMIT; the request object is
        // built here and not kept. Numbers become strings by concatenation, so age 25 is sent as
        // "25".
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("contractId", submitBean.getContractId() + "");
                params.put("name", submitBean.getName());
                params.put("gender", submitBean.getGender() + "");
                params.put("age", submitBean.getAge() + "");
                params.put("mobile", submitBean.getMobile());
                params.put("idCard", submitBean.getIdCard());
                params.put("address", submitBean.getAddress());
                params.put("qq", submitBean.getQQ());
                params.put("email", submitBean.getEmail());
                params.put("emergencyPerson", submitBean.getEmergencyPerson());
                params.put("emergencyMobile", submitBean.getEmergencyMobile());

                params.put("emergencyRelationship", submitBean.getEmergencyRelationship());
                return params;
            }

            @Override
            public String getUrl() {
                return ApiUrls.CONTRACT_SUBMIT;
            }

            @Override
            protected Context getContext() {
                return context;
            }

            @Override
            protected void onResult(String response) {
                // A null response is dropped silently. Otherwise the server's message is shown
                // whatever the result, and the screen closes only on success, which leaves the
                // form open for corrections.
                if (response == null) return;
                Common common = JSON.parseObject(response, Common.class);
                ToastUtils.showMessage(context, common.getMessage());
                if (common.isSuccess()) {
                    finish();
                }
            }
        };
    }

    /**
     * Checks the fields in on-screen order and stops at the first failure with a hint toast, so
     * the user sees one problem at a time. Only when every check passes is contractId added and
     * the bean submitted.
     */
    private void submit() {

        ContractSubmitBean bean = new ContractSubmitBean();

        //先检查姓名
        if ("".equals(name.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写姓名");
            return;
        }
        bean.setName(name.getText().toString().trim());
        //获取当前选择性别
        for (int i = 0; i < sexRadioGroup.getChildCount(); i++) {
            RadioButton temp = (RadioButton) sexRadioGroup.getChildAt(i);
            String tempText = temp.getText().toString();
            if (temp.isChecked()) {
                if (tempText.equals("男")) {
                    bean.setGender(1);
                } else if (tempText.equals("女")) {
                    bean.setGender(2);
                }
            }
        }
        //检查性别
        RadioButton radioButton1 = (RadioButton) sexRadioGroup.getChildAt(0);
        RadioButton radioButton2 = (RadioButton) sexRadioGroup.getChildAt(1);
        if (!radioButton1.isChecked() && !radioButton2.isChecked()) {
            ToastUtils.showHint(context, "请选择性别");
            return;
        }

        //年龄检查是否大于1位
        if ("".equals(age.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写年龄");
            return;
        } else {
            // Requires at least two characters, so "9" gets the same hint as an empty field while
            // "25" is parsed to 25. The length counts the untrimmed text.
            if (age.getText().length() < 2) {
                ToastUtils.showHint(context, "请填写年龄");
                return;
            } else {
                bean.setAge(Integer.parseInt(age.getText().toString()));
            }
        }

        //检查手机合法性
        if ("".equals(phone.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写电话");
            return;
        } else {
            // The first non-blank character must be 1 and the untrimmed length must be at least
            // 11. For example, "13800000000" passes and "23800000000" fails. A non-digit first
            // character fails the check and shows the hint.
            char firstNum = phone.getText().toString().trim().charAt(0);
            int fNum = Character.digit(firstNum, 10);
            if (phone.getText().length() < 11 || (fNum != 1)) {
                ToastUtils.showHint(context, "请检查填写的电话");
                return;
            } else {
                bean.setMobile(phone.getText().toString());
            }
        }

        //检查身份证合法性
        if ("".equals(iphone.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写身份证号");
            return;
        } else {
            // Only the untrimmed length is checked: 18 or more characters are accepted as the ID
            // number, and 17 are rejected.
            if (iphone.getText().length() < 18) {
                ToastUtils.showHint(context, "请检查身份证号");
                return;
            } else {
                bean.setIdCard(iphone.getText().toString());
            }
        }

        //检查地址
        if ("".equals(address.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写住址");
            return;
        } else {
            // Address, QQ, emergency contact and relationship need only be non-blank, and they are
            // stored untrimmed.
            bean.setAddress(address.getText().toString());
        }

        //QQ
        if ("".equals(qq.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写QQ");
            return;
        } else {
            bean.setQQ(qq.getText().toString());
        }

        //电子邮件
        if ("".equals(emile.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写电子邮件");
            return;
        } else {
            if(emile.getText().toString().contains("@") && emile.getText().toString().contains(".")) {
                bean.setEmail(emile.getText().toString());
            }else {
                ToastUtils.showHint(context, "请检查电子邮件");
                return;
            }
        }

        //紧急联系人
        if ("".equals(ename.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写紧急联系人");
            return;
        } else {
            bean.setEmergencyPerson(ename.getText().toString());
        }

        //紧急联系人电话
        if ("".equals(ephone.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写紧急联系人电话");
            return;
        } else {
            // Same rule as the main phone: the first non-blank character must be 1 and the
            // untrimmed length at least 11.
            char firstNum = ephone.getText().toString().trim().charAt(0);
            int fNum = Character.digit(firstNum, 10);
            if (ephone.getText().length() < 11 || (fNum != 1)) {
                ToastUtils.showHint(context, "请检查紧急联系人的电话");
                return;
            } else {
                bean.setEmergencyMobile(ephone.getText().toString());
            }
        }

        //紧急联系人关系
        if ("".equals(erelation.getText().toString().trim())) {
            ToastUtils.showHint(context, "请填写紧急联系人关系");
            return;
        } else {
            bean.setEmergencyRelationship(erelation.getText().toString());
        }

        //包装提交信息并提交
        bean.setContractId(contractId);
        submitContract(bean);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // The back button shares onBackPressed's path: it shows the prompt only when
        // hasUnsavedInput finds input, and otherwise finishes at once.
        switch (v.getId()) {
            case R.id.ib_back:
                if (hasUnsavedInput()) {
                    showSaveDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_submit_information:
                submit();
                break;
        }
    }

    @Override
    protected void parseArguments(Bundle extras) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets keep their orientation.
        if (!DeviceUtils.isTablet(this)) {
            // 在手机上
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Order matters here. The layout must be set before initViews looks up views, and
        // initListeners and restoreInfo need those views. restoreInfo runs last so saved values
        // fill the ready form.
        setContentView(R.layout.activity_contract_information);
        initViews();
        contractId = getIntent().getIntExtra("contractId",0);
        initListeners();
        restoreInfo();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    // ----------------- 自定义实现 dispatchTouchEvent（）----------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the touch
        // falls outside it; normal dispatch then continues through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();// 获得当前焦点 view

            // 判断 editText 以外的区域，如果点击的是 editText 以外的区域，就隐藏键盘。否则不隐藏
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 收起键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所以的组件都不会有 TouchEvent 了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window's view hierarchy first and fall back to the activity's
        // onTouchEvent. These are the steps Activity.dispatchTouchEvent takes after its
        // ACTION_DOWN handling.
        return onTouchEvent(ev);
    }

    /**
     * 表示：获得当前焦点 view 和当前点击的view不同时，收起键盘
     */
    public boolean shouldHideKeyboard(View view, MotionEvent ev) {
        // Compares the event's coordinates with the EditText's bounds from getLocationInWindow,
        // and points on the border count as outside. For a field at (100, 200) sized 300 by 80, a
        // tap at (250, 240) keeps the keyboard and one at (50, 240) hides it. Any focus that is
        // not an EditText, null included, returns false.
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获得当前 editText 的位置坐标
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    //-------------自定义实现 dispatchTouchEvent（）---end-------------------------------

    void initListeners()
    {
        //radio设置样式
        boy.setButtonDrawable(R.drawable.information_radiobutton);
        // Gives both sex buttons the custom drawable and turns on in-place scrolling for the
        // address field. Called once from initUi, after initViews.
        girl.setButtonDrawable(R.drawable.information_radiobutton);

        //地址滚动
        setupOnTouchForScrollableText(address);
    }

}
