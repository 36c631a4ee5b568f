/*
 * Checks the call-order rules of the AudioRecordManager singleton. startRecording before any
 * output path leaves the amplitude at zero. cancelRecording deletes the file at the path and
 * forgets the path, so a later start again records nothing.
 */
package com.example.zonghenggongkao.View.activity.record;

import com.example.zonghenggongkao.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    /** Recording needs a path first; a cancelled take is deleted, and nothing records after it. */
    @Test
    public void recordsOnlyAfterPathAndCancelDeletesTake() throws Exception {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        manager.startRecording();
        // An amplitude of 0 after the start is how the test sees that nothing is recording.
        assertEquals(0f, manager.getAmplitudeLevel(), 0f);

        File take = new File(MyApplication.recordDir + "take.amr");
        manager.setOutputPath(take.getPath());
        manager.startRecording();
        // A small file is written at the path by hand so that its deletion on cancel can be
        // observed.
        Files.write(take.toPath(), "#!AMR\n".getBytes());
        manager.cancelRecording();
        assertFalse(take.exists());

        manager.startRecording(); // the path went with the cancelled take
        manager.cancelRecording();
        assertEquals(0f, manager.getAmplitudeLevel(), 0f);
    }
}
