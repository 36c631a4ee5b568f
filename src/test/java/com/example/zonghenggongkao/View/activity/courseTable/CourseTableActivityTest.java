/*
 * Checks the course table calendar. Once the course spinner and the calendar adapter have loaded,
 * choosing a course by name marks its lesson days in December with the checked text color. Tapping
 * a marked day lists only that day's lessons, and tapping an unmarked day hides ll_written. The
 * two helpers reach into CalendarPagerAdapter's active MonthViews, whose children are the day
 * cells in order, so day n is child n - 1.
 */
package com.example.zonghenggongkao.View.activity.courseTable;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.CalenderView.CalendarPagerAdapter;
import com.example.zonghenggongkao.Utils.CalenderView.CalendarView;
import com.example.zonghenggongkao.Utils.CalenderView.MonthView;
import com.example.zonghenggongkao.View.activity.AppraiseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTableActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /** The chosen course's lesson days are marked; a tapped day lists its lessons. */
    @Test
    public void calendarMarksLessonDaysAndListsTheDay() {
        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendar);
        Spinner courses = activity.findViewById(R.id.spinner2);
        Await.until(() -> calendar.getAdapter() != null && courses.getCount() > 0);
        // Selects by label rather than by index, because the course order comes from the backend;
        // if no label matches, the selection stays as loaded.
        for (int i = 0; i < courses.getCount(); i++) {
            if ("国考笔试全程托管班".equals(courses.getItemAtPosition(i))) {
                courses.setSelection(i);
            }
        }
        int marked = ContextCompat.getColor(activity, R.color.colorTextChecked);
        // The jump sits inside the polled condition, so December is current on every check while
        // the newly chosen course's marks arrive. It passes only when days 8 and 19 carry the
        // marked color and day 6 does not.
        Await.until(() -> {
            calendar.jumpToDate(2026, 12, 1);
            MonthView month = december(calendar);
            return month != null && color(month, 8) == marked && color(month, 19) == marked && color(month, 6) != marked;
        });
        // Day 14 must be unmarked; the last tap uses it for the empty-day case.
        assertNotEquals(marked, color(december(calendar), 14));

        december(calendar).getChildAt(19 - 1).performClick();
        View root = activity.getWindow().getDecorView();
        Await.until(() -> withText(root, "行测每日一练讲评（第1周）") != null);
        // Another lesson's title must be absent, so the list holds only what belongs to the tapped
        // day.
        assertNull(withText(root, "申论周批改讲评（第1周）"));
        // the chosen course can be appraised from the table
        activity.findViewById(R.id.tv_appraise).performClick();
        Intent appraise = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        // courseId is read as a String extra; getStringExtra gives null if it were put as an int.
        assertEquals("201", appraise.getStringExtra("courseId"));

        december(calendar).getChildAt(14 - 1).performClick();
        Await.until(() -> activity.findViewById(R.id.ll_written).getVisibility() == View.GONE);
    }

    private static MonthView december(CalendarView calendar) {
        // getActiveViews is indexed by pager position, so the current item's entry is the month on
        // screen, December after the jump.
        return ((CalendarPagerAdapter) calendar.getAdapter()).getActiveViews().get(calendar.getCurrentItem());
    }

    private static int color(MonthView month, int day) {
        return ((TextView) month.getChildAt(day - 1)).getCurrentTextColor();
    }
}
