/*
 * Shows offline content in two tabs, live and tiny, each a fragment inside fl_item_content.
 * initView wires the back button and shows the live tab before the radio-group listener is
 * attached, then tab changes go through switchTab. switchTab first looks up fragments already in
 * the manager by tag, hides both in a separately committed transaction, then shows the requested
 * one or adds it if none exists, so each tab has one fragment per fragment manager.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.fragment.myfragment.OffLineLiveFragment;
import com.example.zonghenggongkao.View.fragment.myfragment.OffLineTinyFragment;

public class OffLineActivity extends BaseActivity {
    private TextView titleView;
    private RadioButton tinyRadioButton, liveRadioButton;
    private RadioGroup tabGroup;
    private RelativeLayout titleLayout;
    private FrameLayout contentLayout;
    private ImageButton backButton;
    private Context context;
    /**
     * Tab code for the live fragment; the tiny tab uses the literal 0.
     */
    private static final int TYPE_LIVE = 1;
    private OffLineTinyFragment tinyFragment;
    private OffLineLiveFragment liveFragment;

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        context = this;
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_off_line);
        findViews();
        // Registered so goBack can close this screen through ActivityStack.
        ActivityStack.getInstance().push(OffLineActivity.this);
        initView();
    }

    private void initView() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Runs before the listener is set, so setChecked inside switchTab does not call back into
        // it.
        switchTab(TYPE_LIVE);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_my_live: {
                        switchTab(TYPE_LIVE);
                    }
                    break;
                    case R.id.btn_my_tiny: {
                        switchTab(0);
                    }
                    break;
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    private void findViews() {
        tinyRadioButton = findViewById(R.id.btn_my_tiny);
        liveRadioButton = findViewById(R.id.btn_my_live);
        tabGroup = findViewById(R.id.rg_title_my);
        titleLayout = findViewById(R.id.all_title);
        contentLayout = findViewById(R.id.fl_item_content);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title_text);
    }

    /**
     * Closes this screen by removing it from ActivityStack rather than calling finish directly.
     */
    public void goBack() {
        ActivityStack.getInstance().removeByClass(OffLineActivity.class);
    }

    /**
     * Hides whichever fragments exist and commits at once, separate from the transaction that
     * shows the chosen tab.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (tinyFragment != null) {
            transaction.hide(tinyFragment);
        }
        transaction.commit();
    }

    private void switchTab(int tab) {
        // Recovers fragments the manager already holds, using the same tags passed to add below,
        // so a recreated activity reuses them instead of adding duplicates.
        if (liveFragment == null) {
            liveFragment = (OffLineLiveFragment) getSupportFragmentManager().findFragmentByTag("OffLineLiveFragment");
        }
        if (tinyFragment == null) {
            tinyFragment = (OffLineTinyFragment) getSupportFragmentManager().findFragmentByTag("OffLineTinyFragment");
        }
        //先隐藏fragment
        hideFragments(getSupportFragmentManager().beginTransaction());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 0 selects the tiny tab and TYPE_LIVE the live tab; any other value only leaves both
        // hidden.
        switch (tab) {

            case 0:
                tinyRadioButton.setChecked(true);
                if (tinyFragment == null) {
                    tinyFragment = new OffLineTinyFragment();
                    transaction.add(R.id.fl_item_content, tinyFragment, "OffLineTinyFragment");
                    Log.e("TAG", "OffLineTinyFragment" + tinyFragment);
                } else {
                    transaction.show(tinyFragment);
                }
                break;
            case TYPE_LIVE:
                liveRadioButton.setChecked(true);
                if (liveFragment == null) {
                    liveFragment = new OffLineLiveFragment();
                    transaction.add(R.id.fl_item_content, liveFragment, "OffLineLiveFragment");
                    Log.e("TAG", "OffLineLiveFragment" + liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }
}
