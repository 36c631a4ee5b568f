/*
 * Drives the log-in screen under Robolectric against the test backend, which setUp resets before
 * each test. Helpers type a mobile and password, click views after idling the main looper, and
 * wait either for a toast text or for the next started activity to be MainActivity. The tests
 * cover password log-in and its input checks, SMS log-in gated by an image code and a resend
 * countdown, what the next log-in screen keeps, the welfare pop-up after log-in, and the notice
 * shown when the screen opens with GetNet set to 401.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.DialogWelfare;
import com.example.zonghenggongkao.Utils.OtherLoginDialog;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.backend.Store;
import stub.backend.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity field always holds a freshly built LoginActivity from setUp unless a test replaces
 * it, as refusedTokenShowsOtherLoginDialog does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Resetting first gives every test the backend's seeded users and data, so store edits
        // such as the extra welfare added in otherPopupWelfareStillOpensMain don't carry into the
        // next test.
        TestBackend.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the view a second after the last tap (the login button drops quicker taps). */
    private void tap(int id) {
        // Idling advances the shadow clock a full second and also runs queued main-thread work, so
        // the previous click's toasts and dialogs are settled before this click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
    }

    private void type(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.txt_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.txt_password)).setText(password);
    }

    private void awaitToast(String text) {
        // Only the latest toast is compared, so the wait ends once the expected text is the most
        // recent one; if a later toast with other text replaced it, the wait would not see it.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent awaitMain() {
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes that intent from the queue and a second call would not
        // return it.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("old", next[0].getStringExtra("login"));
        return next[0];
    }

    @Test
    public void passwordLoginChecksInputThenStoresTokenAndOpensMain() {
        // Each row is mobile, password and expected toast. The first row has valid input but the
        // terms box unchecked, so that toast comes before any field check. For example, a 10-digit
        // mobile fails the format check, 5 characters are under the 6 minimum and 31 are over the
        // 30 maximum.
        String[][] cases = {
                {"13800000001", "abc123456", "请先同意服务条款"},
                {"", "abc123456", "手机号不能为空"},
                {"1380000000", "abc123456", "请输入正确的手机号码"},
                {"13800000001", "", "密码不能为空"},
                {"13800000001", "12345", "您输入的密码不能少于6位"},
                {"13800000001", "1234567890123456789012345678901", "您输入的密码不能多于30位"},
        };
        for (String[] c : cases) {
            type(c[0], c[1]);
            tap(R.id.btn_login);
            // The toast is read right after the click with no wait, so these checks must happen on
            // the click itself, before any request is sent.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            if (c[2].equals("请先同意服务条款")) {
                // The terms box is ticked once, after the first row, so every later row reaches
                // the field checks.
                tap(R.id.iv_checked);
            }
        }
        // A well-formed but wrong password passes the local checks and is refused by the backend;
        // no screen is started after that toast.
        type("13800000001", "wrong-pass");
        tap(R.id.btn_login);
        awaitToast("密码错误");
        assertNull(shadowOf(activity).getNextStartedActivity());

        type("13800000001", "abc123456");
        tap(R.id.btn_login);
        awaitMain();
        // A successful log-in must leave a non-empty token in the auth prefs and set isLogin in
        // the target prefs.
        assertFalse(PrefsManager.getInstance().getAuthPrefs().getString("auth", "").isEmpty());
        assertEquals("message", PrefsManager.getInstance().getTargetPrefs().getString("isLogin", ""));
    }

    @Test
    public void codeLoginSendsSmsAfterImageCodeAndCountsDown() {
        String mobile = "13800000001";
        tap(R.id.iv_checked);
        // loging_style switches to code log-in, which shows the rela_auth_code row; the terms box
        // is already ticked, so that check can't stop the SMS request.
        tap(R.id.loging_style);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_auth_code).getVisibility());
        tap(R.id.btn_post_auth);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(mobile, "");
        tap(R.id.btn_post_auth);
        // The image-code dialog appears after a reply comes back; requiring edit_code as well
        // keeps the wait from matching a different dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText imageCode = dialog.findViewById(R.id.edit_code);
        // Picks a code that surely differs from the one LoginRoutes issues for this mobile: 0000,
        // or 1111 if 0000 is the real code.
        imageCode.setText(LoginRoutes.imageCode(mobile).equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.tv_comfirm).performClick();
        awaitToast("图形验证码错误");
        imageCode.setText(LoginRoutes.imageCode(mobile));
        dialog.findViewById(R.id.tv_comfirm).performClick();
        awaitToast("验证码已发送");
        assertFalse(dialog.isShowing());
        TextView resend = activity.findViewById(R.id.btn_post_auth);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("秒"));
        // Sixty-one seconds covers the whole countdown with a second to spare, after which the
        // button text resets and the button is enabled again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());

        String sms = LoginRoutes.smsCode(mobile);
        // In code mode the password field carries the SMS code; the same swap between 000000 and
        // 111111 yields a code that is surely wrong.
        type(mobile, sms.equals("000000") ? "111111" : "000000");
        tap(R.id.btn_login);
        awaitToast("验证码错误或已过期");
        type(mobile, sms);
        tap(R.id.btn_login);
        awaitMain();
        assertFalse(PrefsManager.getInstance().getAuthPrefs().getString("auth", "").isEmpty());
    }

    /** A password log-in keeps the mobile for the next log-in screen, but not the password. */
    @Test
    public void passwordLoginKeepsNoPassword() {
        tap(R.id.iv_checked);
        type("13800000001", "abc123456");
        tap(R.id.btn_login);
        awaitMain();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.txt_mobile)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.txt_password)).getText().toString());
        // Besides the empty field, no value in the SharedPrefsUtil file equals the password, so it
        // isn't kept under any key.
        assertFalse(again.getSharedPreferences(SharedPrefsUtil.FILE_NAME, 0).getAll().containsValue("abc123456"));
    }

    /** A user with a welfare on offer gets the pop-up after log-in; tapping it receives the welfare. */
    @Test
    public void welfarePopupAfterLoginReceivesWelfare() {
        tap(R.id.iv_checked);
        type("13800000002", "hello2027");
        tap(R.id.btn_login);
        // The second seeded user has a welfare on offer, so log-in stops at DialogWelfare and
        // MainActivity is not started until the pop-up is tapped.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof DialogWelfare);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.image_advertising).performClick();
        awaitToast("领取成功");
        awaitMain();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Exactly one receipt row for user 2 shows the tap recorded the welfare once.
        assertEquals(1, Store.where("welfareReceipts", "userId", 2).size());
    }

    /** A welfare offered at log-in that is not the newcomer one still lets the user on to the main screen. */
    @Test
    public void otherPopupWelfareStillOpensMain() {
        // Adds a pop-up welfare of type 2 for everyone; the test passes only if log-in still
        // reaches MainActivity instead of stopping at a dialog.
        Store.list("welfares").add(Store.obj("welfareId", 3, "name", "打卡福利", "type", 2, "popUp", 1));
        tap(R.id.iv_checked);
        type("13800000001", "abc123456");
        tap(R.id.btn_login);
        awaitMain();
    }

    /** Sent here by a refused token (GetNet=401): the other-login notice shows until confirmed. */
    @Test
    public void refusedTokenShowsOtherLoginDialog() {
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("GetNet", "401")).setup().get();
        // The dialog is read right after setup with no wait, so it must be shown while the screen
        // is created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OtherLoginDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.other_yes).performClick();
        assertFalse(dialog.isShowing());
    }
}
