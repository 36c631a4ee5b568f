/*
 * Robolectric tests cover the main screen against a reset backend with a signed-in user. They
 * check its tabs, the redirect when it is not opened after a log-in, and the entries on the home
 * and my tabs. open builds it as a finished log-in would. walk clicks each view id in a list of
 * id/screen pairs and calls opens, which checks the started intent, builds that screen from it and
 * makes sure the screen stays open after loading. bannerPage finds the shown page of the home
 * banner so it can be clicked.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.PunchCard.PunchCardListActivity;
import com.example.zonghenggongkao.View.activity.WelfareActivity.WelfareActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorCourseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorStudyActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before signing in gives every test the same seeded courses, banners and user
        // data.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * Package-visible and static so other tests can open the main screen the way a log-in does;
     * login=old stops the target-setting redirect.
     */
    static MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tabsShowTheirFragments() {
        MainActivity main = open();
        FragmentManager fragments = main.getSupportFragmentManager();
        // Each tab's fragment is found by its tag; home is the one shown at start.
        Fragment home = fragments.findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());

        main.findViewById(R.id.rb_question_bank).performClick();
        // Idling the main looper lets the tab switch's pending work run before visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        Fragment bank = fragments.findFragmentByTag("QuestionBankFragment");
        assertTrue(bank.isVisible());
        // Switching tabs hides the previous fragment rather than removing it, so the same home
        // instance is later shown again.
        assertTrue(home.isHidden());

        main.findViewById(R.id.rb_my).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentByTag("MyFragment").isVisible());
        assertTrue(bank.isHidden());

        main.findViewById(R.id.rb_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isVisible());
        assertTrue(fragments.findFragmentByTag("MyFragment").isHidden());
    }

    /** Without login=old only a user whose saved state is "target" stays; others set a target first. */
    @Test
    public void withoutOldLoginAUserWithoutTargetSetsOneFirst() {
        // With no extras and no saved state the user is sent to SetTargetActivity and main
        // finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SetTargetActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // commit writes the preference synchronously, so the next main screen reads "target".
        RuntimeEnvironment.getApplication().getSharedPreferences("target", Context.MODE_PRIVATE)
                .edit().putString("isLogin", "target").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With isLogin "target" main starts nothing and stays open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void entriesOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = open();
        RecyclerView packageCourses = main.findViewById(R.id.recycler);
        // The package-course list fills from a request, so the test waits for a row before
        // clicking it.
        Await.until(() -> packageCourses.getChildCount() > 0);

        // Pairs of view id and the screen its click must start, read two at a time by walk.
        Object[] home = {R.id.iv_msg, MsgActivity.class, R.id.tv_learn, HostedAdsClassActivity.class,
                R.id.rela_mycourse, MyCoursesActivity.class, R.id.rela_submit, InspectorStudyActivity.class};
        walk(main, home);
        packageCourses.getChildAt(0).performClick();
        opens(main, CourseDetailActivity.class);
        bannerPage(main, 0).performClick(); // seeded banners: course, mock, coupon, QQ group
        opens(main, CourseDetailActivity.class);
        bannerPage(main, 1).performClick();
        opens(main, MockActivity.class);

        main.findViewById(R.id.rb_my).performClick();
        // The my tab's rows appear once its data loads, and the punch-card row being visible is
        // the sign.
        Await.until(() -> main.findViewById(R.id.rl_my_card).getVisibility() == View.VISIBLE);
        Object[] my = {R.id.rl_msg, MsgActivity.class, R.id.rl_my_course, MyCoursesActivity.class,
                R.id.rl_off_line, OffLineActivity.class, R.id.rl_order, OrderActivity.class,
                R.id.rl_coupon, MyCouponActivity.class, R.id.rl_my_card, PunchCardListActivity.class,
                R.id.rl_my_inspector, InspectorStudyActivity.class, R.id.rl_inspector_course, InspectorCourseActivity.class,
                R.id.rl_my_welfare, WelfareActivity.class, R.id.rl_exercise, ExerciseActivity.class,
                R.id.rl_set, SetActivity.class, R.id.rl_person, PersonActivity.class};
        walk(main, my);
    }

    private static void walk(Activity main, Object[] entries) {
        // Steps by two: even indexes hold view ids and odd ones the expected screen class, so the
        // array must have even length.
        for (int i = 0; i < entries.length; i += 2) {
            main.findViewById((Integer) entries[i]).performClick();
            opens(main, (Class<?>) entries[i + 1]);
        }
    }

    /** The entry started the screen, and the screen opens and loads without error. */
    @SuppressWarnings("unchecked")
    private static void opens(Activity main, Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real build of that screen, so its create and
        // loading run.
        Activity opened = Robolectric.buildActivity((Class<? extends Activity>) screen, next).setup().get();
        // A fixed 800 ms of real time gives the screen's requests time to answer; Await serves
        // only as a wait here.
        long end = System.currentTimeMillis() + 800;
        Await.until(() -> System.currentTimeMillis() > end);
        // The screen's simple name is the failure message, so a screen that closed itself on load
        // is named in the failure.
        assertFalse(screen.getSimpleName(), opened.isFinishing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the tap guard
    }

    /** The banner's page at the position, made the current one. */
    private static View bannerPage(Activity main, int position) {
        // The banner view holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // false turns off smooth scrolling, so the page becomes current at once.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; child
            // order does not follow adapter position, so position can't index the children.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached only when no child lines up with the scroll offset.
        throw new AssertionError("no banner page " + position);
    }
}
