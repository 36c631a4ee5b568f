/*
 * Tests the shipping-address list and the address form against the stub store. User 1 is seeded
 * with two addresses and user 2 with none, so each test signs in itself instead of in setUp. One
 * test sets a new default, deletes an address and adds one through the area picker. The other
 * checks the empty notice and the form's refusals, in the order phone first, then area. openForm
 * always waits for the form's loading dialog to close before any field is typed.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.LoadingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * Builds a fresh row with no view to reuse, so clicks on its children run the adapter's
     * listeners for that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the address form from the list's add button, once the area tree has loaded. */
    private static ChangeGoodsActivity openForm(AddGoodsActivity addresses) {
        addresses.findViewById(R.id.tv_text_add).performClick();
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        // The dialog count is taken before the form is built, so the dialog at index `before` is
        // the one the form opens first. The wait reads the same list again and relies on it
        // growing, then ends once that dialog is a LoadingUtils that is no longer showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int before = shown.size();
        ChangeGoodsActivity form = Robolectric.buildActivity(ChangeGoodsActivity.class, intent).setup().get();
        Await.until(() -> shown.size() > before && shown.get(before) instanceof LoadingUtils && !shown.get(before).isShowing());
        return form;
    }

    private static void type(ChangeGoodsActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The addresses: another becomes the default, one is deleted, and a new one is added with the area picker. */
    @Test
    public void setsDefaultDeletesAndAdds() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_adds);
        // The test waits until both of user 1's addresses are in the adapter before tapping rows.
        Await.until(() -> list.getAdapter().getCount() == 2);

        // Making row 1 the default is checked in the store: address 2 becomes default and address
        // 1 loses it.
        row(list, 1).findViewById(R.id.select_set).performClick();
        Await.until(() -> Store.find("addresses", "addressId", 2).getBooleanValue("default"));
        assertFalse(Store.find("addresses", "addressId", 1).getBooleanValue("default"));

        // Deleting shrinks the list at once, asserted without waiting, while removal from the
        // store is awaited.
        row(list, 0).findViewById(R.id.goods_deleted).performClick();
        assertEquals(1, list.getAdapter().getCount());
        Await.until(() -> Store.find("addresses", "addressId", 1) == null);

        ChangeGoodsActivity form = openForm(activity);
        form.findViewById(R.id.btn_my_ads).performClick();
        // The picker is submitted without scrolling, so the expected area names and district id
        // come from its initial selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        type(form, R.id.tv_my_name, "李四");
        type(form, R.id.ev_my_number, "13900000002");
        type(form, R.id.ev_my_ads_details, "长安街2号");
        type(form, R.id.et_my_qq, "900012345");
        form.findViewById(R.id.tv_save_my).performClick();
        Await.until(() -> form.isFinishing());
        JSONObject added = Store.find("addresses", "realName", "李四");
        assertEquals("北京北京市东城区", added.getString("areaNames"));
        assertEquals(110101, added.getIntValue("districtId"));
        assertFalse(added.getBooleanValue("default"));
    }

    /** No addresses show the add notice; the form refuses a wrong phone and a missing area. */
    @Test
    public void showsTheEmptyNoticeAndRefusesAnIncompleteForm() throws Exception {
        TestBackend.signIn("13800000002", "hello2027");
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        // With no addresses, the test waits for the empty notice to become visible.
        Await.until(() -> activity.findViewById(R.id.lv_loading).getVisibility() == View.VISIBLE);

        ChangeGoodsActivity form = openForm(activity);
        type(form, R.id.tv_my_name, "王五");
        // A seven-digit phone is refused before the missing area is reported. Once the phone is
        // fixed, the area message follows, and nothing is stored for user 2.
        type(form, R.id.ev_my_number, "1390000");
        type(form, R.id.ev_my_ads_details, "长安街2号");
        type(form, R.id.et_my_qq, "900012345");
        form.findViewById(R.id.tv_save_my).performClick();
        assertEquals("请填写正确的电话", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ev_my_number, "13900000002");
        form.findViewById(R.id.tv_save_my).performClick();
        assertEquals("您还没有选择省市地址", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.where("addresses", "userId", 2).isEmpty());
    }
}
