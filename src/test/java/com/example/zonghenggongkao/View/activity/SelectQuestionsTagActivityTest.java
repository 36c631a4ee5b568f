/*
 * Checks choosing question kinds before answering a paper: the kinds load from the backend into a
 * list, taps select them, and the answer button opens answering with the chosen ids joined by
 * commas. setUp also launches the main screen with the "login" extra "old" before any kinds screen
 * opens. Further tests show that answering before the list loads sends empty tags, and that a
 * paper with no questions shows the empty view instead of the list.
 */
package com.example.zonghenggongkao.View.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectQuestionsTagActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old")).setup();
    }

    private static SelectQuestionsTagActivity open(int paperId) {
        return Robolectric.buildActivity(SelectQuestionsTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectQuestionsTagActivity.class)
                        .putExtra("type", "combo").putExtra("paperId", paperId)).setup().get();
    }

    @Test
    public void paperPracticedOnTheChosenKindsOfQuestionsOnly() {
        SelectQuestionsTagActivity tags = open(201);
        RecyclerView list = tags.findViewById(R.id.rcv);
        // Three rows means every kind has arrived.
        Await.until(() -> list.getChildCount() == 3);
        assertEquals("数量关系", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick(); // 言语理解与表达
        list.getChildAt(1).findViewById(R.id.ll_item).performClick(); // 数量关系
        tags.findViewById(R.id.btn_to_answer).performClick();
        Intent intent = shadowOf(tags).getNextStartedActivity();
        // The first two rows give the ids "1" and "2", joined by a comma with no space.
        assertEquals("1,2", intent.getStringExtra("tags"));

        // The captured intent opens answering unchanged, so the tags reach it exactly as sent.
        NewTopicActivity practice = Robolectric.buildActivity(NewTopicActivity.class, intent).setup().get();
        // the paper's five questions of those kinds, without its data analysis ones
        Await.until(() -> "1/5".contentEquals(((TextView) practice.findViewById(R.id.tv_sort)).getText()));
    }

    @Test
    public void answeringBeforeTheKindsArriveTakesTheWholePaper() {
        SelectQuestionsTagActivity tags = open(201);
        tags.findViewById(R.id.btn_to_answer).performClick();
        // The extra is present and empty, not missing; a missing extra would give null and fail
        // this assertion.
        assertEquals("", shadowOf(tags).getNextStartedActivity().getStringExtra("tags"));
    }

    @Test
    public void paperWithoutQuestionsOffersNoKinds() {
        SelectQuestionsTagActivity tags = open(204);
        // Paper 204 has no questions, so the loading view stays up as the empty state and the list
        // is hidden.
        Await.until(() -> tags.findViewById(R.id.lv_loading).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tags.findViewById(R.id.rcv).getVisibility());
    }
}
