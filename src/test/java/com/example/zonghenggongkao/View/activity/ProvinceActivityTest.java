/*
 * Opens the paper list for a study target and paper kind, then follows each tappable item to the
 * screen it launches and checks the extras passed along. The helpers split the work: open builds
 * the activity from an intent, shown polls until a text appears because the list loads
 * asynchronously, and started takes the next launched intent and checks its target. Because
 * started consumes the recorded intent, each click is followed by exactly one started call before
 * the next click.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.View;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvinceActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * target and way go into the "Province" and "type" extras; the "name" extra is the same for
     * every test here.
     */
    private static ProvinceActivity open(String target, int way) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class)
                .putExtra("Province", target).putExtra("name", "国考").putExtra("type", way);
        return Robolectric.buildActivity(ProvinceActivity.class, intent).setup().get();
    }

    /**
     * The poll ends only once the lookup is non-null, and the same lookup is then repeated to
     * return the view.
     */
    private static View shown(ProvinceActivity activity, String text) {
        Await.until(() -> withText(activity.getWindow().getDecorView(), text) != null);
        return withText(activity.getWindow().getDecorView(), text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling it twice for one click
     * would see nothing the second time.
     */
    private static Intent started(ProvinceActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A target's papers: the title picks question types, the row answers at once; interview papers open as material. */
    @Test
    public void papersOpenPracticeAndInterview() {
        ProvinceActivity papers = open("1", 1);
        View title = shown(papers, "2026年国考行测真题（副省级）");
        clickable(title).performClick();
        Intent tags = started(papers, SelectQuestionsTagActivity.class);
        assertEquals(201, tags.getIntExtra("paperId", 0));
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(tags.getBooleanExtra("is_Checked", true));

        // The count text on the same paper row opens answering directly, with type "combo" and the
        // same paperId 201.
        clickable(shown(papers, "1523")).performClick();
        Intent answer = started(papers, NewTopicActivity.class);
        assertEquals(201, answer.getIntExtra("paperId", 0));
        assertEquals("combo", answer.getStringExtra("type"));

        // The interview list, opened with way 3, sends its question screen the "id" extra and type
        // "material" instead of a paperId.
        ProvinceActivity interview = open("1", 3);
        clickable(shown(interview, "2026年国考面试真题（海关）")).performClick();
        Intent questions = started(interview, InterViewQuestionActivity.class);
        assertEquals("material", questions.getStringExtra("type"));
        assertEquals(204, questions.getIntExtra("id", 0));
    }

    /** A target without papers of that kind says so and hides the switch. */
    @Test
    public void noPapersSaysSo() {
        ProvinceActivity activity = open("3", 2);
        // The empty result is reported only by a toast, so the test waits for that text rather
        // than for a view.
        Await.until(() -> "暂时还没有相关信息~".equals(ShadowToast.getTextOfLatestToast()));
        // The switch is checked after the toast, when the empty response has been handled.
        assertEquals(View.GONE, activity.findViewById(R.id.question_btn).getVisibility());
    }
}
