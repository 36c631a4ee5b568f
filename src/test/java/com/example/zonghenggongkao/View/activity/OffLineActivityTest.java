/*
 * Robolectric tests of downloading a lesson's playback or a micro course and finding it on the
 * offline screen. setUp signs in the first user and grants storage permissions. onWifi fakes a
 * connected wifi network, so a download starts without the mobile-data prompt. pastLesson reuses
 * MyCoursesActivityTest.afterLoads to reach a past lesson's row. The files land in MyApplication's
 * download folders, which the offline screen then lists by tab.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.example.zonghenggongkao.Screens.withText;
import static com.example.zonghenggongkao.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffLineActivityTest {
    /**
     * This past lesson belongs to the first user's course and appears both in my courses and, once
     * downloaded, offline.
     */
    private static final String LESSON = "开课导学：国考笔试备考规划";

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // Both permissions are granted up front, so tapping download writes the file instead of
        // asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Tests that leave this out keep the default network, which the download treats as not wifi
     * and asks about first.
     */
    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** The past lessons of my courses, opened at the lesson. */
    private static View pastLesson() {
        // Two loads, because the signed-in user has courses. The sign-in already happened in
        // setUp.
        MyCoursesActivity activity = MyCoursesActivityTest.afterLoads(2);
        activity.findViewById(R.id.rb_old_live).performClick();
        View root = activity.getWindow().getDecorView();
        // The past tab reloads, so the row appears only after that load.
        Await.until(() -> row(root, LESSON) != null);
        return row(root, LESSON);
    }

    private static OffLineActivity openOffline() {
        return Robolectric.buildActivity(OffLineActivity.class).setup().get();
    }

    /** A past lesson's playback downloads, is listed offline and plays there; deleted, the tab says it is empty. */
    @Test
    public void playbackDownloadIsListedAndPlaysOffline() {
        onWifi();
        TextView download = pastLesson().findViewById(R.id.tv_down);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // contentEquals is used because getText returns a CharSequence, not a String.
        Await.until(() -> "已下载".contentEquals(download.getText()));
        // The playback file is named after the lesson's room id with a _0 suffix, and it must not
        // be empty.
        assertTrue(new File(MyApplication.playbackDownloadDir, "26120601_0.mp4").length() > 0);
        new DownloadManager2().createTask("十字交叉法速解溶液问题MICRO", "http://127.0.0.1/micro.mp4", 0); // listed under 微课 only

        OffLineActivity offline = openOffline();
        View root = offline.getWindow().getDecorView();
        // The offline list loads in the background.
        Await.until(() -> row(root, LESSON) != null);
        // the lessons the user may play arrive just after the list: a tap before is refused
        Await.until(() -> {
            // Each poll taps again until a start is recorded. peek leaves the intent in place, so
            // the next line still reads it.
            row(root, LESSON).findViewById(R.id.all_top).performClick();
            return shadowOf(offline).peekNextStartedActivity() != null;
        });
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(PBRoomActivity.class.getName(), play.getComponent().getClassName());
        // Offline play goes to the playback screen with the local file path rather than a room id.
        assertTrue(play.getStringExtra("local_path").endsWith("26120601_0.mp4"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the repeated-tap guard
        row(root, LESSON).findViewById(R.id.tv_delete).performClick();
        // Deleting the only playback shows the empty notice at once, with no wait needed.
        assertNotNull(withText(root, "暂时没有下载的回放课"));
    }

    /** A micro course downloads through the file downloader and is listed under 微课. */
    @Test
    public void microCourseDownloadIsListedOffline() {
        onWifi();
        PickLiearningDetailActivity detail = Robolectric.buildActivity(PickLiearningDetailActivity.class,
                new Intent().putExtra("type", 2).putExtra("relateId", 502)).setup().get();
        // the download service starts as Android starts it
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services itself, so the service is created and sent its
        // start command by hand.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        View root = detail.getWindow().getDecorView();
        Await.until(() -> row(root, "十字交叉法速解溶液问题") != null);
        TextView download = row(root, "十字交叉法速解溶液问题").findViewById(R.id.tv_down);
        download.performClick();
        // The micro course is saved under downloadDir with a MICRO suffix, as the task created in
        // the first test also uses.
        Await.until(() -> new File(MyApplication.downloadDir, "十字交叉法速解溶液问题MICRO.mp4").exists());

        OffLineActivity offline = openOffline();
        // The micro course appears only on the 微课 tab.
        offline.findViewById(R.id.btn_my_tiny).performClick();
        View list = offline.findViewById(R.id.fl_item_content);
        Await.until(() -> withText(list, "十字交叉法速解溶液问题") != null);
    }

    /** On mobile data with caching off a download asks first; with nothing downloaded both tabs are empty. */
    @Test
    public void mobileDataAsksFirstAndEmptyListsSaySo() {
        // Without onWifi, tapping download only raises the network reminder dialog.
        pastLesson().findViewById(R.id.tv_down).performClick();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络提醒"));
        // No download task exists while the dialog is open.
        assertTrue(DownloadManager.getInstance(RuntimeEnvironment.getApplication()).getAllTasks().isEmpty());

        OffLineActivity offline = openOffline();
        // fl_item_content holds the list of whichever tab is selected, so both empty notices are
        // looked for there.
        View list = offline.findViewById(R.id.fl_item_content);
        Await.until(() -> withText(list, "暂时没有下载的回放课") != null);
        offline.findViewById(R.id.btn_my_tiny).performClick();
        Await.until(() -> withText(list, "暂时没有下载的微课") != null);
    }
}
