/*
 * Robolectric tests of asking a question. The questions screen is built in setUp for the signed-in
 * first user. ask taps through to QuizActivity and waits for its knowledge picker to fill. The
 * tests fill the form, attach a picture through a faked picker result and save, then check the
 * stub store directly and look at the question list of whichever tab is visible.
 */
package com.example.zonghenggongkao.View.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionActivityTest {
    /**
     * Rebuilt in every setUp, after the reset and sign-in, so no list state carries over between
     * tests.
     */
    private NewQuestionActivity questions;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        questions = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
    }

    /**
     * The quiz is built from the intent the tap records. The spinner's adapter is set only after
     * its knowledge points load, so callers can select by index once this returns.
     */
    private QuizActivity ask() {
        questions.findViewById(R.id.tv_question).performClick();
        Intent intent = shadowOf(questions).getNextStartedActivity();
        assertEquals("question", intent.getStringExtra("Type"));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        Spinner knowledge = quiz.findViewById(R.id.spinner_choose);
        Await.until(() -> knowledge.getAdapter() != null && knowledge.getAdapter().getCount() > 0);
        return quiz;
    }

    /**
     * Reads what the backend stored rather than what is on screen, so the tests see exactly what
     * was sent.
     */
    private static JSONArray asked() {
        return Store.list("questionAnswers");
    }

    /** The list of the tab shown. */
    private ListView shownList() {
        // Every attached fragment is checked and the last visible one wins. The result stays null
        // before any tab is shown, which is why callers test for null first.
        ListView shown = null;
        for (Fragment f : questions.getSupportFragmentManager().getFragments()) {
            shown = f.isVisible() ? f.getView().findViewById(R.id.rv_my_off_line) : shown;
        }
        return shown;
    }

    @Test
    public void questionAskedWithAPictureShowsAmongMyQuestions() throws Exception {
        Await.until(() -> shownList() != null && shownList().getChildCount() == 3); // all questions, at start
        // the user's question asked in the same minute as the new one lists after it
        Store.find("questionAnswers", "questionAnswerId", 3).put("createTime",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        // Asking is done only after the initial list count, so that wait is not thrown off by the
        // new question.
        QuizActivity quiz = ask();
        ((Spinner) quiz.findViewById(R.id.spinner_choose)).setSelection(1); // 数量关系
        // Idling runs the selection callback, so the choice is registered before the form is
        // saved.
        ShadowLooper.idleMainLooper();
        // Granting read access first makes the add cell open the photo dialog instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView pictures = quiz.findViewById(R.id.gridView1);
        pictures.performItemClick(null, 0, 0); // the add cell
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        // A real 40x30 PNG is written so that anything decoding the chosen file gets a valid
        // image.
        File picture = File.createTempFile("question", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The result goes to the activity the photo button started, under the extra key the quiz
        // reads its chosen paths from.
        shadowOf(quiz).receiveResult(shadowOf(quiz).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("gallery.example.gridview_extra_key_image_uri_list", chosen));
        ((EditText) quiz.findViewById(R.id.et_say_something)).setText("图形推理的对称题怎么快速判断？");
        quiz.findViewById(R.id.tv_save_my).performClick();
        // The quiz finishes only once its save has gone through.
        Await.until(quiz::isFinishing);

        // The new question is appended, so it is the last entry of the store's list.
        JSONObject question = asked().getJSONObject(asked().size() - 1);
        // Spinner position 1 maps to knowledge id 2.
        assertEquals(2, question.getIntValue("knowledgeId"));
        assertEquals(101, question.getIntValue("courseId")); // the first course the user bought
        assertEquals(1, question.getJSONArray("imageUris").size());

        questions.findViewById(R.id.btn_my).performClick();
        // The My tab lists only this user's questions: the seeded one and the new one.
        Await.until(() -> shownList() != null && shownList().getChildCount() == 2);
        // Row 0 is the new question, because the seeded one was moved to the same minute and lists
        // after it.
        View newest = shownList().getChildAt(0);
        assertEquals("图形推理的对称题怎么快速判断？", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ngl_images).getVisibility());
        assertEquals("回复", ((TextView) newest.findViewById(R.id.btn_reply)).getText().toString()); // no answers yet
        newest.findViewById(R.id.btn_reply).performClick();
        Intent detail = shadowOf(questions).getNextStartedActivity();
        assertEquals(QuestionItemActivity.class.getName(), detail.getComponent().getClassName());
        // The reply button opens the detail screen with the stored question id.
        assertEquals(question.getIntValue("questionAnswerId"), detail.getIntExtra("QuestionId", 0));
    }

    @Test
    public void emptyQuestionIsNotSent() {
        int before = asked().size();
        QuizActivity quiz = ask();
        quiz.findViewById(R.id.tv_save_my).performClick();
        // The second of idle lets the posted toast appear.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("您还没有输入内容，不能发表哦", ShadowToast.getTextOfLatestToast());
        // An empty question adds nothing to the store.
        assertEquals(before, asked().size());
    }
}
