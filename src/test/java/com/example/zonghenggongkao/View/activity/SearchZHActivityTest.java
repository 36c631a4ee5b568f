/*
 * Checks the search screen against the test backend with the first seeded user signed in. The
 * Intent's type extra picks what is searched (live, special with way 1, or tiny), and the search
 * helper types a keyword and taps the search button. The tests cover the live tabs and a keyword
 * filter, opening a found question, a stem with an unclosed [list] marker, and the empty state
 * when nothing matches.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchZHActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static SearchZHActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchZHActivity.class, intent).setup().get();
    }

    private static void search(SearchZHActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(keyword);
        activity.findViewById(R.id.ib_search).performClick();
    }

    /** Live search splits the user's lessons into tabs; question search opens the question found. */
    @Test
    public void searchFindsLessonsAndQuestions() {
        SearchZHActivity live = open(new Intent().putExtra("type", "live"));
        View root = live.getWindow().getDecorView();
        TextView size = live.findViewById(R.id.tv_size);
        // The live type lists results with no keyword typed; the count line appears once they
        // load.
        Await.until(() -> size.getText().toString().startsWith("共搜索到"));
        live.findViewById(R.id.btn_old_live).performClick();
        Await.until(() -> withText(root, "开课导学：国考笔试备考规划") != null);
        search(live, "托管");
        // The keyword narrows the live results to a single lesson, and its title must be shown.
        Await.until(() -> withText(root, "共搜索到1条") != null);
        assertNotNull(withText(root, "托管班开营仪式与学习计划"));

        SearchZHActivity questions = open(new Intent().putExtra("type", "special").putExtra("way", 1));
        search(questions, "工程");
        TextView found = questions.findViewById(R.id.tv_size);
        Await.until(() -> "共搜索到1条".contentEquals(found.getText()));
        RecyclerView list = questions.findViewById(R.id.rv_search_all);
        // Clicks the first laid-out child, which is the only result; all_special carries the click
        // that opens the question.
        list.getChildAt(0).findViewById(R.id.all_special).performClick();
        Intent next = shadowOf(questions).getNextStartedActivity();
        assertEquals(NewTopicActivity.class.getName(), next.getComponent().getClassName());
        // The knowledgeId extra is 5002, the same questionId whose stem the next test edits in
        // searchQuestions.
        assertEquals(5002, next.getIntExtra("knowledgeId", 0));
    }

    /** A found question whose text opens a list it never closes still shows. */
    @Test
    public void questionWithUnclosedListShows() {
        // The stem is edited in the store before the screen opens, and the text must then show
        // exactly, marker included.
        Store.find("searchQuestions", "questionId", 5002).put("stem", "某工程甲单独做需10天，乙单独做需15天：[list]");
        SearchZHActivity questions = open(new Intent().putExtra("type", "special").putExtra("way", 1));
        search(questions, "工程");
        View root = questions.getWindow().getDecorView();
        Await.until(() -> withText(root, "某工程甲单独做需10天，乙单独做需15天：[list]") != null);
    }

    /** A keyword nothing matches shows the empty state instead of a list. */
    @Test
    public void searchWithoutMatchShowsEmptyState() {
        SearchZHActivity activity = open(new Intent().putExtra("type", "tiny"));
        search(activity, "没有这门微课");
        View loading = activity.findViewById(R.id.lv_loading);
        Await.until(() -> loading.getVisibility() == View.VISIBLE && withText(loading, "暂时没有数据") != null);
        // The adapter stays null, so the empty state is reached without a list ever being filled.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_search_all)).getAdapter());
    }
}
