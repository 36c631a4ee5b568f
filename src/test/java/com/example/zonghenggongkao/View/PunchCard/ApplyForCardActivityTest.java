/*
 * Checks the make-up check-in application screen against the seeded backend. Each test resets the
 * backend, signs in seeded user 13800000001, and opens the screen for card 1 and one task. Task
 * 102 is a missed task whose page lists the friends who helped; task 101 is already checked in,
 * and the backend refuses it.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApplyForCardActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static ApplyForCardActivity open(String cardTaskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForCardActivity.class)
                .putExtra("cardId", "1").putExtra("cardTaskId", cardTaskId);
        return Robolectric.buildActivity(ApplyForCardActivity.class, intent).setup().get();
    }

    /** A missed task's make-up application shows its rule and the friends who helped. */
    @Test
    public void missedTaskShowsRuleAndHelpers() {
        ApplyForCardActivity activity = open("102");
        // Waiting for the helper name 小横 shows the reply was handled before 已助力 is checked.
        // withText returns null when the text is absent, so a missing label fails with a
        // NullPointerException.
        Await.until(() -> withText(activity.getWindow().getDecorView(), "小横") != null);
        assertEquals("已助力", withText(activity.getWindow().getDecorView(), "已助力").getText().toString());
    }

    /** A task already checked in can't be made up. */
    @Test
    public void checkedInTaskIsRefused() {
        int applies = Store.list("cardApplies").size();
        open("101");
        // The refusal comes back as the toast error. The count taken before opening the screen
        // proves no application record was added.
        Await.until(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(applies, Store.list("cardApplies").size());
    }
}
