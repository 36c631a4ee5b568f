/*
 * Robolectric tests that enter an interactive class room through InteractiveClassUI and check its
 * screen. enter turns the join code into the Activity the SDK asks to start, builds that Activity
 * through setup, and drains the main looper so that work posted during creation has run. One test
 * checks that the whiteboard window fills the main area. The other follows the study report from
 * its dialog, through the confirmation, to the browser Intent, and loads the page from
 * TestBackend.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InteractiveClassUITest {

    private InteractiveClassActivity enter(String joinCode) {
        Application app = RuntimeEnvironment.getApplication();
        InteractiveClassUI.enterRoom(app, new LPJoinCodeEnterRoomModel(joinCode, "小明"));
        // enterRoom only asks the application to start the Activity. Robolectric records that
        // Intent instead of starting it, and the test builds the Activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        InteractiveClassActivity activity = Robolectric.buildActivity(InteractiveClassActivity.class, intent).setup().get();
        // Runs everything posted to the main thread during setup before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void roomShowsWhiteboardInPptWindowFillingMainArea() {
        InteractiveClassActivity activity = enter("stu3101");
        ViewGroup main = activity.findViewById(R.id.bjy_base_live_room_main_container);
        View window = main.getChildAt(0);
        assertEquals("白板", ((TextView) window.findViewById(R.id.ppt_window_title_text)).getText().toString());
        assertEquals(PPTView.class, ((ViewGroup) window.findViewById(R.id.ppt_window_container)).getChildAt(0).getClass());
        // A positive width shows the container was laid out, so the equality below cannot pass as
        // a trivial 0 equals 0.
        assertTrue(main.getWidth() > 0);
        assertEquals(main.getWidth(), window.getWidth());
    }

    @Test
    public void studyReportOpensItsPageFromThisMachine() throws Exception {
        // reset returns the backend's base URL, which the report link must begin with.
        String backend = TestBackend.reset();
        InteractiveClassActivity activity = enter("stu3101");
        Screens.withText(activity.getWindow().getDecorView(), "学习报告").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog report = ShadowDialog.getLatestDialog();
        TextView url = report.findViewById(R.id.bjy_group_study_report_url);
        assertTrue(url.getText().toString().startsWith(backend + "web/room/studyReport?room_id="));
        assertNotNull(((ImageView) report.findViewById(R.id.bjy_group_study_report_qrcode)).getDrawable());

        // Tapping the link first opens an AlertDialog. Only its positive button leads to the
        // browser Intent.
        url.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url.getText().toString(), browser.getDataString());
        // toASCIIString percent-encodes any non-ASCII characters in the link so that URL can open
        // it. The page is then read from the backend over the network.
        try (InputStream in = new URL(URI.create(browser.getDataString()).toASCIIString()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("学习报告：结构化面试答题思路") && page.contains("学员：student-小明"));
        }

        report.findViewById(R.id.bjy_group_close_study_report_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close text must dismiss the report dialog itself.
        assertFalse(report.isShowing());
    }
}
