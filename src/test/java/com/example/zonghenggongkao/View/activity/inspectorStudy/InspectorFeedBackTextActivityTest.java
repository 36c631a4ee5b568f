/*
 * Opens the text feedback for supervision 3 with type 2 twice, changing the grade stored for it in
 * the backend each time. It checks which block the screen shows: the teacher's praise for one
 * grade, and the answer details with the picture picker for the other. selfScore builds a new
 * activity on each call, so the second screen fetches after the grade change.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.app.Activity;
import android.content.Intent;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InspectorFeedBackTextActivityTest {
    /**
     * The exact praise text the screen must show for the passing grade and must not show for the
     * low one.
     */
    private static final String PRAISE = "本次言语理解练习达到督学标准，请继续保持每天20题的练习量。";

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static Activity selfScore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectorFeedBackTextActivity.class)
                .putExtra("userSuperId", 3).putExtra("type", 2);
        return Robolectric.buildActivity(InspectorFeedBackTextActivity.class, intent).setup().get();
    }

    /**
     * Only waits for the text to appear somewhere in the window; it returns nothing because these
     * tests never tap it.
     */
    private static void shown(Activity activity, String text) {
        Await.until(() -> withText(activity.getWindow().getDecorView(), text) != null);
    }

    /** A score up to standard gets the teacher's praise; one below it supplementary work to hand in. */
    @Test
    public void standardScorePraisedLowScoreGetsSupplement() {
        Store.find("userSupervisors", "userSupervisorId", 3).put("grade", 2); // scored 75-89
        Activity good = selfScore();
        shown(good, PRAISE);
        assertNull(withText(good.getWindow().getDecorView(), "选择图片"));

        Store.find("userSupervisors", "userSupervisorId", 3).put("grade", 4); // scored below 60
        Activity low = selfScore();
        shown(low, "作答详情");
        shown(low, "选择图片");
        assertNull(withText(low.getWindow().getDecorView(), PRAISE));
    }
}
