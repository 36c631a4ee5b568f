/*
 * Drives SummaryActivity under Robolectric against a freshly reset store with a signed-in account,
 * opening it through an Intent whose "type" extra picks the subject. The first test seeds a
 * completed progress record for subject 2. It then checks the pop-up, the title, the tip loaded
 * from the backend, the end of loading, copying the contact id to the clipboard, and the progress
 * record the screen writes back. Opening the screen again must not show the pop-up a second time.
 * The second test seeds nothing and expects a refusal toast, with the loader left showing.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The summary PDF downloads but is not shown: the PDF view renders with pdfium, a native library
 * that does not load on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before sign-in so that every test starts from the seeded data. The later
        // lookups by userId 1 rely on this account being that user.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * setup() runs the activity through create, start and resume and hands back the live instance.
     * Subject 2 is the finished subject in the first test and subject 1 the unfinished one in the
     * second.
     */
    private static SummaryActivity open(int type) {
        return Robolectric.buildActivity(SummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SummaryActivity.class).putExtra("type", type)).setup().get();
    }

    /** A finished subject's summary: its tip, a one-time cheer, the teacher's WeChat to copy; it counts as read. */
    @Test
    public void showsTheSummaryOfAFinishedSubject() {
        // The speech subject's one stage is done (papers and video).
        Store.list("noviceProgress").add(Store.obj("userId", 1, "noviceUserId", 21, "previewPracticeStatus", true,
                "videoStatus", true, "reviewPracticeStatus", true));
        SummaryActivity activity = open(2);
        // The pop-up shows on the first open of a finished summary. It is closed through iv_close
        // before the screen underneath is read.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("言语思路总结", ((TextView) activity.findViewById(R.id.tv_pdf_name)).getText().toString());
        TextView tip = activity.findViewById(R.id.tv_tips);
        // The tip arrives from an asynchronous load, so the test polls for it rather than
        // asserting at once.
        Await.until(() -> "片段阅读找主旨，逻辑填空看语境".equals(tip.getText().toString()));
        // A hidden progress view means the download has ended, even though the PDF itself is not
        // drawn.
        Await.until(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        activity.findViewById(R.id.tv_copy_wechat).performClick();
        assertEquals("zhgk_xinshou", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The seeded row has noviceUserId 21. A row with 22 owned by user 1 can only have been
        // added by this screen when it counted the summary as read.
        assertNotNull(Store.own("noviceProgress", "noviceUserId", 22, Store.find("users", "userId", 1)));

        // The dialog count is taken before the second open, so an equal count afterwards shows
        // that no new pop-up appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        open(2);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A subject with stages still to do keeps its summary closed. */
    @Test
    public void refusesTheSummaryOfAnUnfinishedSubject() {
        SummaryActivity activity = open(1);
        // No progress rows exist for subject 1 in this test, so the screen answers with this
        // toast.
        Await.until(() -> "请先完成本科目的全部关卡".equals(ShadowToast.getTextOfLatestToast()));
        // The loader stays visible because no download is started for a refused subject.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }
}
