/*
 * Tests the change-password flow as user 1. It waits for the masked phone, then gets an SMS code
 * by passing the image-code dialog. Bad saves are tried in turn: empty code, short password,
 * mismatch and wrong code. Each has its own toast and leaves the screen open. A correct save
 * stores the new password and finishes.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;
import stub.backend.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePassActivityTest {
    /**
     * Held in a field so that save can reach the same screen the test built.
     */
    private ChangePassActivity activity;

    /**
     * Fills code, new password and confirmation, then sleeps past the one-second tap guard so that
     * every save in a row is actually handled.
     */
    private void save(String code, String password, String again) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_inputcode)).setText(code);
        ((EditText) activity.findViewById(R.id.et_newpass)).setText(password);
        ((EditText) activity.findViewById(R.id.et_again)).setText(again);
        Thread.sleep(1100); // taps within a second of the last one are dropped
        activity.findViewById(R.id.tv_save_my).performClick();
    }

    @Test
    public void smsCodeThenNewPasswordIsStored() throws Exception {
        String mobile = "13800000001";
        TestBackend.reset();
        TestBackend.signIn(mobile, "abc123456");
        activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.tv_phone);
        // The masked number appears only after the user's data has loaded, so the test waits
        // before asking for a code.
        Await.until(() -> "138****0001".equals(phone.getText().toString()));

        activity.findViewById(R.id.tv_gaincode).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_code)).setText(LoginRoutes.imageCode(mobile));
        dialog.findViewById(R.id.tv_comfirm).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        TextView gainCode = activity.findViewById(R.id.tv_gaincode);
        // Once the SMS is sent, the get-code button stays disabled.
        assertFalse(gainCode.isEnabled());
        String sms = LoginRoutes.smsCode(mobile);

        // The checks run in this order: empty code, fewer than six characters ("12345" has five),
        // then mismatched passwords, all refused on the phone without waiting.
        save("", "newpass1", "newpass1");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        save(sms, "12345", "12345");
        assertEquals("您输入的新密码不能少于6位", ShadowToast.getTextOfLatestToast());
        save(sms, "newpass1", "newpass2");
        assertEquals("您两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The test chooses a code that surely differs from the real one, 111111 if the SMS code
        // happens to be 000000. The backend refuses it and the screen stays open.
        save(sms.equals("000000") ? "111111" : "000000", "newpass1", "newpass1");
        Await.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        save(sms, "newpass1", "newpass1");
        Await.until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The store now holds the new password for this mobile.
        assertEquals("newpass1", Store.find("users", "mobile", mobile).getString("password"));
    }
}
