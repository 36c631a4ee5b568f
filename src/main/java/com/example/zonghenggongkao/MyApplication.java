/*
 * Sets up process-wide state once, when the app process starts. In order, it stores the context
 * and a main-thread handler, installs a shared HTTP client with a persistent cookie jar, sets up
 * the file downloader and image loader, and then creates the storage folders. Everything is
 * published through static fields, so other code can read them only after onCreate has run; before
 * that they are null, mainThreadId is 0 and fontSize is -1. Several path fields are aliases of one
 * another.
 */
package com.example.zonghenggongkao;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the app context, the main-thread handler and the app's folders, which
 * the screens read as static fields.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application object is created.
     */
    private static MyApplication instance;
    /**
     * context and appContext are the same application context, not an activity, so they live as
     * long as the process.
     */
    public static Context context;
    public static Context appContext;
    /**
     * handler and mainHandler are one object bound to the main looper.
     */
    public static Handler handler;
    public static Handler mainHandler;
    /**
     * Process.myTid() in onCreate gives the id of the thread running it, the main thread, so a
     * caller can compare its own thread id against this value.
     */
    public static int mainThreadId;
    public static boolean isLogin;
    /** Text size chosen on the question screens; -1 means the default. */
    public static int fontSize = -1;

    public static String filePath;
    public static String cachePath;
    public static String downloadDir;
    public static String downloadPath;
    public static String playbackDownloadDir;
    public static String videoDownloadDir;
    public static String videoDir;
    public static String imageDir;
    public static String photoDir;
    public static String cameraImageDir;
    public static String compressedImageDir;
    public static String recordDir;
    public static String imageSavePath;
    public static String OFFLINE_DIR;
    public static String IMAGE_DIR;
    public static String DOWNLOAD_FOLDER;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
        mainThreadId = Process.myTid();
        // OkHttpUtils' requests keep the session cookie the backend sets on login.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(this)))
                .build());
        // The lesson-video downloads (Utils/download) run on FileDownloader.
        FileDownloader.setup(this);
        // The photo grids of the check-in and homework screens show the chosen files through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // getExternalFilesDir returns null when shared storage is not available; the folders then
        // go under the internal files directory.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        filePath = folder(root, "file");
        // An empty name makes folder() use the cache directory itself instead of a subfolder.
        cachePath = folder(getCacheDir(), "");
        downloadDir = folder(root, "download");
        // These alias assignments copy the string at this point, so changing downloadDir later
        // would not move downloadPath, videoDownloadDir, videoDir or OFFLINE_DIR.
        downloadPath = downloadDir;
        playbackDownloadDir = folder(root, "playback");
        DOWNLOAD_FOLDER = playbackDownloadDir;
        // Lesson videos fetched by the file downloader (Utils/download) are saved in, and looked
        // up under, the one download folder.
        OFFLINE_DIR = downloadDir;
        videoDownloadDir = downloadDir;
        videoDir = downloadDir;
        imageDir = folder(root, "image");
        IMAGE_DIR = imageDir;
        imageSavePath = imageDir;
        photoDir = folder(root, "photo");
        cameraImageDir = folder(root, "camera");
        compressedImageDir = folder(root, "compressed");
        recordDir = folder(root, "record");
    }

    /**
     * Creates the directory and any missing parents, then returns its absolute path ending in the
     * separator, so callers can append a file name directly: a root of .../files and the name
     * image give .../files/image/. The path is returned whatever mkdirs reports.
     */
    private static String folder(File parent, String name) {
        File dir = name.isEmpty() ? parent : new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
