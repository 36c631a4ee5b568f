package com.example.zonghenggongkao.View.activity.novice;

import android.content.Intent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindOutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    private static FindOutActivity open(String noviceUserId, String title) {
        FindOutActivity activity = Robolectric.buildActivity(FindOutActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FindOutActivity.class).putExtra("noviceUserId", noviceUserId))
                .setup().get();
        Await.until(() -> title.equals(((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString()));
        return activity;
    }

    /** A stage with its preview done: the result shows, the preview opens for review, the video plays. */
    @Test
    public void showsTheStageAndOpensItsSteps() {
        FindOutActivity activity = open("12", "定义判断：关键词法");
        assertEquals("6/10", ((TextView) activity.findViewById(R.id.tv_correct_count_before)).getText().toString());
        assertEquals("查看解析", ((TextView) activity.findViewById(R.id.tv_tips_before)).getText().toString());

        activity.findViewById(R.id.relative_before_paper).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTopicActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("answer", review.getStringExtra("type"));
        assertEquals(9003, review.getIntExtra("knowledgeId", 0));

        activity.findViewById(R.id.relative_video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("12", video.getStringExtra("noviceUserId"));
    }

    /** The video waits for the preview, the after-class paper for the video. */
    @Test
    public void keepsTheStepsInOrder() {
        FindOutActivity fresh = open("21", "片段阅读：主旨概括");
        fresh.findViewById(R.id.relative_video).performClick();
        assertEquals("请先通过课前预习", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        FindOutActivity previewed = open("12", "定义判断：关键词法");
        previewed.findViewById(R.id.relative_after_paper).performClick();
        assertEquals("请先观看视频课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(previewed).getNextStartedActivity());
    }
}
