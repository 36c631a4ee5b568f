/*
 * Walks a homework task from the feedback-image screen to a stored submission. The Intent carries
 * userSuperId 4 and type 3. Tapping the status opens the task's PDF, and a submit with no picture
 * is refused by toast. A file written to app storage is then returned as the album's result. After
 * a simulated pause the submit succeeds, and the test reads the backend Store for the task's new
 * status and compares the uploaded bytes with PHOTO.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.PDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stub.backend.Store;
import stub.backend.routes.UploadRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectorFeedBackImageActivityTest {
    /**
     * Fixed bytes written as the picked picture; the last assertion compares the uploaded data
     * with them byte for byte.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 7, 8, 9};

    /** Homework: its file opens; no picture is refused; a picture from the album is handed in. */
    @Test
    public void handInHomeworkPicture() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // Granting the read permission first keeps the test clear of any runtime permission prompt
        // the album path could raise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectorFeedBackImageActivity.class)
                .putExtra("userSuperId", 4).putExtra("type", 3);
        InspectorFeedBackImageActivity activity = Robolectric.buildActivity(InspectorFeedBackImageActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.tv_text);
        Await.until(() -> text.getText().toString().startsWith("阅读给定资料1"));

        activity.findViewById(R.id.tv_status).performClick();
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), file.getComponent().getClassName());
        assertTrue(file.getStringExtra("Uri").endsWith("media/homework/shenlun-1210.pdf"));

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请至少选择一张图片！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_choice).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.btn_photo).performClick();
        // The album Intent is captured only so it can be answered: receiveResult delivers
        // RESULT_OK with the file's Uri to the activity's result handling.
        Intent album = shadowOf(activity).getNextStartedActivity();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "homework.jpg");
        // The file is written before the result is delivered, so the returned Uri points at
        // existing content.
        Files.write(picked.toPath(), PHOTO);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // a user's pause between the taps
        activity.findViewById(R.id.tv_submit).performClick();
        Await.until(() -> "提交成功，等待老师批改".equals(ShadowToast.getTextOfLatestToast()));
        // The task is looked up by supervisorTaskId 1 in the backend Store; status 2 is the value
        // held after this submission.
        JSONObject work = Store.find("supervisorTasks", "supervisorTaskId", 1);
        assertEquals(2, work.getIntValue("status"));
        assertArrayEquals(PHOTO, UploadRoutes.data(work.getJSONArray("userImages").getString(0)));
    }
}
