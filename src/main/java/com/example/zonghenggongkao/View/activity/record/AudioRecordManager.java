/*
 * Records microphone audio to an AMR-NB file through a lazily created shared instance that tracks
 * a READY, START or STOP status. setOutputPath moves to READY, and startRecording then moves to
 * START. stopRecording and cancelRecording return to STOP, and cancel also deletes the file.
 * startRecording, stopRecording and cancelRecording do nothing when the status does not match.
 */
package com.example.zonghenggongkao.View.activity.record;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";
    /**
     * volatile pairs with the double-checked lock in getInstance, so other threads see a fully
     * built instance.
     */
    private static volatile AudioRecordManager instance;
    private MediaRecorder mediaRecorder;
    private String outputPath;
    private RecordStatus status = RecordStatus.STOP;
    private AudioRecordManager() {
    }
    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消音频录制，停止录制并删除输出文件
     */
    public void cancelRecording() {
        if (status == RecordStatus.START) {
            // The path is copied first because stopRecording clears outputPath.
            String path = outputPath;
            stopRecording();
            File file = new File(path);
            file.delete();
        }
    }
    /**
     * 获取当前录制的音频振幅级别
     *
     * @return 音频振幅级别的浮点值，范围在0到1之间，如果未录制则返回0
     */
    public float getAmplitudeLevel() {
        if (status == RecordStatus.START) {
            float maxAmplitude = mediaRecorder.getMaxAmplitude();
            // getMaxAmplitude reports a 16-bit peak; dividing by 32768 maps 16384 to 0.5.
            return maxAmplitude * 1.0f / 32768;
        }
        return 0;
    }

    /**
     * 设置音频录制的输出路径，并将状态设置为准备就绪
     *
     * @param path 音频录制输出路径
     */
    public void setOutputPath(String path) {
        outputPath = path;
        status = RecordStatus.READY;
    }

    /**
     * 开始音频录制
     */
    public void startRecording() {
        if (status == RecordStatus.READY) {
            mediaRecorder = new MediaRecorder();
            // Source, format, encoder and output file must all be set before prepare, in this
            // order.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(outputPath);
            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Status stays READY after a failed prepare, so startRecording can be retried.
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }
            // start runs only after prepare has succeeded.
            mediaRecorder.start();
            status = RecordStatus.START;
        }
    }
    /**
     * 停止音频录制；释放相关资源
     */
    public void stopRecording() {
        if (status == RecordStatus.START) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            status = RecordStatus.STOP;
            outputPath = null;
        }
    }
    public enum RecordStatus {
        READY, START, STOP
    }
}
