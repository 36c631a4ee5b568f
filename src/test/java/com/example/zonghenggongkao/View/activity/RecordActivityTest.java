/*
 * Exercises the answer recorder for an interview question: start recording, finish, choose the
 * recording from the list, submit, and delete. The shadowed MediaRecorder writes nothing, so the
 * test writes the bytes itself to the path the recorder was given; finishing moves them into the
 * app's record directory under the row's name plus ".amr". Submitting uploads the chosen file to
 * the stub backend, which stores a URI on the matching question; faceQuestion reads that back from
 * the backend's store.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stub.backend.Store;
import stub.backend.routes.UploadRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * These bytes begin with the AMR file header and are compared byte for byte after each move
     * and after the upload.
     */
    private static final byte[] AMR = "#!AMR\n0123456789".getBytes();

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
    }

    /**
     * The intent names question 2 as an int, which faceQuestion looks up after submitting.
     */
    private static RecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("type", "InspectorInterView").putExtra("questionId", 2);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    /**
     * Walks every supervisor face record and its questions for the given faceQuestionId; with no
     * match it returns null, so a caller reading a field then fails with a NullPointerException.
     */
    private static JSONObject faceQuestion(int id) {
        for (Object face : Store.list("supervisorFaces")) {
            for (Object q : ((JSONObject) face).getJSONArray("questions")) {
                if (((JSONObject) q).getIntValue("faceQuestionId") == id) {
                    return (JSONObject) q;
                }
            }
        }
        return null;
    }

    /** Record an answer, finish it, choose it and hand it in: the backend keeps it for the question. */
    @Test
    public void recordFinishChooseAndSubmitAnswer() throws Exception {
        RecordActivity activity = open();
        assertEquals("答题录音", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the record state starts recording and relabels the button.
        activity.findViewById(R.id.rela_record_state).performClick();
        assertEquals("录音中...", ((TextView) activity.findViewById(R.id.tv_start_record)).getText().toString());
        // mediaRecorder is read by reflection from the activity to reach its shadow.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadow.getOutputFormat());
        File segment = new File(shadow.getOutputPath());
        // The bytes must be written before done is tapped, since done takes whatever lies at the
        // output path.
        Files.write(segment.toPath(), AMR); // what the microphone wrote

        activity.findViewById(R.id.rela_done_record).performClick();
        // Once done is handled, nothing is left at the output path; the bytes turn up under the
        // record directory instead.
        assertFalse(segment.exists());
        RecyclerView list = activity.findViewById(R.id.rcv_record);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out to 480 by 800 so that view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String name = ((TextView) row.itemView.findViewById(R.id.tvname)).getText().toString();
        // Row names end with a duration in seconds inside parentheses.
        assertTrue(name.endsWith("秒)"));
        assertArrayEquals(AMR, Files.readAllBytes(new File(MyApplication.recordDir + name + ".amr").toPath()));

        row.itemView.findViewById(R.id.rela_check).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        // The activity finishes only after the upload completes, so the backend checks below run
        // after it.
        Await.until(activity::isFinishing);
        String uri = faceQuestion(2).getString("fileUri");
        assertArrayEquals(AMR, UploadRoutes.data(uri));
        // A successful submit also removes the local recording.
        assertFalse(new File(MyApplication.recordDir + name + ".amr").exists());
    }

    /** Nothing recorded, nothing chosen: submit and done refuse; deleting the last recording empties the list. */
    @Test
    public void refusesSubmitWithoutChosenRecordingAndDeletes() throws Exception {
        RecordActivity activity = open();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先进行录音!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rela_done_record).performClick();
        assertEquals("您还没有进行录音！", ShadowToast.getTextOfLatestToast());

        // A file already in the record directory is listed as a recording when the screen next
        // opens.
        File kept = new File(MyApplication.recordDir + "earlier.amr");
        Files.write(kept.toPath(), AMR);
        RecordActivity again = open();
        RecyclerView list = again.findViewById(R.id.rcv_record);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        again.findViewById(R.id.tv_submit).performClick();
        // With a recording listed but none checked, submit gives a different refusal than with
        // none at all.
        assertEquals("请选择一条录音!", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rela_delete).performClick();
        assertFalse(kept.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // The delete removed the local file only; the question's fileUri on the backend is still
        // empty.
        assertEquals("", faceQuestion(2).getString("fileUri"));
    }
}
