/*
 * Opens MainActivity on its "my" tab for a signed-in account and compares it with the Store. It
 * checks the name and role rows for each user, a course-form prompt that leads to
 * InformationActivity, and a gallery photo that ends up as the user's head image on the backend.
 * openTab signs in, builds the activity, taps rb_my and idles the looper so the tab's fragment is
 * in place before any lookup. Profile data arrives asynchronously and is awaited.
 */
package com.example.zonghenggongkao.View.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.InformationDialog;
import com.example.zonghenggongkao.View.activity.InformationActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stub.backend.Store;
import stub.backend.routes.UploadRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * Signing in happens before the activity is built, so the tab loads with that session. Calling
     * it a second time in one test switches the account and opens a new MainActivity.
     */
    private static MainActivity openTab(String mobile, String password) throws Exception {
        TestBackend.signIn(mobile, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        // Idling runs the pending fragment transaction, so the tab's views exist when this method
        // returns.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The name and the rows of the user's roles follow the signed-in user's profile. */
    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        MainActivity main = openTab("13800000001", "abc123456");
        TextView name = main.findViewById(R.id.tv_username);
        // The name comes from an asynchronous profile load, so it is polled.
        Await.until(() -> "小纵".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_inspector).getVisibility());

        // The first activity stays open; the second account's data is read only from the new one.
        MainActivity other = openTab("13800000002", "hello2027");
        TextView otherName = other.findViewById(R.id.tv_username);
        Await.until(() -> "小横".equals(otherName.getText().toString()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_my_card).getVisibility()); // a member of card 1
        // The second user has no inspector role, so that row is hidden.
        assertEquals(View.GONE, other.findViewById(R.id.rl_my_inspector).getVisibility());
    }

    /** The profile asks for a course form: the prompt leads to that course's class form. */
    @Test
    public void askedCourseFormIsOpenedFromThePrompt() throws Exception {
        MainActivity main = openTab("13800000001", "abc123456");
        // For the first account the prompt opens by itself once the profile has loaded.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof InformationDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_goto).performClick();
        assertFalse(prompt.isShowing());
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), form.getComponent().getClassName());
        // CourseId is passed as the string "101", not as an int, and the type extra is "brush".
        assertEquals("101", form.getStringExtra("CourseId"));
        assertEquals("brush", form.getStringExtra("type"));
    }

    /** A photo picked from the gallery becomes the user's head image on the backend. */
    @Test
    public void pickedPhotoIsUploadedAsTheHead() throws Exception {
        // The permissions are granted up front so that no permission request stands between the
        // photo choice and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = openTab("13800000001", "abc123456");
        main.findViewById(R.id.iv_head).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_photo).performClick();
        // The picker was started for a result, and its intent is kept so receiveResult can answer
        // that same request.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Only a short byte array; the later check compares the stored upload with it byte for
        // byte.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File picked = new File(main.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), photo);
        // A successful result whose data is the file's Uri is delivered, as a picker would return
        // it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The head uri changes to one containing "/files/" only after the upload is done, and
        // UploadRoutes.data then returns the stored bytes for that uri.
        Await.until(() -> Store.find("users", "userId", 1).getString("headImageUri").contains("/files/"));
        assertArrayEquals(photo, UploadRoutes.data(Store.find("users", "userId", 1).getString("headImageUri")));
    }
}
