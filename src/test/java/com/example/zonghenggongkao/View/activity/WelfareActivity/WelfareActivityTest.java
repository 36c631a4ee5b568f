/*
 * Covers the welfare list and a single welfare's screen against the test backend, reset before
 * each test. The shown helper waits until some view carries the given text and returns what
 * clickable gives for it, ready to click; started takes the next started Intent, checks its target
 * class and returns it. The first test goes from the list into a welfare, opens a file, visits the
 * coupon and video tabs and returns to the files tab; the second checks the empty list and a
 * welfare that was never received.
 */
package com.example.zonghenggongkao.View.activity.WelfareActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    private static View shown(Activity activity, String text) {
        // withText is looked up again after the wait, so the returned view is the one present once
        // the text has appeared.
        Await.until(() -> withText(activity.getWindow().getDecorView(), text) != null);
        return clickable(withText(activity.getWindow().getDecorView(), text));
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started call checks a
        // different start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** My welfares: one opens on its files; the coupon and the videos are in the other tabs. */
    @Test
    public void welfareFilesCouponsAndVideos() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        WelfareActivity list = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        shown(list, "面试冲刺福利");
        shown(list, "新手福利礼包").performClick();
        AlreadyWelfareActivity welfare = Robolectric.buildActivity(AlreadyWelfareActivity.class,
                started(list, AlreadyWelfareActivity.class)).setup().get();

        shown(welfare, "2027国考备考时间表").performClick();
        Intent file = started(welfare, PDFActivity.class);
        assertEquals("2027国考备考时间表", file.getStringExtra("Name"));
        // The file opens in PDFActivity with its name and a Uri ending in the backend's
        // welfare-file path for id 1.
        assertTrue(file.getStringExtra("Uri").endsWith("api/welfare-file?id=1"));

        welfare.findViewById(R.id.rb_coupon).performClick();
        shown(welfare, "新人专享券");
        shown(welfare, "¥50");
        welfare.findViewById(R.id.rb_video).performClick();
        shown(welfare, "行测入门：题型与时间分配");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // a user's pause between the taps
        shown(welfare, "三分钟看懂资料分析").performClick();
        // The second video in the tab opens VideoPlayerActivity with lessonId 2.
        assertEquals(2, started(welfare, VideoPlayerActivity.class).getIntExtra("lessonId", 0));

        welfare.findViewById(R.id.rb_files).performClick(); // back to a tab opened before: one page a tab
        shown(welfare, "2027国考备考时间表");
        // Exactly three fragments in frame_welfare, one each for files, coupons and videos, so
        // going back to files reused its page and did not add a fourth.
        assertEquals(3, welfare.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.frame_welfare).count());
    }

    /** With no welfare the list says so; a welfare not received is refused and shows nothing. */
    @Test
    public void noWelfareAndOneNotReceived() throws Exception {
        // The second seeded user has received no welfare, so the list shows only the empty text.
        TestBackend.signIn("13800000002", "hello2027");
        WelfareActivity list = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        shown(list, "暂时没有福利");

        // Opens welfare 1 directly for a user who never received it; the backend answer ends in
        // the 404 toast, and no files fragment is added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlreadyWelfareActivity.class).putExtra("welfareId", 1);
        AlreadyWelfareActivity welfare = Robolectric.buildActivity(AlreadyWelfareActivity.class, intent).setup().get();
        Await.until(() -> "404啦".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(welfare.getSupportFragmentManager().findFragmentByTag("WelfareFilesFragment"));
    }
}
