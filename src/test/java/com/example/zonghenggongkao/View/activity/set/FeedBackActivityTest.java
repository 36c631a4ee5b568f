/*
 * Checks FeedBackActivity against a reset store with user 1 signed in. Sending empty text must
 * show a toast and store nothing. Sending written text must store it under user 1 and finish the
 * screen.
 */
package com.example.zonghenggongkao.View.activity.set;

import android.widget.EditText;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** Empty feedback is refused; written feedback is kept and the screen closes. */
    @Test
    public void refusesEmptySendsWritten() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.tv_save_my).performClick();
        assertEquals("您还没有填写内容呢", ShadowToast.getTextOfLatestToast());
        // An empty send never reaches the backend, so the feedbacks list stays empty.
        assertEquals(0, Store.list("feedbacks").size());

        ((EditText) activity.findViewById(R.id.et_i_want)).setText("希望增加申论范文");
        activity.findViewById(R.id.tv_save_my).performClick();
        // The post is asynchronous and the screen finishes only after it succeeds, so waiting for
        // isFinishing also means the store has the row.
        Await.until(activity::isFinishing);
        assertEquals("希望增加申论范文", Store.list("feedbacks").getJSONObject(0).getString("content"));
        assertEquals(1, Store.list("feedbacks").getJSONObject(0).getIntValue("userId"));
    }
}
