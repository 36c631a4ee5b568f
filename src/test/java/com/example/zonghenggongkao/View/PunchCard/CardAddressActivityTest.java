/*
 * Tests choosing a prize delivery address for seeded card 2 as its first member. chooseAddress
 * walks the shared part: saving with no address is refused, tapping the chooser starts
 * AddGoodsActivity, a result is fed back as the picker would send it, and save is tapped again.
 * Each test then sets or leaves the member's audit status and checks what the backend kept.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.AddGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static JSONObject member() {
        // The member is looked up again on each call, so assertions see the backend's latest
        // state.
        return Store.find("cards", "cardId", 2).getJSONArray("members").getJSONObject(0);
    }

    private static CardAddressActivity chooseAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardAddressActivity.class).putExtra("CardId", 2);
        CardAddressActivity activity = Robolectric.buildActivity(CardAddressActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("您还没有选择地址！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_choice_address).performClick();
        // The shadow records the start instead of launching the picker; the recorded intent is
        // what gets answered next.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGoodsActivity.class.getName(), picker.getComponent().getClassName());
        // Result code 200 and the address extras mimic the picker's reply. The screen joins name,
        // phone and detail with commas, as the next assertion checks.
        shadowOf(activity).receiveResult(picker, 200, new Intent().putExtra("addressId", 2)
                .putExtra("name", "张小纵").putExtra("phone", "13800000001").putExtra("detail", "世纪大道100号"));
        assertEquals("张小纵,13800000001,世纪大道100号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        // The second save sends address id 2, and its outcome depends on the member's audit
        // status.
        activity.findViewById(R.id.tv_save).performClick();
        return activity;
    }

    /** Once the audit passed, the chosen address is kept for the prize. */
    @Test
    public void approvedMemberSavesChosenAddress() {
        member().put("status", 1); // the audit passed
        CardAddressActivity activity = chooseAddress();
        // Waiting for finish also covers the request. Success stores addressId 2 and moves the
        // member from status 1 to 2.
        Await.until(activity::isFinishing);
        assertEquals(2, member().getIntValue("addressId"));
        assertEquals(2, member().getIntValue("status"));
    }

    /** Before the audit passed the backend refuses the address and the screen stays. */
    @Test
    public void addressRefusedBeforeApproval() {
        // Without the status change the backend refuses the address. The refusal arrives as a
        // toast, and addressId stays 0.
        CardAddressActivity activity = chooseAddress();
        Await.until(() -> "当前不能填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, member().getIntValue("addressId"));
    }
}
