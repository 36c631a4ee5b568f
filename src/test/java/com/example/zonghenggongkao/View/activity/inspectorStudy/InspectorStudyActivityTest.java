/*
 * Covers the supervision plan screen, built once in setUp and kept in a field that the shown and
 * started helpers read. setUp waits for a known notice, so every test starts with the plan loaded.
 * One test scores a self-score task in the picker and follows it to its feedback and to the course
 * report. The other narrows the plan by type and then switches to the interview course.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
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
public class InspectorStudyActivityTest {
    private InspectorStudyActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        activity = Robolectric.buildActivity(InspectorStudyActivity.class).setup().get();
        shown("督学计划开营通知");
    }

    private View shown(String text) {
        View root = activity.getWindow().getDecorView();
        Await.until(() -> withText(root, text) != null);
        return clickable(withText(root, text));
    }

    private Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The plan of a course: a self-score task is scored in the picker and its feedback opens. */
    @Test
    public void planTaskScoredThenFeedbackOpens() {
        shown("言语理解专项练习自评").performClick();
        // The picker's submit button exists only after the task tap opens it, so its presence is
        // polled first.
        Await.until(() -> activity.findViewById(R.id.btnSubmit) != null);
        activity.findViewById(R.id.btnSubmit).performClick();
        // Peeking leaves the Intent in the queue, so started() can still take it next.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, started(InspectorFeedBackTextActivity.class).getIntExtra("userSuperId", 0));
        assertEquals("评分成功，已达标", ShadowToast.getTextOfLatestToast());
        // The backend record for supervision 3 holds status 1 once the score is accepted.
        assertEquals(1, Store.find("userSupervisors", "userSupervisorId", 3).getIntValue("status"));

        shown("督学报告").performClick();
        assertEquals(101, started(InspectorStudyReportActivity.class).getIntExtra("courseId", 0));
    }

    /** The type filter narrows the plan; the interview course lists its recording tasks. */
    @Test
    public void typeFilterAndInterviewCourse() {
        Spinner types = activity.findViewById(R.id.spinner_two);
        types.setSelection(5); // 作业批改
        // The notice disappearing signals that the filter was applied; only then is the filtered
        // task looked for.
        Await.until(() -> withText(activity.getWindow().getDecorView(), "督学计划开营通知") == null);
        shown("申论大作文批改");

        Spinner courses = activity.findViewById(R.id.spinner_one);
        courses.setSelection(1);
        shown("综合分析题录音练习").performClick();
        Intent list = started(InspectorInterViewListActivity.class);
        assertEquals(2, list.getIntExtra("superId", 0));
        // For the interview course the report entry is absent.
        assertNull(withText(activity.getWindow().getDecorView(), "督学报告"));
    }
}
