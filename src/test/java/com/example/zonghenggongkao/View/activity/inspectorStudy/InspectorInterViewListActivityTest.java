/*
 * Exercises the interview practice list screen, which open builds from the extras superId, type,
 * name and require. For a practice list it checks the require line, that an unanswered question
 * starts RecordActivity with its questionId, and that an answered one switches between playing and
 * stopping its recording. For type 1 it checks that only the notice text is shown and that no
 * question adapter is set.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.RecordActivity;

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

import stub.backend.BackendServer;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectorInterViewListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * All four extras go on every Intent; the tests vary superId and type to choose the screen's
     * mode.
     */
    private static InspectorInterViewListActivity open(int superId, int type, String name, String require) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectorInterViewListActivity.class)
                .putExtra("superId", superId).putExtra("type", type).putExtra("name", name).putExtra("require", require);
        return Robolectric.buildActivity(InspectorInterViewListActivity.class, intent).setup().get();
    }

    private static TextView shown(InspectorInterViewListActivity activity, String text) {
        Await.until(() -> withText(activity.getWindow().getDecorView(), text) != null);
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Unanswered questions open the recorder; an answered one plays and stops its recording. */
    @Test
    public void recordUnansweredAndPlayAnswered() {
        InspectorInterViewListActivity open = open(3, 2, "应急应变题录音练习", "注意轻重缓急，措施具体可行。");
        // For a practice list the screen puts its own label before require, while the notice test
        // below shows require without one.
        assertEquals("题目要求：注意轻重缓急，措施具体可行。", ((TextView) open.findViewById(R.id.tv_require)).getText().toString());
        clickable(shown(open, "录音作答")).performClick();
        Intent record = shadowOf(open).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("InspectorInterView", record.getStringExtra("type"));
        assertEquals(2, record.getIntExtra("questionId", 0));

        // ShadowMediaPlayer needs media info registered for the exact data source before it is
        // prepared, here a 3000 ms duration with no preparation delay at the recording URL under
        // the backend base; without it, the play tap cannot start playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendServer.baseUrl() + "files/face/answer-1.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        InspectorInterViewListActivity answered = open(2, 2, "综合分析题录音练习", "");
        shown(answered, "老师点评：观点明确，但论证层次不够清晰，建议按“是什么-为什么-怎么做”组织答案。");
        TextView action = shown(answered, "播放作答");
        clickable(action).performClick();
        // The same TextView is tapped both times, so its label flipping to the stop text and back
        // shows play and stop sharing one control.
        assertEquals("停止播放", action.getText().toString());
        clickable(action).performClick();
        assertEquals("播放作答", action.getText().toString());
    }

    /** A notice has no questions to load: it shows its text under the title 通知. */
    @Test
    public void noticeShowsTextOnly() {
        InspectorInterViewListActivity notice = open(1, 1, "面试集训须知", "每题作答控制在3分钟以内");
        assertEquals("通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("每题作答控制在3分钟以内", ((TextView) notice.findViewById(R.id.tv_require)).getText().toString());
        // Two seconds of main-looper time let any posted or delayed load run before asserting that
        // the question list still has no adapter.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(((RecyclerView) notice.findViewById(R.id.rcv_inspector_interview)).getAdapter());
    }
}
