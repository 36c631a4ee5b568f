/*
 * Walks target selection for a second account: confirming with nothing chosen shows a toast and
 * starts nothing; choosing a region and confirming saves it on the backend and opens home with the
 * "login" extra "old". The sign-in happens inside the test, since it needs that other account.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.View;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetTargetActivityTest {

    /** Confirming without a target is refused; a chosen one is kept and the home opens. */
    @Test
    public void chooseTargetThenHome() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000002", "hello2027");
        SetTargetActivity activity = Robolectric.buildActivity(SetTargetActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Targets load from the backend, so the region must be on screen before it can be chosen.
        Await.until(() -> withText(root, "上海") != null);

        activity.findViewById(R.id.tv_set_target).performClick();
        assertEquals("您还没有设置您的学习目标", ShadowToast.getTextOfLatestToast());
        // Null proves the refusal started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickable(withText(root, "上海")).performClick();
        activity.findViewById(R.id.tv_set_target).performClick();
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("old", home.getStringExtra("login"));
        // Choosing 上海 saved study target 3 on user 2.
        assertEquals(3, Store.find("users", "userId", 2).getIntValue("studyTargetId"));
    }
}
