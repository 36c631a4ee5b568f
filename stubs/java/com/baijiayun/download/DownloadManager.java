/*
 * Stand-in for the live core's playback download manager (com.baijiayun.download, not served).
 * Keeps the playback download tasks: a new task asks the playback server which files a room's
 * playback has, takes the video in the first preferred definition offered plus the signal file,
 * and saves its state as "roomId_sessionId.task" (JSON) in the target folder, where
 * loadDownloadInfo finds it again. The playback server is asked at
 * {bjy.playback.base.url}playback/files?room_id=&session_id=&token= (the system property, else the
 * app's api.base.url, else this machine's port 8080) and answers {"videos":{"720p":url,...},"signal":url}.
 */
package com.baijiayun.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.network.HttpException;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final String PLAYBACK_BASE_URL = System.getProperty("bjy.playback.base.url",
            System.getProperty("api.base.url", "http://127.0.0.1:8080/"));
    private static DownloadManager instance;

    final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "playback-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Context context;
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private String targetFolder;
    private List<VideoDefinition> preferredDefinitions = Arrays.asList(VideoDefinition.values());
    private BroadcastReceiver netReceiver;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one manager of the app. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** The folder new tasks save into and loadDownloadInfo reads. */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** The definitions to take a playback video in, best first. */
    public void setPreferredDefinitionList(List<VideoDefinition> definitions) {
        preferredDefinitions = new ArrayList<>(definitions);
    }

    /** Adds the tasks saved in the target folder that are not known yet. */
    public synchronized void loadDownloadInfo() {
        File[] saved = new File(targetFolder).listFiles((dir, name) -> name.endsWith(".task"));
        if (saved == null) {
            return;
        }
        Arrays.sort(saved);
        for (File file : saved) {
            try (Reader reader = new FileReader(file)) {
                DownloadTask task = gson.fromJson(reader, DownloadTask.class);
                if (task != null && find(task.getVideoDownloadInfo().roomId, task.getVideoDownloadInfo().sessionId) == null) {
                    task.attach(this);
                    tasks.add(task);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public List<DownloadTask> getAllTasks() {
        return tasks;
    }

    /**
     * Emits the task for the room's playback, made (not started) when there is none yet; errs with
     * an HttpException when the playback server can't be asked or offers no video or signal file.
     */
    public Observable<DownloadTask> newPlaybackDownloadTask(String name, long roomId, long sessionId, String token, String extraInfo) {
        String folder = targetFolder;
        List<VideoDefinition> definitions = preferredDefinitions;
        return Observable.fromCallable(() -> {
            synchronized (this) {
                DownloadTask known = find(roomId, sessionId);
                if (known != null) {
                    return known;
                }
                PlaybackFiles files = askFiles(roomId, sessionId, token);
                String videoUrl = null;
                for (VideoDefinition definition : definitions) {
                    if (files.videos != null && files.videos.get(definition.getKey()) != null) {
                        videoUrl = files.videos.get(definition.getKey());
                        break;
                    }
                }
                if (videoUrl == null || files.signal == null) {
                    throw new HttpException(-1, "room " + roomId + " has no playback to download");
                }
                new File(folder).mkdirs();
                String base = roomId + "_" + sessionId;
                DownloadTask task = new DownloadTask(this,
                        fileInfo(name, roomId, sessionId, extraInfo, videoUrl, folder, base + ".mp4"),
                        fileInfo(name, roomId, sessionId, extraInfo, files.signal, folder, base + ".signal"));
                save(task);
                tasks.add(task);
                return task;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Tells the listener of each change of the device's connection, until unregistered. */
    public void registerNetReceiver(OnNetChangeListener listener) {
        unregisterNetReceiver();
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null) {
                    listener.onNoAvailable();
                } else if (!info.isConnected()) {
                    listener.onDisConnect();
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    listener.onWifi();
                } else {
                    listener.onMobile();
                }
            }
        };
        context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            context.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    void execute(Runnable work) {
        executor.execute(work);
    }

    void post(Runnable event) {
        mainHandler.post(event);
    }

    synchronized void save(DownloadTask task) {
        try (Writer writer = new FileWriter(stateFile(task))) {
            gson.toJson(task, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void remove(DownloadTask task) {
        tasks.remove(task);
        stateFile(task).delete();
    }

    private File stateFile(DownloadTask task) {
        DownloadFileInfo video = task.getVideoDownloadInfo();
        return new File(video.targetFolder, video.roomId + "_" + video.sessionId + ".task");
    }

    private DownloadTask find(long roomId, long sessionId) {
        for (DownloadTask task : tasks) {
            if (task.getVideoDownloadInfo().roomId == roomId && task.getVideoDownloadInfo().sessionId == sessionId) {
                return task;
            }
        }
        return null;
    }

    private PlaybackFiles askFiles(long roomId, long sessionId, String token) throws HttpException {
        HttpUrl url = HttpUrl.get(PLAYBACK_BASE_URL + "playback/files").newBuilder()
                .addQueryParameter("room_id", String.valueOf(roomId))
                .addQueryParameter("session_id", String.valueOf(sessionId))
                .addQueryParameter("token", token)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            PlaybackFiles files = gson.fromJson(response.body().string(), PlaybackFiles.class);
            if (files == null) {
                throw new HttpException(-1, "empty answer for room " + roomId);
            }
            return files;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(-1, e.getMessage());
        }
    }

    private static DownloadFileInfo fileInfo(String name, long roomId, long sessionId, String extraInfo, String url,
                                             String folder, String targetName) {
        DownloadFileInfo info = new DownloadFileInfo();
        info.videoName = name;
        info.roomId = roomId;
        info.sessionId = sessionId;
        info.extraInfo = extraInfo;
        info.url = url;
        info.targetFolder = folder;
        info.targetName = targetName;
        return info;
    }

    /** The playback server's answer: video URLs by definition key, and the signal file's URL. */
    private static class PlaybackFiles {
        Map<String, String> videos;
        String signal;
    }
}
