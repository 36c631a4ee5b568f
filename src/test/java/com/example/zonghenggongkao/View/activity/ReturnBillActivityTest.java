/*
 * Fills in the refund form for an order and checks what the stub backend stores. setUp opens the
 * form for informationId "1" and waits until the backend's price is shown and locked and the phone
 * field is prefilled, so both tests start from a loaded form. text and type read and write the
 * form's edit fields by view id.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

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

@RunWith(RobolectricTestRunner.class)
public class ReturnBillActivityTest {
    private ReturnBillActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        activity = Robolectric.buildActivity(ReturnBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReturnBillActivity.class)
                        .putExtra("informationId", "1")).setup().get();
        EditText price = activity.findViewById(R.id.edit_price);
        // The price loads asynchronously with a 元 suffix, and the field is disabled so the amount
        // cannot be edited.
        Await.until(() -> "599元".equals(price.getText().toString()));
        assertFalse(price.isEnabled());
        // The phone field is prefilled with the signed-in account's number.
        assertEquals("13800000001", text(R.id.edit_phone));
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The refund form goes to the backend with the amount it gave, and the order waits for the refund. */
    @Test
    public void submitsTheRefundForm() {
        type(R.id.edit_name, "张小纵");
        type(R.id.edit_wechat, "zhgk 001");
        type(R.id.edit_cause, "时间冲突");
        activity.findViewById(R.id.tv_submit).performClick();
        Await.until(() -> activity.isFinishing());
        JSONObject order = Store.find("orders", "orderId", 4);
        assertEquals("waitRefund", order.getString("payStatusEnum"));
        // The WeChat id was typed with a space but is stored without it.
        assertEquals("zhgk001", order.getJSONObject("refundInformation").getString("wechat"));
        // refundMoney is the backend's price without the 元 suffix; no amount was typed.
        assertEquals("599", order.getJSONObject("refundInformation").getString("refundMoney"));
    }

    /** Missing or wrong fields stop the form; a refund already under way is refused by the backend. */
    @Test
    public void refusesWrongInputAndARefundUnderWay() {
        activity.findViewById(R.id.tv_submit).performClick();
        // With every field empty, the first refusal is about the name.
        assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name, "张小纵");
        type(R.id.edit_phone, "1380000");
        activity.findViewById(R.id.tv_submit).performClick();
        // A seven-digit phone number is refused before the request is sent.
        assertEquals("请检查手机号！", ShadowToast.getTextOfLatestToast());

        type(R.id.edit_phone, "13800000001");
        type(R.id.edit_wechat, "zhgk001");
        type(R.id.edit_cause, "时间冲突");
        // Marking order 4 as already waiting for a refund makes the backend refuse this
        // submission.
        Store.find("orders", "orderId", 4).put("payStatusEnum", "waitRefund");
        activity.findViewById(R.id.tv_submit).performClick();
        Await.until(() -> "该订单无需填写退款信息".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the form open.
        assertFalse(activity.isFinishing());
    }
}
