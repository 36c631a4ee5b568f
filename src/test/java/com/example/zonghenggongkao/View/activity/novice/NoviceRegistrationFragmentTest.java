/*
 * Robolectric tests for the novice camp tab of MainActivity, NoviceRegistrationFragment. setUp
 * only resets the backend; each test signs in its own account, which decides whether the tab shows
 * the stage map to a buyer or the sign-up page to a newcomer. `openTab` builds the main screen,
 * switches to the tab and returns the fragment's view, keeping the activity in `main` so that
 * started intents can be read. Timed dialogs are driven by advancing the main looper.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.CountDownDialog;
import com.example.zonghenggongkao.Utils.IKnowDialog;
import com.example.zonghenggongkao.View.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The novice camp, the main screen's 训练营 tab. */
@RunWith(RobolectricTestRunner.class)
public class NoviceRegistrationFragmentTest {
    /**
     * Set by openTab and read afterwards to see which activities the tab started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // No sign-in happens here, because the account a test signs in with picks which page the
        // tab shows.
        TestBackend.reset();
    }

    /**
     * The tab's fragment transaction is only committed when the main looper runs, so it is idled
     * before the lookup by the tag "NoviceRegistrationFragment".
     */
    private View openTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("login", "old")).setup().get();
        main.findViewById(R.id.rb_novice).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("NoviceRegistrationFragment").getView();
    }

    /** A buyer gets the stage map with its rules the first time; open stages lead on, locked ones don't. */
    @Test
    public void buyerWalksTheStageMap() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        View tab = openTab();
        // A buyer is first shown the rules in a CountDownDialog; the test waits for it to appear
        // before reading or closing it.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("我知道了", ((TextView) rules.findViewById(R.id.tv_iknow)).getText().toString());
        rules.findViewById(R.id.tv_iknow).performClick();
        assertFalse(rules.isShowing());
        // Once the rules are closed, the stage map shows and the sign-up section stays hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relative_boat_act).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.relative_registration).getVisibility());
        assertEquals("完成每一关的课前练习、视频课和课后练习，即可解锁下一关",
                ((TextView) tab.findViewById(R.id.tv_tips)).getText().toString());
        // Stage one is done (flagged), stage two is open.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_judgment_one_sign).getVisibility());
        // A flag marks a done stage; the open second stage has none.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_judgment_two_sign).getVisibility());

        tab.findViewById(R.id.linear_judgment_two).performClick();
        Intent stage = shadowOf(main).getNextStartedActivity();
        assertEquals(FindOutActivity.class.getName(), stage.getComponent().getClassName());
        // An open stage starts FindOutActivity with its id as the String "12".
        assertEquals("12", stage.getStringExtra("noviceUserId"));

        tab.findViewById(R.id.linear_judgment_sumup).performClick();
        // A locked stage shows only a toast and starts nothing.
        assertEquals("未解锁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A subject without stages hides its stage row; the other subjects still show. */
    @Test
    public void subjectWithoutStagesIsHidden() throws Exception {
        // The second subject's stages are emptied in the Store before sign-in and opening the tab,
        // so the tab loads the changed data.
        Store.object("novice").getJSONArray("subjects").getJSONObject(1).put("stages", new JSONArray()); // speech
        TestBackend.signIn("13800000001", "abc123456");
        View tab = openTab();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog);
        assertEquals(View.GONE, tab.findViewById(R.id.relative_speech_checkpoint).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_judgment_one_sign).getVisibility());
    }

    /**
     * A newcomer must agree to the terms (readable after a 10 s count-down) before signing up; the
     * order is placed unpaid, and with no Alipay on the device no payment starts.
     */
    @Test
    public void newcomerSignsUpButCannotPay() throws Exception {
        // This account has not bought the camp, so the sign-up page shows with its price on the
        // button.
        TestBackend.signIn("13800000002", "hello2027");
        View tab = openTab();
        TextView signNow = tab.findViewById(R.id.tv_sign_now);
        Await.until(() -> "¥9.9立即报名".equals(signNow.getText().toString()));
        signNow.performClick();
        // Signing up before agreeing to the terms is refused with a toast.
        assertEquals("请阅读并同意条款", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.rela_agree).performClick();
        // The terms open in a CountDownDialog whose WebView is loaded with the notice text.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof CountDownDialog);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.wv_notice)).getLastLoadDataWithBaseURL().data
                .contains("新手训练营报名须知"));
        TextView agree = terms.findViewById(R.id.tv_iknow);
        // After one second the agree button is still not clickable; after ten more, eleven in all,
        // the count-down has ended and it is.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(agree.isClickable());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(agree.isClickable());
        agree.performClick();
        assertFalse(terms.isShowing());

        // With the terms agreed, the sign-up goes through: the order for course 401 is stored for
        // user 2 as "waiting", and the IKnowDialog says no payment app is installed.
        signNow.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof IKnowDialog);
        assertEquals("您未安装支付宝",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("waiting", Store.own("orders", "courseId", 401, Store.find("users", "userId", 2))
                .getString("payStatusEnum"));
    }
}
