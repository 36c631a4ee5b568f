/*
 * Exercises the message list screen against the test backend with a user signed in before each
 * test. The open helper builds MsgActivity, stores it with its ListView in the shared fields and
 * waits for an exact row count; row, deleteRow and pullUpAtTheEnd then act on that adapter and on
 * the pull-to-refresh view, so open has to run before any of them. The tests read, delete and
 * chat; page past the end until there is no more data and then empty the list; and check that
 * coming back after paging reloads only the first page.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.MsgRemoveDialog;
import com.example.zonghenggongkao.View.PunchCard.PunchCardDetailItemActivity;
import com.example.weblibrary.Activity.KFChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.config.SdkState;
import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    private MsgActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private ActivityController<MsgActivity> open(int rows) {
        ActivityController<MsgActivity> controller = Robolectric.buildActivity(MsgActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listview);
        // Blocking on an exact count lets callers act on rows at once; the controller is returned
        // so a test can drive lifecycle steps.
        Await.until(() -> list.getAdapter().getCount() == rows);
        return controller;
    }

    /** Scrolls to the last row and pulls the list up there, which loads the next page. */
    private void pullUpAtTheEnd() {
        list.setSelection(list.getAdapter().getCount() - 1);
        // setSelection only requests the scroll; the wait ensures the list reports its last row as
        // visible before the pull, which is what makes the pull load the next page.
        Await.until(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        View refresh = activity.findViewById(R.id.srv);
        long now = SystemClock.uptimeMillis();
        // A down at y=700 and an up at y=100 within 100 ms give a 600-pixel upward drag, with no
        // move events in between.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so any
        // position works whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private Dialog deleteRow(int position) {
        // Delete only asks first: the returned dialog must be a MsgRemoveDialog, and the caller
        // taps tv_cancel to keep the row or tv_goto to remove it.
        row(position).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MsgRemoveDialog);
        return dialog;
    }

    /** Read a notice and a task message, delete one after confirming, chat with the service and find the chat kept on a reopen. */
    @Test
    public void readDeleteAndChat() {
        open(3);
        // Row 1 shows the iv_look marker before it is read.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_look).getVisibility());
        row(1).findViewById(R.id.rela_content).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgItemActivity.class.getName(), detail.getComponent().getClassName());
        // The read flag is set in the store by the tap on the row, before the detail screen is
        // built from the intent.
        Await.until(() -> Store.find("messages", "messageId", 2).getBooleanValue("read"));
        MsgItemActivity item = Robolectric.buildActivity(MsgItemActivity.class, detail).setup().get();
        Await.until(() -> "国考笔试直播课开课提醒".equals(((TextView) item.findViewById(R.id.title_name)).getText().toString()));

        row(0).findViewById(R.id.rela_content).performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(PunchCardDetailItemActivity.class.getName(), task.getComponent().getClassName());
        // The task message opens the punch-card detail with taskUserId passed as the string "12".
        assertEquals("12", task.getStringExtra("taskUserId"));

        deleteRow(2).findViewById(R.id.tv_cancel).performClick();
        // Cancelling leaves message 3 in the store; confirming afterwards removes it, and the list
        // drops from 3 rows to 2.
        assertNotNull(Store.find("messages", "messageId", 3));
        deleteRow(2).findViewById(R.id.tv_goto).performClick();
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertNull(Store.find("messages", "messageId", 3));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.rl_msg).performClick();
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KFChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ActivityController<KFChatActivity> chat = Robolectric.buildActivity(KFChatActivity.class, chatIntent).setup();
        // Typing waits until the chat has a visitorId, so the message is sent with that id set.
        Await.until(() -> !SdkState.visitorId.isEmpty());
        ((EditText) chat.get().findViewById(R.id.kf_input)).setText("申论课什么时候开课？");
        chat.get().findViewById(R.id.kf_send).performClick();
        Await.until(() -> withText(chat.get().getWindow().getDecorView(), "申论课什么时候开课？") != null);
        // The chat screen is destroyed first, so the download callback below fires with no chat
        // screen open.
        chat.pause().stop().destroy();
        // a file offered in the chat starts downloading with no chat screen open: nothing opens
        shadowOf(SdkState.webView).getDownloadListener().onDownloadStart(
                "files/guide.pdf", "", "attachment; filename=guide.pdf", "application/pdf", 1024);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rl_msg).performClick();
        // A second chat screen, built from a new tap, must show the question sent before, so the
        // chat outlives the destroyed screen.
        KFChatActivity reopened = Robolectric.buildActivity(KFChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Await.until(() -> withText(reopened.getWindow().getDecorView(), "申论课什么时候开课？") != null);
    }

    /** Pulling up past the last page says there is no more; deleting the last message empties the list. */
    @Test
    public void noMorePagesAndEmptyList() throws Exception {
        // The second user gets twenty messages shaped like message 4, with ids 100 to 119. The
        // first page then shows 20 rows, and page 2 adds that user's one other message, for 21.
        signInWithTwentyMoreMessages();
        open(20);
        // Only the second page is awaited by count; the third pull returns nothing, ends in the
        // no-more-data toast and leaves 21 rows.
        for (int page = 2; page <= 3; page++) {
            pullUpAtTheEnd();
            if (page == 2) {
                Await.until(() -> list.getAdapter().getCount() == 21);
            }
        }
        Await.until(() -> "没有更多数据啦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, list.getAdapter().getCount());

        // Dropping ids 100 and up leaves a single message, so deleting row 0 empties the list.
        Store.list("messages").removeIf(o -> ((JSONObject) o).getIntValue("messageId") >= 100);
        open(1);
        deleteRow(0).findViewById(R.id.tv_goto).performClick();
        // Once empty, the list is GONE and lv_loading shows the empty-state text instead.
        Await.until(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_loading).getVisibility());
        assertNotNull(withText(activity.getWindow().getDecorView(), "暂时没有消息"));
    }

    /** Back from a message after loading a second page, the list starts again from the first page. */
    @Test
    public void returningAfterLoadMoreShowsFirstPage() throws Exception {
        signInWithTwentyMoreMessages();
        ActivityController<MsgActivity> controller = open(20);
        pullUpAtTheEnd();
        Await.until(() -> list.getAdapter().getCount() == 21);

        // The restart sequence stands for coming back from another screen; the count must fall
        // back from 21 to 20, the first page only.
        controller.pause().stop().restart().start().resume();
        Await.until(() -> list.getAdapter().getCount() == 20);
    }

    private static void signInWithTwentyMoreMessages() throws Exception {
        TestBackend.signIn("13800000002", "hello2027");
        for (int i = 0; i < 20; i++) {
            JSONObject message = (JSONObject) Store.find("messages", "messageId", 4).clone();
            message.put("messageId", 100 + i);
            Store.list("messages").add(message);
        }
    }
}
