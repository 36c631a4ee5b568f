/*
 * Gives every screen one startup order. After the platform's onCreate it records the screen's
 * class name in a shared static, then calls three empty hooks that subclasses override as needed.
 */
package com.example.zonghenggongkao.View.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate hands the intent's extras to parseArguments, then builds
 * the screen in initUi and starts loading in loadData, in that order.
 */
public class BaseActivity extends AppCompatActivity {

    /** Simple name of the screen created last, used as a log tag. */
    public static String activityName = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen that is created overwrites this static, so it names the newest screen
        // created, which need not be the one shown.
        activityName = getClass().getSimpleName();
        // Runs before initUi so views can be built from the parsed arguments. getExtras returns
        // null when the intent carries no extras, so overrides must accept a null bundle.
        parseArguments(getIntent().getExtras());
        initUi(savedInstanceState);
        // Called last, once the views from initUi exist to receive the loaded data.
        loadData();
    }

    protected void parseArguments(Bundle bundle) {
    }

    protected void initUi(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /** This screen, for callbacks that need the activity itself. */
    public BaseActivity getActivity() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }
}
