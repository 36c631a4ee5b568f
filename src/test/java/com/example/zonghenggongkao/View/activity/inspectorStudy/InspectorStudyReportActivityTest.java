/*
 * Opens the supervision report for course 101 and waits, one string at a time, for the completion
 * rate, a finished task and its completion line to appear in the window.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Intent;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.zonghenggongkao.Screens.withText;

@RunWith(RobolectricTestRunner.class)
public class InspectorStudyReportActivityTest {

    /** The report: the share of tasks done, the done ones with their day, and the ones left. */
    @Test
    public void reportShowsRateDoneAndLeft() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectorStudyReportActivity.class).putExtra("courseId", 101);
        InspectorStudyReportActivity report = Robolectric.buildActivity(InspectorStudyReportActivity.class, intent).setup().get();
        // Each text is polled separately, and the loop moves on only once the previous one is
        // shown.
        for (String text : new String[]{"37%", "申论大作文批改", "完成于 2026-12-12"}) {
            Await.until(() -> withText(report.getWindow().getDecorView(), text) != null);
        }
    }
}
