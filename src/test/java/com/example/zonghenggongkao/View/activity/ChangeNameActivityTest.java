/*
 * Tests the nickname screen as user 1. An empty name and a one-character name are refused with
 * toasts, and the stored nickname stays unchanged. A valid name is written to the store and handed
 * back with result code 10 and a NAME extra.
 */
package com.example.zonghenggongkao.View.activity;

import android.widget.EditText;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeNameActivityTest {

    /** An empty or one-letter name is refused; a good one is kept and handed back. */
    @Test
    public void refusesShortNameKeepsGoodOne() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_change_name);

        // The first tap is on the empty field, so the "请输入昵称" toast comes before the length check.
        activity.findViewById(R.id.tv_save_my).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        name.setText("a");
        activity.findViewById(R.id.tv_save_my).performClick();
        assertEquals("字符长度范围为2-20", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the stored nickname at its seeded value.
        assertEquals("小纵", Store.find("users", "userId", 1).getString("nickname"));

        name.setText("纵横学员");
        activity.findViewById(R.id.tv_save_my).performClick();
        Await.until(activity::isFinishing);
        assertEquals("纵横学员", Store.find("users", "userId", 1).getString("nickname"));
        // The caller receives result code 10 and reads the new name from the NAME extra.
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals("纵横学员", shadowOf(activity).getResultIntent().getStringExtra("NAME"));
    }
}
