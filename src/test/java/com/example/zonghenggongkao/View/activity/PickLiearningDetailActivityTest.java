/*
 * Drives the path from the course list into a study package and on to video playback, checking
 * each hop through the intent Robolectric records rather than a real screen start. The detail
 * activity is built from that captured intent, so it receives exactly the extras the course list
 * put in it.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.View;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.zonghenggongkao.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickLiearningDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the stub backend before signing in, so each test starts from the same seeded data
        // and a fresh session.
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /** A study package of my courses opens its lessons; a recorded lesson plays from the server. */
    @Test
    public void packageListsItsLessonsAndPlaysOne() {
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        View root = courses.getWindow().getDecorView();
        // Course rows arrive asynchronously from the backend, so the row lookup is polled until it
        // is non-null; clicking earlier would hit a null row.
        Await.until(() -> row(root, "行测模块精讲回放") != null);
        row(root, "行测模块精讲回放").findViewById(R.id.tv_look).performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(PickLiearningDetailActivity.class.getName(), next.getComponent().getClassName());

        PickLiearningDetailActivity detail = Robolectric.buildActivity(PickLiearningDetailActivity.class, next).setup().get();
        View list = detail.findViewById(R.id.listview);
        // Both lessons must be present before clicking, which also checks that the package lists
        // more than one lesson.
        Await.until(() -> row(list, "言语理解：片段阅读") != null && row(list, "判断推理：定义判断") != null);
        row(list, "言语理解：片段阅读").findViewById(R.id.tv_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The path is built on the stub backend's base address, so only its tail is fixed and
        // compared.
        assertTrue(play.getStringExtra("path").endsWith("media/package-4001.mp4"));
    }
}
