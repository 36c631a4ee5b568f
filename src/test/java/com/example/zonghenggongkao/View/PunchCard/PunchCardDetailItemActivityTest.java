/*
 * Tests likes and comments on a check-in's detail screen as seeded user 13800000001. open waits
 * until the user name is filled, which marks the detail reply as handled, so the counts read
 * afterwards come from the backend. comments counts the stored comments of one check-in straight
 * from the store. Check-in 10 is not yet liked by this user; check-in 11 already is.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PunchCardDetailItemActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static PunchCardDetailItemActivity open(int taskUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchCardDetailItemActivity.class)
                .putExtra("taskUserId", String.valueOf(taskUserId));
        PunchCardDetailItemActivity activity = Robolectric.buildActivity(PunchCardDetailItemActivity.class, intent).setup().get();
        // An empty name means the detail reply hasn't arrived yet; without this wait the counts
        // read next could still be the layout's defaults.
        Await.until(() -> ((TextView) activity.findViewById(R.id.tv_user_name)).length() > 0);
        return activity;
    }

    private static String text(PunchCardDetailItemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int comments(int taskUserId) {
        return Store.where("cardComments", "taskUserId", taskUserId).size();
    }

    /** Like a check-in and comment on it: both are kept and shown. */
    @Test
    public void likeAndCommentOnCheckIn() {
        PunchCardDetailItemActivity activity = open(10);
        // One like comes from the seed; the tap raises it to 2 and adds user id 1 to the stored
        // likes list.
        assertEquals("1", text(activity, R.id.tv_like));
        activity.findViewById(R.id.lin_like).performClick();
        Await.until(() -> text(activity, R.id.tv_like).equals("2"));
        assertTrue(Store.find("taskUsers", "taskUserId", 10).getJSONArray("likes").contains(1));

        // Opening the comment bar shows the input. sendIv posts its text, and both the count and
        // the list update from the reply.
        activity.findViewById(R.id.lin_comment).performClick();
        ((EditText) activity.findViewById(R.id.circleEt)).setText("今天也坚持下来了");
        activity.findViewById(R.id.sendIv).performClick();
        Await.until(() -> text(activity, R.id.tv_comment).equals("1"));
        JSONObject comment = Store.where("cardComments", "taskUserId", 10).getJSONObject(0);
        assertEquals("今天也坚持下来了", comment.getString("content"));
        ListView list = activity.findViewById(R.id.my_list_detail);
        // One item in the list is the comment just sent, matching the count of 1 awaited above.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A check-in already liked is not liked again; an empty comment is refused. */
    @Test
    public void alreadyLikedAndEmptyCommentAreRefused() {
        PunchCardDetailItemActivity activity = open(11);
        activity.findViewById(R.id.lin_like).performClick();
        // The toast is checked right after the tap with no wait, so the already-liked case is
        // refused on the screen.
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());

        int before = comments(11);
        activity.findViewById(R.id.lin_comment).performClick();
        // Sending with the input empty closes the comment bar; the wait on that bar lets any reply
        // land before the stored count is compared.
        activity.findViewById(R.id.sendIv).performClick();
        Await.until(() -> activity.findViewById(R.id.editTextBodyLl).getVisibility() != android.view.View.VISIBLE);
        assertEquals(before, comments(11));
        // The likes list still holds only the single seeded like.
        assertEquals(1, Store.find("taskUsers", "taskUserId", 11).getJSONArray("likes").size());
    }
}
