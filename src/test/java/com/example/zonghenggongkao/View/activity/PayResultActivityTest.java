/*
 * Robolectric test of the payment result screen. open builds it from an intent that carries only a
 * serial number, and the screen looks the order up itself. Because no payment service answers, an
 * existing order is shown as unfinished, and an unknown serial shows a not-found message.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static PayResultActivity open(String serialNumber) {
        // The serial number is the only input, and the order's course name and state come from the
        // backend lookup.
        return Robolectric.buildActivity(PayResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayResultActivity.class).putExtra("serialNumber", serialNumber)).setup().get();
    }

    private static String result(PayResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_pay_result)).getText().toString();
    }

    /** No payment service answers here: the order stays unpaid, and the result screen says so. */
    @Test
    public void showsTheOrderUnpaid() {
        PayResultActivity activity = open("ZH202612100006");
        // The result text is filled in after the lookup, so the test polls for it.
        Await.until(() -> "支付未完成".equals(result(activity)));
        assertEquals("结构化面试网络班", ((TextView) activity.findViewById(R.id.tv_course_name)).getText().toString());
        activity.findViewById(R.id.tv_check_order).performClick();
        // The check-order button leads to the orders screen.
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PayResultActivity unknown = open("ZH000000000000");
        // A serial with no matching order still loads the screen and shows the not-found text.
        Await.until(() -> "未找到该订单".equals(result(unknown)));
    }
}
