/*
 * Robolectric tests of the my-courses screen and the screens it starts: task lists, live rooms and
 * playback. The screen loads twice for a user with courses: once on creation and once when the
 * course picker fills. Each load attaches a new fragment, so the helpers count attaches to know
 * when loading is done. Tests pick a tab and a course, wait for a lesson title somewhere in the
 * window, then tap views in that lesson's row and read the intents the shadow records. afterLoads
 * is also used by the offline tests.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static com.example.zonghenggongkao.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the stub's seed data, because several tests change lesson times.
        TestBackend.reset();
    }

    /**
     * Opens the screen and waits for both of its loads: the first, and the one the course picker
     * starts when it fills (each shows a new fragment of the tab picked when it was asked for).
     */
    private static MyCoursesActivity open(String mobile, String password, int loads) throws Exception {
        TestBackend.signIn(mobile, password);
        // Pass 2 for a user with bought courses and 1 for a user without, whose picker starts no
        // second load.
        return afterLoads(loads);
    }

    /** Opens the screen as the signed-in user and waits until its loads have shown their fragments. */
    static MyCoursesActivity afterLoads(int loads) {
        // The controller is built but not yet set up, so the callback is in place before onCreate
        // attaches the first fragment; registered after setup, it would miss that attach and the
        // count would never reach loads.
        ActivityController<MyCoursesActivity> controller = Robolectric.buildActivity(MyCoursesActivity.class);
        AtomicInteger shown = new AtomicInteger();
        // The false flag counts only fragments of the activity's own manager, not fragments nested
        // inside them.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                        shown.incrementAndGet();
                    }
                }, false);
        MyCoursesActivity activity = controller.setup().get();
        // Only an exact match ends the wait, so a third attach arriving first would keep it
        // waiting.
        Await.until(() -> shown.get() == loads);
        return activity;
    }

    /** Picks the course in the course picker. */
    private static void pick(MyCoursesActivity activity, String course) {
        Spinner courses = activity.findViewById(R.id.spinner1);
        // If the course is absent, nothing is selected and the caller's later wait is what fails.
        // With duplicate names, the last match wins.
        for (int i = 0; i < courses.getCount(); i++) {
            if (course.equals(courses.getItemAtPosition(i))) {
                courses.setSelection(i);
            }
        }
    }

    /** The 近期直播 tab of 行测专项突破班, its lesson on since ten minutes ago. */
    private static MyCoursesActivity openOnNow(int lessonId, String lesson) throws Exception {
        // This is written before the screen opens so that its first load already sees the lesson
        // as started ten minutes ago, whatever day the test runs. The pattern matches the stored
        // minute format.
        Store.find("lessons", "lessonId", lessonId).put("startTime",
                LocalDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        MyCoursesActivity activity = open("13800000001", "abc123456", 2);
        // The tab is chosen before the course, so the picker's reload shows the recent-live tab.
        activity.findViewById(R.id.rb_recent_live).performClick();
        pick(activity, "行测专项突破班");
        Await.until(() -> withText(activity.getWindow().getDecorView(), lesson) != null);
        return activity;
    }

    /** The user's lessons by tab and by course; a lesson's handout opens its tasks. */
    @Test
    public void listsTheUsersLessonsByCourse() throws Exception {
        MyCoursesActivity activity = open("13800000001", "abc123456", 2);
        View root = activity.getWindow().getDecorView();
        assertNotNull(withText(root, "行测模块精讲回放"));
        // Switching to past lessons reloads, so the next line waits for the lesson to appear.
        activity.findViewById(R.id.rb_old_live).performClick();
        Await.until(() -> withText(root, "开课导学：国考笔试备考规划") != null);
        // The lesson's own row, not just the screen, must show the completed label.
        assertNotNull(withText(row(root, "开课导学：国考笔试备考规划"), "完成学习"));
        // The other course's lesson stays hidden until that course is picked.
        assertNull(withText(root, "托管班开营仪式与学习计划"));

        pick(activity, "国考笔试全程托管班");
        Await.until(() -> withText(root, "托管班开营仪式与学习计划") != null);
        assertNull(withText(root, "开课导学：国考笔试备考规划"));

        // The handout view of the row starts the task list; that intent is then used to build
        // CourseLiveItemActivity so its extras reach it.
        row(root, "托管班开营仪式与学习计划").findViewById(R.id.tv_kejian).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseLiveItemActivity.class.getName(), next.getComponent().getClassName());
        CourseLiveItemActivity tasks = Robolectric.buildActivity(CourseLiveItemActivity.class, next).setup().get();
        Await.until(() -> withText(tasks.getWindow().getDecorView(), "制定个人每日学习计划并发给班主任") != null);
    }

    /** A lesson on now enters its live room; a past one opens its playback. */
    @Test
    public void liveLessonEntersRoomAndPastLessonPlaysBack() throws Exception {
        MyCoursesActivity activity = openOnNow(1101, "图形推理规律精讲");
        View root = activity.getWindow().getDecorView();
        View play = row(root, "图形推理规律精讲").findViewById(R.id.play);
        // A lesson that is on now labels its play button for entering the room.
        assertEquals("进教室", ((TextView) play).getText().toString());
        play.performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The join code travels as a serialized enter model under the library's extra key.
        assertEquals("stu1101", ((LPJoinCodeEnterRoomModel) room.getSerializableExtra(LiveRoomBaseActivity.EXTRA_ENTER_MODEL)).joinCode);

        activity.findViewById(R.id.rb_old_live).performClick();
        pick(activity, "2027国考笔试地面班");
        Await.until(() -> withText(root, "开课导学：国考笔试备考规划") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the tap guard
        // This play tap comes right after the room tap above, so without the one-second idle the
        // guard would swallow it and no playback intent would be recorded.
        row(root, "开课导学：国考笔试备考规划").findViewById(R.id.play).performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBRoomActivity.class.getName(), playback.getComponent().getClassName());
        // The playback screen receives the room id as a string extra.
        assertEquals("26120601", playback.getStringExtra("room_id"));
    }

    /** A live-show lesson's room has the shop and likes: two taps raise the like count by two. */
    @Test
    public void liveShowLessonShowsShopAndCountsLikes() throws Exception {
        MyCoursesActivity activity = openOnNow(1102, "资料分析速算技巧");
        row(activity.getWindow().getDecorView(), "资料分析速算技巧").findViewById(R.id.play).performClick();
        // The room is built from the recorded intent, so it gets the enter model the lesson put
        // there.
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The like view is added only after the room has loaded, and only for a live-show lesson.
        Await.until(() -> room.findViewById(com.baijiayun.liveuibase.R.id.bjy_base_live_show_like) != null);

        // The shop button is taken to be the first child of the room's tools bar.
        TextView shop = (TextView) ((ViewGroup) room.findViewById(com.baijiayun.liveuibase.R.id.bjy_base_live_room_tools)).getChildAt(0);
        assertEquals("商品", shop.getText().toString());
        shop.performClick();
        // Idling lets the fragment transaction commit before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("shop") instanceof ShopFragment);

        TextView count = room.findViewById(com.baijiayun.liveuibase.R.id.bjy_base_live_show_like_count);
        assertEquals("0", count.getText().toString());
        View like = room.findViewById(com.baijiayun.liveuibase.R.id.bjy_base_live_show_like);
        like.performClick();
        like.performClick();
        // The count rises locally on each tap, before anything reaches the room.
        assertEquals("2", count.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the taps are sent: the room's count
        // After the taps are sent, the count the room reports back still reads 2, not 4 or 0.
        assertEquals("2", count.getText().toString());
    }

    /** A user who has bought nothing sees the empty state. */
    @Test
    public void userWithoutCoursesSeesEmptyState() throws Exception {
        // One load only: this user has no courses, so the picker never fills and never reloads.
        MyCoursesActivity activity = open("13800000002", "hello2027", 1);
        activity.findViewById(R.id.rb_recent_live).performClick();
        View root = activity.getWindow().getDecorView();
        Await.until(() -> withText(root, "暂时没有数据") != null);
    }
}
