package com.baijiayun.videoplayer.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.baijiayun.PBRoomUI;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback screen plays a room's playback from the (stand-in) playback server: the controller
 * follows the playing time, the room's comments, courseware outline and key frames are listed,
 * and a quiz's answer is kept; a wrong token is told.
 */
@RunWith(RobolectricTestRunner.class)
public class PBRoomActivityTest {
    private Application app;
    private String baseUrl;

    @Before
    public void setUp() {
        baseUrl = TestBackend.reset();
        app = RuntimeEnvironment.getApplication();
        // The shadow player does not read the clip: it is told the video lasts 5 min.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(baseUrl + "media/room-26120601-720p.mp4"),
                new ShadowMediaPlayer.MediaInfo(300_000, 0));
    }

    private PBRoomActivity open(String token) {
        PBRoomActivity.start(app, "26120601", token, null, new VideoPlayerConfig("小纵", "1"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PBRoomActivity.class, intent).setup().get();
    }

    /** Runs the main thread until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void playsTheRoomWithItsOutlineAndComments() throws Exception {
        PBRoomActivity activity = open("pb1001");
        TextView total = activity.findViewById(R.id.total_tv);
        waitFor(() -> "/00:05:00".contentEquals(total.getText()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:00:05", ((TextView) activity.findViewById(R.id.value_tv)).getText().toString());

        RecyclerView comments = activity.findViewById(R.id.comment_recycler);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        // The courseware outline page lists the video's three outline entries.
        Fragment outline = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pb_pager + ":0")
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView outlineList = outline.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> outlineList.getAdapter().getItemCount() == 3);
        RecyclerView keyFrames = activity.findViewById(R.id.pb_key_frames);
        waitFor(() -> keyFrames.getAdapter() != null && keyFrames.getAdapter().getItemCount() == 2);

        // at 1:30 the room's quiz stops the video; the option chosen is kept by the playback server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(85));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("quiz") != null);
        View quiz = activity.getSupportFragmentManager().findFragmentByTag("quiz").requireView();
        RecyclerView options = quiz.findViewById(R.id.video_quiz_options_recycler);
        waitFor(() -> options.getChildCount() == 2);
        options.getChildAt(0).performClick();
        quiz.findViewById(R.id.video_quiz_confirm_tv).performClick();
        waitFor(() -> Store.find("playbackExtras", "roomId", "26120601").getJSONArray("answers") != null);
        assertEquals("1", Store.find("playbackExtras", "roomId", "26120601").getJSONArray("answers").getJSONObject(0).getString("is_right"));
    }

    /** The app's playback entry names the viewer as the profile stored them: a comment shows under the user's name. */
    @Test
    public void aCommentIsPostedUnderTheUsersName() throws Exception {
        TestBackend.signIn("13800000001", "abc123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", "old")).setup().get();
        main.findViewById(com.example.zonghenggongkao.R.id.rb_my).performClick();
        Await.until(() -> PrefsManager.getInstance().getUserNamePrefs().getInt("userId", 0) == 1);
        PBRoomUI.startOnlinePlayback(main, "26120601", "pb1001", null);
        PBRoomActivity activity = Robolectric.buildActivity(PBRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView comments = activity.findViewById(R.id.comment_recycler);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.open_comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.etMsgSend)).setText("讲得清楚");
        send.findViewById(R.id.tvSend).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 1080, 1920); // the comments page is not the one on screen
        assertTrue(Screens.withText(comments, "小纵：讲得清楚") != null);
    }

    /** A drag across the video moves the bar by a tenth of the drag's share of the bar, in whatever steps it comes. */
    @Test
    public void aDragSeeksByItsShareOfTheBar() throws Exception {
        PBRoomActivity activity = open("pb1001");
        TextView total = activity.findViewById(R.id.total_tv);
        waitFor(() -> "/00:05:00".contentEquals(total.getText()));
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        View video = activity.findViewById(R.id.pb_video_view);
        int start = bar.getProgress();
        long t = SystemClock.uptimeMillis();
        video.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        for (int x = 20; x <= 200; x += 20) {
            video.onTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        assertEquals(start + (int) (200 * 0.1f / bar.getWidth() * bar.getMax()), bar.getProgress());
    }

    @Test
    public void aWrongTokenTellsTheVideoCannotLoad() throws Exception {
        open("not-the-token");
        waitFor(() -> ShadowToast.showedToast("视频加载失败"));
    }

    /** The album list is open when the system recreates the screen: the screen and the list come back instead of crashing. */
    @Test
    public void albumListComesBackWhenTheScreenIsRecreated() {
        PBRoomActivity.start(app, "26120601", "pb1001", null, new VideoPlayerConfig("小纵", "1"));
        ActivityController<PBRoomActivity> controller = Robolectric.buildActivity(PBRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        new VideoAlbumDialogFragment(new ArrayList<>(), false).show(controller.get().getSupportFragmentManager(), "album");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("album")).getDialog().isShowing());
    }
}
