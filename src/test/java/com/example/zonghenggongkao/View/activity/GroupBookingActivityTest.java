/*
 * A Robolectric test follows a bought group course from its detail screen into its group-booking
 * screen, then checks the enrolment notice on the assembling screen. It runs against a reset
 * backend with a signed-in user. Once the detail screen's discount button reads "拼团中", tapping it
 * starts the group screen with a token. That intent is fed straight to a new GroupBookingActivity,
 * whose places left, title, price and copyable contact are checked.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupBookingActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before signing in gives each run the same seeded course, group and contact.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /** A bought group course leads to its group, which shows the places left and its contacts. */
    @Test
    public void groupInProgressShowsPlacesLeft() {
        // Course 102 is passed here as a string tagID, but to AssembleingActivity below as an int
        // courseId.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("tagID", "102")).setup().get();
        TextView button = detail.findViewById(R.id.tv_discounts);
        // The button text arrives from a request, so the test waits for the in-progress state
        // before tapping.
        Await.until(() -> "拼团中".contentEquals(button.getText()));
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("g5x2k9", next.getStringExtra("token"));

        // Building the group screen from the captured intent passes the token on exactly as the
        // detail screen set it.
        GroupBookingActivity group = Robolectric.buildActivity(GroupBookingActivity.class, next).setup().get();
        TextView places = group.findViewById(R.id.tv_group_number);
        // The seeded group has 1 member and 2 free places, so it needs 3 people in all.
        Await.until(() -> "已有1人拼团，还需2个名额".contentEquals(places.getText()));
        assertEquals("行测专项突破班", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥499", ((TextView) group.findViewById(R.id.tv_price)).getText().toString());
        // Tapping the contact row copies the contact to the system clipboard and shows a "已复制"
        // toast.
        group.findViewById(R.id.tvwechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) group.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhgk_xingce", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        AssembleingActivity assemble = Robolectric.buildActivity(AssembleingActivity.class,
                new Intent().putExtra("courseId", 102)).setup().get();
        TextView notice = assemble.findViewById(R.id.tv_detail);
        // Only the end of the notice, the count of people signed up, is checked.
        Await.until(() -> notice.getText().toString().endsWith("当前已有1人报名"));
    }
}
