/*
 * Tests changing user 1's mobile to a new number. Sending a code needs a phone, and saving needs a
 * code. The SMS is sent after the image-code dialog. A wrong code is refused by the backend. The
 * right one updates the store and returns result code 20 with a PHONE extra.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void newMobileWithSmsCodeIsStoredAndHandedBack() throws Exception {
        String mobile = "13900000009";
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText code = activity.findViewById(R.id.et_auth);
        Button send = activity.findViewById(R.id.btn_post_auth);
        // Tapping send with an empty phone field is refused on the phone.
        send.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());

        phone.setText(mobile);
        // Saving with a phone but no code is refused before any request.
        activity.findViewById(R.id.tv_save_my).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        send.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_code)).setText(LoginRoutes.imageCode(mobile));
        dialog.findViewById(R.id.tv_comfirm).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // After the SMS is sent, the send button stays disabled.
        assertFalse(send.isEnabled());
        String sms = LoginRoutes.smsCode(mobile);

        // The test uses a code that surely differs from the real SMS code, so the backend must
        // reject it.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_save_my).performClick();
        Await.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        code.setText(sms);
        activity.findViewById(R.id.tv_save_my).performClick();
        Await.until(activity::isFinishing);
        // The caller gets result code 20 and the new number in the PHONE extra.
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals(mobile, shadowOf(activity).getResultIntent().getStringExtra("PHONE"));
        assertEquals(mobile, Store.find("users", "userId", 1).getString("mobile"));
    }
}
