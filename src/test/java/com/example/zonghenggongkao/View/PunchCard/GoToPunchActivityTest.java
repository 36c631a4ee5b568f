/*
 * Tests posting a check-in for task 103 as seeded user 13800000002. The photo path imitates the
 * album: the screen's content request is answered with a file written to app storage, and the form
 * is saved. The test waits for the detail screen to start, then reads the new record and the
 * uploaded bytes from the backend. The second test saves with no photo and checks that no record
 * is added and no screen is started.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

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

import java.io.File;
import java.nio.file.Files;

import stub.backend.Store;
import stub.backend.routes.UploadRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoToPunchActivityTest {
    /**
     * A tiny fixed payload that is later compared byte for byte with what the backend stored.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000002", "hello2027");
        // Read-storage permission is granted up front so the album path is not held up by a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static GoToPunchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoToPunchActivity.class)
                .putExtra("CardTaskId", "103").putExtra("name", "资料分析专项练习（20题）");
        return Robolectric.buildActivity(GoToPunchActivity.class, intent).setup().get();
    }

    /** Check in with a photo from the album and a note: it is uploaded, kept and the check-in opens. */
    @Test
    public void checkInWithAlbumPhoto() throws Exception {
        GoToPunchActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_say_something)).setText("28分钟做完，增长率要再练");
        // Tapping the photo area starts a content-picker intent, which the shadow records for the
        // test to answer.
        activity.findViewById(R.id.lin_photo).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "answer.jpg");
        Files.write(picked.toPath(), PHOTO);
        // Answers the recorded intent with RESULT_OK and a file URI to the written photo, as an
        // album would.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The grid holds one item for the one photo picked.
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());

        activity.findViewById(R.id.lin_save_mine).performClick();
        // peek leaves the intent queued so the next line can take it; the detail screen is started
        // after the save reply arrives.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PunchCardDetailItemActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the new check-in's id, which is used to find the stored
        // record.
        JSONObject checkIn = Store.find("taskUsers", "taskUserId", detail.getStringExtra("taskUserId"));
        assertEquals(103, checkIn.getIntValue("cardTaskId"));
        assertEquals(2, checkIn.getIntValue("userId"));
        assertEquals("28分钟做完，增长率要再练", checkIn.getString("content"));
        // The stored image name is looked up in the upload stub, which proves the picked bytes
        // were uploaded unchanged.
        assertArrayEquals(PHOTO, UploadRoutes.data(checkIn.getJSONArray("images").getString(0)));
    }

    /** Without a photo nothing is sent. */
    @Test
    public void refusesCheckInWithoutPhoto() {
        GoToPunchActivity activity = open();
        int before = Store.list("taskUsers").size();
        activity.findViewById(R.id.lin_save_mine).performClick();
        // The toast is checked right after the tap with no wait, so the refusal is decided on the
        // screen itself.
        assertEquals("请至少选择一张图片！", ShadowToast.getTextOfLatestToast());
        // No detail screen was started and the earlier count is unchanged, so no check-in record
        // was added.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, Store.list("taskUsers").size());
    }
}
