/*
 * Confirms a completed signature and offers ways off the screen or to share the signed contract.
 * The PDF address arrives as the "pdfUrl" extra and is given to ShareUtils by the save button. The
 * back and check buttons pop only this screen through ActivityStack, while back-to-order also
 * removes SignContractActivity.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

public class SignSuccessActivity extends BaseActivity implements View.OnClickListener {
    private String pdfUrl;
    private ImageButton backBtn;
    private TextView saveView;
    private TextView checkView;
    private TextView backOrderView;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    private void bindViews() {

        backBtn = (ImageButton) findViewById(R.id.ib_back);
        backBtn.setOnClickListener(this);
        checkView = (TextView) findViewById(R.id.tv_check_contract);
        checkView.setOnClickListener(this);
        saveView = (TextView) findViewById(R.id.tv_save_contract);
        saveView.setOnClickListener(this);
        backOrderView = (TextView) findViewById(R.id.tv_back_order);
        backOrderView.setOnClickListener(this);

    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_sign_success);
        bindViews();
        Intent intent = getIntent();
        // Null if the extra is missing; sharing then receives null.
        pdfUrl = intent.getStringExtra("pdfUrl");
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and "check contract" fall through to the same action, returning to the contract
            // screen, which re-fetches in onRestart.
            case R.id.ib_back:
            case R.id.tv_check_contract:
                ActivityStack.getInstance().removeByClass(SignSuccessActivity.class);
                break;
            // Removes both contract screens, returning to whatever was open before them.
            case R.id.tv_back_order:
                ActivityStack.getInstance().removeByClass(SignContractActivity.class);
                ActivityStack.getInstance().removeByClass(SignSuccessActivity.class);
                break;
            case R.id.tv_save_contract:
                ShareUtils.share(SignSuccessActivity.this, pdfUrl, "纵横公考合同", "--勿发给其他人--", null, 0);
                break;
        }
    }

    /**
     * The hardware back key calls finish() directly instead of going through ActivityStack.
     */
    @Override
    public void onBackPressed() {
       finish();
    }
}
