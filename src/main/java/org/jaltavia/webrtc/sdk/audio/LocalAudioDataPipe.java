/*
 * Receives recorded microphone samples from the WebRTC audio device module and passes each 16-bit
 * PCM buffer to every registered AudioSink on a private HandlerThread. It can also dump the raw
 * bytes to a .pcm file. Sink changes and deliveries are all posted to that one thread, so they run
 * in posting order. The dump is driven by a flag under lock: startDumpRawAudioData sets it, the
 * next sample callback opens the file, the posted task appends bytes up to a cap, and
 * stopDumpRawAudioData closes the stream.
 */
package org.jaltavia.webrtc.sdk.audio;

import android.media.AudioFormat;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.RequiresApi;

import com.baijiayun.ContextUtils;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class LocalAudioDataPipe implements JavaAudioDeviceModule.SamplesReadyCallback {
    private static final String TAG = "LocalAudioDataPipe";
    /**
     * The worker thread and its handler run every sink change and delivery; dispose sets both to
     * null.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Added to, removed from and iterated only inside tasks posted to the worker thread.
     */
    private final LinkedList<AudioSink> sinks;
    /**
     * Guards dumpRunning, opening and closing of the dump stream, and the resets of
     * fileSizeInBytes.
     */
    private final Object lock = new Object();

    private boolean dumpRunning;
    private OutputStream rawAudioFileOutputStream;
    /**
     * Counts the bytes written to the current dump file; it is reset to zero on open and on stop.
     */
    private long fileSizeInBytes;
    /**
     * The cap is checked before each write, so the last write can overshoot it. For example, at
     * 58348000 bytes a 960-byte buffer is still written, which gives 58348960.
     */
    private static final long MAX_FILE_SIZE_IN_BYTES = 58348800L;

    /**
     * Starts the thread at once so that the handler has a running looper before any post.
     */
    public LocalAudioDataPipe() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        sinks = new LinkedList<>();
    }

    /**
     * Returns false for any state other than MEDIA_MOUNTED, including read-only mounts.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ;
    }

    /**
     * Runs with lock held and does nothing if a stream is already open. If the app's external
     * files directory is null or missing, it falls back to the storage root. For example, 48000 Hz
     * with 1 channel gives BRTC_recorded_audio_16bits_48000Hz_mono_<yyyyMMdd-HHmmss>.pcm, and any
     * channel count other than 1 is labelled stereo.
     */
    private void openRawAudioOutputFile(int sampleRate, int channelCount) {
        if (rawAudioFileOutputStream != null) {
            return;
        }
        final long nowMs = System.currentTimeMillis();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
        final Date date = new Date(nowMs);
        File fileDir = ContextUtils.getApplicationContext().getExternalFilesDir(null);
        String dirPath;
        if (fileDir != null && fileDir.exists()) {
            dirPath = fileDir.getPath();
        } else {
            dirPath = Environment.getExternalStorageDirectory().getPath();
        }
        final String outputFilePath = dirPath + File.separator + "BRTC_recorded_audio_16bits_"
                        + String.valueOf(sampleRate) + "Hz" + (channelCount == 1 ? "_mono_" : "_stereo_")
                        + dateFormat.format(date) + ".pcm";
        final File outputFile = new File(outputFilePath);

        // If opening fails, the stream stays null, so the next callback tries again while
        // dumpRunning is still set.
        try {
            rawAudioFileOutputStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "Failed to open raw audio output file: " + e.getMessage());
        }
        LogUtil.i(TAG, "Open raw audio output file: " + outputFilePath);
    }

    /**
     * A sink added here only gets buffers from tasks posted after this one.
     */
    public void addSink(AudioSink sink) {
        handler.post(() -> {
            sinks.add(sink);
        });
    }

    /**
     * quitSafely still lets queued tasks that are already due finish, and join waits for at most
     * 2000 ms. On interruption, the interrupt flag is set again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void dispose() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                handlerThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * Runs on the audio device module's thread. Every format other than 16-bit PCM is dropped
     * before any file or sink work.
     */
    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        // only deal 16bit pcm currently.
        if (audioSamples.getAudioFormat() != AudioFormat.ENCODING_PCM_16BIT) {
            return;
        }
        // The file is opened here under lock, so it can't interleave with stopDumpRawAudioData
        // closing it.
        synchronized (lock) {
            if (dumpRunning && rawAudioFileOutputStream == null) {
                openRawAudioOutputFile(audioSamples.getSampleRate(), audioSamples.getChannelCount());
                fileSizeInBytes = 0;
            }
        }
        // Returning here also skips the dump write, because that write only happens inside the
        // posted task.
        if (sinks.size() == 0) {
            return;
        }
        handler.post(() -> {
            // The field is read once, so the null check and the write use the same reference.
            final OutputStream outputStream = rawAudioFileOutputStream;
            if (outputStream != null) {
                try {
                    if (fileSizeInBytes < MAX_FILE_SIZE_IN_BYTES) {
                        outputStream.write(audioSamples.getData());
                        fileSizeInBytes += audioSamples.getData().length;
                    }
                } catch (IOException e) {
                    // write failures are ignored
                }
            }
            // Each callback gets a fresh direct copy, and flip sets position 0 and limit to the
            // data length. The same buffer object is passed to each sink in list order.
            final ByteBuffer buffer = ByteBuffer.allocateDirect(audioSamples.getData().length);
            buffer.put(audioSamples.getData());
            buffer.flip();
            for (AudioSink audioSink : sinks) {
                // bits_per_sample uses 16bit currently.
                audioSink.onData(buffer, 16, audioSamples.getSampleRate(), audioSamples.getChannelCount(), audioSamples.getAudioFormat());
            }
        });
    }

    public void removeSink(AudioSink sink) {
        handler.post(() -> {
            sinks.remove(sink);
        });
    }

    /**
     * When storage isn't mounted, it returns false and leaves the flag unchanged. Otherwise the
     * file opens on the next 16-bit callback.
     */
    public boolean startDumpRawAudioData() {
        if (!isExternalStorageWritable()) {
            return false;
        }
        synchronized (lock) {
            LogUtil.i(TAG,"start dump raw audio data");
            dumpRunning = true;
        }
        return true;
    }

    /**
     * After closing, the stream is set to null, so a later start creates a new timestamped file.
     */
    public void stopDumpRawAudioData() {
        synchronized (lock) {
            LogUtil.i(TAG,"stop dump raw audio data");
            dumpRunning = false;
            if (rawAudioFileOutputStream != null) {
                try {
                    rawAudioFileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "Failed to close raw audio file: " + e.getMessage());
                }
                rawAudioFileOutputStream = null;
            }
            fileSizeInBytes = 0;
        }
    }
}
