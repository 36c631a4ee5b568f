/*
 * A Robolectric test deletes an account, starting from the settings screen, against a reset
 * backend with a signed-in user. The settings entry's started intent builds LogoutActivity. There,
 * confirming needs the agreement ticked, and each confirm asks again in a HintDialog. Cancelling
 * keeps the user; confirming removes the user from the stub Store, clears the saved token,
 * finishes both screens and starts the login screen.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.content.Intent;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.HintDialog;
import com.example.zonghenggongkao.Utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    /** From the settings screen: agree, confirm, and the account is gone and the user logged out. */
    @Test
    public void confirmedDeletionRemovesAccountAndSendsToLogin() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // Entering through settings matters, since the test later checks that the settings screen
        // finishes too.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.rl_logout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();

        activity.findViewById(R.id.tv_confirm_logout).performClick();
        // Confirming before agreeing is refused with a toast and no dialog.
        assertEquals("请勾选注销详情", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rela_agree).performClick();
        Thread.sleep(1100); // taps within a second of the last one are dropped
        // With the agreement ticked, confirming asks again in a HintDialog before anything is
        // deleted.
        activity.findViewById(R.id.tv_confirm_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HintDialog);
        // Cancelling closes the dialog and leaves user 1 in the store.
        dialog.findViewById(R.id.tv_hint_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Store.find("users", "userId", 1) != null);

        // The wait is needed again because the guard counts from the previous confirm tap.
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_confirm_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        // The deletion goes through a request, so the test waits for the screen to finish before
        // checking its effects.
        Await.until(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The saved token is cleared to an empty auth value.
        assertEquals("", PrefsManager.getInstance().getAuthPrefs().getString("auth", ""));
        // Looking the user up by mobile confirms the record itself is gone.
        assertNull(Store.find("users", "mobile", "13800000001"));
    }
}
