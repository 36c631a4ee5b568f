/*
 * Main screen with four tab fragments in one container. initUi first registers the activity with
 * ActivityStack and may send the user to SetTargetActivity instead. Otherwise it binds the four
 * radio buttons, picks up any fragments the FragmentManager already holds by tag, and opens tab 0.
 * onClick maps each radio button to a tab index for selectTab, which builds one transaction that
 * hides every known fragment and then adds or shows the chosen one. The four fragment fields are
 * shared state: null means that tab has not been added yet.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.novice.NoviceRegistrationFragment;
import com.example.zonghenggongkao.View.fragment.HomeFragment;
import com.example.zonghenggongkao.View.fragment.MyFragment;
import com.example.zonghenggongkao.View.fragment.QuestionBankFragment;

/**
 * 主界面: the home, question bank, novice camp and "my" tabs over a bottom tab bar. Each tab's
 * fragment is added on its first visit and then only shown or hidden, so it keeps its state.
 * The "login" extra "old" says the user has set a study target; without it a user whose saved
 * state is not "target" is sent to set one first. Back twice within 2 s leaves the app.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton homeRadio;
    private RadioButton questionBankRadio;
    private RadioButton myRadio;
    private HomeFragment homeFragment;
    private QuestionBankFragment questionBankFragment;
    private MyFragment myFragment;
    private RadioButton noviceRadio;
    private NoviceRegistrationFragment noviceFragment;
    /**
     * Set only from the "login" extra; null when there are no extras.
     */
    private String login;
    /**
     * Time of the last back press that showed the exit hint; 0 until then, so the first press
     * always counts as a first press.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void parseArguments(Bundle bundle) {
        login = bundle == null ? null : bundle.getString("login");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Pushed before the target check, so the stack holds this activity even when it finishes
        // at once; onDestroy removes it again in both cases.
        ActivityStack.getInstance().push(this);
        // Goes on to the main layout when the extra is "old" or the saved "isLogin" value is
        // "target"; with no saved value the default "" fails the second test.
        if (!"old".equals(login) && !"target".equals(PrefsManager.getInstance().getTargetPrefs().getString("isLogin", ""))) {
            ActivityJumper.with(this, SetTargetActivity.class).start();
            finish();
            // Returning here skips setContentView, so the views and fragment fields stay unset for
            // this short-lived instance.
            return;
        }
        setContentView(R.layout.activity_main);
        homeRadio = findViewById(R.id.rb_home);
        homeRadio.setOnClickListener(this);
        questionBankRadio = findViewById(R.id.rb_question_bank);
        questionBankRadio.setOnClickListener(this);
        noviceRadio = findViewById(R.id.rb_novice);
        noviceRadio.setOnClickListener(this);
        myRadio = findViewById(R.id.rb_my);
        myRadio.setOnClickListener(this);
        // After the activity is recreated, the FragmentManager may already hold the tab fragments
        // under these tags. Finding them here lets selectTab hide and show them instead of adding
        // second copies on top.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
        questionBankFragment = (QuestionBankFragment) getSupportFragmentManager().findFragmentByTag("QuestionBankFragment");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("MyFragment");
        noviceFragment = (NoviceRegistrationFragment) getSupportFragmentManager().findFragmentByTag("NoviceRegistrationFragment");
        // Checks the home radio button itself, since no click has happened yet on first show.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                selectTab(0);
                break;
            case R.id.rb_question_bank:
                selectTab(1);
                break;
            case R.id.rb_my:
                selectTab(2);
                break;
            case R.id.rb_novice:
                selectTab(3);
                break;
        }
    }

    /**
     * 0 shows the home tab, 1 the question bank, 2 "my" and 3 the novice camp; the others are
     * hidden.
     */
    public void selectTab(int index) {
        // The hides come first in the same transaction, so only one tab is visible after commit; a
        // fragment never opened is null and is skipped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (questionBankFragment != null) {
            transaction.hide(questionBankFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (noviceFragment != null) {
            transaction.hide(noviceFragment);
        }
        // An index outside 0–3 leaves every fragment hidden and checks no button in this call.
        switch (index) {
            case 0:
                homeRadio.setChecked(true);
                // On the first visit the fragment is created and added under the tag that initUi
                // looks up, so the tag strings must stay the same in both places.
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                    transaction.add(R.id.fl_main, homeFragment, "HomeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                questionBankRadio.setChecked(true);
                if (questionBankFragment == null) {
                    questionBankFragment = QuestionBankFragment.newInstance();
                    transaction.add(R.id.fl_main, questionBankFragment, "QuestionBankFragment");
                } else {
                    transaction.show(questionBankFragment);
                }
                break;
            case 2:
                myRadio.setChecked(true);
                if (myFragment == null) {
                    myFragment = MyFragment.newInstance();
                    transaction.add(R.id.fl_main, myFragment, "MyFragment");
                } else {
                    transaction.show(myFragment);
                }
                break;
            case 3:
                noviceRadio.setChecked(true);
                if (noviceFragment == null) {
                    noviceFragment = NoviceRegistrationFragment.newInstance();
                    transaction.add(R.id.fl_main, noviceFragment, "NoviceRegistrationFragment");
                } else {
                    transaction.show(noviceFragment);
                }
                break;
        }
        // commit() schedules the transaction rather than running it at once.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press, or one more than 2000 ms after the last hint, shows "press again to
        // exit" and records the time. For example, a hint at t and a second press at t+1500 ms
        // gives 1500 ≤ 2000, so every activity in ActivityStack is finished. Returning true stops
        // the default back handling, which would finish only this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //退出App
                ActivityStack.getInstance().finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
}
