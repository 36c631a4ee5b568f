/*
 * Runs the Agora-style RtcEngine under Robolectric with the microphone permission denied and
 * checks that its failures reach the event handler. joinChannel and enableLocalAudio both return 0
 * at once, and the two errors come later through onError. The test idles the main looper until
 * both have arrived or 5 s pass, and the engine is destroyed after each test.
 */
package org.jaltavia.io.agora.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Agora-style engine over the BRTC engine and the stand-in media engine: joining a channel and
 * starting local audio, with the errors the handler is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcEngineTest {

    @After
    public void tearDown() {
        // Runs after each test so that an engine made here does not carry into the next test's
        // create.
        RtcEngine.destroy();
    }

    @Test
    public void joinChannelAndLocalAudioWithoutMicrophoneReportErrorsToHandler() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // onError may be called from a thread other than the test's, so the list must take adds
        // while the loop below reads its size.
        List<Integer> errors = new CopyOnWriteArrayList<>();
        RtcEngine engine = RtcEngine.create(app, "app-1", new IRtcEngineEventHandler() {
            @Override
            public void onError(int err) {
                errors.add(err);
            }
        });

        assertEquals(0, engine.joinChannel("token", "room-1", null, 0));
        assertEquals(0, engine.enableLocalAudio(true));
        // Role 3 is refused through the return value -2, straight from the call.
        assertEquals(-2, engine.setClientRole(3));

        // Idling runs callbacks posted to the main looper, and the 10 ms sleeps give other threads
        // time. The loop stops at two errors or after 5000 ms; on a timeout the assertions below
        // fail and show the list collected so far.
        long end = System.currentTimeMillis() + 5000;
        while (errors.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // No media core to enter the room with, and no microphone permission for local audio.
        assertTrue(errors.toString(), errors.contains(BRTCAdapter.ERROR_CORE_UNAVAILABLE));
        assertTrue(errors.toString(), errors.contains(-1317));
    }
}
