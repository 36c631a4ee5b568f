/*
 * Opens MainActivity on its home tab and compares what it shows with the Store's seeded data: the
 * package list, each package's courses, the service text, the unread-message strip, the coupon
 * banner and the empty states. It also covers loads that fail and a refresh that mends them. Every
 * test resets the store first. Most sign in with one of two seeded accounts, while the failure
 * tests stop BackendServer before opening. Home data arrives asynchronously, so assertions wait
 * with Await.until. text() and page() read labels and banner pages out of the live view tree.
 */
package com.example.zonghenggongkao.View.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.CouponShowDialog;
import com.example.zonghenggongkao.Utils.utilView.VerticalText;
import com.example.zonghenggongkao.View.PunchCard.PunchCardDetailItemActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.MsgItemActivity;
import com.example.zonghenggongkao.View.activity.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * The other tab tests build MainActivity the same way, with the "login" extra set to "old".
     */
    private static MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The view under the id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsWhatTheStandInHolds() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        MainActivity main = open();
        RecyclerView packages = main.findViewById(R.id.rcv_course_list);
        RecyclerView courses = main.findViewById(R.id.recycler);
        // Three rows in the course list are the signal that home has loaded. The package list is
        // then checked without a wait of its own, so it must be filled by that time.
        Await.until(() -> courses.getChildCount() == 3);
        // The intro label is looked up from the window's decor view and must equal the Store's
        // home serviceText.
        assertEquals(Store.object("home").getString("serviceText"), text(main.getWindow().getDecorView(), R.id.tv_course_introduction));
        assertEquals(3, packages.getChildCount());
        assertEquals("国考笔试", text(packages.getChildAt(0), R.id.tv_title));
        assertEquals("2027国考笔试地面班", text(courses.getChildAt(0), R.id.tv_title_course));
        assertEquals("¥3980", text(courses.getChildAt(0), R.id.tv_price_course));

        // another package shows its courses
        packages.getChildAt(2).findViewById(R.id.rl_item).performClick();
        // Tapping the third package (index 2) swaps the course list for that package's single
        // course.
        Await.until(() -> courses.getChildCount() == 1);
        assertEquals("结构化面试网络班", text(courses.getChildAt(0), R.id.tv_title_course));

        // the notice strip shows an unread message; a tap marks it read and opens it
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_entiy).getVisibility());
        VerticalText notice = main.findViewById(R.id.text_vertical);
        // The VerticalText exposes the id of the message it shows, which is used to find the same
        // record in the Store.
        JSONObject message = Store.find("messages", "messageId", notice.getMessageId());
        assertFalse(message.getBooleanValue("read"));
        main.findViewById(R.id.btn_look).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The screen opened depends on the message: type 2 opens PunchCardDetailItemActivity and
        // any other type opens MsgItemActivity.
        assertEquals((message.getIntValue("type") == 2 ? PunchCardDetailItemActivity.class : MsgItemActivity.class).getName(),
                next.getComponent().getClassName());
        // The read flag is set by a backend call after the tap, so it is polled.
        Await.until(() -> message.getBooleanValue("read"));
    }

    @Test
    public void couponBannerGivesTheCouponOnce() throws Exception {
        TestBackend.signIn("13800000002", "hello2027");
        MainActivity main = open();
        // The banner's first child is its ViewPager, and the pager has an adapter only once the
        // banner data has arrived.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Await.until(() -> pager.getAdapter() != null);
        View coupon = page(pager, 2); // seeded banners: course, mock, coupon, QQ group
        coupon.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CouponShowDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first tap gives user 2 exactly one coupon row.
        assertEquals(1, Store.where("coupons", "userId", 2).size());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the tap guard
        dialog.findViewById(R.id.coupon_check).performClick();
        // Checking the coupon closes the dialog and opens MyCouponActivity.
        assertFalse(dialog.isShowing());
        assertEquals(MyCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // One more second of looper time passes, so the second tap is not swallowed by the tap
        // guard.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        page(pager, 2).performClick();
        Await.until(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap adds no row and opens nothing; it only shows the already-claimed toast.
        assertEquals(1, Store.where("coupons", "userId", 2).size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A package without courses shows the empty state; with every message read the strip goes. */
    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        // All course links of package 1 are deleted. The test expects the empty state, so it
        // relies on package 1 being the one loaded first.
        Store.where("packageCourses", "coursePackageId", 1).forEach(Store.list("packageCourses")::remove);
        MainActivity main = open();
        View loading = main.findViewById(R.id.lv_loading);
        // The strip still shows because the seeded messages are unread. Both conditions are
        // awaited together since they come from separate loads.
        Await.until(() -> main.findViewById(R.id.rl_entiy).getVisibility() == View.VISIBLE
                && "暂时没有数据".equals(text(loading, R.id.tv_loading_text)));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler).getVisibility());

        // Every message is marked read directly in the Store. Leaving for the my tab and coming
        // back makes the home tab load its messages again.
        Store.list("messages").forEach(o -> ((JSONObject) o).put("read", true));
        main.findViewById(R.id.rb_my).performClick();
        main.findViewById(R.id.rb_home).performClick();
        Await.until(() -> main.findViewById(R.id.rl_entiy).getVisibility() == View.GONE);
        // The iv_ruadio view goes along with the strip once nothing is unread.
        assertEquals(View.GONE, main.findViewById(R.id.iv_ruadio).getVisibility());
    }

    /** With the backend down the home page stays empty; pulling to refresh once it is back fills it. */
    @Test
    public void failedLoadIsMendedByPullToRefresh() throws Exception {
        // The server is stopped before the activity opens, so every home load fails.
        BackendServer.stop();
        MainActivity main = open();
        // No view changes when a load fails, so the test simply lets one second of wall-clock time
        // pass.
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end);
        // After the failed load the intro label is still empty and the package list was never
        // given an adapter.
        assertEquals("", text(main.getWindow().getDecorView(), R.id.tv_course_introduction));
        assertNull(((RecyclerView) main.findViewById(R.id.rcv_course_list)).getAdapter());

        // The reset and a new sign-in give the fragment a working backend and session again before
        // the refresh.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment")).onRefresh();
        Await.until(() -> ((RecyclerView) main.findViewById(R.id.rcv_course_list)).getChildCount() == 3);
        assertEquals(Store.object("home").getString("serviceText"), text(main.getWindow().getDecorView(), R.id.tv_course_introduction));
        // The activity survives the failed loads and is still open after the refresh.
        assertFalse(main.isFinishing());
    }

    /** Before the home page has loaded, tapping the course introduction opens nothing. */
    @Test
    public void courseIntroductionWaitsForTheHomePage() {
        BackendServer.stop();
        MainActivity main = open();
        // The tap happens right after opening, while there is no home data, and no activity may
        // start.
        main.findViewById(R.id.iv_course_introduce).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The banner's page at the position, made the current one. */
    private static View page(ViewPager pager, int position) {
        // The page is selected without a smooth scroll, and the looper is idled so that layout
        // places the pages.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // Pager children are not kept in position order, so the page on screen is found as the
        // child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + position);
    }
}
