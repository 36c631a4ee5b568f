/*
 * Robolectric tests of the live room screen: each test enters a room through LiveSDKWithUI with a
 * join code, builds the started LiveRoomActivity and waits until it leaves its entering state.
 * TestBackend is reset on every entry so each room starts fresh. Tests then drive views by clicks
 * and typed text, run queued main-thread work by idling the main looper, and check the chat list,
 * the mention picker, the error panel, and that dialogs and panels come back after the activity or
 * a panel's view is recreated. Lists are measured and laid out by hand before their rows are read.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.chat.ChooseAtUserDialog;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.ppt.RemindDialog;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment;
import com.baijiayun.liveuibase.widgets.chat.RadiusBackgroundSpan;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveSDKWithUITest {

    /** Enters the room of the join code; the live server (the backend stand-in) has the room's data. */
    private LiveRoomActivity enter(String joinCode) {
        return enterRoom(joinCode).get();
    }

    /** As enter, giving the activity's controller, which can recreate it. */
    private ActivityController<LiveRoomActivity> enterRoom(String joinCode) {
        // Reset before each entry so no chat or room state carries over from an earlier test.
        TestBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        LiveSDKWithUI.enterRoom(app, new LPJoinCodeEnterRoomModel(joinCode, "小明"));
        // enterRoom only starts an activity; the test takes that intent and checks that it targets
        // LiveRoomActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume so its views exist.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = controller.get();
        TextView state = activity.findViewById(R.id.bjy_base_live_room_state);
        // Waits only for the state text to leave "entering", so this returns on a failed entry
        // too, which badJoinCodeShowsErrorPanel relies on.
        Await.until(() -> !state.getText().toString().equals(activity.getString(R.string.bjy_base_live_room_entering)));
        return controller;
    }

    /** Lays the list out 600 wide, so that its rows are made. */
    private static void layOut(View list, int height) {
        // EXACTLY specs force 600 by height whatever the content; without a layout pass the
        // RecyclerView creates no row views and getChildAt would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, height);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void roomShowsPptAndSentChatMessageAppearsInChatList() {
        LiveRoomActivity activity = enter("stu1101");
        assertEquals("已进入教室", text(activity.getWindow().getDecorView(), R.id.bjy_base_live_room_state));
        ViewGroup maxScreen = activity.findViewById(R.id.bjy_base_live_room_main_container);
        // The first child of the main container is the PPT view.
        assertEquals(PadPPTView.class, maxScreen.getChildAt(0).getClass());
        // The teacher presents: the main video place shows the teacher, camera off (no media).
        ViewGroup mainVideo = activity.findViewById(R.id.videoContainer);
        // Exactly one video item, the presenting teacher.
        assertEquals(1, mainVideo.getChildCount());
        assertEquals("老师(老师)", text(mainVideo, R.id.item_remote_speaker_name));
        assertEquals("摄像头已关闭", text(mainVideo, R.id.item_status_placeholder_tv));

        ((EditText) activity.findViewById(R.id.chat_input)).setText("老师好");
        activity.findViewById(R.id.chat_send_button).performClick();
        // Runs the main-thread work queued by the send so the message reaches the list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        layOut(list, 800);
        // The list holds only the message just sent.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("老师好", text(row, R.id.chat_message_text));
        assertEquals("小明", text(row, R.id.chat_user_name));
        // Sending clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
    }

    /** "@" in the chat picks a user to mention; the sent message shows the mention marked. */
    @Test
    public void atInChatMentionsChosenUser() {
        LiveRoomActivity activity = enter("stu1101");
        EditText input = activity.findViewById(R.id.chat_input);
        // Typing "@" opens the picker dialog, found below by its tag "chooseAtUser".
        input.getText().append("@");
        shadowOf(Looper.getMainLooper()).idle();
        ChooseAtUserDialog dialog = (ChooseAtUserDialog) activity.getSupportFragmentManager().findFragmentByTag("chooseAtUser");
        RecyclerView users = dialog.getDialog().findViewById(R.id.recyclerView);
        layOut(users, 400);
        // The teacher is the only user offered.
        assertEquals(1, users.getChildCount());
        assertEquals("老师", ((TextView) users.getChildAt(0)).getText().toString());
        users.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The input now holds the "@", the chosen name and a tab.
        assertEquals("@老师\t", input.getText().toString());

        activity.findViewById(R.id.chat_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        layOut(list, 800);
        CharSequence sent = ((TextView) list.getChildAt(0).findViewById(R.id.chat_message_text)).getText();
        // Exactly one RadiusBackgroundSpan in the sent text marks the mention.
        assertEquals(1, ((Spanned) sent).getSpans(0, sent.length(), RadiusBackgroundSpan.class).length);
    }

    @Test
    public void badJoinCodeShowsErrorPanel() {
        // An unknown join code makes the entry fail.
        LiveRoomActivity activity = enter("no such room");
        View root = activity.getWindow().getDecorView();
        // The state label and the dialog title show the same failure text.
        assertEquals("进入教室失败", text(root, R.id.bjy_base_live_room_state));
        assertEquals("进入教室失败", text(root, R.id.live_base_dialog_title));
        assertEquals("参加码无效，找不到教室", text(root, R.id.live_base_dialog_content));
        assertEquals("重新进入", text(root, R.id.live_base_dialog_positive_red));

        // The negative button gives up and closes the room.
        root.findViewById(R.id.live_base_dialog_negative).performClick();
        assertEquals(true, activity.isFinishing());
    }

    /** The save-picture dialog is open when the system recreates the room: it comes back, still showing. */
    @Test
    public void savePictureDialogComesBackWhenTheRoomIsRecreated() {
        ActivityController<LiveRoomActivity> controller = enterRoom("stu1101");
        // Shown under a tag so the dialog can be found after recreation.
        new ChatSavePicDialogFragment("http://127.0.0.1/picture.png").show(controller.get().getSupportFragmentManager(), "savePicture");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as on a configuration change; the fragment
        // manager restores the dialog fragment into the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("savePicture");
        // The restored dialog is showing, not just present as a fragment.
        assertTrue(dialog.getDialog().isShowing());
    }

    /** The main video panel's view is made again (detached and attached): the presenter shows in the new view. */
    @Test
    public void mainVideoShowsPresenterAfterItsViewIsMadeAgain() {
        LiveRoomActivity activity = enter("stu1101");
        Fragment mainVideoPanel = activity.getSupportFragmentManager().findFragmentById(R.id.bjy_base_live_room_main_video_container);
        // Detach destroys the panel's view and attach creates a new one; commitNow runs each at
        // once.
        activity.getSupportFragmentManager().beginTransaction().detach(mainVideoPanel).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mainVideoPanel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup mainVideo = activity.findViewById(R.id.videoContainer);
        // The new view holds the presenter's video item again.
        assertEquals(1, mainVideo.getChildCount());
        assertEquals("老师(老师)", text(mainVideo, R.id.item_remote_speaker_name));
    }

    /** The clear-all reminder is open when the system recreates the room: it comes back instead of crashing. */
    @Test
    public void clearAllReminderComesBackWhenTheRoomIsRecreated() {
        ActivityController<LiveRoomActivity> controller = enterRoom("stu1101");
        new RemindDialog(new RemindDialog.RemindClickListener() {
            @Override
            public void check(boolean isChecked) {
            }

            @Override
            public void eraseAll() {
            }
        }).show(controller.get().getSupportFragmentManager(), "remind");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("remind");
        // Clicking confirm on the restored dialog closes it; the tag then finds nothing.
        dialog.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("remind"));
    }

    /** The lottery animation is removed while the egg still falls: no countdown runs on after it. */
    @Test
    public void lotteryAnimationRemovedDuringTheFallStartsNoCountdown() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava reports to its global handler are collected instead of being raised, so a
        // countdown failing after removal appears in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            LiveRoomActivity activity = enter("stu1101");
            LotteryAnimFragment animation = new LotteryAnimFragment();
            activity.getSupportFragmentManager().beginTransaction().add(R.id.bjy_base_live_room_window_container, animation).commitNow();
            // Removed right after being added, while its animation has only just started.
            activity.getSupportFragmentManager().beginTransaction().remove(animation).commitNow();
            Thread.sleep(1500); // the countdown ticks each second
            // Runs whatever was posted to the main thread during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            // No error was reported at all.
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Restores RxJava's default handler so later tests are unaffected.
            RxJavaPlugins.reset();
        }
    }

    /** The settings window is open when the system recreates the room: the room comes back and its settings open again. */
    @Test
    public void settingsOpenAgainAfterTheRoomIsRecreated() {
        ActivityController<LiveRoomActivity> controller = enterRoom("stu1101");
        // Settings are opened before the recreation.
        controller.get().findViewById(R.id.bjy_base_live_room_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveRoomActivity activity = controller.get();
        // The rebuilt activity answers a click on settings again.
        activity.findViewById(R.id.bjy_base_live_room_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera setting row exists only when the settings window has opened.
        assertNotNull(activity.findViewById(R.id.bjy_base_setting_type_camera));
    }
}
