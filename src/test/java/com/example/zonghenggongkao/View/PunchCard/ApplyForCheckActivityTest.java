/*
 * Drives the prize-audit request form for seeded card 2. It submits with fields empty and checks
 * the validation toasts, fills the fields step by step, then waits for the screen to finish.
 * Finally it reads the card's first member from the store to see what the backend kept.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApplyForCheckActivityTest {

    /** Every field must be filled; then the prize audit is requested with them. */
    @Test
    public void refusesMissingFieldsThenRequestsAudit() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForCheckActivity.class)
                .putExtra("CardId", 2).putExtra("status", 4);
        ApplyForCheckActivity activity = Robolectric.buildActivity(ApplyForCheckActivity.class, intent).setup().get();

        // With every field empty, the WeChat id is the one reported, so it is checked first.
        activity.findViewById(R.id.tv_submit_check).performClick();
        assertEquals("请填写微信号！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_wechat)).setText("xiaozong2027");
        // With the WeChat id filled, the next check names the Xiaohongshu link, which shows the
        // checks run in field order.
        activity.findViewById(R.id.tv_submit_check).performClick();
        assertEquals("请填写小红书链接！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_redbook_url)).setText("https://xhslink.example/a1");
        ((EditText) activity.findViewById(R.id.edit_repaircard)).setText("无");
        ((EditText) activity.findViewById(R.id.edit_sina_name)).setText("小纵备考");
        activity.findViewById(R.id.tv_submit_check).performClick();

        // The screen finishes once the request succeeds, so this wait also covers the network
        // round trip.
        Await.until(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject member = Store.find("cards", "cardId", 2).getJSONArray("members").getJSONObject(0);
        // The backend moves the member to status 5 and keeps the WeChat id and the name sent in
        // the Weibo field.
        assertEquals(5, member.getIntValue("status"));
        assertEquals("xiaozong2027", member.getString("wechat"));
        assertEquals("小纵备考", member.getString("weibo"));
    }
}
