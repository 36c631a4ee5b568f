/*
 * Robolectric tests of the coupon screen against the stub backend. Each test resets the backend,
 * signs a user in, builds the activity through its whole lifecycle, then polls with Await.until
 * until the list loaded in the background settles before it asserts. The status buttons reload the
 * same RecyclerView, so each later check waits for both the row count and the first title.
 */
package com.example.zonghenggongkao.View.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Before
    public void setUp() {
        // The reset has to come before the store edit below; otherwise the new end date would be
        // wiped out by the reset.
        TestBackend.reset();
        // The interview coupon stays valid whatever day the test runs.
        Store.find("couponBatches", "couponBatchId", 2).put("endDate", LocalDate.now().plusDays(30).toString());
    }

    /**
     * Reads the first laid-out row only, so it must be called after the list has at least one
     * child; getChildAt(0) gives null on an empty list.
     */
    private static String title(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_coupon)).getText().toString();
    }

    /** The coupons are sorted into usable, used and expired; a usable one leads to the courses. */
    @Test
    public void sortsCouponsByStatus() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_coupon_list);
        // The coupons load in the background, so the list is empty right after setup.
        Await.until(() -> list.getChildCount() == 1);
        assertEquals("面试课程券", title(list));
        // The shadow records the MainActivity intent without launching it, so the next assert
        // reads it back.
        list.getChildAt(0).findViewById(R.id.rv_coupon_item).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_used).performClick();
        // Waiting on the count alone would pass at once, because the usable tab already shows one
        // row; the title proves the used coupons have replaced it.
        Await.until(() -> list.getChildCount() == 1 && "新人专享券".equals(title(list)));
        activity.findViewById(R.id.btn_pass_data).performClick();
        Await.until(() -> list.getChildCount() == 1 && "国庆特惠券".equals(title(list)));
        // Once rows are shown, the lv_loading view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lv_loading).getVisibility());
    }

    /** A user without coupons sees the empty notice. */
    @Test
    public void showsTheEmptyNoticeWithoutCoupons() throws Exception {
        TestBackend.signIn("13800000002", "hello2027");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // For this user, the same lv_loading view that is GONE when coupons show turns VISIBLE and
        // serves as the empty notice.
        Await.until(() -> activity.findViewById(R.id.lv_loading).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_coupon_list)).getChildCount());
    }
}
