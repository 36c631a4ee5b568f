/*
 * Tests the contract information form as user 1 against contracts in the stub store. open fills
 * every field with valid values, so each test changes only what it checks. A valid submit moves
 * contract 1 from status 1 to 2 and finishes. A bad phone or email is refused on the phone.
 * Contract 2, already past the form stage, is refused by the backend.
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContractInformationActivityTest {
    private ContractInformationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * Builds the screen for the given contract id and fills all fields valid. It can be called
     * again to replace the current screen, as the second test does for contract 2.
     */
    private void open(int contractId) {
        activity = Robolectric.buildActivity(ContractInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractInformationActivity.class)
                        .putExtra("contractId", contractId)).setup().get();
        type(R.id.edit_name, "张小纵");
        // Choosing this button is what gets gender stored as "1" in the submitted form.
        activity.findViewById(R.id.rb_boy).performClick();
        type(R.id.edit_age, "24");
        type(R.id.edit_phone, "13800000001");
        type(R.id.edit_id_number, "110108200201011234");
        type(R.id.edit_address, "北京市海淀区中关村大街1号");
        type(R.id.edit_QQ, "800012345");
        type(R.id.edit_email, "xiaozong@example.com");
        type(R.id.edit_linkman, "张建国");
        type(R.id.edit_linkman_phone, "13900000001");
        type(R.id.edit_linkman_relationship, "父亲");
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The filled-in form goes to the backend and the contract moves on to drafting. */
    @Test
    public void submitsTheContractForm() {
        open(1);
        activity.findViewById(R.id.tv_submit_information).performClick();
        Await.until(() -> activity.isFinishing());
        JSONObject contract = Store.find("contracts", "contractId", 1);
        // The store shows the contract moved to status 2, holding the form's gender and id number.
        assertEquals(2, contract.getIntValue("status"));
        assertEquals("1", contract.getJSONObject("form").getString("gender"));
        assertEquals("110108200201011234", contract.getJSONObject("form").getString("idCard"));
        assertEquals("提交成功，合同制定中", ShadowToast.getTextOfLatestToast());
    }

    /** Wrong input is refused on the phone; a contract past the form stage is refused by the backend. */
    @Test
    public void refusesWrongInputAndAFormAlreadySent() {
        open(1);
        // A phone starting with 2 is refused with its own toast. After it is fixed, the email
        // without an @ part is refused next.
        type(R.id.edit_phone, "23800000001");
        activity.findViewById(R.id.tv_submit_information).performClick();
        assertEquals("请检查填写的电话", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_phone, "13800000001");
        type(R.id.edit_email, "xiaozong");
        activity.findViewById(R.id.tv_submit_information).performClick();
        assertEquals("请检查电子邮件", ShadowToast.getTextOfLatestToast());
        // The main looper is idled for a second so that any request queued by the refused taps
        // would have run. Status 1 then proves that nothing was sent.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, Store.find("contracts", "contractId", 1).getIntValue("status"));

        open(2);
        // For contract 2 the backend answers "合同信息已提交", the screen stays open and the status stays
        // at 3.
        activity.findViewById(R.id.tv_submit_information).performClick();
        Await.until(() -> "合同信息已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(Store.find("contracts", "contractId", 2).getIntValue("status") == 3);
    }
}
