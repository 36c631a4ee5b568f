/*
 * Stand-in for the live core's playback download task (com.baijiayun.download, not served):
 * downloads a room's playback video and then its signal file over OkHttp, going on from the bytes
 * already on disk, and tells its listener on the main thread. Its manager saves its state beside
 * the files.
 */
package com.baijiayun.download;

import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.network.HttpException;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadTask {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private DownloadFileInfo videoInfo;
    private DownloadFileInfo signalInfo;
    private TaskStatus status = TaskStatus.New;
    private transient DownloadManager manager;
    private transient DownloadListener listener;
    private transient volatile Call call;
    private transient volatile boolean stopped;

    DownloadTask(DownloadManager manager, DownloadFileInfo videoInfo, DownloadFileInfo signalInfo) {
        this.manager = manager;
        this.videoInfo = videoInfo;
        this.signalInfo = signalInfo;
    }

    /** Called for a task read back from its saved state; one that was running is paused now. */
    void attach(DownloadManager manager) {
        this.manager = manager;
        if (status == TaskStatus.Downloading) {
            status = TaskStatus.Pause;
        }
    }

    public DownloadFileInfo getVideoDownloadInfo() {
        return videoInfo;
    }

    public DownloadFileInfo getSignalDownloadInfo() {
        return signalInfo;
    }

    public TaskStatus getTaskStatus() {
        return status;
    }

    public long getDownloadedLength() {
        return videoInfo.getFile().length() + signalInfo.getFile().length();
    }

    public long getTotalLength() {
        return videoInfo.totalLength + signalInfo.totalLength;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (status == TaskStatus.Downloading || status == TaskStatus.Finish || status == TaskStatus.Deleted) {
            return;
        }
        stopped = false;
        status = TaskStatus.Downloading;
        manager.save(this);
        tell(l -> l.onStarted(this));
        manager.execute(this::run);
    }

    public synchronized void pause() {
        if (status != TaskStatus.Downloading) {
            return;
        }
        stop();
        status = TaskStatus.Pause;
        manager.save(this);
        tell(l -> l.onPaused(this));
    }

    /** Stops the task and removes its files and saved state. */
    public synchronized void deleteFiles() {
        stop();
        videoInfo.getFile().delete();
        signalInfo.getFile().delete();
        manager.remove(this);
        status = TaskStatus.Deleted;
        tell(l -> l.onDeleted(this));
    }

    private void stop() {
        stopped = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void run() {
        try {
            fetch(videoInfo);
            fetch(signalInfo);
        } catch (HttpException e) {
            synchronized (this) {
                if (!stopped) {
                    stopped = true;
                    status = TaskStatus.Error;
                    manager.save(this);
                    tell(l -> l.onError(this, e));
                }
            }
            return;
        }
        synchronized (this) {
            if (!stopped) {
                status = TaskStatus.Finish;
                manager.save(this);
                tell(l -> l.onFinish(this));
            }
        }
    }

    private void fetch(DownloadFileInfo info) throws HttpException {
        File file = info.getFile();
        long have = file.length();
        if (stopped || (info.totalLength > 0 && have >= info.totalLength)) {
            return;
        }
        Request request = new Request.Builder().url(info.url).header("Range", "bytes=" + have + "-").build();
        call = manager.client.newCall(request);
        try (Response response = call.execute()) {
            if (response.code() == 416) {
                // Nothing left past the bytes on disk: the file is whole.
                info.totalLength = have;
                return;
            }
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            boolean append = response.code() == 206;
            long length = body.contentLength();
            info.totalLength = length < 0 ? 0 : (append ? have : 0) + length;
            manager.save(this);
            long told = System.currentTimeMillis();
            try (BufferedSource source = body.source();
                 BufferedSink sink = Okio.buffer(append ? Okio.appendingSink(file) : Okio.sink(file))) {
                while (!stopped && source.read(sink.buffer(), 8192) != -1) {
                    sink.emitCompleteSegments();
                    if (System.currentTimeMillis() - told >= PROGRESS_INTERVAL_MS) {
                        sink.flush();
                        told = System.currentTimeMillis();
                        tell(l -> l.onProgress(this));
                    }
                }
            }
            if (!stopped) {
                if (length < 0) {
                    info.totalLength = file.length();
                }
                tell(l -> l.onProgress(this));
            }
        } catch (IOException e) {
            if (!stopped) {
                throw new HttpException(-1, e.getMessage());
            }
        }
    }

    private void tell(Event event) {
        manager.post(() -> {
            DownloadListener l = listener;
            if (l != null) {
                event.to(l);
            }
        });
    }

    private interface Event {
        void to(DownloadListener listener);
    }
}
