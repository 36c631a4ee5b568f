/*
 * Checks a question's detail screen: an answer's audio clip shows its length, swaps play and pause
 * icons while playing and swaps back at the end, and the reply button opens the quiz screen for
 * that question. setUp registers the clip with ShadowMediaPlayer under the exact URL the app will
 * use, before the activity opens, since the shadow player needs media info for a data source to
 * play it. A second test checks that a closed question disables replies and hides the answer list.
 */
package com.example.zonghenggongkao.View.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuestionItemActivityTest {

    @Before
    public void setUp() throws Exception {
        // reset returns the stub backend's base address, needed to build the exact media URL the
        // app requests.
        String base = TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // the teacher's spoken answer, three seconds long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/qa-answer-4.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static QuestionItemActivity open(int questionId) {
        return Robolectric.buildActivity(QuestionItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionItemActivity.class).putExtra("QuestionId", questionId)).setup().get();
    }

    @Test
    public void teachersSpokenAnswerPlaysToItsEndAndTheQuestionTakesReplies() {
        QuestionItemActivity item = open(3);
        ListView answers = item.findViewById(R.id.rl_quesiont_item);
        // One child means the single answer row has been bound.
        Await.until(() -> answers.getChildCount() == 1);
        View answer = answers.getChildAt(0);
        assertEquals("00:03", ((TextView) answer.findViewById(R.id.tv_end_time)).getText().toString());

        answer.findViewById(R.id.rl_question_mp3).performClick();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.iv_pause).getVisibility());
        // Four seconds of simulated main-looper time run past the 3000 ms clip, so completion
        // fires and the icons swap back.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.iv_start).getVisibility());
        assertEquals(View.GONE, answer.findViewById(R.id.iv_pause).getVisibility());

        item.findViewById(R.id.btn_reply).performClick();
        Intent reply = shadowOf(item).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("answer", reply.getStringExtra("Type"));
        // QuestionId leaves as the string "3" although it came in as the int 3.
        assertEquals("3", reply.getStringExtra("QuestionId"));
    }

    @Test
    public void closedQuestionTakesNoReplies() {
        QuestionItemActivity item = open(5);
        Button reply = item.findViewById(R.id.btn_reply);
        // contentEquals compares against the button's CharSequence text without converting it
        // first.
        Await.until(() -> "已关闭".contentEquals(reply.getText()));
        assertFalse(reply.isEnabled());
        // The explicit type argument lets getVisibility be called on the result without a cast.
        assertEquals(View.GONE, item.<View>findViewById(R.id.rl_quesiont_item).getVisibility());
    }
}
