/*
 * Robolectric tests for the question bank tab of the main screen, reached by clicking its radio
 * button on a MainActivity built with login old. They check the knowledge tree: its counts,
 * expanding a row, and the practice Intent carrying the 做题/背题 switch state. They also check the
 * type buttons for 申论, combo papers and interview, the Intents each row starts, and the empty
 * states after stub data is removed. A last test posts a sticky type event before the tab exists.
 * openTab sets main, which fragment() and started() read, so it must run first.
 */
package com.example.zonghenggongkao.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.ProvinceActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import event.QuestionTypeEvent;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankFragmentTest {
    /**
     * Set by openTab and read by fragment() and started().
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents(); // the chosen type outlives the test otherwise
    }

    private View openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.rb_question_bank).performClick();
        // Runs the main looper's pending work so the tab's fragments are in place before any view
        // is looked up.
        ShadowLooper.idleMainLooper();
        // The decor view is returned so that views of every fragment on the screen can be found by
        // id.
        return main.getWindow().getDecorView();
    }

    private View fragment(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is not yet added, which lets wait conditions test for
        // its arrival.
        return fragment == null ? null : fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the 做题/背题 switch at the given share of its width. */
    private static void tapSwitch(View screen, float share) {
        View toggle = screen.findViewById(R.id.question_btn);
        long now = SystemClock.uptimeMillis();
        // x is a share of the switch's width, so 3/4 lands on its right part. y is 10 pixels from
        // its top.
        float x = toggle.getWidth() * share;
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The up is stamped 100 ms after the down at the same point, so the pair reads as a tap.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private Intent started(Class<?> screen) {
        // Takes the next started Intent off the queue. If none was started, getComponent() throws
        // and the test fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tabsLoadTheirTreeAndPapers() {
        View screen = openTab();
        ListView tree = screen.findViewById(R.id.id_tree);
        // The default type loads three top-level points.
        Await.until(() -> tree.getCount() == 3);
        View row = tree.getAdapter().getView(0, null, tree);
        assertEquals("言语理解与表达", text(row, R.id.title_name));
        assertEquals("60/365", text(row, R.id.do_count)); // done / questions over its sub-points

        // Clicking the first row opens it, and its two sub-points raise the count from 3 to 5.
        tree.performItemClick(row, 0, 0); // opens: 逻辑填空 and 片段阅读 show under it
        assertEquals(5, tree.getCount());
        tapSwitch(screen, 3 / 4f); // 背题, after the tree loaded
        // Position 2 is the first sub-point under the opened row. Its Intent carries knowledgeId
        // 12, five questions and is_Checked true from the switch.
        tree.performItemClick(tree.getAdapter().getView(2, null, tree), 2, 2);
        Intent practice = started(NewTopicActivity.class);
        assertEquals(12, practice.getIntExtra("knowledgeId", 0));
        assertEquals(5, practice.getIntExtra("specialCount", 0));
        assertTrue(practice.getBooleanExtra("is_Checked", false));

        screen.findViewById(R.id.rb_expounding).performClick(); // 申论
        // Choosing 申论 reloads the tree, which then holds one top point.
        Await.until(() -> tree.getCount() == 1);
        assertEquals("申论题型", text(tree.getAdapter().getView(0, null, tree), R.id.title_name));

        screen.findViewById(R.id.rb_combo).performClick();
        Await.until(() -> fragment("ComboFragment") != null
                && fragment("ComboFragment").findViewById(R.id.ll_news).getVisibility() == View.VISIBLE);
        View combo = fragment("ComboFragment");
        assertEquals("2026年国考申论真题（副省级）", text(combo, R.id.tv_conbo_name));
        // The top paper row starts the essay screen with id 203.
        combo.findViewById(R.id.ll_news).performClick();
        assertEquals(203, started(ArgumentActivity.class).getIntExtra("id", 0));

        RecyclerView targets = combo.findViewById(R.id.rv_porvince);
        Await.until(() -> targets.getChildCount() == 3); // the targets that have papers
        // The second target's button starts the province screen with the province as a string
        // extra, its name and type 2.
        targets.getChildAt(1).findViewById(R.id.btn_province).performClick();
        Intent province = started(ProvinceActivity.class);
        assertEquals("2", province.getStringExtra("Province"));
        assertEquals("北京", province.getStringExtra("name"));
        assertEquals(2, province.getIntExtra("type", 0));

        screen.findViewById(R.id.rb_interview).performClick(); // 面试, offered by the topic menu
        Await.until(() -> tree.getCount() == 1 && "结构化面试".equals(text(tree.getAdapter().getView(0, null, tree), R.id.title_name)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rb_interview).getVisibility());
        // The row's detail icon, not the row itself, starts the interview screen for point 30.
        tree.getAdapter().getView(0, null, tree).findViewById(R.id.rv_item_tree_detail_icon).performClick();
        assertEquals(30, started(InterViewQuestionActivity.class).getIntExtra("id", 0));
    }

    /** No targets show the empty state; a type without points or papers empties the tree and hides the top paper. */
    @Test
    public void emptyListsShowTheEmptyState() {
        // These stub lists are emptied before the tab loads, so targets, way-2 points and way-2
        // province papers all come back empty.
        Store.list("studyTargets").clear();
        Store.where("knowledges", "way", 2).forEach(Store.list("knowledges")::remove);
        Store.where("provincePapers", "way", 2).forEach(Store.list("provincePapers")::remove);
        View screen = openTab();
        ListView tree = screen.findViewById(R.id.id_tree);
        // The default type's points are untouched, so three still load.
        Await.until(() -> tree.getCount() == 3);
        screen.findViewById(R.id.rb_combo).performClick();
        // The combo fragment's loading view carries the empty-state text, so it is awaited
        // together with the top paper row.
        Await.until(() -> fragment("ComboFragment") != null
                && fragment("ComboFragment").findViewById(R.id.ll_news).getVisibility() == View.VISIBLE
                && fragment("ComboFragment").findViewById(R.id.lv_loading).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有数据", text(fragment("ComboFragment"), R.id.tv_loading_text));

        screen.findViewById(R.id.rb_expounding).performClick();
        // SpecialFragment is read once, right after the click, and must already exist by then.
        View special = fragment("SpecialFragment");
        Await.until(() -> special.findViewById(R.id.lv_loading).getVisibility() == View.VISIBLE
                && fragment("ComboFragment").findViewById(R.id.ll_news).getVisibility() == View.GONE);
        // With no points for this type the tree is hidden, and the combo fragment's top paper row
        // is gone.
        assertEquals(View.GONE, tree.getVisibility());
        assertEquals("暂时没有数据", text(special, R.id.tv_loading_text));
    }

    /** A type chosen on an earlier visit is there before the tab is built: its tree shows, and the 做题/背题 switch is off as for 申论. */
    @Test
    public void typeChosenBeforeTheTabOpens() {
        // Posted sticky before the tab exists, so the tab still gets this type when it subscribes;
        // tearDown removes it.
        EventBus.getDefault().postSticky(new QuestionTypeEvent(2)); // 申论
        View screen = openTab();
        ListView tree = screen.findViewById(R.id.id_tree);
        Await.until(() -> tree.getCount() == 1);
        assertEquals("申论题型", text(tree.getAdapter().getView(0, null, tree), R.id.title_name));

        tapSwitch(screen, 3 / 4f);
        // A tap on the 背题 side still leaves is_Checked false in the isChecked preferences, because
        // the switch is off for this type.
        assertFalse(main.getSharedPreferences("isChecked", Context.MODE_PRIVATE).getBoolean("is_Checked", false));
    }
}
