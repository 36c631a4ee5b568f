/*
 * Robolectric tests that walk the check-in screens against the stub backend, reset and signed in
 * as the second seeded user before each test. Screens are chained by taking the intent each one
 * started and building the next activity from it, so every step depends on the click before it
 * having started something. The first test follows the activity list to a task's check-in screen
 * and confirms that a task not yet begun starts nothing. The second forces a mobile-data
 * connection to get the video warning, then confirms that the screen's connectivity receiver is
 * gone once it is destroyed.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PunchCardListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset comes before sign-in so that store changes from an earlier test are gone and the
        // sign-in finds the seeded user.
        TestBackend.reset();
        TestBackend.signIn("13800000002", "hello2027");
    }

    /**
     * Content arrives asynchronously, so this waits until a view with the text exists under the
     * window's decor view, then returns what clickable gives for it, ready for performClick.
     */
    private static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Await.until(() -> withText(root, text) != null);
        return clickable(withText(root, text));
    }

    /**
     * Takes the next intent that `from` started and checks that it targets `to`, then builds `to`
     * with that intent and takes it through setup. If nothing was started, the null intent fails
     * with an exception rather than an assertion.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /** From the activities to today's task and on to checking in; a task not yet begun can't be. */
    @Test
    public void activityListToTodaysTaskAndCheckIn() {
        PunchCardListActivity list = Robolectric.buildActivity(PunchCardListActivity.class).setup().get();
        shown(list, "进入活动").performClick();

        PunchCardTasksActivity tasks = follow(list, PunchCardTasksActivity.class);
        // The activity list's entry hands card id "1" to the task list.
        assertEquals("1", tasks.getIntent().getStringExtra("cardId"));
        shown(tasks, "资料分析专项练习（20题）").performClick();

        ThemeDetailActivity theme = follow(tasks, ThemeDetailActivity.class);
        assertEquals("103", theme.getIntent().getStringExtra("CardTaskId"));
        shown(theme, "去打卡").performClick();
        GoToPunchActivity punch = follow(theme, GoToPunchActivity.class);
        assertEquals("103", punch.getIntent().getStringExtra("CardTaskId"));

        // The task list is still alive, so a second task can be opened from it. follow consumes
        // started intents in order, so the earlier one must already have been taken.
        shown(tasks, "数量关系专项练习（15题）").performClick();
        ThemeDetailActivity later = follow(tasks, ThemeDetailActivity.class);
        View button = shown(later, "未开始");
        // The details card stays disabled for a task not yet begun. Tapping the "未开始" view only
        // shows a toast with the same text and starts no activity.
        assertEquals(false, later.findViewById(R.id.do_details_card).isEnabled());
        button.performClick();
        assertEquals("未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    /** A task's video warns while on mobile data; the screen stops listening when it ends. */
    @Test
    public void taskVideoWarnsOnMobileData() {
        PunchCardListActivity list = Robolectric.buildActivity(PunchCardListActivity.class).setup().get();
        shown(list, "进入活动").performClick();
        PunchCardTasksActivity tasks = follow(list, PunchCardTasksActivity.class);
        shown(tasks, "判断推理专项练习（20题）").performClick();
        // The controller is kept rather than just the activity so that the test can drive pause,
        // stop and destroy at the end.
        ActivityController<ThemeDetailActivity> theme = Robolectric.buildActivity(ThemeDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup();
        // The test waits for the player to be visible before switching the network, so the warning
        // is raised for a video that is already showing.
        Await.until(() -> theme.get().findViewById(R.id.videoplayer).getVisibility() == View.VISIBLE);

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE"); // the shadow leaves the type's name unset
        ShadowConnectivityManager network = shadowOf(theme.get().getSystemService(ConnectivityManager.class));
        // Other networks are cleared so that the mobile one added next is the only network and the
        // active one.
        network.clearAllNetworks();
        network.addNetwork(ShadowNetwork.newInstance(1), mobile);
        network.setActiveNetworkInfo(mobile);
        // This is the connectivity broadcast the screen listens for. The test then waits for any
        // shown dialog whose window contains "网络提醒".
        theme.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> withText(dialog.getWindow().getDecorView(), "网络提醒") != null));
        // After the full teardown, no receiver registered for the connectivity action may be a
        // PlayerBroadcast, which shows that destroy unregistered it.
        theme.pause().stop().destroy();
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            assertFalse(receiver instanceof ThemeDetailActivity.PlayerBroadcast);
        }
    }
}
