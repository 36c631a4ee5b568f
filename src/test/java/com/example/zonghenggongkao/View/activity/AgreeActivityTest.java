/*
 * Tests the agreement screen, whose title, text and agree action depend on the "type" extra. Texts
 * are compared with the stub store's "protocols" object. A known type agrees into the course form
 * and forwards CourseId. A missing type shows the "net" text with an empty title and only closes.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * The agreement text is loaded from the backend, so opening waits until the content view is
     * non-empty.
     */
    private AgreeActivity open(Intent intent) {
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content_protocol);
        Await.until(() -> content.getText().length() > 0);
        return activity;
    }

    /** The face-to-face camp's agreement; agreeing opens its form with the course and leaves. */
    @Test
    public void agreeingOpensTheCourseTypesForm() {
        AgreeActivity activity = open(new Intent().putExtra("type", "face1v1").putExtra("CourseId", "7"));
        assertEquals("地面集训营协议声明", ((TextView) activity.findViewById(R.id.title_my)).getText().toString());
        assertEquals(Store.object("protocols").getString("face"),
                ((TextView) activity.findViewById(R.id.tv_content_protocol)).getText().toString());
        // The back key is consumed and the screen does not finish, so agreeing is the way out of
        // this screen.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Agreeing starts My1V1FloorActivity with the same CourseId and finishes this screen.
        activity.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(My1V1FloorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("CourseId"));
        assertTrue(activity.isFinishing());
    }

    /** Without a known type: the online-class agreement, no title, and agreeing only closes. */
    @Test
    public void unknownTypeShowsNetAgreementAndOnlyCloses() {
        AgreeActivity activity = open(new Intent());
        assertEquals("", ((TextView) activity.findViewById(R.id.title_my)).getText().toString());
        assertEquals(Store.object("protocols").getString("net"),
                ((TextView) activity.findViewById(R.id.tv_content_protocol)).getText().toString());
        activity.findViewById(R.id.btn_agree).performClick();
        // With no type, agreeing starts no activity and only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
