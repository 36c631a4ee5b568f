/*
 * Robolectric tests that drive CourseDetailActivity against the test backend, signed in afresh
 * before each test, and check what the screen shows, which screens it starts and what it writes to
 * the Store. `open` builds the activity from a course id and runs it through setup, and
 * `shownDialog` picks out the dialog that is showing. Each test waits with Await.until wherever
 * the screen fills in after a request, then asserts on views, on started intents taken from the
 * activity's shadow, or on Store records.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.CourseDetailZeroDialog;
import com.example.zonghenggongkao.View.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static com.example.zonghenggongkao.Views.ancestor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs before signIn, so the sign-in and every later Store lookup act on the same
        // fresh backend state rather than on orders left by an earlier test.
        TestBackend.reset();
        TestBackend.signIn("13800000002", "hello2027");
    }

    /**
     * The course id travels as a String under "tagID"; the related-course test expects the next
     * course screen to be started with that same extra. setup() takes the activity through create,
     * start and resume, so its views can be looked up as soon as this returns.
     */
    private static CourseDetailActivity open(String courseId) {
        Intent intent = new Intent().putExtra("tagID", courseId);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the last still-showing dialog in the order ShadowDialog lists them, or null when
     * none shows. For example, with [A dismissed, B showing, C dismissed] it returns B, so a
     * dialog closed earlier in the test is never mistaken for the current one.
     */
    private static Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog.isShowing() ? dialog : shown;
        }
        return shown;
    }

    /** The seeded free course shows with its tabs; claiming it makes it the user's, unpaid nothing. */
    @Test
    public void freeCourseShowsAndClaimMarksItBought() {
        CourseDetailActivity activity = open("104");
        TextView name = activity.findViewById(R.id.tv_course_coursename);
        // The name is filled in only after the course request answers, so the test waits on it
        // before reading the other views that the same load sets.
        Await.until(() -> "行测常识判断免费公开课".contentEquals(name.getText()));
        View root = activity.getWindow().getDecorView();
        TextView button = activity.findViewById(R.id.tv_discounts);
        assertEquals("免费领取", button.getText().toString());
        Await.until(() -> activity.findViewById(R.id.web_course_details) != null); // the details tab shows at once
        WebView details = activity.findViewById(R.id.web_course_details);
        // The details reach the WebView through loadDataWithBaseURL, so the shadow's record of the
        // last such call is checked instead of any rendered page.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("三节课梳理常识判断高频考点"));

        // The class tab lists groups; clicking the group's row (the rl_name ancestor of its title)
        // expands it to show its lessons.
        activity.findViewById(R.id.rb_tab).performClick();
        Await.until(() -> withText(root, "直播课程") != null);
        ancestor(withText(root, "直播课程"), R.id.rl_name).performClick();
        Await.until(() -> withText(root, "常识判断：法律常识高频考点") != null);
        activity.findViewById(R.id.rb_teachers).performClick();
        Await.until(() -> withText(root, "刘洋") != null);
        activity.findViewById(R.id.rb_course).performClick();
        Await.until(() -> withText(root, "行测专项突破班") != null);
        // A related course's card starts another CourseDetailActivity; getNextStartedActivity
        // takes that intent off the queue, so it can be read only once.
        ancestor(withText(root, "行测专项突破班"), R.id.ll_course_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("tagID"));

        // Claiming the free course shows CourseDetailZeroDialog and stores an order for course 104
        // under user 2 that already counts as "payed", after which the button reads 去上课.
        button.performClick();
        Await.until(() -> shownDialog() instanceof CourseDetailZeroDialog);
        JSONObject order = Store.find("orders", "courseId", 104);
        assertEquals(2, order.getIntValue("userId"));
        assertEquals("payed", order.getString("payStatusEnum"));
        Await.until(() -> "去上课".contentEquals(button.getText()));
    }

    /** A paid course goes to the confirm screen; an unknown course is a failed request. */
    @Test
    public void paidCourseOpensConfirmAndUnknownCourseFails() {
        CourseDetailActivity activity = open("103");
        TextView button = activity.findViewById(R.id.tv_discounts);
        // The paid course's label appears only once its data is loaded, so the click waits for it.
        Await.until(() -> "限时优惠".contentEquals(button.getText()));
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
        // The confirm screen gets the course id as a String under "id" and a payType of 5; the
        // default of 0 makes a missing extra fail the assertion.
        assertEquals(5, next.getIntExtra("payType", 0));

        // Course 999 is not in the backend: the request fails with the toast and the name view is
        // never filled, so it stays empty.
        CourseDetailActivity missing = open("999");
        Await.until(() -> "404啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) missing.findViewById(R.id.tv_course_coursename)).getText().toString());
    }

    /** The system recreates the screen with the class tab open: it comes back instead of crashing. */
    @Test
    public void classTabSurvivesRecreation() {
        // The controller is kept, not only its activity, because recreate() is called on it later.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("tagID", "104")).setup();
        CourseDetailActivity activity = controller.get();
        Await.until(() -> "行测常识判断免费公开课".contentEquals(((TextView) activity.findViewById(R.id.tv_course_coursename)).getText()));
        activity.findViewById(R.id.rb_tab).performClick();
        Await.until(() -> withText(activity.getWindow().getDecorView(), "直播课程") != null);
        // recreate() tears the activity down and rebuilds it from its saved state while the class
        // tab is showing; the test passes if no exception is thrown and the new activity is not
        // finishing.
        controller.recreate();
        assertFalse(controller.get().isFinishing());
    }
}
