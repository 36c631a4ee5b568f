/*
 * Robolectric tests drive the practice-records screen through its tabs against a reset test
 * backend with a signed-in user. They check each list's rows and the screens that taps on those
 * rows start. Each test clicks a tab's radio button, waits with rows for the visible fragment's
 * list to fill, and reads row text with text. It then takes the next started intent with started
 * and checks where it leads. PDF exports are checked by opening the URL handed to the PDF screen
 * and comparing its first five bytes with the PDF header.
 */
package com.example.zonghenggongkao.View.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.newTopic.AnswerActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * Built fresh in setUp for every test; all tab clicks and started-activity checks go through
     * this one instance.
     */
    private ExerciseActivity exercise;

    @Before
    public void setUp() throws Exception {
        // Resetting before signing in gives each test the same seeded records, and the sign-in
        // makes the screen's requests run as that account.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // setup() runs create, start and resume, so the first tab's fragment is attached before a
        // test looks for its list.
        exercise = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
    }

    /** The rows of the list shown now in the tab page, once it has some. */
    private ViewGroup rows(int listId) {
        // A one-element array lets the lambda, which may only read effectively final locals, hand
        // the found list back out.
        ViewGroup[] list = new ViewGroup[1];
        Await.until(() -> {
            for (Fragment f : exercise.getSupportFragmentManager().getFragments()) {
                // Only a visible fragment counts, because pages hidden by a tab switch keep their
                // views with the same list id; if several match, the last visible one wins.
                if (f.isVisible() && f.getView().findViewById(listId) != null) {
                    list[0] = f.getView().findViewById(listId);
                }
            }
            // Waiting for a child as well as the list means the data request has answered and the
            // adapter has laid out rows, not only that the page exists.
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the queue, so successive calls see starts
        // in order; a tap that started nothing leaves null and the next line throws.
        Intent intent = shadowOf(exercise).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Only five bytes are read, the length of "%PDF-"; ISO-8859-1 maps each byte to one
            // char, so the bytes compare as text unchanged.
            return new String(in.readNBytes(5), "ISO-8859-1");
        }
    }

    @Test
    public void recordsListPracticesNewestFirstAndOpenReportsPausedOnesAndMocks() throws Exception {
        ViewGroup special = rows(R.id.rcv);
        // The seeded data gives two special practices, with the newest in row 0.
        assertEquals(2, special.getChildCount());
        assertEquals("实词辨析专项练习", text(special.getChildAt(0), R.id.tv_error_title));
        assertEquals("答对0/1题", text(special.getChildAt(0), R.id.tv_record_message));
        special.getChildAt(0).findViewById(R.id.iv_live_play).performClick();
        // The play button of the newest row resumes answering practice 3; 0 is only the default
        // for a missing extra.
        assertEquals(3, started(AnswerActivity.class).getIntExtra("practiceId", 0));
        special.getChildAt(0).findViewById(R.id.tv_pdf).performClick(); // the practice's questions as a PDF
        // The PDF screen is started only after the export finishes, so peek, which leaves the
        // intent queued, until something appears before started() takes it.
        Await.until(() -> shadowOf(exercise).peekNextStartedActivity() != null);
        assertEquals("%PDF-", download(started(PDFActivity.class).getStringExtra("Uri")));

        // On the paper tab an unfinished paper offers "继续答题" and resumes in NewTopicActivity with
        // type specialRecord and its knowledgeId.
        exercise.findViewById(R.id.rb_paper).performClick();
        View paused = rows(R.id.rcv).getChildAt(0);
        assertEquals("2025年国考行测真题（地市级）", text(paused, R.id.tv_error_title));
        assertEquals("继续答题", text(paused, R.id.iv_live_play));
        paused.findViewById(R.id.iv_live_play).performClick();
        Intent resume = started(NewTopicActivity.class);
        assertEquals("specialRecord", resume.getStringExtra("type"));
        assertEquals(2, resume.getIntExtra("knowledgeId", 0));

        // The mock tab lists mock exams with a title and time slot; tapping the row opens
        // MockActivity.
        exercise.findViewById(R.id.rb_mock).performClick();
        View mock = rows(R.id.rcv).getChildAt(0);
        assertEquals("2027国考行测全真模考（第一期）", text(mock, R.id.tv_mock_title));
        assertEquals("2026-12-19 09:00-11:00", text(mock, R.id.tv_mock_time));
        mock.findViewById(R.id.rl_live_recent).performClick();
        // mockId travels as a string, unlike the int practiceId and knowledgeId above.
        assertEquals("1", started(MockActivity.class).getStringExtra("mockId"));
    }

    @Test
    public void wrongAndFavoriteTreesOpenTheirQuestionsAndWrongOnesExportAsPdf() throws Exception {
        // The wrong-question tab shows a tree of subjects; tapping a subject's icon practises its
        // wrong questions.
        exercise.findViewById(R.id.rb_wrong).performClick();
        ViewGroup wrong = rows(R.id.lv_error_content);
        assertEquals("言语理解与表达", text(wrong.getChildAt(0), R.id.title_name));
        assertEquals("数量关系", text(wrong.getChildAt(1), R.id.title_name));
        wrong.getChildAt(1).findViewById(R.id.rv_item_tree_detail_icon).performClick();
        Intent practice = started(NewTopicActivity.class);
        assertEquals("wrong", practice.getStringExtra("type"));
        // The second subject row carries wrongId 2 to the practice screen, with type "wrong".
        assertEquals(2, practice.getIntExtra("wrongId", 0));

        ((View) wrong.getParent()).findViewById(R.id.rela_export).performClick();
        // The captured intent is replayed into a real ExportTopicActivity so its export button can
        // be pressed.
        ExportTopicActivity export = Robolectric.buildActivity(ExportTopicActivity.class, started(ExportTopicActivity.class)).setup().get();
        export.findViewById(R.id.lin_export).performClick();
        Await.until(() -> shadowOf(export).peekNextStartedActivity() != null);
        assertEquals("%PDF-", download(shadowOf(export).getNextStartedActivity().getStringExtra("Uri")));

        // essays kept among the favorites open together on the essay screen
        exercise.findViewById(R.id.rb_collect).performClick();
        ViewGroup favorites = rows(R.id.lv_error_content);
        // Essays are the last favorites row, so it is found from the child count rather than a
        // fixed index.
        View essays = favorites.getChildAt(favorites.getChildCount() - 1);
        assertEquals("申论", text(essays, R.id.title_name));
        essays.findViewById(R.id.rv_item_tree_detail_icon).performClick();
        Intent intent = started(ArgumentActivity.class);
        // Essays open on ArgumentActivity with an int type of 3 and id 5, unlike the string type
        // used by NewTopicActivity.
        assertEquals(3, intent.getIntExtra("type", 0));
        assertEquals(5, intent.getIntExtra("id", 0));
        assertEquals(2, favorites.getChildCount());
    }
}
