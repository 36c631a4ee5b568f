/*
 * Robolectric tests for the essay answering screen, opened with an int type and an int id against
 * a reset, signed-in stub backend. They check that the material page hides the favorite button. On
 * question pages, toggling the favorite must show in both the button text and the user's
 * favoriteQuestions records. They also check that recreation rebuilds the pages, and that a
 * favorites listing with nothing in it shows 0/0.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ArgumentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * Unlike the interview screen, this one takes the type as an int extra. setup() brings the
     * activity to resumed before it is returned.
     */
    private static ActivityController<ArgumentActivity> build(int type, int id) {
        return Robolectric.buildActivity(ArgumentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArgumentActivity.class)
                .putExtra("type", type).putExtra("id", id)).setup();
    }

    private static ArgumentActivity open(int type, int id) {
        return build(type, id).get();
    }

    private static String text(ArgumentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void essayPaperShowsItsMaterialThenQuestionsThatAreKeptAmongFavorites() {
        ArgumentActivity essay = open(2, 203);
        // The paper has three pages: the material first, then its questions. The counter is
        // awaited because the pages load asynchronously.
        Await.until(() -> "1/3".equals(text(essay, R.id.tv_sort)));
        assertEquals(View.GONE, essay.findViewById(R.id.tv_favorite).getVisibility()); // the material
        ViewPager2 pages = essay.findViewById(R.id.argument_vp);
        // Passing false skips the scroll animation, so the page changes at once and the button
        // text can be read without waiting.
        pages.setCurrentItem(1, false);
        assertEquals("取消收藏", text(essay, R.id.tv_favorite)); // already among the favorites
        pages.setCurrentItem(2, false);
        assertEquals("收藏", text(essay, R.id.tv_favorite));
        // The toggle goes through the backend, so the new text is awaited instead of read right
        // after the click.
        essay.findViewById(R.id.tv_favorite).performClick();
        Await.until(() -> "取消收藏".equals(text(essay, R.id.tv_favorite)));
        JSONObject user = Store.find("users", "userId", 1);
        // The favorite is looked up in the stub store for user 1 by the id of the question on the
        // third page, 5103. A second click must remove it again.
        assertNotNull(Store.own("favoriteQuestions", "questionId", 5103, user));
        essay.findViewById(R.id.tv_favorite).performClick();
        Await.until(() -> "收藏".equals(text(essay, R.id.tv_favorite)));
        assertNull(Store.own("favoriteQuestions", "questionId", 5103, user));
    }

    /** Recreated by the system: the essay's pages are made again. */
    @Test
    public void recreatedScreenShowsItsEssayAgain() {
        ActivityController<ArgumentActivity> essay = build(2, 203);
        Await.until(() -> "1/3".equals(text(essay.get(), R.id.tv_sort)));
        essay.recreate();
        Await.until(() -> "1/3".equals(text(essay.get(), R.id.tv_sort)));
    }

    @Test
    public void noFavoriteEssaysShowNoPages() {
        // Type 3 with id 54 has no favorite essays. The counter reads 0/0 and the favorite button
        // stays hidden, as it does on a material page.
        ArgumentActivity essay = open(3, 54);
        Await.until(() -> "0/0".equals(text(essay, R.id.tv_sort)));
        assertEquals(View.GONE, essay.findViewById(R.id.tv_favorite).getVisibility());
    }
}
