/*
 * Checks the my-check-ins list for seeded user 13800000001. Four of the user's own check-ins load
 * first. The related tab then shows a single check-in by another user, and its detail button
 * starts the detail screen with that check-in's id.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardForMyselfActivityTest {

    private static int rows(ListView list) {
        // Header views count in the adapter, so they are subtracted to get data rows; an adapter
        // count of 5 with one header gives 4.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** My check-ins, then the ones of others I liked or commented on; a row opens the check-in. */
    @Test
    public void myAndRelatedCheckInsOpenTheirDetail() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        CardForMyselfActivity activity = Robolectric.buildActivity(CardForMyselfActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_card_list);
        Await.until(() -> rows(list) == 4);

        // Switching to the related tab reloads the list from the backend, so the wait is for the
        // row count to drop to one.
        activity.findViewById(R.id.rb_relate).performClick();
        Await.until(() -> rows(list) == 1);
        // Builds the first data row through the adapter, past the headers, so its views can be
        // read and tapped without a layout pass.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("言语理解专项练习（20题）", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_look_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PunchCardDetailItemActivity.class.getName(), detail.getComponent().getClassName());
        // The id is passed as a string extra, 11 for this seeded check-in.
        assertEquals("11", detail.getStringExtra("taskUserId"));
    }
}
