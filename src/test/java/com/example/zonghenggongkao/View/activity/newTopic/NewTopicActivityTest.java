/*
 * Robolectric tests walk the question answering screen through the practice kinds chosen by its
 * type extra: special, specialRecord, wrong, inspector, combo and answer. Each test starts with a
 * reset, signed-in stub backend and a MainActivity underneath. A test opens the screen from an
 * Intent and answers options through the page fragments. It follows the started Intents to the
 * submit sheet and the report, then checks both the views and the records in the stub store. open,
 * choose and next are public static so the camp stage tests can drive the same screens through
 * them.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.MaterialFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewTopicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // The phone number and password are used as the stub backend's sign-in data; the later
        // Store lookups use user 1.
        TestBackend.signIn("13800000001", "abc123456");
        // the answering screens are opened from the main screen, which stays beneath them
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old")).setup();
    }

    /**
     * Sets the component on the given Intent, so either a bare Intent with only extras or one
     * captured from another screen opens this activity. The activity is returned resumed.
     */
    public static NewTopicActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NewTopicActivity.class);
        return Robolectric.buildActivity(NewTopicActivity.class, intent).setup().get();
    }

    private static TextView text(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void choose(NewTopicActivity activity, int page, int option) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so f0 is the first
        // page when ids equal positions. The page must already exist, since a null fragment makes
        // getView() throw.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        RecyclerView options = fragment.getView().findViewById(R.id.rv_option);
        // option indexes the RecyclerView's laid-out children, so it counts from the first shown
        // option: 0 is A, 1 is B.
        options.getChildAt(option).findViewById(R.id.lv_checked).performClick();
    }

    public static Intent next(android.app.Activity activity, Class<?> screen) {
        Await.until(() -> {
            // peek leaves the Intent queued, so the condition can be checked repeatedly. Only once
            // it names the wanted screen is it taken off with getNextStartedActivity below.
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the sheet in through its confirmation dialog; returns the dialog's message. */
    private static Intent handIn(Intent sheetIntent, StringBuilder message) {
        // The submit sheet is built from the Intent captured off the answering screen, because
        // Robolectric does not start it.
        NewSubmitActivity sheet = Robolectric.buildActivity(NewSubmitActivity.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.tvCommit).performClick();
        // The commit button opens a confirmation dialog. Its title and message are appended to the
        // caller's builder so the caller can check how many questions were left unanswered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        message.append(shadowOf(dialog).getTitle()).append(((TextView) dialog.findViewById(android.R.id.message)).getText());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the report screen. Its Intent is returned so the caller can read
        // extras or build AnswerActivity from it.
        return next(sheet, AnswerActivity.class);
    }

    @Test
    public void specialPracticeIsAnsweredHandedInAndReported() {
        // Even with specialCount 5 the counter reads 1/2, so the total follows the questions
        // actually returned.
        NewTopicActivity topic = open(new Intent().putExtra("type", "special").putExtra("knowledgeId", 22).putExtra("specialCount", 5));
        Await.until(() -> "1/2".equals(text(topic, R.id.tv_sort).getText().toString()));
        choose(topic, 0, 1);  // B, right: the next page follows
        Await.until(() -> "2/2".equals(text(topic, R.id.tv_sort).getText().toString()));
        choose(topic, 1, 0);  // A, wrong: the last answer opens the answer sheet
        StringBuilder message = new StringBuilder();
        // next() both waits for the sheet's Intent and removes it from the queue before handIn
        // builds the sheet.
        Intent report = handIn(next(topic, NewSubmitActivity.class), message);
        // The message is passed as the assertion text, so a failure prints what the dialog
        // actually said.
        assertTrue(message.toString(), message.toString().contains("已经全部回答"));

        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, report).setup().get();
        // startsWith is used because the score line goes on past the count. One right choice and
        // one wrong choice give 1 of 2.
        Await.until(() -> text(answer, R.id.tv_score).getText().toString().startsWith("答对1/2题"));
        assertEquals("数字推理专项练习", text(answer, R.id.tv_title).getText().toString());
        JSONObject user = Store.find("users", "userId", 1);
        // 5014 is the question on the second page, answered with the wrong option A.
        assertNotNull("the wrong answer is filed among the wrong questions", Store.own("wrongQuestions", "questionId", 5014, user));
    }

    @Test
    public void pausedPracticeGoesOnFromItsAnswersAndIsHandedInWithItsBlanks() {
        // specialRecord reopens a paused practice, whose earlier answers and time are restored.
        NewTopicActivity topic = open(new Intent().putExtra("type", "specialRecord").putExtra("knowledgeId", 2));
        Await.until(() -> "1/4".equals(text(topic, R.id.tv_sort).getText().toString()));
        // The chronometer starts from the time stored with the practice. The prefix allows its
        // seconds to keep ticking.
        assertTrue(text(topic, R.id.chronometer).getText().toString().startsWith("02:1")); // time spent before
        // The answer card goes to the sheet without any new answer, so the dialog has to report
        // three of the four questions as blank.
        topic.findViewById(R.id.ib_answer_card).performClick();
        StringBuilder message = new StringBuilder();
        Intent report = handIn(next(topic, NewSubmitActivity.class), message);
        assertTrue(message.toString(), message.toString().contains("还有3题未回答"));
        // The report carries the same practice id the stored practice has. Handing in marks that
        // practice finish.
        assertEquals(2, report.getIntExtra("practiceId", 0));
        assertEquals("finish", Store.find("practices", "practiceId", 2).getString("status"));
    }

    @Test
    public void wrongQuestionAnsweredRightLeavesTheWrongQuestions() {
        NewTopicActivity topic = open(new Intent().putExtra("type", "wrong").putExtra("wrongId", 2));
        Await.until(() -> "1/1".equals(text(topic, R.id.tv_sort).getText().toString()));
        choose(topic, 0, 1); // B, right: the analysis shows at once
        // The page is read after the click because the condition text is filled in by the choice
        // itself.
        View page = topic.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertEquals("正确选项是：B", ((TextView) page.findViewById(R.id.condition)).getText().toString());
        // The toast follows the backend's reply, so it is awaited. By then the wrong-question
        // record for 5011 must be gone.
        Await.until(() -> "回答正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.own("wrongQuestions", "questionId", 5011, Store.find("users", "userId", 1)));
    }

    @Test
    public void supervisedTaskIsDoneOnceItsPaperIsHandedIn() {
        // inspector carries both the paper and the supervision task, and handing the paper in must
        // update task 6.
        NewTopicActivity topic = open(new Intent().putExtra("type", "inspector").putExtra("paperId", 202).putExtra("superTaskId", 6));
        Await.until(() -> "1/4".equals(text(topic, R.id.tv_sort).getText().toString()));
        topic.findViewById(R.id.ib_answer_card).performClick();
        Intent report = handIn(next(topic, NewSubmitActivity.class), new StringBuilder());
        JSONObject task = Store.find("supervisorTasks", "supervisorTaskId", 6);
        // After hand-in the task's status is 3, and it holds the same practice id the report got,
        // tying the task to this paper.
        assertEquals(3, task.getIntValue("status"));
        assertEquals(report.getIntExtra("practiceId", 0), task.getIntValue("practiceId"));
    }

    /** Recreated by the system (a tablet turned, a process restored): the paper's pages, a material's among them, are made again. */
    @Test
    public void recreatedScreenShowsItsPaperAgain() {
        // This test keeps the controller so that recreate() can be called on it.
        ActivityController<NewTopicActivity> topic = Robolectric.buildActivity(NewTopicActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NewTopicActivity.class).putExtra("type", "combo").putExtra("paperId", 201)).setup();
        Await.until(() -> "1/7".equals(text(topic.get(), R.id.tv_sort).getText().toString()));
        ((ViewPager2) topic.get().findViewById(R.id.topic_vp)).setCurrentItem(6, false); // the material's second question
        // f6 exists only once page 6 has been created. As a MaterialFragment it ensures a material
        // page is among those recreation must rebuild.
        Await.until(() -> topic.get().getSupportFragmentManager().findFragmentByTag("f6") instanceof MaterialFragment);
        // After recreation the counter reads 1/7, so the pages are rebuilt and the position starts
        // again from the first.
        topic.recreate();
        Await.until(() -> "1/7".equals(text(topic.get(), R.id.tv_sort).getText().toString()));
    }

    @Test
    public void signedOutOrEmptyPracticesShowNoQuestions() {
        // Knowledge 999 returns no questions, so the counter settles at 0/0 rather than staying
        // empty.
        NewTopicActivity empty = open(new Intent().putExtra("type", "special").putExtra("knowledgeId", 999));
        Await.until(() -> "0/0".equals(text(empty, R.id.tv_sort).getText().toString()));

        // Clearing the auth preferences drops the sign-in. commit() writes synchronously, so the
        // next screen already sees no session.
        PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
        NewTopicActivity signedOut = open(new Intent().putExtra("type", "special").putExtra("knowledgeId", 22));
        // Without a session the screen starts the login screen.
        assertEquals(LoginActivity.class.getName(), next(signedOut, LoginActivity.class).getComponent().getClassName());
        // Its counter stays empty because no questions are loaded.
        assertEquals("", text(signedOut, R.id.tv_sort).getText().toString());
    }

    /** The finished practice's first question (it has a note) read again: note, favorite, scratch pad. */
    @Test
    public void notesFavoritesAndScratchPadOnAnsweredQuestions() {
        // IsAnswer true opens the finished practice for reading, with its note and analysis shown.
        NewTopicActivity topic = open(new Intent().putExtra("type", "answer").putExtra("knowledgeId", 1).putExtra("IsAnswer", true));
        // The first page fragment appears only after loading, so it is awaited before its views
        // are read.
        Await.until(() -> topic.getSupportFragmentManager().findFragmentByTag("f0") != null);
        View page = topic.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertEquals("设工作总量为效率的公倍数，计算更快。", ((TextView) page.findViewById(R.id.tv_note)).getText().toString());
        Spanned analysis = (Spanned) ((TextView) page.findViewById(R.id.analyze_content)).getText();
        // The first StyleSpan marks the run written inside [b] in the analysis. Its start and end
        // cut out exactly that text.
        StyleSpan[] bold = analysis.getSpans(0, analysis.length(), StyleSpan.class);
        assertEquals("the analysis's [b] shows bold", "30÷5=6天",
                analysis.subSequence(analysis.getSpanStart(bold[0]), analysis.getSpanEnd(bold[0])).toString());
        JSONObject user = Store.find("users", "userId", 1);
        // Deleting the note hides the note view once the backend has answered. It also removes the
        // record for question 5002.
        page.findViewById(R.id.tv_delete).performClick();
        Await.until(() -> page.findViewById(R.id.tv_note).getVisibility() == View.GONE);
        assertNull(Store.own("questionNotes", "questionId", 5002, user));
        page.findViewById(R.id.tv_add_note).performClick();
        // The note editor is a popup outside the page's views, so it is reached through the
        // application shadow.
        View notePopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) notePopup.findViewById(R.id.edit_note)).setText("先求效率和");
        notePopup.findViewById(R.id.tv_save).performClick();
        Await.until(() -> "先求效率和".contentEquals(((TextView) page.findViewById(R.id.tv_note)).getText()));
        assertEquals("先求效率和", Store.own("questionNotes", "questionId", 5002, user).getString("note"));

        // The function menu is another popup. Its favorite and scratch pad rows are clicked
        // through its content view.
        topic.findViewById(R.id.ib_function).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView favorite = menu.getContentView().findViewById(R.id.tv_sc);
        menu.getContentView().findViewById(R.id.linear_favorite).performClick();
        // favorite was read from the menu while it was still open, so its text is expected to
        // change in place.
        Await.until(() -> "取消收藏".contentEquals(favorite.getText()));
        assertNotNull(Store.own("favoriteQuestions", "questionId", 5002, user));

        menu.getContentView().findViewById(R.id.linear_paper).performClick();
        // The scratch pad is added as a fragment tagged paper. Closing it removes the fragment,
        // which the last line awaits.
        Await.until(() -> topic.getSupportFragmentManager().findFragmentByTag("paper") != null);
        View pad = topic.getSupportFragmentManager().findFragmentByTag("paper").getView();
        View canvas = pad.findViewById(R.id.drawview);
        // Both events use one timestamp. A down at (10,100) and a move to (200,100) make one
        // horizontal stroke.
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertEquals("a stroke shows", 1, strokes(canvas));
        // Undo and redo act on that single stroke, so the count goes 1, 0, 1.
        pad.findViewById(R.id.linear_undo).performClick();
        assertEquals("undo takes it away", 0, strokes(canvas));
        pad.findViewById(R.id.linear_redo).performClick();
        assertEquals("redo brings it back", 1, strokes(canvas));
        pad.findViewById(R.id.linear_close).performClick();
        Await.until(() -> topic.getSupportFragmentManager().findFragmentByTag("paper") == null);
    }

    /** The pen strokes the scratch pad draws. */
    private static int strokes(View canvas) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Canvas drawn = new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888));
        canvas.draw(drawn);
        // The shadow canvas counts drawPath calls, so the count equals the strokes the view drew
        // on the fresh bitmap.
        return ((ShadowCanvas) Shadow.extract(drawn)).getPathPaintHistoryCount();
    }
}
