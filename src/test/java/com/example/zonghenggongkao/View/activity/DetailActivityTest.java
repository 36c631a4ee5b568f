/*
 * Tests the order confirmation screen as user 2. setUp adds coupon 90 of 50, valid at any date.
 * Prices and coupon use are checked both on screen and in the order stored as waiting. One test
 * buys with the first coupon applied. The other shows that a posted course needs an address and
 * that a coupon tapped off is left out of the order.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.IKnowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static com.example.zonghenggongkao.Views.ancestor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000002", "hello2027");
        // a coupon of user 2 that can be used at any date
        Store.list("couponBatches").add(Store.obj("couponBatchId", 90, "name", "立减券", "price", "50",
                "description", "", "startDate", "2000-01-01", "endDate", "2999-12-31"));
        Store.list("coupons").add(Store.obj("couponId", 90, "userId", 2, "couponBatchId", 90, "status", ""));
    }

    /**
     * The course id, a fixed course name and the payType extra are passed the way the screen reads
     * them.
     */
    private static DetailActivity open(String courseId, int payType) {
        Intent intent = new Intent().putExtra("id", courseId).putExtra("courseName", "课程").putExtra("payType", payType);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** User 2's order of the course waiting for payment (user 2 has a refunded one of 103). */
    private static JSONObject order(int courseId) {
        // Matches by user 2 and the "waiting" pay status, so user 2's refunded order of 103 is
        // skipped. Returns null when no such order exists.
        for (Object o : Store.where("orders", "courseId", courseId)) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("userId") == 2 && "waiting".equals(order.getString("payStatusEnum"))) {
                return order;
            }
        }
        return null;
    }

    /** The confirm screen takes the first coupon off the price; the order is stored unpaid. */
    @Test
    public void orderWithCouponIsStoredUnpaid() {
        DetailActivity activity = open("103", 5);
        TextView total = activity.findViewById(R.id.tv_earnest);
        // The price is ¥499 and the coupon of 50 is applied at once, so the total waits for
        // "¥449.0".
        Await.until(() -> "¥449.0".contentEquals(total.getText()));
        assertEquals("¥499", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(withText(activity.findViewById(R.id.rv_coupon), "立减券") != null);

        activity.findViewById(R.id.tv_buy).performClick();
        // Buying stores the order and then shows an IKnowDialog saying the payment app is not
        // installed. The stored order has price 449 and couponId 90.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof IKnowDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(withText(dialog.getWindow().getDecorView(), "您未安装支付宝") != null);
        JSONObject order = order(103);
        assertEquals("449", order.getString("price"));
        assertEquals(90, order.getIntValue("couponId"));
    }

    /** A course sent by post needs an address; a coupon tapped off is not used. */
    @Test
    public void missingAddressRefusedAndUncheckedCouponUnused() {
        DetailActivity activity = open("101", 1);
        // Course 101 with payType 1 shows the express section. Without an address, buying is
        // refused with a toast and no order is stored.
        Await.until(() -> activity.findViewById(R.id.is_express).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(order(101));

        DetailActivity other = open("103", 5);
        TextView total = other.findViewById(R.id.tv_earnest);
        Await.until(() -> "¥449.0".contentEquals(total.getText()));
        // Tapping the coupon's row deselects it, so the total goes back to ¥499 at once.
        ancestor(withText(other.findViewById(R.id.rv_coupon), "立减券"), R.id.rl_coupon).performClick();
        assertEquals("¥499", total.getText().toString());
        other.findViewById(R.id.tv_buy).performClick();
        Await.until(() -> order(103) != null);
        assertEquals("499", order(103).getString("price"));
        // The order is stored at the full 499 with no couponId field.
        assertNull(order(103).get("couponId"));
    }
}
