/*
 * Robolectric tests for a camp stage screen, opened with a noviceUserId string; every helper waits
 * for the stage title before acting. In these tests a stage has three steps: a preview paper, a
 * video and an after-class paper. The tests check the result shown for the preview, the Intents
 * each step starts, and the order the screen enforces through toasts. They also check that
 * finishing the steps writes progress flags to the stub store, through the question screens or
 * through the essay screen, after which the summary shows its tip. handIn reuses
 * NewTopicActivityTest's open, next and choose.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewSubmitActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivityTest;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import stub.backend.Store;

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

    /**
     * The title fills in only after the stage loads, so waiting on it ensures nothing is clicked
     * before the stage's progress is known.
     */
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
        // Stage 12 already has its preview done with 0 of 1 right, so the preview row offers its
        // analysis.
        assertEquals("0/1", ((TextView) activity.findViewById(R.id.tv_correct_count_before)).getText().toString());
        assertEquals("查看解析", ((TextView) activity.findViewById(R.id.tv_tips_before)).getText().toString());

        activity.findViewById(R.id.relative_before_paper).performClick();
        // The preview row's Intent opens the question screen in answer mode for the stage's
        // knowledge point, 9003.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTopicActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("answer", review.getStringExtra("type"));
        assertEquals(9003, review.getIntExtra("knowledgeId", 0));

        activity.findViewById(R.id.relative_video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video screen gets the stage's id as the same string extra the stage was opened with.
        assertEquals("12", video.getStringExtra("noviceUserId"));
    }

    /** A stage done from its screens: preview handed in, video watched to its end, review handed in; the summary opens. */
    @Test
    public void aStageIsDoneFromItsScreens() {
        // the camp is a tab of the main screen, which stays beneath the stage's screens
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("login", "old")).setup();
        // Each step reopens the stage, so the new screen loads the progress written by the step
        // before.
        handIn(open("21", "片段阅读：主旨概括"), R.id.relative_before_paper);
        watch(open("21", "片段阅读：主旨概括"), 21);
        handIn(open("21", "片段阅读：主旨概括"), R.id.relative_after_paper);
        // The summary is checked only through the tip it shows for the given type.
        summary(2, "片段阅读找主旨，逻辑填空看语境");
    }

    /** The essay stage: its preview is read on the essay screen, which hands it in; with the video watched the summary opens. */
    @Test
    public void anEssayStageIsDoneFromItsScreens() {
        FindOutActivity stage = open("51", "归纳概括题");
        stage.findViewById(R.id.relative_before_paper).performClick();
        // The essay preview starts ArgumentActivity rather than the question screen, and is built
        // here from that Intent.
        ArgumentActivity essay = Robolectric.buildActivity(ArgumentActivity.class, shadowOf(stage).getNextStartedActivity()).setup().get();
        Await.until(() -> "1/1".equals(((TextView) essay.findViewById(R.id.tv_sort)).getText().toString()));
        // Opening the essay is enough to set previewPracticeStatus. progress() returns null until
        // the record exists, hence the null check before the flag.
        Await.until(() -> progress(51) != null && progress(51).getBooleanValue("previewPracticeStatus"));
        FindOutActivity read = open("51", "归纳概括题");
        read.findViewById(R.id.relative_after_paper).performClick(); // the read essay opens again, not a new one
        ArgumentActivity again = Robolectric.buildActivity(ArgumentActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        Await.until(() -> "1/1".equals(((TextView) again.findViewById(R.id.tv_sort)).getText().toString()));
        watch(read, 51);
        summary(5, "归纳概括要全、准、简，对策要可行");
    }

    /**
     * Finds user 1's progress record for the stage, which is null before any step has been
     * recorded.
     */
    private static JSONObject progress(int noviceUserId) {
        return Store.own("noviceProgress", "noviceUserId", noviceUserId, Store.find("users", "userId", 1));
    }

    /** Plays the stage's video to its end and leaves it. */
    private static void watch(FindOutActivity stage, int noviceUserId) {
        stage.findViewById(R.id.relative_video).performClick();
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(stage).getNextStartedActivity()).setup();
        ((JCVideoPlayer) video.get().findViewById(R.id.video_player)).onAutoCompletion();
        // Reporting the video as played to its end must set videoStatus for the stage, so the flag
        // is awaited.
        Await.until(() -> progress(noviceUserId) != null && progress(noviceUserId).getBooleanValue("videoStatus"));
        // pause() moves the video screen out of the foreground before the stage's next step.
        video.pause();
    }

    private static void summary(int type, String tip) {
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("type", type)).setup().get();
        Await.until(() -> tip.equals(((TextView) summary.findViewById(R.id.tv_tips)).getText().toString()));
    }

    /** Answers the stage's one-question paper right and hands it in. */
    private static void handIn(FindOutActivity stage, int paper) {
        stage.findViewById(paper).performClick();
        // The Intent the stage started is built as a question screen through
        // NewTopicActivityTest.open, because Robolectric does not launch it.
        NewTopicActivity topic = NewTopicActivityTest.open(NewTopicActivityTest.next(stage, NewTopicActivity.class));
        Await.until(() -> "1/1".equals(((TextView) topic.findViewById(R.id.tv_sort)).getText().toString()));
        NewTopicActivityTest.choose(topic, 0, 1); // right; the last answer opens the answer sheet
        NewSubmitActivity sheet = Robolectric.buildActivity(NewSubmitActivity.class,
                NewTopicActivityTest.next(topic, NewSubmitActivity.class)).setup().get();
        sheet.findViewById(R.id.tvCommit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(sheet::isFinishing); // back to the stage
    }

    /** The video waits for the preview, the after-class paper for the video. */
    @Test
    public void keepsTheStepsInOrder() {
        FindOutActivity fresh = open("21", "片段阅读：主旨概括");
        fresh.findViewById(R.id.relative_video).performClick();
        // Stage 21 is fresh, so the video is refused with a toast and no activity is started.
        assertEquals("请先通过课前预习", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        // Stage 12 has its preview done but not its video, so the after-class paper is refused.
        FindOutActivity previewed = open("12", "定义判断：关键词法");
        previewed.findViewById(R.id.relative_after_paper).performClick();
        assertEquals("请先观看视频课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(previewed).getNextStartedActivity());
    }
}
