/*
 * A Robolectric test of the orders screen for the signed-in first user. The list loads in the
 * background, and the row helper finds a laid-out row by the order id it shows. tap clicks a view
 * in a row and returns the intent that click started, so each follow-up screen is checked by class
 * and extras.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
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

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * Only rows that are currently laid out are searched, and null means no row shows that id,
     * which is how the deletion is confirmed.
     */
    private static View row(RecyclerView list, int orderId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (String.valueOf(orderId).equals(((TextView) row.findViewById(R.id.tv_order)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static Intent tap(OrderActivity activity, View row, int id) {
        // The returned intent is null if the click started nothing.
        row.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The user's orders; only the unpaid one can be deleted, and the rows open their follow-up screens. */
    @Test
    public void listsOrdersDeletesTheUnpaidOneAndOpensFollowUps() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_to_order);
        // The first user has six orders.
        Await.until(() -> list.getChildCount() == 6);
        // Orders without delivery use the shorter row layout.
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.tv_delete).getVisibility());
        // The same status view reads paid or continue-payment depending on the order's state, and
        // for order 4 it opens the refund screen.
        assertEquals("·已支付", ((TextView) row(list, 5).findViewById(R.id.tv_administrator)).getText().toString());
        assertEquals("·继续支付", ((TextView) row(list, 6).findViewById(R.id.tv_administrator)).getText().toString());

        Intent waybills = tap(activity, row(list, 1), R.id.tv_way_bills);
        assertEquals(OrderWayBillsActivity.class.getName(), waybills.getComponent().getClassName());
        // The waybill screen is built from the intent so that it loads that order's waybills.
        OrderWayBillsActivity waybillScreen = Robolectric.buildActivity(OrderWayBillsActivity.class, waybills).setup().get();
        RecyclerView bills = waybillScreen.findViewById(R.id.rv_order);
        assertEquals("SF1402583921", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_order_express_num)).getText().toString());

        Intent refund = tap(activity, row(list, 4), R.id.tv_administrator);
        assertEquals(ReturnBillActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen gets the id as a string extra, while the contract screens get an int.
        assertEquals("1", refund.getStringExtra("informationId"));
        Intent fill = tap(activity, row(list, 1), R.id.tv_contract);
        assertEquals(ContractInformationActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(1, fill.getIntExtra("contractId", 0));
        // The same contract view opens a different screen per order: filling in details for order
        // 1, signing for order 2.
        Intent sign = tap(activity, row(list, 2), R.id.tv_contract);
        assertEquals(SignContractActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("签署合同", ((TextView) row(list, 2).findViewById(R.id.tv_contract)).getText().toString());

        row(list, 6).findViewById(R.id.tv_delete).performClick();
        // Both conditions are awaited: the store must have dropped order 6 and the list must have
        // reloaded to five rows.
        Await.until(() -> Store.find("orders", "orderId", 6) == null && list.getChildCount() == 5);
        assertNull(row(list, 6));
    }
}
