/*
 * Runs the launch or guide screen. It closes itself when it is not the root of its task. If the
 * "isfrist" preference holds a non-empty string, it opens LoginActivity. Otherwise it shows a
 * full-screen ViewPager with one WelcomFragment per guide image, then a blocking dialog. That
 * dialog comes first from SignatureChecker: when the check fails, the only choice ends the
 * process. When the check passes, a privacy dialog appears, and declining it also ends the
 * process.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.PrivacyDialog;
import com.example.zonghenggongkao.Utils.SignCheckDialog;
import com.example.zonghenggongkao.Utils.SignatureChecker;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.ViewPagerAdapter;
import com.example.zonghenggongkao.View.fragment.WelcomFragment;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {
    ViewPagerAdapter pagerAdapter;
    /**
     * Filled once in initUi, in step with imageIds: one page for each image, in the same order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<Integer> imageIds = new ArrayList<>();
    private ViewPager viewPager;
    private SharedPreferences preferences;

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    private void showPrivacyDialog() {

        // The fingerprint is passed as it stands to SignatureChecker, and only its boolean result
        // decides which dialog follows.
        SignatureChecker signatureChecker = new SignatureChecker(this, "56:48:CC:24:E7:E2:AA:8C:1D:9B:DD:D8:5E:FF:F0:98:91:02:BE:37");
        boolean signatureValid = signatureChecker.isSignatureValid();

        if (!signatureValid){
           final SignCheckDialog dialog = new SignCheckDialog(this);
            // Both dialogs turn off cancelling by the back key and by touching outside. The user
            // can leave only through the listeners below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Clears the window background so only the dialog's own layout is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setOnConfirmClick(new SignCheckDialog.setDialogComfirmClick() {
                @Override
                public void comfirmClick() {
                    // Ends the whole process instead of finishing the activity, so nothing else on
                    // the stack survives.
                    System.exit(0);
                }
            });
            dialog.show();

        }
        else {

            final PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setConfirmListener(new PrivacyDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                   // Accepting only dismisses the dialog and leaves the guide pages usable.
                   privacyDialog.dismiss();
                }
            });

            privacyDialog.setCancelListener(new PrivacyDialog.OnCancleListener() {
                @Override
                public void onCancel() {
                    privacyDialog.dismiss();
                    System.exit(0);

                }
            });
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            privacyDialog.show();
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // When another activity already runs beneath this one in the task, this instance finishes
        // at once and skips all setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        preferences = MyApplication.getAppContext().getSharedPreferences("isfrist", MODE_PRIVATE);
        String isfrist = preferences.getString("isfrist", null);
        // Both null and an empty string count as a first launch and show the guide. Any other
        // value jumps straight to LoginActivity.
        if (!TextUtils.isEmpty(isfrist)) {
            ActivityJumper.with(this, LoginActivity.class).start();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);

            ActivityStack.getInstance().push(this);
            imageIds.add(R.drawable.icon_guideimage2);
            imageIds.add(R.drawable.icon_guideimage3);

            // With two images this creates two pages, with Position 0 and 1, each carrying its
            // drawable under "ImageResouse".
            for (int i = 0; i < imageIds.size(); i++) {

                Bundle bundle = new Bundle();
                bundle.putInt("ImageResouse", imageIds.get(i));
                bundle.putInt("Position",i);
                BaseFragment baseFragment = new WelcomFragment();
                baseFragment.setArguments(bundle);
                fragments.add(baseFragment);
            }


            viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
           pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            // Runs after the adapter is set, so the dialog appears over the first guide page.
            showPrivacyDialog();

        }
    }

    @Override
    protected void loadData() {


    }



}
