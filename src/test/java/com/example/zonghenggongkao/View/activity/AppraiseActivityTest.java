/*
 * Tests the course appraisal screen as user 1 for course 101, always opened through
 * AppraiseActivity.start from a bare host activity. It rates one bar by a real touch, adds a
 * remark, confirms the dialog and then reads the saved appraisal from the store. Untouched bars
 * are stored as 5 stars, for the course and for the teachers. Reopening the same course shows the
 * saved values read-only with the save button gone.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.Bean.bean.CourseIndexResponse1v1;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppraiseActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /** Opens the appraisal of course 101 through its entry point, AppraiseActivity.start. */
    private static AppraiseActivity open() {
        // A plain Activity hosts the start call so that the intent it starts can be captured and
        // used to build the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseIndexResponse1v1.Evaluation evaluation = new CourseIndexResponse1v1.Evaluation();
        evaluation.setCourseId(101);
        AppraiseActivity.start(host, evaluation);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AppraiseActivity activity = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        ListView teachers = activity.findViewById(R.id.ll_teacher);
        // Opening waits until both teachers of course 101 are listed.
        Await.until(() -> teachers.getAdapter().getCount() == 2);
        return activity;
    }

    /**
     * Sends a down and an up event at x, halfway down the view and with one timestamp, so a
     * RatingBar sets its rating from the x position as a finger tap would.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** Rates the course, confirms and saves once; unrated stars count as 5; the saved appraisal is read-only. */
    @Test
    public void ratesAndSavesTheCourseOnce() {
        AppraiseActivity activity = open();
        RatingBar theory = activity.findViewById(R.id.rating_theory);
        // A tap at 30% of the width must give a whole rating between 1 and 4. The test records
        // whichever it is rather than expecting a fixed count.
        tap(theory, theory.getWidth() * 0.3f);
        assertEquals(0f, theory.getRating() % 1, 0f);
        int stars = (int) theory.getRating();
        assertTrue(stars > 0 && stars < 5);
        ((EditText) activity.findViewById(R.id.remark_course)).setText("讲得清楚");
        activity.findViewById(R.id.tv_save_my).performClick();
        // Saving opens a confirm dialog, and only its positive button sends the appraisal.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> activity.isFinishing());

        // Looks up the stored appraisal of course 101 together with user 1's record from the users
        // list.
        JSONObject saved = Store.own("evaluations", "courseId", 101, Store.find("users", "userId", 1));
        JSONObject course = saved.getJSONObject("courseEvaluation");
        assertEquals("讲得清楚", course.getString("content"));
        // The tapped theory bar is saved as the course's attitudeStar.
        assertEquals(stars, course.getIntValue("attitudeStar"));
        // Bars never touched are saved as 5, for the course's homework and for the second
        // teacher's on-time score.
        assertEquals(5, course.getIntValue("homeworkStar"));
        assertEquals(5, saved.getJSONArray("teacherEvaluations").getJSONObject(1).getIntValue("onTimeStar"));

        // Opening the same course again loads the saved appraisal instead of a blank form.
        AppraiseActivity again = open();
        EditText remark = again.findViewById(R.id.remark_course);
        assertEquals("讲得清楚", remark.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_save_my).getVisibility());
        assertFalse(again.findViewById(R.id.rating_theory).isEnabled());
        assertEquals(stars, ((RatingBar) again.findViewById(R.id.rating_theory)).getRating(), 0f);
    }
}
