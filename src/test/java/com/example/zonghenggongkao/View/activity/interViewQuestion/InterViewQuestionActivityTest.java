/*
 * Robolectric tests drive the interview question screen against a stubbed backend. Before each
 * test the backend is reset and a user signed in. Each test builds the activity from an Intent
 * carrying a string type and an int id, and waits for the page counter before acting. The tests
 * cover the text-size menu and its stored preference, jumping through the answer card catalog, and
 * keeping the reading place on back so a reopen returns to it. They also cover leaving when the
 * server is stopped, recreation, the search type without an answer card, and a content with no
 * pages.
 */
package com.example.zonghenggongkao.View.activity.interViewQuestion;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterViewQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes first so that records written by an earlier test, such as a saved
        // reading place, cannot reach this one. The sign-in then gives every request a user.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so
     * that a test needing recreate() can keep it instead of only the activity.
     */
    private static ActivityController<InterViewQuestionActivity> build(String type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewQuestionActivity.class)
                .putExtra("type", type).putExtra("id", id);
        return Robolectric.buildActivity(InterViewQuestionActivity.class, intent).setup();
    }

    private static InterViewQuestionActivity open(String type, int id) {
        return build(type, id).get();
    }

    private static String counter(InterViewQuestionActivity activity) {
        // Reads tv_sort, which shows current/total; on the first of three pages it reads 1/3.
        return ((TextView) activity.findViewById(R.id.tv_sort)).getText().toString();
    }

    /** A paper's questions page by page: bigger text, the answer card jumps, and back remembers the place. */
    @Test
    public void paperQuestionsTextSizeCatalogAndRememberedPlace() {
        InterViewQuestionActivity activity = open("material", 204);
        // The counter fills in only after the questions load, so every test waits on it before
        // touching the page.
        Await.until(() -> counter(activity).equals("1/3"));
        TextView stem = activity.findViewById(R.id.tv_content_question);
        assertEquals(true, stem.getText().toString().contains("基层工作就是琐碎小事"));

        activity.findViewById(R.id.ib_function).performClick();
        // The menu popup is not in the activity's view tree. It is reached through the application
        // shadow's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.iv_fontbig).performClick();
        // getTextSize reports pixels, so the expected 16sp is converted with the device's display
        // metrics before comparing.
        Await.until(() -> stem.getTextSize() == TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                activity.getResources().getDisplayMetrics()));
        // The chosen size is also stored under the InterViewFragment key. The 14 is only the
        // fallback returned when nothing was written.
        assertEquals(16, SharedPrefsUtil.get(activity, "InterViewFragment", 14));
        menu.dismiss();

        activity.findViewById(R.id.ib_answer_card).performClick();
        // Robolectric records the started Intent without launching it. The test builds the catalog
        // itself from that same Intent.
        Intent catalogIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterViewCataLogActivity.class.getName(), catalogIntent.getComponent().getClassName());
        InterViewCataLogActivity catalog = Robolectric.buildActivity(InterViewCataLogActivity.class, catalogIntent).setup().get();
        RecyclerView numbers = catalog.findViewById(R.id.rcv_catalog);
        assertEquals(3, numbers.getAdapter().getItemCount());
        // Position 2 is the third number. The question screen underneath must then move to 3/3, so
        // the catalog's choice has to reach that still-open screen.
        numbers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_number).performClick();
        Await.until(() -> counter(activity).equals("3/3"));

        activity.onBackPressed();
        Await.until(activity::isFinishing);
        // The record may appear after the screen has finished, so it is awaited separately.
        // questionId 3 matches the page that was left on.
        Await.until(() -> Store.find("interviewRecords", "contentId", 204) != null);
        assertEquals(3, Store.find("interviewRecords", "contentId", 204).getIntValue("questionId"));

        // A fresh screen for the same content has to open at the kept page, 3/3, not at 1/3.
        InterViewQuestionActivity again = open("material", 204);
        Await.until(() -> counter(again).equals("3/3"));
    }

    /** Back leaves the paper even when its place cannot be kept (the server out of reach). */
    @Test
    public void backLeavesWhenThePlaceCannotBeKept() {
        InterViewQuestionActivity activity = open("material", 204);
        Await.until(() -> counter(activity).equals("1/3"));
        // With the stub server stopped, keeping the place cannot succeed, yet back must still
        // finish the screen.
        BackendServer.stop();
        activity.onBackPressed();
        Await.until(activity::isFinishing);
    }

    /** Recreated by the system: the paper's question pages are made again. */
    @Test
    public void recreatedScreenShowsItsQuestionsAgain() {
        ActivityController<InterViewQuestionActivity> paper = build("material", 204);
        Await.until(() -> counter(paper.get()).equals("1/3"));
        // recreate() replaces the activity, so paper.get() afterwards returns the new instance,
        // whose counter must load again.
        paper.recreate();
        Await.until(() -> counter(paper.get()).equals("1/3"));
    }

    /** A searched question has no answer card; a content with no questions shows an empty pager. */
    @Test
    public void searchHasNoAnswerCardAndEmptyContentShowsNoPage() {
        InterViewQuestionActivity search = open("search", 4);
        Await.until(() -> counter(search).equals("1/1"));
        search.findViewById(R.id.ib_answer_card).performClick();
        // null means the answer card started no activity for a searched question.
        assertNull(shadowOf(search).getNextStartedActivity());

        // Id 999 has no questions. The test waits for the adapter to be set and then expects it to
        // hold zero pages.
        InterViewQuestionActivity empty = open("special", 999);
        ViewPager2 pages = empty.findViewById(R.id.interview_vp);
        Await.until(() -> pages.getAdapter() != null);
        assertEquals(0, pages.getAdapter().getItemCount());
    }
}
