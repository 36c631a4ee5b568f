/*
 * Shows the About screen: contact text ending with the installed version name, plus two links to
 * agreement content. initUi does all the work; parseArguments and loadData are empty. The privacy
 * and user-agreement labels become clickable spans only after a first tap. That tap replaces each
 * label's text with an underlined AgreementSpan. The back button finishes the activity.
 */
package com.example.zonghenggongkao.View.activity.set;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.AgreementSpan;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Context context = AboutActivity.this;
    ImageButton backButton;
    TextView titleView;
    TextView saveView;
    EditText editText;
    TextView aboutView;
    private TextView userAgreementView;
    private TextView privacyView;

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!DeviceUtils.isTablet(context))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_about);
        backButton = (ImageButton) findViewById(R.id.back_my);
        titleView = (TextView) findViewById(R.id.title_my);
        saveView = findViewById(R.id.tv_save_my);

        // Stays null if the package lookup fails, and the text then ends with "null".
        String appVersionName = null;
        try {
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String s = "\n\n您可以通过以下方式联系我们：\n\n  1.官方微博：星辰课堂\n\n  2.微信公众平台：星辰课堂\n\n  3.官方网址：www.xingchen-ketang.example\n\n  4.当前版本为：" + appVersionName;

        aboutView = (TextView) findViewById(R.id.tv_about_item);

        aboutView.setText(s);

        backButton = (ImageButton) findViewById(R.id.back_my);
        titleView = (TextView) findViewById(R.id.title_my);
        saveView = findViewById(R.id.tv_save_my);
        privacyView = findViewById(R.id.tv_privacy);
        userAgreementView = findViewById(R.id.tv_user);
        /*
         *
         * 初始化ui
         * */
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("关于");
        // The shared title bar's save action is hidden because this screen has nothing to submit.
        saveView.setVisibility(View.GONE);
        /*
         *
         * 注册事件
         * */
        backButton.setOnClickListener(this);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("隐私政策");
                // LinkMovementMethod is needed so touches reach the span's click handling.
                privacyView.setMovementMethod(LinkMovementMethod.getInstance());
                privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                // The span covers the whole text, 0 to its length. Its 2 here, against 3 for the
                // user agreement, is the value passed to AgreementSpan.
                spannableStringBuilder.setSpan(new AgreementSpan(context, 2), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacyView.setText(spannableStringBuilder);
            }
        });
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("用户协议");
                userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
                userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                spannableStringBuilder.setSpan(new AgreementSpan(context, 3), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userAgreementView.setText(spannableStringBuilder);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, so any click here finishes the
        // screen.
        finish();
    }
}
